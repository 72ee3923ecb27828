package com.garmera.spo2_bt;

/**
 * One callback per frame whose header matches, on the thread calling pushSample; the values are
 * available from OximeterReader's getters.
 */
public abstract interface SpO2DataListener
{
  public abstract void onValidFrame();
  
  public abstract void onInvalidFrame();
  
  public abstract void onProbeError();
}
