/*
 * Shows one redemption cargo entry as a fixed-size row: an item icon on a background block, then
 * name, time and price columns. The constructor only loads the static title images and sets the
 * row bounds, and create() must run before paint(), because paint() draws the name, date and price
 * without null checks. In paint() the invisible Rect is positioned first, and every other element
 * is placed relative to it or to the background block, so the whole row moves as one.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.fitting.GoldPrice;
import HD.ui.pack.CompItem;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class RedemptionInfoFrame extends Component{

	/**
	 * Column title images and the icon background, which are loaded once in the constructor and
	 * reused for every cargo passed to create().
	 */
	private ImageObject bg, titleName, titleTimeLeft, titleCargoPrice;
	private JObject rect;
	private CompItem ci;
	private GoldPrice price;
	private CString name, date;
	private Cargo cargo;
	
	public RedemptionInfoFrame() {
		bg = new ImageObject(getImage("block.png", ImageReader.UI));
		titleName = new ImageObject(getImage("word_name.png", ImageReader.WORD));
		titleTimeLeft = new ImageObject(getImage("word_lostdate.png", ImageReader.WORD));
		titleCargoPrice = new ImageObject(getImage("word_redemptionprice.png", ImageReader.WORD));
		// The row is 664 pixels wide and as tall as the background block, and this Rect supplies
		// the bounds for the component's own initialization.
		rect = new Rect(664, bg.getHeight());
		initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
	}
	
	public void create(Cargo data) {
		cargo = data;
		ci = new CompItem(data.getProp());
		// Longer names switch to the smaller font: a length of 12 uses FONT_22, and a length of 13
		// or more uses FONT_18.
		if (Tool.getLength(data.getName()) < 13) name = new CString(Config.FONT_22, data.getName());
		else name = new CString(Config.FONT_18, data.getName());
		name.setInsideColor(ItemData.getLevelColorInt(data.getType(), data.getGrade()));
		// The cargo's time value is shown as an absolute timestamp through getDate, not as a
		// countdown.
		date = new CString(Config.FONT_22, getDate(data.getTimeleft()));
		date.setInsideColor(0xffffff);
		price = new GoldPrice(data.getPrice());
		price.changeSide();
	}
	
	/** 將時間轉為 yyyy-MM-dd HH:mm 格式 */
	private String getDate(long t) {
		// The timestamp is read in the default time zone, and Calendar months are zero-based, so
		// one is added before formatting.
		Calendar calendar = Calendar.getInstance();
	    calendar.setTime(new Date(t));
	    int[] datas = new int[6];
	    String[] temps = new String[6];
	    
	    datas[0] = calendar.get(Calendar.YEAR);
	    datas[1] = calendar.get(Calendar.MONTH) + 1;
	    datas[2] = calendar.get(Calendar.DAY_OF_MONTH);
	    datas[3] = calendar.get(Calendar.HOUR_OF_DAY);
	    datas[4] = calendar.get(Calendar.MINUTE);
	    for (int i = 0; i < 6; i++) {
	    	// Single-digit values get a leading zero, so a month of 3 becomes "03" and a minute of
	    	// 5 becomes "05".
	    	if (datas[i] < 10)
	            temps[i] = "0" + datas[i];
	        else
	            temps[i] = String.valueOf(datas[i]);
	    }
	    return temps[0] + "-" + temps[1] + "-" + temps[2] + " " + temps[3] + ":" + temps[4];
	}
	
	@Override
	public void paint(Graphics g) {
		// While the row is pressed, it is drawn one pixel right and down to give a press feedback.
		if(ispush()){
			rect.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER|Graphics.HCENTER);
		}else{
			rect.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		}
		
		// The icon block is centred 40 pixels in from the row's left edge, and the item icon is
		// then centred on it.
		bg.position(rect.getLeft()+40, rect.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		bg.paint(g);
		
		if (ci != null) {
			ci.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			ci.paint(g);
		}
		
		// The titles sit with their bottoms on the row's middle line, and the data values below
		// have their bottoms 8 pixels above the row's bottom, which gives two lines.
		titleName.position(bg.getRight() + 16, rect.getMiddleY(), Graphics.LEFT|Graphics.BOTTOM);
		titleName.paint(g);
		
		titleTimeLeft.position(bg.getRight() + 208, rect.getMiddleY(), Graphics.LEFT|Graphics.BOTTOM);
		titleTimeLeft.paint(g);
		
		titleCargoPrice.position(bg.getRight() + 464, rect.getMiddleY(), Graphics.LEFT|Graphics.BOTTOM);
		titleCargoPrice.paint(g);
		
		//data
		date.position(titleTimeLeft.getLeft() + 192, rect.getBottom()-8, Graphics.RIGHT|Graphics.BOTTOM);
		date.paint(g);
		
		price.position(rect.getRight(), rect.getBottom()-8, Graphics.RIGHT|Graphics.BOTTOM);
		price.paint(g);
		
		name.position(titleName.getMiddleX()+4, rect.getBottom()-8, Graphics.LEFT|Graphics.BOTTOM);
		name.paint(g);

	}
	
	public Cargo getCargo() {
		return cargo;
	}
	
	/**
	 * An invisible object that is used only for its position and size and paints nothing.
	 */
	private class Rect extends JObject{
		public Rect(int w, int h){
			initialization(x, y, w, h, anchor);
		}
		@Override
		public void paint(Graphics g){
		}
	}
	
}
