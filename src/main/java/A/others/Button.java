/*
 * Image button with a label. paint draws the base image and label, shifted 2 pixels with the
 * pressed overlay on top while held. A press that starts and ends inside fires the attached Event.
 * On-screen position is the frame origin passed to setFrameSite plus the offset stored by
 * setPixel.
 */
package A.others;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Button extends JObject {
	/**更多*/
	public static final byte MORE = 1;
	/**求助*/
	public static final byte HELP = 2;
	/**音量*/
	public static final byte VOLUME = 3;
	
	protected int xPixel, yPixel;
	protected Image button;
	/**按键被按下时加到button上的图案*/
	protected Image btPressed;
	protected Image word;
	protected int xPixelWord, yPixelWord;
	/**事件*/
	private Event event;
	private boolean isPressed;
	
	@Override
	public void paint(Graphics g) {
		// While pressed, button, label and overlay all move 2 pixels right and down.
		int x = isPressed? 2 : 0;
		int y = isPressed? 2 : 0;
		
		g.drawImage(button, getLeft() + x, getTop() + y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(word, getLeft() + xPixelWord + x, getTop() + yPixelWord + y, Graphics.TOP | Graphics.LEFT);
		
		if(isPressed){
			g.drawImage(btPressed, getLeft() + x, getTop() + y, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only a press inside arms the button; a release outside then disarms it without firing,
		// so dragging off cancels.
		if(collideWish(x, y)){
			isPressed = true;
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// The pressed flag is cleared on any release once armed, wherever it lands.
		if(isPressed){
			isPressed = false;
			if(collideWish(x, y) && event != null){
				event.event();
			}
		}
	}
	
	/**设置按键按下*/
	public void setIsPressed(boolean b){
		isPressed = b;
	}
	
	/**设置Frame坐标*/
	public void setFrameSite(int xf, int yf){
		// Adds xPixel/yPixel, so setPixel must be called before this.
		this.position(xf + xPixel, yf + yPixel, Graphics.TOP | Graphics.LEFT);
	}
	
	/**初始化像素点*/
	public void setPixel(int x, int y){
		xPixel = x;
		yPixel = y;
	}
	
	public int getXPixel(){return xPixel;}
	public int getYPixel(){return yPixel;}
	/**
	 * Size comes from the base image, so button must be set before these are used.
	 */
	public int getWidth(){return button.getWidth();}
	public int getHeight(){return button.getHeight();}
	
	/**给按键设置事件*/
	public void setEvent(Event event){
		this.event = event;
	}
	
	/**
	 * The base class always reports HELP.
	 */
	public byte getType(){
		return Button.HELP;
	}
}
