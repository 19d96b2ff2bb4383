/*
 * Shows the bank's mercenary warehouse: a paged grid of warehouse slots on the left and a
 * scrolling list of the player's own mercenaries on the right, with menus to store, extract,
 * inspect and unlock slots. WarehouseData and MyMercenaryData send their network requests when
 * constructed and fill themselves from registered replies. paint calls logic, which builds both
 * lists once both holders report finished and then sets allfinish. Each action sends message 67
 * with a leading subcommand byte (0 list, 1 info, 2 store, 3 extract, 4 open slot, 5 price) and
 * locks the screen until the matching reply unlocks it. A successful store, extract or slot
 * opening calls refresh, which discards all data and repeats the whole load.
 */
package HD.screen.bank.screen;

import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.Screen;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.NextPageShell;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MercenaryWarehouseScreen extends JObject implements Screen {
	
	// 全部加载完毕
	private boolean allfinish;
	// 所属银行屏幕
	private BankBaseScreen bbs;
	// title
	private Image title;
	
	// 仓库内所有佣兵列表
	private MercenaryWarehouseList list;
	// 我的佣兵列表
	private PreciseList myList;
	// 我的佣兵列表滑动条
	private JSlipC slip;
	// 翻页
	private NextPage nextPage;
	
	// 线
	private ImageObject line;
	// block底图
	private Image imgBlock;
	
	// 显示
		// 佣兵列表
	private CString mercenaryList;
		// 仓库容量
	private CString warehouseCapacity;
	
	// 数据
		// 我的佣兵
	private MyMercenaryData myMercenaryData;
		// 仓库数据
	private WarehouseData warehouseData;
	
	/**
	 * Builds the fixed parts of the screen. Creating MyMercenaryData and WarehouseData at the end
	 * sends both load requests at once, so the lists fill in on later paints rather than here.
	 */
	public MercenaryWarehouseScreen(BankBaseScreen bbs, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.bbs = bbs;
		
		title = getImage("screen_title_military_larger.png", ImageReader.UI);
		list = new MercenaryWarehouseList();
		myList = new PreciseList(144, 344);
		// The scroll bar is sized to five sevenths of myList's height.
		slip = new JSlipC(myList.getHeight() * 5 / 7);
		// NextPage pages only the warehouse list; myList scrolls instead of paging.
		nextPage = new NextPage(list);
		line = new ImageObject(Image.createImage(getImage("line13.png", ImageReader.UI), 90F));
		// One framed block image is shared by every GuarderBlock and LockBlock, so all slots have
		// the same size.
		imgBlock = new ViewFrame(getImage("rect5.png", ImageReader.UI), 124, 104).getImage();
		
		mercenaryList = new CString(Config.FONT_20BLOD, "佣兵列表");
		mercenaryList.setInsideColor(0xffffff);
		warehouseCapacity = new CString(Config.FONT_BLOD_ITALIC_28, "");
		warehouseCapacity.setInsideColor(0xffffff);
		
		myMercenaryData = new MyMercenaryData();
		warehouseData = new WarehouseData();
	}
	
	/**
	 * Restarts loading from scratch. allfinish goes false so logic will rebuild, both visible
	 * lists and the warehouse list's backing vector are emptied, and new data holders are created,
	 * which resends both requests. The warehouse list's current page number is kept.
	 */
	public void refresh() {
		allfinish = false;
		bbs.reload();
		list.all.removeAllElements();
		list.removeAllElements();
		myList.removeAllElements();
		myMercenaryData = new MyMercenaryData();
		warehouseData = new WarehouseData();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		
		list.position(getLeft() + 24, getMiddleY() - 32, Graphics.LEFT | Graphics.VCENTER);
		list.paint(g);
		
		myList.position(getRight() - 24, getMiddleY() - 4, Graphics.RIGHT | Graphics.VCENTER);
		myList.paint(g);
		
		// The scroll bar needs the first element's top to compute its ratio, so it is drawn only
		// when myList has entries.
		if (!myList.isEmpty()) {
			slip.position(myList.getRight() + 8, myList.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			slip.updataradio(myList.getTop(), myList.firstElement().getTop(), myList.getTotalHeight(), myList.getHeight(), myList.getMoveHeight());
			slip.paint(g);
		}
		
		mercenaryList.position(myList.getMiddleX() - 14, myList.getTop() - 12, Graphics.BOTTOM | Graphics.HCENTER);
		mercenaryList.paint(g);
		
		nextPage.position(list.getRight() - 32, list.getBottom() + 8, Graphics.TOP | Graphics.RIGHT);
		nextPage.paint(g);
		
		// Rebuilt each frame as stored count over active slots, e.g. 5 mercenaries with 12 active
		// slots shows 5/12. Before the reply arrives both numbers are 0.
		warehouseCapacity.setString("仓库容量：" + warehouseData.mercenary.size() + "/" + warehouseData.active);
		warehouseCapacity.position(list.getLeft(), nextPage.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		warehouseCapacity.paint(g);
		
		line.position(getRight() - 216, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		line.paint(g);
		
		// logic runs after drawing on every frame, so loading completes as a side effect of
		// painting.
		logic();
	}
	
	/**
	 * Builds both lists once per load, only when allfinish is false and both data holders have
	 * finished. Each owned mercenary gets its own GuarderBlock in myList, and the warehouse list
	 * is filled from warehouseData. Setting allfinish stops later frames from adding duplicates.
	 */
	private void logic() {
		if (!allfinish && myMercenaryData.finish() && warehouseData.finish) {
			for (int i = 0; i < myMercenaryData.mercenary.size(); i++) {
				Mercenary m = (Mercenary) myMercenaryData.mercenary.elementAt(i);
				GuarderBlock gb = new GuarderBlock(imgBlock);
				gb.add(m);
				myList.addOption(gb);
			}
			
			list.init(warehouseData);
			allfinish = true;
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		} else if (myList.collideWish(x, y)) {
			myList.pointerPressed(x, y);
			
			for (int i = 0; i < myList.size(); i++) {
				GuarderBlock gb = (GuarderBlock) myList.elementAt(i);
				if (gb.collideWish(x, y)) {
					gb.push(true);
					break;
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		list.pointerReleased(x, y);
		myList.pointerReleased(x, y);
		
		for (int i = 0; i < myList.size(); i++) {
			GuarderBlock gb = (GuarderBlock) myList.elementAt(i);
			if (gb.ispush() && gb.collideWish(x, y)) {
				GameManage.loadModule(new FunctionListScreen(gb.getData()));
			}
			gb.push(false);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		list.pointerDragged(x, y);
		
		myList.pointerDragged(x, y);
		if (myList.isDragged()) {
			slip.startTime();
		}
		
		if (myList.overDraggedHeight(y)) {
			for (int i = 0; i < myList.size(); i++) {
				GuarderBlock gb = (GuarderBlock) myList.elementAt(i);
				gb.push(false);
			}
		}
	}

	@Override
	public boolean finish() {
		return allfinish;
	}
	
	/**
	 * Popup menu of three buttons over a Background. The long constructor serves a warehouse slot
	 * and offers info, extract and exit. The Mercenary constructor serves an owned mercenary and
	 * offers info, store and exit. Whichever of key or m is set decides what InfoBtn requests.
	 */
	private class FunctionListScreen extends engineModule.Module {
		
		// 佣兵唯一标识码
		private long key;
		private Background bg;
		private Center center;
		private Mercenary m;
		
		public FunctionListScreen(long key) {
			this.key = key;
			bg = new Background(120);
			center = new Center();
			center.btns.addElement(new InfoBtn());
			center.btns.addElement(new ExtractBtn());
			center.btns.addElement(new ExitBtn());
		}
		
		public FunctionListScreen(Mercenary m) {
			this.m = m;
			bg = new Background(120);
			center = new Center();
			center.btns.addElement(new InfoBtn());
			center.btns.addElement(new StorageBtn());
			center.btns.addElement(new ExitBtn());
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			
			center.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			center.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			center.pointerPressed(x, y);
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			center.pointerReleased(x, y);
		}
		
		private class Center extends JObject {
			public Vector btns;
			public Center() {
				// Sized 64 narrower and 96 shorter than the background; paint sets its position on
				// each frame.
				initialization(x, y, bg.getWidth() - 64, bg.getHeight() - 96, anchor);
				btns = new Vector();
			}
			
			@Override
			public void paint(Graphics g) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					// Buttons sit 136 apart around the centre. For three buttons the offsets are
					// -204 + 68 + i * 136, that is -136, 0 and +136.
					btn.position(getMiddleX() - btns.size() * 136 / 2 + 68 + i * 136, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					btn.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.push(true);
						break;
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					// A button acts only if it was pushed on press and the release lands on it;
					// all buttons are unpushed afterwards.
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
			}
		}
		
		private class InfoBtn extends LagerGlassButton {
			@Override
			public Image getWordImage() {
				return getImage("function_icon_info.png", ImageReader.UI);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(FunctionListScreen.this);
				// 查询详细
				if (m != null) {
					Config.lockScreen();
					try {
						// The reply is registered before the send, so it is in place when the
						// answer arrives.
						GameManage.net.addReply(new MercenaryEquipmentListReply(m));
						SendStream ss = new SendStream();
						ss.getGdos().writeInt(m.getCode());
						ss.send((byte) 36);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Config.lockScreen();
					try {
						GameManage.net.addReply(new WarehouseMercenaryInfoReply());
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(1);
						gdos.writeLong(key);
						ss.send((byte) 67);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Handles message 36 for an owned mercenary. Only the equipment section is used, and the
		 * screen shows the Mercenary object already held, combined with that equipment.
		 */
		private class MercenaryEquipmentListReply implements NetReply {

			private Mercenary m;
			
			public MercenaryEquipmentListReply(Mercenary m) {
				this.m = m;
			}
			
			@Override
			public String getKey() {
				return String.valueOf(36);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unregisters itself first, so one handler instance answers one request.
				GameManage.net.removeReply(getKey());
				// Six slots, indexed by ItemData.getSide of each item's category. If two items map
				// to the same side, the later one is kept.
				Equipment[] list = new Equipment[6];
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					boolean isSuccess = gdis.readByte() == 0;
					if (isSuccess) {
						// Two strings, a byte and fourteen shorts are read only to move past them
						// to the equipment count.
						gdis.readUTF();
						gdis.readUTF();
						gdis.readByte();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						int length = gdis.readByte();
						// Each equipment record has a fixed field order that must match the sender
						// byte for byte. WarehouseMercenaryInfoReply reads the same layout.
						for (int i = 0; i < length; i++) {
							Equipment e = new Equipment();
							e.setCode(gdis.readInt());
							e.setName(gdis.readUTF());
							e.setType(gdis.readByte());
							// Masked to 0-255 so amounts above 127 are not read as negative.
							e.setAmounts(gdis.readByte() & 0xff);
							e.setIconCode(gdis.readInt());
							e.setFunction(gdis.readByte());
							e.setGrade(gdis.readByte());
							e.setSellPrice(gdis.readShort());
							e.setEquiplevel(gdis.readByte());
							e.setSlot(gdis.readByte());
							e.setAtk(gdis.readShort());
							e.setMag(gdis.readShort());
							e.setDef(gdis.readShort());
							e.setInv(gdis.readShort());
							e.setCri(gdis.readShort());
							e.setHit(gdis.readShort());
							e.setAvo(gdis.readShort());
							e.setRat(gdis.readShort());
							e.setStr(gdis.readShort());
							e.setCon(gdis.readShort());
							e.setSpi(gdis.readShort());
							e.setWis(gdis.readShort());
							e.setAgi(gdis.readShort());
							e.setLuk(gdis.readShort());
							e.setCate(gdis.readByte());
							e.setDurable(gdis.readShort());
							e.setMaxDurable(gdis.readShort());
							e.create();
							list[ItemData.getSide(e.getCate())] = e;
						}
						
						gdis.close();
						
						MercenaryInfoScreen mis = new MercenaryInfoScreen(m);
						mis.addEquipment(list);
						GameManage.loadModule(mis);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlock runs whether the reply succeeded, failed or threw, releasing the lock
				// taken in InfoBtn.
				Config.UnlockScreen();
			}
			
		}
		
		private class ExtractBtn extends LagerGlassButton {

			@Override
			public Image getWordImage() {
				return getImage("function_icon_extract.png", ImageReader.UI);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(FunctionListScreen.this);
				// 取出
				if (key != 0) {
					Config.lockScreen();
					try {
						GameManage.net.addReply(new ExtractReply());
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(3);
						gdos.writeLong(key);
						ss.send((byte) 67);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			private class ExtractReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(67);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						// The byte after the ignored leading byte is the result. 0 reloads the
						// whole screen and reports success, 1 reports failure, and 2 reports a
						// full mercenary queue. Any other value shows nothing but still unlocks.
						byte type = gdis.readByte();
						switch (type) {
						case 0:
							MercenaryWarehouseScreen.this.refresh();
							MessageBox.getInstance().sendMessage("操做成功");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("操做失败");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("佣兵队列已满");
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
				
			}
			
		}
		
		private class StorageBtn extends LagerGlassButton {

			@Override
			public Image getWordImage() {
				return getImage("function_icon_storage.png", ImageReader.UI);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(FunctionListScreen.this);
				if (m != null) {
					Config.lockScreen();
					try {
						GameManage.net.addReply(new StorageReply());
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						gdos.writeByte(2);
						gdos.writeInt(m.getCode());
						ss.send((byte) 67);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			private class StorageReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(67);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						byte type = gdis.readByte();
						// Result codes: 0 reloads and reports success, 1 failure, 2 a full
						// warehouse, 3 a mercenary that cannot be stored. Other values only
						// unlock.
						switch (type) {
						case 1:
							MessageBox.getInstance().sendMessage("操作失败");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("仓库已经满了");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("该佣兵无法寄存");
							break;
						case 0:
							MercenaryWarehouseScreen.this.refresh();
							MessageBox.getInstance().sendMessage("操作成功");
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
				
			}
			
		}
		
		private class ExitBtn extends LagerGlassButton {

			@Override
			public Image getWordImage() {
				return getImage("function_icon_exit.png", ImageReader.UI);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(FunctionListScreen.this);
			}
			
		}
		
	}
	
	/**
	 * Holds the warehouse contents and sends subcommand 0 of message 67 when constructed. finish
	 * is set in the reply even on failure or a read error, so logic can proceed after any reply.
	 * In that case limit, active and mercenary keep their empty values.
	 */
	private class WarehouseData {

		// 是否加载完毕
		public boolean finish;
		// 仓库上限
		public int limit;
		// 仓库激活数量
		public int active;
		// 仓库的佣兵数据
		public Vector mercenary;
		
		public WarehouseData() {
			mercenary = new Vector();
			
			try {
				GameManage.net.addReply(new MercenaryWarehouseListReply());
				GameManage.net.sendData((byte) 67, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class MercenaryWarehouseListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(67);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The first byte is skipped; the second is 0 on success.
					gdis.readByte();
					boolean isSuccess = gdis.readByte() == 0;
					if (isSuccess) {
						// init uses limit as the number of slots and active as how many of them
						// are GuarderBlocks. Each record after the count is ncode, serial, job,
						// name, a byte-counted int array, level and a lock flag.
						limit = gdis.readInt();
						active = gdis.readInt();
						int len = gdis.readInt();
						for (int i = 0; i < len; i++) {
							SimpleData sd = new SimpleData();
							sd.ncode = gdis.readLong();
							sd.serial = gdis.readInt();
							sd.job = gdis.readByte();
							sd.name = gdis.readUTF();
							int[] colors = new int[gdis.readByte()];
							for (int j = 0; j < colors.length; j++) {
								colors[j] = gdis.readInt();
							}
							sd.actionData = colors;
							sd.level = gdis.readByte();
							sd.islock = gdis.readBoolean();
							mercenary.addElement(sd);
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish = true;
			}
			
		}
		
	}

	/**
	 * Warehouse grid showing 10 slots per page. all holds every slot in server order,
	 * GuarderBlocks for active indexes and LockBlocks for the rest. The inherited visible set
	 * holds only the current page and is rebuilt from all by refresh, pageUp and pageDown.
	 */
	private class MercenaryWarehouseList extends ComponentList {
		
		// 当前页数
		private int page;
		private final byte PAGE_PROP_LIMIT = 10;
		
		private Vector all;
		
		public MercenaryWarehouseList() {
			super(704, 264);
			super.setRowDes(16);
			super.setColDes(24);
			
			all = new Vector();
		}
		
		/**
		 * Expects all to be empty, as the outer refresh leaves it. Take limit 20, active 12 and 5
		 * stored entries: slots 0-11 become GuarderBlocks and 12-19 LockBlocks, then entries 0-4
		 * fill slots 0-4 in order. An entry whose slot is a LockBlock is skipped. Each entry
		 * becomes a display-only Mercenary, and its islock flag sets the block's light, which
		 * later sends a tap straight to the info request.
		 */
		public void init(WarehouseData data) {
			for (int i = 0; i < data.limit; i++) {
				if (i < data.active) {
					all.addElement(new GuarderBlock(imgBlock));
				} else {
					all.addElement(new LockBlock());
				}
			}
			
			for (int i = 0; i < data.mercenary.size(); i++) {
				Component c = (Component) all.elementAt(i);
				if (c instanceof GuarderBlock) {
					final SimpleData sd = (SimpleData) data.mercenary.elementAt(i); 
					Mercenary pad = new Mercenary();
					pad.setName(sd.name);
					pad.setJob(sd.job);
					pad.setnCode(sd.ncode);
					pad.setId(sd.serial);
					pad.setLevel(sd.level);
					pad.setActionData(sd.actionData);
					
					GuarderBlock gb = (GuarderBlock) c;
					gb.add(pad);
					gb.light(sd.islock);
				}
			}
			
			refresh();
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			
			// If the current page is not the last but shows fewer than 10 slots, it is rebuilt
			// from all.
			if (page * PAGE_PROP_LIMIT + PAGE_PROP_LIMIT < all.size() && v.size() < PAGE_PROP_LIMIT) {
				refresh();
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			
			for (int i = 0; i < v.size(); i++) {
				Component c = (Component) v.elementAt(i);
				if (c.collideWish(x, y)) {
					c.push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			
			for (int i = 0; i < v.size(); i++) {
				Component c = (Component) v.elementAt(i);
				// Acts only on a slot that was pushed on press and is still under the release
				// point. A LockBlock asks for its unlock price with subcommand 5, using its index
				// in all, not its position on the page. An empty GuarderBlock does nothing.
				if (c.ispush() && c.collideWish(x, y)) {
					if (c instanceof LockBlock) {
						Config.lockScreen();
						try {
							GameManage.net.addReply(new PriceRequestReply());
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeByte(5);
							gdos.writeInt(all.indexOf(c));
							ss.send((byte) 67);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						GuarderBlock b = (GuarderBlock) c;
						if (b.getData() != null) {
							// An unlit occupied slot opens the extract menu keyed by the entry's
							// ncode. A lit slot (islock from the server) skips the menu and
							// requests details with subcommand 1 directly.
							if (!b.islight()) {
								GameManage.loadModule(new FunctionListScreen(b.getData().getnCode()));
							} else {
								Config.lockScreen();
								try {
									GameManage.net.addReply(new WarehouseMercenaryInfoReply());
									SendStream ss = new SendStream();
									GameDataOutputStream gdos = ss.getGdos();
									gdos.writeByte(1);
									gdos.writeLong(b.getData().getnCode());
									ss.send((byte) 67);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				c.push(false);
			}
		}
		
		// 刷新当前页
		private void refresh() {
			// Rebuilds the visible page from all. If page points past the end, the page stays
			// empty.
			removeAllElements();
			if (page * PAGE_PROP_LIMIT < all.size()) {
				// curLength is one past the page's last index. With 23 slots, page 2 gives 20 +
				// min(10, 3) = 23, so indexes 20-22 are shown.
				int curLength = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < curLength; i++) {
					addOption((Component) all.elementAt(i));
				}
			}
		}
		
		// 上一页
		public void pageUp() {
			// Wraps from the first page to the last: with 23 slots, page 0 goes to (23 - 1) / 10 =
			// 2. With no slots this gives page 0 and an empty page.
			if (page > 0) {
				page--;
			} else {
				page = (all.size() - 1) / PAGE_PROP_LIMIT;
			}
			removeAllElements();
			int curLength = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
			for (int i = page * PAGE_PROP_LIMIT; i < curLength; i++) {
				addOption((Component) all.elementAt(i));
			}
		}
		
		// 下一页
		public void pageDown() {
			// Advances only while another page starts before all.size(), otherwise wraps to 0.
			// With 23 slots, page 2 checks 30 < 23, which is false, and returns to page 0.
			if (page * PAGE_PROP_LIMIT + PAGE_PROP_LIMIT < all.size()) {
				page++;
			} else {
				page = 0;
			}
			removeAllElements();
			int curLength = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
			for (int i = page * PAGE_PROP_LIMIT; i < curLength; i++) {
				addOption((Component) all.elementAt(i));
			}
		}
		
		// 获得当前页数
		public int getPage() {
			return page;
		}
		
		// 获得总页数
		public int getPageLimit() {
			// Rounds up: 23 slots give 2 + 1 = 3 pages, 20 give 2, and 0 give 0.
			return all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
		}
		
	}
	
	/**
	 * Connects the warehouse list's paging to NextPageShell. With no list attached it reports page
	 * 0 of 1 and ignores page changes.
	 */
	private class NextPage extends NextPageShell {

		private MercenaryWarehouseList pbs;
		
		public NextPage(MercenaryWarehouseList pbs) {
			super(320);
			this.pbs = pbs;
		}
		
		@Override
		protected void pageUp() {
			if (pbs == null) {
				return;
			}
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if (pbs == null) {
				return;
			}
			pbs.pageDown();
		}

		@Override
		protected int getPage() {
			if (pbs == null) {
				return 0;
			}
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if (pbs == null) {
				return 1;
			}
			return pbs.getPageLimit();
		}
		
	}
	
	/**
	 * A still-locked slot. It only draws the shared block with a lock icon; the warehouse list
	 * handles taps on it.
	 */
	private class LockBlock extends Component {
		
		private ImageObject block;
		private ImageObject lock;
		
		public LockBlock() {
			initialization(x, y, imgBlock.getWidth(), imgBlock.getHeight(), anchor);
			block = new ImageObject(imgBlock);
			lock = new ImageObject(getImage("lock.png", ImageReader.UI));
		}
		
		@Override
		public void paint(Graphics g) {
			// While pushed, the block is drawn one pixel right and down as press feedback.
			if (ispush()) {
				block.position(getRight() + 1, getBottom() + 1, Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				block.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			}
			block.paint(g);
			
			lock.position(block.getMiddleX() - 2, block.getMiddleY() - 2, Graphics.HCENTER | Graphics.VCENTER);
			lock.paint(g);
		}
		
	}
	
	/**
	 * Confirmation dialog for unlocking slot index at the quoted gold and gem cost. confirm sends
	 * subcommand 4 with the same index the price reply returned.
	 */
	private class PriceRequestScreen extends RequestScreen {
		
		// 开启格子需要花费
		private int gold;
		// 开启格子需要花费
		private int gem;
		// 格子序号
		private int index;
		
		public PriceRequestScreen(int index, int gold, int gem) {
			this.index = index;
			this.gold = gold;
			this.gem = gem;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		@Override
		protected String getContext() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("本次操作所需：");
			if (gold > 0) {
				buffer.append('\u00a4' + "FFD700");
				buffer.append("金币：" + gold);
				buffer.append("        ");
			}
			if (gem > 0) {
				buffer.append('\u00a4' + "6666cc");
				buffer.append("宝石：" + gem);
			}
			return buffer.toString();
		}
		
		@Override
		protected void confirm() {
			// The dialog is removed before sending; OpenBlockReply unlocks the screen.
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new OpenBlockReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);
				gdos.writeInt(index);
				ss.send((byte) 67);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
	/**
	 * Answers subcommand 5. On result 0 it reads the slot index, gold and gem prices and opens
	 * PriceRequestScreen; any other result only unlocks.
	 */
	private class PriceRequestReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(67);
		}
		
		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte type = gdis.readByte();
				switch (type) {
				case 0:
					int index = gdis.readInt();
					int gold = gdis.readInt();
					int gem = gdis.readInt();
					GameManage.loadModule(new PriceRequestScreen(index, gold, gem));
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}
	
	/**
	 * Answers subcommand 4. Result 0 skips an int, reloads the whole screen so the opened slot is
	 * rebuilt as active, and refreshes assets. Results 2 and 3 open NotEnoughGemScreen with 0 or
	 * 1, and 1 reports failure.
	 */
	private class OpenBlockReply implements NetReply {
		
		@Override
		public String getKey() {
			return String.valueOf(67);
		}
		
		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte b = gdis.readByte();
				switch (b) {
				case 0:
					gdis.readInt();
					// Resolves to the outer screen's refresh, because OpenBlockReply is a member
					// of the screen, not of the list.
					refresh();
					ASSETS.REFRESH();
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					break;
				case 1:
					MessageBox.getInstance().sendMessage("开启失败");
					break;
				case 2:
					GameManage.loadModule(new NotEnoughGemScreen(0));
					break;
				case 3:
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}
	
	/**
	 * Raw warehouse entry as read from the list reply; init copies it into a Mercenary for
	 * display.
	 */
	private class SimpleData {
		public long ncode;
		public int serial;
		public byte job;
		public String name;
		public int actionData[];
		public byte level;
		public boolean islock;
	}
	
	/**
	 * Answers subcommand 1 with a full warehouse mercenary: stats, several skipped variable-length
	 * sections, growth values, loyalty, four element values and equipment. It then opens
	 * MercenaryInfoScreen. The read order must match the sender exactly, since one wrong read
	 * shifts every later field.
	 */
	private class WarehouseMercenaryInfoReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(67);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				boolean isSuccess = gdis.readByte() == 0;
				if (isSuccess) {
					Mercenary m = new Mercenary();
					m.setId(gdis.readInt());
					m.setName(gdis.readUTF());
					int[] actionData = new int[gdis.readByte()];
					for (int i = 0; i < actionData.length; i++) {
						actionData[i] = gdis.readInt();
					}
					m.setActionData(actionData);
					m.setStr(gdis.readInt());
					m.setCon(gdis.readInt());
					m.setSpi(gdis.readInt());
					m.setWis(gdis.readInt());
					m.setAgi(gdis.readInt());
					m.setLuk(gdis.readInt());
					m.setConstellation(gdis.readUTF());
					// The job arrives as a string and is converted by JobData.getJobType.
					m.setJob(JobData.getJobType(gdis.readUTF()));
					m.setType(gdis.readByte());
					m.setLevel(gdis.readByte());
					m.setExp(gdis.readInt());
					m.setNextexp(gdis.readInt());
					m.setHp(gdis.readInt());
					m.setMaxhp(gdis.readInt());
					m.setMp(gdis.readInt());
					m.setMaxmp(gdis.readInt());
					m.setAtk(gdis.readShort());
					m.setDef(gdis.readShort());
					m.setMag(gdis.readShort());
					m.setInv(gdis.readShort());
					m.setHit(gdis.readShort());
					m.setAvo(gdis.readShort());
					m.setRat(gdis.readShort());
					// These nine values arrive as ints and are narrowed to short, so values
					// outside the short range wrap.
					m.setLoa((short) gdis.readInt());
					m.setPar((short) gdis.readInt());
					m.setCtk((short) gdis.readInt());
					m.setSwi((short) gdis.readInt());
					m.setFoc((short) gdis.readInt());
					m.setMed((short) gdis.readInt());
					m.setSna((short) gdis.readInt());
					m.setCom((short) gdis.readInt());
					m.setEve((short) gdis.readInt());
					
					// 跳过不需要的数据
					byte len = gdis.readByte();
					// Four sections are read only to advance past them: a byte count of shorts, a
					// byte count of 12-byte records, a short count of shorts, and a byte count of
					// 4-byte records.
					for (int i = 0; i < len; i++) {
						gdis.readShort();
					}
					len = gdis.readByte();
					for (int i = 0; i < len; i++) {
						gdis.readShort();
						gdis.readByte();
						gdis.readInt();
						gdis.readInt();
						gdis.readByte();
					}
					short shortLen = gdis.readShort();
					for (int i = 0; i < shortLen; i++) {
						gdis.readShort();
					}
					len = gdis.readByte();
					for (int i = 0; i < len; i++) {
						gdis.readShort();
						gdis.readByte();
						gdis.readByte();
					}
					// 成长资质
					m.setGrowthStr(gdis.readShort());
					m.setGrowthCon(gdis.readShort());
					m.setGrowthSpi(gdis.readShort());
					m.setGrowthWis(gdis.readShort());
					m.setGrowthAgi(gdis.readShort());
					m.setGrowthLuk(gdis.readShort());
					// 忠诚度
					m.setLoyalty(gdis.readByte());
					// 四属性
					m.setWater(gdis.readInt());
					m.setFire(gdis.readInt());
					m.setWind(gdis.readInt());
					m.setSoil(gdis.readInt());
					
					// Uses the same six-side array and equipment record layout as
					// MercenaryEquipmentListReply.
					Equipment[] list = new Equipment[6];
					// 装备信息
					len = gdis.readByte();
					for (int i = 0; i < len; i++) {
						Equipment e = new Equipment();
						e.setCode(gdis.readInt());
						e.setName(gdis.readUTF());
						e.setType(gdis.readByte());
						e.setAmounts(gdis.readByte() & 0xff);
						e.setIconCode(gdis.readInt());
						e.setFunction(gdis.readByte());
						e.setGrade(gdis.readByte());
						e.setSellPrice(gdis.readShort());
						e.setEquiplevel(gdis.readByte());
						e.setSlot(gdis.readByte());
						e.setAtk(gdis.readShort());
						e.setMag(gdis.readShort());
						e.setDef(gdis.readShort());
						e.setInv(gdis.readShort());
						e.setCri(gdis.readShort());
						e.setHit(gdis.readShort());
						e.setAvo(gdis.readShort());
						e.setRat(gdis.readShort());
						e.setStr(gdis.readShort());
						e.setCon(gdis.readShort());
						e.setSpi(gdis.readShort());
						e.setWis(gdis.readShort());
						e.setAgi(gdis.readShort());
						e.setLuk(gdis.readShort());
						e.setCate(gdis.readByte());
						e.setDurable(gdis.readShort());
						e.setMaxDurable(gdis.readShort());
						e.create();
						list[ItemData.getSide(e.getCate())] = e;
					}
					gdis.close();
					
					MercenaryInfoScreen mis = new MercenaryInfoScreen(m);
					mis.addEquipment(list);
					GameManage.loadModule(mis);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always unlocks, matching the lock taken by InfoBtn or by the warehouse list tap.
			Config.UnlockScreen();
		}
		
	}
	
	/**
	 * Loads the player's own mercenaries in two stages. Message -128 is sent, PersonnelFigureReply
	 * learns how many there are and sends one ORDER_MERCENARY_INFO request per serial, and
	 * MercenaryListReply collects each answer.
	 */
	private class MyMercenaryData {
		
		/**
		 * Number of mercenaries announced by the figure reply; count is how many detail answers
		 * have arrived so far.
		 */
		public int length;
		public int count = 0;
		/**
		 * Keeps finish from reporting true before length is known, while length and count are both
		 * still 0.
		 */
		private boolean once = false;
		public Vector mercenary;
		
		public MyMercenaryData() {
			mercenary = new Vector();
			
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.addReply(new PersonnelFigureReply());
				GameManage.net.sendData((byte) -128);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * True once the figure reply has arrived and at least length detail answers have too. With
		 * zero mercenaries this is true as soon as the figure reply is read.
		 */
		public boolean finish() {
			return once && count >= length;
		}
		
		private class MercenaryListReply extends ORDER_MERCENARY_INFO {

			@Override
			public void event(Mercenary m) {
				mercenary.addElement(m);
				count++;
				
				// Unregisters only after the last expected mercenary, because one answer arrives
				// per serial.
				if (finish()) {
					GameManage.net.removeReply(getKey());
				}
			}
			
		}
		
		private class PersonnelFigureReply implements NetReply {

			@Override
			public String getKey() {
				// The key is 128 while the request was sent as (byte) -128; both have the bit
				// pattern 0x80.
				return String.valueOf(128);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					
					// Each figure record is a serial, a byte-counted int array and two bytes. Only
					// the serial is used, to request that mercenary's details.
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						int serial = gdis.readInt();
						int[] colors = new int[gdis.readByte()];
						for (int j = 0; j < colors.length; j++) {
							colors[j] = gdis.readInt();
						}
						gdis.readByte();
						gdis.readByte();
						ORDER_MERCENARY_INFO.send(serial);
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// once is set even after a read error, so finish can still become true with
				// whatever length was read.
				once = true;
			}
			
		}
		
	}
	
}
