/*
 * Runs queued tasks strictly one at a time. Each call runs only the first element of
 * vecCablePerform, and the task removes itself from vecRun once that list is empty.
 */
package battle.superaction.cableperform;

import battle.RunConnect;

import java.util.Vector;

/**
 * 用来管理一些必须要等待 上一个执行完,再接着执行下一个的类
 * 
 *
 */
public class CablePerform13 implements RunConnect {
	private Vector vecRun;
	private Vector vecCablePerform;

	public CablePerform13(Vector vecRun, Vector vecCablePerform) {
		super();
		this.vecRun = vecRun;
		this.vecCablePerform = vecCablePerform;
	}
	
	@Override
	public void run() {
		if(!vecCablePerform.isEmpty()){
			//指向第一个
			RunConnect run = (RunConnect)(vecCablePerform.elementAt(0));
			run.run();
		}else{
			vecRun.removeElement(this);
		}
	}

}
