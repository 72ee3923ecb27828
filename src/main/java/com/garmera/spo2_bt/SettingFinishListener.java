/*
 * Finish callback for a SettingActivity; the view id is ignored and the activity finishes.
 */
package com.garmera.spo2_bt;

/**
 * finish setting activity
 * 
 */
class SettingFinishListener implements ActivityHelper {
	final SettingActivity activity;

	SettingFinishListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinish(int viewId) {
	    activity.finish();
	}
}
