/*
 * TRANS_MIRROR is code 2, which drawRegion draws as a left-right mirror.
 */
package javax.microedition.lcdui.game;

/**
 * 只用到 drawRegion 的变换常量
 */
public class Sprite {

	public static final int TRANS_MIRROR = 2;
}
