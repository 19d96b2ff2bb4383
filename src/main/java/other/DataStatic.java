/*
 * Shared byte codes, kept as non-final public statics that any code can reassign.
 */
package other;

/**
 * 静态变量类
 */
public class DataStatic {
	
	public static byte CITY = 1; 
	public static byte BigMap = 2; 
	public static byte COUNTRY1 = 3;
	public static byte COUNTRY13 = 30;
	
}
