/*
 * Settings screen with three items. Record opens ClearAllRecordActivity on top and keeps this
 * screen. User starts DBMonitorService and opens ChooseUserActivity with show_menu_btn set to
 * true. About opens AboutActivity. The user and about choices both finish the settings screen.
 * initHelper assigns a SettingFinishListener to helper once the views are wired.
 */
package com.garmera.spo2_bt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garmera.spo2_bt.db.DBMonitorService;
import com.garmera.spo2_bt.widget.SettingItemWidget;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private SettingItemWidget recordItem;
	private SettingItemWidget userItem;
	private SettingItemWidget aboutItem;

	private void initHelper() {
	    helper = new SettingFinishListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The checks are separate ifs, not else-if. A view matches at most one item field, so only
		// one branch runs.
		if(recordItem == v)
			this.startActivity(new Intent().setClass(this, ClearAllRecordActivity.class));
	    if(userItem == v){
	    	startService(new Intent().setClass(this, DBMonitorService.class));
	    	// The DBMonitorService start comes first, so it is requested before the user chooser
	    	// opens and this screen finishes.
	    	this.startActivity(new Intent().setClass(this, ChooseUserActivity.class).putExtra("show_menu_btn", true));
	    	finish();
	    }
	    if(aboutItem == v){
	    	this.startActivity(new Intent().setClass(this, AboutActivity.class));
	    	finish();
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		recordItem = (SettingItemWidget) findViewById(R.id.item_record);
		recordItem.setOnClickListener(this);
		userItem = (SettingItemWidget) findViewById(R.id.item_user);
		userItem.setOnClickListener(this);
		aboutItem = (SettingItemWidget) findViewById(R.id.item_about);
		aboutItem.setOnClickListener(this);
		initHelper();
	}
	
	
}
