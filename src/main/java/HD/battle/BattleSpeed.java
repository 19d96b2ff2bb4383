/*
 * Holds the battle speed level and its frame delay, and caps the reachable level by area and
 * channel.
 */
package HD.battle;

import engineModule.GameCanvas;

import map.MapManage;

import ysj.main.GameActivity;

public class BattleSpeed {
	
	private int limit;
	
	/** 默认速度等级 */
	private final byte DEFAULT_LEVEL = 1;
	/** 战斗速度<br>
	 *  最后一个速度只有在圣塔和指定渠道才会启用 */
	public final short[] DELAY = new short[]{36, 20, 5};
	/** 速度等级 */
	public int level = DEFAULT_LEVEL;
	/** 延时 */
	public short delay = DELAY[DEFAULT_LEVEL];
	
	/**
	 * Call this before upSpeed, because limit starts at 0 and would pin the level at 0.
	 */
	public void initDelay(){
		// 圣塔和指定渠道加速
		if((MapManage.smp.getArea() != null && MapManage.smp.getArea().indexOf("圣塔")!=-1) || GameActivity.getSDK().getChannelID() == 0){
			limit = DELAY.length - 1;
		}else{
			limit = DEFAULT_LEVEL;
		}
		// 避免数组越界
		level = Math.min(level, limit);
		delay = DELAY[level];
	}
	
	public void upSpeed(){
		if(MapManage.role == null)return;
		// The level cycles up to limit and then wraps to 0, so with limit 1 the levels go 1, 0, 1.
		if(level < limit){
			level++;
		}else{
			level = 0;
		}
		GameCanvas.frameDelay = delay = DELAY[level];
	}
	
	public void reset(){
		level =DEFAULT_LEVEL;
		delay = DELAY[level];
	}
	
	
}
