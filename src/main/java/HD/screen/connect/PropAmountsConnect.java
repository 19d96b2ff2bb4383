/*
 * Callbacks receiving an int amount for action, or a Prop for detailed.
 */
package HD.screen.connect;

import HD.data.prop.Prop;

public interface PropAmountsConnect {
    void action(int amounts);
    void detailed(Prop p);
}
