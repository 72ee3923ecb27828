package com.garmera.spo2_bt.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Serves the dataz and measure tables under one authority; collection URIs address a table, the /#
 * forms a single row by _id.
 */
public class UserDBProvider extends ContentProvider {
	private static final int ALL_USERS = 1;
	private static final int SINGLE_USER = 2;
	private static final int ALL_MEASURES = 11;
	private static final int SINGLE_MEASURE = 12;
	private DatabaseHelper dbHelper;
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static HashMap projectionMap;
	
	static {
		// These codes equal ALL_USERS, SINGLE_USER, ALL_MEASURES and SINGLE_MEASURE, and the
		// authority must match LocationContract's URIs.
		URI_MATCHER.addURI("hi.com.baby.provider.location", "dataz", 1);
        // # matches only digits, so the id segment read later is always numeric.
        URI_MATCHER.addURI("hi.com.baby.provider.location", "dataz/#", 2);
        URI_MATCHER.addURI("hi.com.baby.provider.location", "measure", 11);
        URI_MATCHER.addURI("hi.com.baby.provider.location", "measure/#", 12);

        // 创建并初始化投影的映射
        projectionMap = new HashMap();
        // Both tables share this map; a requested column missing from it makes SQLiteQueryBuilder
        // reject the query.
        projectionMap.put("_id", "_id");
        projectionMap.put("username", "username");
        projectionMap.put("created", "created");
        projectionMap.put("sex", "sex");
        projectionMap.put("age", "age");
        projectionMap.put("height", "height");
        projectionMap.put("weight", "weight");
        projectionMap.put("userid", "userid");
        projectionMap.put("date", "date");
        projectionMap.put("spo2", "spo2");
        projectionMap.put("pr", "pr");
        projectionMap.put("pi", "pi");
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		String tab = null;
		// For an unmatched URI tab stays null, but the default case below throws before it is
		// used.
		if (URI_MATCHER.match(uri) == SINGLE_USER || URI_MATCHER.match(uri) == ALL_USERS) {
			tab = "dataz";
		} else if (URI_MATCHER.match(uri) == SINGLE_MEASURE || URI_MATCHER.match(uri) == ALL_MEASURES) {
			tab = "measure";
		}
		
		// Opens the database object in "write" mode.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		
		String finalWhere;
		int count;
		
		switch(this.URI_MATCHER.match(uri)) {
		case ALL_USERS:
			count = db.delete(tab, where, whereArgs);
			break;
		// The caller's where is wrapped in parentheses so an OR in it stays inside the id filter:
		// measure/5 with userid=3 becomes _id=5 AND (userid=3).
		case SINGLE_USER:
			// Gets a segment from the URI.
			String loc = uri.getPathSegments().get(1);
			
			// Constructs a new query based on the user and the users original
			finalWhere = "_id=" + loc + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : "");
			count = db.delete(tab, finalWhere, whereArgs);
			break;
		case ALL_MEASURES:
			count = db.delete(tab, where, whereArgs);
			break;
		case SINGLE_MEASURE:
			loc = uri.getPathSegments().get(1);
			// Constructs a new query based on the user and the users original
			finalWhere = "_id=" + loc + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : "");
			count = db.delete(tab, finalWhere, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies registered observers that row were deleted
		this.getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

	@Override
	public String getType(Uri uri) {
		/**
		 * Chooses the MIME type based on the incoming URL pattern
		 */
		String ret;
		
		// dir types cover table URIs, item types single-row URIs; both tables report the same MIME
		// subtype.
		switch(this.URI_MATCHER.match(uri)) {
		case ALL_USERS:
		case ALL_MEASURES:
			ret = "vnd.android.cursor.dir/vnd.google.note";
			break;
		case SINGLE_USER:
		case SINGLE_MEASURE:
			ret = "vnd.android.cursor.item/vnd.google.note";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		return ret;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		/*
		 * Validates the incoming URL, Uris passed from external callers must match the URL pattern for a user. If they don't, an exception is thrown.
		 */
		if (URI_MATCHER.match(uri) == ALL_USERS) {
			/* 
			 * A map to hold the new record's values 
			 */
			ContentValues values;
			
			/*
			 * If the incoming values map is not null, uses it for the new values
			 */
			if (initialValues != null) {
				// Copies the caller's values so the defaults added below do not change them.
				values = new ContentValues(initialValues);
			} else {
				/*
				 * Otherwise, create a new value map
				 */
				values = new ContentValues();
			}
			
			/*
			 * Gets the current system time in milliseconds
			 */
			Long now = Long.valueOf(System.currentTimeMillis());
			
			/*
			 * For each column, if there the column is missing from the set, add it
			 */
			
			if (values.containsKey("created") == false) {
	            // Missing columns get defaults: created is now in milliseconds, username the
	            // system untitled string, and numeric fields 0.
	            values.put("created", now);
	        }
			
	        if (values.containsKey("username") == false) {
	            Resources r = Resources.getSystem();
	            values.put("username", r.getString(android.R.string.untitled));
	        }

	        if (values.containsKey("sex") == false) {
	            values.put("sex", 0);
	        }
	        
	        if (values.containsKey("age") == false) {
	            values.put("age", 0);
	        }
	        
	        if (values.containsKey("height") == false) {
	            values.put("height", 0);
	        }
	        
	        if (values.containsKey("weight") == false) {
	            values.put("weight", 0);
	        }
	        
	        // Opens the database object in "write" mode.
	        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
	        
	        // Performs the insert and returns the ID of the new user.
	        long rowID = db.insert("dataz", "username", values);
	        
	        // If the insert succeeded, the user ID exists.
	        if (rowID > 0) {
	            // Creates a URI with the user pattern and the new row ID appended to it.
	            Uri insertUri = ContentUris.withAppendedId(LocationContract.DATAZ_URI, rowID);

	            // Notifies observers registered against this provider that the data changed.
	            getContext().getContentResolver().notifyChange(insertUri, null);
	            // Returned only when db.insert gave a positive id; -1 on failure falls through to
	            // the SQLException at the end.
	            return insertUri;
	        }
		} 
		
		// insert for measure
		if (this.URI_MATCHER.match(uri) == ALL_MEASURES) {
			/* 
			 * A map to hold the new record's values 
			 */
			ContentValues values;
			
			/*
			 * If the incoming values map is not null, uses it for the new values
			 */
			if (initialValues != null) {
				// Measures get no defaults; with empty values the date null-column hack still
				// inserts a row whose columns are all NULL.
				values = new ContentValues(initialValues);
			} else {
				/*
				 * Otherwise, create a new value map
				 */
				values = new ContentValues();
			}
			
			/*
			 * Gets the current system time in milliseconds
			 */
			@SuppressWarnings("unused")
			Long now = Long.valueOf(System.currentTimeMillis());
			
	        
	        // Opens the database object in "write" mode.
	        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
	        
	        // Performs the insert and returns the ID of the new measure.
	        long rowID = db.insert("measure", "date", values);
	        
	        // If the insert succeeded, the measure ID exists.
	        if (rowID > 0) {
	            // Creates a URI with the measure pattern and the new row ID appended to it.
	            Uri insertUri = ContentUris.withAppendedId(LocationContract.MEASURE_URI, rowID);

	            // Notifies observers registered against this provider that the data changed.
	            this.getContext().getContentResolver().notifyChange(insertUri, null);
	            // Only ALL_USERS and ALL_MEASURES URIs can insert; any other URI, like a failed
	            // insert, ends in the SQLException below.
	            return insertUri;
	        }			
		}

		/*
		 * If the insert didn't succeed, then the rowID is <= 0. Throws an exception.
		 */
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// The database itself is opened lazily on the first getReadableDatabase or
		// getWritableDatabase call.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Chooses the table name and sort order
	    String tabName = null;
	    // The default sort applies only when sortOrder is empty; users sort by created, measures
	    // by date, newest first.
	    String sOrder = "created DESC";
	    if (this.URI_MATCHER.match(uri) == SINGLE_USER || this.URI_MATCHER.match(uri) == ALL_USERS) {
	    	tabName = "dataz"; 
	    	if (TextUtils.isEmpty(sortOrder)) {
	    		sOrder = "created DESC";
	    	} else {
	    		sOrder = sortOrder;
	    	}	    	
	    } else if (this.URI_MATCHER.match(uri) == SINGLE_MEASURE || this.URI_MATCHER.match(uri) == ALL_MEASURES) {
	    	tabName = "measure";
	    	if (TextUtils.isEmpty(sortOrder)) {
	    		sOrder = "date DESC";
	    	} else {
	    		sOrder = sortOrder;
	    	}
	    }
	    	
	    
	    // Constructs a new query builder and sets its table name
	    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	    // tabName is null for an unmatched URI, but the switch below throws before the query runs.
	    qb.setTables(tabName);

	    // If the query ends in a specific record number, we're being asked for a single record
	    switch (URI_MATCHER.match(uri)) {
	        case ALL_USERS:
	            // If the incoming URI was for all users, we set the projection map to be all columns
	            qb.setProjectionMap(projectionMap);
	            break;
	        case SINGLE_USER:
	            // If the incoming URI was for a single user, we add the user ID
	            // to the filter and appending the record ID to the query
	            qb.setProjectionMap(projectionMap);
	            // appendWhere is ANDed with the caller's selection, limiting results to the row id
	            // in the URI.
	            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	            break;
	        case ALL_MEASURES:
	        	qb.setProjectionMap(projectionMap);
	        	break;
	        case SINGLE_MEASURE:
	        	qb.setProjectionMap(projectionMap);
	        	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
				break;
	        default:
	            // If the URI doesn't match any of the known patterns, throw an exception.
	            throw new IllegalArgumentException("Unknown URI " + uri);
	    }

	    /*
	     * Generates the actual query.
	     */
	    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
	    
	    // Does the query against the database
	    Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sOrder);
	    
	    /*
	     * Tells the Cursor what URI to watch, so it known when its source
	     * data changes
	     */
	    c.setNotificationUri(getContext().getContentResolver(), uri);
	    // The cursor watches uri, so notifyChange from insert, update or delete on it triggers a
	    // refresh.
	    return c;

	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		String tabName = null;
	    if (URI_MATCHER.match(uri) == ALL_USERS || URI_MATCHER.match(uri) == SINGLE_USER) {
	       tabName = "dataz"; 
	    } else if (URI_MATCHER.match(uri) == ALL_MEASURES || URI_MATCHER.match(uri) == SINGLE_MEASURE) {
	       tabName = "measure";
	    }
		
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		int count;
		
		switch(URI_MATCHER.match(uri)) {
	        case ALL_USERS:
	            count = db.update(tabName, values, where, whereArgs);
	            break;
	        case SINGLE_USER:
	            /*
	             * Starts a final WHERE clause by restricting it to the
	             * desired user ID
	             */
	        	String loc = uri.getPathSegments().get(1);
	            // Same id-plus-parenthesised-where rule as delete; count is the number of rows
	            // changed.
	            String finalWhere = "_id=" + loc + 
	                    (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
	            
	            // Performs the update and returns the number of affected rows
	            count = db.update(tabName, values, finalWhere, whereArgs);
	            break;
	        case ALL_MEASURES:
	        	count = db.update(tabName, values, where, whereArgs);
	        	break;
	        case SINGLE_MEASURE:
	        	String locs = uri.getPathSegments().get(1);
	            // Starts a final WHERE clause by restricting it to the
	            // desired measure ID
	            String finalWheres = "_id=" + locs + 
	                    (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
	            
	            // Performs the update and returns the number of affected rows
	            count = db.update(tabName, values, finalWheres, whereArgs);
	            break;
	        default:
	            // If the URI doesn't match any of the known patterns, throw an exception.
	            throw new IllegalArgumentException("Unknown URI " + uri);
	    }
		
		/*
		 * Notifies registered observers that rows were updated
		 */
		getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

}
