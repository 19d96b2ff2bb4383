/*
 * A single void method, discharge, which receives an int index.
 */
package HD.connect;

public abstract interface EquipEventConnect
{
  public abstract void discharge(final int index);
}
