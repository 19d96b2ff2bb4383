/*
 * Plain holder for role stats: experience, next-level experience, activity, pk value, prestige and
 * rank.
 */
package A.others;

public class RData2 {
	public int exp;
	public int nextExp;
	public int active;
	/**勇战值*/
	public int pk;
	public int prestige;
	public String rank;
}
