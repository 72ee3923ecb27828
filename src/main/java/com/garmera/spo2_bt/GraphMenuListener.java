/*
 * Menu click that opens GraphActivity, then lets the activity's helper, if set, react with the
 * clicked view's id, for example a finish listener closing the current screen.
 */
package com.garmera.spo2_bt;

import android.content.Intent;
import android.view.View;

/**
 * to graph activity
 * 
 */
class GraphMenuListener implements View.OnClickListener{
    final BaseActivity activity;
    
    GraphMenuListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClass(activity, GraphActivity.class));
        if (activity.helper != null) {
            activity.helper.onFinish(v.getId());
        }
    }
}
