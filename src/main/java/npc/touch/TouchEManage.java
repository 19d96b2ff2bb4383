/*
 * Queues door entries and routes the role to the first one. CheckRoad resets the map search and
 * traces to that door's local cell only when the role is on the door's map; removeData pops the
 * head to move on.
 */
package npc.touch;

import HD.initialize.DoorData;

import java.util.Enumeration;
import java.util.Vector;

import npc.RoleManage;

/**
 * 
 * 控制到达哪个传送点
 *
 */
public class TouchEManage {
	private Vector mapVec;
	private RoleManage rolemg;
	public TouchEManage(Vector vec,RoleManage _rolemg){
		rolemg=_rolemg;
		mapVec=new Vector();
		Enumeration enu = vec.elements();
		while(enu.hasMoreElements()){
			mapVec.addElement((DoorData)enu.nextElement());
		}
	}
	/**
	 * These getters read the queue head and throw on an empty queue, so getEmpty must be checked
	 * first; row is localY and column localX.
	 */
	public int getMapID(){
		return ((DoorData)mapVec.firstElement()).localMapID;
	}
	public int getMapRow(){
		return ((DoorData)mapVec.firstElement()).localY;
	}
	public int getMapCol(){
		return ((DoorData)mapVec.firstElement()).localX;
	}
	public void removeData(){
		if(!mapVec.isEmpty()){
			mapVec.removeElement(mapVec.firstElement());
		}
	}
	public boolean getEmpty(){
		if(mapVec.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	public void CheckRoad() {
		if(!mapVec.isEmpty()){//开启的寻路
			System.out.println(rolemg.role.mapNO+"xxxxxxxxxxxxxxxxxxxxx"+getMapID());
			if(rolemg.role.mapNO==getMapID()){//判断是否在同一张地图
				rolemg.MapAkstar();//重置地图
				System.out.println("行："+getMapRow()+"列 "+getMapCol());
				rolemg.MapTrace(getMapRow(), getMapCol());//设置要去的地方
			}
		}
	}
}
