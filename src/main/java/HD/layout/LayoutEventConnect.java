package HD.layout;

/**
* 布局事件连接，连接点击到Layout中的单位
*/
public interface LayoutEventConnect {
	/**
	 * 点击一次组件时
	 */
	public void onceTouch(Component comp);
	
	/**
	 * 点击两次组件时
	 */
	public void twiceTouch(Component comp);
}
