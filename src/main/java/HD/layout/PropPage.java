/*
 * Page of ItemBlock slots holding props, with every block created empty on construction. addProp
 * wraps a Prop in a CompItem and puts it in the first empty block. removeProp empties the first
 * block whose prop code matches, and full caches whether any block is still free.
 */
package HD.layout;

import HD.data.prop.Prop;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

/**
* 道具页
*/
public class PropPage extends Page{
	/**是否已经满了*/
	private boolean full;
	
	public PropPage(int width, int height, int col, int row) {
		// The default spacing of 78 and 82 goes to Page as its wDelay and hDelay.
		super(width, height, col, row, 78, 82);
		
		for(int i=0;i<col*row;i++)
			addElement(new ItemBlock());
	}
	
	public PropPage(int width, int height, int col, int row, int colDelay, int rowDelay){
		super(width, height, col, row, colDelay, rowDelay);
		
		for(int i=0;i<col*row;i++)
			addElement(new ItemBlock());
	}
	
	/**
	 * 添加道具
	 */
	public void addProp(Prop p){
		int size = c.size();
		
		int i = 0;
		for(ItemBlock itm=null;i<size;i++){
			itm=(ItemBlock)c.elementAt(i);
			itm.light(false);
			if(!itm.hasItem()){
				// If no block is empty, nothing is added and the rescan below sets full.
				itm.add(new CompItem(p));
				break;
			}
		}
		
		// Full is set when no slot is left empty.
		full = true;
		// Unlike FusionPage, every slot is rechecked, including those before the one just filled.
		for(int j=0;j<size;j++)
			if(!((ItemBlock)c.elementAt(j)).hasItem())
				full = false;
	}
	
	/**
	 * 移除道具
	 */
	public void removeProp(Prop p){
		int size = c.size();
		
		ItemBlock itm;
		for(int i=0;i<size;i++)
			if((itm=(ItemBlock)c.elementAt(i)).hasItem()&&itm.getItem().getProp().getCode()==p.getCode()){
				itm.remove();
				full = false;
				break;
			}
	}
	
	public boolean propFull(){
		return full;
	}
	
	/**
	 * Blocks stay in place and are only emptied, so Layout.reset keeps the page's grid intact.
	 */
	public void removeAllItems(){
		ItemBlock block;
		
		for(int i=0;i<c.size();i++)
			if((block=(ItemBlock)c.elementAt(i))!=null)
				block.remove();
		
		full = false;
	}
}
