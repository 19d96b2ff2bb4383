/*
 * Gives an NPC a randomly chosen look: a sex index of 0 or 1 selects rows of the hair and clothing
 * tables, and the job selects the row of weapon choices.
 */
package HD;

import HD.tool.Tool;

import action.ActionRoleConnect;

/**npc配合人物外形设置*/
public class TmpAction implements ActionRoleConnect {
	// 按职业索引的可选武器
	private final byte[][] WEAPON = {
			{},
			{1},
			{2, 3},
			{2},
			{4, 5},
			{7, 8, 9},
			{7, 8, 9},
			{7, 8, 9},
			{1, 2, 4, 5},
			{1, 2},
			{1},
			{1},
			{2, 3},
			{2, 3},
			{2, 3},
			{1},
			};
	private final byte[][] HAIR = { { 11, 13, 15, 17 }, {9,19, 21, 23} };
	private final byte[][] CLOTH = {{11, 13, 17, 15},{9,19, 21, 23}};
	private int hair,cloth,weapon;

	public TmpAction(int job) {
		int sex = Tool.getRandom(0, 1);
		hair = HAIR[sex][Tool.getRandom(0, HAIR[sex].length -1)];
		cloth = CLOTH[sex][Tool.getRandom(0, CLOTH[sex].length -1)];
		// Job 0 has an empty weapon row, so it is handled separately; any other job must be 1 to
		// 15 to index WEAPON.
		if (job != 0){
			weapon = WEAPON[job][Tool.getRandom(0, WEAPON[job].length-1)];
		} else {
			weapon = 0;
		}
	}
	
	public int getBody() {
		return 2;
	}

	public int getClothing() {
		return cloth;
	}

	public int getHair() {
		return hair;
	}

	public int getWeapon() {
		return weapon;
	}

}
