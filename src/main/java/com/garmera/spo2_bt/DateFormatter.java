/*
 * Formats epoch-millisecond times in the default time zone in three patterns, each returning a
 * single space for 0.
 */
package com.garmera.spo2_bt;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * date formatter
 * 
 */
public class DateFormatter {
	public static String formatDateTime(Long dateTime) {
		// A null argument throws NullPointerException at this unboxing.
		if (dateTime == 0) {
			return " ";
		}
		// Each call builds a new formatter because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(dateTime));
	}

	public static String formatCompactDate(Long dateTime) {
		if (dateTime == 0) {
			return " ";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date(dateTime));
	}

	public static String formatDateMinute(Long dateTime) {
		if (dateTime == 0) {
			return " ";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(dateTime));
	}
}
