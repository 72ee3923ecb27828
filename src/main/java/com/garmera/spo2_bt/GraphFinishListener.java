/*
 * Finish callback for a GraphActivity: onFinish ignores the view id and finishes the activity.
 */
package com.garmera.spo2_bt;

/**
 * finish listener
 * 
 */
class GraphFinishListener implements ActivityHelper {
    final GraphActivity activity;

    GraphFinishListener(GraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int viewId) {
        activity.finish();
    }
}
