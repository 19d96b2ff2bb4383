/*
 * Two void methods: check takes an int index, and clean takes nothing.
 */
package HD.connect;

public abstract interface MakingBagEventConnect
{
  public abstract void check(final int index);
  
  public abstract void clean();
}
