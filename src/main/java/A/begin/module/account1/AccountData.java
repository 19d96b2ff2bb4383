/*
 * Holds the strings typed on account forms: an id, the account name and the password,
 * confirmation, original and new password fields. They are read and written through plain getters
 * and setters that do no checks.
 */
package A.begin.module.account1;

/**
 * 账号注册、修改密码等界面上填写的账号数据。
 */
public class AccountData {
	/**
	 * Every field starts as an empty string rather than null, so a field that was never set reads
	 * as empty text.
	 */
	private String ID = "";
	private String account = "";
	private String password = "";
	/** 确认密码 */
	private String passwordAffirm = "";
	/** 原密码 */
	private String passwordInit = "";
	/** 新密码 */
	private String passwordNew = "";

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordAffirm() {
		return passwordAffirm;
	}

	public void setPasswordAffirm(String passwordAffirm) {
		this.passwordAffirm = passwordAffirm;
	}

	public String getPasswordInit() {
		return passwordInit;
	}

	public void setPasswordInit(String passwordInit) {
		this.passwordInit = passwordInit;
	}

	public String getPasswordNew() {
		return passwordNew;
	}

	public void setPasswordNew(String passwordNew) {
		this.passwordNew = passwordNew;
	}
}
