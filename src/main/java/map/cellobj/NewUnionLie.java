/*
 * Draws a shell object with an animated star beside it. Its collision cells form a one-entry array
 * built from the x and y constructor arguments.
 */
package map.cellobj;

import Object.MapShell;

import javax.microedition.lcdui.Graphics;

import map.cellobj.unioncell.UnionLieStar;

public class NewUnionLie extends innerObj{
	public short[] collidex;
	public short[] collidey;
	private UnionLieStar star;
	public NewUnionLie(MapShell _ms, int x, int y, String key,int _type, int _cx,int _cy) {
		super(_ms, x, y, key,_type);
		collidex = new short[1];
		collidey = new short[1];
		collidex[0] = (short)x; 
		collidey[0] = (short)y; 
		star = new UnionLieStar();
	}

	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Anchor 32|4 is BOTTOM|LEFT, and the star advances one step per paint.
		star.position(sx-70, sy + 19, 32 | 4);
		star.paint(g);
		star.run();
	}

	public short[] getCldColarray() {
		return collidex;
	}

	public short[] getCldRowarray() {
		return collidey;
	}
}
