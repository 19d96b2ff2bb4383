/*
 * Drives Npc movement and decoding under the AppRunner runner. The walk tests queue server steps
 * with walklist and then advance one frame per Npcwalk call, checking tile fields (col, row)
 * against pixel fields (npcx, npcy) on 48-pixel tiles. The team tests link a leader and a follower
 * through a shared Team, and check which axis Team.moveTeam moves. The last test feeds setInfo a
 * byte block built with DataOutputStream and checks that exactly that block is consumed.
 */
package npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import jalteRen.GameDataInputStream;
import npc.team.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import device.AppRunner;

@RunWith(AppRunner.class)
public class NpcWalkTest {

	/**
	 * Each Npcwalk call is one animation frame, so passing Npc.STEP_NUM finishes one tile's slide.
	 */
	private static void walk(Npc n, int frames) {
		for (int i = 0; i < frames; i++) {
			n.Npcwalk();
		}
	}

	/** Server steps are walked one tile at a time, the figure sliding in pixels, then it stands. */
	@Test
	public void queuedStepsWalkTileByTile() {
		Npc n = new Npc(7, 5, 5, (byte) 1, true);
		// Two steps are queued before any frame runs, so the second starts as soon as the first
		// slide ends.
		n.walklist(new int[] { 5, 6, 3 });
		n.walklist(new int[] { 6, 6, 1 });

		// The first frame already moves col to 6, while npcx is still partway between 240 (5 × 48)
		// and 288 (6 × 48).
		n.Npcwalk();
		assertEquals(6, n.col);
		assertFalse(n.getStepState());
		assertTrue(n.npcx > 5 * 48 && n.npcx < 6 * 48);
		assertEquals(3, n.dir);

		// After STEP_NUM more frames npcx rests at 288. The second step has begun, so row is
		// already 6 while npcy is still below 288.
		walk(n, Npc.STEP_NUM);
		assertEquals(6 * 48, n.npcx);
		assertEquals(6, n.row);
		assertTrue(n.npcy < 6 * 48);

		// Once the second slide ends the queue is empty, the figure stands, and dir changes to 5.
		walk(n, Npc.STEP_NUM);
		assertTrue(n.getStepState());
		assertEquals(6 * 48, n.npcy);
		assertEquals(5, n.dir);
		assertTrue(n.walkset.isEmpty());
	}

	/** A team leader's step pulls the follower onto the tile the leader left. */
	@Test
	public void followerTakesLeadersPreviousTile() {
		Npc lead = new Npc(1, 5, 5, (byte) 3, true);
		Npc follow = new Npc(2, 5, 4, (byte) 3, true);
		Team t = new Team();
		t.addNpc(lead);
		t.addNpc(follow);
		// Both members get the team, so each one knows whether it is the leader.
		lead.addTeam(t);
		follow.addTeam(t);

		// A follower's own queued step is dropped, so only the leader's movement can move it.
		follow.walklist(new int[] { 9, 9, 1 });
		assertTrue(follow.walkset.isEmpty());

		lead.walklist(new int[] { 5, 6, 3 });
		// A single leader frame is enough to move the follower's tile to 5,5 and start its step.
		lead.Npcwalk();
		assertEquals(6, lead.col);
		assertEquals(5, follow.col);
		assertEquals(5, follow.row);
		assertFalse(follow.getStepState());
	}

	/** moveTeam slides right (3) along x and up (4) along y, as left (2) and down (1) do. */
	@Test
	public void moveTeamRightAndUpKeepTheirAxes() {
		Npc n = new Npc(3, 5, 5, (byte) 1, true);
		// The two speeds differ, so each assertion shows which axis the direction used.
		n.speedx = 4;
		n.speedy = 6;
		Team t = new Team();
		t.moveTeam(n, 3);
		assertEquals(4, n.offsetx);
		assertEquals(0, n.offsety);
		t.moveTeam(n, 4);
		assertEquals(4, n.offsetx);
		assertEquals(6, n.offsety);
	}

	/** setInfo reads exactly the actor block; the caller's damageClass byte follows it. */
	@Test
	public void setInfoReadsTheActorBlock() throws Exception {
		// Fields are written in the order setInfo reads them. The trailing byte 2 is outside the
		// block.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeUTF("Guard");
		out.writeByte(3);
		out.writeInt(20001);
		out.writeByte(12);
		out.writeByte(4);
		out.writeShort(90);
		out.writeShort(100);
		out.writeShort(40);
		out.writeShort(50);
		out.writeByte(0);
		out.writeInt(2);
		out.writeByte(1);
		out.writeByte(0);
		out.writeUTF("North");
		out.writeByte(3);
		out.writeInt(0);
		out.writeInt(3);
		out.writeInt(4);
		out.writeByte(2);
		GameDataInputStream dis = new GameDataInputStream(new ByteArrayInputStream(bos.toByteArray()));

		Npc n = new Npc(9, 1, 1, (byte) 2, true);
		n.setInfo(dis);

		assertEquals("Guard", n.name);
		assertEquals(3, n.getTypeEng());
		assertEquals(20001, n.npcNO);
		assertEquals(12, n.level);
		assertEquals(90, n.hp);
		assertEquals(50, n.maxmp);
		assertEquals(2, n.pkValue);
		assertEquals(0xff0000, n.nameColor);
		assertEquals("North", n.getUnion().getUnionName());
		assertEquals(4, n.getHair());
		// Reading 2 and then end of stream (-1) shows that setInfo stopped exactly at the block's
		// end.
		assertEquals(2, dis.readByte());
		assertEquals(-1, dis.read());
	}
}
