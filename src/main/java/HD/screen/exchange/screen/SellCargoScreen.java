/*
 * Shows a dialog for listing one cargo item on the exchange. It draws the item's icon and name,
 * the tax percentage, an editable unit price, an editable quantity, and a commission that is
 * recomputed on every paint. Presses and releases are routed by hit-testing. An open quantity
 * picker takes all input until it is confirmed. The shelf button sends the item code, chosen
 * quantity and unit price, then closes the dialog. A press and release both outside the background
 * also close it, and a release on the icon opens the item's info screen.
 */
package HD.screen.exchange.screen;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.screen.component.GlassButton;
import HD.screen.exchange.AmountControlComponent;
import HD.screen.exchange.CargoAmountComponent;
import HD.screen.exchange.CargoPriceComponent;
import HD.screen.exchange.CargoSinglePriceComponent;
import HD.screen.exchange.TitleComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.inferface.AmountControlEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataOutputStream;

public class SellCargoScreen extends engineModule.Module {

	/** -------------${ ExchangeCargo cargo }-------------       挂卖的货物             */
	private ExchangeCargo cargo;
	
	/** -------------${ Prop prop }-------------         道具数据         */
	private Prop prop;
	
	/** -------------${ ImageObject bg }-------------         背景         */
	private ImageObject bg;

	/** -------------${ RgbObject nameBg }-------------         货物名字背景         */
	private RgbObject nameBg;
	
	/** -------------${ CString cargoName }-------------         货物名字         */
	private CString cargoName;
	
	/** -------------${ CargoAmountComponent amount }-------------         数量         */
	private CargoAmountComponent amount;
	
	/** -------------${ CargoPriceComponent commission }-------------         交易所手续费         */
	private CargoPriceComponent commission;
	
	/** -------------${ TitleComponent tax }-------------         手续费税         */
	private TitleComponent tax;
	
	/** -------------${ CargoSinglePriceComponent singlePrice }-------------         货物单价        */
	private CargoSinglePriceComponent singlePrice;
	
	/** -------------${ ItemBlock icon }-------------         货物icon         */
	private ItemBlock icon; 
	
	/** -------------${ JButton btn }-------------         按钮         */
	private JButton btn;
	
	/** -------------${ boolean push }-------------        是否点击         */
	private boolean push;
	
	/** -------------${ AmountControlComponent amountControlComponent }-------------         数量控制界面         */
	private AmountControlComponent amountControlComponent;
	
	/** -------------${ CargoOnShelfBtn }-------------        上架按钮         */
	private class CargoOnShelfBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_exchange_cargo_up.png", ImageReader.WORD);
		}
		@Override
		public void action() {
			// The screen is removed even if the send fails, because sendCargoOnShelf catches and
			// prints every exception itself.
			sendCargoOnShelf(prop);
			GameManage.remove(SellCargoScreen.this);
		}
	}
	
	/** -------------${ AmountEvent }-------------         数量控制界面         */
	private class AmountEvent implements EventConnect {
		@Override
		public void action() {
			// Opens the quantity picker, capped at the stack size of the cargo's prop. While
			// amountControlComponent is non-null, paint draws it beside the background and both
			// pointer handlers forward only to it.
			amountControlComponent = new AmountControlComponent();
			amountControlComponent.setMax(cargo.getProp().getAmounts());
			amountControlComponent.setEvent(new AmountControlEvent());
		}
	}
	
	private class AmountControlEvent implements AmountControlEventConnect {
		@Override
		public void setNumber(int number) {
			// Clamps the picked number to the owned stack size, so picking 15 from a stack of 10
			// sets the amount to 10; no lower bound is applied here.
			amount.setAmount(Math.min(number, prop.getAmounts()));
		}
		@Override
		public void confirm() {
			// Dropping the reference closes the picker and returns pointer input to the normal
			// hit-test routing.
			amountControlComponent = null;
		}
	}
	
	public SellCargoScreen(ExchangeCargo cargo) {
		this.cargo = cargo;
		prop = cargo.getProp();
		btn = new CargoOnShelfBtn();
		// init must run after prop is assigned, since every component it builds reads prop or
		// cargo.
		init();
	}

	private void init() {
		// 背景
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect14.png", ImageReader.UI), 320, 384).getImage());
		
		// icon
		icon = new ItemBlock();
		// The icon shows only the stack amount; the name, lock and star overlays are hidden.
		CompItem com = new CompItem(prop);
		com.showName(false);
		com.showLock(false);
		com.showAmount(true);
		com.showStar(false);
		icon.add(com);

		// 名字
		cargoName = new CString(Config.FONT_BLOD_18, prop.getName());
		cargoName.setInsideColor(0xffffff);
		
		// 名字背景
		nameBg = new RgbObject(144, 24, 0x4CC0C0C0);
		nameBg.setStyle((byte) 1);
		nameBg.setRoundValue(20, 20);

		// 单价与数量
		singlePrice = new CargoSinglePriceComponent();
		singlePrice.setCurrency(cargo.getProp().getCurrencyType());
		singlePrice.setPrice(cargo.getCargoPrices());
		// The quantity starts at the whole stack, and AmountEvent, handed to the component, is
		// what opens the picker.
		amount = new CargoAmountComponent(prop.getAmounts());
		amount.setAmountEvent(new AmountEvent());
		
		// 手续费
		commission = new CargoPriceComponent(ImageReader.getImage("word_exchange_commission.png", ImageReader.WORD), 0);
		
		// 手续费税
		tax = new TitleComponent(ImageReader.getImage("word_exchange_tax.png", ImageReader.WORD), 0x110);
		// The int cast applies to getTax() before the string concatenation, so the percentage is
		// shown without any fractional part.
		NumberC num = new NumberC((int) cargo.getTax() + "%");
		tax.setContext(num);
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		// Every later element is placed relative to this centred background each frame, so nothing
		// holds fixed screen coordinates.
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);

		icon.position(bg.getLeft() + 48, bg.getTop() + 48, Graphics.HCENTER | Graphics.VCENTER);
		icon.paint(g);
		
		nameBg.position(bg.getLeft() + 188, icon.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		nameBg.paint(g);
		
		cargoName.position(nameBg.getMiddleX(), nameBg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		cargoName.paint(g);
		
		tax.position(bg.getMiddleX(), icon.getBottom() + 24, Graphics.HCENTER | Graphics.TOP);
		tax.paint(g);
		
		// The price block is anchored 232 px above the background's bottom, and amount and
		// commission stack below it, 12 px apart.
		singlePrice.position(bg.getMiddleX(), bg.getBottom() - 232, Graphics.HCENTER | Graphics.TOP);
		singlePrice.paint(g);

		amount.position(bg.getMiddleX(), singlePrice.getBottom() + 12, Graphics.HCENTER | Graphics.TOP);
		amount.paint(g);
		
		// Commission is quantity times per-unit commission, recomputed each frame so it follows
		// the amount. For example, 4 units at 25 each show 100.
		commission.set(amount.getAmount() * cargo.getCommission());
		commission.position(bg.getMiddleX(), amount.getBottom() + 12, Graphics.HCENTER | Graphics.TOP);
		commission.paint(g);
		
		if (btn != null) {
			btn.position(bg.getMiddleX(), bg.getBottom() - 16, Graphics.HCENTER | Graphics.BOTTOM);
			btn.paint(g);
		}
		
		// Drawn last so the picker lies over the rest of the dialog.
		if (amountControlComponent != null) {
			amountControlComponent.position(bg.getRight() + 16, bg.getTop(), Graphics.LEFT | Graphics.TOP);
			amountControlComponent.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first matching region gets the press, in this order: picker, icon, price,
		// amount, button. A press outside the background only sets push, which pointerReleased
		// needs before closing.
		if (amountControlComponent != null) {
			amountControlComponent.pointerPressed(x, y);
		} else if (icon.collideWish(x, y)) {	
			icon.push(true);
		} else if (singlePrice.collideWish(x, y)) {
			singlePrice.pointerPressed(x, y);
		} else if (amount.collideWish(x, y)) {
			amount.pointerPressed(x, y);
		} else if (btn.collideWish(x, y)) {
			btn.push(true);
		} else if (!bg.collideWish(x, y)) {
			push = true;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (amountControlComponent != null) {
			amountControlComponent.pointerReleased(x, y);
		} else {
			// Price and amount receive every release, wherever the pointer is.
			singlePrice.pointerReleased(x, y);
			amount.pointerReleased(x, y);
			// The icon check uses only the release position. The button also requires ispush, so
			// it must have been pressed first.
			if (icon.collideWish(x, y)) {
				GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(prop.getType(), prop.getId())));
			} else if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			// Both pressed flags are reset after every release that is not taken by the picker.
			icon.push(false);
			btn.push(false);
			
			// The dialog closes only when both the press and the release fall outside the
			// background.
			if (push) {
				push = false;
				if (!bg.collideWish(x, y)) {
					GameManage.remove(this);
				}
			}
		}
	}

	/** -------------${ void sendCargoOnShelf }-------------         挂卖货物        */
	public void sendCargoOnShelf(Prop prop) {
		// The packet is a byte 1 followed by three ints: the given prop's code, then the quantity
		// and unit price read from the components. It is sent with type byte 46. Any exception is
		// printed and not rethrown, so callers cannot tell the send failed.
		Config.lockScreen();
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gos = ss.getGdos();
			gos.writeByte(1);
			gos.writeInt(prop.getCode());
			gos.writeInt(amount.getAmount());
			gos.writeInt(singlePrice.getPrice());
			ss.send((byte) 46);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
