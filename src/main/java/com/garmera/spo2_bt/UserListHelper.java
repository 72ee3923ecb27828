/*
 * Finish callback for a ChooseUserActivity; onFinish ignores the view id and finishes it.
 */
package com.garmera.spo2_bt;

class UserListHelper implements ActivityHelper {
    final ChooseUserActivity activity;

    UserListHelper(ChooseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int viewId) {
        activity.finish();
    }
}
