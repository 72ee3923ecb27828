/*
 * Declares a public class with no fields or methods.
 */
package com.garmera.spo2_bt.db;

public class EmptyHolder {
}
