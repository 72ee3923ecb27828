/*
 * Trims the current user's measure history in the background. onCreate reads the user id from the
 * pre preferences and stops the service if none is stored. Each start command runs a
 * CleanupThread, whose CLEANUP_MESSAGE reaches handleMessage and stops the service.
 */
package com.garmera.spo2_bt.db;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * 此后台服务用于监控当前用户的历史数据库中的记录数,
 * 超过指定的记录数时，则删除最后面的数据，最终确保只保留指定个数
 * 的历史数据
 *
 */
public class DBMonitorService extends Service implements Handler.Callback {
	static final String[] PROJECTION = new String[] {
        "_id",
        "userid",
        "date",
    };
	
	/**
	 * handleMessage returns true only for this value.
	 */
	static int CLEANUP_MESSAGE = 10;
	// 最大记录数
	int MAX_RECORDS = 60 * 60 * 12;
	/**
	 * -1 means no stored user; CleanupThread builds its userid selection from this value.
	 */
	long currentUserId = -1;
	/**
	 * Set and closed by CleanupThread.
	 */
	Cursor cursor;
	private Handler handler;
	
	@Override
	public IBinder onBind(Intent intent) {
		// We only do operation, so this method isn't required to be implemented
		return null;
	}

	@Override
	public void onCreate() {
		SharedPreferences sp = getSharedPreferences("pre", Context.MODE_PRIVATE);
		currentUserId = sp.getLong("current_id", -1);
		
		// The handler is bound to the thread running onCreate, so the cleanup message is handled
		// there, not on the worker thread.
		this.handler = new Handler(this);
		
		if (currentUserId < 0) {
			this.stopSelf();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new CleanupThread(this, this.handler).start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean flag = false;
		if (msg.what == DBMonitorService.CLEANUP_MESSAGE) {
			this.stopSelf();
			flag = true;
		}
		return flag;
	}
	
}
