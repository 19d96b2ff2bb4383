/*
 * Module holding one FrameInfo pop-up; once the animation finishes it clears Tools.inform and
 * removes itself from GameManage.
 */
package A.others;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class Inform extends Module{

	private FrameInfo info;
	
	public Inform(String word){
		info = new FrameInfo(word);
	}
	
	@Override
	public void paint(Graphics g) {
		info.paint(g);
		// Checked after painting, so the final frame is still drawn.
		if(info.finish()){
			Tools.inform = null;
			GameManage.remove(this);
		}
	}
	
	public void exit(){
		info.exit();
	}
}
