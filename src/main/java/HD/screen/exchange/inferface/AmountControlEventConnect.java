/*
 * Callback for an amount picker: receives each chosen number, then a confirmation.
 */
package HD.screen.exchange.inferface;

public interface AmountControlEventConnect {
	
	public void setNumber(int number);
	
	public void confirm();
}
