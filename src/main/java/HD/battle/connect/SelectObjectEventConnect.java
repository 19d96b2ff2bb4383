/*
 * Target-selection event: run or end it, and read its skill and role table.
 */
package HD.battle.connect;

import HD.data.instance.Skill;

import java.util.Hashtable;

public interface SelectObjectEventConnect {
	public void action();
	public void end();
	public Skill getSkill();
	public Hashtable getHtRole();
}
