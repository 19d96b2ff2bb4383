/*
 * Popup module that offers two ways to split an item stack; each replaces the popup with its own
 * screen built on SplitPlate. A single split sends one request, operation byte 54 carrying the
 * item code and the entered amount, and locks the screen until the reply arrives. A batch split
 * shows a wait screen and sends the same request again after each accepted reply. Replies are
 * matched by the key "54", and when a split finishes the optional PropFunctionConnect is asked to
 * refresh.
 */
package HD.screen.component;

import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.connect.PropFunctionConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.menubtn.BlackButton;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class FreedomSplitScreen extends Module {
	private PropFunctionConnect event;
	private boolean push;
	private Prop prop;
	/**
	 * This rectangle is never painted here; its 240x128 area only anchors the two buttons and
	 * decides which touches count as inside.
	 */
	private RgbObject bg;
	private AnySplitBtn anySplitBtn;
	private AmountSplitBtn amountSplitBtn;

	public FreedomSplitScreen(Prop prop, int x, int y, int anchor) {
		this.prop = prop;
		bg = new RgbObject(240, 128, 0x000000);
		bg.position(x, y, anchor);
		anySplitBtn = new AnySplitBtn();
		amountSplitBtn = new AmountSplitBtn();
	}

	public void addEvent(PropFunctionConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		anySplitBtn.position(bg.getMiddleX(), bg.getMiddleY() - 4,Graphics.BOTTOM | Graphics.HCENTER);
		anySplitBtn.paint(g);

		amountSplitBtn.position(bg.getMiddleX(), bg.getMiddleY() + 4,Graphics.TOP | Graphics.HCENTER);
		amountSplitBtn.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// A press outside the rectangle arms closing; a press inside only marks a button.
		if (bg.collideWish(x, y)) {
			if (anySplitBtn.collideWish(x, y)) {
				anySplitBtn.push(true);
			} else if (amountSplitBtn.collideWish(x, y)) {
				amountSplitBtn.push(true);
			}
		} else {
			push = true;
		}
	}

	public void pointerReleased(int x, int y) {
		// The popup closes only when a press and the following release both fall outside the
		// rectangle.
		if (push && !bg.collideWish(x, y)) {
			GameManage.remove(this);
			return;
		}

		if (anySplitBtn.ispush() && anySplitBtn.collideWish(x, y)) {
			anySplitBtn.action();
		} else if (amountSplitBtn.ispush() && amountSplitBtn.collideWish(x, y)) {
			amountSplitBtn.action();
		}
		anySplitBtn.push(false);
		amountSplitBtn.push(false);
	}

	private class AnySplitBtn extends BlackButton {
		public AnySplitBtn() {
			setContext("自由拆分");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The popup removes itself before loading the next screen, so only one of the two is
			// on screen at a time.
			GameManage.remove(FreedomSplitScreen.this);
			GameManage.loadModule(new AnySplitScreen());
		}
	}

	private class AmountSplitBtn extends BlackButton {
		public AmountSplitBtn() {
			setContext("批量拆分");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.remove(FreedomSplitScreen.this);
			GameManage.loadModule(new AmountSplitScreen());
		}
	}

	private class AnySplitScreen extends Module {
		private SplitPlate splitPlate;

		public AnySplitScreen() {
			splitPlate = new SplitPlate(prop) {
				public void confirmEvent() {
					GameManage.remove(AnySplitScreen.this);
					try {
						// The reply handler is registered before sending, so it is in place when
						// the answer arrives; the lock set here is lifted only in
						// SplitReply.readData.
						Config.lockScreen();
						GameManage.net.addReply(new SplitReply());
						SendStream sendStream = new SendStream();
						GameDataOutputStream gdos = sendStream.getGdos();
						gdos.writeInt(FreedomSplitScreen.this.prop.getCode());
						// The entered count is written as a short, so only 16 bits of it are sent.
						gdos.writeShort(getAmounts());
						sendStream.send((byte) 54);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

				public void CancelEvent() {
					GameManage.remove(AnySplitScreen.this);
				}
			};
		}

		public void paint(Graphics g) {
			splitPlate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			splitPlate.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (splitPlate.collideWish(x, y)) {
				splitPlate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			splitPlate.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			splitPlate.pointerDragged(x, y);
		}

		private class SplitReply implements NetReply {
			public String getKey() {
				return String.valueOf(54);
			}

			public void readData(ByteArrayInputStream bais) {
				// The handler unregisters itself first, so each request is answered once; a
				// non-zero first int means the split succeeded.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream ips = new GameDataInputStream(bais);
					if (ips.readInt() != 0) {
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						if (event != null) {
							event.refresh();
						}
					} else {
						MessageBox.getInstance().sendMessage("拆分失败");
					}
					ips.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// This call sits after the try block, so the screen unlocks even when reading the
				// reply throws.
				Config.UnlockScreen();
			}
		}
	}

	private class AmountSplitScreen extends Module {
		private Module waitModule = new WaitScreen();
		private SplitPlate splitPlate;

		public AmountSplitScreen() {
			splitPlate = new SplitPlate(prop) {
				public void confirmEvent() {
					GameManage.remove(AmountSplitScreen.this);
					// limit is the stack's total amount and amount is the size of each piece; this
					// reply is added before the first send and stays registered across the
					// repeated requests.
					GameManage.net.addReply(new AmountSplitReply(FreedomSplitScreen.this.prop.getAmounts(), getAmounts()));
					GameManage.loadModule(AmountSplitScreen.this.waitModule);
					AmountSplitScreen.this.send(getAmounts());
				}

				public void CancelEvent() {
					GameManage.remove(AmountSplitScreen.this);
				}
			};
			splitPlate.setTitle("请输入每份拆分的数量");
		}

		public void paint(Graphics g) {
			splitPlate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			splitPlate.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (splitPlate.collideWish(x, y)) {
				splitPlate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			splitPlate.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			splitPlate.pointerDragged(x, y);
		}

		private void send(int piece) {
			try {
				SendStream sendStream = new SendStream();
				GameDataOutputStream gdos = sendStream.getGdos();
				gdos.writeInt(FreedomSplitScreen.this.prop.getCode());
				gdos.writeShort(piece);
				sendStream.send((byte) 54);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private class AmountSplitReply implements NetReply {
			/**
			 * Neither field changes after construction, so the repeat test gives the same result
			 * on every accepted reply.
			 */
			private int limit;
			private int amount;

			public AmountSplitReply(int limit, int amount) {
				this.limit = limit;
				this.amount = amount;
			}

			public String getKey() {
				return String.valueOf(54);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream ips = new GameDataInputStream(bais);
					int code = ips.readInt();
					GameActivity.print("code:" + code + " limit:" + limit + " amount:" + amount);
					// The loop ends when the server answers 0 or when amount is at least limit;
					// both endings refresh, unregister the handler and remove the wait screen.
					if (code != 0) {
						// keep requesting further splits while the server accepts them
						if (limit - amount > 0) {
							// With limit 10 and amount 3, each accepted reply leads to another
							// request for 3, sent after a 50 ms pause.
							Thread.sleep(50L);
							send(amount);
						} else {
							if (event != null) {
								event.refresh();
							}
							GameManage.net.removeReply(getKey());
							GameManage.remove(waitModule);
						}
					} else {
						if (event != null) {
							event.refresh();
						}
						GameManage.net.removeReply(getKey());
						GameManage.remove(waitModule);
					}
					ips.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		private class WaitScreen extends Module {
			private ImageObject bg = new ImageObject(ImageReader.getImage("frame2.png", ImageReader.A_BEGIN));
			/**
			 * The jumping text starts when AmountSplitScreen is constructed, before the wait
			 * screen is loaded.
			 */
			private WordJumpEffect waitWord = new WordJumpEffect(Config.FONT_24, "玩命拆分中...", 0xffffff);

			public WaitScreen() {
				waitWord.start();
			}

			public void paint(Graphics g) {
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				waitWord.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				waitWord.paint(g);
			}
		}
	}
}
