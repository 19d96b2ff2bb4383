/*
 * Shows a tutorial narration. Two shaded black bars slide in from the top and bottom edges. Queued
 * lines are then typed out letter by letter in the bottom bar, and each tap moves a finished line
 * to the top bar. paint calls logic every frame, which steps through START, NORMAL and END. At the
 * end it turns map UI drawing back on and removes itself from its screen.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.connect.NewHandConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Aside implements NewHandConnect {
	/**
	 * HEIGHT is both the bar height and the final slide distance; MOVE_VALUE is the slide step in
	 * pixels per frame.
	 */
	private final int HEIGHT=72;
	private final int MOVE_VALUE=8;
	
	private final byte NORMAL=0;
	private final byte START=1;
	private final byte END=2;
	
	private byte state;
	private ImageObject top;
	private ImageObject bottom;
	private CString topString;
	private StringEffect bottomString;
	/**
	 * How far each bar has slid onto the screen, from 0 to HEIGHT.
	 */
	private int value;
	private boolean initfinish;
	/**
	 * Set by a tap on a finished line or by the end of a fade; NORMAL uses it to start the next
	 * line, or to close the bars when the queue is empty.
	 */
	private boolean skip;
	
	private Vector talk;
	
	private NewHandEventScreen0 manage;
	
	public Aside(NewHandEventScreen0 manage) {
		state=NORMAL;
		this.manage=manage;
	}

	public void init() {
		Image temp=Image.createImage(GameCanvas.width,HEIGHT);
		Graphics g=temp.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0,0,temp.getWidth(),temp.getHeight());
		Image shaded=Brush.shadeImage(temp,216,0,0,0);
		top=new ImageObject(shaded);
		// Both bars share the one shaded image.
		bottom=new ImageObject(shaded);
		topString=new CString(Config.FONT_24,"",shaded.getWidth()-80,8);	
		topString.setInsideColor(0xCCCCCC);
		
		bottomString=new StringEffect(shaded.getWidth()-80);
		
		talk=new Vector();
		String[] str={"欢迎您！穿越时空的冒险者，感谢您跨越遥远的时空来帮助我们抵抗魔物的入侵！这里是整个大陆唯一的天空神殿——众神之殿！","请根据屏幕上的提示来熟悉我们这个世界的操作！","如果您想自己摸索，可以点击右上角的“退出新手引导”按钮来跳过此次新手指导。"};
		for(int i=0;i<3;i++)
			addChat(str[i]);
		
		// Map UI is hidden while the narration plays; END turns it back on.
		MapScreenUI.draw(false);
		start();
		initfinish=true;
	}

	public boolean initFinish() {return initfinish;}
	
	public void addChat(String str){talk.addElement(str);}
	
	public void paint(Graphics g) {
		// The top bar's bottom edge sits at y=value, so at 0 the bar is just off screen and at
		// HEIGHT it is fully shown; the bottom bar mirrors this.
		top.position(GameCanvas.width>>1,value,Graphics.HCENTER|Graphics.BOTTOM);
		top.paint(g);
		
		bottom.position(GameCanvas.width>>1,GameCanvas.height-value,Graphics.HCENTER|Graphics.TOP);
		bottom.paint(g);
		
		if(bottomString!=null){
			bottomString.position(bottom.getMiddleX(),bottom.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			bottomString.paint(g);
		}
		
		if(topString!=null){
			topString.position(top.getMiddleX(),top.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			topString.paint(g);
		}

		// Logic runs after drawing, so each paint advances the animation one step.
		logic();
	}
	
	private void logic(){
		switch(state){
		case START:
			// value climbs 8, 16 … 64; at 64 the test 72<72 fails, so value snaps to 72 and the
			// first line starts.
			if(value+MOVE_VALUE<HEIGHT)value+=MOVE_VALUE;
			else{
				bottomString.set(getChat());
				value=HEIGHT;
				state=NORMAL;
			}
			break;
			
		case NORMAL:
			// Nothing left to type: wait for skip, then drop both strings and slide out.
			if(bottomString.finish()&&talk.isEmpty()){
				if(skip){
					clean();
					state=END;
				}
				break;
			}
			
			// The shown line moves to the top bar and the next queued line starts from empty.
			if(bottomString.finish()){
				if(skip){
					topString.setString(bottomString.getString(),topString.getWidth());
					bottomString.set(getChat());
					skip=false;
				}
			}else
				bottomString.updata();

			// Runs on every NORMAL frame so the fade continues after typing stops.
			bottomString.colorUpdata();
			break;
			
		case END:
			// Mirrors START, with the bars retracting 8 pixels per frame until value is 0.
			if(value-MOVE_VALUE>0)value-=MOVE_VALUE;
			else{
				value=0;
				MapScreenUI.draw(true);
				manage.remove(this);
			}
			break;
		}
	}
	
	public void start(){state=START;}
	public void end(){state=END;}
	
	private String getChat(){
		// An empty queue gives an empty line.
		if(talk.isEmpty())return "";
		String str=(String)talk.firstElement();
		talk.remove(str);
		return str;
	}
	
	public void pointerDragged(int x, int y) {}

	private void clean(){
		topString=null;
		bottomString=null;
	}
	
	public void pointerPressed(int x, int y) {
		if(bottomString!=null){
			// A tap on a line still being typed shows it all at once; a tap on a finished line
			// asks for the next one.
			if(bottomString.finish())skip=true;
			else bottomString.over();
		}
	}
	public void pointerReleased(int x, int y) {}

	public void clear() {}
	
	/**
	 * Typewriter text: shows one more character of array every third updata call. Once complete,
	 * it waits three seconds and then darkens the text color step by step. When the fade is done
	 * it sets the outer skip flag, which advances the narration without a tap.
	 */
	private class StringEffect extends JObject{
		private final byte DELAY=2;
		private byte frame;
		private int length;
		private char[] array;
		private CString context;
		private int color;
		private boolean colorRun;
		private long timeCount;
		private boolean finish;
		private int width;
		
		public StringEffect(int width) {
			color=0xFFFFFF;
			this.width=width;
		}
		
		public void set(String str){
			array=str.toCharArray();
			context=new CString(Config.FONT_24,str,width,8);
			// Sizes the object to the full text before clearing it, so centering uses the final
			// size.
			initialization(x,y,context.getWidth(),context.getHeight(),anchor);
			color=0xFFFFFF;
			context.setString("",width);
			context.setInsideColor(color);
			length=0;
			finish=false;
			colorRun=false;
		}
		
		public String getString(){
			return new String(array);
		}
		
		public boolean finish(){return finish;}
		
		public void paint(Graphics g) {
			if(context!=null){
				context.position(getLeft(),getTop(),Graphics.LEFT|Graphics.TOP);
				context.setInsideColor(color);
				context.paint(g);
			}
		}
		
		public void over(){
			if(array!=null){
				context.setString(new String(array),width);
				finish=true;
				colorRun=true;
				timeCount=System.currentTimeMillis();
			}
		}
		
		public void colorUpdata(){
			if(!colorRun)return;
			// The fade begins 3000 ms after typing ends or after over. Each frame subtracts
			// 0x101010 from 0xFFFFFF, and after 14 steps the color is 0x1F1F1F, which ends the
			// fade.
			if(System.currentTimeMillis()-timeCount<=3000)return;
			if(color==0x1F1F1F){
				finish=true;
				colorRun=false;
				skip=true;
			}else
				color-=0x101010;
		}
		
		public void updata(){
			if(finish)return;
			
			// frame runs 0, 1, 2 before a character is added, giving one character per three
			// calls.
			if(frame<DELAY)frame++;
			else{
				frame=0;
				if(length<array.length){
					char[] temp=null;
					// Holds the first length+1 characters of the line.
					temp=new char[length+1];
					System.arraycopy(array,0,temp,0,temp.length);
					context.setString(new String(temp),width);
					length++;
				}else{
					if(!colorRun){
						colorRun=true;
						timeCount=System.currentTimeMillis();
					}
				}
			}
		}
	}
}
