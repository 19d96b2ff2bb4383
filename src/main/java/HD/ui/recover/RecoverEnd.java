/*
 * Shows the settlement row of the restore panel: a word image, a money icon and the total cost.
 * setMoney updates the cost as both text and a stored number.
 */
package HD.ui.recover;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class RecoverEnd extends JObject{
	private ImageObject imgword;
	private ImageObject iconmoney;
	private CString csmoney;
	private int money;

	public RecoverEnd(){
		imgword = new ImageObject(getImage("word_settlement.png", ImageReader.WORD));
		iconmoney = new ImageObject(getImage("icon_money.png", ImageReader.ICON));
		csmoney = new CString(Config.FONT_24BLODIT,"0");
		csmoney.setInsideColor(0xffffff);
		initialization(x, y, 200, 50, anchor);
	}
	
	public void paint(Graphics g) {
		imgword.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		// The icon sits 50 pixels right of the word image and the amount 6 pixels after the icon,
		// all centered on the row middle.
		iconmoney.position(imgword.getRight()+50, getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		csmoney.position(iconmoney.getRight()+6, getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		imgword.paint(g);
		iconmoney.paint(g);
		csmoney.paint(g);
	}
	
	/**
	 * 设置金币数量
	 */
	public void setMoney(int num){
		money = num;
		csmoney.setString(""+num);
	}
	
	/**
	 * 获取总共的花费
	 */
	public int getMoney(){
		return money;
	}
}
