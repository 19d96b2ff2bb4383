/*
 * One void changename method whose only argument is a String name.
 */
package HD.connect;

public abstract interface MercenaryInfomationEventConnect
{
  public abstract void changename(final String name);
}
