/*
 * Marks the Component subclasses that take part in button event handling, and makes each one
 * implement action.
 */
package HD.ui.object.button;

import HD.layout.Component;

/**
 * Jbuttons就是layout包里component的子类，之所以重新命名一番，是为了做个区分。</p>
 * Component和JButton用来管理所有参与按钮事件解析的界面工具。</p>
 * 这里会指定其上所有按钮和可作为按钮的一些组件。</p>
 */

public abstract class JButton extends Component
{
	public abstract void action();
}
