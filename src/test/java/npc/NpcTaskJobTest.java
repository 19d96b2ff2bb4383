package npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.concurrent.Callable;

import org.junit.Test;

import device.JobTest;
import engineModule.GameCanvas;
import map.MapManage;
import menu.list.function.NpcFunctionList;

public class NpcTaskJobTest extends JobTest {

	private static Npc named(String name) {
		for (Enumeration e = RoleManage.npcHash.elements(); e.hasMoreElements();) {
			Npc n = (Npc) e.nextElement();
			if (name.equals(n.name)) {
				return n;
			}
		}
		return null;
	}

	/** 按住游戏坐标 (x, y) 一会儿：点到 NPC 时，按住才算点它 */
	private void holdGame(int x, int y) throws Exception {
		float s = 1280f / GameCanvas.width;
		phone.command("drag " + x * s + " " + y * s + " " + x * s + " " + y * s + " 300");
	}

	@Test
	public void npcsAndTasks() throws Exception {
		bootToEmptyRoleList();
		createRoleOnEmptyList("阿四");
		startFirstRoleIntoTown();
		until("npcs", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return RoleManage.npcHash != null && named("神官") != null;
			}
		}, 40000);
		skipNewhandPrompt();
		ring();
	}

	/** G07.1 按住神官：走到他旁边，功能环上是服务器给的五个功能（对话、塔、转生、重塑、祭司） */
	private void ring() throws Exception {
		final Npc priest = named("神官");
		holdGame(priest.posx + 24, priest.posy + 30);
		until("priest's ring", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(NpcFunctionList.class) != null;
			}
		}, 15000);
		assertEquals(1, Math.abs(MapManage.role.col - priest.col) + Math.abs(MapManage.role.row - priest.row));
		assertEquals(5, desktop(NpcFunctionList.class).group.getSize());
	}
}
