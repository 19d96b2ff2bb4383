/*
 * Keeps a name-keyed table of friend players loaded from a record store entry and writes it back
 * whole after each add or remove. The constructor reads the stored bytes only when the record
 * exists. Both save methods write the same layout: a short count, then for each player a UTF name,
 * a job byte, a level byte, a byte-sized array length and that many ints.
 */
package HD.data;

import HD.data.instance.Player;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

public class FriendRMS {
	private Hashtable<String, Player> friends;
	private final String RECORD_NAME = "FRIENDS_RMS2";

	public FriendRMS() {
		friends = new Hashtable<String, Player>();
		if (Record.getRmsState(RECORD_NAME)) {
			try {
				byte[] temp = Record.loadDate(RECORD_NAME, (byte[]) null, 1);
				ByteArrayInputStream bais = new ByteArrayInputStream(temp);
				GameDataInputStream dis = new GameDataInputStream(bais);
				int size = dis.readShort();
				for (int i = 0; i < size; i++) {
					Player pi = new Player();
					pi.setName(dis.readUTF()); //名字
					pi.setJob(dis.readByte()); //职业
					pi.setLevel(dis.readByte()); //等级
					int[] actionData;
					int size2 = dis.readByte();
					actionData = new int[size2];
					for (int j = 0; j < size2; j++) {
						actionData[j] = dis.readInt();
					}
					pi.setActionData(actionData);

					// Names are the keys, so a later stored entry with the same name replaces an
					// earlier one.
					friends.put(pi.getName(), pi);
				}
				bais.close();
				dis.close();

			} catch (Exception e) {
				// If reading fails partway, the stack trace is printed and the players read before
				// the failure stay in the table.
				e.printStackTrace();
			}

		}
	}

	//根据名称，获得玩家RMS信息
	public Player getRmsInfo(String name) {
		return friends.get(name);
	}

	/**
	 * Adding a player whose name is already present replaces that entry, and the full table is
	 * then rewritten.
	 */
	public void addRecord(Player player) {
		friends.put(player.getName(), player);
		save(friends);
	}

	public void removeRecord(Player player) {
		friends.remove(player.getName());
		save(friends);
	}

	private void save(Hashtable<String, Player> friends) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			dos.writeShort(friends.size());
			Enumeration<Player> temp = friends.elements();
			while (temp.hasMoreElements()) {
				Player p = temp.nextElement();
				dos.writeUTF(p.getName());
				dos.writeByte(p.getJob());
				dos.writeByte(p.getLevel());
				int[] actionData = p.getActionData();
				dos.writeByte(actionData.length);
				for (int i = 0; i < actionData.length; i++) {
					dos.writeInt(actionData[i]);
				}
			}
			Record.saveDate(RECORD_NAME, baos.toByteArray(), 1);

			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the given list in the same layout and replaces the stored record. It leaves the
	 * in-memory table unchanged, so getRmsInfo keeps seeing the old entries until a new instance
	 * loads the record.
	 */
	public void save(Vector<Player> temp) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			dos.writeShort(temp.size());
			for (int k = 0; k < temp.size(); k++) {
				Player p = temp.elementAt(k);
				dos.writeUTF(p.getName());
				dos.writeByte(p.getJob());
				dos.writeByte(p.getLevel());
				int[] actionData = p.getActionData();
				dos.writeByte(actionData.length);
				for (int i = 0; i < actionData.length; i++) {
					dos.writeInt(actionData[i]);
				}
			}
			Record.saveDate(RECORD_NAME, baos.toByteArray(), 1);

			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
