/*
 * Sends an NPC interaction request once and finishes it after a delay, driven by repeated run
 * calls. The first call stamps the time, aims at the NPC and takes control from the role when the
 * NPC is registered, locks the screen for mission NPCs, and sends command 28 with the NPC key as
 * one int. getLater reports when the finishing step has run.
 */
package HD.ui.borad;

import HD.tool.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.Npc;
import npc.Role;
import npc.RoleManage;

import jalteRen.GameDataOutputStream;

public class PlayNpcLoad {
	private byte count;

	private Role role;

	private Npc npc;

	private long time;

	private boolean load;

	private int key;

	public PlayNpcLoad(Role role, Npc npc) {
		this.npc = npc;
		this.role = role;
		this.key = npc.key;
	}

	public void run(RoleManage rolemg) {
		// Forces count to 4 on the first call, so the send below depends only on time still being
		// 0.
		if (count < 4) {
			count = 4;
		}
		if (count >= 4 && time == 0) {
			time = System.currentTimeMillis();
			try {
				if (RoleManage.npcHash.containsKey(String.valueOf(key))) {
					rolemg.getNpc(String.valueOf(key)).createNpcAim();
					MapManage.role.setControl(false);
				}
				if (npc.getMissionNpcShow() != null) {
					Config.lockScreen();
				}
				GameManage.net.sendData((byte) 28, transOrder(key));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Integer division means more than one whole second must pass, i.e. at least 2000 ms; the
		// load flag keeps this cleanup to a single run.
		if (time != 0 && !load
				&& (System.currentTimeMillis() - time) / 1000>1) {
			load = true;
			rolemg.clearMapAim();
			rolemg.clearAstar();
			if(rolemg.getRocker()!=null){
				rolemg.getRocker().stopno();
			}
			Config.lockScreen();
		}
	}

	public boolean getLater() {
		return this.load;
	}

	public void paint(Graphics g) {

	}

	private byte[] transOrder(int key) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(
				byteArrayOutputStream);
		try {
			dos.writeInt(key);
		} catch (Exception e) {

		}
		return byteArrayOutputStream.toByteArray();
	}

}
