/*
 * Callbacks to refresh, equip an Equipment, close the screen and remove a Prop.
 */
package HD.screen.connect;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;

public interface PropFunctionConnect {
    void refresh();

    void equip(Equipment e);

    void closeScreen();

    void removeProp(Prop p);

}
