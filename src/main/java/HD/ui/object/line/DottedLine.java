package HD.ui.object.line;

import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * Horizontal line built by tiling one image across width w, drawn once into an off-screen buffer.
 */
public class DottedLine extends JObject{
	private Image line;
	
	public DottedLine(int w){
		this(0, 0, w, Graphics.TOP|Graphics.LEFT);
	}
	
	public DottedLine(int x, int y, int w, int anchor){
		Image p = getImage("line.png", ImageReader.UI);
		initialization(x, y, w, p.getHeight(), anchor);
		// The line is drawn relative to getLeft and getTop, so the buffer graphics are translated
		// to keep it at the buffer origin.
		line = GameManage.shadeImage(w, getHeight());
		Graphics lg = line.getGraphics();
		lg.translate(-getLeft(), -getTop());
		render(lg, p);
	}
	
	public void paint(Graphics g){
		g.drawImage(line, getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
	}

	public void render(Graphics g, Image l){
		int wid = l.getWidth();
		int x;
		// Tile count rounded up, e.g. w 25 with 10-pixel tiles gives 3 tiles.
		int num = w%wid==0?(w/wid):(w/wid+1);
		// Full tiles before the last one, left to right.
		for(int i=0;i<num-1;i++){
			x = getLeft() + wid*i;
			g.drawImage(l, x, getTop(), Graphics.TOP|Graphics.LEFT);
		}
		// the last tile is right-aligned and clipped to the remaining width
		x = getLeft()+wid*(num-1);
		// Clip to the last slot, e.g. 25 - 20 = 5 pixels, so the right-aligned tile shows only its
		// right edge and never spills past w.
		g.setClip(x, getTop(), getWidth()-wid*(num-1), getHeight());
		g.drawImage(l, getRight(), getTop(), Graphics.TOP|Graphics.RIGHT);
		Config.resetClip(g);
	}
}
