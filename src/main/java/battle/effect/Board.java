/*
 * Draws a fixed banner at the top of the screen: four images laid edge to edge and centred
 * horizontally, with a line of text drawn over them in black. The constructor computes every piece
 * position once, and paint only replays them. The effect and show interface methods are empty or
 * return 0, and isEnd stays false.
 */
package battle.effect;

import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board implements EffectConnect,ShowConnect {
	private Part[] part;
	private String str;
	/**
	 * Top edge of every piece; paint also uses it to place the text 4 pixels lower.
	 */
	private int y = 15;
	public Board(ImageManage im,String str){
		this.str = str;
		// The middle image is loaded twice, so the banner reads left cap, two middle sections,
		// right cap.
		Image[] img = new Image[4];
		img[0] = im.getImage("board0.png");
		img[1] = im.getImage("board1.png");
		img[2] = im.getImage("board1.png");
		img[3] = im.getImage("board2.png");
		int wTotal = 0;
		for (int i = 0; i < img.length; i++) {
			wTotal+=img[i].getWidth();
		}
		// Centres the whole strip: with widths 10, 20, 20, 10 (total 60) on a 240-wide canvas, x0
		// = 120 - 30 = 90, and the pieces land at 90, 100, 120 and 140.
		int x0 = (GameCanvas.width>>1)-(wTotal>>1);		
		int w0 = 0;
		part = new Part[img.length];
		for (int i = 0; i < part.length; i++) {
			part[i] = new Part(img[i],x0+w0, y);
			w0+=img[i].getWidth();
		}
	}

	@Override
	public void addEffect(byte addType) {}

	@Override
	public int getCenterX() {return 0;}

	@Override
	public int getCenterY() {return 0;}

	@Override
	public byte getFrame() {return 0;}

	@Override
	public int getHeight() {return 0;}

	@Override
	public int getSortY() {return 0;}

	@Override
	public byte getType() {return 0;}

	@Override
	public int getWidth() {return 0;}

	@Override
	public int getX() {return 0;}

	@Override
	public int getY() {return 0;}

	/**
	 * Returns a constant false, so the banner does not end on its own.
	 */
	@Override
	public boolean isEnd() {return false;}

	@Override
	public void reset() {}

	@Override
	public void run() {}

	@Override
	public void setAddEffect(byte element) {}

	@Override
	public void setAnchor(int anchor) {}

	@Override
	public void setAngle(int angle) {}

	@Override
	public void setFrame(byte frame) {}

	@Override
	public void setRoleDirect(byte direct) {}

	@Override
	public void setSortY(int sortY) {}

	@Override
	public void setSpeed(int speed) {}

	@Override
	public void setTurn(byte turn) {}

	@Override
	public void setX(int x) {}

	@Override
	public void setY(int y) {}

	/**
	 * offx and offy are not used, so the banner stays fixed on screen when the view scrolls.
	 */
	@Override
	public void paint(Graphics g,int offx,int offy) {
		for (int i = 0; i < part.length; i++) {
			part[i].paint(g);
		}
		g.setColor(0);
		g.drawString(str,GameCanvas.width>>1, y+4, Graphics.HCENTER|Graphics.TOP);
	}
	
	private class Part{
		private Image imgPart;
		private int x;
		private int y;
		public Part(Image imgPart,int x,int y){
			this.imgPart = imgPart;
			this.x = x;
			this.y = y;
		}
		public void paint(Graphics g){
			g.drawImage(imgPart, x, y, Graphics.LEFT|Graphics.TOP);
		}
	}
}
