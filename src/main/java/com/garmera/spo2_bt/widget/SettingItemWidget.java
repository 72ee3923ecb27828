/*
 * A horizontal row inflated from a layout with a label, a value text and an arrow image. The label
 * and value come from XML attributes at construction or from the setters later.
 */
package com.garmera.spo2_bt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmera.spo2_bt.R;
import com.garmera.spo2_bt.SettingItemStyleable;

public class SettingItemWidget extends LinearLayout {

    private TextView labelView;
    private TextView textView;
    private ImageView arrowView;

    public SettingItemWidget(Context context) {
        this(context, null);
    }

    public SettingItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);

        // Index 0 of the styleable array is read as the label and index 1 as the text. The array
        // is recycled before inflation because only these two values are needed.
        TypedArray a = context.obtainStyledAttributes(attrs, SettingItemStyleable.setting_item);

        CharSequence label = a.getText(0);
        CharSequence text = a.getText(1);

        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the child views part of the row, so the findViewById calls below
        // can find them.
        inflater.inflate(R.layout.setting_item, this, true);

        labelView = (TextView) findViewById(R.id.label);
        textView = (TextView) findViewById(R.id.text);
        arrowView = (ImageView) findViewById(R.id.arrow);

        // A missing attribute leaves whatever text the layout itself defines.
        if (label != null) {
            setLabel(label);
        }

        if (text != null) {
            textView.setText(text);
        }

    }

    /**
     * The resource-id overloads resolve the text and delegate to the CharSequence versions.
     */
    public void setLabel(int id) {
        setLabel(getContext().getResources().getText(id));
    }

    public void setLabel(CharSequence text) {
        labelView.setText(text);
    }

    public void setText(int id) {
        setText(getContext().getResources().getText(id));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public ImageView getArrow() {
        return arrowView;
    }
}
