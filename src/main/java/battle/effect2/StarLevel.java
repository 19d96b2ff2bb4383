/*
 * Draws a column of 1 to 5 hstar.png images, one per level. Each star is drawn 2 px lower than a
 * full image height above the previous one, so neighbouring stars overlap.
 */
package battle.effect2;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarLevel extends JObject {

  private ImageObject imgobj;
  private byte lev;

  public StarLevel(byte i) {
    // An out-of-range level returns early, leaving imgobj null and lev 0; paint's range check then
    // skips drawing.
    if (i > 5 || i < 1) return;

    Image img =
        i > 0 && i <= 5
            ? getImage("hstar.png", ImageReader.BATTLEEFFECT)
            : null;
    imgobj = new ImageObject(img);
    lev = i;
    if (i > 0 && i <= 5) {
      initialization(x, y, imgobj.getWidth(), imgobj.getHeight() * i, Graphics.TOP | Graphics.LEFT);
    }
  }

  public void paint(Graphics graphics) {
    if (lev <= 0 || lev > 5) return;

    for (int i = 0; i < lev; i++) {
      // Anchored LEFT|BOTTOM. With a 10 px star and lev 3, the bottoms fall at getTop(),
      // getTop()-8 and getTop()-16.
      imgobj.position(getLeft(), getTop() - (imgobj.getHeight() - 2) * i, Graphics.LEFT | Graphics.BOTTOM);
      imgobj.paint(graphics);
    }
  }
}
