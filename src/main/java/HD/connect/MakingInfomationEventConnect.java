/*
 * Four void methods; only checkMaterial takes an argument, a byte index, so its value fits -128 to
 * 127.
 */
package HD.connect;

public abstract interface MakingInfomationEventConnect
{
  public abstract void refresh();
  
  public abstract void checkMaterial(final byte index);
  
  public abstract void making();
  
  public abstract void checkProduct();
}
