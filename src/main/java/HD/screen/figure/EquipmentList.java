/*
 * Stacks six equipment slots in one column and handles taps on them. A tap selects a slot and
 * highlights it. A second tap on the selected slot reports a double touch, and releasing the
 * pointer over the selected slot reports a single touch. Equipment is placed into and removed from
 * slots by their side index, which need not match the slot's position in the column.
 */
package HD.screen.figure;

import HD.data.prop.Equipment;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class EquipmentList extends JObject {

	private final int DELAY=47;
	private EquipmentItem[] equip;
	private EquipmentListEventConnect event;
	private EquipmentItem selected;
	
	public EquipmentList(){
		super();
		
		// Each entry is a slot's empty-state label, drawn in column order.
		String[] place=new String[]{"\u6b66\u5668","\u526f\u624b","\u5934\u76d4","\u76d4\u7532","\u9774\u5b50","\u9970\u54c1"};
		// Maps column position to side index: row 1 has side 3 and row 3 has side 2, so lookups by
		// side must search instead of indexing directly.
		byte[] side=new byte[]{0,3,1,2,4,5};
		equip=new EquipmentItem[place.length];
		for(int i=0;i<equip.length;i++){
			equip[i]=new EquipmentItem(place[i],side[i]);
		}
		// Height is 6 × 47 = 282, using the first row's width.
		initialization(x, y, equip[0].getWidth(), equip.length*DELAY, anchor);
	}
	
	public void reset(){
		if(selected!=null)selected.push(false);
		selected=null;
	}
	
	public void setEvent(EquipmentListEventConnect event){
		this.event=event;
	}
	
	public void paint(Graphics g){
		for(int i=0;i<equip.length;i++){
			equip[i].position(getMiddleX(), getTop()+i*DELAY, Graphics.TOP|Graphics.HCENTER);
			equip[i].paint(g);
		}
	}
	
	/**
	 * Pressing a new slot moves the highlight to it; pressing outside every slot clears the
	 * selection.
	 */
	public void pointerPressed(int x,int y){
		boolean collide=false;
		for(int i=0;i<equip.length;i++){
			if(equip[i].collideWish(x, y)){
				if(selected==equip[i]){
					// event must already be set, because this call does not check for null.
					event.twiceTouch(selected);
				}else{
					if(selected!=null)selected.push(false);
					equip[i].push(true);
					selected=equip[i];
				}
				collide=true;
				break;
			}
		}
		if(!collide){
			if(selected!=null){
				selected.push(false);
				selected=null;
			}
		}
	}
	
	/**
	 * Fires onceTouch only if the pointer is released over the selected slot. After a second
	 * press, which already fired twiceTouch, the release fires onceTouch as well.
	 */
	public void pointerReleased(int x,int y){
		if(selected!=null){
			if(selected.collideWish(x, y)){
				if(event!=null)event.onceTouch(selected);
			}
		}
	}
	
	public EquipmentItem getEquipmentItem(int side){
		for(int i=0;i<equip.length;i++){
			if(equip[i].getSide()==side){
				return equip[i];
			}
		}
		return null;
	}
	
	public EquipmentItem getSelected(){
		return selected;
	}
	
	public void addEquipment(Equipment e,int side){
		// Sides outside 0 to 5, or a null item, are ignored without any change.
		if(e==null||(side<0||side>equip.length-1))return;
		for(int i=0;i<equip.length;i++){
			if(equip[i].getSide()==side){
				equip[i].set(e);
				break;
			}
		}
	}
	
	public void removeEquipment(int side){
		if(side<0||side>equip.length-1)return;
		for(int i=0;i<equip.length;i++){
			if(equip[i].getSide()==side){
				equip[i].remove();
				break;
			}
		}
	}
	
	public void removeAllEquipments(){
		for(int i=0;i<equip.length;i++){
			equip[i].remove();
		}
	}
	
	/**
	 * Calls clear on each row rather than its released method.
	 */
	public void released(){
		for(int i=0;i<equip.length;i++){
			equip[i].clear();
		}
	}
}
