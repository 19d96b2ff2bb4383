/*
 * Callbacks for consigning a cargo: define the action, or show its details.
 */
package HD.screen.exchange.inferface;

import HD.data.instance.Cargo;

public interface PropConsignConnect {
	
	public void defineAction(Cargo cargo);
	
	public void detailed(Cargo cargo);
}
