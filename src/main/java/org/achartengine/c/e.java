package org.achartengine.c;

/**
 * Chart orientation; d starts as HORIZONTAL.
 */
public enum e {
  HORIZONTAL
}
