/*
 * Page whose fixed grid of FusionItemBlock slots holds FashionProp entries. Adding fills the first
 * empty slot, and removal empties the first slot with a matching code. A cached full flag lets
 * callers check capacity without rescanning.
 */
package HD.layout;

import HD.screen.fashionshop.FashionProp;
import HD.ui.pack.FusionItemBlock;

/**
* 融合物品页
*/
public class FusionPage extends Page{
	/**是否已经满了*/
	private boolean full;
	
	public FusionPage(int width, int height, int col, int row) {
		// 70 and 78 go to Page as its wDelay and hDelay spacing.
		super(width, height, col, row, 70, 78);
		
		// Every cell gets an empty block up front; occupancy is tracked per block, not by the
		// element count.
		for(int i=0;i<col*row;i++)
			addElement(new FusionItemBlock());
	}
	
	/**
	 * 添加融合道具
	 */
	public void addFusion(FashionProp f){
		int size = c.size();
		
		int i = 0;
		for(FusionItemBlock itm=null;i<size;i++){
			itm=(FusionItemBlock)c.elementAt(i);
			itm.light(false);
			if(!itm.hasItem()){
				itm.add(f);
				break;
			}
		}
		
		// Full is set when no slot after the one filled is still empty.
		full = true;
		// With four slots where 0 and 1 are taken, f lands in slot 2, and an empty slot 3 leaves
		// full false. If no slot was empty, i equals size, nothing is added and full becomes true.
		for(int j=i+1;j<size;j++)
			if(!((FusionItemBlock)c.elementAt(j)).hasItem())
				full = false;
	}
	
	/**
	 * 移除融合道具
	 */
	public void removeFusion(FashionProp f){
		int size = c.size();

		FusionItemBlock itm;
		for(int i=0;i<size;i++)
			if((itm=(FusionItemBlock)c.elementAt(i)).hasItem()&&itm.getFusion().getCode()==f.getCode()){
				itm.remove();
				full = false;
				break;
			}
	}
	
	public void removeAllItems(){
		FusionItemBlock f;
		
		for(int i=0;i<c.size();i++)
			if((f=(FusionItemBlock)c.elementAt(i))!=null)
				f.remove();
		
		full = false;
	}
	
	/**
	 * 融合组件是否添加满
	 */
	public boolean fusionFull(){
		return full;
	}
}
