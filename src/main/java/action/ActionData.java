/*
 * Builds the frame and part-placement tables for a dressed figure from fixed offsets. getActlist
 * turns an act into packed frame words, and the part methods give each body part its pose byte and
 * its offset inside the figure box. All the tables are made fresh on each call, and nothing is
 * shared between calls.
 */
package action;

/**
 * 纸娃娃动作数据表.
 * Each act is a list of frames; a frame entry packs turn (bits 0-3), thicknessWeapons (4-7),
 * delegation (8-11), paintList (12-15) and bodyVisualize (16-19). The delegation is the pose, and
 * every part draws the image numbered like its pose from its pack (kind + style + ".img"):
 * 0 front, 1 down, 2 left, 3 right, 4 up, 5..8 the walking step of 1..4.
 * Acts 1..4 walk down, left, right, up; acts 5..8 stand facing the same ways; every other act
 * (the front portrait 9, the battle acts) is the front pose.
 */
public class ActionData {
	/**
	 * Pose 0 gives frame word 0, which is what every act outside 1..8 returns.
	 */
	public static final byte POSE_FRONT = 0;
	/** 行走的一步相对于站立姿势的图片号偏移 */
	public static final byte POSE_STEP = 4;

	// part offsets from the top left of the 48 x 96 figure box: {dx, dy}
	private static final byte[] BODY_SIT = { 0, 0 };
	/**
	 * Each pair is {dx, dy} and is copied into bytes 1 and 2 of that part's data array.
	 */
	private static final byte[] CLOTH_SIT = { 4, 40 };
	private static final byte[] HAIR_SIT = { 8, 4 };
	private static final byte[] WEAPON_SIT = { 36, 30 };
	private static final byte[] WINGS_SIT = { 0, 24 };
	private static final byte[] HEAD_SIT = { 8, 4 };
	private static final byte[] CAP_SIT = { 8, 0 };

	/**
	 * 动作的帧列表: walking alternates the standing pose and the step pose, two calls each.
	 */
	public static int[] getActlist(int act) {
		// Example: act 2 packs pose 2 to 0x200 = 512 and pose 6 to 0x600 = 1536, giving {512, 512,
		// 1536, 1536}.
		if (act >= 1 && act <= 4) {
			int stand = frame(act);
			int step = frame(act + POSE_STEP);
			return new int[] { stand, stand, step, step };
		}
		if (act >= 5 && act <= 8) {
			// Standing act 6 reuses walking pose 2, so it is one still frame of 512.
			return new int[] { frame(act - 4) };
		}
		return new int[] { frame(POSE_FRONT) };
	}

	private static int frame(int pose) {
		// Keeps the low 4 bits of the pose and shifts them into bits 8 to 11, the delegation
		// field. Pose 17 therefore becomes 1.
		return (pose & 0xF) << 8;
	}

	/**
	 * 每帧整体偏移 {x, y}.
	 */
	public static byte[][] getPicSit(int act) {
		// One zero pair per frame of the act, so no frame is shifted.
		return new byte[getActlist(act).length][2];
	}

	private static byte[] part(int delegation, byte[] sit) {
		// The layout is {pose, dx, dy, 0}, and the pose is cast to byte.
		return new byte[] { (byte) delegation, sit[0], sit[1], 0 };
	}

	/**
	 * Only getWeaponData reads style, and no part method reads thickness.
	 */
	public static byte[] getBodyData(int style, int delegation, int thickness) {
		return part(delegation, BODY_SIT);
	}

	public static byte[] getClothData(int style, int delegation, int thickness) {
		return part(delegation, CLOTH_SIT);
	}

	public static byte[] getHairData(int style, int delegation, int thickness) {
		return part(delegation, HAIR_SIT);
	}

	/**
	 * The weapon always uses the five byte layout: file byte first.
	 */
	public static byte[] getWeaponData(int style, int delegation, int thickness) {
		return new byte[] { (byte) style, (byte) delegation, WEAPON_SIT[0], WEAPON_SIT[1], 0 };
	}

	public static byte[] getWingsData(int style, int delegation, int thickness) {
		return part(delegation, WINGS_SIT);
	}

	public static byte[] getHeadData(int style, int delegation, int thickness) {
		return part(delegation, HEAD_SIT);
	}

	public static byte[] getCapData(int style, int delegation, int thickness) {
		return part(delegation, CAP_SIT);
	}

	/**
	 * One row: the part is a single still image.
	 */
	private static byte[][] still(int delegation) {
		// A single row with zero offsets, which makes the part one still image.
		return new byte[][] { { (byte) delegation, 0, 0, 0 } };
	}

	public static byte[][] getHairSit(int style, int delegation) {
		return still(delegation);
	}

	public static byte[][] getWingsSit(int style, int delegation) {
		return still(delegation);
	}

	public static byte[][] getHeadSit(int style, int delegation) {
		return still(delegation);
	}

	public static byte[][] getCapSit(int style, int delegation) {
		return still(delegation);
	}

	/**
	 * 武器光效: none.
	 */
	public static byte[] getWeaponlight(int type) {
		// An empty array, so there are no light-effect entries to draw.
		return new byte[0];
	}
}
