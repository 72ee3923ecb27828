/*
 * Holds arrays of attribute ids and the index of each attribute within its array.
 */
package com.garmera.spo2_bt;

/**
 * styleable
 * 
 */
public final class SettingItemStyleable {
	public static final int[] labeltext = { R.attr.label, R.attr.text, R.attr.labelColor, R.attr.textColor,
			R.attr.labelSize, R.attr.textSize };

	/**
	 * Each index must match a position in labeltext, so labeltext_labelSize 4 picks
	 * R.attr.labelSize; reordering an array means renumbering its constants.
	 */
	public static final int labeltext_label = 0;
	public static final int labeltext_text = 1;
	public static final int labeltext_labelColor = 2;
	public static final int labeltext_textColor = 3;
	public static final int labeltext_labelSize = 4;
	public static final int labeltext_textSize = 5;
	public static final int[] setting_item = { R.attr.setting_label, R.attr.setting_text };

	public static final int setting_item_setting_label = 0;
	public static final int setting_item_setting_text = 1;
}
