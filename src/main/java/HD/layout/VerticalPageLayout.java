/*
 * Adds no behaviour of its own; both constructors pass straight to Layout.
 */
package HD.layout;

/**
* 垂直页布局
*/
public class VerticalPageLayout extends Layout{
	public VerticalPageLayout(int width, int height) {
		super(width, height);
	}

	public VerticalPageLayout(int x, int y, int width, int height, int anchor) {
		super(x, y, width, height, anchor);
	}
}
