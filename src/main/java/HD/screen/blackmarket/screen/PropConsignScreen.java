/*
 * Lets the player pick a consignment length and type a gem price for one prop, then confirm the
 * sale through a follow-up dialog that passes the prop to the PropConsignConnect listener. A
 * single Cargo built from the prop is shared by the title, the day chooser, the detail button and
 * the confirm button. The day chooser writes the day into it at once, and the keypad price is
 * copied into it only when Confirm is pressed. Touches go from the screen to the InfoPlate and on
 * to Context's children: a press marks a button and a release over that same button fires it.
 * setEvent should be called before use, because Detailed and the final confirm skip the listener
 * while it is null.
 */
package HD.screen.blackmarket.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.PropConsignConnect;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.PropIcon;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Full-screen module that owns the plate and the event listener; the inner classes reach both
 * through the outer instance.
 */
public class PropConsignScreen extends engineModule.Module {
	private PropConsignConnect event;
	private InfoPlate plate;
	private Context context;

	public PropConsignScreen(Prop prop) {
		Cargo cargo = new Cargo(prop);
		// The plate is centered on the canvas; Context gets a width of 496 and a fixed height of
		// 240.
		plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1,
				386, 3);
		context = new Context(cargo, 496);
		plate.setTitle(new Title(cargo));
		plate.setContext(context);
		plate.setBottomContext(new RightBottom());
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new ConfirmBtn(cargo));
		plate.addFunctionBtn(new DetailedBtn(cargo));
	}

	/**
	 * Supplies the receiver for the detail and consign callbacks; with none set, those buttons
	 * only play their sound.
	 */
	public void setEvent(PropConsignConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	/**
	 * Presses are forwarded only inside the plate, but releases and drags below always go through,
	 * so a button pressed and then dragged off the plate still gets un-pushed.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/**
	 * Releases the plate's resources; null-checked so end() is harmless if construction failed
	 * before the plate was assigned.
	 */
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	/**
	 * Removes this screen from the GameManage module stack; used by Close and by a confirmed
	 * consignment.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	private class CloseBtn extends GlassButton {
		public CloseBtn() {
		}

		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}

	/**
	 * Header row: icon on the left and the colored name on the right, with an optional star row
	 * after the name.
	 */
	private class Title extends JObject {
		private StarLevel level;
		private CString context;
		private PropIcon icon;

		public Title(Cargo cargo) {
			icon = new PropIcon(cargo.getProp());
			StringBuffer buffer = new StringBuffer();
			// Each '¤' prefixes a six-hex-digit color value, here the level color from ItemData,
			// then the literal ffffff for the amount suffix.
			buffer.append("" + '¤'
					+ ItemData.getLevelColor(cargo.getType(), cargo.getGrade())
					+ cargo.getName());
			// Cargo type 7 shows no "x amount" suffix.
			if (cargo.getType() != 7) {
				buffer.append("" + '¤' + "ffffff x" + cargo.getAmounts());
			}
			context = new CString(Font.getFont(0, 3, 28), buffer.toString());
			context.setInsideColor(0xffffff);
			// Stars are created only for a grade above 0; paint() checks for null before drawing
			// them.
			if (cargo.getGrade() > 0) {
				level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
			}
			// Width is icon plus text plus an 8 px gap; the star row is not included and is drawn
			// 16 px right of the text.
			initialization(x, y, icon.getWidth() + context.getWidth() + 8,
					context.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), VCENTER | LEFT);
			icon.paint(g);
			context.position(getRight(), getMiddleY(), VCENTER | RIGHT);
			context.paint(g);
			if (level != null) {
				level.position(context.getRight() + 16, context.getMiddleY(),
						VCENTER | LEFT);
				level.paint(g);
			}
		}
	}

	public class Context extends JObject {
		private ConsignDayArea consignDayArea;
		private PriceArea priceArea;
		private ResetBtn resetBtn;

		/**
		 * Child objects are only sized here; their positions are set on each paint, so hit tests
		 * use the layout from the last frame drawn.
		 */
		public Context(Cargo cargo, int w) {
			initialization(x, y, w, 240, anchor);
			consignDayArea = new ConsignDayArea(cargo);
			priceArea = new PriceArea();
			resetBtn = new ResetBtn();
		}

		public void paint(Graphics g) {
			consignDayArea.position(getLeft() + 40, getBottom(), BOTTOM | LEFT);
			consignDayArea.paint(g);
			priceArea.position(getMiddleX(), getTop() + 32, TOP | HCENTER);
			priceArea.paint(g);
			// The reset key is anchored at the price area's right edge, 32 px below its top, so it
			// lies inside the price area's rectangle.
			resetBtn.position(priceArea.getRight(), priceArea.getTop() + 32,
					BOTTOM | RIGHT);
			resetBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// ResetBtn is tested first because it overlaps PriceArea; otherwise PriceArea would
			// take the press.
			if (resetBtn.collideWish(x, y)) {
				resetBtn.push(true);
			} else if (consignDayArea.collideWish(x, y)) {
				consignDayArea.pointerPressed(x, y);
			} else if (priceArea.collideWish(x, y)) {
				priceArea.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			// The action fires only if the press started on the button and the release is still on
			// it; push(false) runs afterward in every case so a press dragged away is cancelled.
			if (resetBtn.ispush() && resetBtn.collideWish(x, y)) {
				resetBtn.action();
			}
			resetBtn.push(false);
			priceArea.pointerReleased(x, y);
			consignDayArea.pointerReleased(x, y);
		}

		/**
		 * Radio-style choice of 1, 2 or 3 days; exactly one ChoiceBlock is selected at any time.
		 */
		private class ConsignDayArea extends JObject {
			private final int[] DAY = { 1, 2, 3 };
			private Cargo cargo;
			private ImageObject word;
			private CString[] text;
			private ChoiceBlock[] cb;

			public ConsignDayArea(Cargo cargo) {
				initialization(x, y, 364, 30, anchor);
				this.cargo = cargo;
				word = new ImageObject(getImage("word_consigntime.png", ImageReader.WORD));
				text = new CString[DAY.length];
				for (int i = 0; i < text.length; i++) {
					text[i] = new CString(Config.FONT_20, DAY[i] + "天");
					text[i].setInsideColor(0xffffff);
				}
				cb = new ChoiceBlock[DAY.length];
				for (int i = 0; i < cb.length; i++) {
					cb[i] = new ChoiceBlock();
				}
				cb[0].select(true);
				// Day 1 is written into the cargo at construction, so a confirm with no touch here
				// still carries a valid day.
				cargo.setConsignDay(DAY[0]);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), VCENTER | LEFT);
				word.paint(g);
				for (int i = 0; i < DAY.length; i++) {
					// Options sit 88 px apart starting 24 px after the label: option i=2 starts at
					// word.getRight() + 200.
					text[i].position(word.getRight() + 24 + i * 88,
							word.getMiddleY(), VCENTER | LEFT);
					text[i].paint(g);
					cb[i].position(text[i].getRight() + 8, text[i]
							.getMiddleY(), VCENTER | LEFT);
					cb[i].paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				for (int i = 0; i < cb.length; i++) {
					if (cb[i].collideWish(x, y)) {
						// Clears all boxes before selecting the hit one, then returns so only the
						// first overlapping box counts.
						for (int j = 0; j < cb.length; j++) {
							cb[j].select(false);
						}
						cb[i].select(true);
						cargo.setConsignDay(DAY[i]);
						return;
					}
				}
			}
		}

		/**
		 * Ten-key pad that builds the price as a decimal string in digits, mirrored into the
		 * NumberF display after every change.
		 */
		private class PriceArea extends JObject {
			private StringBuffer digits;
			/**
			 * Order sets the pad layout: keys 1–5 on the first row and 6–9 then 0 on the second.
			 */
			private final String[] NAME = { "code_1", "code_2", "code_3",
					"code_4", "code_5", "code_6", "code_7", "code_8",
					"code_9", "code_0", };
			private final byte DES_X = 96;
			private final byte DES_Y = 68;
			private Btn[] btn;
			private ImageObject line;
			private Image icon;
			private ImageObject word;
			private NumberF number;

			public PriceArea() {
				btn = new Btn[NAME.length];
				for (int i = 0; i < btn.length; i++) {
					btn[i] = new Btn(NAME[i]);
					btn[i].setEvent(new Event(btn[i].getName()));
				}
				line = new ImageObject(getImage("line.png", ImageReader.CALCULATOR));
				icon = getImage("icon_gem.png", ImageReader.ICON);
				word = new ImageObject(getImage("word_cargo_price.png", ImageReader.WORD));
				number = new NumberF();
				reset();
				initialization(x, y, 480, 168, anchor);
			}

			public void paint(Graphics g) {
				line.position(getLeft() + 16, getTop() + 28, VCENTER | LEFT);
				line.paint(g);
				word.position(line.getLeft() + 16, line.getTop() - 4, BOTTOM
						| LEFT);
				word.paint(g);
				number.position(line.getRight() - 16, line.getTop() - 4,
						BOTTOM | RIGHT);
				number.paint(g);
				if (icon != null) {
					g.drawImage(icon, word.getRight() + 8, number.getMiddleY(),
							VCENTER | LEFT);
				}
				for (int i = 0; i < btn.length; i++) {
					// Five columns 96 px apart and rows 68 px apart: index 7 (code_8) is column 2,
					// row 1, so x = middle − 240 + 48 + 192 = middle and y = line bottom + 38 +
					// 68.
					btn[i].position(getMiddleX() - 240 + 48 + i % 5 * DES_X,
							line.getBottom() + 4 + 34 + i / 5 * DES_Y,
							VCENTER | HCENTER);
					btn[i].paint(g);
				}
			}

			/**
			 * Puts the value back to "0"; the next digit key replaces that zero.
			 */
			public void reset() {
				digits = new StringBuffer();
				digits.append("0");
				number.setNumber(digits.toString());
			}

			public int getAmount() {
				// digits never exceeds 8 characters, so at most 99999999, which fits in an int.
				return Integer.parseInt(digits.toString());
			}

			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].collideWish(x, y)) {
						btn[i].push(true);
						return;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].ispush() && btn[i].collideWish(x, y)) {
						btn[i].action();
					}
					btn[i].push(false);
				}
			}

			protected void released() {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}
				if (number != null) {
					number.clear();
				}
			}

			private class Event implements EventConnect {
				private String s;

				public Event(String s) {
					this.s = s;
				}

				public void action() {
					// Keys are ignored once 8 digits are entered; for example "12345678" accepts
					// nothing more.
					if (digits.length() < 8) {
						// a leading zero is replaced by the first typed digit
						if (Integer.parseInt(digits.toString()) <= 0) {
							digits = new StringBuffer();

						}
						if (s.equals("code_1")) {
							digits.append(1);
							number.setNumber(digits.toString());
						} else if (s.equals("code_2")) {
							digits.append(2);
							number.setNumber(digits.toString());
						} else if (s.equals("code_3")) {
							digits.append(3);
							number.setNumber(digits.toString());
						} else if (s.equals("code_4")) {
							digits.append(4);
							number.setNumber(digits.toString());
						} else if (s.equals("code_5")) {
							digits.append(5);
							number.setNumber(digits.toString());
						} else if (s.equals("code_6")) {
							digits.append(6);
							number.setNumber(digits.toString());
						} else if (s.equals("code_7")) {
							digits.append(7);
							number.setNumber(digits.toString());
						} else if (s.equals("code_8")) {
							digits.append(8);
							number.setNumber(digits.toString());
						} else if (s.equals("code_9")) {
							digits.append(9);
							number.setNumber(digits.toString());
						} else if (s.equals("code_0")) {
							digits.append(0);
							number.setNumber(digits.toString());
						}
					}
				}
			}
		}

		/**
		 * Image key loaded from the calculator set by name; its size is the image size, and it
		 * draws 1 px down and right while pushed.
		 */
		private class Btn extends JButton {
			private EventConnect event;
			private String name;
			private Image btn;

			public Btn(String name) {
				this.name = name;
				btn = getImage(name + ".png", ImageReader.CALCULATOR);
				initialization(x, y, btn.getWidth(), btn.getHeight(), anchor);
			}

			public void setEvent(EventConnect event) {
				this.event = event;
			}

			public String getName() {
				return name;
			}

			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1,
							VCENTER | HCENTER);
				} else {
					g.drawImage(btn, getMiddleX(), getMiddleY(), VCENTER
							| HCENTER);
				}
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (event != null) {
					event.action();
				}
			}
		}

		/**
		 * Clear key ("code_c"); it overrides action to reset the price instead of running an
		 * attached event.
		 */
		private class ResetBtn extends Btn {
			public ResetBtn() {
				super("code_c");
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				priceArea.reset();
			}
		}
	}

	private class DetailedBtn extends GlassButton {
		private Cargo cargo;

		public DetailedBtn(Cargo cargo) {
			this.cargo = cargo;
		}

		public Image getWordImage() {
			return getImage("word_detailed.png", ImageReader.WORD);
		}

		/**
		 * Asks the listener to show details for the cargo; the screen stays open.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			if (event != null) {
				event.detailed(cargo);
			}
		}
	}

	private class ConfirmBtn extends GlassButton {
		private Cargo cargo;

		public ConfirmBtn(Cargo cargo) {
			this.cargo = cargo;
		}

		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// The typed price is copied into the cargo only here; a price of 0 shows a "decide the
			// price first" message instead of opening the dialog.
			cargo.setPrice(context.priceArea.getAmount());
			if (cargo.getPrice() > 0) {
				GameManage.loadModule(new ConsignRequest(cargo));
			} else {
				MessageBox.getInstance().sendMessage("请先决定商品的价格");
			}
		}
	}

	private class ConsignRequest extends RequestScreen {
		private Cargo cargo;

		public ConsignRequest(Cargo cargo) {
			this.cargo = cargo;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		/**
		 * Builds the prompt from the cargo's colored name, amount and gem price.
		 */
		protected String getContext() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("委托商品：『" + '¤'
					+ ItemData.getLevelColor(cargo.getType(), cargo.getGrade())
					+ cargo.getName() + "×" + cargo.getAmounts() + "" + '¤'
					+ "ffffff』");
			buffer.append("" + '$' + "出售价格：『" + '¤');
			buffer.append("6666cc" + cargo.getPrice() + "宝石" + '¤' + "ffffff』，");
			buffer.append("确定这样做吗？");
			return buffer.toString();
		}

		protected void confirm() {
			// Closes the dialog and then this screen before notifying the listener, so the
			// listener runs with neither module loaded.
			GameManage.remove(this);
			exit();
			if (event != null) {
				event.defineAction(cargo);
			}
		}

		/**
		 * Cancel closes only the dialog, leaving the entered day and price in place.
		 */
		protected void cancel() {
			GameManage.remove(this);
		}
	}

	/**
	 * Fee row under the content: label on the left and a GoldPrice created with 0 on the right.
	 */
	private class RightBottom extends Component {
		private ImageObject word;
		private GoldPrice price;// 用于显示金额

		public RightBottom() {
			initialization(x, y, 240, 24, anchor);
			word = new ImageObject(getImage("word_trustcharges.png", ImageReader.WORD));
			price = new GoldPrice(0);
		}

		public void paint(Graphics g) {
			word.position(getLeft(), getMiddleY(), VCENTER | LEFT);
			word.paint(g);
			if (price != null) {
				price.position(getRight(), word.getMiddleY(), RIGHT | VCENTER);
				price.paint(g);
			}
		}
	}
}
