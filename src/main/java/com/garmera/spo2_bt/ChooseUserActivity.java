/*
 * Landscape list of saved users read from LocationContract.DATAZ_URI, newest first by created,
 * with an add button that opens AddNewUserActivity. Choosing a row saves its id and name as the
 * current user in the pre preferences, starts DBMonitorService, and opens DataActivity with action
 * show_data and a user_id extra before finishing. The inherited show-menu button stays hidden
 * unless the launching intent sets show_menu_btn to true.
 */
package com.garmera.spo2_bt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.garmera.spo2_bt.db.DBMonitorService;
import com.garmera.spo2_bt.db.LocationContract;

public class ChooseUserActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Column order matches VIEW_IDS: _id fills dbid and username fills name.
	 */
	private static final String[] PROJECTION = { "_id",
			"username" };
	private static final int[] VIEW_IDS = { R.id.dbid, R.id.name };

	private Cursor userCursor;
	private Button addButton;
	private ListView userList;
	private SimpleCursorAdapter userAdapter;

	private void initHelper() {
		this.helper = new UserListHelper(this);
	}

	private void saveCurrentUser(long id, String name) {
		SharedPreferences sp = getSharedPreferences(
				"pre", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("current_id", id);
		editor.putString("current_name", name);
		// commit writes synchronously, so the values are stored before DataActivity starts.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		if (v == this.addButton) {
			this.startActivity(new Intent().setClass(this,
					AddNewUserActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseActivity.onCreate also requests this; both calls come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.choose_user_activity);
		this.initHelper();

		this.userList = (ListView) findViewById(R.id.userlist);
		this.userList.setOnItemClickListener(this);
		this.userList.setDivider(null);
		
		this.addButton = (Button) findViewById(R.id.btn_add_new);
		this.addButton.setOnClickListener(this);
		// Pull data from the database
		this.userCursor = this.managedQuery(LocationContract.DATAZ_URI,
				PROJECTION, null, null, "created DESC");
		// managedQuery ties the cursor to the activity's lifecycle, and SimpleCursorAdapter needs
		// the _id column, which the projection supplies.
		this.userAdapter = new SimpleCursorAdapter(this, R.layout.username_item,
				this.userCursor, PROJECTION, VIEW_IDS);
		this.userList.setAdapter(this.userAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.userCursor.close();
	}

	@Override
	public void onItemClick(AdapterView parentView, View clickedItem, int position, long id) {
		// The id argument is the row's _id as supplied by the cursor adapter, so the saved id
		// matches the database row.
		String userstring = ((TextView) ((LinearLayout) clickedItem)
				.findViewById(R.id.name)).getText().toString();
		this.saveCurrentUser(id, userstring);
		this.startService(new Intent().setClass(this, DBMonitorService.class));
		
		Intent i = new Intent().putExtra("user_id", id);
		i.setClass(this, DataActivity.class);
		i.setAction("show_data");
		this.startActivity(i);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// super.onResume must run first, because it looks up the showMenuButton that
		// setShowMenuButtonVisible acts on; a missing extra defaults to false and hides the
		// button.
		if(getIntent()!=null){
			boolean show_menu_btn = getIntent().getBooleanExtra("show_menu_btn", false);
			if (!show_menu_btn) {
				this.setShowMenuButtonVisible(false);
			}
		}
	}
}
