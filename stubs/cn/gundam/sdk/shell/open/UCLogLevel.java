// Stand-in for the UC (九游) channel SDK, which is not available: the SDK's log level.
package cn.gundam.sdk.shell.open;

public enum UCLogLevel {
	DEBUG
}
