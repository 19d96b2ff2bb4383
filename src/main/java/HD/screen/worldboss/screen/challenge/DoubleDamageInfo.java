package HD.screen.worldboss.screen.challenge;

/**
 * Holds one damage boost offer read from the server reply.
 */
public class DoubleDamageInfo {
	/** 编号 */
	public byte index;
	/** 购买价格类型 */
	public byte type;
	/** 伤害提升 */
	public float damange;
	/** 价格 */
	public int price;
}
