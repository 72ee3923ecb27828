/*
 * Landscape welcome screen without a title, whose start button is handled by
 * WelcomeToChooseUserClickListener. Each time the screen resumes it reads the guild flag from the
 * "pre" preferences. Until GuildActivity sets that flag, it switches to the guide and finishes
 * itself.
 */
package com.garmera.spo2_bt;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class WelcomeActivity extends Activity {
	private boolean isGuildShown() {
		SharedPreferences settings = getSharedPreferences("pre", MODE_PRIVATE);
		return settings.getBoolean("guild", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.welcome_activity);
		Button btnStart = (Button) findViewById(R.id.btn_start);
		btnStart.setOnClickListener(new WelcomeToChooseUserClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not just on creation, so returning here while the flag is
		// unset sends the user to the guide again.
		if (!isGuildShown()) {
			startActivity(new Intent().setClass(this, GuildActivity.class));
			finish();
		}
	}
}
