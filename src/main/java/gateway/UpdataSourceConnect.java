package gateway;

/**
 * 更新包有响应
 */
public interface UpdataSourceConnect {
	/** 更新效果 */
	public abstract void action(String message);
}
