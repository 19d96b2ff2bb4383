/*
 * Toggles the shared notice: shows the account-activation message if none is up, otherwise starts
 * closing it.
 */
package A.others;

public class Event21 implements Event{

	@Override
	public void event() {
		if(Tools.inform == null){
			Tools.addInformAuto("账号激活中……");
		} else {
			Tools.delInform();
		}
	}

}
