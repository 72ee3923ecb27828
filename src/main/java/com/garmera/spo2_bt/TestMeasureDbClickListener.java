/*
 * Test screen click handler that opens the MeasureDBTest activity; the TestActivity is not
 * finished and stays beneath it.
 */
package com.garmera.spo2_bt;

import android.content.Intent;
import android.view.View;

import com.garmera.spo2_bt.db.MeasureDBTest;

class TestMeasureDbClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestMeasureDbClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClass(activity, MeasureDBTest.class));
    }
}
