/*
 * Decodes one battle entry from the stream in a fixed order: id, left and right team ids, servers,
 * masters and names, then battle time, type and result, then both lineups. Nothing delimits the
 * fields, so the read order must match the sender exactly.
 */
package HD.crossservice;

import HD.data.instance.Mercenary;

import java.io.IOException;
import java.util.Vector;

import jalteRen.GameDataInputStream;

public class BattleTeamInfoData {

	public String leftTeamID;
	public String rightTeamID;
	
	public String leftTeamServer;
	public String rightTeamServer;

	public String leftTeamMaster;
	public String rightTeamMaster;

	public String leftTeamName;
	public String rightTeamName;

	public int id;
	
	public long battletime;
	public byte battletype;
	public byte result;

	public Vector leftTeam, rightTeam;

	public BattleTeamInfoData(GameDataInputStream in) throws IOException {
		leftTeam = new Vector();
		rightTeam = new Vector();
		id = in.readInt();
		leftTeamID = in.readUTF();
		rightTeamID = in.readUTF();
		leftTeamServer = in.readUTF();
		rightTeamServer = in.readUTF();
		leftTeamMaster = in.readUTF();
		rightTeamMaster = in.readUTF();
		leftTeamName = in.readUTF();
		rightTeamName = in.readUTF();
		battletime = in.readLong();
		battletype = in.readByte();
		result = in.readByte();
		// Lineup counts are signed bytes; a zero or negative count gives an empty team.
		byte size = in.readByte();
		for (int i = 0; i < size; i++) {
			Mercenary m = new Mercenary();
			m.setName(in.readUTF());
			m.setLevel(in.readByte());
			m.setId(in.readInt());
			m.setEvolutionLevel(in.readByte());
			// Each unit carries a byte-counted list of int action data; a negative count makes the
			// allocation throw NegativeArraySizeException out of the constructor.
			byte length = in.readByte();
			int[] actionData = new int[length];
			for (int j = 0; j < actionData.length; j++) {
				actionData[j] = in.readInt();
			}
			m.setActionData(actionData);
			leftTeam.add(m);
		}
		// The right lineup uses the same per-unit layout.
		size = in.readByte();
		for (int i = 0; i < size; i++) {
			Mercenary m = new Mercenary();
			m.setName(in.readUTF());
			m.setLevel(in.readByte());
			m.setId(in.readInt());
			m.setEvolutionLevel(in.readByte());
			byte length = in.readByte();
			int[] actionData = new int[length];
			for (int j = 0; j < actionData.length; j++) {
				actionData[j] = in.readInt();
			}
			m.setActionData(actionData);
			rightTeam.add(m);
		}
	}
}
