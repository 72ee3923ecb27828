/*
 * A Serializable holder of preset values, exposed through one-letter getters. The only mutator in
 * it is a(float), which changes x. D copies x when the object is built, so a later a(float)
 * changes u() but not v(). The list t is read element by element as type c and counted by c().
 */
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Typeface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class b implements Serializable {

  private static final Typeface c = Typeface.create(Typeface.SERIF, Typeface.NORMAL);

  /**
   * G, f, g and h have no initializer, so they start at false, null and 0.
   */
  private boolean G;

  private Typeface f;

  private int g;

  private boolean h;

  private String a = "";

  private float b = 15;

  /**
   * Set once from the toString() of the static Typeface c.
   */
  private String d = org.achartengine.c.b.c.toString();

  private int e = 0;

  private boolean i = true;

  private int j = Color.LTGRAY;

  private boolean k = true;

  private int l = Color.LTGRAY;

  private float m = 10;

  private boolean n = true;

  private float o = 12;

  private boolean p = false;

  private boolean q = false;

  private boolean r = false;

  private boolean s = false;

  private List t = new ArrayList();

  private boolean u = true;

  private int v = 0;

  /**
   * E() returns this same array, so callers that change its four ints change the instance.
   */
  private int[] w = new int[] { 20, 30, 10, 20 };

  private float x = 1;

  private boolean y = true;
  private boolean z = true;
  private boolean A = false;
  private float B = 1.5f;
  private boolean C = false;
  /**
   * Takes x's value of 1 at construction and is not linked to x afterwards.
   */
  private float D = x;

  private boolean E = false;

  private int F = 15;

  private float H = 0f;

  public boolean A() {
    return y;
  }

  public boolean B() {
    return E;
  }

  public int C() {
    return F;
  }

  public int D() {
    return v;
  }

  public int[] E() {
    return w;
  }

  public boolean F() {
    return G;
  }

  public String a() {
    return a;
  }

  /**
   * Casts the i-th element of t to c; i must be in 0..c()-1.
   */
  public c a(int i) {
    return (c) t.get(i);
  }

  public void a(float x) {
    this.x = x;
  }

  public float b() {
    return b;
  }

  public int c() {
    return t.size();
  }

  public int d() {
    return g;
  }

  public boolean e() {
    return h;
  }

  public int f() {
    return j;
  }

  public int g() {
    return l;
  }

  public float h() {
    return m;
  }

  public boolean i() {
    return i;
  }

  public boolean j() {
    return k;
  }

  public boolean k() {
    return q;
  }

  public boolean l() {
    return r;
  }

  public boolean m() {
    return s;
  }

  public boolean n() {
    return n;
  }

  public boolean o() {
    return p;
  }

  public String p() {
    return d;
  }

  public int q() {
    return e;
  }

  public Typeface r() {
    return f;
  }

  public float s() {
    return o;
  }

  public boolean t() {
    return u;
  }

  public float u() {
    return x;
  }

  public float v() {
    return D;
  }

  public boolean w() {
    return z;
  }

  public boolean x() {
    return A;
  }

  public boolean y() {
    return C;
  }

  public float z() {
    return B;
  }

}
