/*
 * Renders a strip of size w by h from a source split into 3x3 cells once, in the constructor, into
 * an offscreen image from GameManage.shadeImage. paint then only draws that cached image at x, y
 * with the anchor. The output has side edges and a tiled centre but no top or bottom border.
 */
package HD.ui.object.stripframe;

import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class StripFrame extends JObject{
	private Image image;
	
	public StripFrame(Image image,int x,int y,int w,int h,int anchor){
		this.image= GameManage.shadeImage(w, h);
		Graphics g= this.image.getGraphics();
		render(g, image, 0, 0, w, h);
		initialization(x, y, w, h, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(image, x, y, anchor);
	}
	
	// Tiles the middle row of the image's 3x3 cells into a w x h area: left column, right column, then the centre
	public final void render(Graphics g, Image image,int x,int y,int w,int h){
		// The source must be at least 3 pixels each way, or cw or ch is zero and the modulo below
		// throws ArithmeticException.
		int cw= image.getWidth()/3;
		int ch= image.getHeight()/3;
		int xu,yu;
		// Tile counts are rounded up: a 30x30 source gives cw=ch=10, and w=45, h=25 give xu=5,
		// yu=3.
		if(w%cw== 0){
			xu= w/cw;
		}else{
			xu= (w/cw)+ 1;
		}
		if(h%ch== 0){
			yu= h/ch;
		}else{
			yu= (h/ch)+ 1;
		}
		for(int yi= 0; yi< yu; yi++){
			if(yi== yu- 1){
				// The last row is cut to the remaining height, 25-2*10=5 pixels in that example.
				g.setClip(x, y+ yi*ch, cw, h- (yu- 1)* ch);
			}else{
				g.setClip(x, y+ yi*ch, cw, ch);
			}
			// Drawing one cell higher than the clip puts the source's middle row inside it.
			g.drawImage(image, x, y- ch+ yi*ch, Graphics.TOP| Graphics.LEFT);
		}
		for(int yi= 0; yi< yu; yi++){
			if(yi== yu- 1){
				g.setClip(x+ w- cw, y+ yi*ch, cw, h- (yu- 1)* ch);
			}else{
				g.setClip(x+ w- cw, y+ yi*ch, cw, ch);
			}
			// Shifting three cells left lines up the source's right column with the clip at
			// x+w-cw.
			g.drawImage(image, x+ w- cw*3, y- ch+ yi*ch, Graphics.TOP| Graphics.LEFT);
		}
		
		for(int yi= 0; yi< yu; yi++){
			// The centre fills the xu-2 columns between the edges, and the last one is cut to
			// w-(xu-1)*cw, 5 pixels for w=45.
			for(int xi= 0; xi< xu- 2; xi++){
				if(yi== yu- 1){
					if(xi== xu- 3){
						g.setClip(x+ cw+ cw*xi, y+ ch*yi, w- (xu- 1)* cw, h- (yu- 1)* ch);
					}else{
						g.setClip(x+ cw+ cw*xi, y+ ch*yi, cw, h- (yu- 1)* ch);
					}	
				}else{
					if(xi== xu- 3){
						g.setClip(x+ cw+ cw*xi, y+ ch*yi, w- (xu- 1)* cw, ch);
					}else{
						g.setClip(x+ cw+ cw*xi, y+ ch*yi, cw, ch);
					}
					
				}
				// Offsetting one cell each way shows the source's centre cell through the clip.
				g.drawImage(image, x+ (cw*xi), y- ch+ (ch*yi), Graphics.TOP| Graphics.LEFT);
			}
		}
		Config.resetClip(g);
	}

}
