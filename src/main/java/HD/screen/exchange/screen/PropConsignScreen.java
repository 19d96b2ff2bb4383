/*
 * Builds a centred dialog for putting one prop up for consignment: the player picks a duration of
 * one, two or three days, types a gem price on a ten-key pad, and confirms. The constructor wraps
 * the prop in one Cargo and hands that same object to the title, the day picker, the confirm
 * button and the detail button, so the day choice and the final price both land on it. Touch
 * events flow from this module into the InfoPlate and down to Context, which routes them to the
 * day picker, the keypad or the reset key. Confirm opens a second dialog, and only its confirm
 * path closes both and passes the Cargo to the event set with setEvent.
 */
package HD.screen.exchange.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.StarLevel;
import HD.screen.exchange.inferface.PropConsignConnect;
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

/** 道具委托界面 **/
public class PropConsignScreen extends engineModule.Module {
	/**
	 * Callback that receives the finished Cargo on confirm and detail requests; while it is null,
	 * confirm still closes the screens and the detail button does nothing.
	 */
	private PropConsignConnect event;
	
	private InfoPlate plate;
	
	/**
	 * Kept as a field because ConfirmBtn reads the typed price from its priceArea at press time.
	 */
	private Context context;
	
	public PropConsignScreen(Prop prop) {
		Cargo cargo = new Cargo(prop);
		this.plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 386, 3);
		this.context = new Context(cargo, 496);
		this.plate.setTitle(new Title(cargo));
		this.plate.setContext(this.context);
		this.plate.setBottomContext(new RightBottom());
		this.plate.addFunctionBtn(new CloseBtn());
		this.plate.addFunctionBtn(new ConfirmBtn(cargo));
		this.plate.addFunctionBtn(new DetailedBtn(cargo));
	}
	
	/** 定义事件 **/
	public void setEvent(PropConsignConnect event) {
		this.event = event;
	}
	

	/** 标题 **/
	private class Title extends JObject {
		private PropIcon icon;
		private CString context;
		private StarLevel level;
		
		public Title(Cargo cargo) {
			this.icon = new PropIcon(cargo.getProp());
			StringBuffer buffer = new StringBuffer();
			// The ¤ marker followed by a hex colour such as ffffff switches text colour, so the
			// name is drawn in its level colour and the count in white; cargo of type 7 gets no "
			// xN" suffix.
			buffer.append("¤" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName());
			if(cargo.getType() != 7) {
				buffer.append("¤ffffff x" + cargo.getAmounts());
			}
			this.context = new CString(Font.getFont(0, 3, 28), buffer.toString());
			this.context.setInsideColor(0xffffff);
			// Stars are created only for a positive grade; otherwise level stays null and paint
			// skips it.
			if(cargo.getGrade() > 0) {
				this.level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
			}
			// Width is icon plus text plus an 8-pixel gap; the star row is drawn 16 pixels past
			// the text, outside this width.
			initialization(x, y, this.icon.getWidth() + this.context.getWidth() + 8, this.context.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			this.icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.icon.paint(g);
			this.context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			this.context.paint(g);
			if(this.level != null) {
				this.level.position(this.context.getRight() + 16, this.context.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				this.level.paint(g);
			}
		}
	}
	
	/** 交互界面 **/
	public class Context extends JObject {
		private ConsignDayArea consignDayArea;
		private PriceArea priceArea;
		private ResetBtn resetBtn;
		
		public Context(Cargo cargo, int w) {
			// Fixed 240-pixel height; the three children are positioned afresh on every paint
			// relative to these bounds.
			initialization(x, y, w, 240, anchor);
			this.consignDayArea = new ConsignDayArea(cargo);
			this.priceArea = new PriceArea();
			this.resetBtn = new ResetBtn();
		}

		@Override
		public void paint(Graphics g) {
			this.consignDayArea.position(getLeft() + 40, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			this.consignDayArea.paint(g);
			this.priceArea.position(getMiddleX(), getTop() + 32, Graphics.HCENTER | Graphics.TOP);
			this.priceArea.paint(g);
			// The reset key is anchored by its bottom-right corner to the price area's right edge,
			// 32 pixels below its top, so it sits inside the price area's bounds.
			this.resetBtn.position(this.priceArea.getRight(), this.priceArea.getTop() + 32, Graphics.RIGHT | Graphics.BOTTOM);
			this.resetBtn.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// The reset key is tested first because it overlaps the price area; in the other order
			// the keypad area would take presses meant for it.
			if(this.resetBtn.collideWish(x, y)) {
				this.resetBtn.push(true);
			} else if(this.consignDayArea.collideWish(x, y)) {
				this.consignDayArea.pointerPressed(x, y);
			} else if(this.priceArea.collideWish(x, y)) {
				this.priceArea.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			// An action fires only when the key was pressed and the release lands on it;
			// push(false) afterwards clears the pressed look whether or not it fired.
			if(this.resetBtn.ispush() && this.resetBtn.collideWish(x, y)) {
				this.resetBtn.action();
			}
			this.resetBtn.push(false);
			this.priceArea.pointerReleased(x, y);
			this.consignDayArea.pointerReleased(x, y);
		}
		
		/** 清空按钮 **/
		private class ResetBtn extends Btn {
			public ResetBtn() {
				super("code_c");
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Returns the price to "0", which ConfirmBtn rejects until a non-zero digit is
				// entered.
				Context.this.priceArea.reset();
			}
		}
		
		/** 按钮 **/
		private class Btn extends JButton {
			private EventConnect event;
			private String name;
			private Image btn;
			
			public Btn(String name) {
				this.name = name;
				// The image is the button name plus ".png" from the calculator set, and the
				// button's size is taken from that image.
				this.btn = getImage(name + ".png", ImageReader.CALCULATOR);
				initialization(x, y, this.btn.getWidth(), this.btn.getHeight(), anchor);
			}
			
			/** 设置事件 **/
			public void setEvent(EventConnect event) {
				this.event = event;
			}
			
			/** 获取名称 **/
			public String getName() {
				return this.name;
			}
			
			@Override
			public void paint(Graphics g) {
				// A pressed key is drawn one pixel right and down so it looks pushed in.
				if(ispush()) {
					g.drawImage(this.btn, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(this.btn, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(this.event != null) {
					this.event.action();
				}
			}
		}
		
		/** 价格定价区域 **/
		private class PriceArea extends JObject {
			/**
			 * Decimal text of the price being typed; never empty, starting as "0".
			 */
			private StringBuffer digits;	// 数字
			/**
			 * Index order fixes the keypad layout: indices 0-4 form the top row 1-5, and 5-9 the
			 * bottom row 6-9 then 0.
			 */
			private final String[] NAME = {	// 按钮名称
				"code_1", "code_2", "code_3", "code_4", "code_5",
				"code_6", "code_7", "code_8", "code_9", "code_0"
			};
			/**
			 * Horizontal and vertical spacing between keypad key centres.
			 */
			private final byte DES_X = 96, DES_Y = 68;
			private Btn[] btn;
			private ImageObject line;
			private Image icon;
			private ImageObject word;
			private NumberF number;
			
			public PriceArea() {
				this.btn = new Btn[NAME.length];
				for(int i=0; i<this.btn.length; i++) {
					this.btn[i] = new Btn(NAME[i]);
					this.btn[i].setEvent(new Event(this.btn[i].getName()));
				}
				this.line = new ImageObject(getImage("line.png", ImageReader.CALCULATOR));
				this.icon = getImage("icon_gem.png", ImageReader.ICON);
				this.word = new ImageObject(getImage("word_cargo_price.png", ImageReader.WORD));
				this.number = new NumberF();
				reset();
				initialization(x, y, 480, 168, anchor);
			}

			@Override
			public void paint(Graphics g) {
				this.line.position(getLeft() + 16, getTop() + 28, Graphics.LEFT | Graphics.VCENTER);
				this.line.paint(g);
				this.word.position(this.line.getLeft() + 16, this.line.getTop() - 4, Graphics.LEFT | Graphics.BOTTOM);
				this.word.paint(g);
				this.number.position(this.line.getRight() - 16, this.line.getTop() - 4, Graphics.RIGHT | Graphics.BOTTOM);
				this.number.paint(g);
				if(this.icon != null) {
					g.drawImage(this.icon, this.word.getRight() + 8, this.number.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				}
				for(int i=0; i<this.btn.length; i++) {
					// Example: index 7 (code_8) is column 7%5=2 and row 7/5=1, so x =
					// middle-240+48+192 = middle and y = line bottom+38+68; the 240 is half the
					// area's 480-pixel width.
					this.btn[i].position(getMiddleX() - 240 + 48 + (i % 5) * DES_X, this.line.getBottom() + 4 + 34 + (i / 5) * DES_Y, Graphics.HCENTER | Graphics.VCENTER);
					this.btn[i].paint(g);
				}
			}
			
			/** 清空 **/
			public void reset() {
				this.digits = new StringBuffer();
				this.digits.append("0");
				this.number.setNumber(this.digits.toString());
			}
			
			/** 获得数额 **/
			public int getAmount() {
				// Digits are capped at 8, so the largest value, 99999999, still fits in an int.
				return Integer.parseInt(this.digits.toString());
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// Only the first key under the pointer is marked pressed.
				for(int i=0; i<this.btn.length; i++) {
					if(this.btn[i].collideWish(x, y)) {
						this.btn[i].push(true);
						break;
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				for(int i=0; i<this.btn.length; i++) {
					if(this.btn[i].ispush() && this.btn[i].collideWish(x, y)) {
						this.btn[i].action();
					}
					this.btn[i].push(false);
				}
			}
			
			@Override
			protected void released() {
				for(int i=0; i<this.btn.length; i++) {
					this.btn[i].clear();
				}
				if(this.number != null) {
					this.number.clear();
				}
			}
			
			/** 事件 **/
			private class Event implements EventConnect {
				private String code;
				
				public Event(String code) {
					this.code = code;
				}
				
				@Override
				public void action() {
					// Input is ignored once 8 digits are present. A current value of 0 is replaced
					// rather than appended to, so "0" then 5 gives "5", and pressing 0 on "0"
					// leaves "0", keeping leading zeros out.
					if(digits.length() < 8) {
						if(Integer.parseInt(digits.toString()) <= 0) {
							digits = new StringBuffer();
						}
						// Each code maps to its own digit, and the display is refreshed after
						// every append.
						if(this.code.equals("code_1")) {
							digits.append(1);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_2")) {
							digits.append(2);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_3")) {
							digits.append(3);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_4")) {
							digits.append(4);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_5")) {
							digits.append(5);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_6")) {
							digits.append(6);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_7")) {
							digits.append(7);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_8")) {
							digits.append(8);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_9")) {
							digits.append(9);
							number.setNumber(digits.toString());
						} else if(this.code.equals("code_0")) {
							digits.append(0);
							number.setNumber(digits.toString());
						}
					}
				}
			}
		}
	}
	
	/** 委托时间 **/
	private class ConsignDayArea extends JObject {
		/**
		 * Offered consignment lengths in days; index i pairs with text[i] and cb[i].
		 */
		private final int[] DAY = {1, 2, 3};
		private Cargo cargo;
		private ImageObject word;
		private CString[] text;
		private ChoiceBlock[] cb;
		
		public ConsignDayArea(Cargo cargo) {
			initialization(x, y, 364, 30, anchor);
			this.cargo = cargo;
			this.word = new ImageObject(getImage("word_consigntime.png", ImageReader.WORD));
			this.text = new CString[DAY.length];
			for(int i=0; i<this.text.length; i++) {
				this.text[i] = new CString(Config.FONT_20, DAY[i] + "天");
				this.text[i].setInsideColor(0xffffff);
			}
			this.cb = new ChoiceBlock[DAY.length];
			for(int i=0; i<this.cb.length; i++) {
				this.cb[i] = new ChoiceBlock();
			}
			// Pre-selects the first box and writes 1 day into the cargo, so it carries a duration
			// even if the player never taps a box.
			this.cb[0].select(true);
			cargo.setConsignDay(DAY[0]);
		}
		
		@Override
		public void paint(Graphics g) {
			this.word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.word.paint(g);
			for(int i=0; i<DAY.length; i++) {
				// Each label and box pair starts 88 pixels after the previous one, beginning 24
				// pixels right of the caption.
				this.text[i].position(this.word.getRight() + 24 + i * 88, this.word.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				this.text[i].paint(g);
				this.cb[i].position(this.text[i].getRight() + 8, this.text[i].getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				this.cb[i].paint(g);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// Radio-style: a hit clears every box, selects the touched one and stores its day
			// count in the cargo at once; a press that misses every box changes nothing.
			for(int i=0; i<this.cb.length; i++) {
				if(this.cb[i].collideWish(x, y)) {
					for(int n=0; n<this.cb.length; n++) {
						this.cb[n].select(false);
					}
					this.cb[i].select(true);
					this.cargo.setConsignDay(this.DAY[i]);
					break;
				}
			}
		}
	}
	
	/** 右下角区域 **/
	private class RightBottom extends Component {
		private ImageObject word;
		private GoldPrice price;
		
		public RightBottom() {
			initialization(x, y, 240, 24, anchor);
			this.word = new ImageObject(getImage("word_trustcharges.png", ImageReader.WORD));
			this.price = new GoldPrice(0);
		}
		
		@Override
		public void paint(Graphics g) {
			this.word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.word.paint(g);
			if(this.price != null) {
				// The amount is right-aligned to the area's right edge and vertically centred on
				// the caption.
				this.price.position(getRight(), this.word.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				this.price.paint(g);
			}
		}
	}

	/** 委托确认 **/
	private class ConsignRequest extends RequestScreen {
		private Cargo cargo;
		
		public ConsignRequest(Cargo cargo) {
			this.cargo = cargo;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		@Override
		protected String getContext() {
			// Uses the same ¤ colour marker as the title: item name in its level colour with
			// ×amount, then the price in 6666cc with the gem word; a '$' sits between the item
			// part and the price part.
			return new StringBuffer().append("委托商品：『").append('¤').append(ItemData.getLevelColor(this.cargo.getType(), this.cargo.getGrade())).append(this.cargo.getName() + "×" + this.cargo.getAmounts()).append('¤').append("ffffff").append("』").append('$').append("出售价格：『").append('¤').append("6666cc").append(this.cargo.getPrice() + "宝石").append('¤').append("ffffff").append("』，确定这样做吗？").toString();
		}
		
		@Override
		protected void confirm() {
			// Removes this dialog and then the consign screen before handing over the cargo, so
			// the callback runs with both already gone.
			GameManage.remove(this);
			PropConsignScreen.this.exit();
			if(PropConsignScreen.this.event != null) {
				PropConsignScreen.this.event.defineAction(cargo);
			}
		}
		
		@Override
		protected void cancel() {
			// Only the dialog closes; the consign screen stays open with its price and day
			// unchanged.
			GameManage.remove(this);
		}
	}
	
	/** 提交按钮 **/
	private class ConfirmBtn extends GlassButton {
		private Cargo cargo;
		
		public ConfirmBtn(Cargo cargo) {
			this.cargo = cargo;
		}
		
		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// The price is copied into the cargo at press time, so it matches the keypad as it
			// stands; a price of 0, whether fresh or after reset, shows a message instead of the
			// dialog.
			this.cargo.setPrice(PropConsignScreen.this.context.priceArea.getAmount());
			if(this.cargo.getPrice() > 0) {
				GameManage.loadModule(new ConsignRequest(this.cargo));
			} else {
				MessageBox.getInstance().sendMessage("请先决定商品的价格");
			}
		}
	}
	
	/** 关闭按钮 **/
	private class CloseBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			PropConsignScreen.this.exit();
		}
	}
	
	/** 详细按钮 **/
	private class DetailedBtn extends GlassButton {
		private Cargo cargo;
		
		public DetailedBtn(Cargo cargo) {
			this.cargo = cargo;
		}
		
		@Override
		public Image getWordImage() {
			return getImage("word_detailed.png", ImageReader.WORD);
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			if(PropConsignScreen.this.event != null) {
				// With no event set, this button only plays its sound.
				PropConsignScreen.this.event.detailed(this.cargo);
			}
		}
	}
	
	@Override
	public void paint(Graphics g) {
		this.plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are dropped, but releases and drags are always forwarded, so a
		// gesture begun inside can end outside and still clear pressed keys.
		if(this.plate.collideWish(x, y)) {
			this.plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		this.plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		this.plate.pointerDragged(x, y);
	}
	
	@Override
	public void end() {
		if(this.plate != null) {
			this.plate.clear();
		}
	}
	
	private void exit() {
		// Removes this module; both the close path and the confirm path use it.
		GameManage.remove(this);
	}
}
