/*
 * Shows the main role and its mercenaries as a horizontal, draggable strip of portraits with a
 * count label, and reports the chosen portrait through PortraitAreaConnect. The constructor sends
 * a request and registers a reply handler. Until that reply is read, list stays null, so the touch
 * handlers return early and paint draws only the separator line. The reply builds the list through
 * create, with the main role at index 0, and then sets finish. Selection runs from press to
 * release: a press records a candidate, and the release lights it and fires the event.
 */
package HD.screen.figure.area;

import HD.screen.figure.FigureData;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberE;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**
 * 直列式可滑动可点击
 */
public class PortraitArea extends JObject {

	/**获得事件*/
	private PortraitAreaConnect event;
	/***选中的头像*/
	private Portrait selected;
	/***列表管理器***/
	private PreciseLinearList list;
	/**首个头像*/
	private int firstPortrait;
	/**分隔线*/
	private ImageObject line;
	/***副将数量**/
	private NumberE amounts;
	/**主角色和副将总数限制*/
	private int limit;
	/*** 是否已创建*/
	private boolean finish;
	/*** 是否已定位*/
	private boolean once;
	/**主角色和副将头像上限**/
	private final byte HEAD_LIMIT = 6;
	/**头像宽*/
	private final int HEAD_WIDTH = 80;
	/*** 头像高*/
	private final int HEAD_HEIGHT = 96;
	
	/**
	 * 结构方法*/
	public PortraitArea(int firstPortrait) {
		// The fixed width of 480 equals HEAD_LIMIT portraits of HEAD_WIDTH each (6 * 80).
		initialization(x, y, 480, HEAD_HEIGHT, anchor);
		this.firstPortrait = firstPortrait;
		line = new ImageObject(getImage("line9.png", ImageReader.UI));
		amounts = new NumberE();
		new Data();
	}
	
	/**
	 * 设置
	 * @param amount 包含主角色
	 * */
	public void setAmount(int amount) {
		limit = amount;
		// The shown count leaves out the main role at index 0, so four portraits and an amount of
		// 5 give 3/5.
		amounts.setNumber(Math.max(0, list.size() - 1) + "/" + amount);
	}
	
	/**
	 * 设置接口*/
	public void setEvent(PortraitAreaConnect event) {
		this.event = event;
	}
	
	public int getIndex(Portrait portrait) {
		return list.getOptions().indexOf(portrait);
	}
	
	public Portrait getPortrait(int index) {
		if(index != -1 && index < list.size()){
			return (Portrait) list.elementAt(index);
		}
		return null;
	}
	
	/**
	 * 选中指定头像*/
	public void resetSelect(int index) {
		// Nothing happens unless an event connector is set. Index -1 picks the first portrait, and
		// an index past the end falls back to the last one, so with 4 portraits an index of 7
		// selects index 3.
		if(event != null) {
			if(index != -1) {
				if(index < list.size()) {
					selected = (Portrait) list.elementAt(index);
				} else {
					selected = (Portrait) list.lastElement();
				}
			} else {
				selected = (Portrait) list.firstElement();
			}
			selected.light(true);
			event.action(selected);
			list.reset();
		}
	}
	
	/**
	 * 删除*/
	public void remove(JObject p) {
		list.removeOption(p);
		amounts.setNumber(
			Math.max(0, list.size() - 1) + "/" + limit);
	}
	
	/**
	 * 获得所有的子对象*/
	public Vector getComponents() {
		return list.getOptions();
	}
	
	/** 创建 */
	private void create(Data data) {
		// At most HEAD_LIMIT portraits set the list width: 3 mercenaries give 4 * 80 = 320, and 9
		// give 6 * 80 = 480. All mercenaries are still added.
		int length = Math.min(HEAD_LIMIT, data.mercenary.size() + 1);
		int width = length * HEAD_WIDTH;
		list = new PreciseLinearList(width, HEAD_HEIGHT);
		FigureData figureData = new FigureData();
		figureData.setActionData(MapManage.role.getActionData());
		figureData.setCode(MapManage.role.key);
		// The main role comes first, flagged true, and is built from the map role's action data
		// and key rather than from the reply.
		list.addOption(new Portrait(figureData, true, HEAD_WIDTH, HEAD_HEIGHT));
		for(int i = 0; i < data.mercenary.size(); i++) {
			FigureData fd = (FigureData) data.mercenary.elementAt(i);
			list.addOption(new Portrait(fd, false, HEAD_WIDTH, HEAD_HEIGHT));
		}
		// The event fires here only if setEvent was called before the reply arrived.
		if(firstPortrait != -1 && firstPortrait < list.size()) {
			selected = (Portrait) list.elementAt(firstPortrait);
			selected.light(true);
			if(event != null) {
				event.action(selected);
			}
		}
	}
	
	public void paint(Graphics g) {
		line.position(getMiddleX(), getBottom() - 16, 33);
		line.paint(g);
		if(list != null) {
			list.position(getLeft(), getBottom(), 36);
			list.paint(g);
			// The list needs more than 4 portraits and firstPortrait past 3 (HEAD_LIMIT >> 1); the
			// list is then moved left once. For example, firstPortrait 5 shifts the first element
			// by (5 - 3) * 80 = 160 pixels.
			if(!once && list.size() > 4) {
				if(firstPortrait > (HEAD_LIMIT >> 1)) {
					once = true;
					list.firstElement().position(list.getLeft()
							- (firstPortrait - (HEAD_LIMIT >> 1)) * HEAD_WIDTH,
					list.getTop(), 20);
				}
			}
			if(!list.isEmpty()) {
				// The label is rebuilt every frame, so it follows removals and setAmount without
				// any other call.
				amounts.setNumber(Math.max(0, list.size() - 1) + "/" + limit);
				amounts.position(getRight(), getBottom() - 18, 36);
				amounts.paint(g);
			}
		}
	}
	
	/**
	 * Touches that come before the server reply are ignored while list is still null.
	 */
	public void pointerPressed(int x, int y) {
		if(list == null) return;
		if(list.collideWish(x, y)) {
			list.pointerPressed(x, y);
			Portrait p = (Portrait) list.getObject(x, y);
			// Pressing the current selection changes nothing. Pressing another portrait selects
			// and pushes it, but it is not lit and no event fires until release.
			if(p != null && p != selected) {
				selected = p;
				p.push(true);
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(list == null) return;
		list.pointerReleased(x, y);
		if(selected != null && selected.collideWish(x, y)) {
			selected.push(false);
			// A portrait that is already lit is not reported again, so tapping the current choice
			// again fires no event.
			if(selected.isLight()) {
				return;
			}
			int length = list.size();
			// Clearing every light first leaves exactly one portrait lit, the one passed to the
			// event.
			for(int i = 0; i < length; i ++) {
				((Portrait) list.elementAt(i)).light(false);
			}
			selected.light(true);
			if(event != null) {
				event.action(selected);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if(list == null) return;
		// When list.overDraggedSize(x) is true, the pressed look is dropped. The list still
		// receives the drag either way.
		if(list.overDraggedSize(x)) {
			if(selected != null) {
				selected.push(false);
			}
		}
		list.pointerDragged(x, y);
	}
	
	public Portrait getSelected() {
		return selected;
	}
	
	/**
	 * 是否已经创建完毕*/
	public boolean finish() {
		return finish;
	}

	/**
	 * 请求数据*/
	private class Data {
		
		/*** 最多副将数量*/
		public int mercenaryLimit;
		/*** 副将*/
		public Vector mercenary;
		
		public Data() {
			mercenary = new Vector();
			try {
				GameManage.net.addReply(new PersonnelFigureReply());
				// (byte) -128 has the same bits as 128, the number used as this reply's key.
				GameManage.net.sendData((byte) -128);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/** 服务器回调 */
		private class PersonnelFigureReply implements NetReply {
			public String getKey() {
				return String.valueOf(128);
			}
			public void readData(ByteArrayInputStream abis) {
				// The handler unregisters itself before reading, so it handles a single reply.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(abis);
					// The reply layout is: a limit byte, a count byte, then for each mercenary an
					// int code, a byte-counted int array of action data, and battle and loyalty
					// bytes. The star levels follow afterwards, one byte per mercenary in the same
					// order.
					mercenaryLimit = gdis.readByte();
					byte amount = gdis.readByte();
					
					for(int i = 0; i < amount; i++) {
						FigureData mercenary = new FigureData();
						mercenary.setCode(gdis.readInt());
						byte amount1 = gdis.readByte();
						int[] ad = new int[amount1];
						for(int j = 0; j < amount1; j++) {
							ad[j] = gdis.readInt();
						}
						mercenary.setActionData(ad);
						mercenary.setBattle(gdis.readByte());
						mercenary.setLoyalty(gdis.readByte());
						Data.this.mercenary.addElement(mercenary);
					}
					// 读取星级
					for(int i = 0; i < Data.this.mercenary.size(); i++) {
						byte star = gdis.readByte();
						((FigureData) Data.this.mercenary.elementAt(i)).setStarLevel(star);
					}
					gdis.close();
					// The list is built before finish is set, so finish() returning true means the
					// list exists. An exception while reading the stream leaves list null and
					// finish false.
					create(Data.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
