/*
 * Abstract base for image-glyph number labels: set text, report character count, paint, turn
 * glyphs gray.
 */
package HD.ui.object.number;

import JObject.JObject;

public abstract class Number extends JObject {
	public abstract void setNumber( String s, int sx, int sy, int sanchor );
	public abstract void setNumber( String s );
	
	public abstract int size();
	public abstract void toGray();
	@Override
	public void released() {}
}
