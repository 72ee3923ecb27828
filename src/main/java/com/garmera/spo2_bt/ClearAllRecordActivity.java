/*
 * Lets the user delete every stored measurement of the current user. The user id comes from the
 * private preferences file "pre" under "current_id". A delete on the measurement content URI
 * removes that user's rows, and a one-button dialog then confirms it, with its OK button handled
 * by ClearAllDialogListener. The cancel button just closes the activity, and the window dims
 * whatever lies behind it.
 */
package com.garmera.spo2_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garmera.spo2_bt.db.LocationContract;

public class ClearAllRecordActivity extends Activity implements View.OnClickListener {
    static private final String[] PROJECTION = new String[] { 
        "_id", "userid", "date", 
        "spo2", "pr", "pi"
    };
    private Button allButton;
    private Button cancelButton;
    private ProgressDialog progressDialog = null;

    /**
     * A missing "current_id" defaults to 0, which passes the non-negative check, so the rows with
     * userid 0 are then deleted. A negative id skips both the delete and the result dialog.
     */
    private void deleteCurrentUserRecords() {
        SharedPreferences sp = this.getSharedPreferences("pre",
                Activity.MODE_PRIVATE);
        Long currentUserId = sp.getLong("current_id",
                0L);
        if (currentUserId >= 0) {
            // The id is a long, so the concatenated where clause holds only digits and an optional
            // sign, and it matches every row of that user.
            String where = "userid=" + currentUserId;
            getContentResolver().delete(
                    LocationContract.MEASURE_URI, where, null);
            showResultDialog(R.string.done);
        }
    }

    /**
     * show() must come before getWindow().setContentView, so that the custom layout replaces the
     * default dialog content. The cancel button is hidden so only OK remains, and its listener
     * gets both the activity and the dialog.
     */
    private void showResultDialog(int resId) {
        AlertDialog alerDlg = new AlertDialog.Builder(this).create();
        alerDlg.setCanceledOnTouchOutside(false);
        alerDlg.show();
        Window window = alerDlg.getWindow();
        window.setContentView(R.layout.my_alert_dialog);
        TextView msgTxt = (TextView) window.findViewById(R.id.message);
        msgTxt.setText(this.getResources().getText(resId));
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        cancelBtn.setVisibility(View.GONE);
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new ClearAllDialogListener(this, alerDlg));
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent, but a view can only equal one of the buttons.
        if (allButton == view) {
            deleteCurrentUserRecords();
        }

        if (cancelButton == view) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dims the activity underneath, so this screen reads as a dialog over it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setContentView(R.layout.clear_all_record_activity);

        allButton = (Button) findViewById(R.id.btn_all);
        allButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
