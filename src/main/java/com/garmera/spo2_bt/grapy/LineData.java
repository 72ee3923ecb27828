/*
 * Holds one chart series: a name, an int color and a raw values list that the chart reads back
 * through getValues.
 */
package com.garmera.spo2_bt.grapy;

import java.util.List;

public class LineData {
    private String name;
    private int color;
    /**
     * Raw list whose elements the chart casts to Float.
     */
    private List values;
    private boolean visible = true;

    public List getValues() {
        return this.values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(List values) {
        this.values = values;
    }
}
