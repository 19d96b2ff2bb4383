/*
 * Saves and loads a quick-login account and password through Record, under keys "TPAccount" and
 * "TPPass" with slot 1.
 */
package cover2;

import toolPack.Record;

/**
 * 快速账号
 */
public class QuickAccount {	
	private String tempaccount = "";
	private String temppass = "";

	public void RecordPass(String _pass){
		Record.saveDate("TPPass", _pass, 1);
	}
	
	public void RecordAccount(String _account){
		Record.saveDate("TPAccount", _account, 1);
	}

	
	public String getRecordAccount(){
		String _account = null;
		if(Record.getRmsState("TPAccount")){
			// The getters return null when Record reports no store for that key.
			_account = Record.loadDate("TPAccount", tempaccount, 1);
		}
		return _account;
	}
	
	public String getRecordPass(){
		String _pass = null;
		if(Record.getRmsState("TPPass")){
			_pass = Record.loadDate("TPPass", temppass, 1);
		}
		return _pass;
	}
}
