package battle.superaction.cableend;

/**
 * 结束池接口
 */
public interface CableEnd{

	/**作用*/
	abstract public void end();

}
