/*
 * Opens the user chooser and then finishes the welcome screen, so going back from the chooser does
 * not return to it.
 */
package com.garmera.spo2_bt;

import android.content.Intent;
import android.view.View;

/**
 * to choose user
 * 
 */
class WelcomeToChooseUserClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeToChooseUserClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent().setClass(activity, ChooseUserActivity.class));
		activity.finish();
	}
}
