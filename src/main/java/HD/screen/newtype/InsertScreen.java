/*
 * Shows a gem-inlaying screen. Constructing it registers a reply handler and sends pack request
 * 41, and a Later placeholder is painted with input ignored until that reply is done. The reply
 * keeps only equipment with a free slot and a level at least the gem's, then builds a Plate
 * listing it; if none qualify, the screen closes with a message. Tapping an item opens
 * InsertRequest, a confirm dialog that, after an extra warning for bound gems, sends request 59
 * and on success closes this screen and fires the optional EventConnect.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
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

/**
 *
 * 镶嵌界面
 *
 */
public class InsertScreen extends engineModule.Module {

	/**
	 * Fired only after a successful insert, once this screen has been removed; it may stay null,
	 * which the reply checks.
	 */
	private EventConnect event;// 事件连接

	private Plate plate;

	/**
	 * Its level is the minimum equipment level in the list, and its code is sent with the insert
	 * request.
	 */
	private Prop gem;// 宝石

	/**
	 * Non-null while the pack reply is pending: paint shows it and every pointer handler returns
	 * early.
	 */
	private Later later;

	/**
	 * Creating it immediately sends the pack request, so loading starts in the constructor.
	 */
	private PackData packData;

	public InsertScreen(Prop gem) {
		this.gem = gem;
		later = new Later();
		packData = new PackData();
	}

	/**
	 * Called from the pack reply's event(), so the plate exists only once the reply has arrived.
	 */
	private void create(PackData packData) {
		plate = new Plate(gem, packData.equipments);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {

		if (later == null) {
			plate.paint(g);
		} else {
			later.paint(g);
		}
		// Runs after each paint, so the switch from loading to the list happens on a frame after
		// the reply finishes.
		logic();
	}

	private void logic() {
		if (later != null && packData != null) {

			if (packData.packData.finish()) {

				// With nothing to inlay, the screen removes itself and shows a message; later is
				// still cleared below.
				if (packData.equipments.isEmpty()) {
					exit();
					MessageBox.getInstance().sendMessage("没有可以镶嵌的装备");
				}

				later = null;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {

		if (later != null)
			return;

		// Presses outside the plate are ignored, while release and drag are always forwarded so a
		// press begun inside can finish.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}

	}

	@Override
	public void pointerReleased(int x, int y) {

		if (later != null)
			return;

		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {

		if (later != null)
			return;

		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {

		// Plate is null if the screen ends before the pack reply built it.
		if (plate != null) {
			plate.clear();
		}
	}

	/**
	 *
	 * 退出该界面
	 *
	 */
	private void exit() {
		GameManage.remove(this);
	}


	private class PackData {

		public Vector equipments;

		public PackRelpy packData;

		public PackData() {
			packData = new PackRelpy();
			equipments = new Vector();

			// The reply is registered before sending so it is in place when the answer comes back.
			GameManage.net.addReply(packData);

			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class PackRelpy extends ORDER_PACK {

			@Override
			protected void event() {

				Vector props = this.getPropOfSide(ALL);
				Prop prop;
				for (int i = 0; i < props.size(); ++i) {

					prop = (Prop) props.elementAt(i);
					// Type 7 marks equipment here; the cast below relies on this check.
					if (prop.getType() == 7) {
						Equipment equipment = (Equipment) prop;

						// Example: a level 5 gem accepts level 5 equipment with 1 slot, but
						// rejects level 4 equipment or any with 0 slots.
						if (equipment.getSlot() > 0 && equipment.getLevel() >= InsertScreen.this.gem.getLevel()) {
							PackData.this.equipments.addElement(equipment);
						}
					}

				}

				// The plate is built even when the list is empty; logic() then closes the screen.
				InsertScreen.this.create(PackData.this);
			}

		}

	}

	private class Plate extends InfoPlate {

		public Plate(Prop gem, Vector equipments) {
			super(368);

			this.addFunctionBtn(new CloseBtn());
			this.setTitle(new Title());
			this.setBottomContext(new RightBottom(gem));
			// The centre area is 48 narrower than the panel and 240 tall.
			this.setContext(new Center(gem, equipments, getWidth() - 48, 240));
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				InsertScreen.this.exit();
			}


		}

		private class Title extends JObject {

			private ImageObject icon;

			private CString context;

			public Title() {

				icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));


				context = new CString(Config.FONT_BLOD_ITALIC_28, "镶嵌宝石");
				context.setInsideColor(16777215);

				// Width is icon, a 16 pixel gap and the text; height follows the text only.
				this.initialization(x, y,
						icon.getWidth() + 16 + context.getWidth(),
						context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {

				icon.position(getLeft(), getMiddleY() + 4, Graphics.LEFT
						| Graphics.BOTTOM);
				icon.paint(g);

				context.position(getRight(), getMiddleY(), Graphics.RIGHT
						| Graphics.VCENTER);
				context.paint(g);
			}
		}

		private class RightBottom extends JObject {
			private CString context;

			public RightBottom(Prop gem) {

				// The '¤' marker followed by the colour from getLevelColor tints the gem name by
				// type and grade.
				context = new CString(Config.FONT_22, "¤"
						+ ItemData.getLevelColor(gem.getType(), gem.getGrade())
						+ gem.getName() + " Lv." + gem.getLevel());

				context.setInsideColor(16777215);

				this.initialization(x, y, context.getWidth(), context
						.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {

				context.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				context.paint(g);
			}
		}

		private class Center extends JObject {
			private Prop gem;
			private TemporaryList list;

			public Center(Prop gem, Vector equipments, int w, int h) {
				this.initialization(x, y, w, h, anchor);
				this.gem = gem;

				// The list is 28 narrower than the centre area, leaving room for the scroll bar
				// drawn at its right edge.
				list = new TemporaryList(getWidth() - 28, getHeight());

				for (int i = 0; i < equipments.size(); ++i) {
					list.add((Prop) equipments.elementAt(i));
				}
			}

			/**
			 * Opens the confirm dialog for the chosen equipment as a separate module over this
			 * screen.
			 */
			private void action(Prop prop) {

				GameManage.loadModule(new InsertRequest(gem, prop));

			}

			@Override
			public void paint(Graphics g) {

				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				list.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {

				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {

				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {

				list.pointerDragged(x, y);
			}

			@Override
			protected void released() {

				list.clear();
			}

			private class TemporaryList extends ComponentList {

				private PropBlock selected;// 选中

				private JSlipC slip;

				public TemporaryList(int w, int h) {
					super(w, h);

					this.setRowDes(8);
					this.setColDes(24);
					// The scroll bar is 24 shorter than the list.
					slip = new JSlipC(getHeight() - 24);
				}

				public void add(Prop prop) {
					PropBlock block = new PropBlock();
					block.add(prop);

					this.addOption(block);
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);

					// The bar is skipped on an empty list because it needs firstElement() for its
					// position.
					if (!this.isEmpty()) {

						slip.position(this.getRight(), this.getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
						slip.updataradio(this.getTop(), this.firstElement()
								.getTop(), this.getTotalHeight(), this
								.getHeight(), this.getMoveHeight());

						slip.paint(g);
					}
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);

					// A block is marked pushed on press only when isDragged() reports true after
					// the base handler runs.
					if (this.isDragged()) {
						selected = (PropBlock) this.getObject(x, y);

						if (selected != null) {
							selected.push(true);
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);

					// Insert starts only if the same block is still pushed and the release lands
					// on it; selected is cleared so one press triggers once.
					if (selected != null && selected.ispush()
							&& selected.collideWish(x, y)) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						selected.push(false);
						Center.this.action(selected.getProp());// 执行

						selected = null;
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);

					// Dragging beyond overDraggedHeight cancels the pending selection, so
					// scrolling does not start an insert.
					if (overDraggedHeight(y)) {

						if (selected != null) {
							selected.push(false);
							selected = null;
						}
					}

					if (this.isDragged()) {
						slip.startTime();
					}
				}
			}
		}

	}

	private class InsertRequest extends engineModule.Module {

		/**
		 * Horizontal spacing between button centres.
		 */
		private final int DES = 96;

		private Prop gem;

		private Prop prop;

		private Background background;

		private JButton[] btn;

		private CString message;

		private RgbObject bg;

		public InsertRequest(Prop gem, Prop prop) {
			this.gem = gem;
			this.prop = prop;

			background = new Background(168);
			btn = new JButton[3];
			btn[0] = new DetailedButton();
			btn[1] = new ConfirmButton();
			btn[2] = new CancelButton();

			StringBuffer buffer = new StringBuffer();
			buffer.append("是否将[").append('¤').append(
					ItemData.getLevelColor(gem.getType(), gem.getGrade()));
			buffer.append(gem.getName()).append('¤').append("ffffff")
					.append("]镶嵌到[");
			buffer.append('¤').append(
					ItemData.getLevelColor(prop.getType(), prop.getGrade()));
			buffer.append(prop.getName()).append('¤').append("ffffff").append(
					"]的凹槽中？");

			// The message wraps at 14/16 of the background width.
			message = new CString(Config.FONT_22, buffer.toString(),
					(background.getWidth() * 14 / 16), 4);
			message.setInsideColor(16777215);

			// Backing strip behind the message, as wide as the background and 24 taller than the
			// text.
			bg = new RgbObject(background.getWidth(),
					message.getHeight() + 24, -452984832);
		}

		@Override
		public void paint(Graphics g) {
			background
					.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
							Graphics.HCENTER | Graphics.VCENTER);
			background.paint(g);

			for (int i = 0; i < btn.length; ++i) {

				// Example with 3 buttons and DES 96: centres at middle-144+48 = middle-96, then
				// middle, then middle+96.
				btn[i]
						.position(
								background.getMiddleX() - ((btn.length * DES) >> 1)
										+ (DES >> 1) + i * DES,
								background.getBottom() - 8,
								Graphics.HCENTER | Graphics.BOTTOM);
				btn[i].paint(g);
			}

			bg.position(background.getMiddleX(), getOrigin(),
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);

			// A left margin of width/16 plus the 14/16 wrap width leaves 1/16 on each side.
			message.position(background.getLeft()
					+ (background.getWidth() >> 4), getOrigin() + 8,
					Graphics.LEFT | Graphics.VCENTER);

			message.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {

			// Only the first button under the point is pushed.
			for (int i = 0; i < btn.length; ++i) {

				if (btn[i].collideWish(x, y)) {
					btn[i].push(true);
					break;
				}
			}

		}

		@Override
		public void pointerReleased(int x, int y) {

			for (int i = 0; i < btn.length; ++i) {

				// Each button under the point runs its action, and every button is unpushed
				// whether hit or not.
				if (btn[i].collideWish(x, y)) {
					btn[i].action();
				}
				btn[i].push(false);
			}
		}

		@Override
		public void end() {

			if (background != null) {
				background.clear();
			}

			if (bg != null) {
				bg.clear();
			}

			if (btn != null) {

				for (int i = 0; i < btn.length; ++i) {

					btn[i].clear();
				}
			}
		}

		/**
		 * Vertical midpoint between the background top and the button tops; e.g. top 100 and
		 * buttons at 260 give 180.
		 */
		public int getOrigin() {
			return background.getTop()
					+ ((btn[0].getTop() - background.getTop()) >> 1);
		}

		public void send() {
			// The screen stays locked until the insert reply unlocks it; the reply is registered
			// before the request goes out.
			Config.lockScreen();
			GameManage.net.addReply(new InsertReply());// 添加回复

			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);

				// Order matters: equipment code first, then gem code, each as an int.
				dos.writeInt(prop.getCode());// 装备CODE
				dos.writeInt(gem.getCode());// 宝石CODE

				// The bytes are taken before the streams are closed.
				byte[] data = baos.toByteArray();

				dos.close();
				baos.close();

				GameManage.net.sendData((byte) 59, data);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class InsertReply implements NetReply {

			@Override
			public String getKey() {
				// Key matches command byte 59 so the reply is routed here; it is removed after
				// handling, so each registration fires once.
				return String.valueOf(59);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocking first keeps the screen usable even if reading the reply fails.
				Config.UnlockScreen();

				try {
					GameDataInputStream dis = new GameDataInputStream(bais);

					byte errCode = dis.readByte();

					// 0 closes the screen and fires the event; any other code shows a failure
					// message and leaves the list open.
					if (errCode == 0) {// 正常镶嵌
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						InsertScreen.this.exit();

						if (InsertScreen.this.event != null) {
							InsertScreen.this.event.action();
						}
					} else {
						MessageBox.getInstance().sendMessage("镶嵌宝石失败");
					}

					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				GameManage.net.removeReply(getKey());
			}
		}

		/**
		 *
		 * 取消按钮
		 *
		 */
		private class CancelButton extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Replaces the dialog with no module, dismissing it without sending anything.
				GameManage.loadModule(null);
			}
		}

		/**
		 *
		 * 确定按钮
		 *
		 */
		private class ConfirmButton extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(null);

				// A bound gem first shows a warning that the equipment becomes bound too; sending
				// waits for its confirm.
				if (InsertRequest.this.gem.isBinging()) {
					GameManage.loadModule(new Request());
				} else {
					InsertRequest.this.send();
				}
			}

			private class Request extends RequestScreen {

				public Request() {

					super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
							Graphics.HCENTER | Graphics.VCENTER);
				}

				@Override
				protected String getContext() {
					StringBuffer buffer = new StringBuffer();

					buffer.append('¤').append("ffff00").append(
							"镶嵌绑定状态的宝石，装备也会变为绑定状态").append('$');

					buffer.append('¤').append("ffffff").append("确定要镶嵌宝石吗？");

					return buffer.toString();
				}

				@Override
				protected void confirm() {
					// The warning removes itself before sending, so only the locked screen remains
					// while waiting.
					GameManage.remove(this);
					InsertRequest.this.send();
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
				}
			}
		}

		/**
		 *
		 * 详细按钮
		 *
		 */
		private class DetailedButton extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_detailed.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Opens item details for the chosen equipment, fetched by its code.
				GameManage.loadModule(new ItemInfoScreenData(
						new PackItemInfo(InsertRequest.this.prop.getCode())));
			}
		}

	}

}
