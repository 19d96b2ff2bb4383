/*
 * Callbacks for asking whether selection is possible and auto-closing.
 */
package HD.battle.ui.menulistbar.functionMenu;

public interface AutoCloseConnect {
	public boolean canselect();
	public void autoclose();
}
