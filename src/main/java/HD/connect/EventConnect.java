/*
 * One argument-free void action, run by whatever code holds an implementation.
 */
package HD.connect;

public abstract interface EventConnect
{
  public abstract void action();
}
