/*
 * Grid container that places up to row*col components in row-major order. Cells are spaced by
 * fixed pixel steps, and the grid is centred inside the page bounds. Layout hit-tests the active
 * page through getActElement and clears presses through resetSelect. PropPage and FusionPage fill
 * every cell with a slot block when they are built.
 */
package HD.layout;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
* 页
*/
public class Page extends JObject{
	/**行*/
	protected int row;
	
	/**列*/
	protected int col;
	
	/**宽延迟*/
	protected int WIDTH_DELAY;
	
	/**高延迟*/
	protected int HEIGHT_DELAY;
	
	/**页中的单位*/
	protected Vector c;
	
	/**开始X点*/
	protected int startX;
	
	/**开始Y点*/
	protected int startY;
	
	public Page(int width, int height, int col, int row, int wDelay, int hDelay){
		initialization(x, y, width, height, anchor);
		
		this.row = row;
		this.col = col;
		// WIDTH_DELAY, the horizontal step used in paint, comes from hDelay, and HEIGHT_DELAY
		// comes from wDelay.
		WIDTH_DELAY = hDelay;
		HEIGHT_DELAY = wDelay;
		
		c = new Vector();
		// The offset halves the width left after whole cells: width 300 with step 82 fits 3 cells
		// (246), leaving 54, so startX is 27. A zero step throws ArithmeticException.
		startX = (getWidth()-(getWidth()/WIDTH_DELAY)*WIDTH_DELAY)>>1;
		startY = (getHeight()-(getHeight()/HEIGHT_DELAY)*HEIGHT_DELAY)>>1;
	}
	
	/**
	 * 添加组件
	 */
	public void addElement(Component e){
		// Additions beyond row*col are ignored.
		if(c.size()<row*col)
			c.addElement(e);
	}
	
	/**
	 * 移除组件
	 */
	public void removeElement(Component e){
		c.removeElement(e);
	}
	
	/**
	 * 移除所有的组件
	 */
	public void removeAllElements(){
		// Unlike removeAllItems, this clears each component before emptying the list.
		Component comp;
		for(int i=0;i<c.size();i++){
			comp = (Component)c.elementAt(i);
			
			if(comp!=null)
				comp.clear();
		}
		
		c.removeAllElements();
	}
	
	/**
	 * 获取集合
	 */
	public Vector getVector(){
		return c;
	}
	
	public void paint(Graphics g){
		Component comp;
		int len = c.size();
		for(int i=0;i<len;i++){
			comp = (Component)c.elementAt(i);
			// Cell i sits at column i%col and row i/col, half a step into its cell; with col 4,
			// element 5 is at column 1, row 1.
			comp.position(getLeft()+startX+(WIDTH_DELAY>>1)+(i%col)*WIDTH_DELAY, getTop()+startY+(HEIGHT_DELAY>>1)+(i/col)*HEIGHT_DELAY, g.VCENTER|g.HCENTER);
			comp.paint(g);
		}
	}
	
	/**
	 * 通过坐标获点区域中的组件
	 */
	public Component getActElement(int x, int y){
		int len = c.size();
		// Returns the first component whose collideWish accepts the point, or null.
		for(int i=0;i<len;i++)
			if(((Component)c.elementAt(i)).collideWish(x, y))
				return (Component)c.elementAt(i);
		
		return null;
	}
	
	/**
	 * 重置选择
	 */
	public void resetSelect(){
		Component comp;
		int len = c.size();
		for(int i=0;i<len;i++){
			comp = (Component)c.elementAt(i);
			comp.push(false);
		}
	}
	
	/**
	 * 集合是否填满
	 */
	public boolean isfull(){
		// Counts components, not filled slots, so a slot page counts as full as soon as it is
		// built.
		return c.size()==row*col;
	}
	
	public void released(){
		if(c!=null){
			for(int i=0;i<c.size();i++){
				Component comp = (Component)c.elementAt(i);
				if(comp!=null)
					comp.clear();
			}
			c.removeAllElements();
		}
	}
	
	public void removeAllItems(){
		// Drops components without clearing them; the slot subclasses override this.
		if(c!=null)
			c.removeAllElements();
	}
}
