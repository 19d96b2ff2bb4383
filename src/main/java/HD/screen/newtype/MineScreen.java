/*
 * Shows a screen of mine plates loaded from the server, lets the player preview their rewards,
 * start or check mining, and buy a mine through the payment SDK. The constructor sends a list
 * request; ListReply parses the answer into Info records and builds one MinePlate per mine, and
 * until then paint and input do nothing but the close button. Each plate picks one button from its
 * mine's state: buying sends an order request whose reply stores a PayInfo, which the plate's next
 * paint hands to the SDK. Mining sends a claim request whose reply may swap the button. Every
 * request locks the screen, and its reply unlocks it.
 */
package HD.screen.newtype;

import A.begin.Begin;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberW;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import android.util.Log;

import engineModule.GameCanvas;
import engineModule.Module;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * Full-screen module that owns the close button and the plate array and forwards pointer events to
 * every plate.
 */
public class MineScreen extends Module {
	private CloseBtn btn = new CloseBtn();
	/**
	 * Stays null until a successful list reply arrives; paint and the pointer handlers test it, so
	 * the screen shows only the close button meanwhile.
	 */
	private MinePlate[] mine;

	/**
	 * Construction alone starts the network round trip, so the screen is locked as soon as it is
	 * created.
	 */
	public MineScreen() {
		sendList();
	}

	@Override
	public void paint(Graphics g) {
		// Guards the mine[0] access below, which needs at least one plate once the array exists.
		if (mine == null) {
			return;
		}
		Config.renderBackGround(g);
		// Plates sit side by side with 24 px between them and the row is centred on the screen
		// width from w, which subtracts 32 rather than one 24 px gap; e.g. three 300 px plates
		// give dw = 324, w = 972 - 32 = 940, and on a 1280 px screen px = (1280 - 940) / 2 = 170.
		int plate_space = 24;
		int dw = mine[0].getWidth() + plate_space;
		int w = mine.length * dw - 32;
		int px = (GameCanvas.width - w) >> 1;
		for (int i = 0; i < mine.length; i++) {
			mine[i].position(px + i * dw, GameCanvas.height >> 1, Graphics.LEFT | Graphics.VCENTER);
			mine[i].paint(g);
		}
		btn.position(GameCanvas.width - 24, 24, Graphics.RIGHT | Graphics.TOP);
		btn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Runs before the null check so the screen can be closed while the list is still loading.
		if (btn.collideWish(x, y)) {
			btn.push(true);
		}

		if (mine == null) {
			return;
		}
		for (int i = 0; i < mine.length; i++) {
			mine[i].pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Fires only when the press started on the button and the release is still on it; the
		// pressed flag is cleared in every case.
		if (btn.ispush() && btn.collideWish(x, y)) {
			btn.action();
		}
		btn.push(false);
		if (mine == null) {
			return;
		}
		for (int i = 0; i < mine.length; i++) {
			mine[i].pointerReleased(x, y);
		}
	}

	/**
	 * Registers the reply handler before sending so the answer cannot arrive unhandled; the screen
	 * stays locked until ListReply.readData unlocks it.
	 */
	private void sendList() {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new ListReply());
			// Command byte -53 is 203 when read unsigned (256 - 53), the same value ListReply uses
			// as its key.
			GameManage.net.sendData((byte) -53, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One mine as parsed from the list reply; times and endtime stay 0 unless a status record for
	 * its id follows.
	 */
	private class Info {
		public byte id;
		public int code;
		public int point;
		public byte times;
		public int endtime;
		public Vector<Prop> first_reward = new Vector<Prop>();
		public Vector<Prop> everyday_reward = new Vector<Prop>();
	}

	/**
	 * Handles the list answer: on type 0 it reads every mine, then the status records, then builds
	 * the plates.
	 */
	private class ListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(203);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			Vector<Info> pool = new Vector<MineScreen.Info>();
			// Removed first, so a later reply under the same key is not handled by this instance
			// again.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				byte first;
				switch (type) {
				// Rest of the payload: a mine count, then per mine its code, cost, first-reward
				// props and daily-reward props, then the status records.
				case 0:// 查询成功
					first = gdis.readByte();
					try {
						// Mine ids are not sent; they are the 1-based position in the list, so the
						// third mine gets id 3, and the status records refer to these ids.
						for (int i = 0; i < first; i++) {
							Info info = new Info();
							// ID
							info.id = (byte) (i + 1);
							// MINE_ID
							info.code = gdis.readInt();
							// COST_POINT
							info.point = gdis.readInt();
							// 第一次领取数量
							byte first_reward = gdis.readByte();
							// 第一次领取物品
							for (int j = 0; j < first_reward; j++) {
								// CODE
								int code = gdis.readInt();
								// NAME
								String name = gdis.readUTF();
								// EXPLAIN
								String explain = gdis.readUTF();
								// TYPE
								byte ptype = gdis.readByte();
								// ID
								int id = gdis.readByte() & 0xff;
								// VALUE
								int value = gdis.readInt();
								// AMOUNTS
								short amounts = gdis.readShort();
								// ICON
								int icon = gdis.readInt();
								// FUNCTION
								byte function = gdis.readByte();
								// GRADE
								byte grade = gdis.readByte();
								// SELL_PRICE
								short sell_price = gdis.readShort();
								// LEVEL
								int level = gdis.readByte() & 0xff;
								// CREATE_WAY_TYPE
								byte create_way = gdis.readByte();
								// CREATE_FROM
								String create_from = gdis.readUTF();
								// BINDING
								byte binding = gdis.readByte();
								// ==============================
								Prop prop;
								// Type 7 records carry the extra equipment fields right after the
								// common ones; skipping them for any type would shift every later
								// read in the stream.
								if (ptype == 7) {// 装备
									prop = new Equipment();
									Equipment equip = (Equipment) prop;
									// EQUIP_LEVEL
									byte equip_level = gdis.readByte();
									// SLOT
									byte slot = gdis.readByte();
									// ATK
									short atk = gdis.readShort();
									// MAG
									short mag = gdis.readShort();
									// DEF
									short def = gdis.readShort();
									// INV
									short inv = gdis.readShort();
									// CRI
									short cri = gdis.readShort();
									// HIT
									short hit = gdis.readShort();
									// AVO
									short avo = gdis.readShort();
									// RAT
									short rat = gdis.readShort();
									// STR
									short str = gdis.readShort();
									// CON
									short con = gdis.readShort();
									// SPI
									short spi = gdis.readShort();
									// WIS
									short wis = gdis.readShort();
									// AGI
									short agi = gdis.readShort();
									// LUK
									short luk = gdis.readShort();
									// CATE
									byte cate = gdis.readByte();
									// DURABLE
									short durable = gdis.readShort();
									// MAX_DURABLE
									short max_durable = gdis.readShort();
									// ==
									equip.setEquiplevel(equip_level);
									equip.setSlot(slot);
									equip.setAtk(atk);
									equip.setMag(mag);
									equip.setDef(def);
									equip.setInv(inv);
									equip.setCri(cri);
									equip.setHit(hit);
									equip.setAvo(avo);
									equip.setRat(rat);
									equip.setStr(str);
									equip.setCon(con);
									equip.setSpi(spi);
									equip.setWis(wis);
									equip.setAgi(agi);
									equip.setLuk(luk);
									equip.setCate(cate);
									equip
											.setDurable(durable);
									equip
											.setMaxDurable(max_durable);
								} else {
									prop = null;
								}
								// ==
								if (prop == null) {
									// Covers every non-equipment record, so both kinds receive the
									// common fields set below.
									prop = new Prop();
								}
								prop.setCode(code);
								prop.setName(name);
								prop.setExplain(explain);
								prop.setType(ptype);
								prop.setId(id);
								prop.setValue(value);
								prop.setAmounts(amounts);
								prop.setIconCode(icon);
								prop
										.setFunction(function);
								prop.setGrade(grade);
								prop
										.setSellPrice(sell_price);
								prop.setLevel(level);
								prop
										.setCreateWayType(create_way);
								prop
										.setCreateFrom(create_from);
								prop.setBinging(binding);
								prop.create();
								// ==
								info.first_reward.add(prop);
							}
							// 每日领取数量
							byte everyday_reward = gdis.readByte();
							// 每日领取物品
							for (int j = 0; j < everyday_reward; j++) {
								// CODE
								int code = gdis.readInt();
								// NAME
								String name = gdis.readUTF();
								// EXPLAIN
								String explain = gdis.readUTF();
								// TYPE
								byte ptype = gdis.readByte();
								// ID
								int id = gdis.readByte() & 0xff;
								// VALUE
								int value = gdis.readInt();
								// AMOUNTS
								short amounts = gdis.readShort();
								// ICON
								int icon = gdis.readInt();
								// FUNCTION
								byte function = gdis.readByte();
								// GRADE
								byte grade = gdis.readByte();
								// SELL_PRICE
								short sell_price = gdis.readShort();
								// LEVEL
								int level = gdis.readByte() & 0xff;
								// CREATE_WAY_TYPE
								byte create_way = gdis.readByte();
								// CREATE_FROM
								String create_from = gdis.readUTF();
								// BINDING
								byte binding = gdis.readByte();
								// ==============================
								Prop prop;
								if (ptype == 7) {// 装备
									prop = new Equipment();
									Equipment equip = (Equipment) prop;
									// EQUIP_LEVEL
									byte equip_level = gdis.readByte();
									// SLOT
									byte slot = gdis.readByte();
									// ATK
									short atk = gdis.readShort();
									// MAG
									short mag = gdis.readShort();
									// DEF
									short def = gdis.readShort();
									// INV
									short inv = gdis.readShort();
									// CRI
									short cri = gdis.readShort();
									// HIT
									short hit = gdis.readShort();
									// AVO
									short avo = gdis.readShort();
									// RAT
									short rat = gdis.readShort();
									// STR
									short str = gdis.readShort();
									// CON
									short con = gdis.readShort();
									// SPI
									short spi = gdis.readShort();
									// WIS
									short wis = gdis.readShort();
									// AGI
									short agi = gdis.readShort();
									// LUK
									short luk = gdis.readShort();
									// CATE
									byte cate = gdis.readByte();
									// DURABLE
									short durable = gdis.readShort();
									// MAX_DURABLE
									short max_durable = gdis.readShort();
									// ==
									equip.setEquiplevel(equip_level);
									equip.setSlot(slot);
									equip.setAtk(atk);
									equip.setMag(mag);
									equip.setDef(def);
									equip.setInv(inv);
									equip.setCri(cri);
									equip.setHit(hit);
									equip.setAvo(avo);
									equip.setRat(rat);
									equip.setStr(str);
									equip.setCon(con);
									equip.setSpi(spi);
									equip.setWis(wis);
									equip.setAgi(agi);
									equip.setLuk(luk);
									equip.setCate(cate);
									equip
											.setDurable(durable);
									equip
											.setMaxDurable(max_durable);
								} else {
									prop = null;
								}
								// ==
								if (prop == null) {
									prop = new Prop();
								}
								prop.setCode(code);
								prop.setName(name);
								prop.setExplain(explain);
								prop.setType(ptype);
								prop.setId(id);
								prop.setValue(value);
								prop.setAmounts(amounts);
								prop.setIconCode(icon);
								prop
										.setFunction(function);
								prop.setGrade(grade);
								prop
										.setSellPrice(sell_price);
								prop.setLevel(level);
								prop
										.setCreateWayType(create_way);
								prop
										.setCreateFrom(create_from);
								prop.setBinging(binding);
								prop.create();
								// ==
								info.everyday_reward.add(prop);
							}
							// Kept in wire order; the pool index later becomes the plate's ti.
							pool.addElement(info);
						}
						// 开采状态
						byte endtime_quantity = gdis.readByte();
						// Each status record is matched to the first mine with the same id;
						// records whose id matches no mine are read and dropped.
						for (int i = 0; i < endtime_quantity; i++) {
							byte e_id = gdis.readByte();
							byte e_times = gdis.readByte();
							int e_endtime = gdis.readInt();
							// ==
							for (int j = 0; j < pool.size(); j++) {
								Info info = pool.elementAt(j);
								// The break stops at the first match, and a later record with the
								// same id overwrites the earlier values.
								if (info.id == e_id) {
									info.times = e_times;
									info.endtime = e_endtime;
									break;
								}
							}
						}
					} catch (Exception e) {
						// A parse error breaks out of the switch before the plates are built, so
						// mine stays null and only the close button appears.
						e.printStackTrace();
						break;
					}
					//
					mine = new MinePlate[first];
					// Plates are filled in reverse: with three mines, mine[0] gets pool[2] with ti
					// 2 and mine[2] gets pool[0] with ti 0, so the first listed mine is drawn
					// rightmost.
					for (int i = 0; i < mine.length; i++) {
						Info info = pool.elementAt(pool.size() - 1 - i);
						mine[i] = new MinePlate();
						mine[i].create(info, pool.size() - 1 - i);
					}
					break;
				default:// 查询失败
					break;
				}
				// Skipped when an exception is caught, but the unlock below still runs because
				// both catches swallow the error.
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlocks whatever the type or the parse outcome, matching the lock taken in sendList.
			Config.UnlockScreen();
		}
	}

	/**
	 * One mine card: background, a row of first-reward icons, a row of daily-reward icons, a state
	 * button, an optional day counter and an optional tile badge.
	 */
	private class MinePlate extends JObject {
		private ImageObject bg = new ImageObject(ImageReader.getImage("mine_background.png", ImageReader.MAP));
		private JButton btn;
		private Day day;
		private ImageObject tile;
		/**
		 * False until create has run, so paint draws nothing for a plate that is not yet filled.
		 */
		private boolean show;
		/**
		 * Set by RechargePayReply on a successful order and used once by paint.
		 */
		private PayInfo payinfo;
		private Vector<Block> first_rewards = new Vector<Block>();
		private Vector<Block> everyday_rewards = new Vector<Block>();

		public MinePlate() {
			Log.i("telderen", bg.getWidth() + "," + bg.getHeight());
			// Sized from the background image, which the screen layout reads through getWidth.
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		/**
		 * The button shows the mine's state: endtime > 0 with times > 0 gives MiningBtn, endtime >
		 * 0 with times 0 gives MineBtn, and endtime <= 0 gives FirstBuyBtn, which sends a purchase
		 * request.
		 */
		private void create(Info info, int ti) {
			// 开采了
			if (info.endtime > 0) {
				// The day counter is created only in the endtime > 0 branches and shows the
				// endtime value as received.
				day = new Day(info.endtime);
				// 开采中
				if (info.times > 0) {
					btn = new MiningBtn();
				}
				else {
					btn = new MineBtn(info);
				}
			}
			// 第一次充值
			else {
				// ti chooses this button's images, so it must be 0, 1 or 2 here.
				btn = new FirstBuyBtn(info, ti);
			}

			// 第一次领取预览
			for (int j = 0; j < info.first_reward.size(); j++) {
				Prop prop = info.first_reward.elementAt(j);
				CompItem ci = new CompItem(prop);
				ItemBlock ib = new ItemBlock();
				ib.add(ci);
				//
				Block block = new Block(ib);
				first_rewards.add(block);
			}
			// 每日领取预览
			for (int j = 0; j < info.everyday_reward.size(); j++) {
				Prop prop = info.everyday_reward.elementAt(j);
				CompItem ci = new CompItem(prop);
				ItemBlock ib = new ItemBlock();
				ib.add(ci);
				//
				Block block = new Block(ib);
				everyday_rewards.add(block);
			}
			// tile
			switch (ti) {
			// ti 0 and any value above 2 leave tile null, so paint skips the badge.
			case 0:
				break;
			case 1:
				tile = new ImageObject(getImage("tile0.png", ImageReader.MAP));
				break;
			case 2:
				tile = new ImageObject(getImage("tile1.png", ImageReader.MAP));
				break;
			}
			// Set last, so paint begins drawing only once the button and both reward rows exist.
			show = true;
		}

		@Override
		public void paint(Graphics g) {
			if (!show) {
				return;
			}
			// ==============================
			int t_space = 53;
			// Offsets in pixels from the background's top-left: first rewards start 237 px down,
			// daily rewards 313 px down, both 56 px in, with 53 px between icons.
			int t_first_t = 237;
			int t_everyday_t = 313;
			int t_first_l = 56;
			int t_everyday_l = 56;
			// ==============================
			// bg
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			// Background is centred on the plate's bounds, so every other part is placed relative
			// to it.
			bg.paint(g);
			// 第一次领取预览
			for (int i = 0; i < first_rewards.size(); i++) {
				Block block = first_rewards.elementAt(i);
				// Icons are laid out left to right and are never wrapped, so a long reward list
				// runs past the background's right edge.
				block.position(bg.getLeft() + t_first_l + i * t_space, bg.getTop() + t_first_t,
						Graphics.LEFT | Graphics.TOP);
				block.paint(g);
			}
			// 每日领取预览
			for (int i = 0; i < everyday_rewards.size(); i++) {
				Block block = everyday_rewards.elementAt(i);
				block.position(bg.getLeft() + t_everyday_l + i * t_space, bg.getTop() + t_everyday_t,
						Graphics.LEFT | Graphics.TOP);
				block.paint(g);
			}
			// 按钮
			if (btn != null) {
				// Button bottom sits 32 px above the background's bottom, while the day counter's
				// top sits 40 px above it, 8 px above the button's bottom.
				btn.position(bg.getMiddleX(), bg.getBottom() - 32, Graphics.HCENTER
						| Graphics.BOTTOM);
				btn.paint(g);
			}
			if (day != null) {
				day.position(bg.getMiddleX(), bg.getBottom() - 40, Graphics.HCENTER
						| Graphics.TOP);
				day.paint(g);
			}
			if (tile != null) {
				tile.position(bg.getRight() - 88, bg.getTop() + 24, Graphics.HCENTER
						| Graphics.VCENTER);
				tile.paint(g);
			}
			// 支付信息已返回，调起支付
			if (payinfo != null) {
				// The reply only stores the order, and the next frame starts the SDK payment,
				// clears the field so it is sent once, and closes the whole mine screen.
				GameActivity.getSDK().onPay(payinfo, GameActivity.activity);
				payinfo = null;
				GameManage.remove(MineScreen.this);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (btn != null && btn.collideWish(x, y)) {
				btn.push(true);
			}

			// At most one icon per row is pressed on each touch; the break stops at the first hit.
			for (int i = 0; i < first_rewards.size(); i++) {
				Block block = first_rewards.elementAt(i);
				if (block.collideWish(x, y)) {
					block.push(true);
					break;
				}
			}
			for (int i = 0; i < everyday_rewards.size(); i++) {
				Block block = everyday_rewards.elementAt(i);
				if (block.collideWish(x, y)) {
					block.push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (btn != null) {
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				}
				btn.push(false);
			}
			// Every block's pressed flag is cleared on release, even if the release is off it.
			for (int i = 0; i < first_rewards.size(); i++) {
				Block block = first_rewards.elementAt(i);
				if (block.ispush() && block.collideWish(x, y)) {
					block.action();
				}
				block.push(false);
			}
			for (int i = 0; i < everyday_rewards.size(); i++) {
				Block block = everyday_rewards.elementAt(i);
				if (block.ispush() && block.collideWish(x, y)) {
					block.action();
				}
				block.push(false);
			}
		}

		/**
		 * Called from GetReply after a claim whose result byte is positive; the plate then shows
		 * the in-progress button.
		 */
		private void mining() {
			btn = new MiningBtn();
		}

		/**
		 * Sends the purchase order for a mine code with command -8; the reply key 248 is that byte
		 * read unsigned (256 - 8).
		 */
		private void buy(int code) {
			try {
				Config.lockScreen();
				GameManage.net.addReply(new RechargePayReply());
				SendStream ss = new SendStream();
				GameDataOutputStream dos = ss.getGdos();
				// The channel id is cast to one char and sent as a one-character UTF string,
				// followed by the code, a fixed quantity of 1 and the SDK's firm value as a short.
				dos.writeUTF(String.valueOf((char) GameActivity.getSDK().getChannelID()));
				dos.writeInt(code);
				dos.writeByte(1);
				dos.writeShort(GameActivity.getSDK().getFirm());
				ss.send((byte) -8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Button for a mine with no endtime; pressing it starts a purchase of that mine's code.
		 */
		private class FirstBuyBtn extends JButton {
			private Info info;
			private ImageObject on, off;

			public FirstBuyBtn(Info info, int ti) {
				this.info = info;
				switch (ti) {
				case 0:
					on = new ImageObject(getImage("button0_on.png", ImageReader.MAP));
					off = new ImageObject(getImage("button0_off.png", ImageReader.MAP));
					break;
				case 1:
					on = new ImageObject(getImage("button_b_on.png", ImageReader.MAP));
					off = new ImageObject(getImage("button_b_off.png", ImageReader.MAP));
					break;
				case 2:
					on = new ImageObject(getImage("button_c_on.png", ImageReader.MAP));
					off = new ImageObject(getImage("button_c_off.png", ImageReader.MAP));
					break;
				}
				// Size comes from the on image, which the ti switch must have loaded.
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			@Override
			public void action() {
				buy(info.code);
			}

			@Override
			public void paint(Graphics g) {
				if (on == null || off == null) {
					return;
				}
				// Off image while pressed, on image otherwise, both anchored to the button's
				// bottom-right corner.
				if (ispush()) {
					off.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					off.paint(g);
				} else {
					on.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					on.paint(g);
				}
			}
		}

		/**
		 * Button for a mine that is being mined; pressing it only shows a "mine is being mined"
		 * message.
		 */
		private class MiningBtn extends JButton {
			private ImageObject on, off;

			public MiningBtn() {
				on = new ImageObject(getImage("button2_on.png", ImageReader.MAP));
				off = new ImageObject(getImage("button2_off.png", ImageReader.MAP));
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			@Override
			public void action() {
				MessageBox.getInstance().sendMessage("矿山开采中");
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					off.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					off.paint(g);
				} else {
					on.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					on.paint(g);
				}
			}
		}

		/**
		 * Button for a mine with an endtime and no mining count; pressing it sends a claim for
		 * that mine's id.
		 */
		private class MineBtn extends JButton {
			private Info info;
			private ImageObject on, off;

			public MineBtn(Info info) {
				this.info = info;
				on = new ImageObject(getImage("button1_on.png", ImageReader.MAP));
				off = new ImageObject(getImage("button1_off.png", ImageReader.MAP));
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			@Override
			public void action() {
				// Lock and handler registration come before the send, and GetReply unlocks after
				// the answer.
				Config.lockScreen();
				GameManage.net.addReply(new GetReply());
				try {
					SendStream ss = new SendStream();
					GameDataOutputStream dos = ss.getGdos();
					dos.writeByte(1);
					dos.writeInt(info.id);
					// Same command byte as the list request, with a leading 1 and the mine id
					// instead of the list's 0.
					ss.send((byte) -53);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					off.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					off.paint(g);
				} else {
					on.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					on.paint(g);
				}
			}

			/**
			 * Registered under the same key 203 as ListReply, and reads the claim result.
			 */
			private class GetReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(203);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// Removed at once so the next 203 reply, such as a fresh list, is not routed
					// here.
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte type = gdis.readByte();
						// Only type 1 shows a message; any other type just closes the stream and
						// unlocks.
						switch (type) {
						case 1:// 操作成功
							try {
								byte what = gdis.readByte();
								switch (what) {
								case 0:// 领取成功
									MessageBox.getInstance().sendMessage("开采成功，请注意查收邮件！");
									byte re_type = gdis.readByte();
									// A positive flag after a successful claim switches the plate
									// to the mining button; zero keeps the claim button.
									if (re_type > 0) {
										mining();
									}
									break;
								case 1:// 次数已达上限
									MessageBox.getInstance().sendMessage("今日开采次数已达上限！");
									break;
								case 2:// 未授权
									MessageBox.getInstance().sendMessage("矿山尚未授权");
									break;
								default:// 未知错误
									MessageBox.getInstance().sendMessage("未知错误");
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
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

		/**
		 * One tappable reward icon: an ItemBlock drawn once into an offscreen image at 70% size,
		 * opening the item's info screen when tapped.
		 */
		private class Block extends JButton {
			/**
			 * Both axes use the same factor, so a 64x64 block becomes (int)(44.8) = 44 px square.
			 */
			private final float SCALE_WIDTH = .7f, SCALE_HEIGHT = .7f;
			private ImageObject img;
			private ItemBlock ib;

			public Block(ItemBlock ib) {
				this.ib = ib;
				// The block is painted at the origin of an offscreen image of its own size, so
				// later frames draw only the cached scaled copy.
				Image image = GameManage.shadeImage(ib.getWidth(), ib.getHeight());
				Graphics graphics = image.getGraphics();
				ib.position(0, 0, Graphics.LEFT | Graphics.TOP);
				ib.paint(graphics);
				img = new ImageObject(Image.createImage(image, (int) (image.getWidth() * SCALE_WIDTH),
						(int) (image.getHeight() * SCALE_HEIGHT)));
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					// Shifted 1 px right and down while pressed as tap feedback.
					img.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					img.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				// Without an item or a prop nothing opens, and the info screen is looked up by the
				// prop's type and id.
				if (ib != null && ib.getProp() != null) {
					Prop temp = ib.getProp();
					ItemInfoScreenData p = new ItemInfoScreenData(new AnyItemInfo(temp.getType(), temp
							.getId()));
					p.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
							| Graphics.VCENTER);
					GameManage.loadModule(p);
				}
			}
		}

		/**
		 * Counter showing a label image, the number and a unit image on one line.
		 */
		private class Day extends JObject {
			private ImageObject title = new ImageObject(getImage("date_word.png", ImageReader.MAP)),
					day = new ImageObject(getImage("tian.png", ImageReader.MAP));
			private NumberW num = new NumberW();

			public Day(int con) {
				num.setNumber(String.valueOf(con));
				// Width is the three parts plus 16 px of gaps, and the height is fixed at 32.
				initialization(x, y, title.getWidth() + day.getWidth() + num.getWidth() + 16, 32, anchor);
			}

			@Override
			public void paint(Graphics g) {
				title.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				title.paint(g);
				//
				day.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				day.paint(g);
				//
				num.position(day.getLeft() - 4, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				// The number is right-aligned 4 px left of the unit image, so a longer number
				// grows toward the label.
				num.paint(g);
			}
		}

		/**
		 * Handles the order reply for buy: on success it builds a PayInfo and leaves it for paint;
		 * otherwise it shows the matching error message.
		 */
		private class RechargePayReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(248);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Removed first so a repeated 248 reply is not handled by this plate again.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					switch (type) {
					case 0:// 获取支付平台成功
						// Role name and level come from the current map role, not from the reply.
						PayInfo info = new PayInfo();
						info.roleName = MapManage.role.getName();
						info.roleLevel = MapManage.role.getLevel();
						//
						ServerData sd = (ServerData) Config.serviceData.get(Begin.serverName);
						// Without an entry for the current server the service code keeps PayInfo's
						// default.
						if (sd != null) {
							info.serviceCode = sd.getServiceCode();
						}
						//
						info.payOrder = gdis.readUTF();// 订单号
						info.cargoName = gdis.readUTF();// 商品名称
						info.price = gdis.readInt();// 商品价格
						info.amount = gdis.readByte();// 该商品的购买数量
						info.explain = gdis.readUTF();// 商品描述
						info.type = gdis.readByte();// 商品类型
						info.id = gdis.readByte();// 商品ID
						info.icon = gdis.readInt();// 商品图标
						int extension = gdis.readInt();
						// A negative count throws, which the outer catch swallows, so payinfo
						// stays unset and no payment starts, though the screen is still unlocked.
						if (extension < 0) {
							throw new IOException("extension: " + extension);
						}
						Vector<String> extensions = new Vector<String>();
						for (int i = 0; i < extension; i++) {
							extensions.addElement(gdis.readUTF());
						}
						info.info = extensions.toArray(new String[extensions.size()]);
						// Published only after every field has been read, so paint never sees a
						// partly filled order.
						payinfo = info;
						break;
					case 1:// 操作失败
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					case 2:// 商品编号错误
						MessageBox.getInstance().sendMessage("商品编号错误");
						break;
					case 3:// 充值功能暂未开放
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
						break;
					default:// 未知错误
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on every path, even a failed parse, balancing the lock taken in buy.
				Config.UnlockScreen();
			}
		}
	}

	/**
	 * Close button; removes this module after playing the click sound.
	 */
	private class CloseBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The outer instance is removed, not the button, so every plate goes with the screen.
			GameManage.remove(MineScreen.this);
		}
	}
}
