/*
 * A single-action callback that an SDK returns from getRechargeConnect for the recharge screen.
 */
package ysj.sdk;

public interface SDKRechargeConnect {

	public void event();

}
