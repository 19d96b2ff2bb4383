/*
 * Shows an item's icon, loaded from the image manager as "<_i>.png", at its map cell, with its
 * sort depth set to its row.
 */
package map.cellobj;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemObj extends innerObj{
	public int key;
	private Image img_icon; 
	private int iconn;
	public ItemObj(int _x, int _y, int _key, String pkey, short _i, int _type,ImageManage im_item
		)	{
		objcol = _x;
		objrow = _y;
		maxY = _y;
		key = _key;
		strkey = pkey;
		img_icon = im_item.getImage((_i)+".png"); 
		type = (byte)_type;
		iconn = _i;
	}
 
	public void paint(Graphics g) { 
		// Anchor 33 is BOTTOM|HCENTER, so the icon is bottom-centred at sx+12, sy-9.
		g.drawImage(img_icon, sx+12, sy+15-24, 33);
		g.setColor(0x000000);  
	}

}
