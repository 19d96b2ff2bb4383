/*
 * Pages through a list of Page objects by horizontal drag, keeping the current page and its two
 * neighbours in activity, last and next. A press records its start point and pushes the component
 * under it, and a drag slides the active page. A release flips to a neighbour when the page centre
 * has moved past a third of the layout width; otherwise it becomes a tap reported to a
 * LayoutEventConnect. paint draws the active page with neighbours 16 pixels to either side,
 * clipped to the layout, plus a row of dots for the page index.
 */
package HD.layout;

import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.Point;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
* 页布局
*/
public class Layout extends JObject{
	/**页空间*/
	protected Vector v;
	
	/**活动中的页*/
	protected Page activity;
	
	/**前一个页*/
	protected Page last;
	
	/**后一个页*/
	protected Page next;
	
	/**首次布局时*/
	protected boolean once;
	
	/**按下*/
	protected boolean push;
	
	/**按下时的开始点*/
	protected int startX, startY;
	
	/**当前按下位置点*/
	protected int px;
	
	/**页指示区*/
	protected PagePointArea pagePoint;
	
	/**物品选择器*/
	protected Component selected;
	
	/**事件响应*/
	private LayoutEventConnect event;
	
	public Layout(int width, int height){
		this(0, 0, width, height, Graphics.TOP|Graphics.LEFT);
	}
	
	public Layout(int x, int y, int width, int height, int anchor){
		initialization(x, y, width, height, anchor);
		
		v = new Vector();
		// The dot indicator spans the full layout width.
		pagePoint = new PagePointArea(width);
	}
	
	/**
	 * 获取当前行动页
	 */
	public Page getActicePage(){
		return activity;
	}
	
	/**
	 * 设置事件响应
	 */
	public void setEvent(LayoutEventConnect event){
		this.event = event;
	}
	
	/**
	 * 添加页
	 */
	public void addPage(Page p){
		// A dot is added for every page. Only the first page becomes active, with dot 0 lit, and
		// the second becomes next. Later pages are reached by walking v in pageDown.
		pagePoint.add();
		
		if(v.isEmpty()){
			activity = p;
			pagePoint.setIndex(0);
		}else if(next==null)
			next = p;
			
		v.addElement(p);
	}
	
	/**
	 * 移除页
	 */
	public void removePage(int index){
		// An index past the end is ignored; a negative one reaches Vector.elementAt, which throws.
		if(index > v.size()-1)
			return;
		
		Page p = (Page)v.elementAt(index);
		
		// Removing the active page promotes next, or else last; when last is promoted its link is
		// not rebuilt here.
		if(p==activity){
			activity = null;
			
			if(next!=null){
				activity = next;
				// indexOf runs while p is still in v. With pages A,B,C and A active, removing A
				// makes B active and C next.
				next = next!=v.lastElement() ? (Page)v.elementAt(v.indexOf(next)+1) : null;
			}else if(last!=null)
				activity = last;
		}else if(p==last)
			last = p!=v.firstElement() ? (Page)v.elementAt(v.indexOf(p)-1) : null;
		else if(p==next){
			// A removed next is replaced by the page after it, or by null at the end of the list.
			next = null;
			
			if(p!=v.lastElement())
				next = (Page)v.elementAt(v.indexOf(p)+1);
		}
		
		// Removal comes last because the neighbour lookups above rely on p's position in v.
		v.removeElement(p);
	}
	
	/**
	 * 获取当前页集合
	 */
	public Vector getPages(){
		return v;
	}
	
	public void paint(Graphics g){
		if(activity!=null){
			/*设置画线*/
			g.setClip(getLeft(), getTop(), getWidth(), getHeight());
			
			/*首次布局*/
			if(!once){
				// The first paint centres the active page; after that its position comes from
				// updata and dragging.
				once = true;
				activity.position(getMiddleX(), getMiddleY(), g.VCENTER|g.HCENTER);
			}
			// While no press is in progress, the active page is moved horizontally to the result
			// of Tool.wave on the layout centre and its own centre, staying vertically centred.
			updata();
			
			/*画活动中页*/
			activity.paint(g);
			
			/*画前一个页*/
			if(last!=null){
				// Neighbours are placed from the active page's current edges every frame, so they
				// slide along while it is dragged.
				last.position(activity.getLeft()-16, activity.getTop(), g.TOP|g.RIGHT);
				last.paint(g);
			}
			
			/*画后一个页*/
			if(next!=null){
				next.position(activity.getRight()+16, activity.getTop(), g.TOP|g.LEFT);
				next.paint(g);
			}
			
			/*重置画线*/
			Config.resetClip(g);
		}
		
		/*画页指定点*/
		if(pagePoint!=null){
			// The indicator is drawn after the clip reset, 8 pixels above the bottom edge, even
			// when there is no active page.
			pagePoint.position(getMiddleX(), getBottom()-8, g.TOP|g.HCENTER);
			pagePoint.paint(g);
		}
	}
	
	/**
	 * 实时更新
	 */
	public void updata(){
		/*当没有按下时*/
		if(!push)
			if(activity!=null)
				activity.position(Tool.wave(getMiddleX(), activity.getMiddleX(), 2), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	}
	
	/**
	 * 向上一页
	 */
	public void pageUp(){
		if(activity==null)
			return;
		
		if(last!=null){
			// With pages A,B,C and B active, A becomes active and B becomes next; last turns null
			// because A is first.
			next = activity;
			activity = last;
			// The dot index is taken from the old last before last moves back.
			pagePoint.setIndex(v.indexOf(last));
			
			if(last!=v.firstElement())
				last = (Page)v.elementAt(v.indexOf(last)-1);
			else
				last = null;
		}
	}
	
	/**
	 * 向下一页
	 */
	public void pageDown(){
		if(activity==null)
			return;
		
		if(next!=null){
			// Mirror of pageUp: with A,B,C and A active, B becomes active, A becomes last and C
			// becomes next.
			last = activity;
			activity = next;
			pagePoint.setIndex(v.indexOf(next));
			
			if(next!=v.lastElement())
				next = (Page)v.elementAt(v.indexOf(next)+1);
			else
				next = null;
		}
	}
	
	public void pointerPressed(int x, int y){
		// px tracks the previous x so each drag step moves the page by the difference. startX and
		// startY stay fixed for the 8-pixel tap tolerance.
		px = x;
		startX = x;
		startY = y;
		push = true;
		// Here the component is only marked pushed; event decides on release whether it counts as
		// a tap.
		Component p = getActElement(x, y);
		
		if(p!=null)
			p.push(true);
	}
	
	public void pointerReleased(int x, int y){
		if(push&&activity!=null){
			push = false;
			
			// With width 300 and centre 150, a release with the page centre below 50 moves to the
			// next page and one above 250 to the previous. With a single page, every release is a
			// tap.
			if(v.size()>1&&activity.getMiddleX()<getMiddleX()-getWidth()/3)
				pageDown();
			else if(v.size()>1&&activity.getMiddleX()>getMiddleX()+getWidth()/3)
				pageUp();
			else{
				event(x, y);
			}
		}
	}
	
	public void pointerDragged(int x, int y){
		/*拖动*/
		if(v.size()>1&&push&&activity!=null){
			// Only x changes, by the step since the last drag event; with one page the page does
			// not move.
			activity.position(activity.getLeft()+(x-px), activity.getTop(), Graphics.TOP|Graphics.LEFT);
			px = x;
		}
		
		/*还原*/
		if(selected!=null&&(Math.abs(startX-x)>8||Math.abs(startY-y)>8)){
			// The lit selection is cancelled once the finger has moved more than 8 pixels on
			// either axis from the press point.
			selected.push(false);
			selected.light(false);
		}
	}
	
	/**
	 * A component counts as tapped only if it is still pushed, meaning the press began on it.
	 */
	protected void event(int x, int y){
		Component p = getActElement(x, y);
		
		if(p!=null){
			if(p.ispush()){
				// A lit component was the previous tap's target, so this tap is reported as
				// twiceTouch. Otherwise onceTouch fires and the component is lit, unlighting any
				// other selection. Listeners run only when horizontal travel is under 8 pixels,
				// but lighting and selection change either way.
				if(p.islight()){
					if(event!=null&&Math.abs(x-startX)<8)
						event.twiceTouch(p);
				}else{
					if(event!=null&&Math.abs(x-startX)<8)
						event.onceTouch(p);
					p.light(true);
					if(selected!=null&&selected!=p)
						selected.light(false);
				}
				
				selected = p;
			}
			// push is cleared on every path so the next press starts fresh.
			p.push(false);
		}else if(selected!=null){
			// A release over empty space drops the current selection.
			selected.push(false);
			selected.light(false);
			selected = null;
		}
	}
	
	/**
	 * 设置页指定点延时
	 */
	public void setPointDelay(int delay){
		pagePoint.setDelay(delay);
	}
	
	/**
	 * 通过坐标获点区域中的组件
	 */
	public Component getActElement(int x, int y){
		if(activity==null)
			return null;

		// Hit testing covers the active page only; neighbouring pages never receive taps.
		return activity.getActElement(x, y);
	}
	
	/**
	 * 获取当前被选中的
	 */
	public Component getSelected(){
		return selected;
	}
	
	/**
	 * 重置选择
	 */
	public void resetSelect(){
		// Requires an active page. Page.resetSelect clears push flags only, so the light state of
		// components is left as it was.
		activity.resetSelect();
		selected = null;
	}
	
	public void reset(){
		// The indicator is emptied first because addPage below adds one dot back.
		pagePoint.reset();
		last = activity = next = null;
		if(!v.isEmpty()){
			// For a plain Page, removeAllItems drops its components; PropPage and FusionPage
			// override it to empty their slots instead.
			for(int i=0;i<v.size();i++)
				((Page)v.elementAt(i)).removeAllItems();
			activity = (Page)v.firstElement();
			// Emptying v before re-adding makes addPage treat the first page as the only one. It
			// becomes active with dot 0, and every other page is dropped from the layout.
			v.removeAllElements();
			addPage(activity);
		}
		selected = null;
		once = false;
	}
	
	public void released(){
		for(int i=0;i<v.size();i++)
			((Page)v.elementAt(i)).clear();
		v.removeAllElements();
		if(last!=null)
			last.clear();
		if(activity!=null)
			activity.clear();
		if(next!=null)
			next.clear();
		pagePoint.clear();
		// After this the indicator is null: paint skips it, but addPage, reset and setPointDelay
		// would dereference it.
		pagePoint = null;
		if(selected!=null)
			selected.clear();
	}
	
	/**
	 * 页指定点区域
	 */
	protected class PagePointArea extends JObject{
		/**点移动复制时的延迟*/
		private int DELAY = 32;
		
		/**页指定点*/
		private Vector point;
		
		public PagePointArea(int x, int y, int width, int anchor){
			// The indicator area is 24 pixels tall.
			initialization(x, y, width, 24, anchor);
			point = new Vector();
		}

		public PagePointArea(int width){
			this(0, 0, width, Graphics.TOP|Graphics.LEFT);
		}
		
		/**
		 * 设置延时
		 */
		public void setDelay(int delay){
			DELAY = delay;
		}
		
		/**
		 * 添加一个页指定点
		 */
		public void add(){
			point.addElement(new Point());
		}
		
		/**
		 * 设置指定点
		 */
		public void setIndex(int index){
			// An index at or past the dot count changes nothing. Otherwise every dot is released
			// and the one at index, if any, is pushed.
			if(index < point.size()){
				Point p;
				for(int i=0;i<point.size();i++){
					p = (Point)point.elementAt(i);
					p.push(false);
					
					if(i==index)
						p.push(true);
				}
			}
		}
		
		public void paint(Graphics g){
			int len = point.size();
			Point p;
			// Dots are spaced DELAY apart and centred on the area; 3 dots with DELAY 32 sit at
			// -32, 0 and +32 from the middle.
			for(int i=0;i<len;i++){
				/*获取指定的点*/
				p = (Point)point.elementAt(i);
				
				/*放置其位置*/
				p.position(getMiddleX()-(((len*DELAY)>>1))+(DELAY>>1)+DELAY*i, getMiddleY(), g.VCENTER|g.HCENTER);
				p.paint(g);
			}
		}

		/**
		 * 重置
		 */
		public void reset(){
			point.removeAllElements();
		}
		
		public void released(){
			point.removeAllElements();
		}
	}
}
