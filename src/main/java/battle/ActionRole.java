/*
 * Holds four appearance indices for a battle figure. They are fixed in the constructor and exposed
 * read-only through getters wherever an ActionRoleConnect is expected.
 */
package battle;

import action.ActionRoleConnect;

public class ActionRole implements ActionRoleConnect {
	private int body;
	private int clothing;
	private int hair;
	private int weapon;

	public ActionRole(int _body, int _clothing, int _hair, int _weapon) {
		body = _body;
		clothing = _clothing;
		hair = _hair;
		weapon = _weapon;
	}


	public int getBody() {
		return body;
	}

	public int getClothing() {
		return clothing;
	}

	public int getHair() {
		return hair;
	}

	public int getWeapon() {
		return weapon;
	}

}
