/*
 * Abstract base for bottom-bar buttons. The constructor loads an "on" frame and an "off" frame,
 * asks the subclass for an icon, and sizes the button to the "on" frame. When the button is
 * pressed, paint draws the "off" frame and the icon one pixel right and down, so the button looks
 * sunken. Otherwise it draws the "on" frame and the icon at the button's centre.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BottomMenuButton extends JButton{
	
	protected ImageObject button_on;
	
	protected ImageObject button_off;
	
	protected Image icon;
	
	public BottomMenuButton() {
		button_on=new ImageObject(ImageReader.getImage("bottom_function_rect_on.png", ImageReader.CHATUI));
		button_off=new ImageObject(ImageReader.getImage("bottom_function_rect_off.png", ImageReader.CHATUI));
		// getIcon runs inside the base constructor, before any subclass field initialisers run. An
		// override must therefore not rely on its own fields.
		icon=getIcon();
		initialization(x, y, button_on.getWidth(), button_on.getHeight(), anchor);
	}
	
	protected abstract Image getIcon();
	
	@Override
	public void paint(Graphics g) {
		if(ispush()){
			button_off.position(getMiddleX()+1,getMiddleY()+1,Graphics.HCENTER|Graphics.VCENTER);
			button_off.paint(g);
			if(icon!=null){
				g.drawImage(icon,getMiddleX()+1,getMiddleY()+1,Graphics.HCENTER|Graphics.VCENTER);
			}
		}else{
			button_on.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			button_on.paint(g);
			if(icon!=null){
				g.drawImage(icon,getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			}
		}
	}
}
