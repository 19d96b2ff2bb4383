/*
 * Callbacks the world boss function bar calls when its challenge, second and exit buttons are
 * pressed.
 */
package HD.screen.worldboss;

// 世界BOSS功能栏事件连接,由功能栏通知使用
public interface WorldBossFunctionBarEventConnect {
	void challengeEvent();
	void monsterKingEvent();
	void exitEvent();
}
