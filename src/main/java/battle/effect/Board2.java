/*
 * Draws the same four-piece banner and text as a speech board above one battle role, not at the
 * top of the screen. The constructor reads the role's position and size once to place the pieces
 * and the text. paint subtracts the view offset, so the board moves with the scene. The remaining
 * interface methods are empty or return 0, and isEnd stays false.
 */
package battle.effect;

import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board2 implements EffectConnect,ShowConnect {
	private Part[] part;
	private String str;
	private int textX,textY;
	public Board2(ImageManage im,String str,BattleRoleConnect br){
		this.str = str;
		Image[] img = new Image[4];
		img[0] = im.getImage("board0.png");
		img[1] = im.getImage("board1.png");
		img[2] = im.getImage("board1.png");
		img[3] = im.getImage("board2.png");
		int wTotal = 0;
		for (int i = 0; i < img.length; i++) {
			wTotal+=img[i].getWidth();
		}
		// Centres the strip on the role's horizontal midpoint: a role at x 100 with width 40 and
		// strip width 60 gives 100 + 20 - 30 = 90.
		int x0 = br.getX()+(br.getWidth()>>1)-(wTotal>>1);
		// Sits the board 35 pixels above the role's top; the position is read only here, so later
		// role movement is not followed.
		int y0 = br.getY()-35;
		int w0 = 0;
		// The text is HCENTER-anchored, so it takes the role's midpoint directly rather than the
		// strip's left edge.
		textX = br.getX()+(br.getWidth()>>1);
		textY = y0+4;
		part = new Part[img.length];
		for (int i = 0; i < part.length; i++) {
			part[i] = new Part(img[i],x0+w0, y0);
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

	@Override
	public void paint(Graphics g,int offx,int offy) {
		for (int i = 0; i < part.length; i++) {
			part[i].paint(g,offx,offy);
		}
		g.setColor(0);
		g.drawString(str,textX-offx,textY-offy, Graphics.HCENTER|Graphics.TOP);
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
		/**
		 * Pieces keep world coordinates and are shifted by the view offset only when drawn.
		 */
		public void paint(Graphics g,int offx,int offy){
			g.drawImage(imgPart, x-offx, y-offy, Graphics.LEFT|Graphics.TOP);
		}
	}
}
