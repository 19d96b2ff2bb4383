/*
 * Builds an auction browsing screen with a category list, a paged cargo grid and search and paging
 * buttons, or only a request panel when the black-market restriction is closed. Choosing a
 * category, searching or paging goes through a Data object, which sends a query through
 * BlackMarketManage and registers a SeachEvent. When the reply vector arrives, that event fills
 * CargoArea and sets Data.finish, and logic() copies this into the screen's finish flag during
 * paint. Tapping a cargo opens InfoRequestScreen, whose buy confirmation sends the cargo code and
 * later re-queries and drops the item locally. HasSelledReply marks a listed cargo as sold by its
 * code.
 */
package HD.screen.blackmarket.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.connect.EventVectorConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.BlackMarketManage;
import HD.screen.blackmarket.MarketCargo;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BlacMarketItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;
import JObject.JObject;
import JObject.JPageList;
import JObject.PreciseList;
import JObject.RgbObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class AuctionScreen extends JObject implements Screen {
	private ScreenEventConnect sec;
	private Image title;
	private ButtonArea btnArea;// 所有按钮的集合区域
	private BlackButton pageupBtn;// 上一页
	private BlackButton pagedownBtn;// 下一页
	private LabelList labelList;// 分类列表
	private CargoArea cargoArea;// 拍卖商品列表
	private CString tip;
	private Data data;// 数据区
	private Request request;// 请求界面
	/**
	 * Reported by finish(); cleared by refresh() and reload() whenever a new query starts, latched
	 * back to true by logic(), and true from the start when the feature is closed.
	 */
	private boolean finish;

	public AuctionScreen(ScreenEventConnect sec, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_auction_larger.png", ImageReader.UI);
		// On the closed branch only title and request exist, so every handler tests request ==
		// null before touching btnArea, labelList or cargoArea.
		if (RestrictLogic.isOpen(RestrictLogic.BLACKMARKET)) {

			btnArea = new ButtonArea();
			pageupBtn = new PageUpBtn();
			pagedownBtn = new PageDownBtn();
			btnArea.addButton(new SearchBtn());
			btnArea.addButton(pagedownBtn);
			btnArea.addButton(pageupBtn);
			GameManage.net.addReply(new HasSelledReply());
			// Constructing LabelList already selects label 0 and sends the first query through
			// Label.action, which needs sec (assigned above); the reply callback calls
			// cargoArea.init, so cargoArea is expected to exist by the time the reply is handled.
			labelList = new LabelList(256, 320);
			cargoArea = new CargoArea(680, 340);
			tip = new CString(Config.FONT_14,
					"拍卖交易成功之后，将返还买家一半的交易税。¤E3170D（交易税费为商品价值的20%）");
			tip.setInsideColor(0xffff00);
		} else {
			request = new Request("该功能尚未开启！", RestrictLogic
					.getCloseText(RestrictLogic.BLACKMARKET));
			finish = true;
		}
	}

	/**
	 * Drops the current Data so the caller can assign a fresh one right after; a query started
	 * from a Data constructor therefore runs while data is null.
	 */
	private void reload() {
		sec.reload();
		finish = false;
		this.data = null;
	}

	/**
	 * Called by every Data.send; when send runs inside a Data constructor, data is still null or
	 * the previous object, so only the screen flag is reset.
	 */
	public void refresh() {
		this.finish = false;
		sec.reload();
		if (data != null) {
			this.data.finish = false;
		}
	}

	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		if (request == null) {
			// Components are repositioned every frame; tip is placed from btnArea's bounds, so
			// btnArea must be positioned first.
			btnArea.position(getRight() - 16, getTop() + 96, 40);
			btnArea.paint(g);
			labelList.position(getLeft(), getTop() + 104, 20);
			labelList.paint(g);
			cargoArea.position(getRight() - 16, getTop() + 104,
					24);
			cargoArea.paint(g);
			if (Config.isOfficialChannel()) {
				tip.position(btnArea.getLeft(), btnArea.getTop() - 4, 36);
				tip.paint(g);
			}
			// Polled once per frame, so finish only turns true on the paint after the reply
			// arrives.
			logic();
		} else {
			request.position(getMiddleX(), getMiddleY(), 3);
			request.paint(g);
		}

	}

	/**
	 * A press goes only to the first component hit, while release and drag go to all of them, so a
	 * press that started in one area is still cleared wherever the pointer is released.
	 */
	public void pointerPressed(int MouseX, int MouseY) {
		if (request == null) {
			if (btnArea.collideWish(MouseX, MouseY)) {
				btnArea.pointerPressed(MouseX, MouseY);
			} else if (cargoArea.collideWish(MouseX, MouseY)) {
				cargoArea.pointerPressed(MouseX, MouseY);
			} else if (labelList.collideWish(MouseX, MouseY)) {
				labelList.pointerPressed(MouseX, MouseY);
			}
		} else {
			return;
		}

	}

	public void pointerReleased(int MouseX, int MouseY) {
		if (request == null) {
			btnArea.pointerReleased(MouseX, MouseY);
			cargoArea.pointerReleased(MouseX, MouseY);
			labelList.pointerReleased(MouseX, MouseY);
		} else {
			return;
		}

	}

	public void pointerDragged(int MouseX, int MouseY) {
		if (request == null) {
			cargoArea.pointerDragged(MouseX, MouseY);
			labelList.pointerDragged(MouseX, MouseY);
		} else {
			return;
		}

	}

	/**
	 * Latches finish to true once the current Data reports its reply; it stays true until
	 * refresh() or reload() clears it.
	 */
	private void logic() {
		if (!finish) {
			if (data != null && data.finish) {
				finish = true;
			}
		}
	}

	public boolean finish() {
		return finish;
	}
	
	public void released() {}

	/**
	 * Indexes 0 to 13 match the 14 labels built by LabelList; any other index, including the
	 * search label 14, yields an empty name.
	 */
	private String getTypeName(int index) {
		switch (index) {
		case 0:
			return "所有商品";
		case 1:
			return "消耗品";
		case 2:
			return "材料";
		case 3:
			return "配方";
		case 4:
			return "特殊";
		case 5:
			return "剑";
		case 6:
			return "弓";
		case 7:
			return "杖";
		case 8:
			return "副手";
		case 9:
			return "头盔";
		case 10:
			return "铠甲";
		case 11:
			return "鞋子";
		case 12:
			return "饰品";
		case 13:
			return "其他";
		default:
			return "";
		}
	}

	private class CargoArea extends JObject {
		private List list;
		private Page page;
		private ImageObject line;
		private ImageObject word;

		public CargoArea(int w, int h) {
			// Uses the outer screen's x, y and anchor only as a start; paint repositions this area
			// every frame.
			initialization(x, y, w, h, anchor);
			// Leaves 40 px under the grid for the divider line, the page number and the title
			// image.
			list = new List(getWidth() - 8, getHeight() - 40);
			line = new ImageObject(getImage("line8.png", ImageReader.UI));
			page = new Page();
		}

		public Cargo getOption(long code) {
			return list.getOption(code);
		}

		public void remove(Cargo cargo) {
			list.removeCargo(cargo);
		}

		/**
		 * Rebuilds the grid from a reply vector, wrapping each Cargo in a MarketCargo, and reads
		 * the page number from the current data, which must be non-null here. The title image
		 * follows the label, e.g. a search (label 14) loads word_cargo_title_14.png.
		 */
		public void init(Vector cargo, int label) {
			list.removeAllElements();
			for (int i = 0; i < cargo.size(); i++) {
				Cargo cargo1 = (Cargo) cargo.elementAt(i);
				list.add(new MarketCargo(cargo1));
			}
			list.refresh();
			page.setPage(data.getPage());
			word = new ImageObject(getImage("word_cargo_title_" + label + ".png", ImageReader.WORD));
		}

		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
			line.position(getMiddleX(), getBottom() - 32, 3);
			line.paint(g);
			page.position(line.getLeft() + 40, line.getBottom() + 4,
					20);
			page.paint(g);
			
			if (word != null) {
				word.position(line.getRight() - 48, line.getBottom() + 4, 24);
				word.paint(g);
			}
		}

		public void pointerPressed(int MouseX, int MouseY) {
			if (list.collideWish(MouseX, MouseY)) {
				list.pointerPressed(MouseX, MouseY);
			}
		}

		public void pointerReleased(int MouseX, int MouseY) {
			list.pointerReleased(MouseX, MouseY);
		}

		public void pointerDragged(int MouseX, int MouseY) {
			list.pointerDragged(MouseX, MouseY);
		}
	}

	private class List extends JPageList {
		private MarketCargo selected;

		public List(int w, int h) {
			super(w, h);
			setColDelay(8);
			setRowDelay(16);
		}

		/**
		 * Linear scan that returns the first cargo with this code, or null when none matches or
		 * the list is empty.
		 */
		public Cargo getOption(long code) {
			if (!isEmpty()) {
				for (int i = 0; i < size(); i++) {
					MarketCargo cargo = (MarketCargo) elementAt(i);
					if (cargo != null && cargo.getCargo() != null) {
						if (cargo.getCargo().getCode() == code) {
							return cargo.getCargo();
						}
					}
				}
			}
			return null;
		}

		/**
		 * Matches by reference, not by code, and removes only the first match.
		 */
		public void removeCargo(Cargo cargo) {
			if (!isEmpty()) {
				for (int i = 0; i < size(); i++) {
					MarketCargo cargo1 = (MarketCargo) elementAt(i);
					if (cargo1 != null && cargo1.getCargo() != null
							&& cargo1.getCargo() == cargo) {
						super.remove(cargo1);
						break;
					}
				}
			}
		}

		/**
		 * Marks the item under the pointer as pushed and remembers it so the release can act on
		 * it.
		 */
		public void pointerPressed(int MouseX, int MouseY) {
			super.pointerPressed(MouseX, MouseY);
			if (collideWish(MouseX, MouseY)) {
				MarketCargo object = (MarketCargo) getObject(MouseX, MouseY);
				if (object != null) {
					object.push(true);
					selected = object;
				}
			}
		}

		public void pointerReleased(int MouseX, int MouseY) {
			super.pointerReleased(MouseX, MouseY);
			if (selected != null) {
				// Acts only if the item is still pushed after the superclass has handled the
				// release; a sold item shows a message instead of opening the detail module.
				if (selected.ispush()) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Cargo cargo = selected.getCargo();
					if (cargo != null) {
						if (cargo.hasSelled()) {
							MessageBox.getInstance().sendMessage("该商品已出售");
						} else {
							GameManage.loadModule(new InfoRequestScreen(selected
									.getCargo()));
						}
					}
				}
				selected.push(false);
			}
		}
	}

	private class PageDownBtn extends BlackButton { // 下页按钮

		public PageDownBtn() {
			super();
			setContext("下页");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Does nothing until a query has created data.
			if (data != null) {
				data.pagedown();
			}
		}
	}

	private class PageUpBtn extends BlackButton { // 上页按钮

		public PageUpBtn() {
			super();
			setContext("上页");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (data != null) {
				data.pageup();
			}
		}
	}

	private class SearchBtn extends BlackButton { // 搜索

		public SearchBtn() {
			super();
			setContext("搜索");
		}

		public void action() {
			event();
		}

		private void event() {
			// Opens an input dialog limited to 16 characters; empty or whitespace-only text is
			// ignored, otherwise a keyword query with label 14 replaces the current one.
			new AndroidInput("请输入关键字", 16, new InputAction() {

				@Override
				public void action(EditText et) {
					String str = et.getText().toString();
					if (str != null) {
						String s = str.trim();
						if (!s.equals("")) {
							reload();
							data = new Data(14, s);
						}
					}
				}
			});
		}
	}

	private class LabelList extends JObject {
		private PreciseList list;
		private Label selected;

		public LabelList(int w, int h) {
			initialization(x, y, w, h, anchor);
			list = new PreciseList(w, h);
			// Builds one label per category name 0 to 13 and runs the first one's action, which
			// issues the initial all-items query.
			for (int i = 0; i < 14; i++) {
				list.addOption(new Label(i));
			}
			if (!list.isEmpty()) {
				selected = (Label) list.firstElement();
				selected.selected(true);
				selected.action();
			}
		}

		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
		}

		public void pointerPressed(int mouseX, int mouseY) {
			if (list.collideWish(mouseX, mouseY)) {
				list.pointerPressed(mouseX, mouseY);
			} else {
				return;
			}
			// Only the first label under the pointer is pushed.
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Label label = (Label) list.elementAt(i);
				if (label.collideWish(mouseX, mouseY)) {
					label.push(true);
					break;
				}
			}

		}

		public void pointerReleased(int mouseX, int mouseY) {
			list.pointerReleased(mouseX, mouseY);
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Label label = (Label) list.elementAt(i);
				if (label.ispush()) {
					if (label.collideWish(mouseX, mouseY)) {
						// A new query is issued only when the release lands on the pushed label
						// and it differs from the current selection, so tapping the selected
						// category again sends nothing.
						if (selected != label) {
							selected = label;
							label.action();
						}
						break;
					}
				}
			}
			// Clears every push flag and deselects all labels except the current one, which
			// Label.action has already marked selected.
			for (int i = 0; i < size; i++) {
				Label label = (Label) list.elementAt(i);
				label.push(false);
				if (label != selected) {
					label.selected(false);
				}
			}
		}

		public void pointerDragged(int mouseX, int mouseY) {
			list.pointerDragged(mouseX, mouseY);
		}

	}

	private class Label extends JLabel {
		private int label;

		public Label(int label) {
			super(Config.FONT_22, getTypeName(label));
			this.label = label;
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			reload();
			selected(true);
			// Label 0 sends an all-items query (search type 1); any other label sends a typed
			// query with type1 equal to its index, e.g. label 5 sends the bytes 5, 0, 0.
			if (this.label == 0) {
				data = new Data(label);
			} else {
				data = new Data(label, label, 0, 0);
			}
		}
	}

	/**
	 * Detail module loaded on top of the game for one cargo; exit() removes it, and the buy dialog
	 * also closes it before buying.
	 */
	private class InfoRequestScreen extends engineModule.Module {
		private InfoPlate plate;

		public InfoRequestScreen(Cargo cargo) {
			plate = new InfoPlate(GameCanvas.width >> 1,
					GameCanvas.height >> 1, 368, 3);
			plate.setTitle(new Title(cargo));
			plate.setContext(new Context(cargo));
			plate.setBottomContext(new RightBottom(cargo));
			plate.setLeftBottomContext(new LeftBottom(cargo));
			plate.addFunctionBtn(new CloseBtn());
		}

		public void paint(Graphics g) {
			Config.renderBackGround(g);
			plate.paint(g);
		}

		public void pointerPressed(int MouseX, int MouseY) {
			if (plate.collideWish(MouseX, MouseY)) {
				plate.pointerPressed(MouseX, MouseY);
			}
		}

		public void pointerReleased(int MouseX, int MouseY) {
			plate.pointerReleased(MouseX, MouseY);
		}

		public void pointerDragged(int MouseX, int MouseY) {
			plate.pointerDragged(MouseX, MouseY);
		}

		public void end() {
			if (plate != null) {
				plate.clear();
			}
		}

		private void exit() {
			GameManage.remove(this);
		}

		public class Context extends JObject {
			private RgbObject bg;
			private CString explain;
			private FunctionBtnArea btnArea;

			public Context(Cargo cargo) {
				// Height 216 holds the 120 px explanation box plus 96 px for the button row.
				initialization(x, y, plate.getWidth(), 120 + 96, anchor);
				btnArea = new FunctionBtnArea(cargo);
				bg = new RgbObject(getWidth() - 120, 120, 0x33c0c0c0);
				explain = new CString(Config.FONT_22, cargo.getExplain() + "",
						28 * 16, 8);
				explain.setInsideColor(0xffffff);
			}

			public void paint(Graphics g) {
				btnArea.position(getMiddleX(), getBottom(), 33);
				btnArea.paint(g);
				bg.position(getMiddleX(), getMiddleY() - 40, 3);
				bg.paint(g);
				explain.position(bg.getMiddleX(), bg.getMiddleY(),
						3);
				explain.paint(g);
			}

			public void pointerPressed(int MouseX, int MouseY) {
				if (btnArea.collideWish(MouseX, MouseY)) {
					btnArea.pointerPressed(MouseX, MouseY);
				}
			}

			public void pointerReleased(int MouseX, int MouseY) {
				btnArea.pointerReleased(MouseX, MouseY);
			}

			public class FunctionBtnArea extends JObject {
				private final int DES = 120;
				private JButton selected;
				private Vector btn;
				private Cargo cargo;

				public FunctionBtnArea(Cargo cargo) {
					initialization(x, y, plate.getWidth(), 64, anchor);
					this.cargo = cargo;
					btn = new Vector();
					btn.addElement(new InfoBtn());
					btn.addElement(new BuyBtn());
				}

				public void paint(Graphics g) {
					int size = btn.size();
					for (int i = 0; i < size; i++) {
						JButton black = (JButton) btn.elementAt(i);
						// Centers the buttons in 120 px slots, e.g. with two buttons the first
						// sits at middle − 120 + 60 = middle − 60 and the second at middle + 60.
						black.position(getMiddleX() - ((DES * size) >> 1) + DES
								/ 2 + i * DES, getMiddleY(), 3);
						black.paint(g);
					}
				}

				public void pointerPressed(int MouseX, int MouseY) {
					int size = btn.size();
					for (int i = 0; i < size; i++) {
						JButton black = (JButton) btn.elementAt(i);
						if (black.collideWish(MouseX, MouseY)) {
							black.push(true);
							selected = black;
							break;
						}
					}
				}

				public void pointerReleased(int MouseX, int MouseY) {
					if (selected != null) {
						if (selected.ispush()) {
							// The action fires only if the button is still pushed and the release
							// is inside that same button.
							if (selected.collideWish(MouseX, MouseY)) {
								selected.action();
							}
						}
						selected.push(false);
					}
				}

				private class BuyBtn extends LagerGlassButton { // 购买

					public Image getWordImage() {
						return getImage("function_icon_buy.png", ImageReader.UI);
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new BuyRequest(cargo));
					}
				}

				private class InfoBtn extends LagerGlassButton { // 查看

					public Image getWordImage() {
						return getImage("function_icon_info.png", ImageReader.UI);
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// This local data is an ItemInfoScreenData and hides the outer Data field
						// within this method.
						ItemInfoScreenData data = new ItemInfoScreenData(
								new BlacMarketItemInfo(cargo.getCode()));
						data.position(plate.getMiddleX(), plate.getMiddleY(),
								3);
						GameManage.loadModule(data);
					}
				}
			}

			/**
			 * Registered before the purchase request is sent; when BlackMarketManage fires it, the
			 * current query is re-sent and the bought cargo is removed from the grid by reference.
			 */
			private class BuyCargoEvent implements EventConnect {
				private Cargo cargo;

				public BuyCargoEvent(Cargo cargo) {
					this.cargo = cargo;
				}

				public void action() {
					// Uses whichever Data is current when the event fires, not necessarily the
					// query that showed this cargo.
					data.refresh();
					cargoArea.remove(this.cargo);
				}
			}

			private class BuyRequest extends RequestScreen {
				private Cargo cargo;

				public BuyRequest(Cargo cargo) {
					this.cargo = cargo;
					init(GameCanvas.width >> 1, GameCanvas.height >> 1,
							3);
				}

				protected String getContext() {
					return "购买商品『" + '\u00a4'
							+ ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName() + "×" + cargo.getAmounts()
							+ '\u00a4' + "ffffff" + "』需『" + '\u00a4' + "6666cc"
							+ cargo.getPrice() + "宝石" + '\u00a4' + "ffffff"
							+ "』，确定购买吗？";
				}

				protected void confirm() {
					// Both modules are removed before the request is sent, so they stay closed
					// even if building or sending the stream throws; the pull-off event is
					// registered before send so it exists when the reply arrives.
					InfoRequestScreen.this.exit();
					GameManage.remove(this);
					try {
						BlackMarketManage.getInstance().addPullOffEvent(
								new BuyCargoEvent(cargo));
						SendStream stream = new SendStream();
						// The purchase message carries only the cargo's long code.
						stream.getGdos().writeLong(cargo.getCode());
						BlackMarketManage.getInstance().send(stream);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				protected void cancel() {
					GameManage.remove(this);
				}
			}

		}

		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				InfoRequestScreen.this.exit();
			}
		}

		private class LeftBottom extends JObject {
			private Image word;
			private NumberC lasttime;

			public LeftBottom(Cargo cargo) {
				word = getImage("word_title_lasttime.png", ImageReader.WORD);
				lasttime = new NumberC(Tool.getLastTimeMH(cargo.getTimeleft()));
				// Width is the title image plus a 16 px gap plus the remaining-time number; height
				// is fixed at 32.
				initialization(x, y, word.getWidth() + 16
						+ lasttime.getWidth(), 32, anchor);
			}

			public void paint(Graphics g) {
				g.drawImage(word, getLeft(), getMiddleY(),
						6);
				lasttime.position(getRight(), getMiddleY() + 2, 10);
				lasttime.paint(g);
			}
		}

		private class RightBottom extends JObject {
			private Image word;
			private JObject price;

			public RightBottom(Cargo cargo) {
				word = getImage("word_ui_cargoprice.png", ImageReader.WORD);
				price = new GemPrice(cargo.getPrice());
				// Fixed 256 px width, with the label at the left edge and the gem price at the
				// right edge.
				initialization(x, y, 256, word.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				g.drawImage(word, getLeft(), getMiddleY(),
						6);
				price.position(getRight(), getMiddleY(), 10);
				price.paint(g);
			}
		}

		private class Title extends JObject {
			private PropIcon icon;
			private CString context;
			private StarLevel level;

			public Title(Cargo cargo) {
				icon = new PropIcon(cargo.getProp());
				StringBuffer buffer = new StringBuffer();
				buffer.append("¤" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName());
				// Items of type 7 show no amount suffix; grade above 0 adds a star row.
				if (cargo.getType() != 7) {
					buffer.append("¤ffffff" + " x" + cargo.getAmounts());
				}
				context = new CString(Font.getFont(0, 3, 28), buffer.toString());
				context.setInsideColor(0xffffff);
				if (cargo.getGrade() > 0) {
					level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
				}
				// Width covers only the icon, an 8 px gap and the text; the star row is drawn 16
				// px past the text's right edge.
				initialization(x, y, icon.getWidth() + 8 + context.getWidth(),
						context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
				if (level != null) {
					level.position(context.getRight() + 16, context.getMiddleY(), 6);
					level.paint(g);
				}
			}
		}
	}

	/**
	 * Holds one query's state: search type and its parameters, the paging offset, the last reply
	 * and a finish flag set when that reply arrives.
	 */
	private class Data {
		private final int PAGE_SIZE = 20;
		private int label;
		private int start;
		private int seachType;
		private int type1;
		private int type2;
		private int type3;
		private String keyword;
		private Vector cargos;
		public boolean finish;

		public Data(int label) {
			this.label = label;
			seachType = 1;// 1.所有种类商品
			send(1);
		}

		public Data(int label, int type1, int type2, int type3) {
			this.label = label;
			seachType = 3;
			this.type1 = type1;
			this.type2 = type2;
			this.type3 = type3;
			send(3);
		}

		public Data(int label, String keyword) {
			this.label = label;
			seachType = 2;
			this.keyword = keyword;
			send(2);
		}

		public void pageup() {
			// Clamps the offset at 0; getPage() is always at least 1, so the query is re-sent even
			// from the first page, e.g. start 20 becomes 0 (page 1), and start 0 stays 0 and
			// resends page 1.
			start = Math.max(0, start - PAGE_SIZE);
			if (getPage() > 0) {
				send(seachType);
			}
		}

		public void pagedown() {
			// A reply shorter than PAGE_SIZE means the last page; before any reply (cargos null)
			// paging forward is allowed, e.g. a full 20-item reply at start 0 moves to start 20,
			// page 2.
			if (cargos != null && cargos.size() < PAGE_SIZE) {
				OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
				MessageBox.getInstance().sendMessage("已经是最后一页了");
			} else {
				start += PAGE_SIZE;
				send(seachType);
			}
		}

		public int getPage() {
			return (start / PAGE_SIZE) + 1;
		}

		/**
		 * Resets the screen's finish flag and registers a new SeachEvent before sending. The
		 * message is bytes 0 and 1, the search type byte, then the keyword as UTF for type 2 or
		 * three type bytes for type 3, and finally the int offset and the int page size.
		 */
		private void send(int searchtype) {
			AuctionScreen.this.refresh();
			try {
				BlackMarketManage.getInstance().addCargoListEvent(
						new SeachEvent());
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(0);
				gdos.writeByte(1);// 1.1.查询拍卖
				gdos.writeByte(searchtype);
				switch (searchtype) {
				case 1:
					break;
				case 2:
					gdos.writeUTF(keyword);
					break;
				case 3:
					gdos.writeByte(type1);
					gdos.writeByte(type2);
					gdos.writeByte(type3);
					break;
				}
				gdos.writeInt(start);
				gdos.writeInt(PAGE_SIZE);
				BlackMarketManage.getInstance().send(stream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void refresh() {
			send(seachType);
		}

		private class SeachEvent implements EventVectorConnect {

			public void action(Vector v) {
				// Stores the reply for pagedown's last-page check, fills the grid under this
				// query's label, and sets finish for logic() to pick up.
				cargos = v;
				cargoArea.init(cargos, label);
				finish = true;
			}
		}
	}

	private class Page extends JObject {
		private NumberP number;// 页数
		private ImageObject word;

		/**
		 * Sized by the "current page" image, with the number drawn centered over it; starts at "1"
		 * until CargoArea.init sets the page from Data.
		 */
		public Page() {
			number = new NumberP();
			number.setNumber("1");
			word = new ImageObject(getImage("word_nowpage.png", ImageReader.WORD));
			initialization(x, y, word.getWidth(), word.getHeight(),
					anchor);
		}

		public void setPage(int page) {
			number.setNumber(page + "");
		}

		public void paint(Graphics g) {
			word.position(getMiddleX(), getMiddleY(), 3);
			word.paint(g);
			number.position(word.getMiddleX(), word.getMiddleY() + 2, 3);
			number.paint(g);
		}
	}

	private class HasSelledReply implements NetReply {

		public String getKey() {
			return String.valueOf(199);
		}

		/**
		 * Reads one long code and marks the matching listed cargo as sold, so tapping it
		 * afterwards shows the sold message instead of opening the detail module; codes not in the
		 * grid are ignored.
		 */
		public void readData(ByteArrayInputStream message) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(message);
				long code = gdis.readLong();
				if (cargoArea != null) {
					Cargo cargo = cargoArea.getOption(code);
					if (cargo != null) {
						cargo.setHasSelled(true);
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
