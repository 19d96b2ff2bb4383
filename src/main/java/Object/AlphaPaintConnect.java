/*
 * Callback that paints with a Graphics; MapShell calls it before drawing its objects.
 */
package Object;

import javax.microedition.lcdui.Graphics;

public interface AlphaPaintConnect {

	public void paint(Graphics g);

}
