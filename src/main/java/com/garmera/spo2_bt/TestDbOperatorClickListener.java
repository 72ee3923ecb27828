/*
 * Test screen click handler that opens the DBOperatorTest activity; the TestActivity is not
 * finished and stays beneath it.
 */
package com.garmera.spo2_bt;

import android.content.Intent;
import android.view.View;

import com.garmera.spo2_bt.db.DBOperatorTest;

class TestDbOperatorClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestDbOperatorClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClass(activity, DBOperatorTest.class));
    }
}
