/*
 * Shows one listed cargo in a centered panel with its icon, name, tax, amount, unit price and
 * total price, plus a button that withdraws it. init builds every widget once from the cargo's
 * prop, and paint re-positions them each frame relative to the panel, chaining later rows off
 * earlier ones. Presses and releases are paired. A release over the icon opens the item info
 * module, a release on a pressed button sends the withdrawal and closes the panel, and a press and
 * release both outside the panel close it.
 */
package HD.screen.exchange.screen;

import HD.data.prop.Prop;
import HD.screen.component.GlassButton;
import HD.screen.exchange.CargoMessageComponent;
import HD.screen.exchange.CargoPriceComponent;
import HD.screen.exchange.TitleComponent;
import HD.screen.exchange.data.ExchangeCargo;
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

/**
 * 下架货物界面
 */
public class OffShelflCargoScreen extends engineModule.Module{

	private ExchangeCargo cargo;
	private Prop prop;
	
	private ImageObject bg;
	private ItemBlock icon;
	private CString cargoName;
	private RgbObject nameBg;
	private TitleComponent tax;
	private CargoMessageComponent amount;
	private CargoPriceComponent singlePrice, totalPrice;
	private JButton btn;
	
	private long time;
	/**
	 * Set only by a press that misses every widget and the panel; the release must also land
	 * outside the panel for it to close.
	 */
	private boolean push;
	
	public OffShelflCargoScreen(ExchangeCargo cargo) {
		this.cargo = cargo;
		this.prop = cargo.getProp();
		
		btn = new CargoOffShelfBtn();
		
		init();
	}
	
	private void init(){
		bg = new ImageObject(new ViewFrame(
				ImageReader.getImage("rect14.png", ImageReader.UI), 
				320, 384).getImage());
		
		icon = new ItemBlock();
		CompItem comp = new CompItem(prop);
		comp.showName(false);
		comp.showLock(false);
		comp.showAmount(true);
		comp.showStar(false);
		icon.add(comp);
		
		cargoName = new CString(Config.FONT_BLOD_18, prop.getName());
		cargoName.setInsideColor(16777215);
		
		nameBg = new RgbObject(144, 24, 1287700672);
		nameBg.setStyle((byte)1);
		nameBg.setRoundValue(20, 20);
		
		amount = new CargoMessageComponent(ImageReader.getImage(
				"word_exchange_amount.png", ImageReader.WORD));
		amount.set(prop.getAmounts());
		
		singlePrice = new CargoPriceComponent(ImageReader.getImage(
				"word_exchange_singleprice.png", ImageReader.WORD),
				prop.getCurrencyType());
		singlePrice.set(prop.getBuyPrice());
		
		totalPrice = new CargoPriceComponent(ImageReader.getImage(
				"word_exchange_totalprice.png", ImageReader.WORD),
				prop.getCurrencyType());
		// Total is amount times unit price in the prop's currency type, so 5 items at 120 show
		// 600.
		totalPrice.set(prop.getAmounts() * prop.getBuyPrice());
		
		tax = new TitleComponent(ImageReader.getImage(
				"word_exchange_tax.png", ImageReader.WORD),
				272);
		// The tax is cast to int and followed by a percent sign, so a tax of 8 displays as 8%.
		NumberC number = new NumberC((int)cargo.getTax() + "%");
		tax.setContext(number);
		
		time = System.currentTimeMillis();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		
		// The panel is centered on the canvas each frame, and every other widget is placed from
		// its edges, so moving the panel moves the whole layout.
		bg.position(GameCanvas.width >> 1, 
				GameCanvas.height >> 1, 3);
		bg.paint(g);
		
		icon.position(bg.getLeft() + 48, 
				bg.getTop() + 48, 3);
		icon.paint(g);
		
		nameBg.position(bg.getLeft() + 188, 
				icon.getMiddleY(), 3);
		nameBg.paint(g);
		
		cargoName.position(nameBg.getMiddleX(), 
				nameBg.getMiddleY(), 3);
		cargoName.paint(g);
		
		tax.position(bg.getMiddleX(), 
				icon.getBottom() + 24, 17);
		tax.paint(g);
		
		// Amount sits a fixed 232 above the panel bottom; the two price rows then stack 12 below
		// the bottom of the row before them.
		amount.position(bg.getMiddleX(), 
				bg.getBottom() - 232, 17);
		amount.paint(g);
		
		singlePrice.position(bg.getMiddleX(), 
				amount.getBottom() + 12, 17);
		singlePrice.paint(g);
		
		totalPrice.position(bg.getMiddleX(), 
				singlePrice.getBottom() + 12, 17);
		totalPrice.paint(g);
		
		if(btn != null){
			btn.position(bg.getMiddleX(), 
					bg.getBottom() - 16, 33);
			btn.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Checks run in this order, and only the first hit takes the press.
		if(icon.collideWish(x, y)){
			icon.push(true);
		}else if(singlePrice.collideWish(x, y)){
			singlePrice.pointerPressed(x, y);
		}else if(amount.collideWish(x, y)){
			amount.pointerPressed(x, y);
		}else if(btn.collideWish(x, y)){
			btn.push(true);
		}else{
			if(!bg.collideWish(x, y)){
				push = true;
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// Both rows always get the release, so their pressed state resets even when the pointer
		// ends elsewhere.
		singlePrice.pointerReleased(x, y);
		amount.pointerReleased(x, y);
		
		if(icon.collideWish(x, y)){
			GameManage.loadModule(new ItemInfoScreenData(
					new AnyItemInfo(prop.getType(), prop.getId())));
		}else if(btn.ispush() && btn.collideWish(x, y)){
			btn.action();
		} 
		
		icon.push(false);
		btn.push(false);
		
		if(push){
			push = false;
			
			if(!bg.collideWish(x, y)){
				GameManage.remove(this);
			}
		}
	}
	
	/**
	 * 商品下架
	 */
	public void sendCargoOnShelf(ExchangeCargo cargo){
		// Locks the screen, then writes a byte 4 and the cargo's contract number and sends them as
		// message type 46; a failure while building or sending is only printed.
		Config.lockScreen();
		
		try{
			SendStream send = new SendStream();
			GameDataOutputStream gdos = send.getGdos();
			gdos.writeByte(4);
			gdos.writeInt(cargo.getContractNo());
			send.send((byte)46);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	private class CargoOffShelfBtn extends GlassButton{
		
		@Override
		public Image getWordImage() {
			return getImage("word_exchange_cargo_down.png", ImageReader.WORD);
		}
		
		@Override
		public void action() {
			// The panel is removed right after the request is sent, without waiting for any reply.
			sendCargoOnShelf(cargo);
			GameManage.remove(OffShelflCargoScreen.this);
		}
		
	}
}
