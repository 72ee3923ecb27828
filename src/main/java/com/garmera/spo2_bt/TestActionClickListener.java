/*
 * Test screen click handler that asks the TestActivity to send its test data.
 */
package com.garmera.spo2_bt;

import android.view.View;

class TestActionClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestActionClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendTestData();
    }
}
