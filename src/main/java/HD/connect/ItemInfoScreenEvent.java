/*
 * One void closeAction method, receiving two int values named first and second.
 */
package HD.connect;

public abstract interface ItemInfoScreenEvent
{
  public abstract void closeAction(final int first, final int second);
}
