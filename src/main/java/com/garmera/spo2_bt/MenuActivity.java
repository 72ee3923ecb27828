/*
 * Main menu with three image buttons. A tap opens the SpO2 data screen, the history graph or the
 * settings, and then finishes the menu, so Back from the opened screen does not return to it.
 */
package com.garmera.spo2_bt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class MenuActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton spo2Button;
	private ImageButton graphButton;
	private ImageButton settingButton;

	/**
	 * Finds the source by comparing references with the fields set in onCreate. A view that
	 * matches none of them does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v == spo2Button){
			this.startActivity(new Intent().setClass(this, DataActivity.class));
			finish();
		}else if(v == graphButton){
			this.startActivity(new Intent().setClass(this, GraphActivity.class));
			finish();
		}else if(v == settingButton){
			this.startActivity(new Intent().setClass(this, SettingActivity.class));
			finish();
		}
	}

	/**
	 * Each button is kept in a field because onClick identifies the clicked view by identity
	 * against these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_activity);
		spo2Button = (ImageButton) findViewById(R.id.menu_spo2);
		spo2Button.setOnClickListener(this);
		graphButton = (ImageButton) findViewById(R.id.menu_graph);
		graphButton.setOnClickListener(this);
		settingButton = (ImageButton) findViewById(R.id.menu_setting);
		settingButton.setOnClickListener(this);
	}
}
