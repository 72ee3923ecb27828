/*
 * Accepts an incoming RFCOMM connection for a BluetoothConnector and hands the accepted socket to
 * it. The constructor opens the server socket. run blocks in accept until the connector's state is
 * 3. cancel closes the server socket, which makes a blocked accept throw and so ends run.
 */
package com.garmera.spo2_bt;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

class AcceptThread extends Thread {
	final BluetoothConnector service;
	private final BluetoothServerSocket serverSocket;
	private String socketType;

	public AcceptThread(BluetoothConnector service, boolean secure) {
		this.service = service;
		BluetoothServerSocket tmp = null;
		socketType = secure ? "Secure" : "Insecure";
		try {
			if (secure) {
				tmp = service.bluetoothAdapter.listenUsingRfcommWithServiceRecord("BluetoothChatSecure",
						BluetoothConnector.sppUuid);
			}
			Log.d("btService", "AcceptThread created");
		} catch (IOException e) {
			Log.e("btService", "AcceptThread create fail:" + e.toString());
		}
		serverSocket = tmp;
	}

	public void cancel() {
		Log.d("btService", "AcceptThread cancel");
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			Log.e("btService", "AcceptThread cancel fail:" + e.toString());
		}
	}

	public void run() {
		Log.d("btService", "AcceptThread run()");
		setName("AcceptThread" + socketType);
		BluetoothSocket socket = null;
		// With a null server socket, as after a failed create, run ends at once without accepting.
		if (serverSocket != null) {
			// keep accepting until connected (state 3)
			while (service.state != 3) {
				try {
					socket = serverSocket.accept();
				} catch (IOException e) {
					Log.e("btService", "AcceptThread run fail, mmServerSocket.accept fail:" + e.toString());
					break;
				}
				if (socket != null) {
					// Locks on the connector, the monitor its synchronized methods use, so state
					// cannot change between this check and the call to connected.
					synchronized (service) {
						switch (service.state) {
						case 1:
						case 2:
							// In state 1, set by start, or 2, set by connect, the socket is
							// adopted. connected closes this server socket and sets state 3, which
							// ends the loop.
							service.connected(socket, socket.getRemoteDevice(), socketType);

							break;
						// In state 0, set by stop, or 3, already connected, the extra socket is
						// closed rather than adopted.
						case 0:
						case 3:
							try {
								socket.close();
							} catch (IOException e) {
								Log.e("btService", "AcceptThread Could not close unwanted socket:" + e.toString());
							}
							break;
						}
					}
				}
			}
			Log.d("btService", "AcceptThread end, socket Type: " + socketType);
		}
	}
}
