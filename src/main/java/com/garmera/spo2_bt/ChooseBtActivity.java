/*
 * Bluetooth device picker. Each resume registers DiscoveryReceiver for discovery, bonding and
 * adapter-state broadcasts, turns the adapter on if needed and starts a scan. The devices list
 * holds maps keyed by name, mac and bound and is shown through a SimpleAdapter; isNewDevice checks
 * a candidate's mac against it. Tapping a row stops the scan and opens DataActivity with the
 * device address and name under action choose_bt_done, while close opens it with choose_bt_cancel;
 * both paths finish this screen. Refusing to enable Bluetooth, or an unexpected discoverability
 * result, leads to dialogs whose buttons are handled by separate listener classes.
 */
package com.garmera.spo2_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseBtActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Raw list of HashMap rows backing deviceAdapter; it is package-private, like the adapter and
	 * flag below, so other classes in the package can reach it.
	 */
	ArrayList devices;
	SimpleAdapter deviceAdapter;
	boolean registered = false;

	private BluetoothAdapter bluetoothAdapter;
	private ListView deviceList;
	Button closeButton, restartButton;
	private Button bindButton;
	/**
	 * Created along with the activity, so the same receiver instance is registered on each resume
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);
	
	private void showBtNotOpenDialog(){
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.my_alert_dialog);
		TextView message = (TextView)window.findViewById(R.id.message);
		message.setText(getResources().getText(R.string.bt_must_open));
		
		Button cancel = (Button)window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new BtCancelListener(this));
		
		Button ok = (Button)window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new BtOkListener(this));
	}
	
	/**
	 * The receiver is registered before the adapter is touched, so broadcasts caused by enable()
	 * or startDiscovery() arrive after it is listening.
	 */
	private void startBluetoothDiscovery() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(this.discoveryReceiver, filter);

		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); // 获取本地蓝牙适配器，即蓝牙设备
		// On a device without a Bluetooth adapter, nothing further happens here.
		if (this.bluetoothAdapter != null) {
			if (!this.bluetoothAdapter.isEnabled()) {// 如果本地蓝牙没有开启，则开启
				// enable() returns before the adapter is on; DiscoveryReceiver starts discovery
				// again once it is.
				bluetoothAdapter.enable();
			}
			bluetoothAdapter.startDiscovery();
		}
	}

	/**
	 * Linear scan comparing mac values with equals. It returns true for an empty list and false at
	 * the first match; e.g. if devices holds one map whose mac equals the item's, i = 0 matches
	 * and false is returned.
	 */
	final boolean isNewDevice(HashMap item) {
		for (int i = 0;; i++) {
			if (i >= this.devices.size())
				return true;
			if (((HashMap) this.devices.get(i)).get("mac").equals(
					item.get("mac")))
				return false;
		}
	}

	/**
	 * Asks the user to turn Bluetooth on under request code 2000, which onActivityResult handles;
	 * the discoverable-duration extra rides on this intent as well.
	 */
	final void requestEnableBluetooth() {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		startActivityForResult(intent, 2000);
	}

	/**
	 * Shown when request 4000 does not return 300; the positive and negative buttons go to
	 * DiscoverOkListener and DiscoverCancelListener.
	 */
	private void showDiscoverTimeDialog(){
		AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setMessage(getResources().getText(R.string.bt_discover_time_must_set));
		builder.setTitle(R.string.notify);
		builder.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getText(R.string.ok), new DiscoverOkListener(this));
		builder.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getText(R.string.cancel), new DiscoverCancelListener(this));
		builder.show();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request 2000, agreeing to enable Bluetooth starts a scan.
		if (requestCode == 2000) {
			if (resultCode == Activity.RESULT_OK) {
				bluetoothAdapter.startDiscovery();
			} else {
				// 用户选择不开启蓝牙，那么我们的应用程序两事可做
				// 我们可以选择退出应用程序或者留在本应用继续工作
				showBtNotOpenDialog();
			}
		}

		if (requestCode == 4000) {
			// For request 4000, the result code itself is compared with 300, the same number put
			// as the discoverable duration; any other result shows the discover-time dialog.
			if (resultCode == 300) {
				bluetoothAdapter.startDiscovery();
			} else {
				showDiscoverTimeDialog();
			}
		}
	}
	@Override
	public void onClick(View v) {
		if (v == this.closeButton) {
			Intent intent = new Intent();
			intent.setClass(this, DataActivity.class);
			intent.setAction("choose_bt_cancel");
			startActivity(intent);
			finish();
		}
		if (v == this.restartButton) {
			this.bluetoothAdapter.startDiscovery();
		}
		if (v == this.bindButton) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_bt_activity);
		this.deviceList = (ListView) findViewById(R.id.bt_list);
		// The list starts empty; each row maps the name, mac and bound keys to the matching
		// TextViews in bt_item.
		this.deviceList.setDivider(null);
		this.devices = new ArrayList();
		this.deviceAdapter = new SimpleAdapter(this, this.devices,
				R.layout.bt_item, new String[] { "name", "mac", "bound"},
				new int[] { R.id.name, R.id.mac, R.id.bound });
		this.deviceList.setAdapter(this.deviceAdapter);
		this.deviceList.setOnItemClickListener(this);

		this.closeButton = (Button) findViewById(R.id.btn_close);
		// All three buttons start hidden, and nothing in this class makes them visible.
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(this);
		this.restartButton = (Button) findViewById(R.id.btn_restart);
		restartButton.setVisibility(View.GONE);
		restartButton.setOnClickListener(this);
		this.bindButton = (Button) findViewById(R.id.btn_bind);
		bindButton.setVisibility(View.GONE);
		bindButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onResume registered.
		unregisterReceiver(this.discoveryReceiver);
	}

	@Override
	public void onItemClick(AdapterView parentView, View clickedItem,
			int position, long id) {
		// Stops the scan before leaving, then reads the address and name back from the row's own
		// TextViews rather than from devices.
		this.bluetoothAdapter.cancelDiscovery();
		LinearLayout row = (LinearLayout) clickedItem;
		TextView nameView = (TextView) row
				.findViewById(R.id.name);
		String address = ((TextView) row.findViewById(R.id.mac)).getText().toString();
		String name = nameView.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("device_address", address)
				.putExtra("device_name",name)
				.setClass(this, DataActivity.class)
				.setAction("choose_bt_done");
		startActivity(intent);
		finish();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Discovery restarts on every resume, including the first one after onCreate.
		this.startBluetoothDiscovery();
	}
}
