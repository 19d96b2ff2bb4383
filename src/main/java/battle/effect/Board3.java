/*
 * Animates a board above a battle role in three phases driven by run. First the frame fades in
 * while each character flies in from 300 pixels away to its slot. Once every character has
 * arrived, a 10-tick pause follows. The text is then drawn into a copy of the frame image, so both
 * fade out together, and isEnd turns true when the fade reaches alpha 1. paint draws the frame
 * plus flying characters in states 0–1, only the frame in state 2, and nothing in state 3.
 */
package battle.effect;

import HD.tool.Config;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class Board3 implements EffectConnect,RunConnect,ShowConnect {
	private Frame frame;
	private Word[] word;
	private String str;
	private int delay;
	private int speed = 20;
	private int delayMax = 10;
	private byte state;
	/**
	 * Start directions cycle by character index: characters 0 to 3 use 225, 135, 315 and 45, and
	 * character 4 reuses 225.
	 */
	private int[] angleInit = new int[]{225,135,315,45};
	private int charWidth = 16;
	private ImageManage im;
	private boolean isEnd;
	public Board3(ImageManage im,String str,BattleRoleConnect br){
		this.im = im;
		this.str = str;
		frame = new Frame(im,br);
		// Slots are 16 pixels apart and centred on frame.x: four characters give x0 = frame.x -
		// 32.
		int x0 = frame.x-(charWidth*str.length()>>1);
		word = new Word[str.length()];
		for (int i = 0; i < word.length; i++) {
			int xTarget = x0+charWidth*i;
			int yTarget = frame.y+4;
			int r0 = 300;
			int x = xTarget+Triangle.cos(angleInit[i%4], r0);
			int y = yTarget+Triangle.sin(angleInit[i%4], r0);
			// Each character waits i*3 ticks before it appears, so character 0 shows on the first
			// tick and character 2 after 6.
			word[i] = new Word(x,y,i*3,xTarget,yTarget,str.charAt(i));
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
	public void reset() {}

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
	 * Exceptions thrown while drawing are printed and swallowed, so a failing frame skips the rest
	 * of that paint.
	 */
	@Override
	public void paint(Graphics g,int offx,int offy) {
		try{
		switch (state) {
		case 0:
		case 1:
			frame.paint(g,offx,offy);
			g.setFont(Config.FONT_18);
			for (int i = 0; i < word.length; i++) {
				word[i].paint(g,offx,offy);
			}
			break;
		case 2:
			frame.paint(g,offx,offy);
			break;
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		switch (state) {
		case 0:
			frame.run();
			int total = 0;
			for (int i = 0; i < word.length; i++) {
				word[i].run();
				if(word[i].state==2){
					total++;
				}
			}
			// Advances only after every character reports state 2.
			if(total>=word.length){
				state = 1;
			}
			break;
		case 1:
			frame.run();
			// The frame keeps fading in during this 10-tick pause before fade-out starts.
			if(++delay>=delayMax){
				state = 2;
				// bake the text into the frame image so it fades out together
				Image img0 = im.getImage("frame1.png");
				Image img1 = Image.createImage(frame.width, frame.height);
				Graphics g = img1.getGraphics();
				g.drawImage(img0,0,0,Graphics.LEFT|Graphics.TOP);
				g.setFont(Config.FONT_18);
				// Uses the same 16-pixel spacing as the flying characters: a 120-wide frame with
				// four characters gives x0 = 60 - 32 = 28, which equals frame.x - 32 on screen
				// because the frame is drawn centred.
				int x0 = (frame.width>>1)-(charWidth*str.length()>>1);
				for (int i = 0; i < str.length(); i++) {
					g.drawChar(str.charAt(i), x0+charWidth*i, 4, Graphics.LEFT|Graphics.TOP);
				}
				// Swapping in the baked image and setting frame state 1 starts the fade-out; the
				// separate characters stop being drawn in state 2.
				frame.imgFrame = img1;
				frame.state = 1;
			}
			break;
		case 2:
			frame.run();
			if(frame.isEnd){
				isEnd = true;
				state = 3;
			}
			break;
		}
	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}
	
	private class Word{
		int x,y;
		char word;
		boolean isShow;
		byte state;
		int delay;
		int delayMax;
		int angle;
		int xTarget;
		int yTarget;
		private Word(int x,int y,int delayMax,int xTarget,int yTarget,char word){
			this.x = x;
			this.y = y;
			this.delayMax = delayMax;
			this.xTarget = xTarget;
			this.yTarget = yTarget;
			this.word = word;
		}
		
		public void paint(Graphics g,int offx,int offy){
			if(isShow){
				g.drawChar(word, x-offx, y-offy, Graphics.LEFT|Graphics.TOP);
			}
		}
		public void run(){
			switch (state) {
			case 0:
				// With delayMax 0 this passes on the first call, because delay is pre-incremented
				// to 1.
				if(++delay>=delayMax){
					state = 1;
					isShow = true;
				}
				break;
			case 1:
				// Recomputes the heading each tick and steps speed (20) pixels; an axis within 20
				// pixels of its target snaps to it, so the character always reaches state 2.
				angle = Triangle.angle(xTarget, yTarget, x, y);
				if(Math.abs(xTarget-x)>speed){
					x-=Triangle.cos(angle, speed);
				}else{
					x = xTarget;
				}
				if(Math.abs(yTarget-y)>speed){
					y-=Triangle.sin(angle, speed);
				}else{
					y = yTarget;
				}
				if(x==xTarget&&y==yTarget){
					state = 2;
				}
				break;
			}
		}
	}
	private class Frame{
		int x,y;
		Image imgFrame;
		int width,height;
		byte state;
		/**
		 * Starts at 1, not 0, and climbs by 20 per tick: 1 + 20*13 exceeds 255 and is clamped, so
		 * fade-in takes 13 ticks.
		 */
		int alpha = 1;
		int aSpeed = 20;
		boolean isEnd;
		Frame(ImageManage im,BattleRoleConnect br){
			imgFrame = im.getImage("frame1.png");
			width = imgFrame.getWidth();
			height = imgFrame.getHeight();
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()-35;
		}
		public void paint(Graphics g,int offx,int offy){
			if(imgFrame!=null){
				g.drawImage(Brush.shadeImage(imgFrame, alpha, 0, 0, 0), x-offx, y-offy, Graphics.HCENTER|Graphics.TOP);
			}
		}
		public void run(){
			switch (state) {
			case 0:
				alpha+=aSpeed;
				if(alpha>=255){
					alpha = 255;
				}
				break;
			case 1:
				alpha-=aSpeed;
				// Falling from 255 by 20 drops below 1 after 13 ticks; it clamps to 1 and flags
				// the end that Board3.run waits for.
				if(alpha<=1){
					alpha = 1;
					state = 2;
					isEnd = true;
				}
				break;
			}
		}
	}
}
