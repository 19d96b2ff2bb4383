/*
 * Shows the player's achievements, grouped under labels, with progress and reward claiming.
 * LocalInfo parses a local achievement.dat text file into groups and indexes every entry by id
 * (total) and by serial (event). It then asks the server (command -46, action 0) for claim flags
 * and progress values. Each paint calls logic(), which waits for the reply's finish flag, then
 * fills the label list, shows group 0 sorted by id five rows per page, and drops the waiting
 * indicator. A row can claim its reward (action 2) or open RewardListScreen, which requests
 * (action 1) and shows the reward props; all three replies register under key "210" and remove
 * themselves on arrival.
 */
package HD.screen.newtype;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PersonalAchievementItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**成就*/
public class PersonalAchievementScreen extends Module {

	/**
	 * Row background built once from rect5.png through LinearFrame at width 608; every
	 * AchievementComponent wraps this same image, which also fixes each row's width and height.
	 */
	private Image bg;
	
	private Plate plate;
	/**
	 * Created in the constructor; LocalInfo's constructor both reads the file and sends the status
	 * request, so opening the screen starts the network round trip.
	 */
	private LocalInfo info;
	
	/**
	 * Non-null only while the status reply is pending; logic() nulls it right after init(), which
	 * is what keeps init() from running twice.
	 */
	private Later later;//等待
	
	public PersonalAchievementScreen() {
		bg = new LinearFrame(ImageReader.getImage("rect5.png",ImageReader.UI),608).getImage();
		
		plate = new Plate();
		info = new LocalInfo();
		
		later = new Later();
	}
	
	/**
	 * Must run only after the status reply, because each row copies value, limit and hasGet into
	 * its display strings when it is built and does not re-read them.
	 */
	private void init() {
		plate.init(info.list);
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		
		// Re-centred on the canvas every frame, so the plate follows any change in GameCanvas
		// size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		
		if (later != null) {
			later.paint(g);
		}
		
		// Runs after drawing, so the frame that sees the reply still shows the waiting indicator;
		// the groups appear from the next frame.
		logic();
	}
	
	private void logic() {
		//等待接收信息
		if (later != null && info != null) {
			// If reading the reply throws, finish stays false and the screen keeps waiting with an
			// empty plate.
			if (info.finish) {
				init();
				later = null;
			}
		}
	}
	
	public void pointerPressed(int x,int y) {
		// Presses count only inside the plate, but releases and drags are always forwarded so a
		// control pressed inside can still clear its pushed state when released outside.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
			return;
		}
	}
	
	public void pointerReleased(int x,int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x,int y) {
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Parses lines of the form serial@id=explain&limit under '#label' headers; blank lines and
	 * lines starting with ';' are skipped. Example: "3@101=Win ten fights&10" gives serial 3, id
	 * 101, that explain text and limit 10. A line missing '@', '=' or '&' is dropped; a
	 * non-numeric field throws, and the catch below ends the load.
	 */
	private class LocalInfo {
		public boolean finish;
		/**
		 * Id to entry across all groups; a repeated id replaces the earlier entry here and inside
		 * its group.
		 */
		public Hashtable total;
		/**
		 * Serial to a Vector of entries; the server reports progress per serial, so one reported
		 * value updates every entry that shares that serial.
		 */
		public Hashtable event;
		/**
		 * Info groups in file order; their indices match the label list's indices, which select()
		 * relies on.
		 */
		public Vector list;
		
		public LocalInfo() {
			total = new Hashtable();
			event = new Hashtable();
			list = new Vector();
			try {
				Vector temp = new Vector();
				
				InputStream in = GameManage.getLocalResourceAsStream("achievement.dat");
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				
				String label = null;
				while (true) {
					String line = br.readLine();
					// End of file flushes the last group. If no '#' header came first, label is
					// still null, copying it throws, and the catch leaves list empty.
					if (line == null) {
						Info temp_info = new Info();
						temp_info.label = new String(label);
						
						for (int i = 0; i < temp.size(); i++) {
							AchievementInfo a = (AchievementInfo) temp.elementAt(i);
							Integer key = new Integer(a.id);
							temp_info.achievement.put(key, a);
							
							addTotalHash(a);
							addEventHash(a);
						}
						list.addElement(temp_info);
						
						in.close();
						in = null;
						br.close();
						br = null;
						temp = null;
						
						break;
					}
					
					//过滤
					if (line.length() == 0 || line.charAt(0) == ';') {continue;}
					
					//检查标签
					if (line.charAt(0) == '#') {//如果是一个组成
						// A new header closes the group collected so far; the first header has
						// nothing to flush.
						if (label != null) {
							Info temp_info = new Info();
							temp_info.label = new String(label);
							
							for (int i = 0; i < temp.size(); i++) {
								AchievementInfo a = (AchievementInfo) temp.elementAt(i);
								Integer key = new Integer(a.id);
								temp_info.achievement.put(key, a);
								
								addTotalHash(a);
								addEventHash(a);
							}
							list.addElement(temp_info);
							
							// The same temp vector is reused for the next group's entries.
							temp.removeAllElements();
						}
						label = line.substring(1);//第一个
					} else {
						//分开成就id和需求(@第一次出现的位置)
						int index = line.indexOf('@');
						if (index != -1) {
							AchievementInfo a = new AchievementInfo();
							
							// The serial is the text before the first '@'.
							a.serial = Integer.parseInt(line.substring(0,index));
							
							String temp_line = line.substring(index + 1);
							index = temp_line.indexOf('=');
							if (index != -1) {
								a.id = Integer.parseInt(temp_line.substring(0,index));
								
								temp_line = temp_line.substring(index + 1);
								index = temp_line.indexOf('&');
								// The explain text ends at the first '&', so it cannot contain
								// '&'; the limit is everything after it.
								if (index != -1) {
									a.explain = temp_line.substring(0,index);
									a.limit = Integer.parseInt(temp_line.substring(index + 1));
									
									temp.addElement(a);
								}
							}
						}
					}
				}
				
				temp = null;
			} catch (Exception e) {e.printStackTrace();}
			
			//请求完成状态
			try {
				// The reply handler is registered before the request goes out; the payload is
				// action byte 0.
				GameManage.net.addReply(new ListReply());
				GameManage.net.sendData((byte) -46, (byte) 0);
			} catch (Exception e) {e.printStackTrace();}
		}
		
		private void addTotalHash(AchievementInfo a) {
			Integer key = new Integer(a.id);
			total.put(key, a);
		}
		
		/**
		 * Creates the serial's vector on first use, then appends in file order.
		 */
		private void addEventHash(AchievementInfo a) {
			Integer key = new Integer(a.serial);
			Object obj = event.get(key);
			if (obj != null) {
				Vector v = (Vector) obj;
				v.addElement(a);
			} else {
				Vector v = new Vector();
				v.addElement(a);
				event.put(key, v);
			}
		}
		
		/**
		 * Handles the status reply; it shares key "210" with the reward replies and removes itself
		 * on the first message under that key.
		 */
		private class ListReply implements NetReply {

			public ListReply() {
			}
			
			public String getKey() {
				return String.valueOf(210);
			}
			
			public void readData(ByteArrayInputStream in) {
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream msg = new GameDataInputStream(in);
					byte action = msg.readByte();
					
					// Action 0 carries an int count of (int id, boolean claimed) pairs, then an
					// int count of (int serial, int value) pairs; ids or serials not in the file
					// are read and skipped.
					if (action == 0) {
						//ID和是否领取成功
						int size = msg.readInt();
						for (int i = 0; i < size; i++) {
							Integer key = new Integer(msg.readInt());
							boolean hasGet = msg.readBoolean();
							AchievementInfo a = (AchievementInfo) total.get(key);
							if (a != null) {
								a.hasGet = hasGet;
							}
						}
						//ID和值相关
						size = msg.readInt();
						for (int i = 0; i < size; i++) {
							Integer key = new Integer(msg.readInt());
							int value = msg.readInt();
							Vector v = (Vector) event.get(key);
							if (v != null) {
								for (int j = 0; j < v.size(); j++) {
									AchievementInfo a = (AchievementInfo) v.elementAt(j);
									if (a != null) {
										// setValue clamps to the limit: limit 10 with a reported
										// 25 stores 10.
										a.setValue(value);
									}
								}
							}
						}
					}
					
					// Set whenever parsing does not throw, even for another action byte, in which
					// case the screen opens with every value at its default.
					finish = true;
					
					msg.close();
				} catch (Exception e) {e.printStackTrace();}
			}
		}
	}
	
	/**
	 * One labelled group, holding its entries keyed by id and a lazily built, cached list of them
	 * sorted by id.
	 */
	private class Info {
		public String label;
		public Hashtable achievement;
		private Vector sort;
		
		public Info() {
			label = new String();
			achievement = new Hashtable();
		}
		
		/**
		 * Builds once and then returns the cache, so entries added afterwards would not appear.
		 * Ids are sorted ascending: keys 12, 3, 7 give entries 3, 7, 12.
		 */
		private Vector getSortAchievement() {
			if (sort != null) {
				return sort;
			}
			
			int size = achievement.size();
			int[] index = new int[size];
			Enumeration e = achievement.keys();
			for (int i = 0; e.hasMoreElements(); i++) {
				index[i] = ((Integer) e.nextElement()).intValue();
			}
			
			Arrays.sort(index);
			
			sort = new Vector();
			for (int i = 0; i < size; i++) {
				sort.addElement(achievement.get(index[i]));
			}
			
			return sort;
		}
		
	}
	
	/**
	 * serial ties the entry to a server progress counter, id is its key for claims and rewards,
	 * limit is the target, value the clamped progress and hasGet the claimed flag.
	 */
	private class AchievementInfo {
		public int serial;
		
		public int id;
		public String explain;
		
		public int limit;
		public int value;
		
		public boolean hasGet;
		
		public AchievementInfo() {
			explain = new String();
		}
		
		public boolean finish() {
			// A limit of 0 never counts as finished, whatever the value.
			return (limit > 0 && value >= limit);
		}
		
		public void setValue(int v) {
			// Only the upper end is clamped; a negative v is stored as is.
			value = Math.min(limit, v);
		}
		
	}
	
	/**
	 * 904 by 480 plate holding the title, the close button and the Context body.
	 */
	private class Plate extends InfoPlate {

		private Context context;
		
		public Plate() {
			super(904,480);
			setLine(getImage("line8.png",ImageReader.UI));
			
			addFunctionBtn(new PersonalAchievementScreen.CloseBtn());
			
			context = new Context();
			setTitle(new Title());
			setContext(context);
		}
		
		public void init(Vector info) {
			context.init(info);
		}
		
	}
	
	/**
	 * Body of the plate: a 240-wide label list on the left, the achievement rows on the right and
	 * the page control under the labels.
	 */
	private class Context extends JObject {
		
		private LabelList labelList;
		
		private AchievementList list;
		
		private NextPage nextPage;
		
		public Context() {
			initialization(x, y, 880, 376, anchor);
			
			// The label list is 64 px shorter than the body to leave room for the page control at
			// its bottom.
			labelList = new LabelList(240, getHeight() - 64);
			
			list = new AchievementList();
			
			nextPage = new NextPage();
		}
		
		private void select(int index) {
			// The index comes from the label list, whose order mirrors info.list because init()
			// builds the labels from that same vector in order.
			Info info = (Info) PersonalAchievementScreen.this.info.list.elementAt(index);
			Vector data = info.getSortAchievement();
			
			list.init(data);
		}
		
		public void init(Vector data) {
			Vector label = new Vector();
			
			for (int i = 0; i < data.size(); i++) {
				Info info = (Info) data.elementAt(i);
				label.addElement(info.label);
			}
			
			labelList.init(label);
		}
		
		public void paint(Graphics g) {
			// Anchors 20 and 24 are Graphics TOP|LEFT and TOP|RIGHT, so the labels align to the
			// left edge and the rows to the right edge along the same top line.
			labelList.position(getLeft(), getTop(), 20);
			labelList.paint(g);
			
			list.position(getRight(), getTop(), 24);
			list.paint(g);
			
			nextPage.position(labelList.getMiddleX(), getBottom() - 16, 33);
			nextPage.paint(g);
		}
		
		public void pointerPressed(int x,int y) {
			// The first child under the pointer takes the press; the others are not checked.
			if (labelList.collideWish(x, y)) {
				labelList.pointerPressed(x, y);
				return;
			}
			
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				return;
			}
			
			if (nextPage.collideWish(x, y)) {
				nextPage.pointerPressed(x, y);
				return;
			}
		}
		
		public void pointerReleased(int x,int y) {
			// Every child gets each release and drag so that any pushed state can be cleared.
			labelList.pointerReleased(x, y);
			
			list.pointerReleased(x, y);
			
			nextPage.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x,int y) {
			labelList.pointerDragged(x, y);
			
			list.pointerDragged(x, y);
			
			nextPage.pointerDragged(x, y);
		}
		
		private class LabelList extends PreciseList {
			
			private Label selected;
			
			public LabelList(int w,int h) {
				super(w, h);
			}
			
			public void init(Vector info) {
				for (int i = 0; i < info.size(); i++) {
					String label = (String) info.elementAt(i);
					Label tmp = new Label(label);
					addOption(tmp);
				}
				
				// Highlights the first label only when nothing is selected yet.
				if (selected == null && !isEmpty()) {
					selected = (Label) firstElement();
					selected.selected(true);
				}
				
				// Always shows group 0 after filling the labels, matching the highlighted first
				// label.
				Context.this.select(0);
			}
			
			public void pointerPressed(int x,int y) {
				super.pointerPressed(x, y);
				// A label is marked pushed only when the base list's isDragged() reports true
				// after handling the press; the release step acts only on a pushed label.
				if (isDragged()) {
					Label tmp = (Label) getObject(x, y);
					if (tmp != null) {
						tmp.push(true);
					}
				}
				
			}
			
			public void pointerReleased(int x,int y) {
				super.pointerReleased(x, y);
				// A release counts as a tap only if the pointer stayed within the base list's drag
				// threshold; choosing the already selected label does nothing.
				if (!overDraggedHeight(y)) {
					Label tmp = (Label) getObject(x, y);
					if (tmp != null && tmp.ispush()) {
						if (selected != tmp) {
							if (selected != null) {
								selected.push(false);
								selected.selected(false);
							}
							tmp.selected(true);
							selected = tmp;
							
							Context.this.select(indexOf(tmp));
						}
					}
				}
				
				// Every label's pushed flag is cleared on release, whatever was chosen.
				Vector option = getOptions();
				for (int i = 0, size = option.size(); i < size; i++) {
					Label tmp = (Label) option.elementAt(i);
					tmp.push(false);
				}
			}
			
			public void pointerDragged(int x,int y) {
				super.pointerDragged(x, y);
				// Past the drag threshold the selected label's pushed flag is cleared.
				if (overDraggedHeight(y)) {
					if (selected != null) {
						selected.push(false);
					}
				}
			}
			
			private class Label extends JLabel {

				public Label(String context) {
					super(Config.FONT_22BLODIT, context);
				}
				
			}
		}
		
		/**
		 * Binds the generic page control to AchievementList; getPageLimit supplies the page count,
		 * not a row count.
		 */
		private class NextPage extends NextPageShell {

			public NextPage() {
				super(208);
			}

			protected int getPage() {
				return Context.this.list.getPage();
			}

			protected int getPageLimit() {
				return Context.this.list.getLIMIT();
			}

			protected void pageUp() {
				Context.this.list.pageUp();
			}

			protected void pageDown() {
				Context.this.list.pageDown();
			}
		}
		
		private class AchievementList extends JObject {

			private Vector data;
			
			private int page;
			/**
			 * Rows per page; paint() spaces them 76 px apart.
			 */
			private final byte LIMIT = 5;
			
			private Vector render;
			
			public AchievementList() {
				initialization(x, y, 624, 376, anchor);
				
				render = new Vector();
			}
			
			public void init(Vector data) {
				this.data = data;
				page = 0;
				create();
			}
			
			/**
			 * Rebuilds the row components for the current page from the shared entries. Example:
			 * 12 entries on page 2 start at 10 with length min(5, 12 - 10) = 2, so rows 10 and 11.
			 */
			private void create() {
				render.removeAllElements();
				
				int length = Math.min(LIMIT, data.size() - page * LIMIT);
				for (int i = page * LIMIT, k = i + length; i < k; i++) {
					AchievementComponent aComponent = new AchievementComponent(PersonalAchievementScreen.this.bg);
					AchievementInfo aInfo = (AchievementInfo) data.elementAt(i);
					aComponent.init(aInfo);
					render.addElement(aComponent);
				}
			}
			
			public int getPage() {
				return page;
			}
			
			/**
			 * Page count is ceil(size / 5): 12 entries give 3, 10 give 2, an empty group 0; before
			 * any data it reports 1.
			 */
			public int getLIMIT() {
				if (data == null) {
					return 1;
				}
				return data.size() % LIMIT == 0 ? data.size() / LIMIT : data.size() / LIMIT + 1;
			}
			
			public void pageUp() {
				if (data == null) {
					return;
				}
				// Going back from the first page wraps to the last, (size - 1) / 5: 12 entries
				// give page 2. An empty group gives 0, since Java division truncates -1 / 5 to 0.
				if (page > 0) {
					page--;
				} else {
					page = (data.size() - 1) / LIMIT;
				}
				create();
			}
			
			public void pageDown() {
				if (data == null) {
					return;
				}
				// Goes forward only when the next page starts inside the data; otherwise wraps to
				// 0. With 12 entries, page 2 checks 15 < 12 and returns to page 0.
				if ((page + 1) * LIMIT < data.size()) {
					page++;
				} else {
					page = 0;
				}
				create();
			}
			
			public void paint(Graphics g) {
				for (int i = 0; i < render.size(); i++) {
					AchievementComponent comp = (AchievementComponent) render.elementAt(i);
					// Anchor 17 is TOP|HCENTER, so rows stack down from the list's top, centred
					// horizontally.
					comp.position(getMiddleX(), getTop() + i * 76, 17);
					comp.paint(g);
				}
			}
			
			public void pointerPressed(int x,int y) {
				// Every row under the point gets the press.
				for (int i = 0; i < render.size(); i++) {
					AchievementComponent comp = (AchievementComponent) render.elementAt(i);
					if (comp.collideWish(x, y)) {
						comp.pointerPressed(x, y);
					}
				}
			}
			
			public void pointerReleased(int x,int y) {
				for (int i = 0; i < render.size(); i++) {
					AchievementComponent comp = (AchievementComponent) render.elementAt(i);
					comp.pointerReleased(x, y);
				}
			}
			
		}
		
		/**
		 * One achievement row: description, progress text, a reward preview button and a state
		 * that is either a claim button or a status text.
		 */
		private class AchievementComponent extends Component {
		
			private AchievementInfo ai;
			
			private CString context;
			private CString value;
			private JObject state;
			
			private ImageObject bg;
			private RewardBlock rewardBlock;
			
			public AchievementComponent(Image img) {
				bg = new ImageObject(img);
				
				rewardBlock = new RewardBlock();
				
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
			
			public void init(AchievementInfo data) {
				ai = data;
				
				StringBuffer sb = new StringBuffer();
				if (data.value < data.limit) {//进度未完成
					sb.append('\u00a4').append("cccccc");
				} else {
					sb.append('\u00a4').append("ffff00");
				}
				sb.append(data.value).append('\u00a4').append("ffffff").append("/").append(data.limit);
				value = new CString(Config.FONT_18, sb.toString());
				value.setInsideColor(0xffffff);
				
				context = new CString(Config.FONT_ITALIC_22, "· " + data.explain);
				context.setInsideColor(0xfafff0);
				
				// Same test as finish(): reached and not yet claimed shows GetBtn; reached and
				// claimed shows "成就达成"; all other cases show "进行中".
				if (data.limit > 0 && data.value >= data.limit) {
					if (!data.hasGet) {
						state = new GetBtn();
					} else {
						state = new CString(Config.FONT_20, "成就达成");
						CString temp = (CString) state;
						temp.setInsideColor(0x00ff00);
					}
				} else {
					state = new CString(Config.FONT_20, "进行中");
					CString temp = (CString) state;
					temp.setInsideColor(0xffff00);
				}
			}
			
			/**
			 * Called after a successful claim; only this row's state is replaced by the claimed
			 * text.
			 */
			private void finish() {
				state = new CString(Config.FONT_20,"成就达成");
				CString tmp = (CString) state;
				tmp.setInsideColor(0x00ff00);
			}
			
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				
				if (value != null) {
					value.position(getRight() - 212, getBottom() - 16, 40);
					value.paint(g);
				}
				
				if (context != null) {
					context.position(getLeft() + 24, getTop() + 14, 20);
					context.paint(g);
				}
				
				// Anchor 10 is VCENTER|RIGHT, placing the reward box so it ends 120 px left of the
				// background's right edge.
				rewardBlock.position(bg.getRight() - 120, bg.getMiddleY() - 2, 10);
				rewardBlock.paint(g);
				
				if (state != null) {
					state.position(getRight() - 64,getMiddleY() - 2, 3);
					state.paint(g);
				}
			}
			
			public void pointerPressed(int x,int y) {
				// The claim button is pushed only when the press lands on it; a text state ignores
				// presses.
				if (state != null && state instanceof GetBtn) {
					JButton btn = (JButton) state;
					if (btn.collideWish(x, y)) {
						btn.push(true);
					}
				}
				
				if (rewardBlock.collideWish(x, y)) {
					rewardBlock.push(true);
				}
			}
			
			public void pointerReleased(int x,int y) {
				if (state != null && state instanceof GetBtn) {
					JButton btn = (JButton) state;
					// The action runs only when the press and the release both land on the button;
					// the pushed flag is cleared on every release.
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
				
				if (rewardBlock.ispush() && rewardBlock.collideWish(x, y)) {
					rewardBlock.action();
				}
				rewardBlock.push(false);
			}

			private class GetBtn extends GlassButton {
				
				public GetBtn() {
				}

				public Image getWordImage() {
					return getImage("word_getreward.png", ImageReader.WORD);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					
					try {
						// Input stays locked until the reply's readData unlocks it.
						Config.lockScreen();
						
						GameManage.net.addReply(new GetRewardRepley());
						
						ByteArrayOutputStream sendByte = new ByteArrayOutputStream();
						GameDataOutputStream dataOut = new GameDataOutputStream(sendByte);
						
						// Payload is action 2 followed by the achievement id, or 0 when the row
						// has no entry.
						dataOut.writeByte(2);
						if (ai != null) {
							dataOut.writeInt(ai.id);
						} else {
							dataOut.writeInt(0);
						}
						
						byte[] data = sendByte.toByteArray();
						sendByte.close();
						dataOut.close();
						sendByte = null;
						dataOut = null;
						
						GameManage.net.sendData((byte) -46, data);
					} catch (Exception e) {e.printStackTrace();}
				}
				
				/**
				 * Reads action 2 then a status byte: 0 marks the row claimed, 1 to 4 show specific
				 * messages, any other value a general failure message.
				 */
				private class GetRewardRepley implements NetReply {
					
					public GetRewardRepley() {
					}

					public String getKey() {
						return String.valueOf(210);
					}

					public void readData(ByteArrayInputStream in) {
						GameManage.net.removeReply(getKey());
						
						try {
							GameDataInputStream msg = new GameDataInputStream(in);
							
							byte action = msg.readByte();
							if (action == 2) {
								byte state = msg.readByte();
								switch (state) {
								case 1:
									MessageBox.getInstance().sendMessage("成就信息错误");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("没有可领取的奖励");
									break;
								case 3:
									MessageBox.getInstance().sendMessage("奖励已领取");
									break;
								case 4:
									MessageBox.getInstance().sendMessage("该成就尚未完成");
									break;
								case 0:
									AchievementComponent.this.finish();
									MessageBox.getInstance().sendMessage("领取成功！");
									break;
								default:
									MessageBox.getInstance().sendMessage("领取失败！");
									break;
								}
							}
							
							msg.close();
							msg = null;
						} catch (Exception e) {e.printStackTrace();}
						
						// Runs after parsing even when it throws, so the screen lock taken in
						// action() is released.
						Config.UnlockScreen();
					}
					
				}
			}
			
			/**奖励预览面板*/
			private class RewardBlock extends JButton {
				
				private ImageObject bg;
				private ImageObject icon;
				
				public RewardBlock() {
					bg = new ImageObject(getImage("block.png", ImageReader.UI));
					icon = new ImageObject(getImage("box_gold.png", ImageReader.ICON));
					
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					// Pressed state shifts the box by 1 px down and right.
					if (ispush()) {
						bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
					} else {
						bg.position(getMiddleX(), getMiddleY(), 3);
					}
					bg.paint(g);
					
					icon.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					icon.paint(g);
				}
				
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					if (ai != null) {
						GameManage.loadModule(new RewardListScreen(ai.id));
					}
				}
				
			}
		}
		
	}
	
	/**
	 * Separate module listing one achievement's reward props; the constructor sends action 1 with
	 * the id, and input is ignored until the reply clears later.
	 */
	private class RewardListScreen extends Module {
		
		private int id;
		
		private RewardPlate plate;
		
		private Later later;
		
		public RewardListScreen (int id) {
			this.id = id;
			plate = new RewardPlate();
			// The reply is registered before the request is sent; the payload is action byte 1
			// then the achievement id.
			GameManage.net.addReply(new RewardListReply());
			try {
				ByteArrayOutputStream sendByte = new ByteArrayOutputStream();
				GameDataOutputStream dataOut = new GameDataOutputStream(sendByte);
				dataOut.writeByte(1);
				dataOut.writeInt(id);
				byte[] data = sendByte.toByteArray();
				sendByte.close();
				dataOut.close();
				sendByte = null;
				dataOut = null;
				GameManage.net.sendData((byte) -46,data);
			} catch (Exception e) {e.printStackTrace();}
			
			later = new Later();
		}
		
		public void paint(Graphics g) {
			plate.paint(g);
			
			if (later != null) {
				later.paint(g);
			}
		}
		
		public void pointerPressed(int x,int y) {
			// While waiting, presses, releases and drags are all dropped.
			if (later != null) {
				return;
			}
			
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x,int y) {
			if (later != null) {
				return;
			}
			plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x,int y) {
			if (later != null) {
				return;
			}
			plate.pointerDragged(x, y);
		}
		
		private class RewardPlate extends InfoPlate {
			
			private Center center;
			
			public RewardPlate() {
				super(GameCanvas.width >> 1,GameCanvas.height >> 1,224,3);
				setBgImage(getImage("rect12.png",ImageReader.UI));
				addFunctionBtn(new CloseBtn());
				
				CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 奖励一览表");
				title.setInsideColor(0xffffff);
				setTitle(title);
				
				// The prop list is 48 px narrower and 96 px shorter than the plate.
				center = new Center(getWidth() - 48, getHeight() - 96);
				setContext(center);
			}
			
			public void init(Vector data) {
				// Each reward prop gets its own PropBlock, in reply order.
				for (int i = 0; i < data.size(); i++) {
					PropBlock propBlock = new PropBlock();
					propBlock.add((Prop) data.elementAt(i));
					center.addOption(propBlock);
				}
			}
			
			private class Center extends PropComponentList {

				public Center(int w, int h) {
					super(w, h);
					
					super.setRowDes(10);
					super.setColDes(24);
				}

				protected void action(PropShellConnect data) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					
					Prop prop = data.getProp();
					
					// The item info view is opened with the achievement id and the tapped prop's
					// code.
					PersonalAchievementItemInfo connect = new PersonalAchievementItemInfo(RewardListScreen.this.id, prop.getCode());
					ItemInfoScreenData itemInfoData = new ItemInfoScreenData(connect);
					
					itemInfoData.position(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
					
					GameManage.loadModule(itemInfoData);
				}
				
			}
			
			private class CloseBtn extends GlassButton {

				public Image getWordImage() {
					return getImage("word_close.png",ImageReader.WORD);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK,1);
					GameManage.remove(RewardListScreen.this);
				}
				
				
			}
		}
		
		private class RewardListReply implements NetReply {
	
			public RewardListReply() {
			}
			
			public String getKey() {
				return String.valueOf(210);
			}
	
			public void readData(ByteArrayInputStream in) {
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream msg = new GameDataInputStream(in);
					
					byte action = msg.readByte();
					
					// Each record has a fixed run of fields; type 7 adds an equipment block of two
					// bytes, fourteen shorts, a byte and two shorts. The reads must follow the
					// server's order exactly, since one extra or missing read shifts every later
					// record.
					if (action == 1) {//奖励列表
						Vector item = new Vector();
						int size = msg.readInt();
						for (int i = 0; i < size; i++) {
							int code = msg.readInt();
							String name = msg.readUTF();
							String explain = msg.readUTF();
							byte type = msg.readByte();
							// Masking reads the byte as unsigned, 0 to 255: a byte of -1 becomes
							// 255.
							int id = msg.readByte() & 0x00ff;
							int value = msg.readInt();
							short amounts = msg.readShort();
							int iconCode = msg.readInt();
							byte function = msg.readByte();
							byte grade = msg.readByte();
							short sellPrice = msg.readShort();//单价
							int level = msg.readByte() & 0x00ff;
							byte createWayType = msg.readByte();
							String createFrom = msg.readUTF();
							byte binging = msg.readByte();
							
							Equipment equip = null;
							if (type == 7) {//是装备
								equip = new Equipment();
								
								byte equipLevel = msg.readByte();//装备等级
								byte slot = msg.readByte();
								
								short atk = msg.readShort();
								short mag = msg.readShort();
								short def = msg.readShort();
								short inv = msg.readShort();
								short cri = msg.readShort();
								short hit = msg.readShort();
								short avo = msg.readShort();
								short rat = msg.readShort();
								short str = msg.readShort();
								short con = msg.readShort();
								short spi = msg.readShort();
								short wis = msg.readShort();
								short agi = msg.readShort();
								short luk = msg.readShort();
								byte cate = msg.readByte();
								short durable = msg.readShort();//持久
								short maxDurable = msg.readShort();
								
								equip.setEquiplevel(equipLevel);
								equip.setSlot(slot);
								
								equip.setAtk(atk);
								equip.setMag(mag);
								equip.setDef(def);
								equip.setInv(inv);
								equip.setCri(cri);
								equip.setHit(hit);
								equip.setAvo(avo);
								equip.setRat(rat);
								equip.setStr(str);
								equip.setCon(con);
								equip.setSpi(spi);
								equip.setWis(wis);
								equip.setAgi(agi);
								equip.setLuk(luk);
								equip.setCate(cate);
								
								equip.setDurable(durable);
								equip.setMaxDurable(maxDurable);
							}
							
							// Equipment is assigned to a Prop, so equipment records take the
							// common fields through the same setters as plain props.
							Prop p = equip;
							if (p == null) {
								p = new Prop();
							}
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(type);
							p.setId(id);
							p.setValue(value);
							p.setAmounts(amounts);
							p.setIconCode(iconCode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellPrice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(binging);
							
							// Called only after every field has been set.
							p.create();
							
							item.addElement(p);
						}
						
						plate.init(item);
					}
					
					msg.close();
					msg = null;
				} catch (Exception e) {e.printStackTrace();}
						
				// Cleared even after a parse failure or another action byte, so input resumes with
				// a possibly empty list.
				later = null;
			}
			
		}
	}
	
	/**成就界面title*/
	private class Title extends JObject {
		
		private CString context;
		
		public Title() {
			context = new CString(Config.FONT_BLOD_ITALIC_28,"●  个人成就");
			context.setInsideColor(0xfafff0);
			
			// Sized to its text so the plate can lay the title out by its real width and height.
			initialization(x, y, context.getWidth(), context.getHeight(),anchor);
		}
		
		public void paint(Graphics g) {
			context.position(getMiddleX(), getMiddleY(), 3);
			context.paint(g);
		}
		
	}
	
	private class CloseBtn extends GlassButton {
		
		public Image getWordImage() {
			return getImage("word_close.png",ImageReader.WORD);
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK,1);
			// Removes the whole achievement screen; RewardListScreen's own CloseBtn removes only
			// that screen.
			GameManage.remove(PersonalAchievementScreen.this);
		}
		
		
	}
}
