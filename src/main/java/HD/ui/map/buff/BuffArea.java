/*
 * Rectangle that stores a RoleConnect alongside its bounds. The size-only constructor places it at
 * 0,0 with anchor 20 (top-left), and paint draws nothing.
 */
package HD.ui.map.buff;

import HD.battle.connect.RoleConnect;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class BuffArea extends JObject implements UIConnect{
	
	private RoleConnect r;
	
	public BuffArea(RoleConnect r,int x,int y,int width,int height, int anchor) {
		this.initialization(x, y, width, height, anchor);
		this.r=r;
	}
	
	public BuffArea(RoleConnect r,int width,int height) {
		this(r, 0, 0, width, height, 20);
	}
	
	@Override
	public void paint(Graphics g) {
	}

}
