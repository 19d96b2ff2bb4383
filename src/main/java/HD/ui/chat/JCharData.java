/*
 * Abstract indexed data set: per entry a key, color, text, grade, line-break flag, and the entry
 * count.
 */
package HD.ui.chat;

public abstract class JCharData {
	public abstract byte getgrade(int i);
	public abstract int getkey(int i);
	public abstract boolean getdownline(int i);
	public abstract int getcolor(int i);
	public abstract String gettext(int i);
	public abstract int getsize();
	public abstract boolean isHaveKey(int i);
}
