/*
 * Decodes one cross-server team record from a GameDataInputStream and exposes its fields
 * read-only. The constructor does all the reading: first four header strings and the server id,
 * then a byte-counted list of mercenaries, then five trailing ints. getMercenary returns the same
 * Vector the constructor filled.
 */
package HD.crossservice;

import HD.data.JobData;
import HD.data.instance.Mercenary;

import java.io.IOException;
import java.util.Vector;

import jalteRen.GameDataInputStream;

public class ServerTeamData {
	
	private int serverId;
	private String serverName;
	private String teamId;
	private String teamName;
	private String master;
	private int level;
	private int rank;
	private int score;
	private int winTime;
	private int failTime;
	private Vector<Mercenary> mercenary;
	
	/**
	 * The fields must be read in exactly this order. teamId comes before serverId, unlike the
	 * declaration order, and any shift misaligns every later read.
	 */
	public ServerTeamData(GameDataInputStream dis) throws IOException{
		mercenary = new Vector<Mercenary>();
		int i;
		teamId = dis.readUTF();
		serverId = dis.readInt();
		serverName = dis.readUTF();
		master = dis.readUTF();
		teamName = dis.readUTF();
		// The count is a signed byte. A negative value skips the loop, so at most 127 mercenaries
		// can be listed.
		byte merSize = dis.readByte();
		for(i=0;i<merSize;i++){
			Mercenary m = new Mercenary();
			// Only a byte of exactly 1 marks the mercenary as in battle; any other value gives
			// false.
			m.battle(dis.readByte()==1);
			m.setCode(dis.readInt());
			m.setName(dis.readUTF());
			m.setLevel(dis.readByte());
			m.setJob(JobData.getJobType(dis.readUTF()));
			m.setId(dis.readInt());
			m.setEvolutionLevel(dis.readByte());
			// The array length is also a signed byte, so a negative length throws
			// NegativeArraySizeException.
			int[] actionData = new int[dis.readByte()];
			for(int j=0;j<actionData.length;j++){
				actionData[j] = dis.readInt();
			}
			m.setActionData(actionData);
			m.setHp(dis.readShort());
			m.setMaxhp(dis.readShort());
			m.setMp(dis.readShort());
			m.setMaxmp(dis.readShort());
			mercenary.addElement(m);
		}
		// These five ints follow the whole mercenary list, so they are only correct if every
		// mercenary was read fully.
		level = dis.readInt();
		rank = dis.readInt();
		score = dis.readInt();
		winTime = dis.readInt();
		failTime = dis.readInt();
	}
	
	public String getMaster() {
		return master;
	}

	public int getServerId() {
		return serverId;
	}
	
	public String getServerName() {
		return serverName;
	}
	
	public String getTeamId() {
		return teamId;
	}
	
	public String getTeamName() {
		return teamName;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getRank() {
		return rank;
	}
	
	public int getScore() {
		return score;
	}
	
	public int getWinTime() {
		return winTime;
	}
	
	public int getFailTime() {
		return failTime;
	}
	
	public Vector<Mercenary> getMercenary() {
		return mercenary;
	}
}
