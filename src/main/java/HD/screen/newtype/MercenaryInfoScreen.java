/*
 * Shows one mercenary's details in a panel centred on screen, with a white "佣兵信息" title, drawn
 * over the shared background. The panel's close listener removes this module. Presses reach the
 * panel only inside its bounds, while releases and drags are always forwarded.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.mercenary_componemt.MercenaryInfo;
import HD.tool.CString;
import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class MercenaryInfoScreen extends engineModule.Module
{
  private MercenaryInfo info;
  
  public MercenaryInfoScreen(Mercenary m)
  {
    this.info = new MercenaryInfo(m, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
    CString s = new CString(Config.FONT_BLOD_ITALIC_28, "● 佣兵信息");
    s.setInsideColor(16777215);
    this.info.setTitle(s);
    // Closing the panel is the only way, shown here, that this module removes itself.
    this.info.setOnCloseListener(new EventConnect()
    {
      public void action()
      {
        GameManage.remove(MercenaryInfoScreen.this);
      }
    });
  }
  
  public void paint(Graphics g)
  {
    Config.renderBackGround(g);
    this.info.paint(g);
  }
  
  public void pointerPressed(int px, int py)
  {
    if (this.info.collideWish(px, py)) {
      this.info.pointerPressed(px, py);
    }
  }
  
  public void pointerReleased(int px, int py)
  {
    this.info.pointerReleased(px, py);
  }
  
  public void pointerDragged(int px, int py)
  {
    this.info.pointerDragged(px, py);
  }
  
  public void addEquipment(Equipment[] equipment)
  {
    // Passes the equipment straight to the panel for display.
    this.info.addEquipment(equipment);
  }
}
