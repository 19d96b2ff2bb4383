/*
 * Builds a framed backdrop: a black strip of height h is shaded and stretched by LinearFrame to
 * width w, and a shaded black title band 74 pixels high is placed 24 pixels below the top. Both
 * are positioned once in the constructor, so paint and the getTitle accessors reflect that
 * placement. A divider image is drawn on the top and bottom edges of the backdrop.
 */
package HD.battle.ui.frame;

import HD.tool.ImageReader;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WinPlate extends JObject
{
  private LinearFrame bg;
  private ImageObject titleground;
  private Image upline;
  
  public WinPlate(int x,int y,int w,int h,int anchor)
  {
    // Only 90 pixels wide; LinearFrame widens it to w.
    Image bgImage = getcreateImage(90, h, 0x000000);
    Image bgImageShadow = Brush.shadeImage(bgImage, 127,0,0,0);
    bg = new LinearFrame(bgImageShadow,w);
    Image tgImage = getcreateImage(w, 74, 0x000000);
    Image tgImageShadow = Brush.shadeImage(tgImage, 229,0,0,0);
    titleground = new ImageObject(tgImageShadow);
    upline = getImage("r_upline.png", ImageReader.BATTLE);
    // Size comes from the LinearFrame, and bg is centred on these bounds right after.
    this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
    
    bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
    titleground.position(getLeft(), getTop() + 24, Graphics.TOP | Graphics.LEFT);
  }
  
  /**
   * Returns a new mutable image filled entirely with the given colour.
   */
  private Image getcreateImage(int width, int height, int rgb)
  {
    Image image = Image.createImage(width, height);
    Graphics g = image.getGraphics();
    g.setColor(rgb);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    return image;
  }

  public void paint(Graphics g)
  {
    bg.paint(g);
    titleground.paint(g);
    
    g.drawImage(upline, bg.getMiddleX(), bg.getTop(), Graphics.TOP | Graphics.HCENTER);
    g.drawImage(upline, bg.getMiddleX(), bg.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
  }
  
  public int getTitleLeft()
  {
    return titleground.getLeft();
  }
  
  public int getTitleTop()
  {
    return titleground.getTop();
  }
  
  public int getTitleRight()
  {
    return titleground.getRight();
  }
  
  public int getTitleBottom()
  {
    return titleground.getBottom();
  }
  
  public int getTitleMiddleX()
  {
    return titleground.getMiddleX();
  }
  
  public int getTitleMiddleY()
  {
    return titleground.getMiddleY();
  }

  @Override
  public void released()
  {
    
  }

}
