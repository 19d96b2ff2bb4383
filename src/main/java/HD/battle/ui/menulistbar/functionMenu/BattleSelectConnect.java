/*
 * Position, id, site and press-state setter exposed by battle labels.
 */
package HD.battle.ui.menulistbar.functionMenu;

public interface BattleSelectConnect {
	public int getX();

	public int getY();

	public int getId();

	public int getSite();

	public void push(boolean ispush);
}
