/*
 * Callback that TransferList calls with the job of the selected entry.
 */
package HD.screen.figure;

import HD.data.instance.Job;

public interface TransferListEventConnect {

	void action(Job component);
}
