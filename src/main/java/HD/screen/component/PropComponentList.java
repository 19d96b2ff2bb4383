/*
 * Abstract scrolling list of prop components that draws a scrollbar beside the items and turns a
 * tap on one item into a call to action. A press marks the item under the pointer as selected and
 * pushed, a drag far enough cancels that selection, and a release on the same still-pushed item
 * plays a sound and calls action; subclasses supply action.
 */
package HD.screen.component;

import HD.connect.PropShellConnect;

import JObject.ComponentList;

import javax.microedition.lcdui.Graphics;

import other.JSlipC;

import ui.OutMedia;

/**
 * 道具栏表
 */
public abstract class PropComponentList extends ComponentList {
	/**
	 * Field initialisers run after the super constructor, so getHeight already holds the list
	 * height here.
	 */
	private JSlipC slip=new JSlipC(getHeight()-24);
	private PropShellConnect selected;//被选中的组件
	/**
	 * 用来表示道具列表的控件
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param anchor
	 */
	public PropComponentList(int x, int y, int width, int height, int anchor) {
		super(x, y, width, height, anchor);
	}
	public PropComponentList(int width, int height) {
		super(width, height);
	}
	/**
	 * 绘制控件
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// The scrollbar is skipped for an empty list, since its position uses firstElement().
		if(!isEmpty()){
			slip.position(getRight(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			slip.updataradio(getTop(), this.firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
			slip.paint(g);
		}
	}
	/**
	 * 得到被选中的组件
	 * @return
	 */
	public PropShellConnect getSelected(){
		return selected;
	}
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		// An item is selected only when the base class reports isDragged() after handling the
		// press.
		if(isDragged()){
			selected=(PropShellConnect)getObject(x, y);
			if(selected!=null)
				selected.push(true);
		}
	}
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		// action fires only if the release lands on the selected item; in every case the pushed
		// state is cleared.
		if(selected!=null){
			if(selected.ispush()){
				if(selected.collideWish(x, y)){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					selected.push(false);
					action(selected);
					selected=null;
				}
			}
			if(selected!=null)
				selected.push(false);
		}
	}
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		// Dragging past overDraggedHeight drops the selection, so a scroll gesture never triggers
		// action.
		if(overDraggedHeight(y))
			if(selected!=null){
				selected.push(false);
				selected=null;
			}
		if(isDragged())
			slip.startTime();
	}
	//点击事件
	protected abstract void action(PropShellConnect connect);
}
