/*
 * Plain holder of six int fields, each with its own getter and setter, all starting at 0.
 */
package cn.w.song.geometry;

/**
 * A view's edges and size in pixels, as ComponentTool and ViewSizeLinearLayout read them.
 */
public class ViewBounds {
	private int left;
	private int top;
	private int right;
	private int bottom;
	/**
	 * Width and height are stored, not computed: setting left and right leaves width as it was, so
	 * callers must keep edges and size in step themselves.
	 */
	private int width;
	private int height;

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
