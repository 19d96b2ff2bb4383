/*
 * Shows the daily-activity notice: a plate with an image title, today's date at the bottom, and
 * the text read from every_day_activity.dat in a scrollable list. The constructor builds the plate
 * and fills it at once, and paint centres it each frame. Presses reach the plate only when they
 * land inside it, while releases and drags always pass through. The close button plays the back
 * sound and calls exit, and end clears the plate.
 */
package HD.screen.newtype;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 每日活动界面
 */
public class EveryDayActivityScreen extends engineModule.Module{

	private Plate plate;
	
	public EveryDayActivityScreen() {
		plate = new Plate();
		// The text is read here, before the first frame. On any read failure, the list shows an
		// empty string.
		plate.init(new Data().getContext());
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	public void end() {
		if(plate != null)
			plate.clear();
	}

	private class Plate extends InfoPlate{
		
		private Center center;
		
		public Plate() {
			super(480);
			CString title = new CString(Config.FONT_24, getTime());
			title.setInsideColor(0xFFFFFF);
			super.setBottomContext(title);
			super.setTitle(new ImageObject(getImage("word_title_everydayactivity.png", ImageReader.WORD)));
			super.addFunctionBtn(new CloseBtn());
		}
		
		public void init(String context){
			// Content area 72 px narrower and 128 px shorter than the plate.
			center = new Center(context, getWidth() - 72, getHeight() - 128);
			super.setContext(center);
		}

		private class CloseBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				EveryDayActivityScreen.this.exit();
			}
		}

		/**
		 * Builds the year/month/day text. Each part below 10 gets a leading zero. MONTH is
		 * zero-based, so a month field of 2 becomes 3 and prints as 03.
		 */
		private String getTime(){
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(System.currentTimeMillis()));
			int[] time = new int[3];
			String[] times = new String[3];
			time[0] = c.get(c.YEAR);
			time[1] = c.get(c.MONTH) + 1;
			time[2] = c.get(c.DATE);
			for (int i = 0; i < 3; i++) {
				if(time[i] < 10)
					times[i] = "0" + time[i];
				else 
					times[i] = String.valueOf(time[i]);
			}
			return times[0] + "年" + times[1] + "月" + times[2] + "日";
		}
		
		private class Center extends JObject{
			
			private JList list;

			public Center(String context, int width, int height){
				initialization(x, y, width, height, anchor);
				this.list =  new JList(this.getWidth(), this.getHeight());
				CString content = new CString(Config.FONT_22, context, list.getWidth(), 4);
				content.setInsideColor(0xFFFFFF);
				this.list.addOption(content);
			}
			
			public void paint(Graphics g) {
				this.list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				this.list.paint(g);
			}
			
			public void pointerPressed(int x, int y) {
				// Only presses inside the list start a gesture. Release and drag are forwarded
				// unconditionally, so a drag that leaves the list still ends.
				if(this.list.collideWish(x, y))
					this.list.pointerPressed(x, y);
			}
			
			public void pointerReleased(int x, int y) {
				this.list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
			}
			
		}
		
	}
	
	/**
	 * 读取每日活动的说明文本
	 */
	private class Data{
		public String getContext(){
			try {
				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("every_day_activity.dat"));
				// A null source falls through to the empty-string return, the same as an
				// IOException does. '$' is passed to replaceWrap as the marker.
				if(reader.getSource() != null)
					return reader.replaceWrap(reader.getSource(), String.valueOf('$'));
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}
	}
	
	/**
	 * 离开界面
	 */
	private void exit(){
		GameManage.loadModule(null);
	}
}
