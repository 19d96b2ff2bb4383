/*
 * Holds a role's hair, clothing and body ids and serves them through ActionRoleConnect; the weapon
 * id is always 0.
 */
package tools;

import action.ActionRoleConnect;

public class ActionR implements ActionRoleConnect {
	int hair; 
	int cloth;
	int body; 
	int masterCloth; 
	int masterHair; 

	public ActionR(int _hair, int _cloth, int _body) {
		hair = _hair;
		cloth = _cloth;
		body = _body;
	}
	
	public ActionR(int _hair, int _cloth, int _body, int masterHair,
			int masterCloth) {
		// Reuses the three-argument constructor, then stores the master hair and cloth ids.
		this(_hair, _cloth, _body);
		this.masterCloth = masterCloth;
		this.masterHair = masterHair;
	}

	public int getBody() {
		return body;
	}

	public int getClothing() {
		return cloth;
	}

	public int getHair() {
		return hair;
	}

	public int getWeapon() {
		return 0;
	}
}
