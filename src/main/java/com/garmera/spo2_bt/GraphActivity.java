package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmera.spo2_bt.db.DBMonitorService;
import com.garmera.spo2_bt.db.LocationContract;
import com.garmera.spo2_bt.widget.LineChart;
import com.garmera.spo2_bt.widget.LoadDataCallback;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 历史曲线activity
 */
public class GraphActivity extends BaseActivity implements Handler.Callback,
                                                            View.OnClickListener,
                                                            LoadDataCallback
{
  private LineChart chart;
  
  private TextView spo2TextView, prTextView, monthTextView;
  
  // 导出数据的按钮
  private Button exportButton;
  
  // 当前用户的id
  private long currentUserId = 0;
  
  // 游标对象，进行用户数据查询
  private Cursor pageCursor;
  
  // 导出数据的数据游标
  private Cursor exportCursor;
  
  // 翻看历史数据的 pri_hour 和 next_hour 按钮
  ImageView priHourButton, nextHourButton;
  
  // 用于传递一次翻页的历史数据
  ArrayList pageData = new ArrayList();
  
  private ProgressDialog progressDialog = null;
  
  /**
   * Projection shared by the paged query and the export query; loadPoint reads only spo2, pr and
   * date from it.
   */
  private static final String[] COLUMN_NAMES = { "_id", "userid", "date",
      "spo2", "pr", "pi" };
  
  // 导出目录
  String exportDir;
  
  // 处理更新ui的异步
  Handler handler;
  
  // 一次翻页的数据添加的到对应位置的 list 中
  private void loadPoint(int i) {
    // Copies the current row into slot i, so pageData must already hold 100 entries (see
    // resetPageData). Values are boxed as Long to match the zero placeholders. Any read failure
    // leaves slot i unchanged.
    try {
      int spo2_index = pageCursor.getColumnIndex("spo2"); // 获取字段值在数据库中的列号
      
      int pr_index = pageCursor.getColumnIndex("pr"); // 获取字段值在数据库中的列号
      
      int date_index = pageCursor.getColumnIndex("date"); // 获取字段值在数据库中的列号
      
      int spo2 = pageCursor.getInt(spo2_index);
      
      int pr = pageCursor.getInt(pr_index);
      
      long date = pageCursor.getLong(date_index);
      
      Map map = new HashMap();
      
      map.put("spo2", (long) spo2);
      
      map.put("pr", (long) pr);
      
      map.put("date", date);
      
      pageData.set(i, map);
    }
    catch (Exception e) {
    }
  }
  
  private void initListener() {
    // Assigns the helper field inherited from BaseActivity.
    this.helper = new GraphFinishListener(this);
  }
  
  private void showAlert(int messageId) {
    // Close the export progress first so the alert is not left behind it.
    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();
    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.setCanceledOnTouchOutside(false);
    // The custom layout is set after show(), once the dialog window exists, so it replaces the
    // built-in content.
    alertDialog.show();
    Window window = alertDialog.getWindow();
    window.setContentView(R.layout.my_alert_dialog);
    TextView message = (TextView) window.findViewById(R.id.message);
    message.setText(getResources().getText(messageId));
    Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
    // Only OK is offered; with outside touches disabled it is the one way to close the alert.
    btnCancel.setVisibility(View.GONE);
    Button btnOk = (Button) window.findViewById(R.id.btn_ok);
    btnOk.setOnClickListener(new DismissDialogClickListener(this, alertDialog));
  }
  
  // 查询当前用户的全部数据，按日期降序排列
  private void queryNewestPage() {
    // Newest first, so row 0 is the latest reading. An empty result leaves the cursor before the
    // first row.
    String where = "userid=" + currentUserId;
    pageCursor = managedQuery(LocationContract.MEASURE_URI, COLUMN_NAMES,
        where, null, "date" + " DESC");
    if (pageCursor.getCount() != 0) pageCursor.moveToFirst();
  }
  
  // 按照翻过 100组为单位，也就是一页为单位，分为前一页和后一页
  private void scrollPage(boolean next) {
    // Like the swipes, paging leaves the cursor on the first row of the shown page, and iPos
    // reads it as the end of that page, 100 rows on. Toward newer data the new start is then 200
    // rows back from iPos: a page starting at row 250 reads as 350 and goes to rows 150..249.
    boolean bFind = true;
    if (next) {
      // 先处理下一页，也就是往新数据方向
      int iPos = pageCursor.getPosition() + 100;
      // Up to 100 means the newest page is already shown, or there are no rows.
      if (iPos <= 100) {
        bFind = false;
      } else if (iPos <= 200) {
        pageCursor.moveToFirst();
      } else {
        pageCursor.moveToPosition(iPos - 200);
      }
    } else {
      int iPos = pageCursor.getPosition() + 100;
      int iCount = pageCursor.getCount();
      // Toward older data iPos is the start of the next page. When fewer than 100 rows remain,
      // the last 100 are shown instead: 250 rows with iPos 200 shows rows 150..249.
      // With under 100 rows in total everything already fits on one page.
      if (pageCursor.isAfterLast()) {
        bFind = false;
      } else if (iPos == iCount) {
        bFind = false;
      } else if ((iPos + 100) >= iCount) // 如果全部的数据 < 100, 那么就 nothing，否则 指向最后100组数据
      {
        if (iCount < 100) {
          if (iCount - 100 < 0) {
            pageCursor.moveToFirst();
            bFind = false;
          } else pageCursor.moveToPosition(iCount - 100);
        } else
        {
          pageCursor.moveToPosition(iCount - 100);
        }
      } else {
        pageCursor.moveToPosition(iPos);
      }
    }
    // Nothing to page to; the chart keeps its current data.
    if (bFind == false) {
      Log.d("AAAA", "bFind == false");
      Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
    } else {
      resetPageData();
      // Loads up to 100 rows and stops at the end, then moves back to the start of the shown page.
      for (int i = 0; i < 100; i++) {
        if (pageCursor.isAfterLast()) break;
        loadPoint(i);
        pageCursor.moveToNext();
      }
      pageCursor.moveToPosition(pageCursor.getPosition() - 100); // 下一次滑动从正确的位置开始
      // 加载100组显示值
      chart.setFullData(pageData);
    }
  }
  
  /**
   * Fills 100 zero placeholders; slots beyond the available rows stay at zero on the chart.
   */
  private void resetPageData() {
    pageData.clear();
    for (int i = 0; i < 100; i++) {
      Map map = new HashMap();
      map.put("spo2", 0L);
      map.put("pr", 0L);
      map.put("date", 0L);
      pageData.add(map);
    }
  }
  
  /**
   * Shows the newest 100 rows or fewer. The loop stops on the last row so the cursor never moves
   * past the end.
   */
  private void loadLatestPage() {
    // 重置数组
    // 也就是把最近的一个页拉过来的,从最新的数据值往旧的数据方向
    if (pageCursor != null) {
      resetPageData();
      if (pageCursor.getCount() != 0) {
        for (int i = 0; i < 100; i++) {
          loadPoint(i);
          if (pageCursor.isLast()) // 已到最后一行
          {
            break;
          }
          pageCursor.moveToNext();
          
        }
        // Back to row 0, the start of the shown page, which scrollPage(true) and loadNewerPage
        // read as already at the newest page.
        pageCursor.moveToFirst();
        // 加载100组显示值
        chart.setFullData(pageData);
      }
    }
  }
  
  // 为了向旧的数据翻页设置的函数
  private void loadOlderPage() {
    // Slides one row toward older data: at position 10 with 500 rows it shows rows 11..110 and
    // leaves the cursor at 11.
    int i = 0;
    if (pageCursor != null) {
      int iPos = pageCursor.getPosition();
      // The shown window already ends at the last row.
      if (pageCursor.getCount() - iPos == 100)
      {
        Log.d("meauserData", "The End");
      } else {
        if ((pageCursor.getCount() - iPos - 100) >= 1) {
          // 这个是在 max position 指向以内的滑动
          Log.d("meauserData", "Load whole new Old data page");
          pageCursor.moveToPosition(iPos + 1);
          for (i = 0; i < 100; i++) {
            loadPoint(i);
            pageCursor.moveToNext();
          }
          // Moves back over the 100 rows just read, so the cursor marks the new window start.
          pageCursor.moveToPosition(pageCursor.getPosition() - 100); // 下一次滑动从正确的位置开始
        } else {
          // 只显示剩余的部分，有 1-99 点
          Log.d("meauserData", "Load part new Old data page");
          int iDis = pageCursor.getCount() - iPos - 100;
          if (iDis < 0) return;
          pageCursor.moveToPosition(iPos + iDis);
          for (i = 0; i < 100; i++) {
            loadPoint(i);
            pageCursor.moveToNext();
          }
          pageCursor.moveToPosition(pageCursor.getPosition() - 100); // 下一次滑动从正确的位置开始
        }
        // 加载100组显示值
        chart.setFullData(pageData);
      }
    }
  }
  
  // 为了向新的数据翻页设置的函数
  private void loadNewerPage() {
    // Slides one row toward newer data: at position 10 it shows rows 9..108 and leaves the cursor
    // at 9.
    int i = 0;
    if (pageCursor != null) {
      int iPos = pageCursor.getPosition();
      // Row 0 is the newest record, so there is nothing newer.
      if (iPos <= 0)
      {
        // 已到最新的数据
        Log.d("meauserData", "The Head");
      } else {
        if (iPos >= 1) // 这个是在 max position 指向以内的滑动
        {
          Log.d("meauserData", "Load whole new New data page");
          pageCursor.moveToPosition(iPos - 1);
          for (i = 0; i < 100; i++) {
            loadPoint(i);
            pageCursor.moveToNext();
          }
          pageCursor.moveToPosition(pageCursor.getPosition() - 100); // 下一次滑动从正确的位置开始
        } else {
          // 只显示剩余的部分，有 1-99 点
          Log.d("meauserData", "Load part new New data page");
          int iDis = 100 - iPos;
          pageCursor.moveToFirst();
          for (i = 0; i < 100; i++) {
            loadPoint(i);
            pageCursor.moveToNext();
          }
          pageCursor.moveToFirst(); // 下一次滑动从正确的位置开始
        }
        // 加载100组显示值
        chart.setFullData(pageData);
      }
    }
  }
  
  // 获取当前用户
  private void loadCurrentUser() {
    // 获取偏好设置来获取最新登录用户的id
    
    SharedPreferences settings = getSharedPreferences("pre",
        Context.MODE_PRIVATE); // 获取sharedpreferences
    // Defaults to 0 when no user id is stored; the queries then select userid 0.
    currentUserId = settings.getLong("current_id", 0); // 查询出当前用户的id
  }
  
  /**
   * Indeterminate and cancelable; any dialog still open is closed first so only one is shown.
   */
  final void showExportProgress() {
    if (this.progressDialog != null && this.progressDialog.isShowing())
      this.progressDialog.dismiss();
    this.progressDialog = ProgressDialog.show(this, "",
        getString(R.string.exporting), true, true);
  }
  
  final void hideExportProgress() {
    if (this.progressDialog != null && this.progressDialog.isShowing())
      this.progressDialog.dismiss();
  }
  
  private String getCurrentName() {
    return getSharedPreferences("pre", Context.MODE_PRIVATE)
        .getString("current_name", "");
  }
  
  private String getTimestampText() {
    return DateFormatter.formatCompactDate(System.currentTimeMillis());
  }
  
  /**
   * Name, underscore, compact timestamp: an empty name gives "_<timestamp>.csv". The timestamp is
   * taken anew at each call.
   */
  final String buildExportFileName() {
    return getCurrentName() + "_" + getTimestampText() + ".csv";
  }
  
  // 按日期升序查询当前用户的全部记录，用于导出
  private void queryAscending() {
    // Oldest first, the row order written to the CSV. The cursor is moved to row 0 so the writer
    // starts from the first record.
    String where = "userid=" + currentUserId;
    exportCursor = managedQuery(LocationContract.MEASURE_URI, COLUMN_NAMES,
        where, null, "date" + " ASC");
    if (exportCursor.getCount() != 0) {
      exportCursor.moveToFirst(); // 为完成从 DB 到 CSV 的导出, 将游标对象移到第一行
    }
  }
  
  /**
   * Rebuilds the path from exportDir and a freshly built file name, then offers the file to any
   * app that accepts ACTION_SEND.
   */
  private void shareExportedFile() {
    String newFileName = (this.exportDir + "/" + buildExportFileName());
    File file = new File(newFileName);
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.putExtra("subject", file.getName()); // 主题
    intent.putExtra("body", "ExportData"); // 正文
    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    intent.setType("application/octet-stream");
    startActivity(intent);
  }
  
  /**
   * View.post queues both runnables on the UI thread, after the current layout pass, so the
   * containers have their sizes.
   */
  public void expandTouchAreas() {
    LinearLayout pri_hour_layout = (LinearLayout) findViewById(R.id.container_pri_hour);
    pri_hour_layout.post(new TouchAreaRightExpander(this, pri_hour_layout));
    LinearLayout next_hour_layout = (LinearLayout) findViewById(R.id.container_next_hour);
    next_hour_layout.post(new TouchAreaLeftExpander(this, next_hour_layout));
  }
  
  // 信息处理 Handler
  @Override
  public boolean handleMessage(Message msg) {
    // UI control Handle
    switch (msg.what) {
    // 10 means the CSV was written: close the progress dialog, then share. 11 shows the database
    // failure alert, 12 the failure text it carries.
    case 10:
      // CSV file create OK, then share the file
      if (progressDialog != null && progressDialog.isShowing())
        progressDialog.dismiss();
      shareExportedFile();
      break;
    case 11:
      showAlert(R.string.export_csv_fail_db);
      break;
    case 12:
      Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
    // Returning false lets the Handler's own handleMessage run too; the plain Handler built in
    // onCreate does nothing with it.
    return false;
  }
  
  /**
   * Runs the query, the CSV writer and the file close on the calling thread. An IOException from
   * opening or closing the file posts message 12 with the storage error text.
   */
  public void exportCsv(File csvFile) {
    // Get CSV Data from DB start
    try {
      this.queryAscending(); // 查询当前用户的全部记录
      FileWriter fw = new FileWriter(csvFile);
      Log.d("ExportCSV", ("file:" + csvFile.getAbsolutePath()));
      (new com.garmera.spo2_bt.csv.CsvExportThread(this, this.exportCursor, fw, this.handler)).run();
      fw.close();
    }
    catch (IOException e) {
      handler.obtainMessage(12, getResources().getString(R.string.export_csv_fail_sd))
             .sendToTarget();
    }
  }
  
  // 按钮的点击实现
  // export_data : 导出数据, 历史 100 笔数据向前向后的滑动
  @Override
  public void onClick(View v) {
    // The progress dialog is shown before the worker starts, so message 10 always finds a dialog
    // to close.
    if (v == exportButton) {
      showExportProgress();
      (new CsvExportThread(this, handler)).start(); // 开启 另一线程导出数据库数据并产生csv文件
      Intent intent = new Intent();
      intent.setClass(this, DBMonitorService.class);
      startService(intent);
    }
    // 查看更早的数据
    if (v == priHourButton) scrollPage(false);
    // 查看更新的数据
    if (v == nextHourButton) scrollPage(true);
  }
  
  /**
   * Order matters: the user id is loaded before the query, and the chart is found before
   * loadLatestPage draws into it. The handler is created before any click can start an export.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.graph_activity);
    
    // 准备好画图的位置
    this.chart = (LineChart) findViewById(R.id.chart);
    // 实例化导出数据按钮，绑定事件
    this.exportButton = (Button) findViewById(R.id.btn_export);
    this.exportButton.setOnClickListener(this);
    
    // 实例化上一小时按钮，绑定事件
    this.priHourButton = (ImageView) findViewById(R.id.pri_hour);
    this.priHourButton.setOnClickListener(this);
    
    // 实例化下一小时按钮，绑定事件
    this.nextHourButton = (ImageView) findViewById(R.id.next_hour);
    this.nextHourButton.setOnClickListener(this);
    
    this.expandTouchAreas();
    this.spo2TextView = ((TextView) findViewById(R.id.tv_spo2));
    this.prTextView = ((TextView) findViewById(R.id.tv_pr));
    this.monthTextView = ((TextView) findViewById(R.id.tv_month));
    this.loadCurrentUser();
    
    // first: query and reset cursor, 然后，画图
    queryNewestPage(); // 准备游标对象，选取用户数据，并且以日期降序排列
    loadLatestPage(); // 绘制便于浏览的历史血氧点图
    this.chart.setLoadDataCallback(this);
    this.chart.setRange(this.getResources().getDimension(R.dimen.linechart_title_text_size),
                        this.getResources().getDimension(R.dimen.linechart_level_text_size),
                        this.getResources().getDimension(R.dimen.linechart_value_text_size));
    this.chart.setLineWidth(20.0F);
    this.chart.setDateTextView(this.monthTextView);
    this.chart.setValueViews(this.spo2TextView, this.prTextView);
    this.initListener();
    this.handler = new Handler(this);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the cursors this activity opened for paging and export.
    if (pageCursor != null) pageCursor.close();
    if (exportCursor != null) exportCursor.close();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
  }
  
  /**
   * Chart callback: true slides one row toward older data, false one row toward newer.
   */
  @Override
  public void onLoadData(boolean isOld) {
    if (isOld) loadOlderPage();
    else loadNewerPage();
  }
}
