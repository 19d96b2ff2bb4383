/*
 * Plain holder for two map IDs and two coordinate pairs, a local position and a target position,
 * filled by the constructor.
 */
package HD.initialize;

public class DoorData {
	public int localMapID, targetMapID;
	public int localX, localY, targetMapX, targetMapY;

	public DoorData(int localMapID, int targetMapID, int localX, int localY,
			int targetMapX, int targetMapY) {
		this.localMapID = localMapID;
		this.targetMapID = targetMapID;
		this.localX = localX;
		this.localY = localY;
		this.targetMapX = targetMapX;
		this.targetMapY = targetMapY;
	}
}
