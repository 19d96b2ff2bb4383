/*
 * One void split method that receives an int amount.
 */
package HD.connect;

public abstract interface SplitEventConnect
{
  public abstract void split(final int amount);
}
