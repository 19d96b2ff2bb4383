/*
 * Four void methods: downProp, setMoney and upProp each take an int side first, followed by an
 * index, a money value or a Prop, while check takes only a Prop.
 */
package HD.connect;

import HD.data.prop.Prop;

public abstract interface TradingEventConnect
{
  public abstract void downProp(final int side, final int index);
  
  public abstract void setMoney(final int side, final int money);
  
  public abstract void upProp(final int side, final Prop prop);
  
  public abstract void check(final Prop prop);
}
