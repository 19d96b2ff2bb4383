/*
 * Shows a list of cumulative top-up rewards whose entries come from a local resource file and
 * whose progress comes from a server reply. Building the screen creates the plate, a loading
 * overlay and a Data object; Data parses the file, registers a reply handler and sends the
 * request. When the reply arrives, each entry's progress is set to the received amount, the
 * plate's list is filled and finish is set. The next paint then removes the overlay. Until that
 * happens, all pointer input is ignored.
 */
package HD.screen.newtype;

import HD.ActRole;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberS;
import HD.ui.object.number.NumberT;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class RechargeRewardScreen extends engineModule.Module {
	/**
	 * Set by the reply handler, whether or not the reply held usable data; logic() reads it to
	 * drop the overlay.
	 */
	private boolean finish;
	private Plate plate;
	private Later later;
	private InfoData selectedData;
	
	/**
	 * One reward entry: text, star count, and progress against a target.
	 */
	private class InfoData{
		private String context;
		private int level;
		private int schedule;
		private int scheduleLimit;
		
		public void setContext(String _string) {
			context = _string;
		}
		public void setLevel(int i) {
			level = i;
		}
		/**
		 * Clamps progress to the target, so the target must be set first; getInfo sets it while
		 * parsing, and the reply sets progress later. Example: target 500, received 800 gives 500.
		 */
		public void setSchedule(int i) {
			schedule = Math.min(i, scheduleLimit);
		}
		public void setScheduleLimit(int i) {
			scheduleLimit = i;
		}
		public String getContext() {
			return context;
		}
		public int getLevel() {
			return level;
		}
		public int getSchedule() {
			return schedule;
		}
		public int getScheduleLimit() {
			return scheduleLimit;
		}
	}
	
	public RechargeRewardScreen() {
		plate = new Plate();
		later = new Later();
		new Data();
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// Runs after the plate is drawn, so the overlay is removed on the first frame after finish
		// is set.
		logic();
		if(later != null) later.paint(g);
	}
	
	private void logic() {
		if(later != null && finish) {
			later = null;
		}
	}
	
	public void pointerPressed(int x, int y) {
		// While the overlay exists, every pointer event is dropped.
		if(later != null) return;
		if(plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(later != null) return;
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(later != null) return;
		plate.pointerDragged(x, y);
	}
	
	public void end() {
		if(plate != null) {
			plate.clear();
		}
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	private class Data {
		private Vector data;
		
		/**
		 * The file is parsed before the request is sent, so the reply handler can find the entries
		 * in data.
		 */
		public Data() {
			data = getContext();
			try {
				// The handler is registered before sending so it is already in place when the
				// answer arrives.
				GameManage.net.addReply(new RechargeRewardReply());
				GameManage.net.sendData((byte) -23, (byte)0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Splits the file into blocks: a line starting with '#' closes the previous block and
		 * opens a new one with itself as the first line; lines starting with ';' and blank lines
		 * are skipped. Example: "#a", "k=1", "#b", "k=2" gives two entries.
		 */
		public Vector getContext() {
			Vector infodata = new Vector();
			try {
				InputStream fi = GameManage.getLocalResourceAsStream("rechargereward.dat");
				BufferedReader in = new BufferedReader(new InputStreamReader (fi));
				Vector tool = new Vector();
				String s;
				while ((s = in.readLine()) != null) {
					String ss = s.trim();
					if (!ss.equals("")) {
						if (ss.charAt(0) == '#') {
							if (!tool.isEmpty())
								infodata.addElement(getInfo(tool));
							tool.removeAllElements();
							tool.addElement(ss);
							continue;
						}
						if (ss.charAt(0) == ';')
							continue;
						tool.addElement(ss);
					}
				}
				// The last block has no following '#' line, so it is flushed here.
				if (!tool.isEmpty())
					infodata.addElement(getInfo(tool));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return infodata;
		}
		
		/**
		 * Each line is checked against the three prefixes in order, and the text after the prefix
		 * becomes context, level or target. A later line with the same prefix overwrites an
		 * earlier one, and lines with none are ignored.
		 */
		private InfoData getInfo(Vector tool) {
			String[] part = { "内容=", "稀有度=", "完成度="};

			InfoData data = new InfoData();
			for (int i = 0; i < tool.size(); i++) {
				String sTemp = (String) tool.elementAt(i);
				if (sTemp.indexOf(part[0]) != -1){
					data.setContext(sTemp
							.substring(sTemp.indexOf(part[0])
									+ part[0].length()));
				}
				else if (sTemp.indexOf(part[1]) != -1){
					// A non-numeric value throws here and ends the whole file parse in getContext.
					data.setLevel(Integer.parseInt(sTemp
							.substring(sTemp.indexOf(part[1])
									+ part[1].length())));
				}
				else if (sTemp.indexOf(part[2]) != -1)
					data.setScheduleLimit(Integer.parseInt(sTemp
							.substring(sTemp.indexOf(part[2])
									+ part[2].length())));
			}
			return data;
		}
		
		private class RechargeRewardReply implements NetReply{
			public String getKey() {
				return String.valueOf(233);
			}
			public void readData(ByteArrayInputStream bais) {
				// Removing itself first means only one reply is handled.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only a zero status byte fills the list; any other status leaves it empty but
					// still ends loading.
					if (gdis.readByte() == 0) {
						int received = gdis.readInt();
						for(int i = 0 ; i < data.size() ; i++)
							((InfoData)data.elementAt(i)).setSchedule(received);
						plate.init(data);
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish = true;
			}
		}
	}
	
	private class Plate extends InfoPlate {
		private Center center;
		
		public Plate() {
			// Half the screen height is passed as the plate's y coordinate.
			super(8, GameCanvas.height>>1, 480, GameCanvas.height - 72, 6);
			// The content area is 64 pixels narrower and 92 shorter than the plate.
			center = new Center(getWidth() - 64, getHeight() - 92);
			super.setContext(center);
			CString titleString = new CString(Config.FONT_BLOD_ITALIC_28, "● 累积充值奖励");
			titleString.setInsideColor(0xffffff);
			super.setTitle(titleString);
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new RechargeBtn());
		}
		
		public void init(Vector data) {
			center.clean();
			center.init(data);
		}

		private class CancelBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte)3, 1);
				RechargeRewardScreen.this.exit();
			}
		}
		
		private class RechargeBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_recharge.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte)4, 1);
				// The screen removes itself before loading the top-up screen.
				RechargeRewardScreen.this.exit();
				GameManage.loadModule(new RechargeBaseScreen());
			}
		}
		
		private class Center extends JObject {
			private List list;
			
			public Center(int width, int height) {
				super.initialization(x, y, width, height, anchor);
				list = new List(width, height - 8);
			}
			
			/**
			 * All entries except the last get a single figure from loadList; the last gets a group
			 * of four from _loadList. loadList has five rows, so the file may hold at most six
			 * entries, and there must be at least one for lastElement.
			 */
			public void init(Vector data) {
				int[][] loadList = new int[][] { { 6, 8, 6 }, { 7, 6, 2 }, { 6, 3, 5 }, { 1, 1, 3 }, { 7, 5, 7 } };
				for(int i = 0 ; i < data.size() - 1 ; i++) {
					InfoData infoData = (InfoData)data.elementAt(i);
					list.addOption(new InfoComponent(infoData, loadList[i][0], loadList[i][1], loadList[i][2], i == data.size() - 1? false:true));
				}
				int[][] _loadList = new int[][] { { 2, 3, 2 }, { 8, 5, 8 }, { 5, 8, 7 }, { 6, 2, 1 } };
				InfoData infoData = (InfoData)data.lastElement();
				list.addOption(new MoreInfoComponent(infoData, _loadList, false));
			}
			
			/**
			 * The plate's init calls this before init, so a repeated reply does not append
			 * duplicates.
			 */
			public void clean() {
				list.removeAllElements();
			}
			
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
			}
			
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			protected void released() {
				if(list != null) list.clear();
			}
			
			private class List extends JList {
				private JSlipC slip;
				
				public List(int width, int height) {
					super(width, height);
					super.setDelay(8);
					// The scrollbar is 24 pixels shorter than the list.
					slip = new JSlipC(getHeight() - 24);
				}
				
				public void paint(Graphics g) {
					super.paint(g);
					// With no options there is no first element to measure, so the scrollbar is
					// skipped.
					if(isEmpty()) return;
					slip.position(getRight() + 8, getMiddleY(), 6);
					// The scrollbar position is computed from the list top, the first option's
					// top, the total content height, the visible height and the scroll offset.
					slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
					slip.paint(g);
				}
				
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Each drag calls the scrollbar's startTime.
					slip.startTime();
				}
			}
		}
	}
	
	/**
	 * One reward row with a single figure, a finished mark once the target is reached, three
	 * labelled values and a gem icon.
	 */
	private class InfoComponent extends Component {
		private InfoData data;
		private ActRole ar;
		private Value[] value;
		private ImageObject finish;
		private ImageObject gem;
		private ImageObject line;
		
		public InfoComponent(InfoData data, int clothes, int hairs, int weapon, boolean haveLine) {
			this.data = data;
			ar = new ActRole(clothes, hairs, weapon);
			// The finished mark exists only when progress has reached the target, which the clamp
			// in setSchedule makes equal.
			if(data.getSchedule() >= data.getScheduleLimit()) finish = new ImageObject(getImage("word_hasfinish.png", 7));
			value = new Value[3];
			CString string = new CString(Config.FONT_18, data.getContext());
			string.setInsideColor(0xffffff);
			value[0] = new Value(getImage("word_title_context.png", 7), string);
			value[1] = new Value(getImage("word_title_rare.png", 7), new StarLevel(data.getLevel()));
			value[2] = new Value(getImage("word_title_completion.png", 7), new Schedule(data.getSchedule(), data.getScheduleLimit()));
			gem = new ImageObject(getImage("icon_gem.png", 6));
			if(haveLine) line = new ImageObject(getImage("line2.png", 5));
			initialization(x, y, 400, 96, anchor);
		}
		
		public InfoData getData() {
			return data;
		}
		
		public void paint(Graphics g) {
			if(line != null) {
				line.position(getMiddleX(), getBottom(), 33);
				line.paint(g);
			}
			ar.position(getLeft() + 32, getMiddleY(), 3);
			ar.paint(g);
			if(finish != null) {
				finish.position(ar.getMiddleX(), ar.getBottom() + 4, 17);
				finish.paint(g);
			}
			for(int i = 0 ; i < value.length ; i++) {
				// The three labelled values are stacked 28 pixels apart, starting 16 below the
				// top: at +16, +44 and +72.
				value[i].position(getLeft() + 80, getTop() + 16 + i * 28, 20);
				value[i].paint(g);
			}
			// The gem follows the completion value, 8 pixels to its right.
			gem.position(value[2].getRight() + 8, value[2].getMiddleY(), 6);
			gem.paint(g);
		}
	}
	
	/**
	 * Same row layout as InfoComponent, but with four figures drawn as a group.
	 */
	private class MoreInfoComponent extends Component {
		private InfoData data;
		private ActRole[] ar;
		private Value[] value;
		private ImageObject finish;
		private ImageObject gem;
		private ImageObject line;
		
		public MoreInfoComponent(InfoData data, int[][] clothes, boolean haveLine) {
			this.data = data;
			ar = new ActRole[4];
			for(int i = 0 ; i < ar.length ; i++)
				ar[i] = new ActRole(clothes[i][0], clothes[i][1], clothes[i][2]);
			if(data.getSchedule() >= data.getScheduleLimit()) finish = new ImageObject(getImage("word_hasfinish.png", 7));
			value = new Value[3];
			CString string = new CString(Config.FONT_18, data.getContext());
			string.setInsideColor(0xffffff);
			value[0] = new Value(getImage("word_title_context.png", 7), string);
			value[1] = new Value(getImage("word_title_rare.png", 7), new StarLevel(data.getLevel()));
			value[2] = new Value(getImage("word_title_completion.png", 7), new Schedule(data.getSchedule(), data.getScheduleLimit()));
			gem = new ImageObject(getImage("icon_gem.png", 6));
			if(haveLine) line = new ImageObject(getImage("line2.png", 5));
			initialization(x, y, 400, 96, anchor);
		}
		
		public InfoData getData() {
			return data;
		}
		
		public void paint(Graphics g) {
			if(line != null) {
				line.position(getMiddleX(), getBottom(), 33);
				line.paint(g);
			}
			// The back figure is drawn first, then the right and left ones 8 pixels lower, and the
			// front figure ar[0] last, so it overlaps the others.
			ar[3].position(getLeft() + 32, getMiddleY() - 16, 3);
			ar[3].paint(g);
			ar[1].position(getLeft() + 48, getMiddleY() - 8, 3);
			ar[1].paint(g);
			ar[2].position(getLeft() + 16, getMiddleY() - 8, 3);
			ar[2].paint(g);
			ar[0].position(getLeft() + 32, getMiddleY(), 3);
			ar[0].paint(g);
			if(finish != null) {
				// The finished mark is placed under the front figure.
				finish.position(ar[0].getMiddleX(), ar[0].getBottom() + 4, 17);
				finish.paint(g);
			}
			for(int i = 0 ; i < value.length ; i++) {
				value[i].position(getLeft() + 80, getTop() + 16 + i * 28, 20);
				value[i].paint(g);
			}
			gem.position(value[2].getRight() + 8, value[2].getMiddleY(), 6);
			gem.paint(g);
		}
	}
	
	/**
	 * Pairs a title image with a value object. The width is title + 8 px gap + value, and the
	 * height follows the title only.
	 */
	private class Value extends JObject {
		private ImageObject title;
		private JObject v;
		
		public Value(Image image, JObject o) {
			v = o;
			title = new ImageObject(image);
			initialization(x, y, title.getWidth() + 8 + o.getWidth(), 
					title.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			title.position(getLeft(), getMiddleY(), 6);
			title.paint(g);
			if(v != null) {
				// The value is placed one pixel lower than the title's middle.
				v.position(title.getRight() + 8, title.getMiddleY() + 1, 6);
				v.paint(g);
			}
		}
	}
	
	private class StarLevel extends JObject {
		private int level;
		private Image icon;
		
		public StarLevel(int i) {
			level = i;
			// The width reserves 4 px spacing per star, so level 3 with a 20 px icon reserves 72
			// px.
			icon = getImage("icon_star.png", 6);
			initialization(x, y, (icon.getWidth()+ 4) * level, 
					icon.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			for(int i = 0 ; i < level ; i++)
				g.drawImage(icon, getLeft() + icon.getWidth() * i, getMiddleY(), 6);
		}
	}
	
	private class Schedule extends JObject {
		private HD.ui.object.number.Number left;
		private NumberC right;
		
		public Schedule(int schedule, int scheduleLimit) {
			// The progress number uses NumberS while below the target and NumberT once reached.
			// Example: 120 of 500 shows "120" followed by "/500".
			if(schedule < scheduleLimit)
				left = new NumberS(String.valueOf(schedule));
			else
				left = new NumberT(String.valueOf(schedule));
			right = new NumberC("/" + scheduleLimit);
			initialization(x, y, left.getWidth() + right.getWidth(), 
					left.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			left.position(getLeft(), getMiddleY(), 6);
			left.paint(g);
			// The "/target" part is placed at the right edge, so it sits right after the progress
			// number, whose width is part of the total.
			right.position(getRight(), getMiddleY(), 10);
			right.paint(g);
		}
	}
}
