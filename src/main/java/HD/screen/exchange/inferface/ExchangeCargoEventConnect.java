/*
 * Callback for a listed exchange item: act on the listing, or inspect its prop.
 */
package HD.screen.exchange.inferface;

import HD.data.prop.Prop;
import HD.screen.exchange.data.ExchangeCargo;

public interface ExchangeCargoEventConnect {
	
	public void action(ExchangeCargo cargo);
	
	public void checkProp(Prop prop);
}
