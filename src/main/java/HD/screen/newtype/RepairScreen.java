/*
 * Shows a repair picker for one repair tool, in two phases. On construction it registers a pack
 * reply handler and sends request 41. While `later` is non-null, `paint` shows only the loading
 * indicator and all input is ignored. When the reply arrives, `PackRelpy` filters the pack to
 * qualifying equipment and builds the `Plate`. `logic` then clears `later`, or closes the screen
 * with a message if nothing qualified. Tapping an entry opens `InsertRequest`, whose confirm
 * button sends the item and tool codes and installs `RepairReply`; on success that closes this
 * screen and fires the optional event.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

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

public class RepairScreen extends engineModule.Module {
	private EventConnect event;
	private Plate plate;
	private Prop wrench;
	/**
	 * Serves as the loading flag: it is non-null until the pack reply finishes, and `paint` and
	 * every pointer handler check it before touching `plate`.
	 */
	private Later later;
	private PackData packData;
	
	/**
	 * Fixed once per screen from the tool; it admits fully durable items into the filter and
	 * switches `InsertRequest` to its alternative prompt.
	 */
	private boolean durableUp;
	public RepairScreen(Prop wrench) {
		this.wrench = wrench;
		later = new Later();
		packData = new PackData();
		
		// wrench ids 70 and 72 of type 25 raise durability instead of repairing
		durableUp = wrench.getType()==25 && (wrench.getId()==70 || wrench.getId()==72);
	}
	
	/**
	 * Called from the reply handler, so `plate` stays null until pack data arrives; anchor 3 is
	 * `HCENTER|VCENTER`, which centers the plate on the canvas.
	 */
	private void create(PackData data) {
		plate = new Plate(wrench, data.equipments);
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
	}
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	@Override
	public void paint(Graphics g) {
		// While loading, `plate` may not exist yet, so only the indicator is drawn.
		if(later==null) {
			plate.paint(g);
		} else {
			later.paint(g);
		}
		
		// Runs once per frame after drawing, polling the reply state rather than being called by
		// it.
		logic();
	}

	private void logic() {
		if(later!=null && packData!=null) {
			// The screen leaves the loading state only once the pack reply reports finish; with an
			// empty list it removes itself and shows the no-matching-equipment message instead of
			// an empty plate.
			if(packData.packData.finish()) {
				if(packData.equipments.isEmpty()) {
					exit();
					MessageBox.getInstance().sendMessage("没有符合需求的装备");
				}
				// Clearing `later` enables plate drawing and input, and stops further polling
				// because `logic` tests it first.
				later = null;
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later!=null) {
			return;
		}
		
		// Presses outside the plate are dropped, but releases and drags are forwarded without a
		// hit test, so a drag that leaves the plate still ends inside it.
		if(plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(later!=null) {
			return;
		}
		
		plate.pointerReleased(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(later!=null) {
			return;
		}
		
		plate.pointerDragged(x, y);
	}
	
	/**
	 * `plate` is null if the screen closes before the pack reply arrives.
	 */
	@Override
	public void end() {
		if(plate!=null) {
			plate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}
	
	//////////////////////////////////////////////////////////////////////////数据获取
	private class PackData {
		public Vector equipments;
		public PackRelpy packData;
		
		public PackData() {
			equipments = new Vector();
			packData = new PackRelpy();
			GameManage.net.addReply(packData);
			
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class PackRelpy extends ORDER_PACK {
			protected void event() {
				// Scans props of side `ALL`; props of type 7 are cast to `Equipment` and kept when
				// `durableUp` is set or durability is below maximum.
				Vector equipments = getPropOfSide(ALL);
				for(int i=0; i<equipments.size(); i++) {
					Prop prop = (Prop) equipments.elementAt(i);
					if(prop.getType()==7) {
						Equipment e = (Equipment) prop;
						if(durableUp || e.getDurable() < e.getMaxDurable()) {
							// Items with maximum 10000 that are already full are skipped even in
							// `durableUp` mode: 10000/10000 is skipped, 9000/10000 is kept, and
							// 100/100 is kept only when `durableUp` is set.
							if(e.getMaxDurable()==10000 && e.getDurable()==e.getMaxDurable()) {
								continue;
							}
							PackData.this.equipments.addElement(e);
						}
					}
				}
				
				// Builds the plate even for an empty list; `logic` closes the screen in that case.
				RepairScreen.this.create(PackData.this);
			}
		}
	}
	
	private class Plate extends InfoPlate {
		public Plate(Prop gem, Vector equipments) {
			// The center area below is sized from this plate: its width is `getWidth()` minus 48
			// and its height is fixed at 240.
			super(368);
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title());
			super.setBottomContext(new RightBottom(gem));
			super.setContext(new Center(gem, equipments, getWidth()-48, 240));
		}
		
		private class CloseBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				RepairScreen.this.exit();
			}
		}
		private class Title extends JObject {
			private ImageObject icon;
			private CString context;
			private CString explain;
			
			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "修理道具");
				context.setInsideColor(16777215);
				explain = new CString(Config.FONT_14, "(修理可能会降低最大耐久值)");
				explain.setInsideColor(13421772);
				
				initialization(x, y, 200, context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// The icon's bottom sits 4 pixels below the row middle, the title is vertically
				// centered after it, and the explanation is bottom-aligned 16 pixels further
				// right.
				icon.position(getLeft(), getMiddleY()+4, Graphics.LEFT|Graphics.BOTTOM);
				icon.paint(g);
				context.position(icon.getRight()+16, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				context.paint(g);
				explain.position(context.getRight()+16, getBottom(), Graphics.LEFT|Graphics.BOTTOM);
				explain.paint(g);
			}
		}
		
		private class RightBottom extends JObject {
			private CString context;
			
			public RightBottom(Prop gem) {
				context = new CString(Config.FONT_22, "\u00a4" + ItemData.getLevelColor(gem.getType(), gem.getGrade())
						+ gem.getName() + " Lv." + gem.getLevel());
				context.setInsideColor(16777215);
				
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(), 3);
				context.paint(g);
			}
		}
		
		private class Center extends JObject {
			private Prop gem;
			private TemporaryList list;
			
			public Center(Prop gem, Vector equipments, int w, int h) {
				initialization(x, y, w, h, anchor);
				this.gem = gem;
				
				// The list is 28 pixels narrower than the center area, leaving room for the scroll
				// indicator drawn at its right edge.
				list = new TemporaryList(getWidth()-28, getHeight());
				for(int i=0; i<equipments.size(); i++) {
					Equipment e = (Equipment) equipments.elementAt(i);
					list.add(e);
				}
			}
			
			/**
			 * `gem` here is the repair tool passed down from the screen; the confirmation is
			 * loaded as a separate module.
			 */
			private void action(Prop p) {
				GameManage.loadModule(new InsertRequest(gem, p));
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
				list.clear();
			}
			
			private class TemporaryList extends ComponentList {
				/**
				 * Holds the entry pressed last; it acts only if it is still pushed and under the
				 * pointer at release.
				 */
				private Cargo selected;
				private JSlipC slip;
				
				public TemporaryList(int w, int h) {
					super(w, h);
					super.setRowDes(8);
					super.setColDes(24);
					// The scroll indicator is 24 pixels shorter than the list.
					slip = new JSlipC(getHeight()-24);
				}
				
				public void add(Equipment e) {
					addOption(new Cargo(e));
				}
				
				public void paint(Graphics g) {
					super.paint(g);
					
					// Skipped for an empty list because `firstElement` supplies the scroll offset.
					if(!isEmpty()) {
						slip.position(getRight(), getMiddleY(), 3);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}
				
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					
					// Selection is taken only when the base list reports `isDragged` after the
					// press; `getObject` may return null, so it is checked.
					if(isDragged()) {
						selected = (Cargo) getObject(x, y);
						if(selected!=null) {
							selected.push(true);
						}
					}
				}
				
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					
					// An entry fires only if it was pressed and then released over itself;
					// `selected` is cleared afterwards so no later release repeats the action.
					if(selected!=null && selected.ispush()) {
						if(selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							
							selected.push(false);
							Center.this.action(selected.getProp());
							selected = null;
						}
					}
				}
				
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					
					// Once the drag exceeds `overDraggedHeight`, the press counts as scrolling,
					// and the entry is un-pushed so that release won't open the confirmation.
					if(overDraggedHeight(y) && selected!=null) {
						selected.push(false);
						selected = null;
					}
					
					if(isDragged()) {
						slip.startTime();
					}
				}
			}
		}
	}
	/**
	 * Represents one list entry: a `PropBlock` with the durability text drawn 8 pixels below it;
	 * the extra 24 pixels of height make room for that text, and anchor 17 is `HCENTER|TOP`.
	 */
	private class Cargo extends Component {
		private PropBlock pb;
		private CString durable;
		
		public Cargo(Equipment e) {
			pb = new PropBlock();
			pb.add(e);
			durable = new CString(Config.FONT_16, Tool.getDurableString(e.getDurable(), e.getMaxDurable()));
			durable.setInsideColor(16777215);
			
			initialization(x, y, pb.getWidth(), pb.getHeight()+24, anchor);
		}

		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			durable.position(pb.getMiddleX(), pb.getBottom()+8, 17);
			durable.paint(g);
		}
		
		public Prop getProp() {
			return pb.getProp();
		}

		/**
		 * Frees the block when the list releases this entry.
		 */
		protected void released() {
			pb.clear();
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////放入请求
	private class InsertRequest extends engineModule.Module {
		/**
		 * Sets the distance between adjacent button centers.
		 */
		private final int DES = 96;
		private Prop prop, wrench;
		private Background background;
		private JButton[] btn;
		private CString message;
		private RgbObject bg;
		
		public InsertRequest(Prop wrench, Prop prop) {
			this.wrench = wrench;
			this.prop = prop;
			
			background = new Background(168);
			btn = new JButton[3];
			btn[0] = new DetailedButton();
			btn[1] = new ConfirmButton();
			btn[2] = new CancelButton();
			
			StringBuffer buffer = new StringBuffer();
			if(durableUp) {
				buffer.append("是否使用[");
				buffer.append('\u00a4');
				buffer.append(ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				buffer.append(wrench.getName());
				buffer.append('\u00a4');
				buffer.append("ffffff");
				buffer.append("]加固装备[");
				buffer.append('\u00a4');
				buffer.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
				buffer.append(prop.getName());
				buffer.append('\u00a4');
				buffer.append("ffffff");
				buffer.append("]？$");
				buffer.append('\u00a4');
				buffer.append(ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				buffer.append(wrench.getName());
				// The tail of the prompt depends on the tool id, 70 or 72, which are the only ids
				// that set `durableUp`.
				if(wrench.getId()==70) {
					buffer.append('\u00a4');
					buffer.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
					buffer.append(prop.getName());
					buffer.append('\u00a4');
					buffer.append("ffffff");
					buffer.append("]");
					buffer.append('\u00a4');
					buffer.append("ffff00");
					buffer.append("50点耐久值上限");
					buffer.append('\u00a4');
					buffer.append("ffffff");
				} else if(wrench.getId()==72) {
					buffer.append('\u00a4');
					buffer.append("ffffff");
					buffer.append("：使装备变成“");
					buffer.append('\u00a4');
					buffer.append("FFE384");
					buffer.append("永不磨损");
					buffer.append('\u00a4');
					buffer.append("ffffff");
					buffer.append("”属性！");
				}
			} else {
				buffer.append("是否使用[");
				buffer.append('\u00a4');
				buffer.append(ItemData.getLevelColor(wrench.getType(), wrench.getGrade()));
				buffer.append(wrench.getName());
				buffer.append('\u00a4');
				buffer.append("ffffff");
				buffer.append("]来修理[");
				buffer.append('\u00a4');
				buffer.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
				buffer.append(prop.getName());
				buffer.append('\u00a4');
				buffer.append("ffffff");
				buffer.append("]？");
				// The hint about the gold wrench is matched on display name, so it appears for
				// every tool except the one with that exact name.
				if(!wrench.getName().equals("黄金扳手")) {
					buffer.append("使用[");
					buffer.append('\u00a4');
					buffer.append(ItemData.getLevelColor(0, 3));
					buffer.append("黄金扳手");
					buffer.append('\u00a4');
					buffer.append("ffffff");
					buffer.append("]可以将耐久值立刻修复而且");
					buffer.append('\u00a4');
					buffer.append("ffff00");
					buffer.append("不会损耗最大耐久值");
					buffer.append('\u00a4');
					buffer.append("ffffff");
					buffer.append("！");
				}
			}
			
			// The message wraps at 14/16 of the background width and starts 1/16 in from the left:
			// a 320-wide background gives 280-pixel lines starting at offset 20, leaving 20 on the
			// right.
			message = new CString(Config.FONT_22, buffer.toString(), background.getWidth()*14/16, 4);
			message.setInsideColor(16777215);
			// The backing panel is 24 pixels taller than the message and is filled with alpha `E5`
			// over black.
			bg = new RgbObject(background.getWidth(), message.getHeight()+24, 0xE5000000);
		}

		public void paint(Graphics g) {
			background.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			background.paint(g);
			
			for(int i=0; i<btn.length; i++) {
				// Centers the buttons `DES` apart around the background middle: with 3 buttons,
				// `mid - 48*3 + 48 + 96*i` gives offsets of -96, 0 and +96.
				btn[i].position(background.getMiddleX()-((DES>>1)*btn.length)+(DES>>1)+DES*i, background.getBottom()-8, Graphics.HCENTER|Graphics.BOTTOM);
				btn[i].paint(g);
			}
			
			// `getOrigin` reads `btn[0]`'s position, so the buttons must be positioned earlier in
			// the same paint.
			bg.position(background.getMiddleX(), getOrigin(), 3);
			bg.paint(g);
			message.position(background.getLeft()+(background.getWidth()>>4), getOrigin()+8, Graphics.LEFT|Graphics.VCENTER);
			message.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			for(int i=0; i<btn.length; i++) {
				if(btn[i].collideWish(x, y)) {
					btn[i].push(true);
					return;
				}
			}
		}

		/**
		 * Every button is un-pushed on release, and `action` fires for any button under the
		 * pointer whether or not it was pressed first.
		 */
		public void pointerReleased(int x, int y) {
			for(int i=0; i<btn.length; i++) {
				if(btn[i].collideWish(x, y)) {
					btn[i].action();
				}
				btn[i].push(false);
			}
		}
		
		public void end() {
			if(background!=null) {
				background.clear();
			}
			if(bg!=null) {
				bg.clear();
			}
			if(btn!=null) {
				for(int i=0; i<btn.length; i++) {
					btn[i].clear();
				}
			}
		}
		
		public int getOrigin() {
			// Returns the midpoint between the background top and the button row top, because `>>`
			// binds after the subtraction: top 100 and button top 300 give 100 + 100 = 200.
			return background.getTop() + (btn[0].getTop()-background.getTop()>>1);
		}
		
		private class DetailedButton extends GlassButton {
			public Image getWordImage() {
				return getImage("word_detailed.png", ImageReader.WORD);
			}
			
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(InsertRequest.this.prop.getCode())));
			}
		}
		private class ConfirmButton extends GlassButton {
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}
			public void action() {
				// Dismisses the dialog the same way cancel does, then locks the screen until
				// `RepairReply` arrives.
				GameManage.loadModule(null);
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				Config.lockScreen();
				// The handler is registered before sending; the payload is the item code followed
				// by the tool code, each written as an int.
				GameManage.net.addReply(new RepairReply());
				try {
					ByteArrayOutputStream bais = new ByteArrayOutputStream();
					GameDataOutputStream stream = new GameDataOutputStream(bais);
					stream.writeInt(InsertRequest.this.prop.getCode());
					stream.writeInt(InsertRequest.this.wrench.getCode());
					
					byte[] data = bais.toByteArray();
					stream.close();
					bais.close();
					GameManage.net.sendData((byte) -99, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		private class RepairReply implements NetReply {
			public String getKey() {
				// Key 157 is also passed to `removeReply` below, so the handler is dropped after
				// one answer.
				return String.valueOf(157);
			}

			public void readData(ByteArrayInputStream bais) {
				// Unlocks before reading, so the lock is released even if parsing throws.
				Config.UnlockScreen();
				
				try {
					GameDataInputStream stream = new GameDataInputStream(bais);
					byte state = stream.readByte();
					// Maps state 0 to success; states 1 to 4 show specific messages and any other
					// value a generic failure, and every failure leaves the screen open.
					switch(state) {
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
						
						// On success the whole repair screen is removed first, and then the
						// optional event fires.
						RepairScreen.this.exit();
						if(RepairScreen.this.event!=null) {
							RepairScreen.this.event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("物品键值错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不是装备");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("耐久已达上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("修理失败");
						break;
					}
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Runs after a read error too, so the handler is removed whatever the outcome.
				GameManage.net.removeReply(getKey());
			}
		}
		private class CancelButton extends GlassButton {
			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}
	}
}
