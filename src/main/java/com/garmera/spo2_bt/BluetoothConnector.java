/*
 * Manages one Bluetooth serial link through three kinds of worker thread and reports progress to a
 * Handler. start sets state 1 and runs the accept threads. connect sets 2 and runs a
 * ConnectThread. connected sets 3 and replaces every other thread with a ConnectedThread. stop
 * cancels all of them and sets 0. These methods are synchronized on the connector, and the workers
 * lock on it too before reading state or clearing connectThread.
 */
package com.garmera.spo2_bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

public class BluetoothConnector {

	private static final UUID secureUuid = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");

	private static final UUID insecureUuid = UUID.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");

	/**
	 * uuid for SPP
	 */
	static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/* Bluetooth adapter */
	final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	/* thread */
	ConnectThread connectThread;
	private ConnectedThread connectedThread;

	private AcceptThread secureAcceptThread;
	private AcceptThread insecureAcceptThread;

	/* state */
	int state;

	/* handler for callback message */
	final Handler handler;

    private Context context;

	/**
	 * constructor
	 */
	public BluetoothConnector(Context context, Handler handler) {
		state = 0;
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Posts what 1 with the new state as arg1 and -1 as arg2; for example, start on a fresh
	 * connector logs "0 -> 1" and sends (1, 1, -1).
	 */
	private synchronized void setState(int state) {
		Log.d("btService", "BluetoothChatService setState() " + this.state + " -> " + state);
		this.state = state;

		handler.obtainMessage(1, state, -1).sendToTarget();
	}

	/**
	 * Posts what 6, then start drops back to state 1 and listens again.
	 */
	final void connectionFailed() {
		Message msg = handler.obtainMessage(6);
		handler.sendMessage(msg);

		start();
	}

	/**
	 * Posts what 5 with the connection_lost text under key "toast", then what 7, then restarts
	 * listening through start.
	 */
	final void connectionLost() {
		Message msg = handler.obtainMessage(5);
		Bundle bundle = new Bundle();
		bundle.putString("toast", context.getString(R.string.connection_lost));
		msg.setData(bundle);
		handler.sendMessage(msg);
        msg = handler.obtainMessage(7);
        handler.sendMessage(msg);
		start();
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void connect(BluetoothDevice device, boolean secure) {
		Log.d("btService", "BluetoothChatService connect to: " + device);

		// Only an attempt already in progress, state 2, has its ConnectThread cancelled; an open
		// link is closed in every state.
		if (state == 2) {
			if (connectThread != null) {
				connectThread.cancel();
				connectThread = null;
			}
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		connectThread = new ConnectThread(this, device, secure);

		bluetoothAdapter.cancelDiscovery();
		
		connectThread.start();
		setState(2);
	}

	public synchronized void connected(BluetoothSocket socket, BluetoothDevice
			device, final String socketType) {
		Log.d("btService", "connected, Socket Type:" + socketType);

		// ConnectThread clears this field before calling here, so this only cancels a different
		// pending attempt, for example when an AcceptThread got a socket first.
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		if (secureAcceptThread != null) {
			secureAcceptThread.cancel();
			secureAcceptThread = null;
		}

		if (insecureAcceptThread != null) {
			insecureAcceptThread.cancel();
			insecureAcceptThread = null;
		}

		connectedThread = new ConnectedThread(this, socket, socketType);
		connectedThread.start();

		// The what 4 message carries the device's name and address under "device_name" and
		// "device_addres".
		Message msg = handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		bundle.putString("device_addres", device.getAddress());
		msg.setData(bundle);
		handler.sendMessage(msg);

		setState(3);
	}

	public synchronized void start() {
		Log.d("btService", "BluetoothChatService start");

		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		setState(1);
		// Accept threads are created only when absent, so repeated start calls keep the listeners
		// already running.
		if (secureAcceptThread == null) {
			secureAcceptThread = new AcceptThread(this, true);
			secureAcceptThread.start();
		}
		if (insecureAcceptThread == null) {
			insecureAcceptThread = new AcceptThread(this, false);
			insecureAcceptThread.start();
		}
	}

	public synchronized void stop() {
		Log.d("btService", "BluetoothChatService stop");
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		if (secureAcceptThread != null) {
			secureAcceptThread.cancel();
			secureAcceptThread = null;
		}

		if (insecureAcceptThread != null) {
			insecureAcceptThread.cancel();
			insecureAcceptThread = null;
		}
		setState(0);
	}

}
