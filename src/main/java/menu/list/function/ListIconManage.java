/*
 * Base for a list entry that pairs an icon and a word image with a pressable NpcFunctionBKIcon
 * frame. A hit needs both a press recorded on the frame and a release inside it. Any other release
 * clears the pressed state, so a drag-off cancels the tap.
 */
package menu.list.function;

import JObject.JObject;

import javax.microedition.lcdui.Image;

/**
 * 连接的icon和word
 *
 */
public abstract class ListIconManage extends JObject{
	protected Image img_word;
	protected Image imgicon;
	protected NpcFunctionBKIcon bk;
	public ListIconManage (int x,int y,int anchor){
		bk=new NpcFunctionBKIcon(x,y,anchor);
		initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
	}
	public boolean collide(int x,int y) {
		if (bk.collideWish(x,y))
			return true;
		return false;
	}
	public boolean collideselect(int x,int y){
		if(bk.ispush()&&bk.collideWish(x,y)){
			action();
			return true;
		}
		// A miss resets the pressed state, so a later release over the frame cannot fire action.
		bk.push(false);
		return false;
	}
	public void pointerReleased(int x, int y) {
		if(bk.ispush()&&bk.collideWish(x,y))
			action();
		else 
			bk.push(false);
	}	
	public void push(boolean push){
		bk.push(push);
	}
	public boolean ispush() {
		return bk.ispush();
	}
	public abstract void action();
	public abstract void released();
}
