/*
 * Receives the selected slot on a single touch when the pointer is released over it, or on a
 * second press of an already selected slot.
 */
package HD.screen.figure;

public interface EquipmentListEventConnect {

	public void onceTouch(EquipmentItem selected);
	public void twiceTouch(EquipmentItem selected);
}
