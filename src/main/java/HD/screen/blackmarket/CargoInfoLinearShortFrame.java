/*
 * Draws a narrower 520-pixel listing row for a Cargo with icon, name, time-left and price but no
 * seller column. As with the wider row, create must run before paint, which lays out every element
 * each frame and shows placeholders when the cargo is sold.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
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

import javax.microedition.lcdui.Graphics;

public class CargoInfoLinearShortFrame extends Component
{
  private ImageObject bg = new ImageObject(getImage("block.png", ImageReader.UI));
  private ImageObject titleName = new ImageObject(getImage("word_name.png", ImageReader.WORD));
  private ImageObject titleTimeLeft = new ImageObject(getImage("word_timeleft.png", ImageReader.WORD));
  private ImageObject titleCargoPrice = new ImageObject(getImage("word_cargoprice.png", ImageReader.WORD));

  private Rect rect = new Rect(520, this.bg.getHeight());

  private CString name;
  private CString timeLeft;
  private JObject price;
  private CompItem ci;
  private Cargo cargo;

  public CargoInfoLinearShortFrame()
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
    // FONT_22 for names under 13 by Tool.getLength, otherwise FONT_18; unlike the wider row, no
    // equipment slot count is appended.
    if (Tool.getLength(cargo.getName()) < 13)
      this.name = new CString(Config.FONT_22, cargo.getName());
    else {
      this.name = new CString(Config.FONT_18, cargo.getName());
    }
    this.name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(), cargo.getGrade()));

    this.timeLeft = new CString(Config.FONT_22, cargo.getTimeleftToString());
    this.timeLeft.setInsideColor(16777215);

    // The price is stored as a JObject, so changeSide needs the cast back to GemPrice.
    this.price = new GemPrice(cargo.getPrice());
    ((GemPrice)this.price).changeSide();
  }

  public void paint(Graphics g)
  {
    // The one-pixel offset while pushed makes the row look pressed.
    if (ispush())
      this.rect.position(getMiddleX() + 1, getMiddleY() + 1, 3);
    else
      this.rect.position(getMiddleX(), getMiddleY(), 3);
    this.bg.position(this.rect.getLeft() + 40, this.rect.getMiddleY(), 3);
    this.bg.paint(g);
    if (this.ci != null) {
      this.ci.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);

      this.ci.paint(g);
    }

    this.titleName.position(this.bg.getRight() + 16, this.rect.getMiddleY(), 36);
    this.titleName.paint(g);

    this.titleTimeLeft.position(this.bg.getRight() + 184, this.rect.getMiddleY(), 36);
    this.titleTimeLeft.paint(g);

    // The price title takes offset 312, the seller column's place in the wider row, while the
    // price value itself is placed against the row's right edge.
    this.titleCargoPrice.position(this.bg.getRight() + 312, this.rect.getMiddleY(), 36);
    this.titleCargoPrice.paint(g);

    // Colours are reapplied every frame so the sold state is picked up without recreating the row;
    // here the sold label is centred on the title without the extra 4-pixel lift.
    if (this.cargo.hasSelled()) {
      this.name.setInsideColor(12632256);
      g.setFont(Config.FONT_18);
      g.setColor(12632256);
      g.drawString("（已出售）", this.titleName.getRight() + 8, this.titleName.getMiddleY() - (Config.FONT_18.getHeight() >> 1), 20);

      g.setFont(Config.FONT_22);
      g.setColor(16777215);
      // Anchor 40 is BOTTOM|RIGHT, so each "--" ends at its position and sits 8 pixels above the
      // row bottom.
      g.drawString("--", this.titleTimeLeft.getLeft() + 96, this.rect.getBottom() - 8, 40);

      g.drawString("--", this.rect.getRight(), this.rect.getBottom() - 8, 40);
      // Resets the graphics font to the canvas default after the FONT_22 placeholders.
      g.setFont(GameCanvas.font);
    }
    else {
      this.name.setInsideColor(ItemData.getLevelColorInt(this.cargo.getType(), this.cargo.getGrade()));

      this.timeLeft.position(this.titleTimeLeft.getLeft() + 96, this.rect.getBottom() - 8, 40);
      this.timeLeft.paint(g);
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
