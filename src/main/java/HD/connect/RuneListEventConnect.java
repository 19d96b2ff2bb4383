/*
 * One void action whose only argument is a Rune.
 */
package HD.connect;

import HD.data.instance.Rune;

public abstract interface RuneListEventConnect
{
  public abstract void action(final Rune rune);
}
