/*
 * Writes a measurement cursor to CSV on a background thread and reports the outcome to a Handler.
 * run writes a header of TIME, SPO2, PR and PI, then one record per row with the date formatted by
 * DateFormatter and the numbers as text. It then closes the CsvWriter and sends message 10 on
 * success or 11 if closing throws. With a null cursor only the close and the message happen.
 */
package com.garmera.spo2_bt.csv;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.garmera.spo2_bt.DateFormatter;

import java.io.IOException;
import java.io.Writer;

public class CsvExportThread extends Thread {
	Context context;
	Cursor cursor;
	Writer writer;
	Handler handler;
	
	public CsvExportThread(Context context, Cursor cursor, Writer writer, Handler handler) {
		this.context = context;
		this.cursor = cursor;
		this.writer = writer;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		CsvWriter csvFile = new CsvWriter(writer);
		if (cursor != null) {
			// Position before the first row so the loop below visits every row
			cursor.moveToPosition(-1);
			// Columns are looked up by name, so the cursor must include spo2, pr, pi and date.
			int SPO2_COLUMN_INDEX = cursor.getColumnIndex("spo2");
			int PR_COLUMN_INDEX = cursor.getColumnIndex("pr");
			int PI_COLUMN_INDEX = cursor.getColumnIndex("pi");
			int CREATED_DATE_COLUMN_INDEX = cursor.getColumnIndex("date");
			
			csvFile.writeColumn("TIME");
			csvFile.writeColumn("SPO2");
			csvFile.writeColumn("PR");
			csvFile.writeColumn("PI");
			csvFile.endRecord();
			
			while(cursor.moveToNext()) {
				int spo2 = cursor.getInt(SPO2_COLUMN_INDEX);
				int pr = cursor.getInt(PR_COLUMN_INDEX);
				float pi = cursor.getFloat(PI_COLUMN_INDEX);
				long date = cursor.getLong(CREATED_DATE_COLUMN_INDEX);
							
				csvFile.writeColumn(DateFormatter.formatDateTime(date));
				csvFile.writeColumn(Integer.toString(spo2));
				csvFile.writeColumn(Integer.toString(pr));
				csvFile.writeColumn(Float.toString(pi));
				csvFile.endRecord();
			}
		}
		
		// Finish.
		try {
			csvFile.close();
			// Both messages carry arg1 0 and arg2 -1; only the what value tells success from
			// failure.
			Message msg = handler.obtainMessage(10, 0, -1);
			msg.sendToTarget();
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(11, 0, -1);
			msg.sendToTarget();
		}
	}
}
