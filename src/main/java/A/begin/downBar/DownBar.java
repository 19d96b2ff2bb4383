/*
 * Draws the bottom bar of the start screen: a dark background, a dragon-trimmed line, the version
 * on the left and a hint on the right. paint draws only after setShow(true), while paint2 draws
 * regardless. Both draw the full bar only when Begin.isShowBottom is set and otherwise just the
 * version, then restore GameCanvas.font.
 */
package A.begin.downBar;

import A.begin.Begin;
import A.others.ImagePart;
import A.others.LineDraw;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class DownBar extends JObject 
{
  private LineDraw dragon;
  private boolean isShow;
  private String version = "Ver " + GameActivity.versionName;
  private RgbObject bg;//背景
  /**
   * Because this field is static, setText on any instance changes the hint that every DownBar
   * draws.
   */
  public static String text = "";//提示文字

  public DownBar(int x, int y) 
  {
    initialization(x, y , GameCanvas.width, 48, Graphics.LEFT | Graphics.TOP);
    bg = new RgbObject(getWidth(), getHeight(),  0xd8000000);
    
    ImagePart left = new ImagePart(getImage("dragonBar.png", 
        ImageReader.A_BEGIN));
    left.setTurn(5);
    ImagePart middle = new ImagePart(getImage("line3.png", 
        ImageReader.A_BEGIN));
    middle.setTurn(5);
    ImagePart right = new ImagePart(getImage("dragonBar.png", 
        ImageReader.A_BEGIN));
    right.setTurn(4);
    dragon = new LineDraw(left, middle, right, GameCanvas.width);
  }

  @Override
  public void paint(Graphics g) 
  {
    if(isShow)
    {
      if(Begin.isShowBottom)
      {
        // The background is placed from the screen height rather than y, so only the line and the
        // text move with setY.
        bg.position(0, GameCanvas.height, Graphics.BOTTOM | Graphics.HCENTER);
        bg.paint(g);
        dragon.paint(g, x, y );
        g.setColor(0xffffff);
        g.setFont(Config.FONT_24);
        g.drawString(text, GameCanvas.width-48,getTop()+32 , Graphics.RIGHT |
            Graphics.TOP);
        g.drawString(version, getLeft() + 55, getTop() + 32, 
            Graphics.LEFT | Graphics.TOP);
      }
      else
      {
        g.setColor(0xffffff);
        g.setFont(Config.FONT_24);
        g.drawString(version, getLeft() + 55, getTop() + 32, 
            Graphics.LEFT | Graphics.TOP);
      }
      // Resets the font so that later drawing is not left using FONT_24.
      g.setFont(GameCanvas.font);
    }
  }
  
  public void paint2(Graphics g) 
  {
      if(Begin.isShowBottom)
      {
        bg.position(0, GameCanvas.height, Graphics.BOTTOM | Graphics.HCENTER);
        bg.paint(g);
        dragon.paint(g, x, y );
        g.setColor(0xffffff);
        g.setFont(Config.FONT_24);
        // Here the hint's right edge sits 80 pixels from the screen edge instead of 48, and when
        // the full bar is hidden the version is drawn with a border.
        g.drawString(text, GameCanvas.width-80,getTop()+32 , Graphics.RIGHT |
            Graphics.TOP);
        g.drawString(version, getLeft() + 55, getTop() + 32, 
            Graphics.LEFT | Graphics.TOP);
      }
      else
      {
        Tool.borderString(g, Config.FONT_24, version, getLeft() + 55, getTop() + 32, Graphics.LEFT | Graphics.TOP,0xffffff, 0);
      }
      g.setFont(GameCanvas.font);
  }

  //提示内容
  public void setText(String text)
  {
    DownBar.text = text;
  }
  //显示
  public void setShow(boolean isShow)
  {
    this.isShow = isShow;
  }
  //Y座标
  public void setY(int y)
  {
    this.y = y;
  }
  
}
