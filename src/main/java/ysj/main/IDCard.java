/*
 * Lazily created shared holder for one user's identity and account fields.
 */
package ysj.main;

public class IDCard {
	public String phone;
	public String name;
	public String id;
	public byte age;
	public String password;
	public String account;
	public static IDCard idcard;
	public static IDCard getInstance(){
		if(idcard==null){
			idcard = new IDCard();
		}
		return idcard;
	}
}
