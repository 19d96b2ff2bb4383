/*
 * Shows six equipment slots in two columns around a double-scale animated figure of a player, with
 * a title above the figure for mercenaries. `loadRole` sets the player whose figure and title are
 * drawn. `loadEquipments`, `equip` and `unload` fill or clear the slot whose index
 * `ItemData.getSide` returns for the item's category. Tapping a filled slot opens an item info
 * screen with an unload button, which passes that equipment to the event set by `setUnloadEvent`.
 * The info source depends on whether the shown player is the map role.
 */
package HD.screen.figure.area;

import HD.UnitAction;
import HD.data.ItemData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.figure.area.comprehensive.component.ItemInfoEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.EquipItemInfo;
import HD.screen.iteminfo.connect.MercenaryEquipItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

public class PlayerPreviewArea extends JObject {
	// 卸载事件
	private ItemInfoEventConnect unloadEvent;
	// 佣兵称号
	private CString title;
	// 模块间距
	private final byte BLOCK_DELAY = 96;
	// 模块位置
	private final int[][] POSITION = {
			{16, 0}, {BLOCK_DELAY * 2 + 46, 0},
			{BLOCK_DELAY * 2 + 46, BLOCK_DELAY}, {16, BLOCK_DELAY},
			{BLOCK_DELAY * 2 + 46, BLOCK_DELAY * 2}, {16, BLOCK_DELAY * 2}
	};
	// 装备栏名字描述
	private final String[] EQUIP_SIDE_DESCRIPTION = { "武器", "头盔", "盔甲", "副手", "靴子", "饰品" };
	// 装备列表
	private ItemBlock[] equipments;
	// 装备栏名字
	private CString[] description;
	/**
	 * Stays null until `loadRole`; tapping a slot opens nothing while it is null.
	 */
	private Player player;
	
	// 角色动作
	private UnitAction unitAction;
	
	public PlayerPreviewArea() {
		int i;
		// The area is 320 wide and 96 × 2 + 72 = 264 tall.
		super.initialization(x, y, 320, BLOCK_DELAY * 2 + 72, anchor);
		// 初始化装备
		this.equipments = new ItemBlock[EQUIP_SIDE_DESCRIPTION.length];
		for(int j = 0; j < this.equipments.length; j++) {
			this.equipments[j] = new ItemBlock();
		}
		// 初始化装备名字
		this.description = new CString[EQUIP_SIDE_DESCRIPTION.length];
		for(i = 0; i < this.description.length; i++) {
			this.description[i] = new CString(Config.FONT_16, EQUIP_SIDE_DESCRIPTION[i]);
			this.description[i].setInsideColor(0x929493);
		}
		
		this.unitAction = new UnitAction();
		// The figure is drawn at twice its size in both directions.
		this.unitAction.setScale(2.0f, 2.0f);
	}
	
	/**
	 * 设置卸载事件
	 * @param unloadEvent
	 */
	public void setUnloadEvent(ItemInfoEventConnect unloadEvent) {
		// Without this event the unload button does nothing.
		this.unloadEvent = unloadEvent;
	}

	@Override
	public void paint(Graphics g) {
		for(int i = 0; i < this.equipments.length; i++) {
			// Slots 0, 3 and 5 sit in the left column at x 16; slots 1, 2 and 4 sit at x 96 × 2 +
			// 46 = 238. The rows are at y 0, 96 and 192.
			this.equipments[i].position(this.getLeft() + this.POSITION[i][0], this.getTop() + this.POSITION[i][1], Graphics.LEFT | Graphics.TOP);
			this.equipments[i].paint(g);
			// 当没有道具时, 绘制装备部位名字
			if(!this.equipments[i].hasItem()) {
				if(this.equipments[i].ispush()) {
					this.description[i].position(this.equipments[i].getMiddleX() + 1, this.equipments[i].getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				}
				else {
					this.description[i].position(this.equipments[i].getMiddleX(), this.equipments[i].getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
				this.description[i].paint(g);
			}
		}
		
		// 绘制中央角色动作
		if(this.unitAction != null) {
			// The figure is centred on the whole area, between the two slot columns.
			this.unitAction.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.unitAction.paint(g);
		}
		
		// 绘制佣兵称号
		if(this.title != null) {
			// The title is centred 32 pixels below the top edge.
			this.title.position(this.getMiddleX(), this.getTop() + 32, Graphics.HCENTER | Graphics.VCENTER);
			this.title.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		for(int i = 0; i < this.equipments.length; i++) {
			// Only the first slot that contains the point is marked pressed.
			if(this.equipments[i].collideWish(x, y)) {
				this.equipments[i].push(true);
				break;
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		for(int i = 0; i < this.equipments.length; i++) {
			if(this.equipments[i].ispush()) {
				if(this.equipments[i].collideWish(x, y)) {
					// A slot's item is treated as `Equipment`; an empty slot gives null, and then
					// no screen opens.
					Equipment e = (Equipment) this.equipments[i].getProp();
					if(e != null) {
						JButton[] buttons = { new UnloadBtn(e) };
						if(player != null) {
							// The map role's own code selects the `EquipItemInfo` source; any
							// other player uses the mercenary source keyed by that player's code.
							// Both are given the slot side of the item's category.
							GameManage.loadModule(player.getCode() == MapManage.role.key ? 
									new ItemInfoScreenData(new EquipItemInfo(ItemData.getSide(e.getCate())), buttons) : 
									new ItemInfoScreenData(new MercenaryEquipItemInfo(player.getCode(), ItemData.getSide(e.getCate())), buttons));
						}
					}
				}
			}
			// Every slot's pressed flag is cleared on release, whether or not it was hit.
			this.equipments[i].push(false);
		}
	}
	
	/**
	 * 载入角色
	 * @param player
	 */
	public void loadRole(Player player) {
		this.player = player;
		this.unitAction.reload(this.player);
		// The title is reset first, so loading a non-mercenary after a mercenary removes the old
		// title.
		this.title = null;
		if(this.player instanceof Mercenary) {
			int id = ((Mercenary) this.player).getId();
			this.title = new CString(Config.FONT_20, MercenaryTitleData.getInstance().getTitle(id));
			this.title.setStyle(3);
			// The title's colours come from the title data for this id, with 0xcccccc passed as
			// the second colour.
			this.title.setColor(MercenaryTitleData.getInstance().getTitleColorEx(id), 0xcccccc);
		}
	}
	
	/**
	 * 装备列表
	 * @param equips
	 */
	public void loadEquipments(Equipment[] equips) {
		for(int i = 0; i < this.equipments.length; i++) {
			// All slots are emptied first, so any slot not covered by `equips` ends up empty.
			this.equipments[i].remove();
		}
		for(int i = 0; i < equips.length; i++) {
			this.equip(equips[i]);
		}
	}
	
	/**
	 * 装备
	 * @param e
	 */
	public void equip(Equipment e) {
		// Null entries are skipped, so the array may contain gaps.
		if(e == null) {
			return;
		}
		int index = ItemData.getSide(e.getCate());
		// Categories that map outside 0..5 are ignored.
		if(index < 0 || index >= this.equipments.length) {
			return;
		}
		CompItem item = new CompItem(e);
		this.equipments[index].add(item);
	}
	
	/**
	 * 卸载
	 * @param e
	 */
	public void unload(Equipment e) {
		if(e == null) {
			return;
		}
		int index = ItemData.getSide(e.getCate());
		// Empties the slot for the item's category, whatever item that slot currently holds.
		if(index >= 0 && index < this.equipments.length) {
			this.equipments[index].remove();
		}
	}
	
	private class UnloadBtn extends ItemInfoButton {
		private Equipment e;
		
		public UnloadBtn(Equipment e) {
			this.e = e;
		}

		@Override
		public Image getWordImage() {
			return this.getImage("button_word_unload.png", ImageReader.UI);
		}

		@Override
		public void action() {
			if(unloadEvent != null) {
				// Passes the equipment captured when the slot was tapped, not the slot's current
				// contents.
				unloadEvent.action(this.e);
			}
		}
		
	}

}
