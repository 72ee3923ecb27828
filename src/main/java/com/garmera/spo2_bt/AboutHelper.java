/*
 * Closes the About screen when asked through the ActivityHelper callback: onFinish finishes the
 * AboutActivity and ignores the code it is given.
 */
package com.garmera.spo2_bt;

class AboutHelper implements ActivityHelper
{
  final AboutActivity activity;
  
  AboutHelper(AboutActivity aboutActivity)
  {
    this.activity = aboutActivity;
  }
  
  @Override
  public void onFinish(int code)
  {
    this.activity.finish();
  }
}
