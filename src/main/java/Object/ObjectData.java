/*
 * Plain data for one map object: position, cell offsets, angle, images, depth point and offsets.
 */
package Object;

import javax.microedition.lcdui.Image;

public class ObjectData {
	public int x;
	public int y;
	
	public byte offcol;
	public byte offrow;
	
	public byte angle; 
	public Image[] a_image;
	
	public short imageH;
	
	public byte[] darray;
	
	public byte downy;//深度点
	
	public byte offx;//偏移点x
	public byte offy;//偏移点y
}
