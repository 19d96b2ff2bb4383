/*
 * Contract for per-role effects: paint draws against a role, run advances it, finish asks for
 * removal.
 */
package HD.battle.effect.connect;

import battle.Role;

import javax.microedition.lcdui.Graphics;

/** 腳色身上特效的介面 */
public interface RoleEffectConnect {

	public void paint(Graphics g, Role r);

	public void run();

	public boolean finish();
}
