/*
 * Receives one callback from OximeterReader for each frame whose header passes.
 */
package com.garmera.spo2_bt;

public interface SpO2DataListener
{
  void onValidFrame();
  
  void onInvalidFrame();
  
  void onProbeError();
}
