/*
 * Describes a named suit as two growable lists, one of its items and one of its status entries,
 * each filled through its own add method. The getters return the live vectors, so changes made
 * through them show up in the suit itself.
 */
package HD.screen.fashionshop;

import java.util.Vector;

public class FashionSuit {
	
	protected String name;
	protected Vector<FashionSuitItem> suitItems=new Vector<FashionSuitItem>();
	protected Vector<FashionSuitStatus> suitItemStatus=new Vector<FashionSuitStatus>();
	
	public void setName(String name){
		this.name=name;
	}
	
	public String getName(){
		return name;
	}
	
	public Vector<FashionSuitItem> getSuitItems(){
		return suitItems;
	}
	
	public Vector<FashionSuitStatus> getSuitItemStatus(){
		return suitItemStatus;
	}
	
	public void addSuitItem(FashionSuitItem item){
		suitItems.add(item);
	}
	
	public void addSuitItemStatus(FashionSuitStatus status){
		suitItemStatus.add(status);
	}
	
}
