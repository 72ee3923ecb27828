/*
 * Reads from a connected Bluetooth socket in a loop and passes each chunk to the connector's
 * handler as a what 2 message. It runs until a read throws, as when cancel closes the socket, and
 * then reports the lost link to the connector.
 */
package com.garmera.spo2_bt;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ConnectedThread extends Thread {
	final BluetoothConnector service;

	private final BluetoothSocket socket;
	private final InputStream inputStream;
	private final OutputStream outputStream;

	public ConnectedThread(BluetoothConnector service, BluetoothSocket socket, String socketType) {
		this.service = service;

		this.socket = socket;

		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();

			Log.d("btService", "ConnectedThread create ,IO ready");
		} catch (IOException e) {
			Log.e("btService", "ConnectedThread create fail, IO fail:" + e.toString());
		}

		inputStream = tmpIn;
		outputStream = tmpOut;
	}

	public void cancel() {
		try {
			socket.close();
		} catch (IOException e) {
			Log.e("btService", "close() of connect socket failed:" + e.toString());
		}
	}

	public void run() {
		Log.d("btService", "ConnectedThread run");

		byte[] receivedBuff = null;

		while (true) {
			try {
				// Each read gets a fresh 100-byte buffer, because the previous one now belongs to
				// the posted message. For example, a 12-byte read sends arg1 12, and only the
				// first 12 bytes are valid.
				receivedBuff = new byte[100];
				int receivedLength = inputStream.read(receivedBuff);
                
				service.handler.obtainMessage(2, receivedLength, -1, receivedBuff)
						.sendToTarget();
			} catch (IOException e) {
				Log.e("btService", "ConnectedThread run fail. mmInStream.read fail:" + e.toString());
				service.connectionLost();
				service.start();
				break;
			}
		}
	}
}
