/*
 * Keeps at most one notice pop-up through the static inform reference.
 */
package A.others;

import engineModule.Manage;

public class Tools {
	/**提示框*/
	public static Inform inform;
	
	/**添加提示框*/
	public static void addInformAuto(String word){
		// A new message is dropped while one is showing; nothing is queued.
		if(inform == null){
			Manage.loadModule(inform = new Inform(word));
		}
	}
	
	/**删除框*/
	public static void delInform(){
		if(inform != null){
			// The reference is cleared at once while the old notice keeps fading out.
			inform.exit();
			inform = null;
		}
	}
}
