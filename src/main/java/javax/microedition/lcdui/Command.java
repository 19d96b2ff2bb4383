/*
 * Holds a command's label, type and priority, as fixed at construction.
 */
package javax.microedition.lcdui;

public class Command {

	public static final int BACK = 2;
	public static final int OK = 4;

	private String label;
	private int commandType;
	private int priority;

	public Command(String label, int commandType, int priority) {
		this.label = label;
		this.commandType = commandType;
		this.priority = priority;
	}
}
