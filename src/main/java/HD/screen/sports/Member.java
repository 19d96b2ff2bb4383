/*
 * Draws one character figure as a pressable layout component sized 8 px wider and taller than the
 * figure, and keeps the Player it was built from.
 */
package HD.screen.sports;

import HD.ActRole;
import HD.data.instance.Player;
import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

/**
 * 成员.
 */
public class Member extends Component{
	private Player player;
	private ActRole role;
	
	/**
	 * Empty slot: a figure with parts 0, 0, 0 and no Player, so getData returns null.
	 */
	public Member() {
		role=new ActRole(0, 0, 0);
		initialization(x, y, role.getWidth()+8, role.getHeight()+8, anchor);
	}
	/**
	 * setData must run first because initialization reads the role's size.
	 */
	public Member(Player player) {
		setData(player);
		initialization(x, y, role.getWidth()+8,role.getHeight()+8,anchor);
	}
	public void setData(Player player) {
		this.player=player;
		role=new ActRole(player.getCloth(),player.getHair(),player.getWeapon());
	}
	public void paint(Graphics g) {
		  // While pressed the figure is drawn 1 px right and down.
		  if(ispush())
			  role.position(getMiddleX()+1, getBottom()+1, BOTTOM|HCENTER);
		  else
			  role.position(getMiddleX(),getBottom(), BOTTOM|HCENTER);
		  role.paint(g);
	}
	/**
	 * 获得成员数据
	 * @return 成员数据
	 */
	public Player getData() {
		return player;
	}
}
