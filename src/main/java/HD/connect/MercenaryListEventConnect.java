/*
 * Three void methods: check and equip each receive a Mercenary, and clean receives nothing.
 */
package HD.connect;

import HD.data.instance.Mercenary;

public abstract interface MercenaryListEventConnect
{
  public abstract void check(final Mercenary mercenary);
  
  public abstract void equip(final Mercenary mercenary);
  
  public abstract void clean();
}
