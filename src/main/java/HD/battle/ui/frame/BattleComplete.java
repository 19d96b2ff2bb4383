/*
 * Shows the bottom strip of the victory panel: while counting down it draws a label, the remaining
 * seconds and a unit image, and once finished it draws a completion image instead. The owner calls
 * WaitTime once per tick to count down from 30. After finishing, paint advances a short count so
 * callers can poll getcountfinish before moving on.
 */
package HD.battle.ui.frame;

import HD.tool.ImageReader;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleComplete extends JObject
{
  /**
   * Starts at 30; WaitTime lowers it by one per call and never below zero.
   */
  private byte waitTime=30;
  private ImageObject imgstrip=new ImageObject(this.getImage("strip7.png",ImageReader.BATTLE));
  
  private boolean finish;
  private boolean countfinish;
  private Image wordfinish=this.getImage("r_wancheng.png",ImageReader.BATTLE);
  private ImageObject word=new ImageObject(this.getImage("sec.png",ImageReader.BATTLE));
  private ImageObject wordtime=new ImageObject(this.getImage("time.png",ImageReader.BATTLE));
  private NumberF number=new NumberF(""+waitTime);
  /**
   * Counts paints made after finishing; countfinish turns true on the fourth such paint, since
   * count goes 1, 2, 3 and only then stops rising.
   */
  private byte count;
  
  public BattleComplete()
  {
    this.initialization(0,0,imgstrip.getWidth(),imgstrip.getHeight(),Graphics.TOP|Graphics.LEFT);
  }
 
  public void paint(Graphics g)
  {
    imgstrip.position(this.getRight(),this.getTop(),Graphics.TOP|Graphics.RIGHT);
    imgstrip.paint(g);
    if(finish)
    {   
      // Forced to zero so getWaitTime agrees even when finish was set through setfinish rather
      // than by counting down.
      waitTime=0;
      if(count<3)
        count++;
      else
        countfinish=true;
      g.drawImage(wordfinish,imgstrip.getRight()-15,imgstrip.getMiddleY(),Graphics.VCENTER|Graphics.RIGHT);
    }
    else
    {
      wordtime.position(imgstrip.getLeft()+100,imgstrip.getMiddleY(),Graphics.VCENTER|Graphics.LEFT);
      wordtime.paint(g);
      
      word.position(imgstrip.getRight()-55,imgstrip.getMiddleY(),Graphics.VCENTER|Graphics.RIGHT);
      word.paint(g);
      number.position(word.getLeft()-10,(imgstrip.getMiddleY()-2),Graphics.VCENTER|Graphics.RIGHT);
      number.paint(g);
    }
  }
  
  /**
   * Refreshes the number even when already at zero; the 30th call from the start sets finish.
   */
  public void WaitTime()
  {
    if(waitTime>0)
      waitTime--;
    number.setNumber(""+waitTime);
    if(waitTime<=0)
      finish=true;
  }
  
  public int getWaitTime()
  {
    return waitTime;
  }
  
  public void setfinish(boolean bool)
  {
    finish=bool;
  }
  
  public boolean getfinish()
  {
    return finish;
  }
  
  public boolean getcountfinish()
  {
    
    return countfinish;
  }
  
  public void setcountfinish(boolean bool)
  {
    countfinish=bool;
  }
}
