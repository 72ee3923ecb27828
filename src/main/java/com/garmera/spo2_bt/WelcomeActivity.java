package com.garmera.spo2_bt;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

public class WelcomeActivity extends Activity {
	private boolean isGuildShown() {
		SharedPreferences settings = getSharedPreferences("pre", MODE_PRIVATE);
		return settings.getBoolean("guild", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1 is FEATURE_NO_TITLE; it must be requested before setContentView.
		requestWindowFeature(1); /* no user title */
		// 0 is SCREEN_ORIENTATION_LANDSCAPE.
		this.setRequestedOrientation(0); /* landscape mode */
		setContentView(R.layout.welcome_activity);
		Button btnStart = (Button) findViewById(R.id.btn_start);
		btnStart.setOnClickListener(new WelcomeToChooseUserClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume: until the guide sets its flag, this screen is replaced by the
		// guide.
		if (!isGuildShown()) {
			startActivity(new Intent().setClass(this, GuildActivity.class));
			WelcomeActivity.this.finish();
		}
	}
}
