package com.garmera.spo2_bt;

/**
 * Attr ids
 * 
 */
public final class AttrIds {
}
