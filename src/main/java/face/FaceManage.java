/*
 * Builds faces from per-index offset tables; each table holds one row, for index 0.
 */
package face;

import engineModule.Module;

public class FaceManage extends Module {

	private static byte posx[][] = {

			{ 0, -6, -6, -6, 0 },

	};

	private static byte posy[][] = { { 0, 0, 0, 0, 0 }, };

	/**
	 * The index picks the posx and posy rows, so it must name a row that exists.
	 */
	public static Face_Base getFace(int index) {

		return new Face_Base((byte) index, posx[index], posy[index]);
	}

}
