/*
 * Static helpers that turn a View's layout edges, or the default display's size, into either a
 * center Point or a ViewBounds record holding left, top, right, bottom, width and height.
 */
package cn.w.song.geometry;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * 组件工具类
 * 
 */
public class ComponentTool {
	private static String TAG = "ComponentTool";

	/**
	 * 获得View的中心位置
	 */
	public static Point getViewCenter(View v){
		int left = v.getLeft();
		int top = v.getTop();
		int right = v.getRight();
		int bottom = v.getBottom();
		
		// Each center is the start edge plus half the span, in the parent's coordinates; e.g. left
		// 10 and right 31 give 10 + 21/2 = 20, because integer division rounds down.
		int horizenCenter = left + (right - left)/2;
		int verticalCenter = top + (bottom - top)/2;
		
		return new Point(horizenCenter, verticalCenter);
		
	}
	
	/**
	 * 获得屏幕的显示边界大小
	 */
	public static ViewBounds getScreenBounds(Activity a){
		int screenWidth = a.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = a.getWindowManager().getDefaultDisplay().getHeight();
		ViewBounds vb = new ViewBounds();
		// Screen bounds are anchored at 0,0, so right and bottom equal width and height.
		vb.setLeft(0);
		vb.setTop(0);
		vb.setRight(screenWidth);
		vb.setBottom(screenHeight);
		vb.setWidth(screenWidth);
		vb.setHeight(screenHeight);
		
		return vb;
	}
	
	public static ViewBounds getViewBounds(View v){
		// Width and height are edge differences, so they read 0 until the view has been laid out.
		int width = v.getRight() - v.getLeft();
		int height = v.getBottom() - v.getTop();
		ViewBounds vb = new ViewBounds();
		vb.setWidth(width);
		vb.setHeight(height);
		vb.setLeft(v.getLeft());
		vb.setTop(v.getTop());
		vb.setRight(v.getRight());
		vb.setBottom(v.getBottom());
		return vb;
	}
}
