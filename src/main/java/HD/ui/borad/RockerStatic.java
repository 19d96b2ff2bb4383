/*
 * Static state shared between RockerPes, which writes the protected flag and anchor, and Rocker,
 * which reads the flag.
 */
package HD.ui.borad;

public class RockerStatic {
	public static boolean RockerProtected;
	public static boolean RockerExit;
	public static int rockx;
	public static int rocky;
}
