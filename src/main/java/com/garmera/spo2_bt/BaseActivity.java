/*
 * Shared base for the app's screens. It hides the title bar, and on every resume it collapses the
 * side menu, resets the main background and wires whichever menu buttons the current layout
 * contains to their listener classes. Each lookup in onResume is null-checked, so a layout without
 * a menu still works there. The hardware menu key clicks the show-menu button, and
 * toggleMenuLayout flips the menu between shown and hidden, switching to a shaded or plain
 * background to match.
 */
package com.garmera.spo2_bt;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class BaseActivity extends Activity {
	public ImageButton showMenuButton = null;
	public ImageButton spo2MenuButton = null;
	public ImageButton graphMenuButton = null;
	public ImageButton settingMenuButton = null;
	/**
	 * Screen-specific helper, set by subclasses such as AboutActivity and ChooseUserActivity.
	 */
	public ActivityHelper helper;
	/**
	 * Requires part_menu in the current layout; part_main is optional, and only its background
	 * changes.
	 */
	final void toggleMenuLayout() {
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.part_menu);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.part_main);
		if (menuLayout.getVisibility() == View.GONE) {
			menuLayout.setVisibility(View.VISIBLE);
			if (mainLayout != null) {
				mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg_shandow));
			}
		} else {
			menuLayout.setVisibility(View.GONE);
			if (mainLayout != null) {
				mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg));
			}
		}
	}
	
	public void setShowMenuButtonVisible(boolean visible){
		if (this.showMenuButton!=null) {
			if (visible==false) {
				this.showMenuButton.setVisibility(View.GONE);
			}else{
				this.showMenuButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which is why the subclasses
		// call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only simulates the click; the key still passes on to the default handling below.
		if (keyCode == KeyEvent.KEYCODE_MENU && showMenuButton != null) {
			showMenuButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Views are looked up here rather than in onCreate, after subclasses have set their
		// content view, and a menu left open when the screen was covered is closed on return.
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.part_menu);
		if (menuLayout != null) {
			menuLayout.setVisibility(View.GONE);
		}
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.part_main);
		if (mainLayout != null) {
			mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg));
		}
		this.showMenuButton = (ImageButton) findViewById(R.id.show_menu);
		if (this.showMenuButton != null) {
			this.showMenuButton.setOnClickListener(new ShowMenuListener(this));
		}
		this.spo2MenuButton =(ImageButton)findViewById(R.id.menu_spo2);
		if (this.spo2MenuButton!=null) {
			this.spo2MenuButton.setOnClickListener(new Spo2MenuListener(this));
		}
		this.graphMenuButton = (ImageButton)findViewById(R.id.menu_graph);
		if (this.graphMenuButton!=null) {
			this.graphMenuButton.setOnClickListener(new GraphMenuListener(this));
		}
		this.settingMenuButton = (ImageButton)findViewById(R.id.menu_setting);
		if (this.settingMenuButton!=null) {
			this.settingMenuButton.setOnClickListener(new SettingMenuListener(this));
		}
	}
}
