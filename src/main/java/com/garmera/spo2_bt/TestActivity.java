/*
 * Test screen whose three buttons are handled by separate click listeners. sendTestData launches
 * DataActivity with the action update_data and a fake measurement.
 */
package com.garmera.spo2_bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class TestActivity extends Activity {

	/**
	 * user_id goes in as an int and date as the current time in milliseconds. spo2, pr and pi are
	 * doubles from Math.random, each from 0 up to but not including 1.
	 */
	final void sendTestData() {
	  Intent intent = new Intent();
	  intent.putExtra("user_id", 1);
      intent.putExtra("date", System.currentTimeMillis());
      intent.putExtra("spo2", Math.random());
      intent.putExtra("pr", Math.random());
      intent.putExtra("pi", Math.random());

      intent.setAction("update_data");
      intent.setClass(this, DataActivity.class);
      startActivity(intent);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        Button userButton = (Button) findViewById(R.id.test_user_db);
        userButton.setOnClickListener(new TestDbOperatorClickListener(this));
        Button measureButton = (Button) findViewById(R.id.test_measure_db);
        measureButton.setOnClickListener(new TestMeasureDbClickListener(this));
        Button actionButton = (Button) findViewById(R.id.test_get_data);
        actionButton.setOnClickListener(new TestActionClickListener(this));
	}
}
