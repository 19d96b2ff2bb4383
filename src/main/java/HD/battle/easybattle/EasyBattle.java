/*
 * Draws a versus screen: a filled background panel, scrolling line effects, a centred "vs" image,
 * and a team list on each side. Members are routed to the left or right MemberList by addMember.
 * paint positions every part from this object's centre on each call, so moving this object moves
 * the whole screen. The draw order is background, lines, vs and then teams, so later parts are
 * drawn over earlier ones.
 */
package HD.battle.easybattle;

import HD.battle.data.BattleRoleData;
import HD.battle.easybattle.ui.BackGround;
import HD.battle.easybattle.ui.LineControl;
import HD.battle.easybattle.ui.MemberList;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class EasyBattle extends JObject {

	private BackGround backGround;
	private MemberList leftTeam;
	private MemberList rightTeam;
	private ImageObject vs;
	private LineControl lineEffect;

	public EasyBattle() {
		super();
		// The panel is 48 pixels wider than the screen and 192 pixels tall.
		backGround = new BackGround(GameCanvas.width + 48, 192, 0xBF111111);
		leftTeam = new MemberList(MemberList.SITE_LEFT);
		rightTeam = new MemberList(MemberList.SITE_RIGHT);
		vs = new ImageObject(getImage("vs.png", ImageReader.BATTLE));
		lineEffect = new LineControl(backGround.getWidth(), backGround
				.getHeight());
		// This object takes the panel's size, so its middle and the panel's middle coincide.
		initialization(x, y, backGround.getWidth(), backGround.getHeight(),
				anchor);
	}

	/**
	 * A site matching neither constant is ignored and the member is not added.
	 */
	public void addMember(BattleRoleData data, byte MemberListSite) {
		if (MemberListSite == MemberList.SITE_LEFT) {
			leftTeam.add(data);
		} else if (MemberListSite == MemberList.SITE_RIGHT) {
			rightTeam.add(data);
		}
	}

	public void paint(Graphics g) {
		backGround.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		backGround.paint(g);
		lineEffect.position(backGround.getMiddleX(), backGround.getMiddleY(),
				VCENTER | HCENTER);
		lineEffect.paint(g);
		vs.position(backGround.getMiddleX(), backGround.getMiddleY(),
				VCENTER | HCENTER);
		vs.paint(g);
		// The left team is anchored by its right edge 128 pixels left of centre and the right team
		// by its left edge 128 pixels right of it, leaving a 256-pixel gap for the vs image.
		leftTeam.position(getMiddleX() - 128, getMiddleY(),
				Graphics.RIGHT | Graphics.VCENTER);
		leftTeam.paint(g);
		rightTeam.position(getMiddleX() + 128, getMiddleY(), LEFT | VCENTER);
		rightTeam.paint(g);
	}

}
