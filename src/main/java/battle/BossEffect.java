/*
 * Loops eight boss effect frames, stepping one frame every third run call, and draws the current
 * frame under a role or at a given point.
 */
package battle;

import HD.battle.effect.connect.RoleEffectConnect;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossEffect implements RoleEffectConnect {

  private Image[] imgbosseffect = new Image[8];

  private byte count, index;

  public BossEffect() {
    for (byte i = 0; i < imgbosseffect.length; i++) {
      imgbosseffect[i] = ImageReader.getImage("bosseffect" + i + ".png", ImageReader.EATEFFECT);
    }
  }

  @Override
  public void run() {

    if (count < 2) {
      count++;
    }
    else {
      count = 0;
      if (index < imgbosseffect.length - 1) {
        index++;
      }
      else if (index >= imgbosseffect.length - 1) {
        index = 0;
      }

    }

  }

  public void paint(Graphics g) {

  }

  /**
   * Draws centred on the role's centre X, with the image centre 15 pixels above the role's bottom
   * edge.
   */
  @Override
  public void paint(Graphics g, Role r) {

    g.drawImage(imgbosseffect[index], r.getSJCenterX(),
                r.getSJY() + r.getHeight() - 15, Graphics.HCENTER | Graphics.VCENTER);
  }

  public void paint(Graphics g, int rx, int ry) {

    g.drawImage(imgbosseffect[index], rx,
                ry, Graphics.HCENTER | Graphics.BOTTOM);
  }

  /**
   * Always returns false, so the effect never reports itself finished.
   */
  @Override
  public boolean finish() {
    return false;
  }

}
