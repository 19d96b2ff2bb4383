/*
 * Only functionList, with the same signature as in BankEventConnect and PackEventConnect.
 */
package HD.connect;

import HD.data.prop.Prop;

public abstract interface ShopEventConnect
{
  public abstract void functionList(final Prop prop, final int index, final int x, final int y);
}
