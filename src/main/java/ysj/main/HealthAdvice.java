/*
 * Splash screen that fades an image in over a white background and, after three seconds, replaces
 * itself with the start cover.
 */
package ysj.main;

import EvsaRen.StartCover;

import HD.tool.ImageReader;

import JObject.ImageObject;

import engineModule.GameCanvas;
import engineModule.Manage;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HealthAdvice extends Module{
	private Image word;
	/**
	 * Starts partly transparent; paint raises it by 5 each frame and caps it at 255, so it is
	 * fully opaque after 41 frames.
	 */
	private int alpha = 50;
	private final long TIME = 3000;
	private ImageObject io;
	private long t;
	public HealthAdvice() {
		word = ImageReader.getImage("word.png", ImageReader.MAP);
		io = new ImageObject(word);
		t = System.currentTimeMillis();
	}
	
	@Override
	public void end() {
		// Frees the native bitmap at once instead of waiting for garbage collection.
		word.getBitmap().recycle();
		word = null;
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		g.setAlphaValue(alpha);
		if(io!=null){
			io.position(GameCanvas.width>>1, GameCanvas.height>>1,Graphics.HCENTER | Graphics.VCENTER);
			io.paint(g);
		}
		// Restores full opacity so the alpha does not carry over into later drawing.
		g.setAlphaValue(255);
		alpha = Math.min(255, alpha + 5);
		if(System.currentTimeMillis()-t>TIME){
			t = System.currentTimeMillis();
			Manage.changeDesk(new StartCover());
		}
	}

}
