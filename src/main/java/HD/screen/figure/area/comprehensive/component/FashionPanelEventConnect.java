/*
 * Callbacks a fashion panel invokes: equip, unload and delete act on an item index, while hide
 * receives the choice blocks.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.ui.object.ChoiceBlock;

public interface FashionPanelEventConnect {
	
	public abstract void equipEvent(int index);
	
	public abstract void unloadEvent(int index);
	
	public abstract void delete(int index);
	
	public abstract void hide(ChoiceBlock[] blocks);
	
	public abstract void getHide();
	
}
