/*
 * Groups added IconManage items into MenuGroup pages of up to five and shows one page at a time,
 * clipped to this box. add() fills the last page and starts a new one once it holds five. A
 * horizontal drag queues the neighbouring page in nextvec, and run() swaps it in once the current
 * group's way value reaches -1. Pointer input is ignored while the current group's way is anything
 * other than -1.
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuGroup;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BlockManage extends JObject{
	
	
	private boolean isdragged;//拖拽
	private short singlew;//单个按钮的宽度
	private int px,py;//拖拽的基点坐标
	private Vector vec=new Vector();//屏幕内容器vec;
	private MenuGroup menugroup;//当前显示的容器;
	private byte shownum=5;//默认显示5个容器
	private Vector nextvec=new Vector();


	public BlockManage(int singlew,int x,int y, int anchor){//用于显示列表
		this.singlew=(short)singlew;
		this.y = y;
		this.x = x;
		// Width fits shownum buttons: with singlew 80 it is 4*80+95 = 415, and the height is fixed
		// at 119.
		w=(shownum-1)*singlew+95;
		h=119;
		this.initialization(x,y,w, h,anchor);
	}

	

	public void add(IconManage object){
		// The first item creates the first page and makes it the displayed one; later pages only
		// become visible through a drag.
		if(vec.isEmpty()){
			MenuGroup group=new MenuGroup(singlew,getMiddleY());
			group.add(object);
			vec.addElement(group);
			this.menugroup=group;
		}
		else{
			if(((MenuGroup)vec.lastElement()).getsize()<shownum){
				((MenuGroup)vec.lastElement()).add(object);
				// Layout runs when a page reaches exactly five items, which is also when the next
				// add starts a new page.
				if(((MenuGroup)vec.lastElement()).getsize()==shownum){
					init();
				}
			}else{//满5个则new一个MenuGroup
				MenuGroup group=new MenuGroup(singlew,getMiddleY());
				group.add(object);
				vec.addElement(group);
			}
		}
	}
	
	/**
	 * Acts only on the last page in vec, which is the one add() just filled.
	 */
	public void init(){
		MenuGroup group=(MenuGroup)vec.lastElement();
		group.init2();
		group.setWay(1);
		group.setPosition(getLeft(),1);
		group.setPosition(getLeft()+group.getWidth(),2);
		group.position(getLeft(),getMiddleY(),6);
	}
	
	public void paint(Graphics g) {
		// Clipping hides any part of a sliding page outside this box; the full-screen clip is
		// restored afterwards so later drawing is not cut off.
		g.setClip(getLeft(),getTop(),getWidth(),getHeight());
		if(this.menugroup!=null){
			// Repositioned every frame so the page follows this box if it moves.
			menugroup.position(getLeft(),getMiddleY(),6);
			menugroup.setPosition(getLeft(),1);
			menugroup.setPosition(getLeft()+menugroup.getWidth(),2);
			menugroup.paint(g);
		}
		g.setClip(0,0,GameCanvas.width,GameCanvas.height);
	}

	public void run() {
		if(menugroup!=null){
			menugroup.run();
			// nextvec holds at most one page because pointerDragged clears it before adding.
			if(menugroup.getWay()==-1&&!nextvec.isEmpty()){
				this.menugroup=(MenuGroup)nextvec.firstElement();
				nextvec.removeAllElements();
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// menugroup is set by the first add(), so these handlers need at least one item added
		// before any pointer input.
		if(!isstop())return;
		this.px=x;
		this.py=y;
		isdragged=false;
		menugroup.pointerPressed(x,y);
	}

	public void pointerReleased(int x, int y) {
		if(!isstop())return;
		// A press that turned into a drag ends in DraggedReleased; a plain tap goes to
		// pointerReleased.
		if(isdragged)
			menugroup.DraggedReleased(x,y);
		else
			menugroup.pointerReleased(x,y);
	}

	public void pointerDragged(int x, int y) {
		if(!isstop())return;
		// Only the first move past the threshold after a press acts.
		if(isdragged)return;

		// Press at x=100 and move to 109: 9 > 8 starts a drag, and since 109 > 100 it goes to the
		// previous page.
		if(Math.abs(x-this.px)>8){
			isdragged=true;
			if(x<this.px){
				// On the last page no switch happens, but isdragged stays true, so the release
				// still goes to DraggedReleased.
				if(vec.indexOf(menugroup)==vec.size()-1)return;
				menugroup.setWay(0);
				menugroup.reset();
				nextvec.removeAllElements();
				((MenuGroup)vec.elementAt(vec.indexOf(menugroup)+1)).setWay(1);
				((MenuGroup)vec.elementAt(vec.indexOf(menugroup)+1)).reset();
				nextvec.addElement(((MenuGroup)vec.elementAt(vec.indexOf(menugroup)+1)));
				
			}
			else if(x>this.px){
				// On the first page there is nothing earlier to show.
				if(vec.indexOf(menugroup)==0)return;
				menugroup.setWay(3);
				menugroup.reset();
				nextvec.removeAllElements();
				((MenuGroup)vec.elementAt(vec.indexOf(menugroup)-1)).setWay(2);
				((MenuGroup)vec.elementAt(vec.indexOf(menugroup)-1)).reset();
				nextvec.addElement(((MenuGroup)vec.elementAt(vec.indexOf(menugroup)-1)));
					
			}
		}
		if(py>=menugroup.getTop()){
			if(py>menugroup.getBottom())
				return;
		}
	}
	
	public boolean ispush(){
		return menugroup.ispush();
	}
	
	public void released(){
		for(int i=0;i<this.vec.size();i++){
			((MenuGroup)vec.elementAt(i)).released();
		}
		vec.removeAllElements();
	}
	
	public boolean isstop(){
		if(menugroup.getWay()==-1)
			return true;
		return false;
	}
	
	public MenuGroup getgroup(){
		return menugroup;
	}

}
