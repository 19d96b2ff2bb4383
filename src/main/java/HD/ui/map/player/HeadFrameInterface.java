/*
 * Common contract for head frames: it exposes the shown role plus placement, bounds and painting,
 * so a full PlayerFrame and a scaled MemberFrame can be handled alike.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.ui.map.uiinterface.UIConnect;

import javax.microedition.lcdui.Graphics;

public interface HeadFrameInterface extends UIConnect{

	public RoleConnect getRole();
	
	public void position(int  x,int  y, int anchor);

	public int getTop();

	public int getBottom();

	public int getLeft();

	public int getRight();

	public int getMiddleY();

	public int getMiddleX();

	public int getWidth();

	public int getHeight();
	
	public void paint(Graphics g);
}
