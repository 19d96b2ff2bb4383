/*
 * Runs the second tutorial step of the equipment block. It wraps the equip screen and adds one
 * step that highlights a starter item in the bag.
 */
package HD.newhand.connect.equipment_block.event2;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.EquipScreen;

public class EquipmentTeachScreen2 extends EventScreen {
	public EquipScreen manage;

	public EquipmentTeachScreen2(EquipScreen screen) {
		manage = screen;
		add(new TouchEquipment(this));
	}

	protected void exit() {
		EquipmentBlockManage.remove(this);
	}
}
