package HD.screen.figure;

/**阵容区英雄事件接口*/
public interface PortraitAreaConnect {
	/**组件操作响应*/
	void action(Portrait portrait);
}
