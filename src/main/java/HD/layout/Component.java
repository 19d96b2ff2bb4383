/*
 * Base for layout items with two flags: push marks a press in progress, light marks the last
 * tapped item.
 */
package HD.layout;

import JObject.JObject;

/**
* 抽象组件类
*/
public abstract class Component extends JObject{
	/**按下状态*/
	private boolean push;
	
	/**被选中*/
	private boolean light;

	/**
	 * 是否被按下
	 */
	public boolean ispush(){
		return push;
	}
	
	/**
	 * 设置按下
	 */
	public void push(boolean b){
		push = b;
	}
	
	/**
	 * 当前是否被点亮
	 */
	public boolean islight(){
		return light;
	}
	
	/**
	 * 设置点亮
	 */
	public void light(boolean b){
		light = b;
	}
}
