package com.garmera.spo2_bt;

import android.app.Application;

public class MyApplication extends Application
{
  /**
   * One lock per process; code synchronizing through getLock() shares this monitor.
   */
  public Object lock = new Object();

  public Object getLock()
  {
    return lock;
  }
}
