/*
 * Lets a map cell object hand out the image it is drawn with.
 */
package map.cellobj;

import javax.microedition.lcdui.Image;

public interface CellObjConnect {
	public Image getImage();
}
