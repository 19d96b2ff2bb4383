/*
 * Button base whose action, paint, render1 and render2 do nothing, so subclasses override only the
 * layers they use.
 */
package HD.battle.ui.menulistbar;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public class BKIconBase extends JButton{

	public void action() {
		
  }
	public void paint(Graphics g) {
   
  }
	
	public void render1(Graphics g){
		
	}
	
	
	public void render2(Graphics g){
		
	}
}
