/*
 * Wraps a BigMap as a module that paints it and, on any tap, calls GameManage.loadModule with null
 * without passing the tap on to the map.
 */
package HD.ui.map.bigmap;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class BigMapScreen extends Module{

	private BigMap bigmap;
	
	public BigMapScreen(int[] rgb,int width,int height) {
		bigmap=new BigMap(rgb,width,height);
	}
	
	@Override
	public void paint(Graphics g) {
		bigmap.paint(g);
	}

	@Override
	public void pointerPressed(int px, int py) {
		GameManage.loadModule(null);
	}

}
