/*
 * Stacks RectButtons in a vertical column, paints them in insertion order and routes pointer
 * presses and releases to the button under the pointer. addFunction sizes the list from its first
 * button and places each later button directly below the previous one. On release over a pushed
 * button, the optional EventConnect listener fires before the button's own action.
 */
package HD.ui.object.functionlist;

import HD.connect.EventConnect;
import HD.ui.object.button.menubtn.RectButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class FunctionList extends JObject{
	private Vector v;
	private EventConnect ec;
	
	public FunctionList(int x, int y, int anchor){
		initialization(x, y, w, h, anchor);
		v = new Vector();
	}
	
	public void addEventListener(EventConnect ec){
		this.ec = ec;
	}
	
	public void paint(Graphics g){
		int size = v.size();
		for(int i=0;i<size;i++){
			((RectButton)v.elementAt(i)).paint(g);
		}
	}
	
	/**
	 * For the first button, the list takes that button's width and height. For each later button,
	 * only the height grows: with two 20 px buttons, h becomes 20 and then 40, and the second
	 * button's top equals the first button's bottom.
	 */
	public void addFunction(RectButton function){
		if(v.isEmpty()){
			initialization(getLeft(), getTop(), function.getWidth(), function.getHeight(), Graphics.TOP|Graphics.LEFT);
			function.setAnchor(Graphics.HCENTER|Graphics.TOP);
			function.setMiddleX(getMiddleX());
			function.setTop(getTop());
		}else{
			RectButton button = (RectButton)v.lastElement();
			function.setAnchor(Graphics.HCENTER|Graphics.TOP);
			function.setMiddleX(button.getMiddleX());
			function.setTop(button.getBottom());
			h += function.getHeight();
		}
		v.addElement(function);
	}

	public void pointerPressed(int x, int y) {
		// Presses outside the list bounds are ignored, and only the first button hit gets pushed.
		if(collideWish(x, y)){
			int size = v.size();
			for(int i=0;i<size;i++){
				RectButton button = (RectButton)v.elementAt(i);
				if(button.collideWish(x, y)){
					button.push(true);
					break;
				}
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// Buttons scanned before the match are set to unpushed, and scanning stops at the match,
		// so buttons after it keep their push state.
		int size = v.size();
		for(int i=0;i<size;i++){
			RectButton button = (RectButton)v.elementAt(i);
			if(button.ispush()&&button.collideWish(x, y)){
				if(ec!=null){
					// The listener runs before button.action(), so it sees the state as it was
					// before the button acts.
					ec.action();
				}
				button.action();
				break;
			}else{
				button.push(false);
			}
		}
	}
}
