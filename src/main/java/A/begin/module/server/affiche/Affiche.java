/*
 * Draws the notice panel: a frame image, a title image and a scrollable JList holding one wrapped
 * CString of white text. Every position change through setSite, moveX, moveY or enter also moves
 * the list to 38 pixels right and 105 pixels below the panel's corner, so the text stays inside
 * the frame. Presses reach the list only when they hit it, while releases and drags are passed on
 * unconditionally.
 */
package A.begin.module.server.affiche;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Affiche extends JObject{
	private int speed;
	private byte state;
	
	public final byte NORMAL = 0x00;
	public final byte REMOVE = 0x01;
	private final byte ENTER = 0x02;
	
	private boolean isShow = true;	// 显示

	private int initX;	// 初始X轴坐标
	private int initY;	// 初始Y轴坐标
	
	private Image frame;
	private Image word;
	
	private JList notice;
	private CString cStr;
	
	public Affiche(int x, int y){
		super();
		initX = x;
		initY = y;
		frame = getImage("frame1.png", ImageReader.A_BEGIN);
		word = getImage("affiche.png", ImageReader.A_BEGIN);
		initialization(x, y, 415, 449, 20);	// 初始化通用对象
		notice = new JList(x + 38, y + 105, 345, 329, 20);	// 公告列表
		// Wrap width equals the list width, and setText rewraps to the same width.
		cStr = new CString(Config.FONT_16, "", notice.getWidth(), 6);
		cStr.setInsideColor(0x00ffffff);
	}
	
	public void run(){
	}
	
	public void paint(Graphics g) {
		if(!isShow){
			return;
		}
		g.drawImage(frame, getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
		g.drawImage(word, getLeft() + 38, getTop() + 20, Graphics.LEFT|Graphics.TOP);
		notice.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		if(notice.collideWish(x, y)){
			notice.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		notice.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		notice.pointerDragged(x, y);
	}
	
	/**
	 * 设置文本内容
	 * @param text
	 */
	public void setText(String text){
		// The list is rebuilt only when the text differs, so repeated calls with the same notice
		// do nothing. cStr starts empty, so an empty first text leaves the list with no entry.
		if(!cStr.getString().equals(text)){
			notice.clear();
			cStr.setString(text, notice.getWidth());
			notice.addOption(cStr);
		}
	}
	
	public void remove(int speed){
		this.speed = speed;
		state = REMOVE;
	}
	
	/**
	 * Places the panel a third of the screen width right of x, at its starting height; run() is
	 * empty, so the state set here is only read back through getState().
	 */
	public void enter(int speed, int x){
		this.speed = speed;
		this.x = x + GameCanvas.width/3;
		this.y = initY;
		notice.position(this.x + 38, this.y + 105, 20);
		state = ENTER;
	}
	
	public void setSite(int x, int y){
		this.x = x;
		this.y = y;
		notice.position(this.x + 38, this.y + 105, 20);
	}
	
	public void moveX(int count) {
		x += count;
		notice.position(this.x + 38, this.y + 105, 20);
	}

	public void moveY(int count) {
		y += count;
		notice.position(this.x + 38, this.y + 105, 20);
	}
	
	public void setState(byte state){
		this.state = state;
	}
	
	public byte getState(){
		return this.state;
	}
}
