/*
 * One void action whose only argument is a raw, untyped java.util.Vector.
 */
package HD.connect;

import java.util.Vector;

public abstract interface EventVectorConnect
{
  public abstract void action(final Vector list);
}
