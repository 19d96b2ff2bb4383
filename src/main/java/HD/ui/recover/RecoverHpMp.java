/*
 * Draws one stat line of the restore panel. The top row holds a title with its maximum. The row
 * below holds the stat label, the current value, an arrow, the value after restoring, the restored
 * amount and the cost. Setters replace the text of each part, and paint recomputes every position
 * from the current text widths each frame before drawing.
 */
package HD.ui.recover;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RecoverHpMp extends JObject{
	
	private CString cstitle;
	private CString csmax;
	private CString cstitle2;
	private CString currentvalue;
	private ImageObject arrow;
	private Image linear;
	private CString receivevalue;
	private CString wordrecover;
	private CString recovervalue;
	private CString wordmoney;
	private CString csmoney;
	
	
	/**
	 * Values are narrowed to short; RecoverContext feeds them from readShort, so they fit that
	 * range.
	 */
	private short i_currentvalue;
	private short i_receivevalue;
	private short i_money;
	
	public RecoverHpMp(){
		cstitle = new CString(Config.FONT_24BLODIT,"");
		cstitle.setInsideColor(0xffffff);
		csmax = new CString(Config.FONT_24BLODIT,"(Max 0)");
		csmax.setInsideColor(0xffffff);
		cstitle2 = new CString(Config.FONT_24BLODIT,"0");
		cstitle2.setInsideColor(0xffffff);
		currentvalue = new CString(Config.FONT_24BLODIT,"0");
		currentvalue.setInsideColor(0xffffff);
		arrow = new ImageObject(getImage("arrow.png", ImageReader.UI));
		receivevalue = new CString(Config.FONT_24BLODIT,"0");
		receivevalue.setInsideColor(0xffffff);
		wordrecover = new CString(Config.FONT_24BLODIT,"恢复");
		wordrecover.setInsideColor(0xffffff);
		recovervalue = new CString(Config.FONT_24BLODIT,"0");
		recovervalue.setInsideColor(0xffffff);
		wordmoney = new CString(Config.FONT_24BLODIT,"费用");
		wordmoney.setInsideColor(0xffffff);
		csmoney = new CString(Config.FONT_24BLODIT,"0");
		csmoney.setInsideColor(0xffffff);
		linear = getImage("strip8.png", ImageReader.UI);
		
		// Fixed 560 by 70 box; the label columns at 250 and 400 pixels sit inside this width.
		initialization(x, y, 560, 70, anchor);
	}
	
	public void paint(Graphics g) {
		cstitle.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		csmax.position(cstitle.getRight()+10, cstitle.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		cstitle2.position(cstitle.getLeft()+30, getBottom(),Graphics.BOTTOM|Graphics.LEFT);
		// The bar image is drawn here, before any text is painted, so it lies behind the second
		// row, centered across the line.
		g.drawImage(linear, getMiddleX(), cstitle2.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		// The current value, arrow and received value chain left to right with 12-pixel gaps.
		currentvalue.position(cstitle2.getRight()+12, cstitle2.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		arrow.position(currentvalue.getRight()+12, cstitle2.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		receivevalue.position(arrow.getRight()+12, cstitle2.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		// The restore and cost labels use fixed offsets from the left edge, so they line up
		// between the HP and MP lines whatever the width of the values before them.
		wordrecover.position(getLeft()+250, cstitle2.getMiddleY() ,Graphics.LEFT|Graphics.VCENTER);
		recovervalue.position(wordrecover.getRight()+10, cstitle2.getMiddleY() ,Graphics.LEFT|Graphics.VCENTER); 
		wordmoney.position(getLeft()+400,cstitle2.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		csmoney.position(wordmoney.getRight()+10, cstitle2.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		
		cstitle.paint(g);
		csmax.paint(g);
		cstitle2.paint(g);
		currentvalue.paint(g);
		arrow.paint(g);
		receivevalue.paint(g);
		wordrecover.paint(g);
		recovervalue.paint(g);
		wordmoney.paint(g);
		csmoney.paint(g);
	}
	
	public void setTitle(String str){
		cstitle.setString(str);
	}
	
	public void setMax(int num){
		csmax.setString("(Max "+num+")");
	}
	
	public void setTitle2(String str){
		cstitle2.setString(str);
	}
	
	public void setCurrent(int num){
		i_currentvalue = (short)num;
		currentvalue.setString(""+num);
	}
	
	public void setReceive(int num){
		i_receivevalue = (short)num;
		receivevalue.setString(""+num);
	}
	
	/**
	 * Takes the restored amount, which RecoverContext computes as max minus current.
	 */
	public void setRecover(int num){
		recovervalue.setString(""+num);
	}
	
	public void setMoney(int num){
		i_money = (short)num;
		csmoney.setString(""+num);
	}
	
	/**
	 * 获取总共花费的金钱
	 */
	public int getMoney(){
		return i_money;
	}
}
