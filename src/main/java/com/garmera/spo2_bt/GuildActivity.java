/*
 * Guide screen whose start button is handled by GuildToChooseUserClickListener. Pressing Back
 * records in the "pre" preferences that the guide was seen, then returns to WelcomeActivity and
 * finishes this screen.
 */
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
   * Writes guild=true to "pre". WelcomeActivity reads this flag in onResume and opens the guide
   * again while it is unset. commit writes the change before returning.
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
    // Back marks the guide seen, returns to the welcome screen and closes this one.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The flag is saved before WelcomeActivity starts, so its onResume finds it set and does not
      // send the user straight back here.
      this.setGuildShown();
      this.startActivity(new Intent().setClass(this, WelcomeActivity.class));
      finish();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
}
