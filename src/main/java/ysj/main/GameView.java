/*
 * Sets up the game's drawing surface and touch input on an Android view. The constructor picks a
 * logical resolution, either the saved one or the default, and matches its height to the display's
 * aspect ratio. It then makes an offscreen Graphics of that size, scaled up to the real screen.
 * Each onDraw paints the current game Canvas into that offscreen bitmap, adds the optional Mouse
 * cursor and debug text, and then blits the bitmap to the view. Touch events go straight to the
 * same game Canvas, which must be set through setGraphics before the first draw or touch.
 */
package ysj.main;

import HD.tool.Config;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.View;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import toolPack.Record;

public class GameView extends View{

	/**
	 * Game screen that paints into the offscreen Graphics and receives pointer events; it stays
	 * null until setGraphics is called.
	 */
	public Canvas canvas;
	/**
	 * Logical (not physical) width shared with GameCanvas; the constructor may overwrite it with
	 * the saved resolution.
	 */
	public static float WIDTH=1440;
	public static float HEIGHT=960;
	public static float battlecofX = 1.5f;
	public static float battlecofY = 1.5f;
	public static float coefficientCol = 1;
	public static float coefficientRow = 1;
	private boolean once;//只初始化一次
	private Mouse mouse;
	public PaintFlagsDrawFilter pfd;
	public Graphics g;
	public GameView(Context c){
		super(c);
		int[] p = getPixel();
		if(p!=null&&p[0]>0&&p[1]>0){
			WIDTH = p[0];
			HEIGHT = p[1];
		}
		if(!once){
			once = true;
			GameActivity g = (GameActivity)c;
			int x = g.getWindowManager().getDefaultDisplay().getWidth();
			int y = g.getWindowManager().getDefaultDisplay().getHeight();
			// Keeps the logical width and takes the height from the display's aspect, e.g. WIDTH
			// 1440 on a 1920x1080 display gives HEIGHT 1440*1080/1920 = 810.
			HEIGHT = WIDTH*y/x;
			GameCanvas.width = (short) WIDTH;
			GameCanvas.height = (short) HEIGHT;
			// Scale factors from logical to real pixels, e.g. REAL_WIDTH 1920 / 1440 = 1.333; the
			// offscreen matrix and getCoefficientX/Y use them.
			coefficientCol = GameActivity.REAL_WIDTH / WIDTH;
			coefficientRow = GameActivity.REAL_HEIGHT / HEIGHT;
			if (GameActivity.getSDK()!=null&&GameActivity.getSDK().hasMouse()) {
				mouse = new Mouse();
			}
		}
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		// Offscreen buffer at logical size; its post-scale matrix makes drawScreen stretch it to
		// the real screen in one bitmap draw.
		g = new Graphics((int)WIDTH,(int)HEIGHT,Bitmap.Config.ARGB_8888);
		g.setMatrixPostScale(coefficientCol, coefficientRow);
	}
	/**
	 * 读取客戶端記錄的分辨率
	 */
	private int[] getPixel(){
		if(Record.getRmsState("pixel")){
			int pixel[] = new int[2];
			int sWidth = Record.loadDate("pixel", 0, 1);
			int sHeight = Record.loadDate("pixel", 0, 2);
			pixel[0] = sWidth;
			pixel[1] = sHeight;
			return pixel;
		}
		return null;
	}
	public Mouse getMouse(){
		return mouse;
	}
	public Canvas getGraphics(){
		return canvas;
	}
	public void setGraphics(Canvas g){
		this.canvas=g;
	}
	/**
	 * Turns a real screen coordinate into a logical one by dividing by the scale, e.g. 960 / 1.333
	 * gives 720.
	 */
	public int getCoefficientX(int x){
		return (int) (x/coefficientCol);
	}
	public int getCoefficientY(int y){
		return (int) (y/coefficientRow);
	}
	@Override
	public void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(pfd);
		canvas.drawColor(Color.WHITE);
		// The game frame must be rendered into the offscreen bitmap before drawScreen copies it,
		// or the previous frame would show.
		drawGame(this.canvas);
		drawScreen(canvas);
	}
	/**
	 * Synchronized on the view together with drawScreen, so the bitmap is never blitted while a
	 * frame is still being painted into it.
	 */
	public synchronized  void drawGame(Canvas c){
		c.paint(g);
		g.setColor(0xff0000);
		if(mouse!=null)mouse.paint(g);
		drawMsg(g);
		// Resets the clip to twice the logical size, so a clip left by the game does not cut off
		// the next frame.
		g.setClip(0, 0, GameCanvas.width*2, GameCanvas.height*2);
	}
	private synchronized void drawScreen(android.graphics.Canvas canvas){
		canvas.drawBitmap(g.getBitmap(), g.getMatrix(), g.getPaint());
	}
	private void drawMsg(Graphics g){
		// Queued messages take priority and are drawn one per line, 20 logical pixels apart; the
		// single info string shows only when there are no messages.
		if(GameActivity.msg!=null&&!GameActivity.msg.isEmpty()){
			g.setColor(0x00ff00);
			for(int i=0;i<GameActivity.msg.size();i++){
				// Anchor 20 is TOP|LEFT in the MIDP Graphics constants.
				g.drawString((String) GameActivity.msg.elementAt(i), 0, i*20, 20);
			}
		}else if(GameActivity.info!=null){
			g.setColor(0x00ff00);
			g.drawString(GameActivity.info, 0, 0, 20);
		}
	}
	private void displayBriefMemory(Graphics g) {
		ActivityManager am = (ActivityManager) GameActivity.activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		g.setColor(0xff0000);
		// Shifting right by 10 turns byte counts into kilobytes.
		g.drawString("系统剩余内存:" + (info.availMem >> 10) + "k", 0, 0, 20);
		g.drawString("系统是否处于低内存运行：" + info.lowMemory, 0, 20, 20);
		g.drawString("当系统剩余内存低于" + (info.threshold >> 10) + "k时就看成低内存运行", 0, 40, 20);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// The pointer count is recorded for every event, but only the primary pointer's
		// coordinates are forwarded.
		GameActivity.POINT_COUNT = event.getPointerCount();
		int x=(int)event.getX();
		int y=(int)event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			canvas.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_UP:
			canvas.pointerReleased(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			canvas.pointerDragged(x, y);
			break;
		}
		// Returning true consumes ACTION_DOWN, which Android needs in order to deliver the later
		// MOVE and UP events.
		return true;
	}
	//==========================绘制坐标轴========================
	private void drawScale(Graphics g){
		g.setColor(0xff0000);
		g.setFont(Config.FONT_10);
		// Draws a tick with a label every 40 logical pixels and skips 0, e.g. height 810 gives 20
		// rows, labelled 40 to 760.
		int rows = GameCanvas.height / 40;
		int cols = GameCanvas.width / 40;
		for(int i = 0;i<rows;i++){
			if(i != 0){
				int y = 40 * i; 
				g.drawLine(0, y, 8, y);
				// Anchor 6 is VCENTER|LEFT, so each label is centred on its tick.
				g.drawString(String.valueOf(y), 10, y, 6);
			}
		}
		for(int j = 0;j<cols;j++){
			if(j != 0){
				int x = 40 * j;
				g.drawLine(x,GameCanvas.height-8,x,GameCanvas.height);
				g.drawString(String.valueOf(x), x, GameCanvas.height-10,Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}
}
