/*
 * Runs the third tutorial step of the equipment block on the equip screen. It adds two steps in
 * this order: first the spotlight on the equip button, then the closing EquipEnd panel.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.EquipScreen;

public class EquipmentTeachScreen3 extends EventScreen {
	public EquipScreen manage;

	public EquipmentTeachScreen3(EquipScreen screen) {
		manage = screen;
		add(new TouchEquipButton(this));
		add(new EquipEnd(this));
	}

	protected void exit() {
		EquipmentBlockManage.remove(this);
	}
}
