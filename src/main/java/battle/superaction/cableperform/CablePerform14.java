/*
 * Moves an effect by a fixed Triangle step along a given angle on each call, and removes itself
 * after delayMax calls. There is no target point and no CableEnd; the distance covered is delayMax
 * times the per-call step.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 先平移某个特效一定的距离和一定的方向,播放一定的帧数以后
 * 
 *
 */
public class CablePerform14 implements RunConnect {
	private Vector vecRun;
	private EffectConnect effect;
	private int angle;
	private int speed;
	private int delay;
	private int delayMax;
	public CablePerform14(Vector vecRun, EffectConnect effect,
			int angle, int speed, int delayMax) {
		super();
		this.vecRun = vecRun;
		this.effect = effect;
		this.angle = angle;
		this.speed = speed;
		this.delayMax = delayMax;
	}
	@Override
	public void run() {
		effect.setX(effect.getX() -Triangle.cos(angle, speed));
		effect.setY(effect.getY() -Triangle.sin(angle, speed));
		// delay starts at 0 and is tested after incrementing. delayMax 3 moves the effect three
		// times, and a delayMax of 0 or less still moves it once.
		delay ++;
		if(delay>=delayMax){
			vecRun.removeElement(this);
		}
	}
	
}
