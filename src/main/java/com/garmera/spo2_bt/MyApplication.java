package com.garmera.spo2_bt;

import android.app.Application;

public class MyApplication extends Application
{
  /**
   * One lock per process; code synchronizing through getLock() shares this monitor.
   */
  public Object lock = new Object();

  /**
   * Set under the lock when a cleanup has finished, so a thread that waits for it also sees one
   * that finished before the wait began. A new export clears it.
   */
  public boolean cleanupDone = false;

  public Object getLock()
  {
    return lock;
  }
}
