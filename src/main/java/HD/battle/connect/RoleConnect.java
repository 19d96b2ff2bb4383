/*
 * Read-only view of a battle role: identity, level, current and maximum hp and mp, appearance,
 * rank values, job icon and buffs.
 */
package HD.battle.connect;

import java.util.Vector;

public interface RoleConnect {
	public int getCode();
	public byte getLevel();
	public int getHp();
	public int getMp();
	public int getHpMax();
	public int getMpMax();
	public String getName();
	public int getHair();
	public byte getEvolutionLevel();
	public int getReincarnationLevel();
	public boolean isMer();
	public int jobicon();
	public Vector getBuffVec();
}
