/*
 * Click handler that shows or hides a BaseActivity's menu by calling its toggleMenuLayout.
 */
package com.garmera.spo2_bt;

import android.view.View;

class ShowMenuListener implements View.OnClickListener {
    final BaseActivity activity;

    ShowMenuListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMenuLayout();
    }
}
