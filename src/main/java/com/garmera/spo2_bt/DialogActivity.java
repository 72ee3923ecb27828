/*
 * Shows a title and a message taken from the launching intent's "title" and "msg" extras, with one
 * button that closes the screen. It also finishes itself whenever it is paused, so leaving it
 * closes it.
 */
package com.garmera.spo2_bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class DialogActivity extends Activity implements View.OnClickListener {
    private TextView titleText;
    private TextView msgText;
    private TextView btn;

    /**
     * A null intent gives a short toast and closes the screen instead of showing text.
     */
    private void getIntentContent(Intent intent) {
        if (intent == null) {
            Toast.makeText(this, "Need String intent", Toast.LENGTH_SHORT)
                    .show();
            finish();
        } else {
            String msg = intent.getStringExtra("msg");
            String title = intent.getStringExtra("title");
            titleText.setText(title);
            msgText.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        titleText = (TextView) findViewById(R.id.dialog_title);
        msgText = (TextView) findViewById(R.id.dialog_message);
        btn = (TextView) findViewById(R.id.dialog_btn);
        btn.setOnClickListener(this);
        getIntentContent(this.getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means this screen never stays in the back stack once left.
        finish();
    }
}
