package com.garmera.spo2_bt.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.garmera.spo2_bt.R;

/**
 * This activity is only used for testing purpose
 * 
 */
public class DBOperatorTest extends Activity implements View.OnClickListener {
	/**
	 * COLUMNS and VIEW_IDS pair by position, so both arrays must keep the same length and order;
	 * SimpleCursorAdapter also needs the _id column.
	 */
	private static final String[] COLUMNS = new String[] {
		"_id",
		"username",
		"sex",
		"age",
		"height",
		"weight",
	};

	private static final int[] VIEW_IDS = new int[] {
		R.id.dbid,
		R.id.name,
		R.id.sex,
		R.id.age,
		R.id.height,
		R.id.weight,
	};
	private Button addButton;
	private Button deleteAllButton;
	private ListView listView;
	private Cursor cursor;
	private Uri uri;
	private SimpleCursorAdapter adapter;

	private final void insertSampleUser() {
		// Inserting null values makes the provider fill in defaults; the sample values are then
		// written to the returned row URI.
		this.uri = this.getContentResolver().insert(LocationContract.DATAZ_URI, null);
		// managedQuery ties the cursor to this activity's lifecycle.
		cursor = this.managedQuery(uri, COLUMNS, null, null, null);

		if (cursor != null) {
			ContentValues cv = new ContentValues();
			cv.put("username", "123");
			cv.put("sex", 0);
			cv.put("age", 10);
			cv.put("height", 150);
			cv.put("weight", 60);

			try {
				this.getContentResolver().update(this.uri, cv, null, null);
			} catch(NullPointerException npe) {
				Log.e("DBOperatorTest", npe.getMessage());
			}
		}
	}

	private final void deleteAllUsers() {
		// Deletes every row of the dataz table; the where is null, so nothing is filtered.
		getContentResolver().delete(LocationContract.DATAZ_URI, null, null);
	}

	// Implements the click listener method
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnDBAdd:
			this.insertSampleUser();
			this.adapter.notifyDataSetChanged();
			break;
		case R.id.btnDBDelAll:
			this.deleteAllUsers();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dbtest_activity);
		this.addButton = (Button)findViewById(R.id.btnDBAdd);
		this.deleteAllButton = (Button)findViewById(R.id.btnDBDelAll);
		this.addButton.setOnClickListener(this);
		this.deleteAllButton.setOnClickListener(this);
		this.listView = (ListView)findViewById(R.id.list);

		/*
		 * Check if the caller has supplied a content URI in the incoming Intent's Uri data area.
		 * (If the incoming Intent was invoked from the Launcher, there will be no URI in the
		 * intent, even if all intents have a general "data" area.)
		 */
        final Intent intent = getIntent();
        if (intent.getData() == null) {
        	// No URI, so add the default URI to the Intent.
        	intent.setData(LocationContract.DATAZ_URI);
        }

        // Get the data from the database
        cursor = this.managedQuery(getIntent().getData(), COLUMNS, null, null, "created DESC");

		// Create a simple cursor adapter to map the cursor to the item Next, set up a map that maps the TextView field in each item to the corresponding data in the cursor. 
		adapter = new SimpleCursorAdapter(this, R.layout.user_full_info_item, cursor, COLUMNS, VIEW_IDS);

		// Attach the adapter to the ListView component
		this.listView.setAdapter(adapter);

	}
}
