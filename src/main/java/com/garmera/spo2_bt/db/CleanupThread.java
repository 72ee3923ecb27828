package com.garmera.spo2_bt.db;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garmera.spo2_bt.MyApplication;

class CleanupThread extends Thread {
	final DBMonitorService service;
    private Handler handler;

    /**
     * @param service service instance
	 * @param handler handler notified when the cleanup has finished
     */
    public CleanupThread(DBMonitorService service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

	@Override
	public void run() {
		MyApplication app = (MyApplication)service.getApplicationContext();
		Object syncLock = app.getLock();
		// Holds the application-wide sync lock across query and delete; notifyAll wakes any thread
		// waiting on it.
		synchronized(syncLock) {
			try {
				String selection = "userid=" + service.currentUserId;
				service.cursor = service.getContentResolver().query(LocationContract.MEASURE_URI, DBMonitorService.PROJECTION, selection, null, "date DESC");
				int cnt = service.cursor.getCount();
				if (cnt != 0 && cnt > service.MAX_RECORDS) {
					int index = service.cursor.getColumnIndex("_id");
					// The user's newest MAX_RECORDS rows are kept: the next one and the user's rows
					// with a lower _id are deleted, whatever other users' rows lie between.
					service.cursor.moveToPosition(service.MAX_RECORDS);
					int max_id = service.cursor.getInt(index);			
				
					selection = "userid=? and _id<=?";
					String[] array = new String[] {Long.toString(service.currentUserId), Integer.toString(max_id)};
				
					// Delete old data
					service.getContentResolver().delete(LocationContract.MEASURE_URI, selection, array);
				} else {
					Log.d("medcheck", "DBMonitorService No old data need to delete");
				}			
			} catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				// Close the Cursor object.
				if (service.cursor != null) {
					service.cursor.close();
				}
				app.cleanupDone = true;
				syncLock.notifyAll();
				// Posted from finally, so the service stops even when the cleanup fails.
				Message msg = handler.obtainMessage(DBMonitorService.CLEANUP_MESSAGE);
				msg.sendToTarget();
			}
		}
	}
}
