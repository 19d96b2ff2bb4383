/*
 * One void unlock method whose only argument is a Rune.
 */
package HD.connect;

import HD.data.instance.Rune;

public abstract interface RuneInfoEventConnect
{
  public abstract void unlock(final Rune rune);
}
