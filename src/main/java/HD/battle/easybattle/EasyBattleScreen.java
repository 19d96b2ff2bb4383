/*
 * Reads battle-start data from the stream and splits its roles into two sides for an EasyBattle
 * panel. paint keeps that panel centred on the canvas every frame.
 */
package HD.battle.easybattle;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.battle.easybattle.ui.MemberList;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

import npc.Role;

/**
 * 快速战斗界面：读入开战数据，把己方(第一视角人物所在一方)排在左边、对方排在右边显示对阵面板，
 * 直到地图传送时由 MapManage 解锁移除。
 */
public class EasyBattleScreen extends engineModule.Module {
	private EasyBattle easyBattle;

	public EasyBattleScreen(Role role, GameDataInputStream gdis) {
		BattleInitData data = new BattleInitData(gdis);
		easyBattle = new EasyBattle();
		BattleRoleData[] roles = data.getBattleRoleDataArray();
		if (roles != null) {
			// 没有第一视角人物时方向0为己方
			byte self = data.getPlayer() != null ? data.getPlayer().getDirect() : 0;
			for (int i = 0; i < roles.length; i++) {
				// Null slots in the role array are skipped, so they never reach either side.
				if (roles[i] == null) {
					continue;
				}
				if (roles[i].getDirect() == self) {
					easyBattle.addMember(roles[i], MemberList.SITE_LEFT);
				} else {
					easyBattle.addMember(roles[i], MemberList.SITE_RIGHT);
				}
			}
		}
		// 锁定，不被 loadModule(null) 关闭
		setLock(true);
	}

	public void paint(Graphics g) {
		// The position is worked out again on every paint; width >> 1 and height >> 1 are the
		// canvas centre.
		easyBattle.position(GameCanvas.width >> 1, GameCanvas.height >> 1, HCENTER | VCENTER);
		easyBattle.paint(g);
	}
}
