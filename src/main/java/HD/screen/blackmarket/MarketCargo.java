/*
 * Shows a cargo as a prop block with its gem price centred underneath, and hands hit tests to the
 * block alone.
 */
package HD.screen.blackmarket;

import HD.data.instance.Cargo;
import HD.layout.Component;
import HD.screen.component.propcomponent.PropBlock;
import HD.ui.fitting.GemPrice;

import javax.microedition.lcdui.Graphics;

public class MarketCargo extends Component
{
  private Cargo cargo;
  private PropBlock pb;
  private Component price;

  public MarketCargo(Cargo cargo)
  {
    this.cargo = cargo;

    this.pb = new PropBlock();
    this.pb.add(cargo.getProp());

    this.price = new GemPrice(cargo.getPrice());

    // The height reserves 8 pixels between block and price, while paint places the price 4 pixels
    // below the block.
    initialization(this.x, 
      this.y, 
      this.pb.getWidth(), 
      this.pb.getHeight() + this.price.getHeight() + 8, 
      this.anchor);
  }

  public Cargo getCargo()
  {
    return this.cargo;
  }

  /**
   * Touches on the price area do not count as hits.
   */
  public boolean collideWish(int x, int y)
  {
    return this.pb.collideWish(x, y);
  }

  public void paint(Graphics g)
  {
    this.pb.position(getMiddleX(), getTop(), 17);
    this.pb.paint(g);

    this.price.position(this.pb.getMiddleX(), this.pb.getBottom() + 4, 17);
    this.price.paint(g);
  }
}
