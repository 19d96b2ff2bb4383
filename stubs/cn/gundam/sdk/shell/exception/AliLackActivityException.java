// Stand-in for the UC (九游) channel SDK, which is not available: thrown when an SDK call is made
// without an Activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
	public AliLackActivityException() {
		super("activity is null");
	}
}
