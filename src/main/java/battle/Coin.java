/*
 * Animates a four-frame coin strip. paint clips a square cell a quarter of the image width wide,
 * shifts the strip to show the current frame, and advances the frame every second paint.
 */
package battle;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Coin {
  private Image img;
  private int cw;
  private byte num;
  private byte index, count;

  public Coin(Image _img) {
    img = _img;
    cw = img.getWidth() / 4;
    num = 4;
  }

  public void paint(Graphics g, int x, int y) {
    g.setClip(x, y, cw, cw);

    // With a 64-wide strip, cw is 16 and frame 2 is drawn at x - 32.
    g.drawImage(img, x - index * cw, y, Graphics.LEFT | Graphics.TOP);
    g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    run();
  }

  private void run() {
    if (count < 1) {
      count++;
    }
    else {
      count = 0;
      if (index < num - 1) {
        index++;
      }
      else if (index >= num - 1) {
        index = 0;
      }

    }
  }

}
