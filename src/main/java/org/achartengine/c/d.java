/*
 * Extends b with per-scale settings held in arrays whose length is set by the constructor,
 * defaulting to 1. Each scale has four bounds, stored in d, e, f and g, that start at
 * ±Double.MAX_VALUE to mark them unset. A mirror array {d, e, f, g} is kept in map w. The four
 * bound setters always write the field array but update w's mirror only while that bound is still
 * unset. The class overrides A() and w() to combine its own flags, and exposes snapshots of the
 * label keys under synchronization.
 */
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class d extends b {
  /**
   * Per-scale alignments, reset to CENTER for B and LEFT for F by c(int).
   */
  private Paint.Align[] B;
  private Paint.Align[] F;
  private NumberFormat J;
  private String[] b;
  private double[] d;
  private double[] e;
  private double[] f;
  private double[] g;
  private double[] s;
  private double[] t;
  private float u;
  private float v;
  private String a = "";
  private float c = 12;
  private int h = 5;
  private int i = 5;
  private e j = org.achartengine.c.e.HORIZONTAL;
  /**
   * Labels keyed by Double value; a(Double) reads them and L() lists the keys.
   */
  private Map k = new HashMap();
  /**
   * Maps each scale index to its own label HashMap, which c(int) creates.
   */
  private Map l = new LinkedHashMap();
  private boolean m = true;
  private boolean n = true;
  private boolean o = true;
  private boolean p = true;
  private double q = 0;
  private int r = 0;
  /**
   * Maps each scale index to a four-entry range array, replaced by c(int).
   */
  private Map w = new LinkedHashMap();
  private float x = 3;
  private int y = Color.argb(75, 200, 200, 200);
  private Paint.Align A = Paint.Align.CENTER;
  private float C = 0;
  private float D = 0;
  private float E = 2;
  private int G = Color.LTGRAY;
  private int[] H = { Color.LTGRAY };
  private boolean I = true;
  private float K = -1f;
  private double L = 0;
  private double M = 0;
  private int z;

  public d() {
    this(1);
  }

  /**
   * b(z) must run here because every per-scale getter indexes the arrays it allocates.
   */
  public d(int z) {
    this.z = z;
    b(z);
  }

  /**
   * Ignores the base class flag y and is true when either N() or O() is true.
   */
  @Override
  public boolean A() {
    return N() || O();
  }

  public e G() {
    return j;
  }

  public String H() {
    return a;
  }

  public String I() {
    return d(0);
  }

  public float J() {
    return c;
  }

  public int K() {
    return h;
  }

  /**
   * Copies the keys into a new array under the lock. The order follows the HashMap's iteration
   * order.
   */
  public synchronized Double[] L() {
    return (Double[]) k.keySet().toArray(new Double[0]);
  }

  public int M() {
    return i;
  }

  public boolean N() {
    return m;
  }

  public boolean O() {
    return n;
  }

  public boolean P() {
    return o;
  }

  public boolean Q() {
    return p;
  }

  public int R() {
    return r;
  }

  public int S() {
    return y;
  }

  public double[] T() {
    return s;
  }

  public double[] U() {
    return t;
  }

  public float V() {
    return u;
  }

  public float W() {
    return v;
  }

  public boolean X() {
    return o(0);
  }

  public int Y() {
    return G;
  }

  public Paint.Align Z() {
    return A;
  }

  public synchronized String a(Double key) {
    return (String) k.get(key);
  }

  /**
   * series must already have a map from c(int); otherwise the inner get is called on null.
   */
  public synchronized String a(Double key, int series) {
    return (String) ((Map) l.get(series)).get(key);
  }

  /**
   * For a fresh scale 0, a(5, 0) finds f(0) false, so it sets both range[0] and d[0] to 5. A later
   * a(7, 0) sets only d[0] to 7, and w's range keeps 5.
   */
  public void a(double min, int scale) {
    if (!f(scale)) {
      double[] range = (double[]) w.get(scale);
      range[0] = min;
    }
    d[scale] = min;
  }

  /**
   * range needs at least four values, applied in order through a, b, c and d.
   */
  public void a(double[] range, int scale) {
    a(range[0], scale);
    b(range[1], scale);
    c(range[2], scale);
    d(range[3], scale);
  }

  public float aa() {
    return C;
  }

  public float ab() {
    return D;
  }

  public float ac() {
    return E;
  }

  public NumberFormat ad() {
    return J;
  }

  public double ae() {
    return L;
  }

  public double af() {
    return M;
  }

  public int ag() {
    return z;
  }

  public void b(double max, int scale) {
    if (!h(scale)) {
      double[] range = (double[]) w.get(scale);
      range[1] = max;
    }
    e[scale] = max;
  }

  /**
   * Replaces every per-scale array and resets scales 0..length-1 through c(i). Map entries for
   * higher indexes left from an earlier call stay in w and l.
   */
  public void b(int length) {
    b = new String[length];
    B = new Paint.Align[length];
    F = new Paint.Align[length];
    H = new int[length];
    d = new double[length];
    e = new double[length];
    f = new double[length];
    g = new double[length];
    for (int i = 0; i < length; i++) {
      H[i] = Color.LTGRAY;
      c(i);
    }
  }

  public void c(double min, int scale) {
    if (!j(scale)) {
      double[] range = (double[]) w.get(scale);
      range[2] = min;
    }
    f[scale] = min;
  }

  /**
   * i must be below the length given to b(int), because it indexes every array.
   */
  public void c(int i) {
    // unset bounds are marked with +/-Double.MAX_VALUE
    d[i] = Double.MAX_VALUE;
    e[i] = -Double.MAX_VALUE;
    f[i] = Double.MAX_VALUE;
    g[i] = -Double.MAX_VALUE;
    // The new array is built from the sentinels just written, so the scale's w entry starts unset
    // as well.
    double[] range = new double[] { d[i], e[i], f[i], g[i] };
    w.put(i, range);
    b[i] = "";
    l.put(i, new HashMap());
    B[i] = Paint.Align.CENTER;
    F[i] = Paint.Align.LEFT;
  }

  public String d(int i) {
    return b[i];
  }

  public void d(double max, int scale) {
    if (!l(scale)) {
      double[] range = (double[]) w.get(scale);
      range[3] = max;
    }
    g[scale] = max;
  }

  public double e(int scale) {
    return d[scale];
  }

  /**
   * True once a value other than the sentinel has been stored; h, j and l do the same for the
   * other three bounds.
   */
  public boolean f(int scale) {
    return d[scale] != Double.MAX_VALUE;
  }

  public double g(int scale) {
    return e[scale];
  }

  public boolean h(int scale) {
    return e[scale] != -Double.MAX_VALUE;
  }

  public double i(int scale) {
    return f[scale];
  }

  public boolean j(int scale) {
    return f[scale] != Double.MAX_VALUE;
  }

  public double k(int scale) {
    return g[scale];
  }

  public boolean l(int scale) {
    return g[scale] != -Double.MAX_VALUE;
  }

  public synchronized Double[] m(int series) {
    return (Double[]) ((Map) l.get(series)).keySet().toArray(new Double[0]);
  }

  public void n(int r) {
    this.r = r;
  }

  /**
   * True for every index initialized by c(int); X() asks this for scale 0.
   */
  public boolean o(int scale) {
    return w.get(scale) != null;
  }

  public double[] p(int scale) {
    return (double[]) w.get(scale);
  }

  public int q(int index) {
    return H[index];
  }

  public Paint.Align r(int scale) {
    return B[scale];
  }

  public Paint.Align s(int scale) {
    return F[scale];
  }

  /**
   * Ignores the base class flag z and is true when either P() or Q() is true.
   */
  @Override
  public boolean w() {
    return P() || Q();
  }

}
