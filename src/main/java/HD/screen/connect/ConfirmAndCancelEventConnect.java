/*
 * Callback pair for a confirm action and a cancel action.
 */
package HD.screen.connect;

public interface ConfirmAndCancelEventConnect {

	public void confirm();

	public void cancel();
}
