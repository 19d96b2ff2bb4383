/*
 * Builds six labelled rows describing a card (profession, constellation, knighthood, prestige, PK
 * and activity) and draws them as a two-column grid. Every value is read from CardData once, in
 * the constructor. The three-argument paint is the only method that draws anything.
 */
package A.begin.card;

import A.others.Mapping;

import HD.data.JobData;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class DataGroup2 extends JObject
{
  private DataFrame[] dataFrame;
  /**
   * Constellation, prestige, PK and activity text is set only when getBody() is positive, while
   * profession and knighthood are always filled.
   */
  public DataGroup2(CardData cardData)
  {
    getImage("line2.png", ImageReader.A_BEGIN);
    // The PK row's label image depends on the sign: a PK of -3 picks sl.png, while 0 or 5 picks
    // xe.png.
    dataFrame=new DataFrame[6];
    /*职业*/
    dataFrame[0]=new DataFrame("profess2.png", "line2.png");
    /*文字*/
    dataFrame[0].setText(JobData.getName(cardData.getProfess()));
    /*文字现实角*/
    dataFrame[0].setAlignText(Graphics.BOTTOM | Graphics.RIGHT);
    /*文字显示像素*/
    dataFrame[0].setPixelText(118, 22);
    /*分割线*/
    dataFrame[0].setPixelLine(38, 25);
    //---
    /*星座*/
    dataFrame[1]=new DataFrame("constellation2.png", "line2.png");
    /*文字*/
    if(cardData.getBody()>0)
      dataFrame[1].setText(Mapping.getConstellation(cardData.getConstellation()));
    /*文字现实角*/
    dataFrame[1].setAlignText(Graphics.BOTTOM | Graphics.RIGHT);
    /*文字显示像素*/
    dataFrame[1].setPixelText(118, 22);
    /*分割线*/
    dataFrame[1].setPixelLine(38, 25);
    //---
    /*骑士团*/
    dataFrame[2]=new DataFrame("knighthood.png", "line2.png");
    /*文字*/
    dataFrame[2].setText(cardData.getKnighthood());
    /*文字现实角*/
    dataFrame[2].setAlignText(Graphics.BOTTOM | Graphics.RIGHT);
    /*文字显示像素*/
    dataFrame[2].setPixelText(118, 22);
    /*分割线*/
    dataFrame[2].setPixelLine(38, 25);
    //---
    /*威望*/
    dataFrame[3]=new DataFrame("prestige.png", "line2.png");
    /*文字*/
    if(cardData.getBody()>0)
      dataFrame[3].setText(String.valueOf(cardData.getPrestige()));
    /*文字现实角*/
    dataFrame[3].setAlignText(Graphics.BOTTOM | Graphics.RIGHT);
    /*文字显示像素*/
    dataFrame[3].setPixelText(118, 22);
    /*分割线*/
    dataFrame[3].setPixelLine(38, 25);
    //---
    /*邪恶*/
    dataFrame[4]=new DataFrame((cardData.getPK()<0)?"sl.png":"xe.png", "line2.png");
    /*文字*/
    if(cardData.getBody()>0)
      dataFrame[4].setText(String.valueOf(cardData.getPK()));
    /*文字现实角*/
    dataFrame[4].setAlignText(Graphics.BOTTOM | Graphics.RIGHT);
    /*文字显示像素*/
    dataFrame[4].setPixelText(118, 22);
    /*分割线*/
    dataFrame[4].setPixelLine(38, 25);
    //---
    /*勤勉*/
    dataFrame[5]=new DataFrame("active.png", "line2.png");
    /*文字*/
    if(cardData.getBody()>0)
      dataFrame[5].setText(String.valueOf(cardData.getActive()));
    /*文字现实角*/
    dataFrame[5].setAlignText(Graphics.BOTTOM | Graphics.RIGHT);
    /*文字显示像素*/
    dataFrame[5].setPixelText(118, 22);
    /*分割线*/
    dataFrame[5].setPixelLine(38, 25);
  }
  
  /**
   * Left empty, because the grid needs an origin and is drawn through paint(g, x, y).
   */
  @Override
  public void paint(Graphics g)
  {
  }
  public void paint(Graphics g, int x, int y) 
  {
    // Rows 0 to 2 form the left column at x, and rows 3 to 5 form the right column 175 pixels
    // over, each row 36 pixels below the last; for example, row 4 lands at (x+175, y+36).
    for(int i = 0; i < 3; i++) 
    {
      dataFrame[i].paint(g, x, y + 36 * i);
    }
    for(int i = 3; i < 6; i++) 
    {
      dataFrame[i].paint(g, x + 175, y + 36 * (i - 3));
    }
  }
}
