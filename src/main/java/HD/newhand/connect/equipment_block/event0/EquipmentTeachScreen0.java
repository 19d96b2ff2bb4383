/*
 * The first equipment tutorial screen runs a single TouchHead step; when that step removes itself,
 * exit reports the screen to EquipmentBlockManage as finished.
 */
package HD.newhand.connect.equipment_block.event0;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;

import map.MapManage;

public class EquipmentTeachScreen0 extends EventScreen {

    public MapManage manage;

    public EquipmentTeachScreen0(MapManage manage) {
        this.manage = manage;
        add(new TouchHead(this));
    }

    protected void exit() {
        EquipmentBlockManage.remove(this);
    }
}
