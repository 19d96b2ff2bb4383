/*
 * Layout whose pages are PropPage. Each Prop goes to the first page not flagged full, and removal
 * by code runs across every page.
 */
package HD.layout;

import HD.data.prop.Prop;

/**
* 道具布局
*/
public class PropLayout extends Layout{
	public PropLayout(int width, int height){
		super(width, height);
	}
	
	public PropLayout(int x, int y, int width, int height, int anchor){
		super(x, y, width, height, anchor);
	}
	
	/**
	 * 添加页
	 */
	public void addPage(PropPage page){
		super.addPage(page);
	}

	
	/**
	 * 添加道具
	 */
	public void addProp(Prop p){
		int size = v.size();
		PropPage pp;
		for(int i=0;i<size;i++)
			if(!(pp=(PropPage)v.elementAt(i)).propFull()){
				pp.addProp(p);
				break;
			}
	}
	
	/**
	 * 移除道具
	 */
	public void removeProp(Prop p){
		int size = v.size();
		// Each page removes at most one matching prop, so up to one prop per page can go.
		for(int i=0;i<size;i++)
			((PropPage)v.elementAt(i)).removeProp(p);
	}
	
	/**
	 * Same steps as Layout.reset, except that the selected component is kept.
	 */
	public void reset(){
		pagePoint.reset();
		last = activity = next = null;
		if(!v.isEmpty()){
			for(int i=0;i<v.size();i++)
				((Page)v.elementAt(i)).removeAllItems();
			activity = (Page)v.firstElement();
			v.removeAllElements();
			addPage(activity);
		}

		once = false;
	}
}
