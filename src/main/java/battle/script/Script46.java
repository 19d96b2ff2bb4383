/*
 * Wraps an array of child scripts in a single SuperAction86 and records no role ids.
 */
package battle.script;

import battle.superaction.SuperAction86;

import java.util.Vector;

public class Script46 extends Script{
    public final int scriptNo = 46;

    public Script46(Vector vecScript,Script[] scriptChild){
        super(vecScript);
        vecSuperAction.addElement(new SuperAction86(vecSuperAction,scriptChild));
    }
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
