/*
 * Click handler that has the AddNewUserActivity save the user through its saveUser method.
 */
package com.garmera.spo2_bt;

import android.view.View;

/**
 * On click for ok 
 *
 */
class OkClickListener implements View.OnClickListener{
    final AddNewUserActivity activity;

    OkClickListener(AddNewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveUser();
    }
}
