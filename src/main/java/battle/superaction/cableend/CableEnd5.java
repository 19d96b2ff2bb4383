/*
 * Takes an object out of the run list, and for type 0 also out of the paint list, when end() runs.
 */
package battle.superaction.cableend;

import java.util.Vector;

public class CableEnd5 implements CableEnd{
	
	private Vector vecRun,vecPaint;
	private Object object;
	private byte type;
	public CableEnd5(Vector vecRun,Vector vecPaint,Object object){
		this.vecRun=vecRun;
		this.vecPaint=vecPaint;
		this.object=object;
		this.type=0;
	}
	
	public CableEnd5(Vector vecRun,Object object){
		this.vecRun=vecRun;
		this.object=object;
		this.type=1;
	}
	
	public void end(){
		switch(type){
		case 0:
			if(vecRun.contains(object)){//清空运行结束
				vecRun.removeElement(object);
			}
			if(vecPaint.contains(object)){//清空显示结束
				vecPaint.removeElement(object);
			}
			break;
		case 1:
			// Vector.removeElement removes only the first match and returns false when the object
			// is absent.
			vecRun.removeElement(object);
			break;
		}
	}
}
