/*
 * Implements CableEnd with an empty end(), so calling it has no effect.
 */
package battle.superaction.cableend;

public class CableEnd17 implements CableEnd{

	//作用
	public void end(){
	}
}
