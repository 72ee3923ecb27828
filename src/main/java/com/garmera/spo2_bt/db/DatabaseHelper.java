package com.garmera.spo2_bt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class that actually creates and manages the provider's underlying data
 * repository.
 * 
 */
class DatabaseHelper extends SQLiteOpenHelper {
	/*
	 * Constructor.
	 */
	DatabaseHelper(Context context) {
		/*
		 * Initializes the parent class
		 */
		super(context, "locations.db", null, 2);
	}

	/*
	 * When the database doesn't exists, it will be created. Creates all the
	 * tables but doesn't insert any records.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id INTEGER PRIMARY KEY aliases the rowid, so db.insert returns this id; column names
		// must match the provider's projection map.
		db.execSQL("CREATE TABLE dataz (_id INTEGER PRIMARY KEY,username TEXT,"
				+ "created INTEGER," 
				+ "sex NUMERIC," 
				+ "age NUMERIC," 
				+ "height NUMERIC," 
				+ "weight NUMERIC" + ");");
		
		db.execSQL("CREATE TABLE measure (_id INTEGER PRIMARY KEY,userid INTEGER,"
				+ "date INTEGER," 
				+ "spo2 NUMERIC," 
				+ "pr NUMERIC," 
				+ "pi NUMERIC" + ");");
		
	}

	/*
	 * Drops both tables and recreates them when the database version changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs when the version passed to super, here 2, is above the stored one.
		Log.w("LocationProvider", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS dataz");
		db.execSQL("DROP TABLE IF EXISTS measure");
		onCreate(db);
	}
}
