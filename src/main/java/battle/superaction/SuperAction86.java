/*
 * Queues a given array of scripts. Each script is pointed at this action's own vecPerform when the
 * action is built, and all of them are appended in array order when start runs.
 */
package battle.superaction;

import battle.script.Script;

import java.util.Vector;

public class SuperAction86 extends SuperAction {

	private Script[] script;// 脚本效果

	/**
	 * 
	 * @param vecSuperAction
	 *            指令队列
	 * @param script
	 *            脚本效果
	 */
	public SuperAction86(Vector vecSuperAction, Script[] script) {
		super(vecSuperAction);
		// Runs before the array is stored, so every script already targets vecPerform. An empty
		// array queues nothing, and a null array throws here.
		for (int i = 0; i < script.length; i++) {
			script[i].setVecScript(vecPerform);
		}
		this.script = script;
	}

	@Override
	void start() {
		for (int i = 0; i < script.length; i++) {
			vecPerform.addElement(script[i]);
		}
	}

}
