/*
 * One menu function: the images a label draws, their release, and the tap action.
 */
package menu.list;

import javax.microedition.lcdui.Image;

public abstract interface ItemFunctionConnect
{
	public abstract void clear();

	public abstract Image getIcon();

	public abstract Image getWord();

	public abstract void action();
}
