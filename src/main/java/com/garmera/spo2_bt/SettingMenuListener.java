/*
 * Menu click that opens SettingActivity, then lets the activity's helper, if set, react with the
 * clicked view's id, for example by finishing the current screen.
 */
package com.garmera.spo2_bt;

import android.content.Intent;
import android.view.View;

/**
 * to setting activity
 * 
 */
class SettingMenuListener implements View.OnClickListener{
    final BaseActivity activity;

    SettingMenuListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClass(activity, SettingActivity.class));
        if (activity.helper != null) {
            activity.helper.onFinish(v.getId());
        }
    }
}
