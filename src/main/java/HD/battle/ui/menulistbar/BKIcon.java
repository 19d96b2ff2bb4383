/*
 * Skill button background built from three layers: a state frame chosen by push state, drawn below
 * a back frame. paint draws both, while render1 and render2 draw them separately so a caller can
 * draw between them. released drops all three images.
 */
package HD.battle.ui.menulistbar;

import HD.tool.ImageReader;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BKIcon extends BKIconBase{
	  private Image frameback;
	  private Image frameOn;
	  private Image frameOff;
	  /**
	   * 技能按钮背景
	   */
	  public BKIcon(int x, int y, int anchor) {
		  // The button's size comes from the back frame, so every layer is centred on the same
		  // point.
		  frameback = getImage( "battle_skill_frame1.png",ImageReader.BATTLE);
	      frameOff = getImage( "battle_skill_frame3.png",ImageReader.BATTLE);
	      frameOn =getImage( "battle_skill_frame2.png",ImageReader.BATTLE);
	      initialization(x, y, frameback.getWidth(), frameback.getHeight(), anchor);
	    }
	  /**
	   * The String parameter only selects this constructor and its alternate back frame; its value
	   * is not read.
	   */
	  public BKIcon(int x, int y, int anchor,String s) {
		  frameback = getImage( "battle_skill_frame1a.png",ImageReader.BATTLE);
	      frameOff = getImage( "battle_skill_frame3.png",ImageReader.BATTLE);
	      frameOn =getImage( "battle_skill_frame2.png",ImageReader.BATTLE);
	      initialization(x, y, frameback.getWidth(), frameback.getHeight(), anchor);
	    }
	  
	  public void paint(Graphics g)
	  {
	    // frameback is drawn last in both branches, so it sits on top of the state frame.
	    if (ispush()) {
	      g.drawImage(frameOff, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	      g.drawImage(frameback, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	    }
	    else {
	      g.drawImage(frameOn, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	      g.drawImage(frameback, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	    }
	  }
	  
	  /**
	   * Draws only the state layer; pair it with render2 for the top layer.
	   */
	  public void render1(Graphics g){
		  if (ispush()) {
			  g.drawImage(frameOff, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		  }else
			  g.drawImage(frameOn, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	  }
	  
	  public void gray(){
		  
	  }
	  
	  /**
	   * Both branches draw the same back frame, so push state does not change this layer.
	   */
	  public void render2(Graphics g){
		  if (ispush())
			  g.drawImage(frameback, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		  else
			  g.drawImage(frameback, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	  }
	  
	  /**
	   * After this the paint and render methods must not be called, because they draw these
	   * now-null images.
	   */
	  public void released(){
		  frameOn=null;
		  frameOff=null;
		  frameback=null;
	  }

	public void action() {
		
	}
}
