package org.achartengine.c;

import java.io.Serializable;

/**
 * One series' settings, the element type of b's series list.
 */
public class c implements Serializable {
}
