/*
 * One-method command interface, implemented here by ReturnCoverCon.
 */
package HD.ui.configset.group1;

/**
 * 命令接口
 */
public interface GroupConnect {
	public abstract void action();
}
