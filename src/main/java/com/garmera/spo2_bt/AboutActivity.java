/*
 * Screen that inflates the about layout and stores an AboutHelper in the inherited helper field.
 */
package com.garmera.spo2_bt;

import android.os.Bundle;

public class AboutActivity extends BaseActivity {
	private void initHelper() {
		this.helper = new AboutHelper(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		initHelper();
	}
}
