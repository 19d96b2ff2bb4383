/*
 * Draws one listing row for a Cargo: an item icon on a block image, then name, time-left, seller
 * and price columns. create builds the text and price objects from the Cargo and must run before
 * paint, which dereferences them and the cargo. paint repositions every element each frame against
 * a hidden 664-pixel-wide Rect and switches to placeholder text when the cargo reports it is sold.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.fitting.GemPrice;
import HD.ui.pack.CompItem;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CargoInfoLinearFrame extends Component
{
  private ImageObject bg = new ImageObject(getImage("block.png", ImageReader.UI));
  private ImageObject titleName = new ImageObject(getImage("word_name.png", ImageReader.WORD));
  private ImageObject titleTimeLeft = new ImageObject(getImage("word_timeleft.png", ImageReader.WORD));
  private ImageObject titleSeller = new ImageObject(getImage("word_seller.png", ImageReader.WORD));
  private ImageObject titleCargoPrice = new ImageObject(getImage("word_cargoprice.png", ImageReader.WORD));

  /**
   * Height follows the block image, and the constructor copies this size onto the component
   * itself.
   */
  private Rect rect = new Rect(664, this.bg.getHeight());

  private CString name;
  private CString timeLeft;
  private CString seller;
  private JObject price;
  private CompItem ci;
  private Cargo cargo;

  public CargoInfoLinearFrame()
  {
    initialization(this.x, 
      this.y, 
      this.rect.getWidth(), 
      this.rect.getHeight(), 
      this.anchor);
  }

  public void create(Cargo cargo)
  {
    this.cargo = cargo;
    this.ci = new CompItem(cargo.getProp());

    // Names whose Tool.getLength is under 13 use FONT_22 and longer ones FONT_18; for example
    // length 12 gets 22 and length 13 gets 18.
    Font f = Tool.getLength(cargo.getName()) < 13 ? Config.FONT_22 : Config.FONT_18;

    StringBuffer sb = new StringBuffer();
    sb.append(cargo.getName());
    if (cargo.getProp().getType() == 7) {
      Equipment e = (Equipment)cargo.getProp();

      // Only equipment with more than one slot shows the count, so slot 3 appends "[3]" after the
      // tag text, and slots 0 or 1 add nothing.
      if (e.getSlot() > 1) {
        sb.append("¤c0c0c0");
        sb.append("[" + e.getSlot() + "]");
      }
    }
    this.name = new CString(f, sb.toString());
    this.name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(), cargo.getGrade()));

    this.timeLeft = new CString(Config.FONT_22, cargo.getTimeleftToString());
    this.timeLeft.setInsideColor(16777215);

    this.seller = new CString(Config.FONT_22, cargo.getSeller());
    this.seller.setInsideColor(16777215);
    this.price = new GemPrice(cargo.getPrice());
    ((GemPrice)this.price).changeSide();
  }

  public void paint(Graphics g)
  {
    // Shifts the row one pixel right and down while pushed to give it a pressed look.
    if (ispush())
      this.rect.position(getMiddleX() + 1, getMiddleY() + 1, 3);
    else {
      this.rect.position(getMiddleX(), getMiddleY(), 3);
    }
    this.bg.position(this.rect.getLeft() + 40, this.rect.getMiddleY(), 3);
    this.bg.paint(g);
    if (this.ci != null) {
      this.ci.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);

      this.ci.paint(g);
    }

    // Column titles sit at fixed offsets 16, 184, 312 and 464 from the block's right edge, and the
    // value positions below are measured from these titles.
    this.titleName.position(this.bg.getRight() + 16, this.rect.getMiddleY(), 36);
    this.titleName.paint(g);

    this.titleTimeLeft.position(this.bg.getRight() + 184, this.rect.getMiddleY(), 36);
    this.titleTimeLeft.paint(g);

    this.titleSeller.position(this.bg.getRight() + 312, this.rect.getMiddleY(), 36);
    this.titleSeller.paint(g);

    this.titleCargoPrice.position(this.bg.getRight() + 464, this.rect.getMiddleY(), 36);
    this.titleCargoPrice.paint(g);

    // The name colour is set on both branches each frame, so the row follows changes in hasSelled
    // between grey and the grade colour without calling create again.
    if (this.cargo.hasSelled()) {
      this.name.setInsideColor(12632256);
      g.setFont(Config.FONT_18);
      g.setColor(12632256);
      // Anchor 20 is TOP|LEFT; the already-sold label is drawn beside the name title, lifted 4
      // pixels above half the font height.
      g.drawString("（已出售）", this.titleName.getRight() + 8, this.titleName.getMiddleY() - (Config.FONT_18.getHeight() >> 1) - 4, 20);

      g.setFont(Config.FONT_22);
      g.setColor(16777215);
      g.drawString("--", this.titleTimeLeft.getLeft() + 96, this.rect.getBottom() - 8, 40);

      g.drawString("--", this.titleSeller.getLeft() + 112, this.rect.getBottom() - 8, 40);

      g.drawString("--", this.rect.getRight(), this.rect.getBottom() - 8, 40);
      // Restores the canvas default font so later drawing is not left in FONT_22.
      g.setFont(GameCanvas.font);
    }
    else {
      this.name.setInsideColor(ItemData.getLevelColorInt(this.cargo.getType(), this.cargo.getGrade()));

      this.timeLeft.position(this.titleTimeLeft.getLeft() + 96, this.rect.getBottom() - 8, 40);
      this.timeLeft.paint(g);
      this.seller.position(this.titleSeller.getLeft() + 112, this.rect.getBottom() - 8, 40);
      this.seller.paint(g);
      this.price.position(this.rect.getRight(), this.rect.getBottom() - 8, 40);
      this.price.paint(g);
    }

    this.name.position(this.titleName.getMiddleX() + 4, this.rect.getBottom() - 8, 36);
    this.name.paint(g);
  }

  public Cargo getCargo()
  {
    return this.cargo;
  }

  private class Rect extends JObject
  {
    public Rect(int width, int height)
    {
      initialization(this.x, 
        this.y, 
        width, 
        height, 
        this.anchor);
    }

    public void paint(Graphics g)
    {
    }
  }
}
