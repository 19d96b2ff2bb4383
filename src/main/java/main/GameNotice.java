/*
 * Gathers text pushed from elsewhere in the game into separate overlays and draws them above the
 * current screen: a scrolling announcement bar, a megaphone bar, fading frames in the middle of
 * the screen, rumour slips above the chat window, floating messages and a countdown panel. Each
 * add method creates its overlay on first use. Several overlays set their own outer field back to
 * null once their queues empty, so the next add builds a fresh one. run() advances the
 * announcement, megaphone and middle overlays, while the rumour slips and middle frames animate
 * inside paint(). run() also watches GameManage.reset to return to the Begin desk.
 */
package main;

import A.begin.Begin;
import A.others.FrameInfo;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.CanvasConnect;
import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.GameConfig;

/********
 * 服务器消息类
 * 
 *
 */
public class GameNotice implements CanvasConnect {
	
	/**
	 * Used by MegaphoneScreen and NoticeScreen; NotifyScreen hides it with its own smaller font,
	 * which its Slip text uses.
	 */
	private final Font FONT = Config.FONT_18;
	
	/**场景消息集*/
	private Vector screenMessages;
	/**公告信息*/
	private NoticeScreen noticeScreen;
	/**喇叭传言*/
	private MegaphoneScreen megaphoneScreen;
	/**倒计时面板*/
	private CountDownPanel countDownPanel;
	/**中间滚动消息*/
	private MidScreen midScreen;
	
	/**
	 * Set back to null by NotifyScreen.remove once no slip is shown or waiting.
	 */
	private NotifyScreen notifyScreen;
	
	/**
	 * Gives the same result as addNotifyContext, which it calls.
	 */
	public void addNotifyMessage(String context){
		addNotifyContext(context);
	}
	
	/**
	 * 添加一条浮动消息
	 * @param context 内容
	 */
	public void addScreenMessage(String context){
		// The vector is kept after it empties; paint only drops FrameInfo entries whose finish()
		// is true.
		if(screenMessages == null)screenMessages = new Vector();
		screenMessages.addElement(new FrameInfo(context));
	}
	/**
	 *  添加公告信息
	 * @param context
	 */
	public void addNotice(String context){
		if(noticeScreen == null)noticeScreen = new NoticeScreen();
		noticeScreen.add("\u00a4ffff00【公告】"+context);
	}
	/**
	 * 添加一条喇叭传言消息
	 * @param context
	 */
	public void addMegaphone(String context){
		// Messages queue here and scroll one at a time, oldest first.
		if(megaphoneScreen == null)megaphoneScreen = new MegaphoneScreen(); 
		megaphoneScreen.add(context);
	}
	/**
	 * 添加一条中间文字
	 * @param context
	 */
	public void addMidContext(String context){
		if(midScreen == null)midScreen = new MidScreen();
		midScreen.add(context);
	}
	
	public void addNotifyContext(String context){
		if(notifyScreen == null)notifyScreen = new NotifyScreen();
		notifyScreen.add(context);
	}
	/**
	 * 启动一个倒计时
	 * @param second 目标秒
	 */
	public void countDown(int second){
		// At most one countdown exists; a new call restarts the running panel, and paint drops it
		// once finish() is true.
		if(countDownPanel == null){
			countDownPanel = new CountDownPanel(second);
		}else{
			countDownPanel.reset(second);
		}
	}
	
	/**
	 * 消息滚动屏
	 * 
	 *
	 */
	private class MidScreen extends JObject{
		/**滚动文字*/
		private Vector vec = new Vector(),tmp = new Vector();
		
		/**
		 * Time of the last move from tmp to vec; it starts at construction, so even the first
		 * message waits until more than 2 s have passed.
		 */
		private long count = System.currentTimeMillis();
		
		public MidScreen() {
		}
		
		/**
		 * Only queued here; paint moves it into vec later.
		 */
		public void add(String context){
			tmp.addElement(new MidFrame(context));
		}
		
		public void paint(Graphics g) {
			Enumeration e = vec.elements();
			while(e.hasMoreElements()){
				MidFrame mf = (MidFrame)e.nextElement();
				// Every visible frame gets the same spot, 40 px above the screen centre.
				mf.position(GameCanvas.width>>1, (GameCanvas.height>>1)-40, Graphics.HCENTER|Graphics.VCENTER);
				mf.paint(g);
				if(mf.finish()){vec.remove(mf);}
			}
			// At most one queued frame is released per 2 s; for example, three messages added
			// together appear roughly 2, 4 and 6 s after the screen was built, if paint keeps
			// being called.
			if((System.currentTimeMillis() - count) > 2000 &&!tmp.isEmpty()){
				Object ob = tmp.firstElement();
				vec.insertElementAt(ob, 0);
				tmp.remove(ob);
				count = System.currentTimeMillis();
			}
		}
		
		public void movement() {
			// Clears the outer reference once nothing is queued or showing, so the next
			// addMidContext creates a new MidScreen.
			if(tmp.isEmpty()&&vec.isEmpty())midScreen = null;
		}
		
		/**
		 * 中间滚动消息
		 * 
		 *
		 */
		private class MidFrame extends JObject {
			/**透明度*/
			private int alpha;
			/**背景*/
			private Image img = getImage("j_frame3.png", ImageReader.UI);
			/**图片对象*/
			private ImageObject line = new ImageObject(getImage("line13.png", ImageReader.UI));
			
			private CString context;
			
			private boolean finish;
			private long time;
			
			/**
			 * 0 fades in, 1 holds for 3 s, 2 fades out, and -1 (no case) is done.
			 */
			private int state;
			
			public MidFrame(String context){
				// Text wraps to the background width minus 32 px.
				this.context = new CString(Config.FONT_20, context, img.getWidth() - 32, 4);
				this.context.setInsideColor(0xffff00);
				// x, y and anchor are the inherited values at construction; the height is doubled
				// because the background image is drawn twice, one copy under the other.
				initialization(x, y, img.getWidth(), img.getHeight()*2, anchor);
			}
			
			public void paint(Graphics g) {
				g.setAlphaValue(alpha);
				// Draws the background twice, 47 px apart, to make the taller frame.
				for(int i=0;i<2;i++)g.drawImage(img, getMiddleX(), getTop()+47*i, HCENTER|TOP);
				line.position(getMiddleX(),getTop(), HCENTER|TOP);
				line.paint(g);
				line.position(getMiddleX(),getBottom(), HCENTER|BOTTOM);
				line.paint(g);
				if(context != null){
					context.setAlpha(alpha);
					context.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
					context.paint(g);
				}
				g.setAlphaValue(0xff);
				// The fade runs once per paint, so its speed follows the paint rate.
				logic();
			}
			
			private void logic() {
				switch(state){
					case 0:
						alpha = Tool.wave(0xff,alpha,2);
						if(alpha >= 0xff)state = 1;
						// time is refreshed on every fade-in frame, so the 3 s hold counts from
						// the frame on which alpha reached 0xff.
						time = System.currentTimeMillis();
					break;
					case 1:
						if(System.currentTimeMillis() - time > 3000){
							state = 2;
						}
					break;
					case 2:
						alpha = Tool.wave(0, alpha, 2);
						if(alpha <= 0){
							finish = true;
							// State -1 matches no case, so later calls change nothing.
							state = -1;
						}
					break;
				}
			}
			
			public boolean finish(){
				return finish;
			}
			
		}
		
	}
	
	private class NotifyScreen extends JObject{
		
		private final Font FONT = Config.FONT_16;
		
		/**
		 * At most two slips scroll at once; the rest wait in tmp in arrival order.
		 */
		private final byte SHOW_LIMIT = 2;
		
		private Vector shown = new Vector();
		
		private Vector tmp = new Vector();
		
		public NotifyScreen(){
			
		}
		
		/**
		 * Synchronized like remove, so moving slips between shown and tmp holds this
		 * NotifyScreen's lock.
		 */
		public synchronized void add(String text){
			StringBuffer buf = new StringBuffer();
			buf.append('\u00a4');
			buf.append("F5DEB3");
			buf.append("[传闻]");
			buf.append(text);
			if(shown.size() < SHOW_LIMIT){
				shown.add(new Slip(buf.toString()));
			}else{
				tmp.add(new Slip(buf.toString()));
			}
		}
		
		public void paint(Graphics g) {
			// While no chat window exists nothing is drawn, and the slips do not move, because
			// they advance only in Slip.paint.
			if(!shown.isEmpty()&&MapScreenUI.chatWindow != null){
				int index = 0;
				Enumeration e = shown.elements();
				while(e.hasMoreElements()){
					Slip slip = (Slip)e.nextElement();
					// Slips stack upward: index 0 sits on the chat window's top edge, and index 1
					// sits one slip height above it.
					slip.position(GameCanvas.width>>1, MapScreenUI.chatWindow.getWindowTop() - (slip.getHeight()*index)
					, HCENTER|BOTTOM);
					slip.paint(g);
					index ++;
				}
			}
		}
		
		private class Slip extends JObject {
			/**位移*/
			private int move;
			
			private Image bg = ImageReader.getImage("notiefy_frame.png", ImageReader.MAP);
			
			/**
			 * Width of the text viewport: the background minus 48 px.
			 */
			private int FRAME_WIDTH = bg.getWidth() - 48;
			
			private int FRAME_HEIGHT = bg.getHeight();
			/**背景图片*/
			private ImageObject frame = new ImageObject(bg);
			/**传言内容*/
			private CString text;
			
			public Slip(String text){
				this.text = new CString(FONT, text);
				this.text.setInsideColor(0xffff00);
				// This start position is replaced each frame by NotifyScreen.paint.
				initialization(GameCanvas.width>>1, 96, frame.getWidth(), frame.getHeight(), HCENTER|VCENTER);
			}
			
			public void paint(Graphics g) {
				frame.position(getMiddleX(),getMiddleY(),VCENTER|HCENTER);
				frame.paint(g);
				// Clips horizontally to the viewport and keeps the full screen height, so the text
				// shows only inside the frame.
				g.setClip(frame.getMiddleX() - (FRAME_WIDTH >> 1), 0, FRAME_WIDTH, GameCanvas.height);
				// Text starts at the viewport's right edge and slides left by move.
				text.position(frame.getMiddleX() + (FRAME_WIDTH >> 1) - move, frame.getMiddleY() - (FONT.getHeight() >> 1)
				, LEFT|TOP);
				text.paint(g);
				Config.resetClip(g);
				// At 4 px per paint, a 300 px viewport and 200 px text leave after move reaches
				// 500, which takes 125 frames.
				if(move < FRAME_WIDTH + text.getWidth())move += 4;
				else remove(this);
			}
		}
		
		private synchronized void remove(Slip slip){
			shown.remove(slip);
			// Removing a slip frees a place, which the oldest waiting slip takes.
			if(!tmp.isEmpty()&&shown.size()<SHOW_LIMIT){
				Object ob = tmp.firstElement();
				shown.add(ob);
				tmp.remove(ob);
			}
			// Drops the whole screen once nothing is shown or waiting.
			if(shown.isEmpty()&&tmp.isEmpty())notifyScreen = null;
		}
		
	}
	
	/**
	 * 喇叭传言屏
	 * 
	 *
	 */
	private class MegaphoneScreen extends JObject{
		/**位移*/
		private int move;
		/**背景图片*/
		private Image bg = ImageReader.getImage("notiefy_frame.png", ImageReader.MAP);
		
		private int FRAME_WIDTH;
		
		private int FRAME_HEIGHT;
		/**背景图片*/
		private ImageObject frame;
		/**传言集*/
		private Vector vec;
		
		private ImageObject speaker;
		
		public MegaphoneScreen(){
			try {
				// Text viewport: the background width minus 48 px.
				FRAME_WIDTH = bg.getWidth() - 48;
				FRAME_HEIGHT = bg.getHeight();
				frame = new ImageObject(bg);
				vec = new Vector();
				speaker = new ImageObject(ImageReader.getImage("speaker.png", ImageReader.TOP_BUTTON));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Centred horizontally, with its middle 96 px from the top.
			initialization(GameCanvas.width>>1, 96, frame.getWidth(), frame.getHeight(), HCENTER|VCENTER);
		}
		
		public void add(String context){
			CString st = new CString(FONT, context);
			st.setInsideColor(0xffffff);
			vec.addElement(st);
		}
		
		public void paint(Graphics g) {
			if(!vec.isEmpty()){
				frame.position(getMiddleX(),getMiddleY(),VCENTER|HCENTER);
				frame.paint(g);
				// The speaker icon sits 8 px right of the frame's left edge and 8 px above its
				// middle.
				speaker.position(frame.getLeft() + 8,frame.getMiddleY() - 8
				,VCENTER|HCENTER);
				speaker.paint(g);
				// Only the first queued message is drawn, clipped to the viewport and offset left
				// by move.
				g.setClip(frame.getMiddleX() - (FRAME_WIDTH >> 1), 0, FRAME_WIDTH, GameCanvas.height);
				((CString)vec.firstElement()).position(frame.getMiddleX() + (FRAME_WIDTH >> 1) - move, frame.getMiddleY() - (FONT.getHeight() >> 1)
				, LEFT|TOP);
				((CString)vec.firstElement()).paint(g);
				Config.resetClip(g);
			}
		}
		
		/**
		 * 2 px per tick. The message leaves once move passes the viewport width plus the text
		 * width; for example, 300 + 200 gives 250 ticks. move then restarts at 0 so the next
		 * message enters from the right edge.
		 */
		public void movement() {
			if(!vec.isEmpty()){
				if(move < FRAME_WIDTH + ((CString)vec.firstElement()).getWidth())move += 2;
				else{
					vec.removeElement(vec.firstElement());
					if(vec.isEmpty())megaphoneScreen = null;
					else move = 0;
				}
			}
		}
		
	}
	/**
	 * 显示屏幕公告的容器
	 * 
	 *
	 */
	private class NoticeScreen extends JObject{
		/**位移*/
		private int move;
		
		private int FRAME_WIDTH;
		
		private int FRAME_HEIGHT;
		/**背景图片*/
		private NoticeRect frame;
		/**传言集*/
		private Vector vec;
		
		public NoticeScreen(){
			try{
				Image bg = getImage("megaphone_rect.png", ImageReader.MAP);
				// The bar spans the whole screen width, and its height is the image height minus
				// 8.
				FRAME_WIDTH = GameCanvas.width;
				FRAME_HEIGHT = bg.getHeight() - 8;
				vec = new Vector();
				frame = new NoticeRect(bg,FRAME_WIDTH,FRAME_HEIGHT);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Anchored top-centre, so the bar hugs the top edge of the screen.
			initialization(GameCanvas.width>>1,0, frame.getWidth(), frame.getHeight(), HCENTER|TOP);
		}
		
		public void add(String context){
			CString st = new CString(FONT, context);
			st.setInsideColor(0xffffff);
			vec.addElement(st);
		}
		
		public void paint(Graphics g) {
			if(!vec.isEmpty()){
				frame.position(getMiddleX(),getMiddleY(),VCENTER|HCENTER);
				frame.paint(g);
				((CString)vec.firstElement()).position(frame.getMiddleX() + (FRAME_WIDTH >> 1) - move
				, frame.getMiddleY() - (FONT.getHeight() >> 1)
				, LEFT|TOP);
				((CString)vec.firstElement()).paint(g);
			}
		}
		
		/**
		 * Same scrolling rule as MegaphoneScreen.movement, with no clip in paint; when the queue
		 * empties, noticeScreen is cleared.
		 */
		public void movement() {
			if(!vec.isEmpty()){
				if(move < FRAME_WIDTH + ((CString)vec.firstElement()).getWidth())move += 2;
				else{
					vec.removeElement(vec.firstElement());
					if(vec.isEmpty())noticeScreen = null;
					else move = 0;
				}
			}
		}
	}
	
	/**
	 * Fills a given width by repeating one image side by side.
	 */
	private class NoticeRect extends JObject {
		
		private Image bg;
		
		private int imgWidth;
		
		private int amounts;
		
		public NoticeRect(Image bg,int width, int height){
			initialization(x,y,width, height, anchor);
			this.bg = bg;
			imgWidth = bg.getWidth();
			// Rounds the tile count up; for example, a 480 px width with a 100 px image gives 4
			// remainder 80, so 5 tiles, the last one partly past the edge.
			int dec = width % imgWidth;
			int res = width / imgWidth;
			if(dec != 0)res += 1;
			amounts = res;
		}
		
		public void paint(Graphics g) {
			for(int i=0;i<amounts;i++){
				// Tiles are aligned on the bottom edge, left to right from the left edge.
				g.drawImage(bg, getLeft() + imgWidth*i, getBottom(), LEFT|BOTTOM);
			}
		}
		
	}
	
	/**
	 * Only these three overlays move here; rumour slips and middle frames advance during paint.
	 */
	public void run() {
		if(noticeScreen != null)noticeScreen.movement();
		if(megaphoneScreen != null)megaphoneScreen.movement();
		if(midScreen != null)midScreen.movement();
		// The flag is cleared first so the reset happens once; the game config is closed before
		// the desk changes to Begin.
		if(GameManage.reset){
			GameManage.reset = false;
			GameConfig.GameClose();
			GameManage.changeDesk(new Begin());
		}
	}
	
	/**
	 * Later overlays are drawn over earlier ones, so the floating messages and countdown appear on
	 * top.
	 */
	public void paint(Graphics g) {
		if(megaphoneScreen != null)megaphoneScreen.paint(g);
		if(noticeScreen != null)noticeScreen.paint(g);
		if(midScreen != null)midScreen.paint(g);
		if(notifyScreen != null)notifyScreen.paint(g);
		if(screenMessages != null&&!screenMessages.isEmpty()){
			Enumeration e = screenMessages.elements();
			FrameInfo fi;
			while(e.hasMoreElements()){
				fi = (FrameInfo)e.nextElement();
				fi.paint(g);
				if(fi.finish())screenMessages.remove(fi);
			}
		}
		if(countDownPanel != null){
			// The countdown sits 48 px above the screen centre.
			countDownPanel.position(GameCanvas.width>>1, (GameCanvas.height>>1) - 48, Graphics.HCENTER|Graphics.VCENTER);
			countDownPanel.paint(g);
			if(countDownPanel.finish())countDownPanel = null;
		}
	}
	
	/**
	 * No input is handled by this overlay; every lifecycle and pointer callback is empty.
	 */
	public void showNotify() {
	}
	
	public void hideNotify() {
	}
	
	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	@Override
	public void pointerDragged(int id, int x, int y) {
	}

	@Override
	public void pointerPressed(int id, int x, int y) {
	}

	@Override
	public void pointerReleased(int id, int x, int y) {
	}
	
}
