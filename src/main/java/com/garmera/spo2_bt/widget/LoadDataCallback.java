/*
 * Callback for chart swipes; the flag is true for a rightward drag.
 */
package com.garmera.spo2_bt.widget;

public interface LoadDataCallback {

    void onLoadData(boolean previous);

}
