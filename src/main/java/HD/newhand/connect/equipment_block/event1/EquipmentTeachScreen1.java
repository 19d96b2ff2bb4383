/*
 * Runs the first tutorial step of the equipment block. It wraps the figure screen and adds one
 * step that highlights the equip button on that screen's bottom bar.
 */
package HD.newhand.connect.equipment_block.event1;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.screen.figure.screen.FigureScreen;

public class EquipmentTeachScreen1 extends EventScreen {
		public FigureScreen manage;
		public EquipmentTeachScreen1(FigureScreen screen){
			manage = screen;
			add(new TouchEquipmentButton(this));	
		}	
		
		protected void exit() {
			EquipmentBlockManage.remove(this);		
		}
}
