/*
 * Abstract drawable character exposing its char, type, key and an action.
 */
package HD.ui.chat;

import JObject.JObject;

public abstract class JChar extends JObject{
	public abstract char getChar();
	public abstract byte getType();
	public abstract int getKey();
	public abstract void action();
}
