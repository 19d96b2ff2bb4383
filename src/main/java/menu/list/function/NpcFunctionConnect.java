/*
 * Contract for a list entry: its icon, its word image, click handling and cleanup.
 */
package menu.list.function;

import javax.microedition.lcdui.Image;

public interface NpcFunctionConnect {
	/**左图*/
	public Image getIcon();
	/**右图*/
	public Image getWord();
	/**点击事件*/
	public void action();
	/**清理资源*/
	public void clear();
}
