/*
 * Builds a screen-centered panel from a Plate, a dark title strip 74 high set 20 below its top, a
 * FunctionButtonArea right-aligned 16 pixels inside the strip, and an optional content object
 * centered 94 below the plate's middle. A press goes to the buttons when it hits them and
 * otherwise to the content if it hits that. Release and drag are sent to both. Setting a close
 * listener adds a single close button that plays a sound and then calls the listener.
 */
package HD.ui;

import HD.connect.EventConnect;
import HD.screen.component.FunctionMenu;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.frame.Plate;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class LagerInfoPlate extends JObject {

  // 背景
  private Plate bg;
  // 顶部背景
  private RgbObject topTitleBg;
  // 功能按钮
  private FunctionButtonArea functionBtns;
  // 关闭按钮
  private CloseBtn closeBtn;
  // 内容组件
  private JObject context;
  // 关闭事件
  private EventConnect event;

  public LagerInfoPlate() {
    this.bg = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1,
        Graphics.HCENTER | Graphics.VCENTER);
    // The strip matches the plate's width, and its 74-pixel height matches the button area's
    // height.
    this.topTitleBg = new RgbObject(bg.getWidth(), 74, 0x99000000);
    this.functionBtns = new FunctionButtonArea(74);

    // The panel's own bounds copy the plate's as placed here; paint never moves the plate, so the
    // two stay the same.
    super.initialization(bg.getLeft(), bg.getTop(), bg.getWidth(),
        bg.getHeight(), Graphics.LEFT | Graphics.TOP);
  }

  public void paint(Graphics g) {
    this.bg.paint(g);
    this.topTitleBg.position(this.bg.getLeft(), this.bg.getTop() + 20,
        Graphics.LEFT | Graphics.TOP);
    this.topTitleBg.paint(g);

    this.functionBtns.position(this.topTitleBg.getRight() - 16,
        this.topTitleBg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
    this.functionBtns.paint(g);

    if (this.context != null) {
      this.context.position(this.bg.getMiddleX(), this.bg.getMiddleY() + 94,
          Graphics.HCENTER | Graphics.VCENTER);
      this.context.paint(g);
    }
  }

  public void pointerPressed(int x, int y) {
    // The buttons take priority, and the content sees a press only when it misses the buttons but
    // lands inside the content.
    if (this.functionBtns.collideWish(x, y)) {
      this.functionBtns.pointerPressed(x, y);
    } else {
      if (this.context != null) {
        if (this.context.collideWish(x, y)) {
          this.context.pointerPressed(x, y);
        }
      }
    }
  }

  public void pointerReleased(int x, int y) {
    // Both children always get the release, so each can reset its own pressed state whichever one
    // took the press.
    this.functionBtns.pointerReleased(x, y);
    if (this.context != null) {
      this.context.pointerReleased(x, y);
    }
  }

  public void pointerDragged(int x, int y) {
    this.functionBtns.pointerDragged(x, y);
    if (this.context != null) {
      this.context.pointerDragged(x, y);
    }
  }

  public void setContext(JObject context) {
    this.context = context;
  }

  /** 加入功能按钮 */
  public void addFunctionBtn(JButton btn) {
    this.functionBtns.addButton(btn);
  }

  /** 移除功能按钮 */
  public void removeFunctionBtn(JButton btn) {
    this.functionBtns.removeButton(btn);
  }

  /** 移除所有功能按钮 */
  public void removeAllButtons() {
    functionBtns.removeAllButtons();
  }

  public void setOnCloseListener(EventConnect event) {
    this.event = event;
    // The close button is added only on the first call; later calls only replace the listener.
    // Because it is appended, the button area places it left of any buttons added earlier.
    if (this.closeBtn == null) {
      this.closeBtn = new CloseBtn();
      this.addFunctionBtn(this.closeBtn);
    }
  }

  /***********************************自定义界面控件********************************/
  /** 关闭按钮 */
  private class CloseBtn extends FunctionMenu {

    public CloseBtn() {
      super.setImage(getImage("function_icon_exit.png", ImageReader.UI));
    }

    public void action() {
      OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
      // Without a listener, a press on close only plays the back sound.
      if (LagerInfoPlate.this.event != null) {
        LagerInfoPlate.this.event.action();
      }
    }
  }
}
