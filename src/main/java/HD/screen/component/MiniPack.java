/*
 * Shows a full-screen item picker. When the inner Pack is built it registers a reply handler and
 * sends a request. When the reply arrives, items whose code matches an exclusion entry are
 * removed, the label list counts the rest per tab, and the prop list shows them as shells. Pointer
 * input passes from the module to the plate, then the centre, then the two lists, and is dropped
 * while later is non-null. Closing or confirming removes the module and fires exitEvent;
 * confirming also passes the chosen prop to confiremEvent.
 */
package HD.screen.component;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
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

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class MiniPack extends engineModule.Module {
	private Plate plate;
	private MiniPackEventConnect event;

	/**
	 * While non-null, this is painted over the plate and blocks all pointer input; paint clears it
	 * once the pack reply reports finish().
	 */
	private Later later;
	/**
	 * Holds Prop objects; they are matched against the pack by getCode(), not by identity.
	 */
	private Vector outVec;// 过滤的物品
	private boolean noBangding;

	public MiniPack() {
		plate = new Plate();
	}

	public MiniPack(Vector outVec) {
		this.outVec = outVec;
		plate = new Plate();
	}

	public void noBanging() {
		noBangding = true;
	}

	public void setEvent(MiniPackEventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The plate is positioned again on every frame, so it stays centred if the screen size
		// changes.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		if (later != null) {
			later.paint(g);
			if (plate.finish()) {
				later = null;
			}
		}
	}

	@Override
	public void end() {
		plate.clear();
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		// Only a press has to land inside the plate; release and drag are always forwarded, so a
		// gesture that leaves the plate still ends cleanly.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
		if (event != null) {
			event.exitEvent();
		}
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			super(960, 640);
			center = new Center();
			super.setTitle(new Title());
			super.setContext(center);
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}

		public boolean finish() {
			return center.finish();
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}

		}

		private class ConfirmBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// exit() runs before the selection check, so the picker closes even when the
				// "choose an item first" message is sent. With no event set, confirm behaves like
				// close.
				exit();
				if (event != null) {
					// getSelected() is the last shell pressed in the prop list, which can differ
					// from the highlighted one if the press was dragged away.
					if (center.getSelected() == null || center.getSelected().getProp() == null) {
						MessageBox.getInstance().sendMessage("请先选择一样物品");
					} else {
						event.confiremEvent(center.getSelected().getProp());
					}
				}
			}
		}

		private class Title extends JObject {
			private ImageObject icon;
			private CString context;

			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "选择物品");
				context.setInsideColor(0xffffff);
				// The width adds a 16-pixel gap between icon and text; the height comes from the
				// text alone.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				// The icon sits against the left edge and the text against the right edge, leaving
				// the reserved gap between them.
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}

		private class Center extends JObject {
			private LabelList labelList;
			private PropList propList;
			private Pack pack;
			private FlashRectEffect effect;

			public Center() {
				initialization(x, y, Plate.this.getWidth(), Plate.this.getHeight() - 144, anchor);
				// This single effect is shared by every shell and only lit shells paint it; a tap
				// unlights all the others first.
				effect = new FlashRectEffect(88, 120);
				labelList = new LabelList(252, getHeight());

				// The prop list gets what the 252-wide label list and a 16-pixel margin leave,
				// e.g. 960 - 252 - 16 = 692 on a 960-wide centre.
				propList = new PropList(getWidth() - labelList.getWidth() - 16, getHeight());
				// Pack is built last because its reply calls create(), which uses labelList and,
				// through action(), propList.
				pack = new Pack();
			}

			public PropShell getSelected() {
				return propList.getSelected();
			}

			/**
			 * Tab counts are refreshed first, then init() selects a tab and fills the prop list
			 * through LabelList.action.
			 */
			private void create(Pack pack) {
				labelList.updata(pack.packData);
				labelList.init();
			}

			@Override
			public void paint(Graphics g) {
				labelList.position(getLeft(), getTop(), 20);
				labelList.paint(g);
				propList.position(labelList.getRight(), getTop(), 20);
				propList.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// A press goes to one list only, but release and drag go to both so each can clear
				// its own pushed state.
				if (labelList.collideWish(x, y)) {
					labelList.pointerPressed(x, y);
				} else {
					if (propList.collideWish(x, y)) {
						propList.pointerPressed(x, y);
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				labelList.pointerReleased(x, y);
				propList.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				labelList.pointerDragged(x, y);
				propList.pointerDragged(x, y);
			}

			public boolean finish() {
				if (pack == null) {
					return false;
				}
				return pack.packData.finish();
			}

			/**
			 * Wraps one Prop in a PropBlock, 96 wide and 8 pixels taller than the block. The
			 * pushed state lives in the block, the light flag here.
			 */
			private class PropShell extends Component implements PropShellConnect {
				private PropBlock pb;
				private boolean light;
				private FlashRectEffect effect;

				public PropShell(Prop prop, FlashRectEffect effect) {
					this.effect = effect;
					pb = new PropBlock();
					pb.add(prop);
					initialization(x, y, 96, pb.getHeight() + 8, anchor);
				}

				@Override
				public void paint(Graphics g) {
					pb.position(getMiddleX(), getMiddleY(), 3);
					pb.paint(g);
					if (light) {
						// The effect shifts by one pixel while the shell is pushed, following the
						// pressed look.
						if (ispush()) {
							effect.position(getMiddleX() + 1, getMiddleY() + 1, 3);
						} else {
							effect.position(getMiddleX(), getMiddleY(), 3);
						}
						effect.paint(g);
					}
				}

				@Override
				public Prop getProp() {
					return pb.getProp();
				}

				@Override
				protected void released() {
					// Clears the block's contents when the list releases this shell.
					if (pb != null) {
						pb.clear();
					}
				}

				@Override
				public void light(boolean b) {
					light = b;
				}

				@Override
				public boolean islight() {
					return light;
				}

				@Override
				public void push(boolean push) {
					pb.push(push);
				}

				@Override
				public boolean ispush() {
					return pb.ispush();
				}

				@Override
				public void choiceClear() {
				}

				@Override
				public void choiceInit() {
				}

				@Override
				public boolean hasSelected() {
					// Always false; the prop list tracks the selection in its own field instead.
					return false;
				}

				@Override
				public void select(boolean b) {
				}
			}

			private class Pack {
				public PackReply packData;

				public Pack() {
					packData = new PackReply();
					// The reply is registered before sending, so the response has a handler when
					// it comes. If sending fails, the stack trace is printed, create() is never
					// called and the prop list stays empty.
					GameManage.net.addReply(packData);
					try {
						GameManage.net.sendData((byte) 41);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				private class PackReply extends ORDER_PACK {

					@Override
					protected void event() {
						// The ALL tab is the full list, so matching against it finds a prop in whatever
						// tab it also sits in.
						Vector all = this.getPropOfSide(ALL);
						// For each exclusion, only the first prop in ALL with the same code is
						// removed, from every tab, and then the search breaks. Example: exclusions
						// [code 7] with ALL [X(7), Y(7)] removes X only. Two exclusions with code
						// 7 remove both.
						if (outVec != null && !outVec.isEmpty() && !all.isEmpty()) {
							for (int i = 0; i < outVec.size(); i++) // 排除掉Outvec
							{
								Prop temp = (Prop) outVec.elementAt(i);
								for (int j = 0; j < all.size(); j++) {
									Prop p = (Prop) all.elementAt(j);
									if (p.getCode() == temp.getCode()) {
										this.getPropOfSide(WEAPON).remove(p);
										this.getPropOfSide(ARMAR).remove(p);
										this.getPropOfSide(CONSUMABLE).remove(p);
										this.getPropOfSide(MATERIAL).remove(p);
										this.getPropOfSide(SPECIAL).remove(p);
										this.getPropOfSide(ALL).remove(p);
										break;
									}
								}
							}
						}
						// Runs after filtering, so the tab counts exclude the removed props.
						create(Pack.this);
					}
				}
			}

			public class PropList extends ComponentList {
				private JSlipC slip;

				private PropShell selected;

				public PropList(int w, int h) {
					super(w, h);
					super.setRowDes(2);
					slip = new JSlipC(getHeight() - 24);
				}

				public PropShell getSelected() {
					return selected;
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight(), getMiddleY(), 3);
						// The scrollbar is derived from how far the first element's top sits from
						// the list top, compared with the total and visible heights.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				private void action(Prop prop) {
					GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(prop.getCode())));
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (collideWish(x, y)) {
						// A press on a gap returns null. The old shell is unpushed but stays
						// selected.
						PropShell shell = (PropShell) getObject(x, y);
						if (selected != null) {
							selected.push(false);
						}
						if (shell != null) {
							selected = shell;
							shell.push(true);
						}

					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (selected != null) {
						// The release must land on the same shell while it is still pushed. The
						// first tap lights it and unlights the rest; a tap on an already lit shell
						// opens its info screen.
						if (selected.ispush() && selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							if (selected.islight()) {
								action(selected.getProp());

							} else {
								int size = size();
								for (int i = 0; i < size; i++) {
									PropShell shell = (PropShell) elementAt(i);
									shell.light(false);
								}
								selected.light(true);
							}

						}
						// Push is cleared after every release, but selected is kept for the
						// confirm button.
						selected.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold cancels the press, so the following release is
					// not treated as a tap.
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
						}
					}
					if (isDragged()) {
						slip.startTime();
					}
				}
			}

			private class LabelList extends PackLabelList {

				public LabelList(int w, int h) {
					super(w, h);
				}

				/**
				 * indexOf(label) is used directly as the ORDER_PACK side, so the tab order must
				 * match the side numbering that updata also assumes.
				 */
				@Override
				public void action(JLabel label) {
					// The old first element's top-left is kept so the new tab's list can be reset
					// to the same scroll offset instead of jumping to the top.
					JObject lastFirst = null;
					if (!propList.isEmpty()) {
						lastFirst = propList.firstElement();
					}
					propList.removeAllElements();
					Vector vec = pack.packData.getPropOfSide(indexOf(label));
					for (int i = 0; i < vec.size(); i++) {
						PropShell shell = new PropShell((Prop) vec.elementAt(i), effect);
						propList.addOption(shell);
					}
					if (lastFirst != null && !propList.isEmpty()) {
						propList.reset(lastFirst.getLeft(), lastFirst.getTop(), 20);
					}
				}

			}
		}
	}
}
