/*
 * Keeps NpcFunctionLab entries in a Vector and shows them as one horizontal row of overlapping
 * frames. Touch input is passed to the entries. init must run after every add so the group gets
 * its size. paint then rebuilds the layout from the group's current left and top.
 */
package menu.list.function;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 自定义的npc头顶列表
 *
 */
public class NpcFunctionGroup extends JObject{
	public Vector vec=new Vector();
	private int tx,ty,tanchor;
	private boolean push;
	public NpcFunctionGroup(int x,int y,int anchor){
		this.tx=x;
		this.ty=y;
		this.tanchor=anchor;
	}
	
	public void add(NpcFunctionLab lab){
		vec.addElement(lab);
	}
	public int getSize(){
		return vec.size();
	}
	public void run() {
	}
	
	public boolean ispush(){
		return push;
	}
	
	public NpcFunctionLab getfirstLab(){
		return (NpcFunctionLab) vec.firstElement();
	}
	public void init(){
		NpcFunctionLab next;
		int cw=0;
		if(!vec.isEmpty()){
			NpcFunctionLab first=(NpcFunctionLab) vec.firstElement();
			// Each frame overlaps the next by 20 pixels. A first entry 80 wide gives cw 60, so
			// three entries make the group 180 wide with lefts at L, L+60 and L+120.
			cw=first.getWidth()-20;
			initialization(tx, ty, vec.size()*cw, first.getHeight(), tanchor);
		}
		next=null;
		for(int i=0;i<vec.size();i++){
			NpcFunctionLab lab=(NpcFunctionLab) vec.elementAt(i);
			if(i==0){
				lab.getBk().position(this.getLeft(),this.getTop(),Graphics.LEFT|Graphics.TOP);
				lab.set(this.getLeft(),this.getTop(),Graphics.LEFT|Graphics.TOP);
			}else{
				lab.getBk().position(next.getBk().getLeft()+cw, this.getTop(),Graphics.LEFT|Graphics.TOP);
				lab.set(next.getBk().getLeft()+cw, this.getTop(),Graphics.LEFT|Graphics.TOP);
			}
			next=lab;
		}
	}
	public void paint(Graphics g) {
		NpcFunctionLab next;
		next=null;
		for(int i=0;i<vec.size();i++){
			NpcFunctionLab lab=(NpcFunctionLab) vec.elementAt(i);
			if(i==0){
				// The row is drawn 10 pixels left of the group's left edge, which shows half of
				// the 20-pixel overlap.
				lab.set(this.getLeft()-10,this.getTop(),Graphics.LEFT|Graphics.TOP);
				lab.getBk().setLeft(this.getLeft()-10);
			}else{
				lab.set(next.getBk().getLeft()+(lab.getWidth()-20), this.getTop(),Graphics.LEFT|Graphics.TOP);
				lab.getBk().setLeft(next.getBk().getLeft()+(lab.getWidth()-20));
			}
			next=lab;
		}
		for(Enumeration ite=vec.elements();ite.hasMoreElements();){
			NpcFunctionLab lab=(NpcFunctionLab) ite.nextElement();
			lab.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		int count=vec.size();
		for(int i=0;i<count;i++){
			// Entries are cast to ListIconManage here, so every entry must be both an
			// NpcFunctionLab and a ListIconManage. Only the first entry hit is marked pressed.
			ListIconManage lab=(ListIconManage) vec.elementAt(i);
			if(lab.collide(x, y)){
				lab.push(true);
				break;
			}
		}
		// A new press always clears the group flag that a release sets once an entry has fired.
		push=false;
	}

	public void pointerReleased(int x, int y) {
		int count=vec.size();
		for(int i=0;i<count;i++){
			ListIconManage lab=(ListIconManage) vec.elementAt(i);
			// Only an entry that was pressed and is still under the pointer fires. push then tells
			// the owning list not to close.
			if(lab.ispush()){
				if(lab.collide(x, y)){
					lab.action();
					push=true;
					break;
				}
			}
		}
	}

	public void released() {
		int count=vec.size();
		for(int i=0;i<count;i++){
			NpcFunctionLab lab=(NpcFunctionLab) vec.elementAt(i);
			lab.clear();
		}
	}

}
