/*
 * Writes a CSV export on a worker thread once a cleanup flagged on MyApplication reports done. The
 * constructor shows the progress view and clears cleanupDone. run waits on the application lock
 * until the flag is true, creates the file and calls exportCsv. On error it posts what 12 with a
 * failure text to the activity's handler, and in every case it hides the progress view at the end.
 */
package com.garmera.spo2_bt;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

class CsvExportThread extends Thread {
	final GraphActivity activity;
    private Handler handler;

    public CsvExportThread(GraphActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.activity.showExportProgress();
        // Only a cleanup that finishes after the export is asked for lets run go on.
        ((MyApplication) activity.getApplicationContext()).cleanupDone = false;
    }

    @Override
	public void run() {
		MyApplication app = (MyApplication) activity.getApplicationContext();
		Object lock = app.getLock();
		// The lock is held for the whole export, so any other code synchronizing on it waits until
		// the file is written.
		synchronized (lock) {
			try {
				// wait for the cleanup's notify, unless it has already finished
				while (!app.cleanupDone) {
					lock.wait();
				}
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The path becomes <external storage>/<package name>/<buildExportFileName()>;
					// an existing file of that name is deleted and a new empty one is created.
					activity.exportDir = Environment.getExternalStorageDirectory() + "/"
							+ activity.getApplication().getPackageName();
					File d = new File(activity.exportDir);

					if (!d.exists()) {
						d.mkdirs();
					}

					File exportCsv = new File(activity.exportDir + "/" + activity.buildExportFileName());
					if (exportCsv.exists()) {
						exportCsv.delete();
					}
					exportCsv.createNewFile();

					activity.exportCsv(exportCsv);
				} else {
					// toast alert user export fail
					activity.handler.obtainMessage(12,
							activity.getResources().getString(R.string.export_csv_fail_sd)).sendToTarget();
				}
			} catch (InterruptedException e) {
				activity.handler.obtainMessage(12,
						activity.getResources().getString(R.string.export_csv_fail)).sendToTarget();
				return;
			} catch (IOException e) {
				activity.handler.obtainMessage(12,
						activity.getResources().getString(R.string.export_csv_fail)).sendToTarget();
				return;
			} finally {
				activity.hideExportProgress();
			}
		}
	}
}
