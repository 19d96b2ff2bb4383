/*
 * Opens the role creation screen when the button is pressed. It also defines a network reply that
 * asks the server for creation data and builds role previews from the answer. The reply registers
 * itself under key 15 and sends request 15 while the screen is locked. When the answer arrives, it
 * reads a constellation list and a profession list and fills one RoleSelectData per profession. It
 * then closes the previous module and enters the selection module.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.enter.newenter.CreateRoleScreen;
import A.begin.module.select.ModuleSelect;
import A.begin.module.select.RoleSelectData;
import A.others.Event;
import A.others.Mapping;

import HD.tool.Config;
import HD.tool.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 创建角色
 * 
 *
 */
public class Event3 implements Event {

	private Begin begin;

	public Event3(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
		GameManage.loadModule(new CreateRoleScreen(begin));
	}

	/**
	 * 发送角色创建状态
	 * 
	 *
	 */
	public class COM_ROLE_CREATEDATA implements NetReply {

		/**
		 * 锁屏
		 */
		private boolean isLocked;
		private Begin begin;

		public COM_ROLE_CREATEDATA(Begin begin) {
			this.begin = begin;
		}

		@Override
		public String getKey() {
			// Matches the request code sent in sendCreateData, so the network layer routes the
			// server's answer to this object.
			return String.valueOf(15);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			isLocked = false;
			Config.UnlockScreen();
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {
				// The wire order is a byte count of constellation records, each parsed by
				// Constellation, then a byte count followed by that many profession bytes.
				byte count = dis.readByte();
				Constellation[] unit = new Constellation[count];
				for (int i = 0; i < count; i++) {
					unit[i] = new Constellation(dis);
				}

				byte professCount = dis.readByte();
				byte[] prof = new byte[professCount];
				for (int i = 0; i < professCount; i++) {
					prof[i] = dis.readByte();
				}

				RoleSelectData[] datas = new RoleSelectData[professCount];
				for (int i = 0; i < professCount; i++)
					datas[i] = new RoleSelectData();

				for (int i = 0; i < professCount; i++) {
					// Each preview takes its stats from one randomly chosen constellation and its
					// profession from a random entry of the received list, so two previews can end
					// up with the same profession or constellation.
					int con = Tool.getRandom(0, count - 1);
					// Only slot 1 varies: it is drawn by Tool.getRandom(1, 8), and slot 2 is
					// derived from it through Mapping.clothHair; the remaining slots are fixed.
					int[] actionData = new int[7];
					actionData[0] = 1;
					actionData[1] = Tool.getRandom(1, 8);
					actionData[2] = Mapping.clothHair(actionData[1]);
					actionData[3] = 0;
					actionData[4] = 0;
					actionData[5] = 0;
					actionData[6] = 0;
					datas[i].setActionData(actionData);
					datas[i].setProfess(prof[Tool.getRandom(0, professCount - 1)]);
					datas[i].setConstellation(unit[con].serial);
					datas[i].setStrength(unit[con].strength);
					datas[i].setPhysique(unit[con].physique);
					datas[i].setIntellect(unit[con].intellect);
					datas[i].setWisdom(unit[con].wisdom);
					datas[i].setAgility(unit[con].agility);
					datas[i].setLuck(unit[con].luck);
					datas[i].setNextExp(unit[con].nextExp);
				}

				// The previous module is exited before the selection module is entered, and the
				// selection module gets no predecessor.
				if (begin.getPrevious() != null) {
					begin.getPrevious().exit();
				}
				new ModuleSelect(begin, datas).enter(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reply is removed after handling, even when parsing throws, so a later request
			// must register it again.
			GameManage.net.removeReply(getKey());
		}

		/**
		 * 发送创建请求
		 */
		public void sendCreateData() {
			// Registers this reply before sending code 15, so the answer can be matched; the
			// screen stays locked until readData unlocks it.
			isLocked = true;
			Config.lockScreen("账号激活中");
			try {
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte) 15);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 星座
		 * 
		 *
		 */
		private class Constellation {
			byte /** 序号 **/
			serial;
			short /** 力量 **/
			strength,
			/** 体质 **/
			physique,
			/** 智力 **/
			intellect,
			/** 智慧 **/
			wisdom,
			/** 敏捷 **/
			agility,
			/** 幸运 **/
			luck;
			int /** 下一级经验 **/
			nextExp;

			/**
			 * The field order must match the server's record layout: one byte, six shorts, then
			 * one int.
			 */
			Constellation(GameDataInputStream dis) throws IOException {
				serial = dis.readByte();
				strength = dis.readShort();
				physique = dis.readShort();
				intellect = dis.readShort();
				wisdom = dis.readShort();
				agility = dis.readShort();
				luck = dis.readShort();
				nextExp = dis.readInt();
			}
		}
	}

}
