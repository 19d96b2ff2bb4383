/*
 * One void action whose only argument is a Prop.
 */
package HD.connect;

import HD.data.prop.Prop;

public abstract interface PropEventConnect
{
  public abstract void action(final Prop prop);
}
