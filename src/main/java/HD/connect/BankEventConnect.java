/*
 * Four void operations for an implementer to supply; only functionList takes arguments: a Prop, an
 * int index and x, y.
 */
package HD.connect;

import HD.data.prop.Prop;

public abstract interface BankEventConnect
{
  public abstract void functionList(final Prop prop, final int index, final int x, final int y);
  
  public abstract void finishing();
  
  public abstract void withdraw();
  
  public abstract void deposit();
}
