/*
 * Shows a centered panel with a white title, a divider image and white explanation text wrapped to
 * 432 pixels, drawn over the standard background. The constructor builds every part once, and
 * paint places them each frame: the divider first, then the title above it and the text below it.
 * A touch that is pressed and then released outside the panel removes the screen.
 */
package HD.ui;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;

import engineModule.GameCanvas;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/** 说明信息界面 */
public class ExplainInfoScreen extends Module {
  // 界面背景
  private ImageObject bg;
  // 说明
  private CString explain;
  // 分割线
  private ImageObject line;
  // 名字
  private CString name;
  // 触摸点是否在界面外
  private boolean touch;

  public ExplainInfoScreen(String name, String explain) {
    // 创建说明
    this.explain = new CString(Config.FONT_18, explain, 432, 4);
    this.explain.setInsideColor(0xFFFFFF);
    // 创建界面
    Image tempImg = new ViewFrame(
     ImageReader.getImage("rect5.png", ImageReader.UI),
     480, Math.max(120, this.explain.getHeight() + 72)).getImage();
    this.bg = new ImageObject(tempImg);

    // 创建名字
    this.name = new CString(Config.FONT_22, name);
    this.name.setInsideColor(0xFFFFFF);

    // 创建分割线
    this.line = new ImageObject(ImageReader.getImage("line13.png", ImageReader.UI));
  }

  public void paint(Graphics g) {
    Config.renderBackGround(g);
    this.bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    this.bg.paint(g);

    // The title and the text are positioned from the divider, so the divider must be placed before
    // them in each paint.
    this.line.position(this.bg.getLeft() + 24, this.bg.getTop() + 50, Graphics.LEFT | Graphics.TOP);
    this.line.paint(g);

    this.name.position(line.getLeft(), this.line.getTop() - 8, Graphics.LEFT | Graphics.BOTTOM);
    this.name.paint(g);

    this.explain.position(this.line.getLeft(), this.line.getBottom() + 8, Graphics.LEFT | Graphics.TOP);
    this.explain.paint(g);
  }

  public void pointerPressed(int x, int y) {
    if (!this.bg.collideWish(x, y)) {
      this.touch = true;
    }
  }

  public void pointerReleased(int x, int y) {
    // The screen closes only when the press started outside the panel and the release is also
    // outside it; a release on the panel leaves the screen open.
    if (this.touch) {
      if (!this.bg.collideWish(x, y)) {
        GameManage.remove(this);
      }
    }
  }
}
