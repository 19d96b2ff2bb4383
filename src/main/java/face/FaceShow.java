/*
 * Places a face on screen: it keeps the x, y position and passes drawing and animation calls to
 * its Face_Base.
 */
package face;

import javax.microedition.lcdui.Graphics;

public class FaceShow {
    public int x,y;
    /**
     * Set by a constructor; no code in this class reads it.
     */
    public boolean ishold;
	private Face_Base fb;
	public FaceShow(Face_Base _fb) {
		this.fb=_fb;
	}
	public FaceShow(Face_Base _fb,boolean b) {
		this.fb=_fb;
		ishold=b;
	}
	public void  paint(Graphics g) {
		fb.paint(g, x, y);
	}
	/**
	 * Draws the same way as paint at the stored position.
	 */
	public void  render(Graphics g) {
		fb.render(g, x, y);
	}
	public void run() {
		fb.run();
	}
	public boolean getEnd() {
		return fb.getEnd();
	}
	public void reset() {
		fb.reset();
	}
	public void setXY(int _x,int _y) {
		x=_x;
		y=_y;
	}
	public void setCount(int _c) {
		fb.setCount(_c);
	}
	public void setStable(boolean s) {
		fb.setstable(s);
	}
	public byte getindex() {
		return fb.getindex();
	}
}
