/*
 * Wraps a CString that lays out the text in the given font and width and paints it white; callers
 * position it through getcs.
 */
package menu.list.function.dialog;

import HD.tool.CString;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NpcFunctionDailog {
	private CString cs;
	public NpcFunctionDailog(String str ,Font font,int xww){
		cs=new CString(font,str,xww,2);
		cs.setInsideColor(0xffffff);
	}
	
	public void paint(Graphics g){
		cs.paint(g);
	}
	
	public CString getcs(){
		return cs;
	}
	
}
