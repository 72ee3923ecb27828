package com.garmera.spo2_bt;

/**
 * finish one activity
 *
 */
public interface ActivityHelper {
    /**
     * Called after a menu click has started another screen. viewId is the id of the clicked view.
     */
    void onFinish(int viewId);
}
