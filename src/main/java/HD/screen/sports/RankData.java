/*
 * Holds one leaderboard entry for RankComponent: a 0-based rank shown plus one, the point total,
 * money and gem rewards of which money is shown first, the player, and an item reward array that
 * may be null and of which at most three are shown.
 */
package HD.screen.sports;

import HD.data.instance.Player;
import HD.data.prop.Prop;

public class RankData {
	private int rank;
	private int point;
	private int money;
	private int gem;
	private Player player;
	private Prop[] rewards;
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public void setGem(int gem) {
		this.gem = gem;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public void setPlayer(Player player) {
		this.player = player;
	}
	public void setRewards(Prop[] rewards) {
		this.rewards = rewards;
	}
	
	public int getRank() {
		return rank;
	}
	public int getPoint() {
		return point;
	}
	public int getMoney() {
		return money;
	}
	public int getGem() {
		return gem;
	}
	public Player getPlayer() {
		return player;
	}
	public Prop[] getRewards() {
		return rewards;
	}
}
