/*
 * A paired open and close, both void and both without arguments.
 */
package HD.connect;

public abstract interface MenuBarEventConnect
{
  public abstract void open();
  
  public abstract void close();
}
