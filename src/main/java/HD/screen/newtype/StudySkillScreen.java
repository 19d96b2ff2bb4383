/*
 * Shows a panel of skills that an NPC can teach and lets the player buy one. Construction sends
 * message 123 with the NPC code; the Data reply handler fills a Vector of Study entries, passes
 * them to create() to build the Plate rows, and sets finish. While the loading indicator exists,
 * all pointer input is ignored, and paint() drops the indicator once finish is set. The study
 * button opens a confirmation screen that sends message 122 and, on success, updates the shown
 * gold and removes the bought row. Leaving the module clears the plate and sends message 120.
 */
package HD.screen.newtype;

import HD.data.instance.Skill;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class StudySkillScreen extends engineModule.Module {

	private int npcCode;
	private Later later;
	private Plate plate;
	private Data data;

	/**
	 * The Data constructor sends the list request at once, so the reply can arrive any time after
	 * this; Plate must already exist because the reply handler calls create(), which fills it.
	 */
	public StudySkillScreen(int npcCode) {
		this.npcCode = npcCode;
		later = new Later();
		plate = new Plate();
		data = new Data(npcCode);
		ASSETS.REFRESH();
	}

	/**
	 * Copies each parsed Study into the list in server order, then selects the first row so the
	 * explain pane and the study button have a target.
	 */
	private void create(Data data) {
		for (int i = 0; i < data.study.size(); i++) {
			plate.add((Study) data.study.elementAt(i));
		}
		plate.init(data.prestige);
	}

	public void paint(Graphics view) {
		plate.paint(view);
		if (later != null)
			later.paint(view);
		// Runs after painting so the frame on which finish turns true still draws the indicator
		// once; the next frame draws without it and input is unblocked.
		logic();
	}

	/**
	 * Drops the loading indicator once the skill list has arrived.
	 */
	private void logic() {
		if (later != null && data != null && data.finish) {
			later = null;
		}
	}

	/**
	 * Every pointer handler returns early while the loading indicator is present, so no row can be
	 * picked before the list is built.
	 */
	public void pointerPressed(int x, int y) {
		if (later != null)
			return;
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		plate.pointerDragged(x, y);
	}

	/**
	 * The plate is cleared before the message is sent; a send failure is only printed and does not
	 * stop the module from ending.
	 */
	public void end() {
		if (plate != null)
			plate.clear();
		try {
			GameManage.net.sendData((byte) 120);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * One purchasable entry from the list reply: the server's entry code, which is sent back when
	 * buying, the resolved Skill, and the gold price.
	 */
	private class Study {

		public int code;
		public Skill skill;
		public int price;

	}

	private class SkillComponent extends Component {

		private boolean out;
		private Study data;

		private FlashRectEffect select;
		private ImageObject bg;
		private ImageObject icon;
		private CString name;
		private GoldPrice price;

		/**
		 * Row size is the background plus 10 wide and 3 high, e.g. a 300x60 background gives a
		 * 310x63 row. A skill of type 1 takes its icon file from its id; every other type uses its
		 * icon field.
		 */
		public SkillComponent(Study dat, Image bg, FlashRectEffect select) {
			this.data = dat;
			this.select = select;
			this.bg = new ImageObject(bg);
			if (data.skill.getType() == 1)
				this.icon = new ImageObject(getImage(data.skill.getId() + ".png", ImageReader.SKILLICON));
			else
				this.icon = new ImageObject(getImage(data.skill.getIcon() + ".png", ImageReader.SKILLICON));
			this.name = new CString(Config.FONT_20, data.skill.getName());
			this.name.setInsideColor(0xffffff);
			this.price = new GoldPrice(data.price);
			initialization(x, y, bg.getWidth() + 10, bg.getHeight() + 3, anchor);
		}

		public Study getData() {
			return data;
		}

		public void out(boolean out) {
			this.out = out;
		}

		public boolean isout() {
			return out;
		}

		/**
		 * The highlight is drawn after the background and before the icon and text, so it sits
		 * behind the row content; icon, name and price are all placed relative to the background,
		 * not the component bounds.
		 */
		@Override
		public void paint(Graphics view) {
			bg.position(getMiddleX(), getMiddleY() + 2, 3);
			bg.paint(view);
			if (out) {
				select.position(bg.getMiddleX() - 2, bg.getMiddleY() - 2, 3);
				select.paint(view);
			}
			icon.position(bg.getLeft() + 24, bg.getMiddleY() - 2, 3);
			icon.paint(view);
			name.position(icon.getMiddleX() + 24, bg.getMiddleY() - 2, 6);
			name.paint(view);
			price.position(bg.getRight() - 120, bg.getMiddleY() - 2, 6);
			price.paint(view);
		}

		/**
		 * Only the price is cleared when the row is released.
		 */
		protected void released() {
			if (price != null) {
				price.clear();
			}
		}
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 420, 3);
			center = new Center();
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new StudyBtn());
			super.setTitle(new ImageObject(getImage("title_skillstudy.png", ImageReader.UI)));
			super.setContext(center);
		}

		public void add(Study data) {
			center.add(data);
		}

		/**
		 * Shows the player's current gold in the footer at build time; it is replaced only after a
		 * successful purchase.
		 */
		public void init(int prestige) {
			center.init();
			super.setBottomContext(new GoldPrice(ASSETS.GET_GOLD()));
		}

		private class StudyBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_study.png", ImageReader.WORD);
			}

			/**
			 * Does nothing on an empty list; otherwise it relies on selected having been set by
			 * List.init() or by a tap, and opens the confirmation for that row.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (center.list.isEmpty())
					return;
				SkillComponent component = center.list.getSelected();
				GameManage.loadModule(new Request(component.getData()));
			}

			private class Request extends RequestScreen {

				private Study study;

				public Request(Study study) {
					this.study = study;
					super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}

				@Override
				protected String getContext() {
					// The prompt embeds the skill name and the price, each wrapped in inline
					// markers before and after the value.
					String con = "学习技能『" + "\u00a433A1C9" + study.skill.getName() + "\u00a4FFFFFF" + "』需要花费『" + "\u00a4FFD700" + study.price
							+ "金币" + "\u00a4FFFFFF" + "』";
					return con;
				}

				/**
				 * The confirmation closes first. The reply handler is registered before the send
				 * so it is already in place when the answer for key 122 arrives. The payload is
				 * the NPC code, the entry code, then a zero byte.
				 */
				@Override
				protected void confirm() {
					GameManage.remove(this);
					try {
						GameManage.net.addReply(new StudyReply(study));
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(bos);
						dos.writeInt(npcCode);
						dos.writeInt(study.code);
						dos.writeByte(0);
						byte[] content = bos.toByteArray();
						bos.close();
						dos.close();
						GameManage.net.sendData((byte) 122, content);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
				}

				private class StudyReply implements NetReply {

					private Study study;

					public StudyReply(Study study) {
						this.study = study;
					}

					@Override
					public String getKey() {
						return String.valueOf(122);
					}

					/**
					 * The reply is a single result byte. 0 means success: the footer becomes
					 * current gold minus the price and the row is removed. 1 and 2 show a text
					 * message. 3 and 4 open NotEnoughGemScreen with 0 or 1. Any other value only
					 * closes the stream. The handler unregisters itself after the try, so this
					 * happens even if parsing fails.
					 */
					@Override
					public void readData(ByteArrayInputStream byteInput) {
						try {
							GameDataInputStream dis = new GameDataInputStream(byteInput);
							String msg = "";
							byte result = dis.readByte();
							switch (result) {
							case 0:
								OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
								MessageBox.getInstance().sendMessage("学习技能成功");
								// The footer is computed locally from the gold read through ASSETS
								// minus the price, not from a value in the reply.
								Plate.this.setBottomContext(new GoldPrice(ASSETS.GET_GOLD() - study.price));
								center.list.remove(study);
								break;
							case 1:
								msg = "这项技能不存在";
								OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
								MessageBox.getInstance().sendMessage(msg);
								break;
							case 2:
								msg = "您已经习得该技能";
								OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
								MessageBox.getInstance().sendMessage(msg);
								break;
							case 3:
								OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
								GameManage.loadModule(new NotEnoughGemScreen(0));
								break;
							case 4:
								OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
								GameManage.loadModule(new NotEnoughGemScreen(1));
								break;
							}
							dis.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						GameManage.net.removeReply(getKey());
					}
				}
			}
		}

		private class CloseBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				StudySkillScreen.this.exit();
			}
		}

		/**
		 * For a Plate 420 wide, the centre is 356 wide, and the list and explain panes are each
		 * (356 >> 1) - 4 = 174 wide. The row background, and the highlight sized from it, are
		 * built once here and shared by every row.
		 */
		private class Center extends JObject {
			public List list;
			private Explain explain;
			private Image componentBg;
			private FlashRectEffect effect;

			private CString noItems;

			public Center() {
				initialization(x, y, Plate.this.getWidth() - 64, Plate.this.getHeight() - 128, anchor);
				list = new List((getWidth() >> 1) - 4, getHeight());
				explain = new Explain((getWidth() >> 1) - 4, getHeight());
				this.componentBg = new LinearFrame(getImage("rect3.png", ImageReader.UI), list.getWidth() - 10).getImage();
				this.effect = new FlashRectEffect(componentBg.getWidth() - 2, componentBg.getHeight() + 6);

				noItems = new CString(Config.FONT_16, "没有可学习的技能");
				noItems.setInsideColor(0xc0c0c0);
			}

			public void init() {
				list.init();
			}

			public void add(Study data) {
				list.addOption(new SkillComponent(data, componentBg, effect));
			}

			public void setExplain(String info) {
				explain.set(info);
			}

			public void paint(Graphics view) {
				list.position(getLeft(), getMiddleY(), 6);
				list.paint(view);
				explain.position(getRight(), getMiddleY(), 10);
				explain.paint(view);
				if (list.isEmpty()) {
					noItems.position(list.getMiddleX(), list.getMiddleY(), 3);
					noItems.paint(view);
				}
			}

			/**
			 * A press goes to at most one pane, the list first; release and drag go to both, so a
			 * gesture that started in one pane can still finish there.
			 */
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
					return;
				}
				if (explain.collideWish(x, y)) {
					explain.pointerPressed(x, y);
					return;
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				explain.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				explain.pointerDragged(x, y);
			}

			private class List extends PreciseList {
				private SkillComponent selected;
				private JSlipC slip;

				public List(int width, int height) {
					super(width, height);
					slip = new JSlipC(getHeight() - 32);
				}

				public SkillComponent getSelected() {
					return selected;
				}

				/**
				 * Matches by reference to the Study object, so it removes the exact row that was
				 * bought and stops at the first match.
				 */
				public void remove(Study study) {
					SkillComponent each;
					for (int i = 0; i < size(); i++) {
						each = (SkillComponent) elementAt(i);
						if (each.data == study) {
							removeOption(each);
							break;
						}
					}
				}

				/**
				 * Marks the first row as highlighted and selected and loads its description; an
				 * empty list leaves selected unset.
				 */
				public void init() {
					if (!isEmpty()) {
						SkillComponent component = (SkillComponent) firstElement();
						component.out(true);
						Center.this.setExplain(getSkillInfo(component.data.skill));
						selected = component;
					}
				}

				/**
				 * Reopens jobinfo.dat on every call, looks up text by the skill name, and passes
				 * '$' to replaceWrap. Any exception yields an empty string, so the pane just shows
				 * nothing.
				 */
				private String getSkillInfo(Skill skill) {
					try {
						TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
						String info = reader.getSkillInfo(skill.getName());
						info = reader.replaceWrap(info, String.valueOf('$'));
						return info;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return "";
				}

				/**
				 * The scroll bar is drawn only when there are rows, because its ratio is computed
				 * from the first row's top.
				 */
				public void paint(Graphics view) {
					super.paint(view);
					if (!isEmpty()) {
						slip.position(getLeft() - 4, getMiddleY(), 10);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(view);
					}
				}

				/**
				 * A row is marked pushed on press only when isDragged() is true after the base
				 * list has handled the press.
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (isEmpty()) {
						return;
					}
					if (isDragged()) {
						SkillComponent component = (SkillComponent) getObject(x, y);
						if (component != null) {
							component.push(true);
						}
					}
				}

				/**
				 * The selection changes only if the row under the release was pushed and still
				 * contains the point. All highlights are cleared first, so exactly one row stays
				 * highlighted. The push flag is reset either way.
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (isEmpty()) {
						return;
					}
					SkillComponent component = (SkillComponent) getObject(x, y);
					if (component != null) {
						if (component.ispush() && component.collideWish(x, y)) {
							SkillComponent each;
							for (int i = 0; i < size(); i++) {
								each = (SkillComponent) elementAt(i);
								each.out(false);
							}
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							component.out(true);
							Center.this.setExplain(getSkillInfo(component.data.skill));
							selected = component;
						}
						component.push(false);
					}
				}

				/**
				 * Once the drag passes overDraggedHeight, every push flag is cleared, so a scroll
				 * gesture never ends in a selection.
				 */
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if (isEmpty()) {
						return;
					}
					SkillComponent component;
					if (overDraggedHeight(y)) {
						for (int i = 0; i < size(); i++) {
							component = (SkillComponent) elementAt(i);
							component.push(false);
						}
					}
					if (isDragged()) {
						slip.startTime();
					}
				}
			}

			private class Explain extends JObject {
				private ImageObject bg;
				private JList context;
				private JSlipC slip;

				public Explain(int width, int height) {
					initialization(x, y, width, height, anchor);
					bg = new ImageObject(new ViewFrame(getImage("rect14.png", ImageReader.UI), getWidth(), getHeight()).getImage());
					context = new JList(bg.getWidth() - 24, getHeight() - 16);
					slip = new JSlipC(context.getHeight() - 32);
				}

				/**
				 * Replaces the whole text with one CString wrapped to the pane width minus 32, so
				 * each selection shows one block.
				 */
				public void set(String get) {
					context.clear();
					CString each = new CString(Config.FONT_18, get, getWidth() - 32, 4);
					each.setInsideColor(0xffffff);
					context.addOption(each);
				}

				public void paint(Graphics view) {
					bg.position(getMiddleX(), getMiddleY(), 3);
					bg.paint(view);
					context.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					context.paint(view);
					if (!context.isEmpty()) {
						slip.position(context.getRight() + 2, context.getMiddleY(), 6);
						slip.updataradio(context.getTop(), context.firstElement().getTop(), context.getTotalHeight(), context.getHeight(), context.getMoveHeight());
						slip.paint(view);
					}
				}

				/**
				 * Presses outside the text list are ignored, but release and drag are always
				 * forwarded so a scroll started inside ends cleanly.
				 */
				public void pointerPressed(int x, int y) {
					if (context.collideWish(x, y))
						context.pointerPressed(x, y);
				}

				public void pointerReleased(int x, int y) {
					context.pointerReleased(x, y);
				}

				public void pointerDragged(int x, int y) {
					context.pointerDragged(x, y);
					if (context.isDragged())
						slip.startTime();
				}
			}
		}
	}

	/**
	 * Holds the parsed list reply. study holds Study elements and is filled only by the reply
	 * handler. finish turns true only after create() has run.
	 */
	private class Data {
		public Vector study;
		public int prestige;
		public boolean finish;

		/**
		 * The reply handler is registered before the request is sent. The payload is only the NPC
		 * code; a send failure is printed and leaves finish false.
		 */
		public Data(int npcCode) {
			study = new Vector();
			try {
				GameManage.net.addReply(new StudyReply());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bos);
				dos.writeInt(npcCode);
				byte[] content = bos.toByteArray();
				bos.close();
				dos.close();
				GameManage.net.sendData((byte) 123, content);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private class StudyReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(123);
			}

			/**
			 * The handler is unregistered first, so it runs once for key 123. The reply is read in
			 * this order: prestige int, a skipped UTF string, a signed count byte, then per entry
			 * an int code, a short skill id resolved through SKILL, and an int price. If parsing
			 * throws, create() and finish are skipped and the loading indicator stays.
			 */
			@Override
			public void readData(ByteArrayInputStream byteInput) {
				GameManage.net.removeReply(getKey());
				try {
					SKILL server = new SKILL();
					GameDataInputStream dis = new GameDataInputStream(byteInput);
					prestige = dis.readInt();
					dis.readUTF();
					byte length = dis.readByte();
					Log.i("telderen", "length:" + length);
					for (int i = 0; i < length; i++) {
						Study study = new Study();
						study.code = dis.readInt();
						short skillId = dis.readShort();
						study.skill = server.getSkill(skillId);
						study.price = dis.readInt();
						Data.this.study.addElement(study);
					}
					dis.close();
					create(Data.this);
					finish = true;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
