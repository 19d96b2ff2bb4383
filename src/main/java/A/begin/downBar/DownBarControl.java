/*
 * Slides the bottom bar up from below the screen. resetSite puts its top at the screen bottom and
 * starts the animation, and each run call raises it until it rests flush with the bottom edge.
 */
package A.begin.downBar;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 底bar控制
 */
public class DownBarControl 
{
  private byte state ;
  private DownBar downBar;
  public DownBarControl() 
  {
    downBar = new DownBar(0, GameCanvas.height - 68);
  }

  public void run() 
  {
    if(state == 1)
    {
      // The bar rises 6 pixels per call, then snaps to its final spot. On an 800-pixel screen with
      // a 48-pixel bar it goes 800, 794 … 758, then 752.
      if(downBar.getPositionY() - 6 > GameCanvas.height - downBar.getHeight())
      {
        downBar.setY(downBar.getPositionY() - 6);
      }
      else
      {
        downBar.setY(GameCanvas.height - downBar.getHeight());
        state = 2;
      }
    }
  }
 public void paint(Graphics g)
 {
   downBar.paint(g);
 }
 public void paint2(Graphics g)
 {
   downBar.paint2(g);
 }
public void resetSite()
{ 
  downBar.setY(GameCanvas.height);
  state = 1;
}
public void setText(String text)
{
  downBar.setText(text);
}

//是否显示
public void setShow(boolean isShow){
  downBar.setShow(isShow);
}

}
