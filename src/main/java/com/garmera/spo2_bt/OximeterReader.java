/*
 * Decodes a pulse oximeter byte stream into readings. Each incoming byte shifts into a five-byte
 * window. When the window has a frame header, the fields are unpacked and the listener is told
 * whether the frame is valid, shows a probe error, or is otherwise invalid. setBuffer feeds a
 * received buffer through pushSample one byte at a time. The getters return values from the last
 * frame whose header passed, and those values stay until the next such frame.
 */
package com.garmera.spo2_bt;

// 从蓝牙收到的字节流中按 5 字节一帧解析血氧数据

public class OximeterReader
{
  private int spo2;      // range: 35 ~ 100
  private int pulseRate; // range: 25 ~ 250
  private int pulseWave; // range: 0 ~ 100
  private int signal;    // range: 0 ~ 8
  
  private int searchTimeLong;
  private int spo2Low;
  private int probeError;
  private int searchPulse;
  private int perfusionIndex;
  
  private byte packet0;
  private byte packet1;
  private byte packet2;
  private byte packet3;
  private byte packet4;
  
  private byte[] rawBuffer;
  private int rawLength;
  
  /**
   * Maps the 4-bit signal field through a fixed table. The field can hold 9 to 15, and those
   * values fall to the default of 0.
   */
  private float decodeSignalLevel(int value) {
    switch (value) {
    case 0:
      return 0.1F; // 0.1
    case 1:
      return 0.2F; // 0.2
    case 2:
      return 0.4F; // 0.4
    case 3:
      return 0.7F; // 0.7
    case 4:
      return 1.4F; // 1.4
    case 5:
      return 2.7F; // 2.7
    case 6:
      return 5.3F; // 5.3
    case 7:
      return 10.3F; // 10.3
    case 8:
      return 20.0F; // 20
    default:
      return 0.0f;
    }
  }

  /**
   * Only the first rawLength bytes are fed, so stale bytes beyond them in a reused array are
   * ignored.
   */
  private void decodeBuffer() {
    for (int i = 0; i < this.rawLength; ++i) {
      this.pushSample(this.rawBuffer[i]);
    }
  }
  
  /**
   * A frame is valid only when all three status flags are clear and every checked value is inside
   * its range. signal and spo2Low are not checked here.
   */
  private boolean isValidFrame() {
    return (searchTimeLong == 0 && probeError == 0 && searchPulse == 0
        && (pulseWave >= 0 && pulseWave <= 100) && (pulseRate >= 25 && pulseRate <= 250)
        && (spo2 >= 35 && spo2 <= 100) && (perfusionIndex >= 0 && perfusionIndex <= 20));
  }
  
  private void parseFrame() {
    this.signal = (packet0 & 0xf);
    this.searchTimeLong = ((packet0 & 0x10) == 16 ? 1 : 0);
    this.spo2Low = ((packet0 & 0x20) == 32 ? 1 : 0);
    this.pulseWave = (packet1 & 0x7f);
    this.perfusionIndex = (packet2 & 0xf);
    this.probeError = ((packet2 & 0x10) == 16 ? 1 : 0);
    this.searchPulse = ((packet2 & 0x20) == 32 ? 1 : 0);
    // Bit 6 of the third byte becomes bit 7 of the rate, and the fourth byte gives bits 0 to 6.
    // For example, packet2 0x40 with packet3 0x14 gives 0x94, a negative byte, and toUnsigned
    // turns it into 148.
    this.pulseRate = toUnsigned((byte)(((packet2 & 0x40) << 1) | packet3));
    this.spo2 = (packet4 & 0x7f);
  }
  
  private void notifyInvalidFrame()
  {
    if (this.frameListener != null) {
      this.frameListener.onInvalidFrame();
    }
  }
  
  private void notifyValidFrame()
  {
    if (this.frameListener != null) {
      this.frameListener.onValidFrame();
    }
  }
  
  private void notifyProbeError()
  {
    if (this.frameListener != null) {
      this.frameListener.onProbeError();
    }
  }
  
  /**
   * Only the oldest byte may have its top bit set. In a stream where only frame-start bytes carry
   * that bit, this passes once per five bytes, when the window is aligned.
   */
  private boolean isHeaderValid()
  {
    return ((packet0 & 0x80) == 128 && (packet1 & 0x80) == 0
        && (packet2 & 0x80) == 0 && (packet3 & 0x80) == 0 && (packet4 & 0x80) == 0);
  }
  
  // ================ APIs ==================//
  
  public SpO2DataListener frameListener;
  
  public OximeterReader(SpO2DataListener listener)
  {
    this.frameListener = listener;
  }

  public int getSpo2() {
    return spo2;
  }
  
  /**
   * Until five bytes have arrived, the older slots still hold their default 0. A zero packet0
   * fails the header check, so no frame is parsed early.
   */
  public void pushSample(byte data) {
    packet0 = packet1;
    packet1 = packet2;
    packet2 = packet3;
    packet3 = packet4;
    packet4 = data;
    
    if (isHeaderValid()) {
      parseFrame();
      // A set probe-error flag always makes isValidFrame fail, so such frames reach onProbeError
      // and never onValidFrame.
      if (isValidFrame())
        notifyValidFrame();
      else if (probeError == 1)
        notifyProbeError();
      else
        notifyInvalidFrame();
    }
  }

  /**
   * Keeps the array reference and decodes it at once. The window carries over between calls, so a
   * frame split across two buffers is still found.
   */
  public void setBuffer(byte[] raw_buffer, int raw_length) {
    this.rawBuffer = raw_buffer;
    this.rawLength = raw_length;
    decodeBuffer();
  }

  public int getPulseRate() {
    return pulseRate;
  }
  
  /**
   * Masks to 0 to 255. For example, (byte) 0x94, which is -108, gives 148.
   */
  public int toUnsigned(byte value)
  {
    return value & 0xFF;
  }
  
  public int getPulseWave()
  {
    return pulseWave;
  }
  
  public float getSignalStrength()
  {
    return decodeSignalLevel(signal);
  }

  @Override
  public String toString() {
    return "mSpo2=" + spo2 + ",mRealPulseRate=" + pulseRate + ",mPulseWave=" + pulseWave + ",mPI=" 
        + perfusionIndex + ",mSignal=" + signal + ",mSearchTimeLong=" + searchTimeLong + ",mSpo2Low="
        + spo2Low + ",mProbeError=" + probeError + ",mSearchPulse=" + searchPulse;
  }
}
