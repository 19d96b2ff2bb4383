/*
 * Draws a tooltip: the text centered on a tip_rect.png frame whose width is the text width plus
 * 24, with the size fixed when the tip is built.
 */
package HD.ui.pack;

import HD.tool.CString;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 图标的提示文
 * 
 *
 */
public class ItemTip extends JObject{
	private CString context;	//提示文
	private LinearFrame frame;	

	/**
	 * @param text 提示文
	 */
	public ItemTip(String text,int x,int y,int anchor) {
		context=new CString(GameCanvas.font, text);
		// Width comes from the text given here; the color setters below change only the colors,
		// never the size.
		frame=new LinearFrame(getImage("tip_rect.png", ImageReader.UI), context.getWidth()+24);
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}
//-----------------------------------------------------------------------------------------
	
	/**
	 * 设置内部颜色
	 */
	public void setInsideColor(int c){
		context.setInsideColor(c);
	}
	
	/**
	 * 设置外部颜色
	 */
	public void setOutsideColor(int c){
		context.setOutsideColor(c);
	}

	
//--------------------------------------------------------------------------------------------------
	/**
	 * 绘制
	 */
	public void paint(Graphics g) {
		frame.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
		frame.paint(g);
		// The text is centered on the frame on every paint, so it follows the tip when it moves.
		context.position(frame.getMiddleX(),frame.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		context.paint(g);
	}
	
}
