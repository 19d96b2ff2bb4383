/*
 * Shows an error message in a frame that slides in from the right screen edge until it is
 * horizontally centred, and passes touches on to the frame.
 */
package A.begin.dialogFrame;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class ErrorBoard extends engineModule.Module
{
  private final byte ENTER=1;
  private ErrorFrame errorFrame;
  private int xFrame;
  private byte state;
  private String text;
  public ErrorBoard(String text)
  {
    this.text=text;
  }
  @Override
  public void createRes() 
  {
    int x = GameCanvas.width;
    // This centres a 449-pixel block in the height left after 88- and 45-pixel margins, then adds
    // 88. On an 800-pixel screen y = 109 + 88 = 197, and on short screens it falls back to 88.
    int y = (GameCanvas.height-88 - 45 -449 ) / 2;
    if(y>0)
      y+=88;
    else
      y=88 ;
    errorFrame=new ErrorFrame(text, x, y);
    state=ENTER;
    xFrame=(GameCanvas.width-errorFrame.getWidth())>>1;
  }

  @Override
  public void run() 
  {
    // createRes sets ENTER, and state goes back to 0 here once the slide has ended.
    if(state==ENTER)
    {
      int x=Tool.wave(xFrame, errorFrame.getLeft(), 2);
      if(errorFrame.getLeft()==x)
      {
        state=0;
      }
      errorFrame.setSite(x, errorFrame.getTop());
    }
  }

  @Override
  public void paint(Graphics g) 
  {
    errorFrame.paint(g);
  }

  @Override
  public void pointerPressed(int x, int y) 
  {
    errorFrame.pointerPressed(x, y);
  }

  @Override
  public void pointerReleased(int x, int y) 
  {
    errorFrame.pointerReleased(x, y);
  }

}
