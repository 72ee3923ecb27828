/*
 * Makes one outgoing RFCOMM connection to a device for a BluetoothConnector. The constructor
 * builds a socket to the SPP service record. run connects and hands the socket to connected, or on
 * failure closes it and calls connectionFailed. cancel closes the socket from another thread,
 * which aborts a blocked connect.
 */
package com.garmera.spo2_bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

class ConnectThread extends Thread {
	final BluetoothConnector service;

	private final BluetoothSocket socket;
	private final BluetoothDevice device;
	private String socketType;

	public ConnectThread(BluetoothConnector service, BluetoothDevice device, boolean secure) {
		this.service = service;

		this.device = device;
		BluetoothSocket tmp = null;
		socketType = secure ? "Secure" : "Insecure";

		try {
			// Secure mode asks for an authenticated, encrypted link; insecure mode for one without.
			if (secure) {
				tmp = device.createRfcommSocketToServiceRecord(BluetoothConnector.sppUuid);
			} else {
				tmp = device.createInsecureRfcommSocketToServiceRecord(BluetoothConnector.sppUuid);
			}
			Log.d("btService", "ConnectThread Created");
		} catch (IOException e) {
			Log.e("btService", "ConnectThread Creat fail:" + e.toString());
		}
		socket = tmp;
	}

	public void cancel() {
		try {
			socket.close();
			Log.d("btService", "ConnectThread cancel mmSocket.close()");
		} catch (IOException e) {
			Log.e("btService", "close() of connect " + socketType + " socket failed:" + e.toString());
		}
	}

	public void run() {
		setName("ConnectThread" + socketType);
		// Discovery is cancelled before connecting, because a running scan slows down the
		// connection attempt.
		service.bluetoothAdapter.cancelDiscovery();

		try {
			socket.connect();
			Log.d("btService", "ConnectThread mmSocket.connect()");
		} catch (IOException e) {
			Log.e("btService", "ConnectThread mmSocket.connect() Fail:" + e.toString());
			try {
				socket.close();
				Log.e("btService", "ConnectThread  mmSocket.connect() fail:" + e.toString());
			} catch (IOException e2) {
				Log.e("btService", "unable to close() " + socketType
						+ " socket during connection failure:" + e2.toString());
			}
			service.connectionFailed();
			return;
		}

		// Clearing the field under the connector's lock stops connected from cancelling this
		// thread and so closing the socket it is about to receive.
		synchronized (service) {
			service.connectThread = null;
		}

		service.connected(socket, device, socketType);
	}
}
