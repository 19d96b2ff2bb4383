/*
 * Lays out buttons from right to left: the first one in the vector sits at the area's right edge,
 * and each later one is placed left of its predecessor with spacing between them, all centered
 * vertically. A press pushes and selects the first button hit. The release runs that button's
 * action only if it is still pushed and under the pointer, then unpushes it. The width w grows and
 * shrinks with the buttons, so a parent can align the area by its edge.
 */
package HD.ui;

import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** 功能按钮域 用于给界面添加一些功能按钮*/
public class FunctionButtonArea extends JObject {

  // 按钮间的间隔
  private byte spacing = 0;
  // 按钮
  private Vector buttons;
  // 选中
  private JButton selected;

  /**
   * 构造函数
   * @param h   高度
   */
  public FunctionButtonArea(int h) {
    // x, y, w and anchor are the inherited fields' current values; only the height comes from the
    // caller, and addButton widens w later.
    initialization(x, y, w, h, anchor);
    buttons = new Vector();
  }

  public void paint(Graphics g) {
    int size = this.buttons.size();
    for (int i = 0; i < size; i++) {
      JButton button = (JButton) this.buttons.elementAt(i);
      // Each position is chained off the previous button in the same pass, so inserting or
      // removing a button shifts every button after it.
      if (i > 0) {
        JButton cornerButton = (JButton) buttons.elementAt(i - 1);
        int x = cornerButton.getLeft() - spacing;
        int y = cornerButton.getMiddleY();
        button.position(x, y, Graphics.RIGHT | Graphics.VCENTER);
      } else {
        button.position(this.getRight(), this.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
      }
      button.paint(g);
    }
  }

  public void pointerPressed(int x, int y) {
    int size = buttons.size();
    for (int i = 0; i < size; i++) {
      JButton button = (JButton) buttons.elementAt(i);
      if (button.collideWish(x, y)) {
        button.push(true);
        selected = button;
        break;
      }
    }
  }

  public void pointerReleased(int x, int y) {
    if (selected != null) {
      if (selected.ispush()) {
        if (selected.collideWish(x, y)) {
          selected.action();
        }
      }
      // selected keeps the last pressed button; unpushing it here means a later release without a
      // new hit fails ispush and does not repeat the action.
      selected.push(false);
    }
  }

  public void addButton(JButton btn) {
    // Spacing is added once, for the first button only; with buttons 60 and 40 wide and spacing 0,
    // w rises by 100.
    w += btn.getWidth();
    if (buttons.isEmpty())
      w += spacing;
    buttons.addElement(btn);
  }

  public void insertElementAt(JButton btn, int index) {
    w += btn.getWidth();
    if (buttons.isEmpty()) {
      w += spacing;
    }
    buttons.insertElementAt(btn, index);
  }

  public void removeButton(JButton btn) {
    if (buttons.contains(btn)) {
      // Only the button's width is taken back, not the spacing; a button that is not in the vector
      // leaves w unchanged.
      w -= btn.getWidth();
      buttons.remove(btn);
    }
  }

  public void removeAllButtons() {
    w = 0;
    buttons.removeAllElements();
  }

	public int indexOf(JButton btn) {
		return buttons.indexOf(btn);
	}
}
