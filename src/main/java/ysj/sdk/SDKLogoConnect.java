/*
 * Base for an SDK logo animation drawn by SP_LogoScreen; finish tells the screen when to move on.
 */
package ysj.sdk;

import JObject.JObject;

public abstract class SDKLogoConnect extends JObject {

	/** 是否完成*/
	public abstract boolean finish();

}
