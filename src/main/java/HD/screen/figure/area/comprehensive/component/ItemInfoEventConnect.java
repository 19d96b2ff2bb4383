/*
 * Callback that performs an action on a chosen Prop.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.data.prop.Prop;

public interface ItemInfoEventConnect {
	// 执行动作
	public void action(Prop object);
}
