/*
 * Callback interface with two handlers that each receive a Cargo.
 */
package HD.screen.blackmarket;

import HD.data.instance.Cargo;

public abstract interface PropConsignConnect
{
  public abstract void defineAction(Cargo cargo);

  public abstract void detailed(Cargo cargo);
}
