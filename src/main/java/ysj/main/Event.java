package ysj.main;

import android.app.Activity;

/**
 * 自定义事件监听
 */
public interface Event {
	
	/** 触发的事件 **/
	public void event(Activity mContext);
}
