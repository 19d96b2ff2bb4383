/*
 * Builds and draws three labelled rows for a card's name, level and experience, plus a pen
 * animation tied to the name row. paint(g, x, y) stacks the rows and, once setPen(true) is called,
 * draws the pen. The pointer methods forward touches to every row, and fire the name row's event
 * only when a press and its release both hit the pen while the name is not yet written.
 */
package A.begin.card;

import A.others.Event;

import HD.effect.WriteEffect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class DataGroup1 extends JObject
{
  public DataFrame[] dataFrame;
  private WriteEffect pen ;//魔法卷轴指示动画
  private boolean isShowPen;//是否显示魔法卷轴指示笔 
  private boolean isPenPressed;//按下了魔法卷轴指示笔
  /**
   * The name row always gets text, but the level and experience rows get text only when getBody()
   * is above zero.
   */
  public DataGroup1(CardData cardData)
  {
    //姓名
    dataFrame=new DataFrame[3];
    dataFrame[0]=new DataFrame("name.png", "line1.png");
    //文字
    dataFrame[0].setText(cardData.getName());
    //文字现实角
    dataFrame[0].setAlignText(Graphics.BOTTOM | Graphics.LEFT);
    //文字显示像素
    dataFrame[0].setPixelText(62, 22);
    //分割线
    dataFrame[0].setPixelLine(38, 25);
    
    //等级
    dataFrame[1]=new DataFrame("level.png", "line1.png");
    //文字
    if(cardData.getBody()>0)
      dataFrame[1].setText(String.valueOf(cardData.getLevel()));
    //文字现实角
    dataFrame[1].setAlignText(Graphics.BOTTOM | Graphics.LEFT);
    //文字显示像素
    dataFrame[1].setPixelText(62, 22);
    //分割线
    dataFrame[1].setPixelLine(38, 25);

    //经验
    dataFrame[2]=new DataFrame("next.png", "line1.png");
    //文字
    if(cardData.getBody()>0)
      dataFrame[2].setText(String.valueOf(cardData.getExp()));
    //文字现实角
    dataFrame[2].setAlignText(Graphics.BOTTOM | Graphics.RIGHT);
    //文字显示像素
    dataFrame[2].setPixelText(192, 22);
    //分割线
    dataFrame[2].setPixelLine(38, 25);
    //标签
    dataFrame[2].setPixelTag(62, 3);
    
    //魔法卷轴指示笔
    pen=new WriteEffect();
  }
  
  @Override
  public void paint(Graphics g)
  {
  }
  public void paint(Graphics g, int x, int y) 
  {
    for(int i = 0; i < dataFrame.length; i++) 
    {
      // Each row is drawn 36 pixels below the previous one, so the rows start at y, y+36 and y+72.
      dataFrame[i].paint(g, x, y + 36 * i);
    }
    
    //显示魔法卷轴指示笔
    if(isShowPen)
    {
      g.setColor(0xff0000);
      // The pen shows only while the name row is unwritten, drawn 185 pixels right of and 15
      // pixels above the group's origin.
      if(!dataFrame[0].getIsWrite())
      {
        //指示笔所在坐标x，指示笔所在坐标y
        pen.position(x + 185, y - 15, TOP | LEFT);
        pen.paint(g);
      }
    }
  }

  public void pointerPressed(int x, int y, int loadX, int loadY) 
  {
    for(int i = 0; i < dataFrame.length; i++) 
    {
      dataFrame[i].pointerPressed(x, y, loadX, loadY);
    }
    if(pen.collideWish(x, y))
    {
      // Remembers the press so the release can require both ends of the tap to land on the pen.
      isPenPressed=true;
    }
  }

  public void pointerReleased(int x, int y, int loadX, int loadY) 
  {
    for(int i = 0; i < dataFrame.length; i++) 
    {
      dataFrame[i].pointerReleased(x, y, loadX, loadY);
    }
    //事件
    if(isPenPressed)
    {
      // The flag is cleared before the hit test, so one press fires at most one event.
      isPenPressed=false;
      if(pen.collideWish(x, y))
      {
        if(!dataFrame[0].getIsWrite())
        {
          Event event = dataFrame[0].getEvent();
          if(event!=null)
            event.event();
        }
      }
    }
  }
  //设置是否显示魔法卷轴笔
  public void setPen(boolean show)
  {
    isShowPen=show;
  }
}
