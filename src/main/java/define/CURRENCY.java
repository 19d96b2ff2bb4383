package define;

/**
 * 货币类型
 */
public class CURRENCY {
	
	/**
	 * 金币
	 */
	public static final byte MONEY=0;
	/**
	 * 宝石
	 */
	public static final byte GEM=1;
	/**
	 * 融合符
	 */
	public static final byte FUSHION_TICKET=2;
}
