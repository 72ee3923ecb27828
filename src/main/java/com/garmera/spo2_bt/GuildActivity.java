package com.garmera.spo2_bt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

public class GuildActivity extends BaseActivity
{
  /**
   * Sets the "guild" flag that WelcomeActivity checks, so the guide is not shown again; commit
   * writes it synchronously.
   */
  final void setGuildShown() {
    SharedPreferences.Editor prefEditor = this.getSharedPreferences("pre", Context.MODE_PRIVATE)
                                                .edit();
    prefEditor.putBoolean("guild", true);
    prefEditor.commit();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.guild_activity);
    ((Button) this.findViewById(R.id.guild_start)).setOnClickListener(new GuildToChooseUserClickListener(this));
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // Key code 4 is KEYCODE_BACK: mark the guide seen, return to the welcome screen and close this
    // one.
    if (keyCode == 4) {
      this.setGuildShown();
      this.startActivity(new Intent().setClass(this, WelcomeActivity.class));
      GuildActivity.this.finish();
      result = false;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
