/*
 * click receives a Prop, and functionList takes a Prop, an index and x, y, with the same signature
 * as in BankEventConnect and ShopEventConnect.
 */
package HD.connect;

import HD.data.prop.Prop;

public abstract interface PackEventConnect
{
  public abstract void click(final Prop prop);
  
  public abstract void functionList(final Prop prop, final int index, final int x, final int y);
}
