/*
 * Runs the mercenary reshape screen: it loads the player's mercenaries from the server, lets one
 * be picked, shows its status and six growth values, and rolls new growth values for a gem price.
 * Loading goes through MercenaryData: a list request, then one info request per mercenary; paint()
 * polls its finish flag to set the screen's own finish. Picking a list entry fills GrowingPlate
 * and MercenaryInfoPlate and asks for the price. The reshape button sends a roll request, and
 * ReshapeReply shows the rolled values beside the current ones and opens a keep-or-discard prompt.
 * All price, roll and keep/discard traffic uses command 68 and one reply key "68", and each reply
 * unlocks the screen and removes its own handler.
 */
package HD.screen.blessing.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.Strip;
import HD.screen.figure.ValueStrip;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberS;
import HD.ui.object.number.NumberT;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class ReshapeScreen extends JObject implements Screen {
	/**
	 * Set only by logic() once MercenaryData reports that every mercenary record has arrived;
	 * refresh() clears it again.
	 */
	private boolean finish;

	private ScreenEventConnect sec;
	private Image title;
	private MercenaryListPlate mercenaryListPlate;
	private MercenaryInfoPlate infoPlate;
	private GrowingPlate growingPlate;
	private ButtonArea btnArea;
	/**
	 * Each new instance sends the list request in its constructor, so creating one starts a full
	 * reload.
	 */
	private MercenaryData mercenaryData;

	/**
	 * All child plates are built once here and positioned on every paint, so their coordinates
	 * depend on this screen's current bounds.
	 */
	public ReshapeScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_reshape_larger.png", ImageReader.UI);
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new MercenaryInfoPlate();
		growingPlate = new GrowingPlate();
		btnArea = new ButtonArea();
		mercenaryData = new MercenaryData();
	}

	/**
	 * Clears the list and the selected role, then replaces MercenaryData, which registers its
	 * replies again and re-sends the list request; the growth plate keeps whatever it last showed.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
		mercenaryListPlate.clean();
		infoPlate.clean();
		mercenaryData = new MercenaryData();
	}

	/**
	 * Lays the plates out relative to this screen on every frame: the list on the left, the info
	 * plate on the right, the growth plate under the info plate's left edge and bottom, then polls
	 * the loading state.
	 */
	@Override
	public void paint(Graphics g) {
		// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the title is centred on that point.
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		mercenaryListPlate.position(getLeft() + 16, getTop() + 112, 20);
		mercenaryListPlate.paint(g);
		infoPlate.position(getRight() - 16, getTop() + 112, 24);
		infoPlate.paint(g);
		growingPlate.position(infoPlate.getLeft(), infoPlate.getBottom(), 20);
		growingPlate.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		logic();
	}

	/**
	 * Only the first plate whose area contains the point gets the press, checked in this order, so
	 * the button area wins where plates overlap.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (mercenaryListPlate.collideWish(x, y)) {
			mercenaryListPlate.pointerPressed(x, y);
		} else if (infoPlate.collideWish(x, y)) {
			infoPlate.pointerPressed(x, y);
		} else if (growingPlate.collideWish(x, y)) {
			growingPlate.pointerPressed(x, y);
		}
	}

	/**
	 * Every plate gets the release, even one not pressed, so a pushed item is cleared when the
	 * pointer is lifted outside it.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		btnArea.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
		growingPlate.pointerReleased(x, y);
	}

	/**
	 * Only the list scrolls, so only it receives drags.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		mercenaryListPlate.pointerDragged(x, y);
	}

	/**
	 * Copies the loader's completion into this screen's finish flag; it runs from paint, so the
	 * flag changes on the next frame after the last info reply.
	 */
	private void logic() {
		if (mercenaryData != null && mercenaryData.finish) {
			finish = true;
		}
	}

	@Override
	public boolean finish() {
		return finish;
	}

	@Override
	public void released() {

	}

	/**
	 * Holds the reshape button and the "do not ask again" checkbox, and while a rolled result
	 * waits for a decision it holds that mercenary and the keep-or-discard module.
	 */
	private class ReshapeArea extends JObject {
		private Mercenary requestMercenary;
		private RequestScreen requestScreen;
		private ReshapeButton reshapeButton;
		private Unrequest unrequest;

		/**
		 * Uses the outer object's current x, y and anchor fields with a fixed 240 by 160 size; the
		 * real place is set by GrowingPlate.paint.
		 */
		public ReshapeArea() {
			initialization(x, y, 240, 160, anchor);
			reshapeButton = new ReshapeButton();
			unrequest = new Unrequest();
		}

		/**
		 * Called after a successful roll; loading RequestScreen as a module puts the
		 * keep-or-discard prompt over the screen, and the stored mercenary also hides this area's
		 * own controls.
		 */
		public void beRequest(Mercenary m) {
			requestMercenary = m;
			GameManage.loadModule(requestScreen = new RequestScreen(m));
		}

		/**
		 * Closes the prompt if one is open and clears the pending mercenary, which makes the
		 * reshape button and checkbox visible again.
		 */
		public void reset() {
			requestMercenary = null;
			if (requestScreen != null) {
				GameManage.remove(requestScreen);
				requestScreen = null;
			}
		}

		@Override
		public void paint(Graphics g) {
			// The button and checkbox are drawn only while no roll result is pending; the prompt
			// module covers this area otherwise.
			if (requestMercenary == null) {
				reshapeButton.position(getMiddleX(), getMiddleY(), 3);
				reshapeButton.paint(g);
				unrequest.position(reshapeButton.getMiddleX(), reshapeButton.getBottom() + 24, 17);
				unrequest.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The button is only marked pushed on press; its action runs on release if the pointer
			// is still over it.
			if (reshapeButton.collideWish(x, y)) {
				reshapeButton.push(true);
			} else if (unrequest.collideWish(x, y)) {
				unrequest.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// The action needs both the push from the press and a release inside the button, so a
			// press that slides off does nothing.
			if (reshapeButton.ispush() && reshapeButton.collideWish(x, y)) {
				reshapeButton.action();
			}
			unrequest.pointerReleased(x, y);
			reshapeButton.push(false);
		}

		private class ReshapeButton extends JButton {
			private ImageObject bg_on, bg_off, word;
			private ScienceLightEffect effect;
			private GemPrice gemPrice;

			public ReshapeButton() {
				bg_on = new ImageObject(getImage("black_button_on.png", ImageReader.UI));
				bg_off = new ImageObject(getImage("black_button_off.png", ImageReader.UI));
				word = new ImageObject(getImage("word_reshape.png", ImageReader.WORD));
				effect = new ScienceLightEffect();
				// Starts at price 0 until PriceReply fills in the price for the selected
				// mercenary.
				gemPrice = new GemPrice(0);
				initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				// When pushed, the off background is drawn one pixel right and down, so the button
				// looks pressed; the label follows whichever background is drawn.
				if (ispush()) {
					bg_off.position(getMiddleX() + 1, getMiddleY() + 1, 3);
					bg_off.paint(g);
					word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY() + 3, 3);
				} else {
					bg_on.position(getMiddleX(), getMiddleY(), 3);
					bg_on.paint(g);
					word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3, 3);
				}
				effect.position(word.getLeft() - 24, word.getMiddleY(), 3);
				effect.paint(g);
				word.paint(g);
				gemPrice.position(word.getRight(), word.getMiddleY() - 4, 6);
				gemPrice.paint(g);
			}

			@Override
			public boolean collideWish(int x, int y) {
				return bg_on.collideWish(x, y);
			}

			/**
			 * Without a selected role it only shows a message asking for a mercenary to be picked
			 * first. With the checkbox ticked it locks the screen and sends the roll at once;
			 * otherwise it opens a confirmation module whose confirm does the same.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				Player data = infoPlate.roleRect.getData();
				if (data == null) {
					MessageBox.getInstance().sendMessage("请先选择需要重塑的佣兵");
				} else {
					// The screen is locked before sendReshape because sendReshape does not lock by
					// itself, and ReshapeReply unlocks it.
					if (growingPlate.reshapeArea.unrequest != null && growingPlate.reshapeArea.unrequest.isChoice()) {
						Config.lockScreen();
						sendReshape(data.getCode());
					} else {
						GameManage.loadModule(new ReshapeRequestModule(data));
					}
				}
			}

			@Override
			protected void released() {
				bg_on.clear();
				bg_off.clear();
				word.clear();
			}

			public void setPrice(int price) {
				gemPrice.setPrice(price);
			}

		}

		/**
		 * Body of the keep-or-discard prompt: a question asking whether to reshape the mercenary
		 * to this roll's growth values, with confirm and cancel buttons.
		 */
		private class Request extends JObject {
			private Mercenary m;
			private ConfirmBtn confirmBtn;
			private CancelBtn cancelBtn;
			private CString context;

			public Request(Mercenary m) {
				this.m = m;
				confirmBtn = new ConfirmBtn();
				cancelBtn = new CancelBtn();
				context = new CString(Config.FONT_20, "是否将佣兵重塑为本次的成长属性？", ReshapeArea.this.getWidth() - 64, 4);
				context.setInsideColor(0xffffff);
				// Height is the text height plus 24 plus both button heights; paint puts cancel on
				// the bottom edge and confirm 8 pixels above it, and part of the 24 goes into that
				// gap.
				initialization(x, y, ReshapeArea.this.getWidth() - 32, context.getHeight() + 24 + confirmBtn.getHeight() + cancelBtn.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				context.position(getMiddleX(), getTop(), 17);
				context.paint(g);
				cancelBtn.position(getMiddleX(), getBottom(), 33);
				cancelBtn.paint(g);
				confirmBtn.position(cancelBtn.getMiddleX(), cancelBtn.getTop() - 8, 33);
				confirmBtn.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (confirmBtn.collideWish(x, y)) {
					confirmBtn.push(true);
				} else if (cancelBtn.collideWish(x, y)) {
					cancelBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (confirmBtn.ispush() && confirmBtn.collideWish(x, y)) {
					confirmBtn.action();
				} else if (cancelBtn.ispush() && cancelBtn.collideWish(x, y)) {
					cancelBtn.action();
				}
				confirmBtn.push(false);
				cancelBtn.push(false);
			}

			/**
			 * Handles the server's answer to a keep (cType 1) or discard (cType 0) request; only a
			 * keep with status 0 changes stored data.
			 */
			private class ReshapeConfirmReply implements NetReply {
				private int cType;

				public ReshapeConfirmReply(int t) {
					cType = t;
				}

				@Override
				public String getKey() {
					return String.valueOf(68);
				}

				/**
				 * Unlocks and removes itself before parsing, so the key "68" is free for the next
				 * request even if parsing throws.
				 */
				@Override
				public void readData(ByteArrayInputStream bais) {
					Config.UnlockScreen();
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();// 指令
						int type = gdis.readByte();
						switch (type) {
						case 0:
							// On a kept roll the rolled Mercenary replaces the old one in the info
							// plate, the loaded data and the list, and reset() makes the rolled
							// growth values the new current ones.
							if (cType == 1) {
								if (m != null) {
									infoPlate.addRole(m);
									mercenaryData.replace(m);
									mercenaryListPlate.replace(m);
								}
								growingPlate.reset();// 重置显示
								MessageBox.getInstance().sendMessage("重塑成功！");
							}
							// Runs for both keep and discard on status 0, closing the prompt;
							// after a discard the rolled values stay shown next to the current
							// ones until another selection or roll.
							growingPlate.reshapeArea.reset();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("佣兵键值错误");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("重塑失败！");
							break;
						default:
							MessageBox.getInstance().sendMessage("发生未知错误");
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			/**
			 * Discards the rolled values by sending sub-command 4 with flag 0 for the pending
			 * mercenary.
			 */
			private class CancelBtn extends BlackButton {

				public CancelBtn() {
					setContext("放弃");
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					if (requestMercenary == null) {
						MessageBox.getInstance().sendMessage("发生位置错误，请重新开启界面");
					} else {
						try {
							Config.lockScreen();
							// The reply is registered before the data is sent so an answer
							// arriving right away finds a handler.
							GameManage.net.addReply(new ReshapeConfirmReply(0));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							// Payload is the sub-command byte 4, the keep flag byte, then the
							// mercenary code as an int, sent under command 68.
							gdos.writeByte(4);
							gdos.writeByte(0);
							gdos.writeInt(requestMercenary.getCode());
							byte[] data = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData((byte) 68, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

			/**
			 * Keeping the roll needs a second confirmation: this button only opens RequestAgain,
			 * which sends the keep request.
			 */
			private class ConfirmBtn extends BlackButton {

				public ConfirmBtn() {
					setContext("确认");
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (requestMercenary == null) {
						MessageBox.getInstance().sendMessage("发生位置错误，请重新开启界面");
					} else {
						GameManage.loadModule(new RequestAgain());
					}
				}

				/**
				 * Second confirmation centred on the canvas; confirm sends sub-command 4 with flag
				 * 1 and waits on ReshapeConfirmReply(1).
				 */
				private class RequestAgain extends HD.screen.RequestScreen {

					public RequestAgain() {
						super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}

					@Override
					protected void confirm() {
						// The confirmation removes itself first, so the lock and the reply run
						// without it on top.
						GameManage.remove(this);
						try {
							Config.lockScreen();
							GameManage.net.addReply(new ReshapeConfirmReply(1));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeByte(4);
							gdos.writeByte(1);
							gdos.writeInt(requestMercenary.getCode());
							byte[] data = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData((byte) 68, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}

					@Override
					protected String getContext() {
						return "您确定将佣兵重塑为本次的成长属性？";
					}
				}
			}

		}

		/**
		 * A tickable "do not ask again" box; when ticked, the reshape button skips the
		 * confirmation module and sends the roll straight away.
		 */
		private class Unrequest extends JObject {
			private ChoiceBlock cb;
			private CString context;

			public Unrequest() {
				cb = new ChoiceBlock(32, 32);
				context = new CString(Config.FONT_20, "不再询问");
				context.setInsideColor(0xffffff);
				initialization(x, y, cb.getWidth() + context.getWidth() + 4, cb.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				cb.position(getLeft(), getMiddleY(), 6);
				cb.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}

			/**
			 * Read by ReshapeButton.action each time the button is used, so ticking or unticking
			 * takes effect on the next press.
			 */
			public boolean isChoice() {
				return cb.hasSelected();
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (cb.collideWish(x, y)) {
					cb.push(true);
				}
			}

			/**
			 * Toggles only if the box was pushed on press and the release is still inside it, then
			 * always clears the push state.
			 */
			@Override
			public void pointerReleased(int x, int y) {
				if (cb.ispush()) {
					if (cb.collideWish(x, y)) {
						cb.select(!cb.hasSelected());
					}
				}
				cb.push(false);
			}
		}

		/**
		 * Module wrapper that centres the Request prompt on the ReshapeArea and passes it presses
		 * that hit it and every release.
		 */
		private class RequestScreen extends engineModule.Module {
			private Mercenary m;
			private Request request;

			public RequestScreen(Mercenary m) {
				this.m = m;
				request = new Request(m);
			}

			@Override
			public void paint(Graphics g) {
				request.position(ReshapeArea.this.getMiddleX(), ReshapeArea.this.getMiddleY(), 3);
				request.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (request.collideWish(x, y)) {
					request.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				request.pointerReleased(x, y);
			}

		}

		/**
		 * Confirmation shown before a roll when the checkbox is not ticked; confirm removes it,
		 * locks the screen and sends the roll for the stored player's code.
		 */
		private class ReshapeRequestModule extends HD.screen.RequestScreen {
			private Player player;

			public ReshapeRequestModule(Player player) {
				this.player = player;
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			@Override
			protected String getContext() {
				// Puts the player's name between ¤ markers, with the job color before it and
				// ffffff after it, in the question "reshape this mercenary's growth values?".
				return "是否重塑" + "¤" + JobData.getJobColor(player.getJob()) + player.getName() + "¤ffffff" + "的成长值？";
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				Config.lockScreen();
				sendReshape(player.getCode());
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
		}
	}

	/**
	 * Scrollable list of mercenaries with a title image and separator under it; a tap on an entry
	 * selects it for reshaping.
	 */
	private class MercenaryListPlate extends JObject {
		private SacrificeMercenaryRect selected;
		private PreciseList list;
		private ImageObject line, word;
		private JSlipC slip;
		private Image bg;

		public MercenaryListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			// The list is 28 pixels shorter than the plate to leave room for the title and line
			// drawn at the bottom; for the 296 by 328 plate it is 296 by 300.
			list = new PreciseList(getWidth(), getHeight() - 28);
			line = new ImageObject(getImage("line7.png", ImageReader.UI));
			word = new ImageObject(getImage("word_mercenary_list.png", ImageReader.WORD));
			slip = new JSlipC(list.getHeight() - 24);
			// One shared framed background image, 4 pixels narrower than the list and 72 high, is
			// reused by every entry.
			bg = new ViewFrame(getImage("r.png", ImageReader.UI), list.getWidth() - 4, 72).getImage();
		}

		public void clean() {
			list.removeAllElements();
		}

		/**
		 * Adds one rect per Mercenary in the given order; it does not clear first, so callers rely
		 * on clean() beforehand.
		 */
		public void init(Vector data) {
			for (int i = 0; i < data.size(); i++) {
				Mercenary mercenary = (Mercenary) data.elementAt(i);
				SacrificeMercenaryRect rect = new SacrificeMercenaryRect(bg);
				rect.createRole(mercenary);
				list.addOption(rect);
			}
		}

		/**
		 * Matches by code and swaps in the new data for the first matching entry only; entries
		 * without data are skipped.
		 */
		public void replace(Mercenary m) {
			for (int i = 0; i < list.size(); i++) {
				SacrificeMercenaryRect mer = (SacrificeMercenaryRect) list.elementAt(i);
				if (mer.getData() != null) {
					if (mer.getData().getCode() == m.getCode()) {
						mer.replace(m);
						break;
					}
				}
			}
		}

		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			word.position(getLeft() + 24, getBottom(), 36);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, 33);
			line.paint(g);

			// The scrollbar is fed the first element's top, so it is updated and drawn only when
			// the list has entries.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}

		}

		/**
		 * Remembers the entry under the press in selected so release can check that the same entry
		 * is still under the pointer.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				SacrificeMercenaryRect object = (SacrificeMercenaryRect) list.getObject(x, y);
				if (object != null) {
					selected = object;
					object.push(true);
				}
			}
		}

		/**
		 * Selection fires only when the entry under the release is pushed and is the one pressed,
		 * which rules out a press on one entry and release on another.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			SacrificeMercenaryRect object = (SacrificeMercenaryRect) list.getObject(x, y);
			if (object != null) {
				if (object.ispush()) {
					if (object == selected) {
						object.push(false);
						action(object);
					}
				}
			}
		}

		/**
		 * Any drag restarts the scrollbar's timer; dragging past the list's threshold unpushes the
		 * pressed entry, so scrolling never ends in a selection.
		 */
		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
			if (list.overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}

		/**
		 * Entries without data do nothing; otherwise the growth plate, the info plate and a price
		 * request are all driven from this one selection.
		 */
		private void action(SacrificeMercenaryRect smr) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (smr.getData() != null) {
				growingPlate.init(smr.getData());
				infoPlate.addRole(smr.getData());
				sendPrice(smr.getData().getCode());
			}
		}

	}

	/**
	 * Shows the selected mercenary's model with level, HP and MP bars and experience values; it
	 * stays empty until addRole.
	 */
	private class MercenaryInfoPlate extends JObject {
		private RoleModelRect roleRect;
		private Strip[] strip;
		private ValueStrip[] valueStrip;

		public MercenaryInfoPlate() {
			initialization(x, y, 600, 120, anchor);
			Image image = new ViewFrame(getImage("r.png", ImageReader.UI), 89, 112).getImage();
			roleRect = new RoleModelRect(image);
			strip = new Strip[3];
			strip[0] = new Strip(getImage("status_lv.png", ImageReader.UI), getImage("status_level_strip.png", ImageReader.UI));
			strip[1] = new Strip(getImage("status_hp.png", ImageReader.UI), getImage("status_hp_strip.png", ImageReader.UI));
			strip[2] = new Strip(getImage("status_mp.png", ImageReader.UI), getImage("status_mp_strip.png", ImageReader.UI));
			valueStrip = new ValueStrip[2];
			valueStrip[0] = new ValueStrip(getImage("status_exp.png", ImageReader.UI));
			valueStrip[1] = new ValueStrip(getImage("status_next.png", ImageReader.UI));
		}

		public void clean() {
			roleRect.clean();
		}

		@Override
		public void paint(Graphics g) {
			roleRect.position(getLeft(), getTop(), 20);
			roleRect.paint(g);
			for (int i = 0; i < strip.length; i++) {
				strip[i].position(roleRect.getRight() + 16, getTop() + 16 + i * 32, 20);
				strip[i].paint(g);
			}
			for (int i = 0; i < valueStrip.length; i++) {
				// Both value bars are bottom-anchored to the last strip's bottom, the second 40
				// pixels higher, and placed 24 pixels right of the level strip.
				valueStrip[i].position(strip[0].getRight() + 24, strip[strip.length - 1].getBottom() - i * 40, 36);
				valueStrip[i].paint(g);
			}
		}

		/**
		 * Also called with the kept Mercenary after a confirmed reshape, so the displayed role and
		 * bars follow the new data.
		 */
		public void addRole(Player p) {
			roleRect.add(p);
			strip[0].set(p.getLevel());
			strip[1].set(p.getHp(), p.getMaxhp());
			strip[2].set(p.getMp(), p.getMaxmp());
			valueStrip[0].set(p.getExp());
			valueStrip[1].set(p.getNextexp());
		}

	}

	/**
	 * Shows the six growth values with a total, and after a roll the rolled values, total and
	 * arrows beside them; it also hosts ReshapeArea.
	 */
	private class GrowingPlate extends JObject {
		private ImageObject word, line;
		private Arrow arrow;
		private GrowingComponent[] growing;
		/**
		 * totalBefore is the current sum of the six growth values and totalLater the rolled sum;
		 * they differ only between a roll and a kept result.
		 */
		private int totalBefore, totalLater;
		private ReshapeArea reshapeArea;
		private NumberC before;
		private HD.ui.object.number.Number later;

		public GrowingPlate() {
			initialization(x, y, 600, 224, anchor);
			word = new ImageObject(getImage("word_title_reshape.png", ImageReader.WORD));
			line = new ImageObject(getImage("line7.png", ImageReader.UI));
			growing = new GrowingComponent[6];
			growing[0] = new GrowingComponent(getImage("icon_state_str.png", ImageReader.ICON), getImage("word_state_str.png", ImageReader.WORD));
			growing[1] = new GrowingComponent(getImage("icon_state_con.png", ImageReader.ICON), getImage("word_state_con.png", ImageReader.WORD));
			growing[2] = new GrowingComponent(getImage("icon_state_spi.png", ImageReader.ICON), getImage("word_state_spi.png", ImageReader.WORD));
			growing[3] = new GrowingComponent(getImage("icon_state_wis.png", ImageReader.ICON), getImage("word_state_wis.png", ImageReader.WORD));
			growing[4] = new GrowingComponent(getImage("icon_state_agi.png", ImageReader.ICON), getImage("word_state_agi.png", ImageReader.WORD));
			growing[5] = new GrowingComponent(getImage("icon_state_luk.png", ImageReader.ICON), getImage("word_state_luk.png", ImageReader.WORD));
			reshapeArea = new ReshapeArea();
			// totalBefore is 0 here, so the total shows 0 until a mercenary is selected.
			before = new NumberC(String.valueOf(totalBefore));
		}

		/**
		 * Commits the rolled values as the current ones in every row and in the total, and hides
		 * the rolled numbers and arrows.
		 */
		public void reset() {
			for (int i = 0; i < growing.length; i++) {
				growing[i].reset();
			}
			totalBefore = totalLater;
			before.setNumber(String.valueOf(totalBefore));
			later = null;
			arrow = null;
		}

		/**
		 * Loads a selected mercenary's growth values as current; later equals before, and any
		 * earlier roll display is cleared.
		 */
		public void init(Player data) {
			Mercenary mercenary = (Mercenary) data;
			growing[0].set(mercenary.getGrowthStr());
			growing[1].set(mercenary.getGrowthCon());
			growing[2].set(mercenary.getGrowthSpi());
			growing[3].set(mercenary.getGrowthWis());
			growing[4].set(mercenary.getGrowthAgi());
			growing[5].set(mercenary.getGrowthLuk());
			// Sum of the six growth values, e.g. 10+12+8+9+11+10 = 60.
			totalBefore = mercenary.getGrowthStr() + mercenary.getGrowthCon() + mercenary.getGrowthSpi() + mercenary.getGrowthWis() + mercenary.getGrowthAgi() + mercenary.getGrowthLuk();
			totalLater = totalBefore;
			before.setNumber(String.valueOf(totalBefore));
			later = null;
			arrow = null;
		}

		/**
		 * Shows a rolled result next to the current values without changing them; reset() must run
		 * to make it current.
		 */
		public void reshape(Player data) {
			Mercenary mercenary = (Mercenary) data;
			growing[0].setReshape(mercenary.getGrowthStr());
			growing[1].setReshape(mercenary.getGrowthCon());
			growing[2].setReshape(mercenary.getGrowthSpi());
			growing[3].setReshape(mercenary.getGrowthWis());
			growing[4].setReshape(mercenary.getGrowthAgi());
			growing[5].setReshape(mercenary.getGrowthLuk());
			int total = mercenary.getGrowthStr() + mercenary.getGrowthCon() + mercenary.getGrowthSpi() + mercenary.getGrowthWis() + mercenary.getGrowthAgi() + mercenary.getGrowthLuk();
			// The total takes the number style by comparison: a rolled 64 against 60 gives
			// NumberT, 57 gives NumberS, 60 gives NumberC, the same rule each row uses.
			if (total > totalBefore) {
				later = new NumberT(String.valueOf(total));
			} else if (total < totalBefore) {
				later = new NumberS(String.valueOf(total));
			} else {
				later = new NumberC(String.valueOf(total));
			}
			totalLater = total;
			arrow = new Arrow();
		}

		@Override
		public void paint(Graphics g) {
			line.position(getLeft(), getTop() + 28, 20);
			line.paint(g);
			word.position(line.getLeft() + 40, line.getTop() - 4, 33);
			word.paint(g);
			for (int i = 0; i < growing.length; i++) {
				growing[i].position(line.getLeft(), line.getBottom() + 8 + i * 30, 20);
				growing[i].paint(g);
			}
			// The rolled total and arrow are placed relative to before, which is always set by the
			// constructor.
			if (before != null) {
				before.position(line.getLeft() + 168, line.getTop() - 4, 40);
				before.paint(g);
			}
			if (later != null) {
				later.position(before.getRight() + 96, before.getBottom(), 40);
				later.paint(g);
			}
			if (arrow != null) {
				arrow.position(before.getRight() + 32, before.getMiddleY(), 3);
				arrow.paint(g);
			}
			reshapeArea.position(getRight() - 24, getBottom() - 24, 40);
			reshapeArea.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (reshapeArea.collideWish(x, y)) {
				reshapeArea.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			reshapeArea.pointerReleased(x, y);
		}

		/**
		 * One row: icon, label, current value, and after a roll an arrow and the rolled value.
		 */
		private class GrowingComponent extends Component {
			private ImageObject icon, word;
			private NumberC value;
			/**
			 * later holds the rolled value until reset() copies it into before; set() makes both
			 * equal.
			 */
			private int before, later;
			private HD.ui.object.number.Number reshapeValue;
			private Arrow arrow;

			public GrowingComponent(Image icon, Image word) {
				initialization(x, y, 224, 24, anchor);
				this.icon = new ImageObject(icon);
				this.word = new ImageObject(word);
				value = new NumberC("0");
			}

			/**
			 * Makes the rolled value current; with before 12 and a roll of 15, the row then shows
			 * 15 and no arrow.
			 */
			public void reset() {
				arrow = null;
				reshapeValue = null;
				before = later;
				value.setNumber(String.valueOf(before));
			}

			public void set(int v) {
				before = v;
				later = v;
				value.setNumber(String.valueOf(v));
				arrow = null;
				reshapeValue = null;
			}

			/**
			 * Chooses the style against the current value: with before 12, a roll of 15 gives
			 * NumberT, 9 gives NumberS, 12 gives NumberC.
			 */
			public void setReshape(int v) {
				if (v > before) {
					reshapeValue = new NumberT(String.valueOf(v));
				} else if (v < before) {
					reshapeValue = new NumberS(String.valueOf(v));
				} else {
					reshapeValue = new NumberC(String.valueOf(v));
				}
				later = v;
				arrow = new Arrow();
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				word.position(icon.getLeft() + 40, icon.getMiddleY(), 6);
				word.paint(g);
				value.position(icon.getLeft() + 168, icon.getMiddleY(), 10);
				value.paint(g);

				if (arrow != null) {
					arrow.position(value.getRight() + 32, value.getMiddleY(), 3);
					arrow.paint(g);
				}
				if (reshapeValue != null) {
					reshapeValue.position(value.getRight() + 96, value.getMiddleY(), 10);
					reshapeValue.paint(g);
				}
			}

		}

	}

	/**
	 * Asks the server for the reshape price of the given mercenary with sub-command 3; PriceReply
	 * sets the button's price.
	 */
	private void sendPrice(int code) {
		try {
			// Registers under key "68", the same key used by the reshape replies, so the screen is
			// locked until PriceReply unlocks it and no reshape request can replace it meanwhile.
			Config.lockScreen();
			GameManage.net.addReply(new PriceReply());
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(3);
			gdos.writeInt(code);
			ss.send((byte) 68);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the roll request as sub-command 2 plus the code; callers lock the screen first, since
	 * ReshapeReply unlocks it.
	 */
	private void sendReshape(int code) {
		try {
			// The code goes into the reply because the reply's own id field is skipped and the
			// rebuilt Mercenary takes this code.
			GameManage.net.addReply(new ReshapeReply(code));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(2);
			gdos.writeInt(code);
			byte[] data = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte) 68, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 0 carries the price as an int after the status; status 1 shows a data error message
	 * and other statuses are ignored.
	 */
	private class PriceReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(68);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Skips the command byte that leads every reply payload.
				gdis.readByte();
				int type = gdis.readByte();
				switch (type) {
				case 0:
					int price = gdis.readInt();
					growingPlate.reshapeArea.reshapeButton.setPrice(price);
					break;
				case 1:
					MessageBox.getInstance().sendMessage("佣兵数据错误");
					break;
				default:
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Parses a successful roll into a new Mercenary in the fixed order the server writes, then
	 * shows it and opens the keep-or-discard prompt; other statuses show a message or the
	 * not-enough-gems screen.
	 */
	private class ReshapeReply implements NetReply {
		private int code;

		public ReshapeReply(int code) {
			this.code = code;
		}

		@Override
		public String getKey() {
			return String.valueOf(68);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();// 指令
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					Mercenary mercenary = new Mercenary();
					// Marked with the requested code so later replace() calls match the list entry
					// by code.
					mercenary.setCode(code);
					mercenary.boss(true);
					// The server's id is read only to move past it.
					gdis.readInt();// id
					mercenary.setName(gdis.readUTF());
					// 动作
					byte actionLenght = gdis.readByte();
					// The byte length of the action data gives the number of ints that follow.
					int[] actionData = new int[actionLenght];
					for (int i = 0; i < actionData.length; i++) {
						actionData[i] = gdis.readInt();
					}
					mercenary.setActionData(actionData);
					/**
					 * 六大属性
					 */
					mercenary.setStr(gdis.readShort());
					mercenary.setCon(gdis.readShort());
					mercenary.setSpi(gdis.readShort());
					mercenary.setWis(gdis.readShort());
					mercenary.setAgi(gdis.readShort());
					mercenary.setLuk(gdis.readShort());
					mercenary.setConstellation(gdis.readUTF());
					mercenary.setJob(JobData.getJobType(gdis.readUTF()));
					mercenary.setType(gdis.readByte());
					mercenary.setLevel(gdis.readByte());
					mercenary.setExp(gdis.readInt());
					mercenary.setNextexp(gdis.readInt());
					mercenary.setHp(gdis.readShort());
					mercenary.setMaxhp(gdis.readShort());
					mercenary.setMp(gdis.readShort());
					mercenary.setMaxmp(gdis.readShort());
					mercenary.setAtk(gdis.readShort());
					mercenary.setDef(gdis.readShort());
					mercenary.setMag(gdis.readShort());
					mercenary.setInv(gdis.readShort());
					mercenary.setHit(gdis.readShort());
					mercenary.setAvo(gdis.readShort());
					mercenary.setRat(gdis.readShort());

					/**
					 * 九大技能
					 */
					mercenary.setLoa((short) gdis.readInt());
					// The nine skill values arrive as ints and are cast to short, which keeps only
					// their low 16 bits.
					mercenary.setPar((short) gdis.readInt());
					mercenary.setCtk((short) gdis.readInt());
					mercenary.setSwi((short) gdis.readInt());
					mercenary.setFoc((short) gdis.readInt());
					mercenary.setMed((short) gdis.readInt());
					mercenary.setSna((short) gdis.readInt());
					mercenary.setCom((short) gdis.readInt());
					mercenary.setEve((short) gdis.readInt());
					/**
					 * 技能
					 */
					byte learntSkillLenght = gdis.readByte();
					// Each learned skill is id, name, level, icon and type; study level is not
					// sent and is set to 1.
					for (int i = 0; i < learntSkillLenght; i++) {
						Skill skill = new Skill();
						skill.setId(gdis.readShort());
						skill.setName(gdis.readUTF());
						skill.setLevel(gdis.readByte());
						skill.setIcon(gdis.readShort());
						skill.setType(gdis.readByte());
						skill.setStudyLevel((short) 1);
						mercenary.addSkill(skill);
					}
					/**
					 * 成长
					 */
					mercenary.setGrowthStr(gdis.readShort());
					mercenary.setGrowthCon(gdis.readShort());
					mercenary.setGrowthSpi(gdis.readShort());
					mercenary.setGrowthWis(gdis.readShort());
					mercenary.setGrowthAgi(gdis.readShort());
					mercenary.setGrowthLuk(gdis.readShort());
					/**
					 * 忠诚
					 */
					mercenary.setLoyalty(gdis.readByte());
					/**
					 * 星力
					 */
					mercenary.setWater(gdis.readInt());
					mercenary.setFire(gdis.readInt());
					mercenary.setWind(gdis.readInt());
					mercenary.setSoil(gdis.readInt());
					// 未使用的四个字节
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();

					// Shows the new growth values next to the current ones, opens the
					// keep-or-discard prompt, then asks for the price of the next reshape; its
					// lock lies above the prompt, so keep or discard waits for the price reply.
					growingPlate.reshape(mercenary);
					ASSETS.REFRESH();
					growingPlate.reshapeArea.beRequest(mercenary);
					sendPrice(mercenary.getCode());
					break;
				case 1:// 佣兵键值错误
					MessageBox.getInstance().sendMessage("佣兵键值错误");
					break;
				case 2:// 重塑失败
					MessageBox.getInstance().sendMessage("重塑失败");
					break;
				case 3:// 储能不足
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				case 4:// 星阶佣兵不可重塑
					MessageBox.getInstance().sendMessage("星阶佣兵不可重塑");
					break;
				default:
					MessageBox.getInstance().sendMessage("操作失败");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads every mercenary in two stages: the list reply gives count and summaries, then one info
	 * request per code; the full records collected here are passed to the list plate.
	 */
	private class MercenaryData {
		/**
		 * Set when the last info record arrives, or at once when the list is empty;
		 * ReshapeScreen.logic reads it.
		 */
		public boolean finish;
		private Vector mercenary;
		/**
		 * Holds the count of info records still expected; each info reply decrements it.
		 */
		private int amountMax;
		private SKILL lib;

		/**
		 * Both replies are registered before the request is sent. Reply key 151 is the unsigned
		 * value of the byte -105 that is sent, 256 - 105 = 151.
		 */
		public MercenaryData() {
			mercenary = new Vector();
			lib = new SKILL();
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData((byte) -105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Puts the new object at the old one's index and then removes the old one, so list order
		 * is kept; only the first match by code is replaced.
		 */
		private void replace(Mercenary mer) {
			for (int i = 0; i < this.mercenary.size(); i++) {
				Mercenary m = (Mercenary) this.mercenary.elementAt(i);
				if (m.getCode() == mer.getCode()) {
					this.mercenary.insertElementAt(mer, i);
					this.mercenary.remove(m);
					break;
				}
			}
		}

		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}

		/**
		 * Collects each full record; when the count reaches 0, all records go to the list plate in
		 * arrival order and this handler removes itself.
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {
			@Override
			public void event(Mercenary m) {
				mercenary.addElement(m);
				amountMax--;
				if (amountMax <= 0) {
					ReshapeScreen.this.mercenaryListPlate.init(mercenary);
					finish = true;
					GameManage.net.removeReply(getKey());
				}
			}
		}

		private class MercenaryListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(151);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector data = new Vector();
					gdis.readByte();// 指令
					// Count byte; the records built below are summaries used only for their codes.
					amountMax = gdis.readByte();
					for (int i = 0; i < amountMax; i++) {
						Mercenary mercenary = new Mercenary();// 创建新的佣兵对象
						mercenary.battle(gdis.readByte() == 1);// 是否上阵
						mercenary.setCode(gdis.readInt());// 键值
						mercenary.setId(gdis.readInt());// ID
						mercenary.setName(gdis.readUTF());// 名称
						mercenary.setLevel(gdis.readByte());// 等级
						mercenary.setEvolutionLevel(gdis.readByte());
						mercenary.setJob(JobData.getJobType(gdis.readUTF()));
						/**
						 * 动作
						 */
						byte actionLenght = gdis.readByte();
						int[] actionData = new int[actionLenght];
						for (int j = 0; j < actionData.length; j++) {
							actionData[j] = gdis.readInt();
						}
						mercenary.setActionData(actionData);
						/**
						 * Hp与Mp
						 */
						mercenary.setHp(gdis.readShort());
						mercenary.setMaxhp(gdis.readShort());
						mercenary.setMp(gdis.readShort());
						mercenary.setMaxmp(gdis.readShort());
						data.addElement(mercenary);
					}
					gdis.close();
					// With a count of 0 nothing more is requested and loading is done at once,
					// leaving the list empty.
					if (amountMax > 0) {
						for (int i = 0; i < data.size(); i++) {
							Mercenary m = (Mercenary) data.elementAt(i);
							sendMercenaryInfo(m.getCode());
						}
					} else {
						finish = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}

		}

	}

}
