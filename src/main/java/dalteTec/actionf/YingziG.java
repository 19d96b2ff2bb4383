/*
 * Loads two images, "yingzi0.png" and "yingzi1.png", from one pack and draws whichever one
 * setframe chose, centred on the point it is given.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;
import dalteTec.ImageControlG;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YingziG implements ActionCon
{
  private byte time;
  private byte delay;
  private byte frame;
  private Image[] yingzi;
  
  public YingziG()
  {
    // Creates the shared image controller on first use, so this class can build before DalteTec has
    // set it up.
    if(DalteTec.imgcontrol==null)
    {
      DalteTec.imgcontrol = new  ImageControlG();
    }
    ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction51.img");
    yingzi = new Image[2];
    for(byte i=0;i<2;i++)
    {
      yingzi[i] = im.getImage("yingzi"+i+".png");
      
    }
  }
  public void paint(Graphics g, int x, int y)
  {
    // Uses the HCENTER and VCENTER anchors, so callers pass the centre point; frame must be 0 or
    // 1.
    g.drawImage(yingzi[frame],x,y,Graphics.HCENTER|Graphics.VCENTER);
  }
  public void settime(int time)
  {
    this.time = (byte)time;
  }
  public void setframe(int i)
  {
    this.frame = (byte)i;
  }
  public void run()
  {
  }
  public void reset()
  {
    delay=0;
    frame=0;
  }
  /**
   * Returns false, and the size methods return 0.
   */
  public boolean YinSmall()
  {
	  return false;
  }
  public int getHeight()
  {
	  return 0;
  }

public int getWidth()
{
  return 0;
}

}
