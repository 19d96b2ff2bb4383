/*
 * Screen module showing a MessageFrame that closes on any tap by loading a null module, unless
 * setBool(false) has disabled taps.
 */
package npc.touch;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class MessageShow  extends Module {
	private String strtext;
	private boolean canPressed=true;
	private MessageFrame msgframe;
	public MessageShow(String _text,int _x, int _y, int _width,int _height, int _anchor){
		msgframe=new MessageFrame (_text, _x, _y, _width, _height, _anchor);
	}
	
	public void paint(Graphics _g){
		msgframe.paint (_g);
	}
	
	public void setBool(boolean _bool){
		canPressed=_bool;
	}
	public void pointerPressed(int _x, int _y) {
		if (!canPressed){
			return;
		}
		GameManage.loadModule(null);
	}

	@Override
	public void createRes() {
		
	}
}
