/*
 * Holds the content URIs for the dataz and measure tables that callers pass to the content
 * resolver.
 */
package com.garmera.spo2_bt.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LocationContract implements BaseColumns {
	public static final Uri DATAZ_URI = Uri.parse("content://hi.com.baby.provider.location/dataz"); 
	public static final Uri MEASURE_URI = Uri.parse("content://hi.com.baby.provider.location/measure");
}
