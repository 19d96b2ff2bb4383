/*
 * Callback that receives the Option to act on.
 */
package JObject;

public interface LayoutAction {
	public void action(Option option);
}
