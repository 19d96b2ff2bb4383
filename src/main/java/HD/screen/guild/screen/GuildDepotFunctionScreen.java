/*
 * Shows a panel for one prop held in the guild depot identified by bankCode: the prop's icon,
 * colored name and amount, its type and level, its description, its sell price and a row of
 * function buttons. The row always starts with an info button and an extract button, and
 * addPropFunctionButton appends more. Extract locks the screen, registers ExtractReply and sends
 * the bank and prop codes; the reply unlocks the screen, shows a message for a failure status and
 * fires the optional event on success. end clears the plate.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.GuildDepotItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildDepotFunctionScreen extends engineModule.Module {
	private EventConnect event;
	/**
	 * Depot building code sent with each extract request.
	 */
	private int bankCode;
	private InfoPlate plate;
	private Title title;
	private Context context;
	private RightBottom rightBottom;

	/**
	 * Position and anchor go straight to the plate; the prop feeds the title, the body and the
	 * price part.
	 */
	public GuildDepotFunctionScreen(int bankCode, Prop p, int x, int y, int anchor) {
		this.bankCode = bankCode;
		plate = new InfoPlate(x, y, 368, anchor);
		title = new Title(p);
		context = new Context(p);
		rightBottom = new RightBottom(p);

		plate.setTitle(title);
		plate.setContext(context);
		plate.setBottomContext(rightBottom);
		plate.addFunctionBtn(new CloseBtn());
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/**
	 * Clears the plate's resources when the module ends.
	 */
	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	/**
	 * Appended buttons follow info and extract and are laid out in the same centered row.
	 */
	public void addPropFunctionButton(JButton btn) {
		context.addBtn(btn);
	}

	private class Title extends JObject {
		private PropIcon icon;
		private CString context;

		public Title(Prop p) {
			icon = new PropIcon(p);
			// The name is wrapped in a level color code from ItemData and then a white code before
			// the " x" amount, e.g. a stack of 3 ends in "x3".
			String name = "\u00a4" + ItemData.getLevelColor(p.getType(), p.getGrade()) + p.getName()
					+ "\u00a4ffffff x" + p.getAmounts();
			context = new CString(Font.getFont(0, 3, 28), name);
			context.setInsideColor(0xffffff);
			// Width is the icon plus the text plus an 8 px gap.
			initialization(x, y, icon.getWidth() + context.getWidth() + 8, context.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);

			context.position(getRight(), getMiddleY(), 10);
			context.paint(g);
		}
	}

	private class Context extends JObject {
		private ImageObject titleStrip;
		private CString titleContext;
		private FunctionBtnArea btnArea;
		private Image line;
		private CString explain;

		public Context(final Prop p) {
			// Full plate width and 216 px high: the title strip at the top, the button row at the
			// bottom and the description between them.
			initialization(x, y, plate.getWidth(), 216, anchor);
			titleStrip = new ImageObject(getImage("name_strip.png", ImageReader.UI));
			titleContext = new CString(Font.getFont(0, 1, 24),
					ItemData.getTypeName(p.getType()) + " · " + "Lv" + p.getLevel());
			titleContext.setInsideColor(0xffffff);
			btnArea = new FunctionBtnArea(p);
			line = getImage("line9.png", ImageReader.UI);
			// Concatenating with an empty string turns the explanation into a String, so a null
			// explanation becomes the text "null".
			explain = new CString(Config.FONT_22, p.getExplain() + "", 448, 20);
			explain.setInsideColor(0xffffff);
		}

		public void addBtn(JButton btn) {
			btnArea.addBtn(btn);
		}

		@Override
		public void paint(Graphics g) {
			titleStrip.position(getLeft(), getTop(), 20);
			titleStrip.paint(g);

			titleContext.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), 6);
			titleContext.paint(g);

			// The button row must be positioned before the description, because the description's
			// vertical center uses btnArea.getTop().
			btnArea.position(getMiddleX(), getBottom(), 33);
			btnArea.paint(g);

			// Centered halfway between the strip bottom and the button top; "-" binds tighter than
			// ">>", so the gap is halved, e.g. 80 and 200 give 140.
			explain.position(getMiddleX(), titleStrip.getBottom() + (btnArea.getTop() - titleStrip.getBottom() >> 1),
					3);
			explain.paint(g);

			for (int i = 0; i < 2; i++) {
				g.drawImage(line, explain.getMiddleX(), explain.getTop() + 22 + i * 40, 3);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Presses outside the button row are ignored.
			if (btnArea.collideWish(x, y)) {
				btnArea.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			btnArea.pointerReleased(x, y);
		}

		private class FunctionBtnArea extends JObject {
			private Vector btn;
			private JButton selected;
			/**
			 * Horizontal distance between button centers, in pixels.
			 */
			private final int DES = 120;
			private Prop p;

			public FunctionBtnArea(Prop p) {
				initialization(x, y, plate.getWidth(), 64, anchor);
				this.p = p;
				btn = new Vector();
				btn.addElement(new InfoBtn());
				btn.addElement(new ExtractBtn(p));
			}

			public void addBtn(JButton b) {
				btn.addElement(b);
			}

			@Override
			public void paint(Graphics g) {
				int size = btn.size();
				for (int i = 0; i < size; i++) {
					JButton b = (JButton) btn.elementAt(i);
					// Centers the row: x = middle - size*120/2 + 60 + i*120; with 2 buttons they
					// sit at middle-60 and middle+60, and with 3 at middle-120, middle and
					// middle+120.
					b.position(getMiddleX() - (size * DES >> 1) + (DES >> 1) + i * DES, getMiddleY(), 3);
					b.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				int size = btn.size();
				for (int i = 0; i < size; i++) {
					JButton b = (JButton) btn.elementAt(i);
					// The first hit wins; a miss leaves selected at the earlier button, which
					// release then only un-pushes.
					if (b.collideWish(x, y)) {
						b.push(true);
						selected = b;
						break;
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (selected != null) {
					// The action runs only while the press is still held and the release lands on
					// the same button.
					if (selected.ispush()) {
						if (selected.collideWish(x, y)) {
							selected.action();
						}
					}
					selected.push(false);
				}
			}

			private class InfoBtn extends LagerGlassButton {

				@Override
				public Image getWordImage() {
					return getImage("function_icon_info.png", ImageReader.UI);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Item details are looked up by the prop code and shown centered on the plate.
					ItemInfoScreenData data = new ItemInfoScreenData(new GuildDepotItemInfo(p.getCode()));
					data.position(plate.getMiddleX(), plate.getMiddleY(), 3);
					GameManage.loadModule(data);
				}
			}

			private class ExtractBtn extends LagerGlassButton {
				private Prop prop;

				public ExtractBtn(Prop prop) {
					this.prop = prop;
				}

				@Override
				public Image getWordImage() {
					return getImage("function_icon_extract.png", ImageReader.UI);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Makes the same call as CloseBtn before the request starts.
					GameManage.loadModule(null);
					try {
						// The screen stays locked until ExtractReply arrives and unlocks it.
						Config.lockScreen();
						GameManage.net.addReply(new ExtractReply());
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(out);
						// Payload: a byte 15, then the bank code and the prop code as ints, sent
						// with opcode -75.
						dos.writeByte(15);
						dos.writeInt(bankCode);
						dos.writeInt(prop.getCode());
						byte date[] = out.toByteArray();
						out.close();
						dos.close();
						GameManage.net.sendData((byte) -75, date);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				private class ExtractReply implements NetReply {
					@Override
					public String getKey() {
						// 181 is the request byte -75 read unsigned (256 - 75).
						return String.valueOf(181);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// The handler removes itself and unlocks the screen before parsing, so a
						// read failure still frees the screen and it runs only once.
						GameManage.net.removeReply(getKey());
						Config.UnlockScreen();
						try {
							GameDataInputStream dis = new GameDataInputStream(bais);
							// The first byte is skipped; the second is the status: 0 is success, 1
							// to 8 are specific failures and any other value is unknown.
							dis.readByte();
							switch (dis.readByte()) {
							case 0:
								if (event != null) {
									event.action();
								}
								break;
							case 1:
								MessageBox.getInstance().sendMessage("没有公会建筑");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("建筑物没有该功能");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("不是自己公会的建筑");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("您还没有公会");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("道具键值错误");
								break;
							case 6:
								MessageBox.getInstance().sendMessage("背包已满");
								break;
							case 7:
								MessageBox.getInstance().sendMessage("取出物品失败");
								break;
							case 8:
								MessageBox.getInstance().sendMessage("您的权限不足");
								break;
							default:
								MessageBox.getInstance().sendMessage("取出物品发生未知错误");
								break;
							}
							dis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private class RightBottom extends JObject {
		private Image word;
		private Image gold;
		private NumberC money;

		public RightBottom(Prop p) {
			word = getImage("word_shopprice.png", ImageReader.WORD);
			gold = getImage("icon_money.png", ImageReader.ICON);

			// The price comes from the prop's sell price, drawn as NumberC digits.
			money = new NumberC(String.valueOf(p.getSellPrice()));
			initialization(x, y, 256, word.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getMiddleY(), 6);
			money.position(getRight(), getMiddleY(), 10);
			money.paint(g);

			// Places the coin icon just left of the number, which is drawn right-aligned at the
			// panel edge.
			g.drawImage(gold, money.getLeft() - 2, money.getMiddleY(), 10);
		}

		/**
		 * Frees the number graphics when this part is released.
		 */
		@Override
		protected void released() {
			if (money != null) {
				money.clear();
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
			GameManage.loadModule(null);
		}
	}
}
