/*
 * Enlarges the tap area of the activity's priHourButton through a touch delegate set on the
 * layout.
 */
package com.garmera.spo2_bt;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.widget.LinearLayout;

/**
 * fit touch area for button
 * 
 */
class TouchAreaRightExpander implements Runnable {
    final GraphActivity activity;
	final LinearLayout layout;

	TouchAreaRightExpander(GraphActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void run() {
		Rect bounds = new Rect();
		activity.priHourButton.getHitRect(bounds);
		// This scales the right edge coordinate, not the width: a rect from 40 to 100 becomes 40
		// to 500.
		bounds.right *= 5;
		layout.setTouchDelegate(new TouchDelegate(bounds, activity.priHourButton));
	}
}
