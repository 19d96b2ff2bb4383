/*
 * Shows the items held in a temporary pack and lets the player move them into the main pack,
 * either one at a time through an item info screen or in batch mode. The caller's Vector of Prop
 * objects is shared: it fills the grid of ItemBlocks, and each accepted transfer removes the Prop
 * from both the Vector and the grid. Every transfer sends request 126 with the prop code and
 * registers GetTempPackItemReply, which handles the result. In batch mode, paint() calls logic()
 * each frame, which sends one chosen block at a time. Each successful reply re-arms the flag for
 * the next block, and the screen closes once the Vector is empty.
 */
package HD.screen.newtype;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.MultipleChoice;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Module holding the Plate and the caller's Vector, which stays the same instance so removals are
 * visible to the caller.
 */
public class PropOutOfPackScreen extends engineModule.Module {
	private Plate plate;
	private Vector tempVector;

	public PropOutOfPackScreen(Vector tempPack) {
		tempVector = tempPack;
		plate = new Plate(tempPack);
	}

	/**
	 * Non-null only while batch mode is active; other methods test it to tell batch mode from
	 * single mode.
	 */
	private MultipleChoice mc;

	/**
	 * Enters batch mode once: registers every grid block with a new MultipleChoice, shows the
	 * cancel/include buttons, then locks the screen and sends command 41 so that AmountReply can
	 * show the remaining pack space.
	 */
	private void multiple() {
		if (mc == null) {
			mc = new MultipleChoice();
			for (int i = 0; i < plate.center.list.size(); i++) {
				mc.add((ItemBlock) plate.center.list.elementAt(i));
			}
			plate.multipleBtns();
			try {
				Config.lockScreen();
				// The reply handler is added before the send, so it is registered before any
				// answer can be dispatched.
				GameManage.net.addReply(new AmountReply());
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Leaves batch mode: detaches each block from the chooser, drops it, restores the four normal
	 * buttons and clears the space counter text.
	 */
	private void single() {
		if (mc != null) {
			for (int i = 0; i < plate.center.list.size(); i++) {
				mc.remove((ItemBlock) plate.center.list.elementAt(i));
			}
			mc = null;
			plate.singleBtns();
			plate.setLeftBottomContext(null);
		}
	}

	/**
	 * Recenters the plate on the canvas every frame and runs logic() afterwards, so a queued batch
	 * step is sent at most once per paint.
	 */
	public void paint(Graphics g) {
		if (plate == null)
			return;
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		logic();
	}

	/**
	 * Set by the include button or by a successful batch reply; consumed by logic() on the next
	 * paint.
	 */
	private boolean b_multiple;

	/**
	 * Sends only the first current choice and clears the flag, so at most one request 126 is
	 * outstanding. The reply cancels that choice and sets the flag again, so three chosen blocks
	 * take three reply round trips. If nothing is chosen, it falls back to single mode.
	 */
	private void logic() {
		if (b_multiple && mc != null) {
			b_multiple = false;
			if (!mc.getChoices().isEmpty()) {
				Config.lockScreen();
				ItemBlock pb = (ItemBlock) mc.getChoices().firstElement();
				GameManage.net.addReply(new GetTempPackItemReply(pb));
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					dos.writeInt(pb.getProp().getCode());
					byte[] message = baos.toByteArray();
					dos.close();
					baos.close();
					GameManage.net.sendData((byte) 126, message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				single();
			}
		}
	}

	/**
	 * Presses are forwarded only inside the plate; releases and drags are always forwarded, so a
	 * press that drifts outside still finishes its gesture.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	public void end() {
		if (plate != null)
			plate.clear();
	}

	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * Handles the answer to request 126 for one block, from the batch chain or from the item info
	 * screen.
	 */
	private class GetTempPackItemReply implements NetReply {
		private ItemBlock pb;

		public GetTempPackItemReply(ItemBlock pb) {
			this.pb = pb;
		}

		public String getKey() {
			return String.valueOf(126);
		}

		/**
		 * Unlocks first so that every outcome frees the screen. State 0 means success: it plays a
		 * sound, removes the block, and in batch mode cancels the choice and queues the next one.
		 * States 1 and 2 only show a message, for a full pack or a missing item. The handler
		 * unregisters itself after every reply, including failures.
		 */
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte state = dis.readByte();
				switch (state) {
				case 0:
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					remove(pb);
					if (mc != null) {
						mc.cancel(pb);
						b_multiple = true;
					}
					// The last successful transfer closes the screen, since nothing is left to
					// handle.
					if (tempVector.isEmpty())
						exit();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("你的背包满了，快去扩充背包吧！");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("该道具不存在");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}

	/**
	 * Keeps the shared Vector and the visible grid in step; both must drop the item, or the exit
	 * check and the display disagree.
	 */
	private void remove(ItemBlock pb) {
		tempVector.remove(pb.getProp());
		plate.removeProp(pb);
	}

	/**
	 * Reply to command 41: unlocks the screen and shows "remaining pack: amount/limit" in the
	 * bottom-left slot while in batch mode.
	 */
	private class AmountReply extends ORDER_PACK {
		protected void event() {
			Config.UnlockScreen();
			CString context = new CString(Config.FONT_18, "剩余背包：" + getAmounts()
					+ "/" + getLimit());
			context.setInsideColor(16777215);
			plate.setLeftBottomContext(context);
		}
	}

	/**
	 * Dialog frame holding the title, the item grid, the bottom notice and whichever button set
	 * matches the current mode.
	 */
	private class Plate extends InfoPlate {
		private JButton giveupBtn, rechargeBtn, packBtn, multipleBtn, includeBtn,
				cancelBtn;

		public Center center;

		public Plate(Vector v) {
			super(440);
			center = new Center(v, getWidth() - 48, 304);
			setTitle(new Title());
			setContext(center);
			setBottomContext(new RightBottom());
			giveupBtn = new GiveupBtn();
			rechargeBtn = new RechargeBtn();
			packBtn = new PackBtn();
			multipleBtn = new MultipleBtn();
			includeBtn = new IncludeBtn();
			cancelBtn = new CancelBtn();
			singleBtns();
		}

		/**
		 * Button sets are swapped by clearing all buttons first, so the two modes never show both
		 * sets at once.
		 */
		public void multipleBtns() {
			removeAllButtons();
			addFunctionBtn(cancelBtn);
			addFunctionBtn(includeBtn);
		}

		public void singleBtns() {
			removeAllButtons();
			addFunctionBtn(giveupBtn);
			addFunctionBtn(rechargeBtn);
			addFunctionBtn(packBtn);
			addFunctionBtn(multipleBtn);
		}

		public void removeProp(ItemBlock pb) {
			center.remove(pb);
		}

		private class ExpandBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_expand.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new SpecialShopScreen(0));
			}
		}

		private class GiveupBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_giveup.png", ImageReader.WORD);
			}

			/**
			 * The module is removed only if sending command 34 succeeds; if it throws, the screen
			 * stays open.
			 */
			public void action() {
				try {
					GameManage.net.sendData((byte) 34);
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					exit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class RechargeBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_recharge.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new RechargeBaseScreen());
			}
		}

		private class PackBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_pack.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new BaseScreen());
			}
		}

		private class MultipleBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_batch.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				multiple();
			}
		}

		private class IncludeBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_include.png", ImageReader.WORD);
			}

			/**
			 * Only arms the flag; the actual request is sent by logic() during the next paint.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (mc != null)
					b_multiple = true;
			}
		}

		private class CancelBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				single();
			}
		}

		/**
		 * Hosts the scrolling grid, placing it centred along the bottom edge and passing pointer
		 * events through to it.
		 */
		private class Center extends JObject {
			public TemporaryList list;

			/**
			 * The list is 16 narrower than the area given to it, leaving room at the right for the
			 * scroll indicator.
			 */
			public Center(Vector v, int w, int h) {
				list = new TemporaryList(w - 16, h);
				for (int i = 0; i < v.size(); i++)
					list.add((Prop) v.elementAt(i));
				initialization(x, y, w, h, anchor);
			}

			public void remove(ItemBlock pb) {
				list.removeOption(pb);
			}

			public void paint(Graphics g) {
				list.position(getMiddleX(), getBottom(), 33);
				list.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y))
					list.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			/**
			 * The single button offered on the item info screen in single mode; it sends the same
			 * request 126 as a batch step.
			 */
			private class PropIncludeButton extends GlassButton {
				private ItemBlock pb;

				public PropIncludeButton(ItemBlock pb) {
					this.pb = pb;
				}

				public Image getWordImage() {
					return getImage("word_include.png", ImageReader.WORD);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Config.lockScreen();
					GameManage.net.addReply(new GetTempPackItemReply(pb));
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);
						dos.writeInt(pb.getProp().getCode());
						byte[] message = baos.toByteArray();
						dos.close();
						baos.close();
						GameManage.net.sendData((byte) 126, message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			private class TemporaryList extends ComponentList {
				private ItemBlock selected;
				private JSlipC slip;

				/**
				 * The scroll indicator is sized to six sevenths of the list height; for a height
				 * of 304, integer math gives 1824 / 7 = 260.
				 */
				public TemporaryList(int w, int h) {
					super(w, h);
					super.setRowDes(8);
					super.setColDes(12);
					slip = new JSlipC(getHeight() * 6 / 7);
				}

				/**
				 * Wraps each Prop in a CompItem inside an ItemBlock, showing its amount, lock and
				 * name.
				 */
				public void add(Prop prop) {
					ItemBlock pb = new ItemBlock();
					CompItem item = new CompItem(prop);
					item.showAmount(true);
					item.showLock(true);
					item.showName(true);
					pb.add(item);
					addOption(pb);
				}

				/**
				 * The scroll indicator is drawn only when the list has entries, because it reads
				 * the first element's top.
				 */
				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight(), getMiddleY(), 3);
						slip.updataradio(getTop(), firstElement().getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				/**
				 * In batch mode a tap toggles the block's choice; otherwise it opens the item info
				 * screen for that prop code.
				 */
				private void action(ItemBlock pb) {
					if (mc != null) {
						if (pb.hasSelected())
							mc.cancel(pb);
						else
							mc.choice(pb);
					} else {
						JButton[] buttons = { new PropIncludeButton(pb) };
						GameManage
								.loadModule(new ItemInfoScreenData(
										new PackItemInfo(pb.getProp().getCode()),
										buttons));
					}
				}

				/**
				 * Records the block under the pointer and shows it pushed, when the list reports
				 * the press as draggable.
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (isDragged()) {
						selected = (ItemBlock) getObject(x, y);
						if (selected != null)
							selected.push(true);
					}
				}

				/**
				 * A tap counts only if the block is still pushed and the release lands on it; the
				 * selection is then cleared.
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (selected != null && selected.ispush()
							&& selected.collideWish(x, y)) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						selected.push(false);
						action(selected);
						selected = null;
					}
				}

				/**
				 * Dragging past the threshold cancels a pending tap, so scrolling does not trigger
				 * an action.
				 */
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if (overDraggedHeight(y) && selected != null) {
						selected.push(false);
						selected = null;
					}
					if (isDragged())
						slip.startTime();
				}
			}
		}

		/**
		 * Header showing the icon to the left of a bold italic "pack is full" text; its width is
		 * the sum of both parts plus a gap of 16.
		 */
		private class Title extends JObject {
			private ImageObject icon;
			private CString context;

			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", ImageReader.ICON));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "背包满了！");
				context.setInsideColor(16777215);
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(),
						context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}

		/**
		 * Bottom notice asking the player to handle the items in the temporary pack, built from
		 * three strings. The middle part uses a bold system font, and each part is placed at the
		 * right edge of the one before it.
		 */
		private class RightBottom extends JObject {
			private CString front, center, back;

			public RightBottom() {
				front = new CString(Config.FONT_16, "请及时处理");
				front.setInsideColor(16777215);
				center = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						18), "“临时背包”");
				center.setInsideColor(16777215);
				back = new CString(Config.FONT_16, "中的物品！");
				back.setInsideColor(16777215);
				initialization(x, y, front.getWidth() + center.getWidth()
						+ back.getWidth(), front.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				front.position(getLeft(), getMiddleY(), 6);
				front.paint(g);
				center.position(front.getRight(), front.getMiddleY(), 6);
				center.paint(g);
				back.position(center.getRight(), center.getMiddleY(), 6);
				back.paint(g);
			}
		}
	}
}
