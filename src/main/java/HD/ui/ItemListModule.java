/*
 * Shows a picker that lists the given props as cells inside an InfoPlate with a title, a close
 * button and a confirm button. The first tap on a cell lights it and clears every other light. A
 * tap on the lit cell opens that prop's info screen. Confirm hands the lit cell's prop to the
 * event's confirm callback and removes the module; with nothing lit it shows a message instead.
 * Close removes the module and then calls the event's exitEvent.
 */
package HD.ui;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class ItemListModule extends MatrixChange {

	private Plate plate;
	private MiniPackEventConnect event;
	private FlashRectEffect effect;

	/**
	 * The base init runs first; the plate is then built from the props and installed as the
	 * content.
	 */
	public ItemListModule(String title,	Vector<Prop> propList) {
		super.init();
		this.init(title, propList);
	}

	private void init(String title, Vector<Prop> propList) {
		this.effect = new FlashRectEffect(88, 120);
		this.plate = new Plate(title, propList);
		super.setContext(this.plate);
	}

	// 根据物品数量计算界面高度
	private static int listHeight(Vector<Prop> list) {
		// Rows hold six props: 0 to 6 props give 240, 7 to 12 give 360, and 13 to 18 give 480, so
		// each started row after the first adds 120.
		int repair = 0;
		if (list.size() % 6 != 0) {
			if (list.size() > 6) {
				repair = (list.size() / 6) * 120;
			}
		} else {
			if (list.size() / 6 > 1) {
				repair = (list.size() / 6 - 1) * 120;
			}
		}
		return 240 + repair;
	}

	public void setEvent(MiniPackEventConnect event) {
		this.event = event;
	}

	private void exit() {
		// The module is removed before exitEvent runs, and the event is optional.
		GameManage.remove(this);
		if (this.event != null) {
			this.event.exitEvent();
		}
	}

	@Override
	protected float getScaleHeight() {
		return 1f;
	}

	@Override
	protected float getScaleWidth() {
		return 1f;
	}

	private class Plate extends InfoPlate {

		private Center center;

		public Plate(String title, Vector<Prop> propList) {
			// The plate is never taller than 360, so three or more rows are reached by scrolling
			// the list.
			super(Math.min(360, listHeight(propList)));
			super.setTitle(new Title(title));
			this.center = new Center();
			this.center.init(propList);
			super.setContext(this.center);
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				ItemListModule.this.exit();
			}
		}

		private class ConfirmBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				// Without an event, confirm does nothing. A lit cell with a prop is required, and
				// this path removes the module without calling exitEvent.
				if (ItemListModule.this.event != null) {
					if (ItemListModule.this.plate.center.getSelected() != null
							&& ItemListModule.this.plate.center.getSelected().getProp() != null) {
						ItemListModule.this.event.confiremEvent(ItemListModule.this.plate.center.getSelected().getProp());
						GameManage.remove(ItemListModule.this);
					} else {
						MessageBox.getInstance().sendMessage("请先选择一样物品");
					}
				}
			}
		}

		private class Center extends JObject {

			private FlashRectEffect effect;
			private PropList propList;
			private CString tip;

			public Center() {
				// The centre takes the plate's full width and is 120 shorter than the plate.
				super.initialization(x, y, Plate.this.getWidth(), Plate.this.getHeight() - 120, anchor);
				// Every shell shares this one effect and positions it just before drawing; at most
				// one shell is lit at a time, so the shells do not compete for it.
				this.effect = new FlashRectEffect(88, 120);
				// The list is 48 narrower than the centre and never wider than 588.
				this.propList = new PropList(Math.min(588, getWidth() - 48), getHeight());
				this.tip = new CString(Config.FONT_14, "暂无符合条件的物品");
				this.tip.setInsideColor(0xC0C0C0);
			}

			public void init(Vector<Prop> propList) {
				// When the vector is empty the list stays empty, and paint shows the grey tip text
				// instead.
				for (Prop prop : propList) {
					PropShell shell = new PropShell(prop, this.effect);
					this.propList.addOption(shell);
				}
			}

			/**
			 * Returns the lit shell, not the one currently pressed.
			 */
			public PropShell getSelected() {
				return this.propList.getSelected();
			}

			public void paint(Graphics g) {
				if (this.propList.isEmpty()) {
					this.tip.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					this.tip.paint(g);
				} else {
					this.propList.position(this.getMiddleX(), this.getTop(), Graphics.HCENTER | Graphics.TOP);
					this.propList.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if (this.propList.collideWish(x, y)) {
					this.propList.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				this.propList.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				this.propList.pointerDragged(x, y);
			}

			private class PropList extends ComponentList {

				private PropShell selected;
				private JSlipC slip;

				public PropList(int width, int height) {
					super(width, height);
					super.setRowDes(2);
					// The scroll bar is 24 shorter than the list.
					this.slip = new JSlipC(this.getHeight() - 24);
				}

				/**
				 * Scans in order and returns the first lit shell, or null when none is lit.
				 */
				public PropShell getSelected() {
					int size = this.size();
					for (int i = 0; i < size; i++) {
						PropShell shell = (PropShell) this.elementAt(i);
						if (shell.islight()) {
							return shell;
						}
					}
					return null;
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!this.isEmpty()) {
						this.slip.position(this.getRight(), this.getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
						this.slip.updataradio(this.getTop(),
								this.firstElement().getTop(),
								this.getTotalHeight(), this.getHeight(), this.getMoveHeight());
						this.slip.paint(g);
					}
				}

				private void action(Prop prop) {
					ItemInfoScreenData screen = new ItemInfoScreenData(new PackItemInfo(prop.getCode()));
					GameManage.loadModule(screen);
				}

				public void pointerPressed(int x, int y) {
					// The base list handles its own press first. The previous pushed shell is
					// released before the new one is pushed, and a press that hits no shell leaves
					// selected set but unpushed.
					super.pointerPressed(x, y);
					if (this.collideWish(x, y)) {
						PropShell shell = (PropShell) this.getObject(x, y);
						if (this.selected != null) {
							this.selected.push(false);
						}
						if (shell != null) {
							this.selected = shell;
							this.selected.push(true);
						}
					}
				}

				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (this.selected != null) {
						if (this.selected.ispush()) {
							if (this.selected.collideWish(x, y)) {
								// 播放音效
								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								// A second tap on an already lit shell opens its info. Otherwise
								// every light is cleared before this one is lit, which keeps at
								// most one shell lit.
								if (this.selected.islight()) {
									this.action(this.selected.getProp());
								} else {
									int size = this.size();
									for (int i = 0; i < size; i++) {
										PropShell shell = (PropShell) this.elementAt(i);
										shell.light(false);
									}
									this.selected.light(true);
								}
							}
						}
						// The shell is always unpushed on release, so a release without a fresh
						// press cannot act.
						this.selected.push(false);
					}
				}

				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Once the drag passes overDraggedHeight's threshold, the pressed shell is
					// unpushed, so the release that ends a scroll fails ispush and neither lights
					// nor opens anything.
					if (this.overDraggedHeight(y)) {
						if (this.selected != null) {
							this.selected.push(false);
						}
					}
					if (this.isDragged()) {
						this.slip.startTime();
					}
				}
			}

			private class PropShell extends Component implements PropShellConnect {

				private boolean light;
				private FlashRectEffect effect;
				private PropBlock pb;

				public PropShell(Prop prop, FlashRectEffect effect) {
					this.effect = effect;
					this.pb = new PropBlock();
					this.pb.add(prop);
					// Each cell is 96 wide and 8 taller than its prop block.
					super.initialization(x, y, 96, this.pb.getHeight() + 8, anchor);
				}

				public void paint(Graphics g) {
					this.pb.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					this.pb.paint(g);
					if (light) {
						// While pushed, a lit cell draws its effect one pixel down and right,
						// shifted from its centre.
						if (this.ispush()) {
							this.effect.position(getMiddleX() + 1, getMiddleY() + 1,
									Graphics.HCENTER | Graphics.VCENTER);
						} else {
							this.effect.position(getMiddleX(), getMiddleY(),
									Graphics.HCENTER | Graphics.VCENTER);
						}
						this.effect.paint(g);
					}
				}

				public Prop getProp() {
					return this.pb.getProp();
				}

				public void light(boolean light) {
					this.light = light;
				}

				public boolean islight() {
					return this.light;
				}

				public void push(boolean push) {
					this.pb.push(push);
				}

				public boolean ispush() {
					return this.pb.ispush();
				}

				/**
				 * Selection here is tracked through light and islight; these interface methods
				 * keep no state, and hasSelected always reports false.
				 */
				@Override
				public void choiceClear() {
				}

				@Override
				public void choiceInit() {
				}

				@Override
				public boolean hasSelected() {
					return false;
				}

				@Override
				public void select(boolean choice) {
				}
			}
		}

		private class Title extends JObject {

			private ImageObject icon;
			private CString context;

			public Title(String title) {
				this.icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
				this.context = new CString(Config.FONT_BLOD_ITALIC_28, title);
				this.context.setInsideColor(0xFFFFFF);
				// The width is the icon, a 16-pixel gap and the text; because the text is
				// right-aligned and the icon left-aligned in paint, that gap stays between them.
				super.initialization(x, y,
						this.icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				this.icon.position(this.getLeft(), this.getMiddleY() + 4,
						Graphics.LEFT | Graphics.BOTTOM);
				this.icon.paint(g);
				this.context.position(this.getRight(), this.getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
				this.context.paint(g);
			}
		}
	}
}
