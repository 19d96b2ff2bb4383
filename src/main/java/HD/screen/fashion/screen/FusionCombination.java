package HD.screen.fashion.screen;

import HD.data.instance.Mercenary;
import HD.data.prop.Prop;

/** -------------${ FusionCombination }-------------         一个融合组合，代表2个佣兵融合所得的某个佣兵         */
public class FusionCombination {
	/** -------------${ Mercenary mainMercenary }-------------         主佣兵         */
	public Mercenary mainMercenary;

	/** -------------${ Mercenary auxiliaryMercenary }-------------         副佣兵         */
	public Mercenary auxiliaryMercenary;

	/** -------------${ Prop prop }-------------         所需道具         如果为null的话 则无需道具         */
	public Prop prop;

	/** -------------${ Mercenary resultMercenary }-------------         融合所得佣兵         */
	public Mercenary resultMercenary;

}
