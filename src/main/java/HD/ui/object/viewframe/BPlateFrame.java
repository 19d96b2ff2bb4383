/*
 * A ViewFrame whose source image is always the UI image f.png.
 */
package HD.ui.object.viewframe;

import HD.tool.ImageReader;

public class BPlateFrame extends ViewFrame{
	
	public BPlateFrame(int x,int y,int w,int h, int anchor) {
		super(ImageReader.getImage("f.png", ImageReader.UI), x, y, w, h, anchor);
	}
	
	
}
