/*
 * Draws an error dialog made of a background image, a back button that returns to a fresh start
 * screen, and the message centred along the frame's top edge.
 */
package A.begin.dialogFrame;

import A.begin.module.inputName.ButtonBack;

import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ErrorFrame extends JObject
{
  private String text;
  private Image frame;
  private ButtonBack buttonBack;
  public ErrorFrame(String text, int x, int y)
  {
    this.text=text;
    frame=getImage("frame1.png", ImageReader.A_BEGIN);
    initialization(x, y, frame.getWidth(), frame.getHeight(), LEFT | TOP);
    /*按钮*/
    buttonBack = new ButtonBack();
    // The button is centred horizontally, 342 pixels below the frame's top, and setFrameSite gives
    // it the frame's origin.
    buttonBack.setPixel((getWidth() - buttonBack.getWidth()) >> 1, 342);
    buttonBack.setFrameSite(x, y);
    buttonBack.setEvent(new BackToBegin());
  }
  /**
   * Moving the frame must go through here so that the button's frame origin moves with it.
   */
  public void setSite(int x,int y)
  {
    this.x=x;
    this.y=y;
    buttonBack.setFrameSite(x, y);
  }
  @Override
  public void paint(Graphics g)
  {
    g.drawImage(frame, getLeft(), getTop(), TOP | LEFT);
    buttonBack.paint(g);
    //文字
    g.setFont(Config.FONT_20);
    g.setColor(0xffffff);
    g.drawString(text, x + (getWidth() >> 1), y, HCENTER | TOP);
  }

  @Override
  public void pointerPressed(int x, int y) 
  {
    buttonBack.pointerPressed(x, y);
  }

  @Override
  public void pointerReleased(int x, int y) 
  {
    buttonBack.pointerReleased(x, y);
  }
  
}
