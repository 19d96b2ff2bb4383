// Stand-in for the UC (九游) channel SDK, which is not available: screen orientation of the SDK's
// own screens.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
