/*
 * Contract for effects that are drawn with paint and advanced with run.
 */
package HD.battle.quick;

import javax.microedition.lcdui.Graphics;

public interface QuickEffConnect
{
	public void paint(Graphics g);

	public void run();
}
