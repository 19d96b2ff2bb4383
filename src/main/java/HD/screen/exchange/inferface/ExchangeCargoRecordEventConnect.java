/*
 * Callback invoked with an exchange cargo record when that record is acted on.
 */
package HD.screen.exchange.inferface;

import HD.screen.exchange.data.ExchangeCargoRecord;

public interface ExchangeCargoRecordEventConnect {
	
	public void action(ExchangeCargoRecord record);
	
}
