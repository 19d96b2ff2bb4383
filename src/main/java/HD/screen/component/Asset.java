/*
 * A status panel that draws the player's gem and gold totals, each beside its icon above a short
 * separator line, plus a live HH:MM:SS clock at the bottom. The totals are read from ASSETS on
 * every paint, and the constructor calls ASSETS.REFRESH before the first frame. Each icon has a
 * FlashEffect painted centred on it.
 */
package HD.screen.component;

import HD.effect.FlashEffect;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class Asset extends JObject {
	private ImageObject gem;
	private ImageObject gold;
	
	private FlashEffect gemFlash;
	private FlashEffect goldFlash;
	
	private NumberC gems;
	private NumberC golds;
	private NumberC time;
	
	private ImageObject lineLong;
	private ImageObject lineShort;
	
	public Asset() {
		gem = new ImageObject(getImage("icon_gem.png",ImageReader.ICON));
		gold = new ImageObject(getImage("icon_money.png",ImageReader.ICON));
		
		gemFlash = new FlashEffect();
		goldFlash = new FlashEffect();
		
		gems = new NumberC();
		golds = new NumberC();
		
		time = new NumberC();
		
		lineLong = new ImageObject(getImage("line5.png",ImageReader.UI));
		lineShort = new ImageObject(getImage("line6.png",ImageReader.UI));
		
		// Fixed height of 84: the short lines sit at one third and two thirds of it (28 and 56
		// px), and the long lines sit at the top and bottom.
		initialization(x, y, lineLong.getWidth(), 84, anchor);
		ASSETS.REFRESH();
	}
	
	public void paint( Graphics g ){
		lineLong.position(getMiddleX(), getTop(), HCENTER|TOP);
		lineLong.paint(g);
		lineShort.position(getMiddleX(), getTop()+getHeight()/3, HCENTER|TOP);
		lineShort.paint(g);
		
		gem.position(lineShort.getLeft(), lineShort.getTop(), HCENTER|BOTTOM);
		gem.paint(g);
		gemFlash.position(gem.getMiddleX(), gem.getMiddleY(), VCENTER|HCENTER);
		gemFlash.paint(g);
		// Integer.MIN_VALUE from ASSETS makes a red warning string replace the gem number. The
		// font is then reset to GameCanvas.font so that later text is not drawn in FONT_18.
		if(ASSETS.GET_GEM()==Integer.MIN_VALUE){
			g.setFont(Config.FONT_18);
			g.setColor(0xff0000);
			g.drawString("数据异常", 
						lineShort.getRight()-24, 
						lineShort.getTop()-2, 
						Graphics.RIGHT|Graphics.BOTTOM);
			g.setFont(GameCanvas.font);
		}else{
			gems.setNumber(String.valueOf(ASSETS.GET_GEM()), 
					lineShort.getRight()-24, 
					lineShort.getTop()-2, 
					Graphics.RIGHT|Graphics.BOTTOM);
			gems.paint(g);
		}
		
		// The same lineShort object is moved and drawn a second time for the gold row.
		lineShort.position(getMiddleX(), getTop()+getHeight()*2/3, HCENTER|TOP);
		lineShort.paint(g);
		gold.position(lineShort.getLeft(), lineShort.getTop(), HCENTER|BOTTOM);
		gold.paint(g);
		goldFlash.position(gold.getMiddleX(), gold.getMiddleY(), VCENTER|HCENTER);
		goldFlash.paint(g);
		golds.setNumber(String.valueOf(ASSETS.GET_GOLD()), 
				lineShort.getRight()-24, 
				lineShort.getTop()-2, 
				Graphics.RIGHT|Graphics.BOTTOM);
		golds.paint(g);
		
		lineLong.position(getMiddleX(), getBottom(), HCENTER|BOTTOM);
		lineLong.paint(g);
		time.setNumber(getTime());
		// The clock is right-aligned with the gold number and sits just above the bottom line.
		time.position(golds.getRight(), lineLong.getTop()-2, BOTTOM|RIGHT);
		time.paint(g);
	}
	
	/**
	 * paint also passes ASSETS.GET_GEM() to gems.setNumber on every frame.
	 */
	public void setGem( int gem ){
		gems.setNumber(String.valueOf(gem));
	}
	
	public void setGold( int gold ){
		golds.setNumber(String.valueOf(gold));
	}
	
	
	private String getTime(){
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int[] t = {c.get(c.HOUR_OF_DAY),c.get(c.MINUTE),c.get(c.SECOND)};
		String[] st = new String[3];
		// Each field is zero-padded to two digits, so 9:05:03 becomes "09:05:03".
		for ( int i = 0 ; i < 3 ; i ++ )
			if ( t[i] < 10 )st[i] = "0"+t[i];
			else st[i] = String.valueOf(t[i]);
		return st[0]+":"+st[1]+":"+st[2];
	}
}
