/*
 * Tests Record's round trip. Values of each supported type are saved, start() simulates a restart,
 * and the values are read back by store name and record number. A missing store or record yields
 * the given default for scalars and null for arrays. Every Record call comes after start() has set
 * GameActivity.activity.
 */
package toolPack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import device.AppRunner;
import org.robolectric.android.controller.ActivityController;

import ysj.main.GameActivity;

/**
 * 记录存储：存下的值在重新启动(新的界面实例)后按记录库名和记录号读回。
 */
@RunWith(AppRunner.class)
public class RecordTest {

	/** 新的界面实例，同一个应用文件目录：相当于重新启动 */
	private static void start() {
		GameActivity activity = new GameActivity();
		ActivityController.of(activity);
		GameActivity.activity = activity;
	}

	@Test
	public void savedValuesReadBackAfterRestart() {
		start();
		// Record 1 of this store is saved again below with a new string, and the load returns the
		// later value.
		Record.saveDate("accountNormal", "玩家01", 1);
		Record.saveDate("accountNormal", "pw", 2);
		Record.saveDate("ConfigMusic", (byte) 1, 1);
		Record.saveDate("pixel", 800, 1);
		Record.saveDate("pixel", 480, 2);
		Record.saveDate("BattleQue", new byte[] { 1, 2, 3 }, 1);
		Record.saveDate("reward", new short[] { 2024, 3, 5 }, 1);
		Record.saveDate("hotkey", new int[] { 7, 9 }, 2);
		// 1L << 40 needs more than 32 bits, so the long array round trip is checked beyond the int
		// range.
		Record.saveDate("expedition", new long[] { 1L << 40 }, 3);
		// 记录号可以跳过前面的记录(小地图按地图编号存)
		Record.saveDate("NorMap", new byte[] { 5 }, 12);
		Record.saveDate("accountNormal", "玩家02", 1);

		start();
		assertTrue(Record.getRmsState("accountNormal"));
		// The type of the default argument picks the loadDate overload: "" for String, 0 for int,
		// (byte) 0 for byte.
		assertEquals("玩家02", Record.loadDate("accountNormal", "", 1));
		assertEquals("pw", Record.loadDate("accountNormal", "", 2));
		assertEquals(1, Record.loadDate("ConfigMusic", (byte) 0, 1));
		assertEquals(800, Record.loadDate("pixel", 0, 1));
		assertEquals(480, Record.loadDate("pixel", 0, 2));
		// The casts on null choose the array overload when the default is null.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Record.loadDate("BattleQue", (byte[]) null, 1));
		assertArrayEquals(new short[] { 2024, 3, 5 }, Record.loadDate("reward", new short[0], 1));
		assertArrayEquals(new int[] { 7, 9 }, Record.loadDate("hotkey", new int[2], 2));
		assertArrayEquals(new long[] { 1L << 40 }, Record.loadDate("expedition", (long[]) null, 3));
		assertArrayEquals(new byte[] { 5 }, Record.loadDate("NorMap", (byte[]) null, 12));
		// Record 11 was never saved even though record 12 was, and it reads as null.
		assertNull(Record.loadDate("NorMap", (byte[]) null, 11));
	}

	@Test
	public void missingStoreOrRecordGivesDefaultOrNull() {
		start();
		Record.saveDate("LOGIN_AUTO", 1, 1);
		// After the store is deleted, getRmsState is false and a load falls back to the -1
		// default.
		Record.deleteRecordStore("LOGIN_AUTO");
		assertFalse(Record.getRmsState("LOGIN_AUTO"));
		assertEquals(-1, Record.loadDate("LOGIN_AUTO", -1, 1));
		// Stores that were never written return their defaults: "" and 3.
		assertEquals("", Record.loadDate("account", "", 1));
		assertEquals(3, Record.loadDate("Jbattleauto", (byte) 3, 1));
		// 数组没有记录时为null：每日奖励据此在第一次进入时弹出
		assertNull(Record.loadDate("reward", new short[0], 1));
		Record.saveDate("pixel", 800, 1);
		// Record 2 of a store that holds only record 1 yields the default 0.
		assertEquals(0, Record.loadDate("pixel", 0, 2));
	}
}
