/*
 * Counts ticks: each run call adds one to the public time field.
 */
package battle.effect;

import battle.RunConnect;

/**
 * 計時用
 * 
 */
public class TestTime implements RunConnect {
	public int time;

	@Override
	public void run() {
		time++;

	}
}
