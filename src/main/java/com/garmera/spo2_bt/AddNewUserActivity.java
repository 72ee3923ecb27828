/*
 * Form screen for creating a user: a name, a pair of male/female check boxes acting as one choice,
 * and age, height and weight in a collapsible details panel. Pressing save runs validateInput,
 * which leads either to saveUser or to one of two warning dialogs. saveUser inserts an empty row
 * at LocationContract.DATAZ_URI through the content resolver, fills that row with an update on the
 * returned URI, and then confirms with a dialog. All three dialogs share the my_alert_dialog
 * layout and pass their buttons to separate listener classes.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmera.spo2_bt.db.LocationContract;

public class AddNewUserActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Projection used only to confirm that the freshly inserted row can be queried; the cursor's
	 * values are never read.
	 */
	private static final String[] USER_COLUMNS = {
			"_id",
			"username",
			"sex",
			"age",
			"height",
			"weight" };

	/**
	 * Row URI returned by the insert; the later update writes to this same row.
	 */
	private Uri userUri;
	private Cursor userCursor;
	private LinearLayout detailPart;
	private CheckBox maleCheck, femaleCheck;
	private EditText nameEdit, ageEdit, heightEdit, weightEdit;
	private TextView detailsButton, saveButton;

	/**
	 * Returns 0 when every field is filled and 1 when the trimmed name is empty; the name is
	 * checked first, so it wins. Returns 2 when any of age, height or weight is blank after
	 * trimming.
	 */
	private int validateInput() {
		if (nameEdit.getText().toString().trim().isEmpty()) {
			// 用户名为空
			return 1;
		}
		if (ageEdit.getText().toString().trim().isEmpty()
				|| heightEdit.getText().toString().trim().isEmpty()
				|| weightEdit.getText().toString().trim().isEmpty()) {
			//年龄，身高，体重其中一个为空
			return 2;
		}
		return 0;
	}

	/**
	 * An unchecked female box stores sex as 0 and a checked one as 1. Blank numeric fields default
	 * to 0, which is what lets the info-empty dialog's OK button save an incomplete user. The name
	 * is stored untrimmed, exactly as typed.
	 */
	final void saveUser() {
		String nameText = this.nameEdit.getText().toString();
		int sexInt = 0;
		if (this.femaleCheck.isChecked()) {
			sexInt = 1;
		}

		int ageInt = 0;
		if (this.ageEdit.getText().length() != 0) {
			ageInt = Integer.valueOf(this.ageEdit.getText().toString())
					.intValue();
		}
		int heightInt = 0;
		if (this.heightEdit.getText().length() != 0) {
			heightInt = Integer.valueOf(this.heightEdit.getText().toString())
					.intValue();
		}
		int weightInt = 0;
		if (this.weightEdit.getText().length() != 0) {
			weightInt = Integer.valueOf(this.weightEdit.getText().toString())
					.intValue();
		}
		// 将新的一行添加到用户表中
		userUri = getContentResolver().insert(LocationContract.DATAZ_URI, null);
		// Querying the new row URI checks that the insert produced a readable row; if the cursor
		// is null, nothing is written and no dialog appears.
		userCursor = getContentResolver().query(userUri, USER_COLUMNS, null, null, null);

		if (userCursor != null) {
			ContentValues values = new ContentValues();
			values.put("username", nameText);
			values.put("sex", sexInt);
			values.put("age", ageInt);
			values.put("height", heightInt);
			values.put("weight", weightInt);
			// A NullPointerException from the update or the dialog is only logged, and the finally
			// block closes the cursor in every case.
			try {
				// 编辑记录
				getContentResolver().update(userUri, values, null, null);
				showSaveDoneDialog();
			} catch (NullPointerException e) {
				Log.e("AddNewUserActivity", e.getMessage());
			} finally {
				userCursor.close();
			}
		}
	}

	/**
	 * Warns that age, height or weight is missing. OK saves anyway with those fields stored as 0,
	 * and cancel goes to CancelClickListener along with the dialog.
	 */
	public void showUserInfoEmptyDialog() {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(false);
		// show() runs before setContentView on the window, because showing an AlertDialog installs
		// its default layout and would replace a layout set earlier.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.my_alert_dialog);
		TextView message = (TextView) window.findViewById(R.id.message);
		message.setText(getResources().getText(R.string.user_info_empty));

		// 为确定按钮添加事件,执行保存操作
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveUser();
			}
		});

		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new CancelClickListener(this, dlg));
	}

	/**
	 * Shown when the name is blank; the cancel button is hidden, so OK, handled by
	 * NameEmptyListener, is the only button.
	 */
	public void showUserNameEmptyDialog() {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.my_alert_dialog);
		TextView message = (TextView) window.findViewById(R.id.message);
		message.setText(getResources().getText(R.string.user_name_empty));
		
		//去处取消按钮
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setVisibility(View.GONE);

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new NameEmptyListener(this, dlg));
	}

	/**
	 * Confirmation shown after a successful update, with a single OK button handled by
	 * SaveDoneListener.
	 */
	public void showSaveDoneDialog() {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.my_alert_dialog);
		TextView message = (TextView) window.findViewById(R.id.message);
		message.setText(getResources().getText(R.string.save_done));
		
		//去处取消按钮
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setVisibility(View.GONE);

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new SaveDoneListener(this, dlg));
	}

	@Override
	public void onClick(View v) {
		if (v == this.detailsButton) {
			// Toggles the details panel, which onCreate starts hidden.
			if (detailPart.getVisibility() == View.GONE) {
				detailPart.setVisibility(View.VISIBLE);
			} else {
				detailPart.setVisibility(View.GONE);
			}
		}
		if (v == this.saveButton) {
			int validate = validateInput();
			if (validate == 0) {
				saveUser();
			} else if (validate == 1) {
				//用户名为空
				showUserNameEmptyDialog();
			} else if (validate == 2) {
				showUserInfoEmptyDialog();
			}
		}
		// Clicking one sex box clears the other, so at most one is checked. Both can still be
		// unchecked, which saveUser stores as 0.
		if (v == femaleCheck) {
			this.maleCheck.setChecked(false);
		}
		if (v == maleCheck) {
			this.femaleCheck.setChecked(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_user_activity);
		// 查找详情按钮
		detailsButton = (TextView) findViewById(R.id.details);
		detailsButton.setOnClickListener(this);
		// 查找保存按钮
		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		// 详情框LinearLayout
		detailPart = (LinearLayout) findViewById(R.id.detail_part);
		// The panel starts collapsed, so age, height and weight stay hidden until details is
		// pressed, yet validateInput still requires them.
		detailPart.setVisibility(View.GONE);
		nameEdit = (EditText) findViewById(R.id.et_name);
		maleCheck = (CheckBox) findViewById(R.id.check_male);
		maleCheck.setOnClickListener(this);
		femaleCheck = (CheckBox) findViewById(R.id.check_female);
		femaleCheck.setOnClickListener(this);
		ageEdit = (EditText) findViewById(R.id.et_age);
		// Digit keyboards for the three fields that saveUser parses with Integer.valueOf.
		ageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		heightEdit = (EditText) findViewById(R.id.et_height);
		heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		weightEdit = (EditText) findViewById(R.id.et_weight);
		weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
}
