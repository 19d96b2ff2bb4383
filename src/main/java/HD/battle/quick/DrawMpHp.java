/*
 * Draws HP and MP gauge bars over a frame image using MIDP Graphics. Each bar is built from two
 * clipped halves of one bar image, so it can be shown at any width up to twice the image's width.
 * The widths from setHpW and setMpW and the mode from setType are stored in fields, which paint
 * reads to pick a render method. getX and getY shift the frame for the anchor passed as direction,
 * and every draw ends by resetting the clip to 1500 by 1500 from the origin.
 */
package HD.battle.quick;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawMpHp
{
  private Image img_GD;
  private Image img_hp;
  private Image img_mp;
  /**
   * Selects the layout in paint: 0 draws HP and MP together, 1 draws HP only, and any other value
   * draws nothing.
   */
  private byte type;
  /**
   * Bar widths in pixels start at 0, which gives empty clips, so no bar shows until they are set.
   */
  private int HpW;
  private int MpW;
  
  public DrawMpHp(Image imgGD, Image imgHp, Image imgMp)
  {
    this.img_GD = imgGD;
    this.img_hp = imgHp;
    this.img_mp = imgMp;
  }
  
  public void paint(Graphics graphics, int x, int y, int g, Image img_mpHp, Image img_di)
  {
    // Anchor 20 is TOP|LEFT; the clip, g wide and 5 tall, limits how much of img_di shows.
    graphics.drawImage(img_mpHp, x, y, 20);
    graphics.setClip(x + 1, y + 2, g, 5);
    graphics.drawImage(img_di, x + 2, y + 2, 20);
    graphics.setClip(0, 0, 1500, 1500);
  }
  
  public void renderHp(Graphics graphics, int x, int y, int direction)
  {
    int dx = getX(direction);
    int dy = getY(direction);
    graphics.drawImage(this.img_GD, x + dx, y + dy, 20);
    // The left half shows the bar image's left end, and the right half draws it TOP|RIGHT ending
    // at x+dx+2+HpW; with HpW 40, columns 2–22 and 22–42 show both ends of the image.
    graphics.setClip(x + dx + 2, y + 2 + dy, this.HpW / 2, 5);
    graphics.drawImage(this.img_hp, x + dx + 2, y + 2 + dy, 20);
    graphics.setClip(x + dx + this.HpW / 2 + 2, y + 2 + dy, this.HpW / 2, 5);
    graphics.drawImage(this.img_hp, x + dx + 2 + this.HpW, y + 2 + dy, 16 | 0x8);
    graphics.setClip(0, 0, 1500, 1500);
  }
  
  public void renderMp(Graphics graphics, int x, int y, int direction)
  {
    int dx = getX(direction);
    int dy = getY(direction);
    graphics.drawImage(this.img_GD, x + dx, y + dy, 20);
    graphics.setClip(x + dx + 2, y + 2 + dy, this.MpW / 2, 5);
    graphics.drawImage(this.img_mp, x + dx + 2, y + 2 + dy, 20);
    graphics.setClip(x + dx + this.MpW / 2 + 2, y + 2 + dy, this.MpW / 2, 5);
    graphics.drawImage(this.img_mp, x + dx + 2 + this.MpW, y + 2 + dy, 16 | 0x8);
    graphics.setClip(0, 0, 1500, 1500);
  }
  
  public void renderHpMp(Graphics graphics, int x, int y, int direction)
  {
    int dx = getX(direction);
    int dy = getY(direction);
    graphics.drawImage(this.img_GD, x + dx, y + dy, 20);
    // HP gets the top 3 rows; MP is clipped to rows 5–6 but drawn from y+2, so only its lower rows
    // show.
    graphics.setClip(x + dx + 2, y + 2 + dy, this.HpW / 2, 3);
    graphics.drawImage(this.img_hp, x + dx + 2, y + 2 + dy, 20);
    graphics.setClip(x + dx + this.HpW / 2 + 2, y + 2 + dy, this.HpW / 2, 3);
    graphics.drawImage(this.img_hp, x + dx + 2 + this.HpW, y + 2 + dy, 16 | 0x8);
    graphics.setClip(x + dx + 2, y + 5 + dy, this.MpW / 2, 2);
    graphics.drawImage(this.img_mp, x + dx + 2, y + 2 + dy, 20);
    graphics.setClip(x + dx + this.MpW / 2 + 2, y + 5 + dy, this.MpW / 2, 2);
    graphics.drawImage(this.img_mp, x + dx + 2 + this.MpW, y + 2 + dy, 16 | 0x8);
    graphics.setClip(0, 0, 1500, 1500);
  }
  
  public void paint(Graphics graphics, int x, int y, int direction)
  {
    switch (this.type)
    {
    case 0: 
      renderHpMp(graphics, x, y, direction);
      break;
    case 1: 
      renderHp(graphics, x, y, direction);
    }
  }
  
  public void setHpW(int HpW)
  {
    this.HpW = HpW;
  }
  
  public void setMpW(int MpW)
  {
    this.MpW = MpW;
  }
  
  public void setType(int type)
  {
    this.type = ((byte)type);
  }
  
  /**
   * direction is a Graphics anchor: 17 (TOP|HCENTER) and 33 (BOTTOM|HCENTER) centre the frame
   * horizontally, and getY raises it by its full height only for 33.
   */
  public int getX(int direction)
  {
    switch (direction)
    {
    case 33: 
    case 17: 
      return -(this.img_GD.getWidth() / 2);
    }
    return 0;
  }
  
  public int getY(int direction)
  {
    switch (direction)
    {
    case 33: 
      return -this.img_GD.getHeight();
    }
    return 0;
  }
}
