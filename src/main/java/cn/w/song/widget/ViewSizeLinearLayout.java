/*
 * Abstract LinearLayout that reports its own position and size as a ViewBounds, computed the same
 * way as ComponentTool.getViewBounds.
 */
package cn.w.song.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.w.song.geometry.ViewBounds;

/**
 * 获得View的相关信息
 * 
 */
public abstract class ViewSizeLinearLayout extends LinearLayout {

	public ViewSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 获得View的边界
	 */
	public ViewBounds getViewSizeAndPosition() {
		// Edges are relative to the parent and meaningful only after layout.
		int width = this.getRight() - this.getLeft();
		int height = this.getBottom() - this.getTop();
		
		ViewBounds vb = new ViewBounds();
		vb.setWidth(width);
		vb.setHeight(height);
		vb.setLeft(this.getLeft());
		vb.setTop(this.getTop());
		vb.setRight(this.getRight());
		vb.setBottom(this.getBottom());
		return vb;

	}
}
