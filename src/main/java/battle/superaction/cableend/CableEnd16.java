/*
 * A CableEnd whose end() does nothing; it changes no state.
 */
package battle.superaction.cableend;

public class CableEnd16 implements CableEnd{

	//作用
	public void end(){
	}
}
