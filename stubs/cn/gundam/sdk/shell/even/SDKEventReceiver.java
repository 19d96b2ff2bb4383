// Stand-in for the UC (九游) channel SDK, which is not available: base class of event receivers.
// A subclass marks its handlers, private ones included, with @Subscribe(event = N); the stand-in
// UCGameSdk finds them by that number and calls them.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
