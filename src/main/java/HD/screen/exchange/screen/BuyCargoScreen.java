/*
 * Shows the purchase dialog for one exchange listing: icon, name, unit price, amount on sale,
 * total, tax, a chosen amount and its total price. The total is recomputed on every paint as the
 * chosen amount times the unit price. Tapping the amount field opens an AmountControlComponent
 * overlay that takes all input until confirmed and pushes each number into the field. The buy
 * button sends the purchase under key 46 and closes the dialog. Tapping the icon opens item info,
 * and a press and release both outside the frame close the dialog.
 */
package HD.screen.exchange.screen;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.screen.component.GlassButton;
import HD.screen.exchange.AmountControlComponent;
import HD.screen.exchange.CargoAmountComponent;
import HD.screen.exchange.CargoPriceComponent;
import HD.screen.exchange.TitleComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.inferface.AmountControlEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataOutputStream;

public class BuyCargoScreen extends engineModule.Module{

	/**
	 * Set when a press lands outside the frame; the dialog closes only if the matching release is
	 * outside too.
	 */
	private boolean push;
	private ExchangeCargo cargo;
	private ImageObject bg;
	private ItemBlock icon;
	private CString cargoName;
	private RgbObject priceBg;
	private JObject price;
	private CargoAmountComponent amount;
	private CargoPriceComponent totalprice;
	private TitleComponent selling;
	private TitleComponent selltotal;
	private TitleComponent tax;
	private BuyBtn btn;
	private AmountControlComponent amountControlComponent;
	
	/**
	 * Needs a cargo with a non-null prop, since the prop's getters are called directly;
	 * AuctionCargoScreen opens this only for props with a positive amount.
	 */
	public BuyCargoScreen(ExchangeCargo cargo) {
		this.cargo = cargo;
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect14.png", ImageReader.UI), 320, 384).getImage());
		icon = new ItemBlock();
		CompItem item = new CompItem(cargo.getProp());
		item.showName(false);
		item.showLock(false);
		item.showAmount(false);
		item.showStar(false);
		icon.add(item);
		cargoName = new CString(Config.FONT_BLOD_18, cargo.getProp().getName());
		cargoName.setInsideColor(0xffffff);
		priceBg = new RgbObject(144, 24, 0x4cc0c0c0);
		priceBg.setStyle((byte)1);
		priceBg.setRoundValue(20, 20);
		// Only currency types 0 and 1 get a price widget; any other leaves price null, and paint
		// skips it.
		switch(cargo.getProp().getCurrencyType()){
		case 0:
			price = new GoldPrice(cargo.getProp().getBuyPrice());
			break;
		case 1:
			price = new GemPrice(cargo.getProp().getBuyPrice());
			break;
		}
		amount = new CargoAmountComponent(cargo.getProp().getAmounts());
		// Tapping the amount field fires AmountEvent, which opens the picker overlay.
		amount.setAmountEvent(new AmountEvent());
		totalprice = new CargoPriceComponent(ImageReader.getImage("word_exchange_totalprice.png", ImageReader.WORD),
				cargo.getProp().getCurrencyType());
		selling = new TitleComponent(ImageReader.getImage("word_exchange_selling.png", ImageReader.WORD), 272);
		selling.setContext(new NumberC(String.valueOf(cargo.getProp().getAmounts())));
		selltotal = new TitleComponent(ImageReader.getImage("word_exchange_total.png", ImageReader.WORD), 272);
		selltotal.setContext(new NumberC(String.valueOf(cargo.getTotal())));
		tax = new TitleComponent(ImageReader.getImage("word_exchange_tax.png", ImageReader.WORD), 272);
		tax.setContext(new NumberC(cargo.getTax()+"%"));
		btn = new BuyBtn();
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		bg.paint(g);
		icon.position(bg.getLeft()+48, bg.getTop()+48, 3);
		icon.paint(g);
		cargoName.position(bg.getLeft()+188, icon.getMiddleY()-4, 33);
		cargoName.paint(g);
		priceBg.position(cargoName.getMiddleX(), icon.getMiddleY()+4, 17);
		priceBg.paint(g);
		if(price != null){
			price.position(priceBg.getMiddleX(), priceBg.getMiddleY(), 3);
			price.paint(g);
		}
		selling.position(bg.getMiddleX(), icon.getBottom()+24, 17);
		selling.paint(g);
		selltotal.position(bg.getMiddleX(), selling.getBottom()+12, 17);
		selltotal.paint(g);
		tax.position(bg.getMiddleX(), selltotal.getBottom()+12, 17);
		tax.paint(g);
		amount.position(bg.getMiddleX(), bg.getBottom()-160, 17);
		amount.paint(g);
		// Recomputed every frame so picker changes show at once: 3 chosen at a unit price of 120
		// shows 360.
		totalprice.set(amount.getAmount()*cargo.getProp().getBuyPrice());
		totalprice.position(bg.getMiddleX(), amount.getBottom()+12, 17);
		totalprice.paint(g);
		btn.position(bg.getMiddleX(), bg.getBottom()-16, 33);
		btn.paint(g);
		// Drawn last, so the picker sits over everything, to the right of the frame.
		if(amountControlComponent != null){
			amountControlComponent.position(bg.getRight()+16, bg.getTop(), 20);
			amountControlComponent.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y) {
		// While the picker is open it receives every press and release, blocking the dialog's own
		// controls.
		if(amountControlComponent != null){
			amountControlComponent.pointerPressed(x, y);
		}else{
			if(icon.collideWish(x,  y)){
				icon.push(true);
			}else if(amount.collideWish(x, y)){
				amount.pointerPressed(x, y);
			}else if(btn.collideWish(x, y)){
				btn.push(true);
			}else if(!bg.collideWish(x, y)){
				push = true;
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(amountControlComponent != null){
			amountControlComponent.pointerReleased(x, y);
		}else{
			amount.pointerReleased(x, y);
			// Item info opens on any release over the icon; the buy button acts only if it was
			// pressed and the release is on it too.
			if(icon.collideWish(x,  y)){
				GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(cargo.getProp().getType(), cargo.getProp().getId(), cargo.getProp().getValue())));
			}else if(btn.ispush() && btn.collideWish(x, y)){
				btn.action();
			}
			icon.push(false);
			btn.push(false);
			// Closing needs both press and release outside the frame, so a drag out from inside
			// does not close it.
			if(push){
				push = false;
				if(!bg.collideWish(x, y)){
					GameManage.remove(this);
				}
			}
		}
	}
	
	
	/**
	 * Payload: operation 5, the prop's type, id and value, the unit price and the chosen amount,
	 * sent under the key whose reply handler in AuctionCargoScreen has a case 5 branch.
	 */
	private void sendBuy(Prop prop){
		try{
			SendStream sStream = new SendStream();
			GameDataOutputStream gdos = sStream.getGdos();
			gdos.writeByte(5);
			gdos.writeByte(prop.getType());
			gdos.writeByte(prop.getId());
			gdos.writeShort(prop.getValue());
			gdos.writeInt(prop.getBuyPrice());
			gdos.writeInt(amount.getAmount());
			sStream.send((byte)46);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	private class BuyBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_buy.png", ImageReader.WORD);
		}

		public void action() {
			sendBuy(cargo.getProp());
			// The dialog closes right after sending, without waiting for the reply.
			GameManage.remove(BuyCargoScreen.this);
		}
		
	}
	
	private class AmountEvent implements EventConnect{

		public void action() {
			// A new picker is made each time, capped at the listing's available amount.
			amountControlComponent = new AmountControlComponent();
			amountControlComponent.setMax(cargo.getProp().getAmounts());
			amountControlComponent.setEvent(new AmountControlEvent());
		}
		
	}
	
	private class AmountControlEvent implements AmountControlEventConnect{

		public void confirm() {
			// Dropping the picker hands input back to the dialog's controls.
			amountControlComponent = null;
		}

		public void setNumber(int number) {
			// Each chosen number goes straight into the amount field, so the total updates on the
			// next paint.
			amount.setAmount(number);
		}
		
	}
	
}
