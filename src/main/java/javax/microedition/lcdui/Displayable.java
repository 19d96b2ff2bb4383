/*
 * Keeps a screen's commands and listener.
 */
package javax.microedition.lcdui;

import java.util.Vector;

/**
 * Android 上没有软键菜单，命令只记下来
 */
public abstract class Displayable {

	private Vector commands = new Vector();
	private CommandListener listener;

	public void addCommand(Command cmd) {
		// The contains check keeps each command once, so adding the same command twice leaves one
		// entry.
		if (!commands.contains(cmd)) {
			commands.addElement(cmd);
		}
	}

	/**
	 * Removes the first equal entry, and a command that is absent leaves the list unchanged.
	 */
	public void removeCommand(Command cmd) {
		commands.removeElement(cmd);
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}
}
