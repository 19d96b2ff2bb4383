/*
 * Callbacks taking a confirmed Prop, or an exit with no prop.
 */
package HD.screen.connect;

import HD.data.prop.Prop;

public interface MiniPackEventConnect {
    void confiremEvent(Prop prop);
    void exitEvent();
}
