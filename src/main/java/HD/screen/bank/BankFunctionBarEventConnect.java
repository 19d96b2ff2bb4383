/*
 * Callbacks a bank bottom bar invokes when one of its buttons is tapped.
 */
package HD.screen.bank;

public interface BankFunctionBarEventConnect {	
	public void storageEvent();
	public void extractEvent();
	public void warehouseEvent();
	public void exitEvent();
}
