package com.garmera.spo2_bt.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.garmera.spo2_bt.R;

/**
 * This activity is only used for testing purpose
 * 
 */
public class MeasureDBTest extends Activity implements View.OnClickListener {
	/**
	 * Pairs by position with VIEW_IDS, which reuse the user layout ids: userid shows in name, date
	 * in sex, and so on.
	 */
	private static final String[] COLUMNS = new String[] {
		"_id",
		"userid",
		"date",
		"spo2",
		"pr",
		"pi",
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

	private final void insertSampleMeasure() {
		// With no values the provider inserts through the date null-column hack, giving a row
		// whose columns are NULL until the update below.
		this.uri = this.getContentResolver().insert(LocationContract.MEASURE_URI, null);
		cursor = this.managedQuery(uri, COLUMNS, null, null, null);

		if (cursor != null) {
			ContentValues cv = new ContentValues();
			// The date column holds epoch milliseconds.
			Long now = Long.valueOf(System.currentTimeMillis());
			cv.put("userid", 1);
			cv.put("date", now);
			cv.put("spo2", 10);
			cv.put("pr", 150);
			cv.put("pi", 60);

			try {
				this.getContentResolver().update(this.uri, cv, null, null);
			} catch(NullPointerException npe) {
				// Ignored
			}
		}
	}

	private final void deleteAllMeasures() {
		// Removes the measures of every user, not only the current one.
		getContentResolver().delete(LocationContract.MEASURE_URI, null, null);
	}

	// Implements the click listener method
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnDBAdd:
			this.insertSampleMeasure();
			this.adapter.notifyDataSetChanged();
			break;
		case R.id.btnDBDelAll:
			this.deleteAllMeasures();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dbtest_activity);
		this.addButton = (Button)findViewById(R.id.btnDBAdd);
		this.addButton.setOnClickListener(this);
		this.deleteAllButton = (Button)findViewById(R.id.btnDBDelAll);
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
        	intent.setData(LocationContract.MEASURE_URI);
        }

        // Get the data from the database
        cursor = this.managedQuery(getIntent().getData(), COLUMNS, null, null, "date DESC");

		// Create a simple cursor adapter to map the cursor to the item Next, set up a map that maps the TextView field in each item to the corresponding data in the cursor. 
		adapter = new SimpleCursorAdapter(this, R.layout.user_full_info_item, cursor, COLUMNS, VIEW_IDS);

		// Attach the adapter to the ListView component
		this.listView.setAdapter(adapter);

	}
}
