/*
 * Widens the tap area of the activity's nextHourButton 100 px to the left through a touch delegate
 * on the layout.
 */
package com.garmera.spo2_bt;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.widget.LinearLayout;

/**
 * fit touch area for left
 * 
 */
class TouchAreaLeftExpander implements Runnable {
    final GraphActivity activity;
	final LinearLayout layout;

	TouchAreaLeftExpander(GraphActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void run() {
		Rect bounds = new Rect();
		// getHitRect gives an empty rect before layout, so this must run after the button is laid
		// out.
		activity.nextHourButton.getHitRect(bounds);
		bounds.left -= 100;
		layout.setTouchDelegate(new TouchDelegate(bounds, activity.nextHourButton));
	}
}
