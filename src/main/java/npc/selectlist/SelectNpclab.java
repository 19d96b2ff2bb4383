/*
 * Represents one list entry: it wraps a SelectNpcFrame for a role and acts when a pushed entry is
 * released on. Depending on whether a path finder was supplied and on the player's cz field, it
 * sends command 28 with the role code, faces an adjacent NPC before sending, or starts path
 * finding to the NPC. It then closes the current module.
 */
package npc.selectlist;

import HD.battle.connect.RoleConnect;

import JObject.JObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.grouplist.GroupConnect;

import npc.Npc;
import npc.RoleManage;
import npc.touch.AKStar;

import jalteRen.GameDataOutputStream;

public class SelectNpclab extends JObject implements GroupConnect {

	private boolean push;
	private int iconspeed;
	private Vector objvec;
	private RoleConnect r;

	private AKStar astar;

	private SelectNpcFrame head;

	public SelectNpclab(Vector vec, RoleConnect r, int x, int y, int anchor, AKStar astar) {
		this.r = r;
		this.objvec = vec;
		this.astar = astar;
		head = new SelectNpcFrame(r);
		initialization(x, y, head.getWidth(), head.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// A pushed entry is drawn 2 pixels right and down.
		if (push) {
			head.position(getMiddleX() + 2, getMiddleY() + 2, 3);
		} else {
			head.position(getMiddleX(), getMiddleY(), 3);
		}
		head.paint(g);
	}

	public void setspeed(int speed) {
		this.iconspeed = speed;
	}

	public int getspeed() {
		return iconspeed;
	}

	public void push(boolean flag) {
		this.push = flag;
	}

	/**
	 * Acts only when the entry is pushed and the point hits the card. It then returns true even if
	 * sending throws, and false otherwise.
	 */
	public boolean collideselect(int x, int y) {
		if (push) {
			if (head.collideWish(x, y)) {
				try {
					// objvec is the list shared with the screen, so after a selection it holds
					// only the chosen role.
					objvec.removeAllElements();
					objvec.addElement(r);
					if (astar == null) {
						// Without a path finder, a known NPC gets its aim marker and player
						// control is switched off. Command 28 is sent whether or not the code is
						// in npcHash.
						if(RoleManage.npcHash.containsKey(String.valueOf(r.getCode()))) {
							((Npc)RoleManage.npcHash.get(String.valueOf(r.getCode()))).createNpcAim();
							MapManage.role.setControl(false);
						}
						GameManage.net.sendData((byte)28, transOrder(r.getCode()));
					} else if (MapManage.role.cz == null) {
						if(RoleManage.npcHash.containsKey(String.valueOf(r.getCode()))) {
							Npc n = (Npc)RoleManage.npcHash.get(String.valueOf(r.getCode()));
							// Only a row-plus-column distance of exactly 1 triggers the facing
							// change and the send. For example, player (row 3, col 5) and NPC (row
							// 4, col 5) give 1 + 0 = 1.
							if(Math.abs(MapManage.role.col-n.col)+Math.abs(MapManage.role.row-n.row)==1) {
								// 相邻时先调整朝向再发送
								modifyDirNpc(((Npc)r).getRow(),((Npc)r).getCol(),(Npc)r);
								GameManage.net.sendData((byte)28,transOrder(r.getCode()));
							}
						}
					} else {
						if(RoleManage.npcHash.containsKey(String.valueOf(r.getCode()))) {
							// With cz set, path finding starts toward the selected NPC and nothing
							// is sent.
							astar.setStarNpc((Npc)objvec.elementAt(0));
							astar.aStar();
						}
					}

					GameManage.loadModule(null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		return false;
	}

	public boolean collide(int x, int y) {
		return head.collideWish(x, y);
	}

	/**
	 * Encodes the code as one int through GameDataOutputStream and returns the buffered bytes.
	 */
	private byte[] transOrder(int code) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(baos);
		try {
			dos.writeInt(code);
		} catch (Exception e) {

		}
		return baos.toByteArray();
	}

	public void released() {
		if (head != null) {
			head.clear();
		}
	}
	
	/**
	 * 修改主角和npc 的方向
	 * @param roleRow npc所在行
	 * @param roleCol npc所在列
	 * @param n 目标npc
	 */
	public void modifyDirNpc(int roleRow,int roleCol,Npc n) {
		// Compares the player's cell with the NPC's cell, and nothing changes if they share
		// neither a row nor a column. Each case sets both facings and sends the player's new
		// direction. For example, a smaller player row in the same column gives player 1 and NPC
		// 8.
		if(MapManage.role.col==roleCol&&MapManage.role.row==roleRow) {
			return;
		}
		if(MapManage.role.col==roleCol) {
			// 同列
			if(MapManage.role.row<roleRow) {
				MapManage.role.setDir(1);
				n.setDir(8);
				sendDirOrder(((byte)1));
				return;
			}else {
				MapManage.role.setDir(4);
				n.setDir(5);
				sendDirOrder(((byte)4));
				return;
			}
		}else if(MapManage.role.row==roleRow){
			// 同行
			if(MapManage.role.col<roleCol) {
				MapManage.role.setDir(3);
				n.setDir(2);
				sendDirOrder(((byte)3));
				return;
			}else {
				MapManage.role.setDir(2);
				n.setDir(7);
				sendDirOrder(((byte)2));
				return;
			}
		}
		
	}
	
	/**
	 * Sends command 20 with the direction byte. An IOException is only printed.
	 */
	private void sendDirOrder(byte dir) {
		try {
			GameManage.net.sendData((byte)20, dir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
