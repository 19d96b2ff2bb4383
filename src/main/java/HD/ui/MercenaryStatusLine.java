/*
 * Lays out two status components as one 268 by 34 row, the first flush left and the second flush
 * right, both centred vertically, and clears both when the row is released.
 */
package HD.ui;

import HD.screen.figure.StatusComponent;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 佣兵的属性表中的一行
 */
public class MercenaryStatusLine extends JObject{
	private StatusComponent left;
	private StatusComponent right;

	public MercenaryStatusLine(StatusComponent left, StatusComponent right){
		this.left = left;
		this.right = right;
		initialization(x,y,268,34,anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// Anchor 6 is LEFT|VCENTER, and the 10 used below is RIGHT|VCENTER.
		left.position(getLeft(), getMiddleY(), 6);
		left.paint(g);
		right.position(getRight(), getMiddleY(), 10);
		right.paint(g);
	}
	
	@Override
	protected void released() {
		if(this.left!=null){
			this.left.clear();
		}
		
		if(this.right!=null){
			this.right.clear();
		}
	}
}
