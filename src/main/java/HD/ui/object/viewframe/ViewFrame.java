/*
 * Builds a rectangular panel of any size from a source split into 3x3 cells, nine-slice rendered
 * once at construction into an offscreen image; paint only draws that cached image. A width or
 * height of zero or less creates no image, so paint draws nothing, as it also does after released.
 */
package HD.ui.object.viewframe;

import HD.tool.Config;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ViewFrame extends JObject{
	/**
	 * 0 draws the image plainly with the anchor; any other value is passed to
	 * GameCanvas.flipConnect as the transform. Constructors that take it set it after the
	 * delegated constructor has rendered, since render does not read it.
	 */
	private int trans;
	private Image image;
	
	public ViewFrame(Image image,int x,int y,int w,int h, int anchor){
		trans= 0;
		if(w> 0 && h>0){
			this.image= GameManage.shadeImage(w, h);
			Graphics g= this.image.getGraphics();
			render(g, image, 0, 0, w, h);
		}
		initialization(x, y, w, h, anchor);
	}
	
	public ViewFrame(Image image,int w,int h){
		this(image, 0, 0, w, h, Graphics.TOP| Graphics.LEFT);
	}
	
	public ViewFrame(Image image,int w,int h,int trans){
		this(image, 0, 0, w, h, Graphics.TOP| Graphics.LEFT);
		this.trans= trans;
	}
	
	public ViewFrame(Image image,int x,int y,int w,int h, int anchor,int trans){
		this(image, x, y, w, h, anchor);
		this.trans= trans;
	}
	
	@Override
	public void paint(Graphics g) {
		if(image!= null){
			if(trans== 0){
				g.drawImage(image, x, y, anchor);
			}else{
				// This path takes a corner, not an anchor, so the top-left position is taken from
				// getLeft and getTop.
				GameCanvas.flipConnect.drawImage(g, image, this.getLeft(), this.getTop(), trans);
			}
		}
	}
	
	public Image getImage() {
		return image;
	}
	
	// Nine-slice render: the image is split into 3x3 cells; centre and edges are tiled, corners drawn once
	public final void render(Graphics g, Image image,int x,int y,int w,int h){
		// Cells are a third of the source and at least 1 pixel, and lx and ly are cell counts
		// rounded up: a 30x30 source with w=45, h=35 gives cw=ch=10, lx=5, ly=4.
		int cw= Math.max(1, image.getWidth()/3);
		int ch= Math.max(1, image.getHeight()/3);
		int lx,ly;
		if(w%cw== 0){
			lx= w/cw;
		}else{
			lx= (w/cw)+ 1;
		}
		if(h%ch== 0){
			ly= h/ch;
		}else{
			ly= 1+ (h/ch);
		}

		// The centre fills the lx-2 by ly-2 cells inside the border, and the last column and row
		// are cut to w-(lx-1)*cw and h-(ly-1)*ch, both 5 in the example. When lx or ly is 2 or
		// less, this loop draws nothing.
		for(int yi= 0; yi< ly- 2; yi++){
			for(int xi= 0; xi< lx- 2; xi++){
				if(yi== ly- 3){
					if(xi== lx- 3){
						g.setClip(x+ cw+ cw*xi, y+ ch+ ch*yi, w- (lx- 1)* cw, h- (ly- 1)* ch);
					}else{
						g.setClip(x+ cw+ cw*xi, y+ ch+ ch*yi, cw, h- (ly- 1)* ch);
					}	
				}else{
					if(xi== lx- 3){
						g.setClip(x+ cw+ cw*xi, y+ ch+ ch*yi, w- (lx- 1)* cw, ch);
					}else{
						g.setClip(x+ cw+ cw*xi, y+ ch+ ch*yi, cw, ch);
					}	
				}
				// Drawing one cell up and left of the clip shows the source's centre cell inside
				// it.
				g.drawImage(image, x+ (cw*xi), y+ (ch*yi), Graphics.TOP| Graphics.LEFT);
			}
		}
		
		// Top edge: the source's top-middle cell is tiled across the same columns as the centre.
		for(int xi= 0; xi< lx- 2; xi++){
			if(xi== lx- 3){
				g.setClip(x+ cw+ cw*xi, y, w- (lx- 1)* cw, ch);
			}else{
				g.setClip(x+ cw+ cw*xi, y, cw, ch);
			}	
			g.drawImage(image, x+ (cw*xi), y, Graphics.TOP| Graphics.LEFT);
		}
		// Left edge: drawing one cell above the clip shows the source's left-middle cell.
		for(int yi= 0; yi< ly- 2; yi++){
			if(yi== ly- 3){
				g.setClip(x, y+ ch+ ch*yi, cw, h- (ly- 1)* ch);
			}else{
				g.setClip(x, y+ ch+ ch*yi, cw, ch);
			}	
			g.drawImage(image, x, y+ (ch*yi), Graphics.TOP| Graphics.LEFT);
		}
		// Right edge: right-anchoring at x+w brings the source's right column into the clip.
		for(int yi= 0; yi< ly- 2; yi++){
			if(yi== ly- 3){
				g.setClip(x+ w- cw, y+ ch+ ch*yi, cw, h- (ly- 1)* ch);
			}else{
				g.setClip(x+ w- cw, y+ ch+ ch*yi, cw, ch);
			}	
			g.drawImage(image, x+ w, y+ (ch*yi), Graphics.TOP| Graphics.RIGHT);
		}
		// Bottom edge: bottom-anchoring at y+h brings the source's bottom row into the clip.
		for(int xi= 0; xi< lx- 2; xi++){
			if(xi== lx- 3){
				g.setClip(x+ cw+ cw*xi, y+ h- ch, w- (lx- 1)* cw, ch);
			}else{
				g.setClip(x+ cw+ cw*xi, y+ h- ch, cw, ch);
			}	
			g.drawImage(image, x+ (cw*xi), y+ h, Graphics.BOTTOM| Graphics.LEFT);
		}
		
		// Corners come last, once each: the whole source is anchored at the matching corner, so
		// only that corner cell falls in the clip.
		g.setClip(x, y, cw, ch);
		g.drawImage(image, x, y, Graphics.TOP| Graphics.LEFT);
		g.setClip(x+ w- cw, y, cw, ch);
		g.drawImage(image, x+ w, y, Graphics.TOP| Graphics.RIGHT);
		g.setClip(x, y+ h- ch, cw, ch);
		g.drawImage(image, x, y+ h, Graphics.BOTTOM| Graphics.LEFT);
		g.setClip(x+ w- cw, y+ h- ch, cw, ch);
		g.drawImage(image, x+ w, y+ h, Graphics.BOTTOM| Graphics.RIGHT);
		Config.resetClip(g);
	}
	
	@Override
	public void released() {
		// Clears the cached image and asks for garbage collection; paint then skips drawing.
		if(image!= null){
			image.isMutable();
			image= null;
			System.gc();
		}
	}

}
