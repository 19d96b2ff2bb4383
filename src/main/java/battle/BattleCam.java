/*
 * Computes the battle camera's top-left view position from a followed ShowConnect target, clamped
 * to an 800x480 map widened by adjustable margins. Callers set the target with addConnect or
 * setConnect and then call setViewWindow. viewX and viewY are static, so every instance and every
 * reader share one view position.
 */
package battle;

import engineModule.GameCanvas;

public class BattleCam {

  public ShowConnect showconnect;
  public static int viewX, viewY;
  public short leftoffset = -400;
  public short rightoffset = 400;
  public short upoffset = -240;
  public short downoffset = 240;
  public boolean isStart = true;
  private int CamOffy;
  private int Camoffx;

  /**
   * Takes the target only while isStart is true; setConnect replaces it unconditionally.
   */
  public void addConnect(ShowConnect _con) {
    if (isStart)
      showconnect = _con;
  }

  public void setConnect(ShowConnect _con) {
    showconnect = _con;
  }

  private short mapW = 800;
  private short mapH = 480;

  public BattleCam() {

  }

  /**
   * Requires showconnect to be set. With the default margins and an 800-wide screen, viewX is held
   * within -400..400: a target at x 1000 gives 600, which is clamped to 400. Camoffx and CamOffy
   * shift only the left and top bounds, and when the left or top clamp applies, the opposite check
   * is skipped.
   */
  public void setViewWindow() {

    viewX = showconnect.getCenterX() - (GameCanvas.width >> 1);
    viewY = showconnect.getCenterY() - (GameCanvas.height >> 1);

    if (viewX <= leftoffset + Camoffx) {
      viewX = leftoffset + Camoffx;
    }
    else {
      if (viewX - rightoffset >=
          mapW - GameCanvas.width) {
        viewX = mapW - GameCanvas.width + rightoffset;
      }
    }

    if (viewY <= upoffset + CamOffy) {
      viewY = upoffset + CamOffy;
    }
    else {

      if (viewY - downoffset >=
          mapH - GameCanvas.height) {
        viewY = mapH - GameCanvas.height + downoffset;
      }
    }

  }

  public void setCamOffy(int _CamOff) {
    CamOffy = _CamOff;
  }

  public void setCamOffx(int _Camoff) {
    Camoffx = _Camoff;
  }


  public void setViewX(int x) {
    viewX = x;
  }

  public void setViewY(int y) {
    viewY = y;
  }

  /**
   * With the defaults this is 800 + 400 = 1200, and LefLim is -400.
   */
  public int RigLim() {
    return mapW + rightoffset;
  }

  public int LefLim() {
    return leftoffset;
  }

  public int UpLim() {
    return upoffset;
  }

  public int DowLim() {
    return mapH + downoffset;
  }

  public void setLeft(int _value) {
    leftoffset = (short) _value;
  }

  public void setRight(int _value) {
    rightoffset = (short) _value;
  }

  public void setUP(int _value) {
    upoffset = (short) _value;
  }

  public void setDown(int _value) {
    downoffset = (short) _value;
  }

  /**
   * With all margins zero and a screen the size of the map, the view is pinned at 0,0.
   */
  public void RestOffset() {
    leftoffset = 0;
    rightoffset = 0;
    upoffset = 0;
    downoffset = 0;
  }

  public void check(int cx, int cy) {

  }

}
