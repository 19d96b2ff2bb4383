/*
 * One argument-free void refresh method for implementers to supply.
 */
package HD.connect;

public abstract interface FullEventConnect
{
  public abstract void refresh();
}
