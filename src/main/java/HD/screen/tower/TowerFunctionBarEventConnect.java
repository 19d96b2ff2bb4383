/*
 * Callbacks a TowerFunctionBar calls for its info, shop and exit slots.
 */
package HD.screen.tower;

public interface TowerFunctionBarEventConnect {

	void infoEvent();
	
	void shopEvent();
	
	void exitEvent();
}
