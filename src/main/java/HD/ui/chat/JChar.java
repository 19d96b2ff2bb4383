package HD.ui.chat;

import JObject.JObject_2;

public abstract class JChar extends JObject_2{
	public abstract char getChar();
	public abstract byte getType();
	public abstract int getKey();
	public abstract void action();
}
