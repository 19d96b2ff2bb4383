/*
 * Shows a titled grid of reward items, and tapping one opens an item-info module for it. The
 * constructor wraps each Prop in an item block and sizes the height from the item count. paint
 * lays the blocks under the title in rows of LINE_LIMIT, 70 pixels apart across and 80 down. A
 * press marks the first block hit, and a release opens the info module only on a marked block that
 * is still under the pointer.
 */
package HD.screen.recharge;

import HD.data.prop.Prop;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

// 獎勳包
public class RewardPackage extends JObject {

	// 到達此最大道具數,就會自動換行
	private final byte LINE_LIMIT = 6;

	private CString title;
	private ItemBlock[] itemBlocks;
	// 分隔線
	private ImageObject line;

	public RewardPackage(String title, Vector<Prop> props, int w) {
		this.title = new CString(Config.FONT_20, " · " + title + "：");
		this.title.setStyle(3);
		this.title.setColor(0x666666, 0xffffff);
		itemBlocks = new ItemBlock[props.size()];
		for (int i = 0; i < itemBlocks.length; i++) {
			itemBlocks[i] = new ItemBlock();
			CompItem compItem = new CompItem(props.elementAt(i));
			compItem.showName(false);
			itemBlocks[i].add(compItem);
		}
		this.line = new ImageObject(getImage("line2.png", 5));
		// 標題的長度
		int h = this.title.getHeight() + 8;
		// 道具的長度
		if (itemBlocks.length > LINE_LIMIT) {
			int list = itemBlocks.length % LINE_LIMIT;
			int line = itemBlocks.length / LINE_LIMIT;
			// Rows are rounded up: 13 items give 13/6=2 full rows plus a remainder of 1, so 3 rows
			// of 80 add 240; six or fewer items add a fixed 72.
			h += (list != 0 ? line + 1 : line) * 80;
		} else {
			h += 72;
		}
		initialization(x, y, w, h, anchor);
	}

	@Override
	public void paint(Graphics g) {
		this.title.position(getLeft(), getTop(), 20);
		this.title.paint(g);
		for (int i = 0; i < itemBlocks.length; i++) {
			itemBlocks[i].position(getLeft() + 8 + i % LINE_LIMIT
					* 70, this.title.getBottom() + 8 + i
					/ LINE_LIMIT * 80, 20);
			itemBlocks[i].paint(g);
		}
		line.position(getMiddleX(), getBottom(), 3);
		line.paint(g);
	}

	private void action(Prop prop) {
		ItemInfoScreenData data = new ItemInfoScreenData(new AnyItemInfo(prop
				.getType(), prop.getId()));
		GameManage.loadModule(data);
	}

	@Override
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < itemBlocks.length; i++) {
			if(itemBlocks[i].collideWish(x, y)){
				itemBlocks[i].push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < itemBlocks.length; i++) {
			if(itemBlocks[i].ispush() && itemBlocks[i].collideWish(x, y)){
				action(itemBlocks[i].getProp());
			}
			// Every block is unmarked on release, hit or not, so a press that slides off before
			// release opens nothing.
			itemBlocks[i].push(false);
		}
	}

}
