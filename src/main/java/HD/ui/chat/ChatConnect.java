/*
 * Callback interface that chat glyphs use to report a tap on a role name, an item, or an NPC.
 */
package HD.ui.chat;

public interface ChatConnect {
	public void ClickPrivate(String _name);

	public void ClickItemInfo(String _name, int _key);

	public void ClickNpcInfo(int _key);
}
