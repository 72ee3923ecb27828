/*
 * Shows live SpO2, pulse rate and PI readings with a scrolling pulse wave chart, and stores at
 * most one record per second for the current user through the measurement content provider.
 * Readings come from OximeterReader through the SpO2DataListener callbacks, or as ACTION_UPDATE
 * intents in handleIntent. Both paths feed updateVitals, which draws and saves, and addWavePoint,
 * which fills a 300-point ring shown by MAChart. A device is chosen through ChooseBtActivity and
 * reaches connectToDevice by activity result or by intent, and BluetoothConnector reports back to
 * uiHandler. The paused flag, set in onPause and cleared in onResume, stops wave updates, while
 * the bond receiver is registered in onResume and unregistered in onStop.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmera.spo2_bt.db.LocationContract;
import com.garmera.spo2_bt.grapy.LineData;
import com.garmera.spo2_bt.grapy.MAChart;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class DataActivity extends BaseActivity implements View.OnClickListener, SpO2DataListener {
    /**
     * Passed to BluetoothConnector.connect as its secure flag whenever this activity starts a
     * connection.
     */
    private static final Boolean SECURE = true;
    private static final String TAG = "btchecking";
    /**
     * Action strings matched in handleIntent, for intents received at creation or through
     * onNewIntent.
     */
    private static final String ACTION_SHOW = "show_data";
    private static final String ACTION_UPDATE = "update_data";
    private static final String ACTION_CHOOSE_BLUETOOTH_CANCEL = "choose_bt_cancel";
    private static final String ACTION_CHOOSE_BLUETOOTH_DONE = "choose_bt_done";
    /**
     * Extra keys that connectToDevice reads from a device-choice intent, and that onResume writes
     * when it rebuilds one.
     */
    private static final String DEVICE_ADDRESS = "device_address";
    private static final String DEVICE_NAME = "device_name";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DATE = "date";
    private static final String KEY_SPO2 = "spo2";
    private static final String KEY_PR = "pr";
    private static final String KEY_PI = "pi";

    /**
     * Columns requested by the query in saveRecord on the newly inserted measurement row.
     */
    static private final String[] PROJECTION = {
            "_id", "userid",
            "date", "spo2",
            "pr", "pi"
    };
    private TextView spo2Text;
    private TextView prText;
    private TextView plText;
    private RelativeLayout spo2Row;
    private RelativeLayout prRow;
    private RelativeLayout plRow;
    private ImageView berryImage;
    private ImageButton searchButton;

    OximeterReader oximeterReader;

    MAChart waveChart;
    private List<Float> mWaveList;
    /**
     * Read from a dimension resource in onCreate; a nonzero value turns on point dropping in
     * addWavePoint.
     */
    private float windowSize;
    /**
     * Created in startChartTimer, and runs the BlinkTask for spo2Text.
     */
    private Timer chartTimer;

    BluetoothAdapter mBluetoothAdapter = null;
    boolean btReady;
    ProgressDialog connectDialog = null;
    private BluetoothConnector btConnector = null;
    private boolean chooseBtCancelled = false;
    private boolean paused = false;
    String deviceAddress = null;
    String deviceName = null;
    BluetoothDevice lastDevice = null;
    /**
     * 0 means no user, and saveRecord then stores nothing.
     */
    private long userId;
    /**
     * Timestamp in milliseconds of the last stored record; 0 means nothing has been stored yet.
     */
    private long lastSaveTime = 0;
    /**
     * Kept in 1..299 after each increment in addWavePoint; once the list is full, the point
     * replaces the slot at waveIndex - 1.
     */
    private int waveIndex = 0;
    /**
     * Flips each time waveIndex wraps back to 1.
     */
    private boolean waveUpdated = false;
    /**
     * Last received values, so the text is redrawn only when a value changes; resetVitals zeroes
     * them, so the next reading always redraws.
     */
    private int lastSpo2 = 0;
    private int lastPr = 0;
    private boolean hasWindow = false;
    /**
     * Counts the points since the last dropped one when hasWindow is set.
     */
    private int windowCount = 0;

    /**
     * Maps the connector state codes 0 to 3 to names; any other code gives an empty string.
     */
    protected String getState(int state) {
        String result = "";
        switch (state) {
            case 3:
                result = "STATE_CONNECTED";
                break;

            case 2:
                result = "STATE_CONNECTING";
                break;

            case 1:
                result = "STATE_LISTEN";
                break;

            case 0:
                result = "STATE_NONE";
                break;
        }
        return result;
    }

    /**
     * Handed to BluetoothConnector in onCreate, so the connector's messages are handled through
     * it.
     */
    private final Handler uiHandler = new UiHandler(this);

    public BroadcastReceiver deviceReceiver = new BondStateReceiver(this);

    /**
     * This instance is the one registered in onResume and unregistered in onStop.
     */
    private BroadcastReceiver mBluetoothBondReceiver = new BondStateReceiver(this);

    /**
     * Out-of-range values leave the old text on screen but still become lastSpo2 or lastPr, and
     * they are still saved. For example, 97 shown, then 127 (ignored), then 97 again redraws 97.
     * PI has no change check and is redrawn on every in-range call.
     */
    private void updateVitals(int spo2, int pr, float pi, long date) {
        if (lastSpo2 != spo2) {
            if ((spo2 <= 100) && (spo2 >= 35)) {
                spo2Text.setText(Integer.toString(spo2) + " %");
                // 94 and below are shown in red, and 95 and above in white.
                if (spo2 <= 94) {
                    spo2Text.setTextColor(Color.RED);
                } else {
                    spo2Text.setTextColor(Color.WHITE);
                }
            }
            lastSpo2 = spo2;
        }
        if (lastPr != pr) {
            if ((pr <= 250) && (pr >= 25)) {
                prText.setText(Integer.toString(pr) + " bpm");
                prText.setTextColor(Color.WHITE);
            }
            lastPr = pr;
        }

        if ((pi <= 20) && (pi >= 0)) {
            plText.setText(Float.toString(pi) + " %");
            plText.setTextColor(Color.WHITE);
        }

        saveRecord(spo2, pr, pi, date);
    }

    /**
     * A null intent or a null action is ignored. ACTION_SHOW sets userId, defaulting to 0, which
     * turns saving off. ACTION_UPDATE with no date extra passes 0, and because lastSaveTime then
     * stays 0, every such update is saved.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (ACTION_SHOW.equals(action)) {
                    userId = intent.getLongExtra(KEY_USER_ID, 0);
                } else if (ACTION_UPDATE.equals(action)) {
                    int spo2 = intent.getIntExtra(KEY_SPO2, 0);
                    int pr = intent.getIntExtra(KEY_PR, 0);
                    // PI travels as an int extra and is widened to float for updateVitals.
                    int pi = intent.getIntExtra(KEY_PI, 0);
                    long date = intent.getLongExtra(KEY_DATE, 0);
                    updateVitals(spo2, pr, pi, date);
                    // Math.random() is below 1, so the cast gives 0 to 99, always inside the range
                    // that addWavePoint accepts.
                    int waveValue = (int) (Math.random() * 100);
                    addWavePoint(waveValue);
                } else if (ACTION_CHOOSE_BLUETOOTH_CANCEL.equals(action)) {
                    // Only recorded here; onResume clears it again.
                    chooseBtCancelled = true;
                } else if (ACTION_CHOOSE_BLUETOOTH_DONE.equals(action)) {
                    connectToDevice(intent, SECURE);
                }
            }
        }
    }

    /**
     * The intent must carry extras, since getExtras() is dereferenced directly. mBluetoothAdapter
     * and btConnector must already be set. An open progress dialog is dismissed first, so only one
     * shows, and the new one is indeterminate and cancelable.
     */
    private void connectToDevice(Intent data, boolean secure) {
        String address = data.getExtras().getString(DEVICE_ADDRESS);
        String name = data.getExtras().getString(DEVICE_NAME);
        if (connectDialog != null) {
            if (connectDialog.isShowing()) {
                connectDialog.dismiss();
            }
        }
        connectDialog = ProgressDialog.show(this, "", getString(R.string.connect_to) + name, true, true);
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        btConnector.connect(device, secure);
    }

    /**
     * Only spo2Text is mapped to a timer, and chartTimer must already exist. BlinkTask first runs
     * after 500 ms and then every 1000 ms.
     */
    private void startRefresh(TextView textView) {
        Timer timer = null;
        if (spo2Text == textView) {
            timer = chartTimer;
        }
        assert timer != null;
        timer.schedule(new BlinkTask(this, textView), 500, 1 * 1000);
    }

    /**
     * DialogActivity reads these "title" and "msg" extras and shows them.
     */
    private void showAboutDialog(String title, String msg) {
        Intent intent = new Intent();
        intent.setClass(this, DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", msg);
        startActivity(intent);
    }

    /**
     * Values outside 0..100 are dropped, and so is every point while paused.
     */
    private void addWavePoint(int value) {
        if ((value > 100) || (value < 0) || paused) {
            return;
        }

        // With a value window configured, every windowSize-th point is dropped.
        if (hasWindow) {
            // With windowSize 3, counts 1 and 2 pass, and the third point resets the count to 0
            // and is dropped.
            windowCount++;
            if (windowCount >= windowSize) {
                windowCount = 0;
                return;
            }
        }

        // The index wraps from 300 straight to 1, so it stays in 1..299.
        waveIndex++;
        if (waveIndex >= 300) {
            waveUpdated = !waveUpdated;
            waveIndex = 0;
            waveIndex++;
        }
        // The list first grows to 300 points. After that, each point replaces one old entry, so
        // the size stays at 300, which matches setMaxPointNum.
        if (mWaveList.size() < 300) {
            mWaveList.add(Float.valueOf(value));
        } else {
            // Insert and remove by index on the LinkedList: with waveIndex 5, the value goes in at
            // 4, shifting the old entry there to 5, and that entry is then removed, so slot 4 is
            // replaced.
            mWaveList.add(waveIndex - 1, Float.valueOf(value));
            mWaveList.remove(waveIndex);
        }

        // The chart gets the position where new data meets old, and redraws from the shared list.
        waveChart.setDivideIndex(waveIndex);
        waveChart.invalidate();
    }

    /**
     * The arguments are not used. All three readings show dashes in white until the next valid
     * value arrives.
     */
    private void resetVitals(int spo2, int pr, float pi, long date) {
        spo2Text.setText("- - %");
        prText.setText("- - bpm");
        plText.setText("- - %");
        spo2Text.setTextColor(getResources().getColor(R.color.white));
        prText.setTextColor(getResources().getColor(R.color.white));
        plText.setTextColor(getResources().getColor(R.color.white));
        lastSpo2 = 0;
        lastPr = 0;
    }

    /**
     * Stores nothing without a user, and at most one record per 1000 ms: a record saved at 10000
     * makes 10400 skip and 11000 save. Each record is an empty insert, a query of that row's URI,
     * then an update with the values.
     */
    private void saveRecord(int spo2, int pr, float pi, long date) {
        if (userId == 0) {
            return;
        }

        if (lastSaveTime == 0) {
            lastSaveTime = date;
        } else if (date - lastSaveTime >= 1000) {
            lastSaveTime = date;
        } else {
            return;
        }

        Uri measureUri = getContentResolver().insert(
                LocationContract.MEASURE_URI, null);
        Cursor measureCursor = getContentResolver().query(measureUri, PROJECTION, null, null,
                null);
        if (measureCursor != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("userid", userId);
            contentValues.put("date", date);
            contentValues.put("spo2", spo2);
            contentValues.put("pr", pr);
            contentValues.put("pi", pi);
            try {
                getContentResolver().update(measureUri, contentValues, null, null);
            } catch (NullPointerException ex) {

            } finally {
                measureCursor.close();
            }
        }
    }


    /**
     * Called on every onResume; onStop unregisters it, so the registrations stay paired.
     */
    private void registerBondReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mBluetoothBondReceiver, filter);
    }


    /**
     * Must run after spo2Text is found, as startRefresh schedules the blink on it.
     */
    private void startChartTimer() {
        chartTimer = new Timer();

        startRefresh(spo2Text);
    }


    /**
     * Sets the helper field inherited from BaseActivity to a DataActivityCallback bound to this
     * activity.
     */
    private void initListener() {
        helper = new DataActivityCallback(this);
    }


    /**
     * The screen stays on while this window is visible.
     */
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void prepareUser() {
    }

    /**
     * Needs initBluetooth to have found an adapter, since mBluetoothAdapter is used without a null
     * check.
     */
    final void disableBluetooth() {
        mBluetoothAdapter.disable();
    }

    /**
     * With no adapter, the error is logged and the user is told Bluetooth is needed. Otherwise the
     * adapter is enabled if off, and a one-shot BtStartupTask runs 2000 ms later on its own Timer,
     * giving the enable time to take effect.
     */
    private void initBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            Log.e(TAG, "mBluetoothAdapter = null");
            showBluetoothOffDialog();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }

            Timer timer = new Timer();
            timer.schedule(new BtStartupTask(this), 2000);
        }
    }


    /**
     * Touching outside does not close it; the positive button is handled by BtOffOkListener.
     */
    private void showBluetoothOffDialog() {
        AlertDialog alertDilog = new AlertDialog.Builder(this).create();
        alertDilog.setCanceledOnTouchOutside(false);
        alertDilog.setMessage(this.getResources().getText(R.string.bt_must_open));
        alertDilog.setTitle(R.string.notify);
        alertDilog.setButton(DialogInterface.BUTTON_POSITIVE, this.getResources().getText(R.string.ok), new BtOffOkListener(this));
        alertDilog.show();
    }


    /**
     * The single white line shares mWaveList itself, so the points addWavePoint adds appear on the
     * next invalidate. A 0 to 125 scale leaves headroom above the 0 to 100 wave, and 300 points
     * match the ring size.
     */
    private void initChart() {
        waveChart = (MAChart) findViewById(R.id.machart);
        List<LineData> waveDataList = new ArrayList<LineData>();

        initWaveList();

        LineData waveData = new LineData();
        waveData.setName("MA1");
        waveData.setColor(Color.WHITE);
        waveData.setValues(mWaveList);
        waveDataList.add(waveData);

        List<String> yTitles = new ArrayList<String>();
        yTitles.add("0");
        yTitles.add("50");
        yTitles.add("100");
        List<String> xTitles = new ArrayList<String>();
        xTitles.add(" ");

        // Cancel the chart axis
        waveChart.setAxisXColor(Color.TRANSPARENT);
        waveChart.setAxisYColor(Color.TRANSPARENT);
        waveChart.setBorderColor(Color.TRANSPARENT);
        waveChart.setAxisMarginTop(0);
        waveChart.setAxisMarginLeft(0);
        waveChart.setAxisYTitles(yTitles);
        waveChart.setAxisXTitles(xTitles);
        waveChart.setLongtitudeFontSize(10);
        waveChart.setLongtitudeFontColor(Color.BLACK);
        waveChart.setLatitudeColor(Color.TRANSPARENT);
        waveChart.setLatitudeFontColor(Color.BLACK);
        waveChart.setLongitudeColor(Color.TRANSPARENT);
        waveChart.setMaxValue(125);
        waveChart.setMinValue(0);
        waveChart.setMaxPointNum(300);
        waveChart.setDisplayAxisXTitle(false);
        waveChart.setDisplayAxisYTitle(false);
        waveChart.setDisplayLatitude(true);
        waveChart.setDisplayLongitude(true);
        waveChart.setLineData(waveDataList);
    }

    /**
     * A LinkedList, since addWavePoint inserts and removes by index on every point once the list
     * is full.
     */
    private void initWaveList() {
        mWaveList = new LinkedList<Float>();
    }


    /**
     * Shown before setContentView, so the custom layout replaces the default content. Both buttons
     * get the dialog, so their listeners can dismiss it.
     */
    public void showRestartDiscoveryDialog() {
        final AlertDialog menuDialog = new AlertDialog.Builder(this).create();
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
        Window window = menuDialog.getWindow();
        window.setContentView(R.layout.my_alert_dialog);
        TextView msgTxt = (TextView) window
                .findViewById(R.id.message);
        msgTxt.setText(this.getResources().getText(R.string.restart_bt_discovery));
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new RestartCancelListener(this, menuDialog));
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new RestartOkListener(this, menuDialog));
    }

    /**
     * Uses the same custom layout, with the message resource as its text. Both buttons get the
     * dialog and this activity. onKeyDown shows it for the exit prompt.
     */
    public void showMessageDialog(int message, int title) {
        AlertDialog alerDlg = new AlertDialog.Builder(this).create();
        alerDlg.setCanceledOnTouchOutside(true);
        alerDlg.show();
        Window window = alerDlg.getWindow();
        window.setContentView(R.layout.my_alert_dialog);
        TextView msgTxt = (TextView) window.findViewById(R.id.message);
        msgTxt.setText(this.getResources().getText(message));
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new MessageCancelListener(this, alerDlg));
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new MessageOkListener(this, alerDlg));
    }

    /**
     * Readings are timestamped with the wall clock, so the one-second limit in saveRecord works in
     * real milliseconds.
     */
    @Override
    public void onValidFrame() {
        int spo2 = oximeterReader.getSpo2();
        int pr = oximeterReader.getPulseRate();
        float pi = oximeterReader.getSignalStrength();
        int waveValue = oximeterReader.getPulseWave();
        long now = System.currentTimeMillis();
        updateVitals(spo2, pr, pi, now);
        addWavePoint(waveValue);
    }

    /**
     * The vital signs are left as they are; only the wave keeps moving, and nothing is done while
     * paused.
     */
    @Override
    public void onInvalidFrame() {
        if (!paused) {
            // Each tick hides the empty-signal view that onProbeError shows.
            waveChart.hideEmpty();
            int waveValue = oximeterReader.getPulseWave();
            addWavePoint(waveValue);
        }
    }

    @Override
    public void onProbeError() {
        // These arguments are ignored by resetVitals; the dashes and the empty chart view mark the
        // probe error.
        resetVitals(127, 255, 15.0f, 0);
        waveChart.showEmpty();
    }

    /**
     * A result for request 2000 that is OK opens ChooseBtActivity for request 3000. A result for
     * request 3000 that is OK connects to the device named in its extras. Other results do
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            Log.d(TAG, "onActivityResult INTENT_RESULT_BT SETTING resultCode=" + resultCode);
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent().setClass(this, ChooseBtActivity.class);
                startActivityForResult(intent, 3000);
            }
        }

        if (requestCode == 3000) {
            Log.d(TAG, "onActivityResult INTENT_RESULT_BT SEARCH resultCode=" + resultCode);
            if (resultCode == RESULT_OK) {
                connectToDevice(data, SECURE);
            }
        }
    }

    /**
     * When btReady is set, the search button asks whether to restart discovery; otherwise it opens
     * the device chooser without expecting a result. Each reading row opens its own about dialog.
     */
    @Override
    public void onClick(View view) {
        if (view == searchButton) {
            if (btReady) {
                showRestartDiscoveryDialog();
            } else {
                Intent intent = new Intent().setClass(this, ChooseBtActivity.class);
                startActivity(intent);
            }
        }

        if (view == spo2Row) {
            showAboutDialog(getResources().getString(R.string.about_spo2), getResources().getString(R.string.about_spo2_info));
        }
        if (view == prRow) {
            showAboutDialog(getResources().getString(R.string.about_pr), getResources().getString(R.string.about_pr_info));
        }
        if (view == plRow) {
            showAboutDialog(getResources().getString(R.string.about_pi), getResources().getString(R.string.about_pi_info));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. The text views must exist before startChartTimer blinks spo2Text.
     * handleIntent comes last, as its actions need the adapter, the connector and the wave chart,
     * and it sets userId before prepareUser. waveChart must exist before onResume uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_activity);

        spo2Text = (TextView) findViewById(R.id.tv_spo2);
        prText = (TextView) findViewById(R.id.tv_prbpm);
        plText = (TextView) findViewById(R.id.tv_pl);
        berryImage = (ImageView) findViewById(R.id.berry);
        berryImage.setOnClickListener(this);
        searchButton = (ImageButton) findViewById(R.id.search_bt);
        searchButton.setOnClickListener(this);
        spo2Row = (RelativeLayout) findViewById(R.id.data_spo2);
        spo2Row.setOnClickListener(this);
        prRow = (RelativeLayout) findViewById(R.id.data_pr);
        prRow.setOnClickListener(this);
        plRow = (RelativeLayout) findViewById(R.id.data_pl);
        plRow.setOnClickListener(this);

        initBluetooth();

        // Created after initBluetooth, and before handleIntent, whose ACTION_CHOOSE_BLUETOOTH_DONE
        // path uses it.
        btConnector = new BluetoothConnector(this, uiHandler);
        oximeterReader = new OximeterReader(this);

        initChart();
        keepScreenOn();
        initListener();
        startChartTimer();
        Resources resources = this.getResources();
        // getDimension returns pixels, and any nonzero value turns on the point dropping in
        // addWavePoint.
        windowSize = resources.getDimension(R.dimen.machart_value_window);
        if (windowSize != 0) {
            hasWindow = true;
        }

        // Starts with dashes and zeroed last values before any reading arrives.
        resetVitals(0, 0, 0, 0);
        handleIntent(this.getIntent());
        if (userId != 0) {
            prepareUser();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (btConnector != null) {
            // Stops the connector before System.exit ends the whole process.
            btConnector.stop();
        }
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back and Home show the exit prompt instead of reaching super; all other keys get the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                showMessageDialog(R.string.exit_info, R.string.exit);
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents, such as ACTION_UPDATE or device choices, go to handleIntent. getIntent()
        // still returns the first intent, because setIntent is not called.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only wave points stop while paused; vitals and saving still run through updateVitals.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBondReceiver();
        paused = false;
        waveChart.hideEmpty();
        if (btConnector != null) {
            // State 0 is STATE_NONE, so the connector is restarted only when idle. A remembered
            // device that is neither bonded nor bonding is reconnected with a rebuilt
            // device-choice intent.
            if (btConnector.getState() == 0) {
                btConnector.start();
                if (lastDevice != null) {
                    if ((lastDevice.getBondState() != BluetoothDevice.BOND_BONDED)
                            && (lastDevice.getBondState() != BluetoothDevice.BOND_BONDING)) {
                        Intent data = new Intent();
                        data.putExtra(DEVICE_ADDRESS, lastDevice.getAddress())
                                .putExtra(DEVICE_NAME, lastDevice.getName());
                        connectToDevice(data, SECURE);
                    }
                }
            }
        }
        if (chooseBtCancelled) {
            chooseBtCancelled = false;
        }
    }

    @Override
    protected void onStop() {
        // Matches the registration made in onResume.
        unregisterReceiver(mBluetoothBondReceiver);
        super.onStop();
    }
}
