/*
 * Keeps lists of floating damage popups and coin popups, and moves and draws them on each paint in
 * world coordinates offset by the view. addDamage and addCoin append entries and raise a show
 * flag. paint advances every entry, draws it by type, and drops it once its speed passes 10,
 * clearing the flag when its list empties. Digits come from ten-cell number strips cut by
 * drawnumber.
 */
package battle;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DamageShow {

  Vector vecDamage;
  private Vector vecDamage2;
  /**
   * numberPurple is a recoloured copy of numberRed made by Brush.shadeImage.
   */
  Image numberRed, numberGreen, numberblue, numberPurple;
  private Image shibai, huibi, gedang, frame;
  int i_row = 0;
  int speedX = 2;
  int speedX2 = 1;
  private boolean isShow;
  private int width, height;
  private Image imgcoin;
  private String sName;
  private boolean iscoinShow;

  public DamageShow() {
    vecDamage = new Vector();
    numberRed = ImageReader.getImage("number.png", ImageReader.BATTLEEFFECT);
    numberGreen = ImageReader.getImage("numbergreen.png", ImageReader.BATTLEEFFECT);
    numberblue = ImageReader.getImage("numberblue.png", ImageReader.BATTLEEFFECT);
    numberPurple = Brush.shadeImage(numberRed, 0, -110, -170, 110);

    frame = ImageReader.getImage("baoji.png", ImageReader.BATTLEEFFECT);
    gedang = ImageReader.getImage("gedang.png", ImageReader.BATTLEEFFECT);
    huibi = ImageReader.getImage("huibi.png", ImageReader.BATTLEEFFECT);
    shibai = ImageReader.getImage("shibai.png", ImageReader.BATTLEEFFECT);
    // Each strip holds the digits 0 to 9 in equal cells, so one cell is a tenth of the width;
    // every colour strip is cut with these red-strip sizes.
    width = numberRed.getWidth() / 10;
    height = numberRed.getHeight();
    vecDamage2 = new Vector();
    imgcoin = ImageReader.getImage("coin.png", ImageReader.BATTLEEFFECT);

  }

  public void run() {

  }

  public DamageShow(Image img) {
    this.numberRed = img;

  }

  public void setrow(int _row) {
    this.i_row = _row;
  }

  public boolean geticonshow(){
    return iscoinShow;
  }

  /**
   * Pass a negative i_speed to make the popup rise first. It moves by i_speed each frame and
   * i_speed grows by one, so -5 rises 15 pixels over five frames, then falls, and is removed after
   * its 16th frame.
   */
  public void addDamage(int _num, int _x, int _y, int _dir, int i_speed, int type) {

    this.isShow = true;
    vecDamage.addElement(new Damage(_num, _x, _y, _dir, i_speed, type));
  }

  /**
   * Entries from this form have i_num 0, so use it for the picture-only types 2, 3 and 6.
   */
  public void addDamage(int _x, int _y, int _dir, int i_speed, int type) {

    this.isShow = true;
    vecDamage.addElement(new Damage(_x, _y, _dir, i_speed, type));
  }

  public void addCoin(int _x, int _y, int _dir, int i_speed, int type) {
    this.iscoinShow = true;
    vecDamage2.addElement(new Damage2(_x, _y, _dir, i_speed, type, imgcoin));
  }

  public void paint(Graphics g, int viewX, int viewY) {

    if (isShow) {
      Enumeration e = vecDamage.elements();
      while (e.hasMoreElements()) {
        Damage damage = (Damage) e.nextElement();
        // Direction 1 drifts left by speedX; any other value drifts right.
        if (damage.i_dir == 1) {
          damage.i_x -= (speedX);
        }
        else {
          damage.i_x += (speedX);

        }
        damage.i_y += (damage.i_speed);

        // Types: 0 red number, 1 red with the baoji frame, 2 huibi, 3 gedang, 4 blue number, 5
        // blue with frame, 6 shibai, 7 purple number, 8 purple with frame; other codes move but
        // draw nothing.
        switch (damage.type) {
          case 0:
            drawnumber(g, numberRed, damage.i_num, damage.i_x - viewX,
                       damage.i_y - viewY, width, height);
            break;
          case 1:
            g.drawImage(frame, damage.i_x - viewX,
                                damage.i_y - 10 - viewY, Graphics.HCENTER | Graphics.TOP);

            drawnumber(g, numberRed, damage.i_num, damage.i_x - viewX,
                       damage.i_y - viewY, width, height);
            break;

          case 2:
            g.drawImage(huibi, damage.i_x - viewX,
                                         damage.i_y - 10 - viewY, Graphics.HCENTER | Graphics.TOP);
            break;

          case 3:
            g.drawImage(gedang, damage.i_x - viewX,
                                        damage.i_y - 10 - viewY, Graphics.HCENTER | Graphics.TOP);
            break;
          case 4:
            drawnumber(g, numberblue, damage.i_num, damage.i_x - viewX,
                       damage.i_y - viewY, width, height);
            break;
          case 5:
            g.drawImage(frame, damage.i_x - viewX,
                                damage.i_y - 10 - viewY, Graphics.HCENTER | Graphics.TOP);

            drawnumber(g, numberblue, damage.i_num, damage.i_x - viewX,
                       damage.i_y - viewY, width, height);
            break;

          case 6:
            g.drawImage(shibai, damage.i_x - viewX,
                                        damage.i_y - 10 - viewY, Graphics.HCENTER | Graphics.TOP);
            break;
          case 7:
            drawnumber(g, numberPurple, damage.i_num, damage.i_x - viewX,
                       damage.i_y - viewY, width, height);
            break;
          case 8:
            g.drawImage(frame, damage.i_x - viewX,
                                        damage.i_y - 10 - viewY, Graphics.HCENTER | Graphics.TOP);

            drawnumber(g, numberPurple, damage.i_num, damage.i_x - viewX,
                       damage.i_y - viewY, width, height);
            break;


        }
        // Removal comes after drawing, so the frame with speed 10 is still drawn.
        damage.i_speed++;
        if (damage.i_speed > 10) {

          vecDamage.removeElementAt(vecDamage.indexOf(damage));

        }

      }
      // Clearing the flag lets later frames skip the list until addDamage adds again.
      if(vecDamage.isEmpty()){
        this.isShow=false;
      }
    }
    // Coins are rendered on every call, even when no damage popup is showing.
    rendercoin(g, viewX, viewY);

  }

  public void rendercoin(Graphics g, int viewX, int viewY) {
    if (iscoinShow) {
      Enumeration e2 = vecDamage2.elements();
      while (e2.hasMoreElements()) {

        Damage2 damage = (Damage2) e2.nextElement();
        // Once waiting, a coin no longer falls or drifts by speedX2; only damagerun and tanrun
        // move it.
        if (!damage.iswait) {
          if (damage.i_dir == 1) {
            damage.i_x -= speedX2;
          }
          else {
            damage.i_x += speedX2;

          }

          damage.i_y += (damage.i_speed);
        }
        // Only type 9 coins are drawn.
        if (damage.type == 9) {
          damage.paint(g, damage.i_x - viewX,
                        damage.i_y - 10 - viewY);
        }
        damage.i_speed++;

        // From here the coin sways and hops each frame. coindelay starts at 15, so the coin stays
        // 16 more frames before removal.
        if (damage.i_speed > 10) {

          damage.iswait = true;
          damage.damagerun();
          damage.tanrun();

          if (damage.coindelay > 0) {
            damage.coindelay--;
          }
          else{
            vecDamage2.removeElementAt(vecDamage2.indexOf(damage));
          }
        }
      }
      if(vecDamage2.isEmpty()){
        this.iscoinShow=false;
      }
    }
  }


  private void drawnumber(Graphics g, Image img_damage, int number, int x, int y,
                          int w, int h) {
    // Negative values show as 0.
    sName = String.valueOf(Math.max(0, number));
    // Centres the digits on x: for 125 with w 8, left is x - 12 and the digits fill 24 pixels.
    int left = x - sName.length() * w / 2;
    for (int i = 0; i < sName.length(); i++) {
      int offx = i * w + left;
      g.setClip(offx, y, w, h);
      // Shifting the strip left by w times the digit puts that digit's cell under the clip window;
      // for 5 with w 8, the strip starts 40 pixels left of the cell.
      g.drawImage(img_damage, offx - w * Integer.parseInt(String.valueOf(sName.charAt(i))), y,
                  Graphics.LEFT | Graphics.TOP);
    }
    g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

  }

  /**
   * Clears damage popups only; coins keep animating.
   */
  public void reset() {
    vecDamage.removeAllElements();
    this.isShow = false;
  }

  public void clear() {
    vecDamage.removeAllElements();

  }

}
