/*
 * Draws a framed text box: a BPlateFrame background with a DrawString area inset 8 pixels on each
 * side and 20 at top and bottom.
 */
package npc.touch;

import HD.ui.object.viewframe.BPlateFrame;

import JObject.JObject;

import SMG.DrawString;

import javax.microedition.lcdui.Graphics;

public class MessageFrame extends JObject {
	protected BPlateFrame background; //背景
	protected String strtext;
	protected DrawString ds;
	public MessageFrame(String _text,int _x, int _y, int _width,int _height, int _anchor){
		initialization (_x, _y, _width, _height, _anchor);
		background=new BPlateFrame (_x, _y, _width, _height, _anchor);
		strtext=_text;
		// The text area is built once from the constructor text, so reassigning strtext later does
		// not change what is drawn.
		ds = new DrawString(strtext, background.getLeft() + 8,
				background.getTop() + 20, background.getWidth() - 16,
				background.getHeight() - 40);
	}

	public void paint(Graphics _g){
		background.paint (_g);
		// Text is always painted in white.
		paintString (_g, 0xffffff);
	}
	protected void paintString(Graphics _g,int _color){

		ds.paint(_g,  _color, 1);

	}
}
