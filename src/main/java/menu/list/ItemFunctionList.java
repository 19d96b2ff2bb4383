/*
 * Shows a row of action entries above a map object reached through ShowConnect, and handles taps
 * on that row. The constructor turns the function bit mask into one ItemFunctionLab per qualifying
 * index and removes the module if none qualify. Each paint anchors the row to the object's current
 * screen position. run either fires a lone entry directly or stops the player's movement so the
 * row can be tapped.
 */
package menu.list;

import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;

import npc.RoleManage;

public class ItemFunctionList extends engineModule.Module{
	public ItemFunctionGroup group;
	private ItemFunctionLab lab;
	private ItemFunctionConnect connect;
	private long time;
	private int function;
	private RoleManage rolemg;
	private int key;
	private byte endcount;
	private ShowConnect sc;
	private Map map;
	private int objx,objy;
	private int offh;
	private boolean isUnion;
	public ItemFunctionList(RoleManage rolemg,int key,int function,ShowConnect sc,Map map){
		this.function=function;
		this.sc=sc;
		this.map=map;
		offh=30;
		// Type 16 raises the row 75 pixels instead of 30 and sets isUnion, which keeps even a
		// single entry shown as a row.
		if(sc.getType()==16){
			offh=75;
			isUnion=true;
		}
		// Tiles are 48 pixels wide. For example, column 10 with map.x 5 gives (10-5-3)*48+24=120,
		// and row 8 with map.y 4 and offh 30 gives (8-4-3)*48-30=18.
		objx=(sc.getObjCol()-map.x-3)*48+24;
		objy=(sc.getObjRow()-map.y-3)*48-offh;
		group=new ItemFunctionGroup(objx,objy,Graphics.BOTTOM | Graphics.HCENTER);
		this.rolemg=rolemg;
		this.key=key;
		check();
		if(group!=null){
			if(group.getSize()==0){
				GameManage.remove(this);
			}
		}
	}
	/**判断*/
	private void check(){
		for(int i=0;i<16;i++){
			if(havefunction(i)){
					int p=group.getSize();
					group.add(new ItemFunctionLab(rolemg, key, i, 0, 0, 0,p));	
			}
		}
		group.init();
	}
	/**判断相应位是否为1，标志这个序号有功能被打开*/
	private boolean getValue(int index){    
	    // Shift binds tighter than &, so this tests bit index of function; function 10 has bits 1
	    // and 3 set. check asks only for indices 0 to 15, so i2 never turns negative.
	    int i2=1<<index&function;
	    if(i2>0){
	        return true;
	    }else{
	        return false;
	    }
	}
	/**
	 * Only indices 1, 2, 3, 6 and 10 to 15 produce an entry, whatever other bits are set.
	 */
	private boolean havefunction(int i){
		if(getValue(i))
			switch(i){
			case 1:return true;//拆除
			case 2:return true;//移动
			case 3:return true;//收取   
			case 6:return true;//返回木偶师   
			case 10:return true;//称号   
			case 11:return true;//语言   
			case 12:return true;//拜访   
			case 13:return true;//招待   
			case 14:return true;//床   
			case 15:return true;//履历   
			}
		return false;
	}
	public void paint(Graphics g) {
		if(group.getSize()==1&&sc.getType()==8){
				objx=(sc.getObjCol()-map.x-3)*48+24;
				objy=(sc.getObjRow()-map.y-3)*48-offh;
				group.position(objx, objy, Graphics.BOTTOM | Graphics.HCENTER);
				group.paint(g);
		}else if(group.getSize()==1&&isUnion==false){
			
		}else{
			objx=(sc.getObjCol()-map.x-3)*48+24;
			objy=(sc.getObjRow()-map.y-3)*48-offh;
			group.position(objx, objy, Graphics.BOTTOM | Graphics.HCENTER);
			group.paint(g);
		}
	}
	
	public void run() {
		 if(group.getSize()==1&&sc.getType()==8){
			rolemg.clearMapAim();
			rolemg.clearAstar();
			if (rolemg.getRocker() != null) {
				rolemg
						.getRocker()
						.pointerReleased(
								0,0);
			}
		}else if(group.getSize()==1&&isUnion==false){
			GameManage.loadModule(null);
			rolemg.clearMapAim();
			rolemg.clearAstar();
			if (rolemg.getRocker() != null) {
				rolemg.getRocker().stopno();
			}
			group.getfirstLab().action();
		}else{
			rolemg.clearMapAim();
			rolemg.clearAstar();
			if (rolemg.getRocker() != null) {
				rolemg
						.getRocker()
						.pointerReleased(
								0,0);
			}
		}
	
	}
	
	public void pointerPressed(int x, int y) { 
		group.pointerPressed(x, y);
		endcount=1;
	}
	
	/**
	 * endcount is set only by a press on this module, so a release with no earlier press cannot
	 * close it. A release that triggers no entry closes the module.
	 */
	public void pointerReleased(int x, int y) {
		group.pointerReleased(x, y);
		if(group.ispush()==false&&endcount==1){
			GameManage.loadModule(null);
		}
	}
	public void end() {
		group.clear();
	}

}
