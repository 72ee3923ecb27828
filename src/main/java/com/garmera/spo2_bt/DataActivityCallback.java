/*
 * Implements ActivityHelper for a DataActivity, but onFinish ignores its view id entirely.
 */
package com.garmera.spo2_bt;

class DataActivityCallback implements ActivityHelper {
    final DataActivity activity;

    DataActivityCallback(DataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int viewId) {

    }
}
