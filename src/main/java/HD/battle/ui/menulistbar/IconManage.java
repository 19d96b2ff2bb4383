/*
 * Composite menu button: a background bk, an optional icon and an optional caption, given either
 * as a CString or as an image. Press state lives in bk, and push() mirrors it to the icon. paint
 * places the icon 2 pixels left of and 13 above bk's centre and the caption 32 below it, then
 * calls the subclass render. A release fires action only when bk is pushed and the point hits bk.
 */
package HD.battle.ui.menulistbar;

import HD.tool.CString;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class IconManage extends JObject {
	  private boolean havefunction = true;
	  
	  protected BKIconBase bk;
	  protected Icon icon;
	  private int iconspeed;
	  protected CString cs_word;
	  protected Image battle_word;
	  
	  /**
	   * Leaves bk null; a subclass must set bk before any paint or input call.
	   */
	  public IconManage(){
	  }
	  
	  public IconManage(int x, int y, int anchor)
	  {
	    bk = new BKIcon(x, y, anchor);
	    initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
	  }
	  
	  public IconManage(int x, int y, int anchor,String s)
	  {
	    bk = new BKIcon(x, y, anchor,s);
	    initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
	  }
	  
	  public void paint(Graphics g) {
	    // A pushed button shifts down-right: middle (50,60) centres bk at (52,62), and the icon
	    // and caption follow because they are placed from bk.
	    if (bk.ispush()) {
	      bk.position(getMiddleX() + 2, getMiddleY() + 2, Graphics.VCENTER|Graphics.HCENTER);
	    }
	    else {
	      bk.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	    }
	    bk.paint(g);
	    if (icon != null) {
	      icon.position(bk.getMiddleX() - 2, bk.getMiddleY() - 13, Graphics.VCENTER|Graphics.HCENTER);
	      icon.paint(g);
	    }
	    if(cs_word!=null){
		      cs_word.position(bk.getMiddleX(), bk.getMiddleY() + 32, Graphics.VCENTER|Graphics.HCENTER);
		      cs_word.paint(g);
	    }
	    if(battle_word!=null){
	    	g.drawImage(battle_word, bk.getMiddleX(), bk.getMiddleY() + 32,Graphics.VCENTER|Graphics.HCENTER);
	    }
	    render(g);
	 }
	  
	/**
	 * Draws at a given spot with no press offset and no render call, and recolours the CString
	 * caption.
	 */
	public void paint(Graphics g, int x, int y, int anchor,int insidecolor) {
	    bk.position(x, y, anchor);
	    bk.paint(g);
	    if (icon != null) {
	      icon.position(bk.getMiddleX() - 2, bk.getMiddleY() - 13, Graphics.VCENTER|Graphics.HCENTER);
	      icon.paint(g);
	    }
	    if(cs_word!=null){
	      cs_word.setInsideColor(insidecolor);
	      cs_word.position(bk.getMiddleX(), bk.getMiddleY() + 32, Graphics.VCENTER|Graphics.HCENTER);
	      cs_word.paint(g);
	    }
	    if(battle_word!=null){
	    	g.drawImage(battle_word, bk.getMiddleX(), bk.getMiddleY() + 32,Graphics.VCENTER|Graphics.HCENTER);
	    }
	 }

	  
	  
	  public abstract void action();
	  
	  public abstract void close();
	  
	  protected abstract void render(Graphics g);
	  
	 	  
	  /**
	   * Only stored here and returned by getspeed.
	   */
	  public void setspeed(int i){
		  iconspeed=i;
	  }
	  
	  public int getspeed(){
		  return iconspeed;
	  }
	  
	  

	  
	  
	public boolean collide(int x,int y) {
		if(bk.collideWish(x, y)){
			return true;
		}else
			return false;
	}
	  
	  public boolean collideselect(int x,int y) {
		// A miss also clears the press, so a later release elsewhere cannot fire action.
		if(bk.ispush()&&bk.collideWish(x, y)){
			action();
			return true;
		}else
		{
			bk.push(false);
			return false;
		}
		  }
		
	  
	@Override
	public void pointerReleased(int x, int y) {
		// Same rule as collideselect, without the return value.
		if(bk.ispush()&&bk.collideWish(x, y))
			action();
		else
			bk.push(false);
	}
	

	  
	  public boolean ispush(){
		  return bk.ispush();
	  }
	  
	  public void push(boolean b){
		  bk.push(b);
		  if(icon!=null)
			  icon.push(b);
	  }
	  
	  /**
	   * Defaults to true; it is only stored and returned here.
	   */
	  public boolean getfunction(){
		  return havefunction;
	  }
	  
	  
	  public void setfunction(boolean b){
		  havefunction=b;
	  }
}
