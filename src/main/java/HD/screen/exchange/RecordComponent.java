/*
 * Draws one row of the exchange trade history and handles taps on it. The constructor builds every
 * child element from the record once. Paint then places each element relative to the background,
 * centring the price box and the finish mark or button in the gaps left by the icon and the date.
 * A tap counts only when press and release land on the same element: the icon opens the item's
 * info screen, and the button passes the record to the listener set by setEvent.
 */
package HD.screen.exchange;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.component.GlassButton;
import HD.screen.exchange.data.ExchangeCargoRecord;
import HD.screen.exchange.inferface.ExchangeCargoRecordEventConnect;
import HD.screen.exchange.screen.ExchangeBaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class RecordComponent extends Component {

	private ExchangeCargoRecordEventConnect event;
	
	private ExchangeCargoRecord record;
	
	private ImageObject bg;
	
	private ItemBlock icon;
	
	private CString cargoName;
	
	private RgbObject priceBg;
	private JObject price;
	
	private NumberC date;
	
	private CString state;
	
	private JButton includeBtn;
	
	private ImageObject word_finish;
	
	public RecordComponent(Image _bg,ExchangeCargoRecord record){
		
		this.record = record;
		
		bg = new ImageObject(_bg);
		
		icon = new ItemBlock();
		// The item tile shows the stack amount but no name, lock or star; the name is drawn on its
		// own above the price box.
		CompItem item = new CompItem(this.record.getCargo().getProp());
		item.showName(false);
		item.showLock(false);
		item.showAmount(true);
		item.showStar(false);
		icon.add(item);
		
		cargoName = new CString(Config.FONT_BLOD_18,this.record.getCargo().getProp().getName());
		cargoName.setInsideColor(0xffffff);
		
		priceBg = new RgbObject(184,24,0x4cc0c0c0);
		priceBg.setStyle((byte) 1);
		priceBg.setRoundValue(20,20);
		
		// Total value is the larger of the unit buy and sell prices times the amount, e.g. buy 0,
		// sell 50 and amount 3 give 150.
		int _price = Math.max(this.record.getCargo().getProp().getBuyPrice(),record.getCargo().getProp().getSellPrice()) * this.record.getCargo().getProp().getAmounts();
		byte currency = ExchangeBaseScreen.getPropCurrency(this.record.getCargo().getProp().getCurrencyType());
		// Currency code 0 shows a gold price and 1 a gem price; any other code leaves price null,
		// and paint then skips it.
		switch (currency) {
		case 0:
			price = new GoldPrice(_price);
			break;
		case 1:
			price = new GemPrice(_price);
			break;
		}
		
		// The stored date is read as epoch milliseconds and formatted in the device's default time
		// zone.
		Date odate = new Date(this.record.getDate());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date_word = sdf.format(odate);
		date = new NumberC(date_word);
		
		state = new CString(Config.FONT_BLOD_18,getTypeString(this.record.getType()));
		state.setInsideColor(getTypeColor(this.record.getType()));
		
		includeBtn = new IncludeBtn();
		
		word_finish = new ImageObject(getImage("word_finish.png", ImageReader.WORD));
		
		// x, y and anchor are inherited fields; the row takes the size of the background image.
		initialization(x,y,bg.getWidth(),bg.getHeight(),anchor);
		
	}
	
	public ExchangeCargoRecord getData() {
		return record;
	}
	
	public void setEvent(ExchangeCargoRecordEventConnect event){
		this.event = event;
	}

	public void paint(Graphics g) {
		
		bg.position(getMiddleX(), getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
		bg.paint(g);
		
		icon.position(bg.getLeft()+24, bg.getMiddleY()-3, Graphics.VCENTER|Graphics.LEFT);
		icon.paint(g);
		
		// Date and state must be positioned before the price box, because the box's centre is
		// computed from the date's left edge.
		date.position(getRight()-160, getMiddleY()+6, Graphics.TOP|Graphics.RIGHT);
		date.paint(g);
		
		state.position(getRight()-160, getMiddleY()-6, Graphics.BOTTOM|Graphics.RIGHT);
		state.paint(g);
		
		// Midpoint between the icon's right edge and the date's left edge, e.g. 100 and 300 give
		// 200; although named as a left edge, it is used as the box's horizontal centre.
		int priceBg_left = icon.getRight() + (date.getLeft()-icon.getRight())/2;
		priceBg.position(priceBg_left, bg.getMiddleY(),Graphics.TOP|Graphics.HCENTER);
		priceBg.paint(g);
		
		cargoName.position(priceBg.getMiddleX(), priceBg.getTop()-6,Graphics.BOTTOM|Graphics.HCENTER);
		cargoName.paint(g);
		
		if(price != null){
			price.position(priceBg.getMiddleX(), priceBg.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			price.paint(g);
		}
		
		// Centres the finish mark or the button in the gap to the right of the date, e.g. date
		// right 400 and background right 500 give 450.
		int btn_left = date.getRight() + (bg.getRight()-date.getRight())/2;
		if(record.isFinish()){
			word_finish.position(btn_left, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			word_finish.paint(g);
		}else{
			includeBtn.position(btn_left, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			includeBtn.paint(g);
		}
		
	}

	public void pointerPressed(int x, int y) {
		
		// Only one element is pressed per touch, and the icon is checked first.
		if(icon.collideWish(x, y)){
			
			icon.push(true);
			
		}else if(includeBtn.collideWish(x, y)){
			
			includeBtn.push(true);
			
		}
		
	}

	public void pointerReleased(int x, int y) {
		
		// Acts only when the same element was pressed and the release is still inside it.
		if(icon.ispush() && icon.collideWish(x, y)){
			
			Prop prop = record.getCargo().getProp();
			GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(prop.getType(),prop.getId(),prop.getValue())));
			
		}else if(includeBtn.ispush() && includeBtn.collideWish(x, y)){
			
			includeBtn.action();
			
		}
		
		// Both press states are cleared on every release, so dragging off an element cancels the
		// tap.
		icon.push(false);
		includeBtn.push(false);
		
	}
	
	/**
	 * Types 0 and 2 are shown in blue and type 1 in yellow; any other type gets 0, which is black.
	 */
	private int getTypeColor(int type){
		
		int color = 0;
		
		switch(type){
		case 0:
		case 2:
			color = 0x0000ff;
			break;
		case 1:
			color = 0xffff00;
			break;
		}
		
		return color;
		
	}
	
	/**
	 * Types 0 and 2 share one label and type 1 gets the other; any other type yields an empty
	 * string.
	 */
	private String getTypeString(int type){
		
		String state = "";
		
		switch(type){
		case 0:
		case 2:
			state = "出售";
			break;
		case 1:
			state = "购买";
			break;
		}
		
		return state;
		
	}
	
	/**
	 * Inner button that reads the enclosing row's event and record fields.
	 */
	private class IncludeBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_include.png", ImageReader.WORD);
		}

		public void action(){
			
			// With no listener set, a tap on the button does nothing.
			if(event != null){
				event.action(record);
			}
			
		}
		
	}

}
