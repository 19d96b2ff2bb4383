/*
 * Keeps a list of active NPC dialogs and routes touch input to them. run and pointerPressed drop
 * dialogs whose isend is true. pointerPressed then gives the press to the first remaining dialog
 * hit and remembers it in con. pointerReleased sends the release only to that dialog and reports
 * whether the release landed on it. The variants ending in 2 pass press or release to every
 * dialog, wherever the touch is.
 */
package menu.list.function.dialog;

import java.util.Enumeration;
import java.util.Vector;

public class DialogConFunction {
	private NpcDialogConnect con;
	private Vector vec=new Vector();
	public void addData(NpcDialogConnect d){
		vec.addElement(d);
	}
	
	public void run(){
		// Walks backward so that removing an element never shifts dialogs that are still to be
		// visited.
		for(int i=vec.size()-1;i>=0;i--){
			NpcDialogConnect c=(NpcDialogConnect) vec.elementAt(i);
			if(c.isend()){
				vec.removeElement(c);
			}
		}
	}
	 
	public boolean pointerPressed(int x,int y){
		boolean isp=false;
		for(int i=vec.size()-1;i>=0;i--){
			NpcDialogConnect c=(NpcDialogConnect) vec.elementAt(i);
			if(c.isend()){
				vec.removeElement(c);
			}
		}
		Enumeration en=vec.elements();
		NpcDialogConnect dc;
		while(en.hasMoreElements()){
			dc=(NpcDialogConnect) en.nextElement();
			if(dc.collidewish(x, y)){
				dc.pointerPressed(x, y);
				isp=true;
				// Remembering the pressed dialog ties the next release to it, even if the finger
				// has moved off.
				con=dc;
				break;
			}
		}
		return isp;
	}
	public boolean pointerReleased(int x,int y){
		boolean ist=false;
		if(con!=null){
			con.pointerReleased(x, y);
			// The result is true only when the release lands inside the same dialog that took the
			// press.
			ist=con.collidewish(x, y);
			if(con.isend()){
				vec.removeElement(con);
				con=null;
			}
		}
		// con is cleared after every release, so a release with no fresh press on a dialog does
		// nothing and returns false.
		con=null;
		return ist;
	}
	
	
	public void pointerPressed2(int x,int y){
		if(vec==null||vec.isEmpty()){
			return;
		}
		Enumeration en=vec.elements();
		while(en.hasMoreElements()){
			NpcDialogConnect c=(NpcDialogConnect) en.nextElement();
			c.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased2(int x,int y){
		if(vec==null||vec.isEmpty()){
			return;
		}
		Enumeration en=vec.elements();
		while(en.hasMoreElements()){
			NpcDialogConnect c=(NpcDialogConnect) en.nextElement();
			c.pointerReleased(x, y);
		}
	}
}
