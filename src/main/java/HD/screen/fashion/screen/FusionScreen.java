/*
 * Runs the mercenary fusion screen, where two of the player's mercenaries and an optional catalyst
 * item from the bag are combined by the server into a new mercenary. Building the screen, or
 * calling refresh, creates a MercenaryData and a Pack; their constructors send the list and bag
 * requests, and the screen's finish flag turns true only after both loads report done. The left
 * list fills the two InfoPlate slots and locks the chosen rows, and the right list fills the item
 * block. Once both slots are filled, a price request (sub-type 3) goes out. The fusion button then
 * leads through a confirmation and a progress screen to the fusion request (sub-type 4).
 * FusionReply handles both answers, and on success it rebuilds the screen and shows the new
 * mercenary.
 */
package HD.screen.fashion.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.PropComponentList;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.GetMercenayScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;
import HD.tool.TxtConfigReader;
import HD.ui.ExplainScreen;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Owns the three plates and the button area, and lays all of them out again on every paint from
 * its own bounds.
 */
public class FusionScreen extends JObject implements Screen {

	/**
	 * Becomes true in logic() only after both loaders have finished, and refresh() sets it back to
	 * false.
	 */
	private boolean finish;

	private ScreenEventConnect sec;

	private Image title;
	
	private ItemPlate itemPlate;
	
	private MercenaryListPlate mercenaryListPlate;
	
	private InfoPlate infoPlate;
	
	private ButtonArea btnArea;
	
	private CString tip;
	
	/**
	 * Supplies the catalyst key table that PackReply uses to choose which bag items are offered.
	 */
	private FusionCombinationTable table;
	
	/**
	 * A new instance is created on each refresh, and its constructor sends the mercenary list
	 * request straight away.
	 */
	private MercenaryData mercenaryData;
	
	/**
	 * Also recreated on refresh, and its constructor sends the bag request.
	 */
	private Pack pack;
	
	public FusionScreen(ScreenEventConnect sec, int x, int y, int w, int h,int anchor) {
		this.initialization(x, y, w, h, anchor);
		this.sec = sec;
		this.title = getImage("screen_title_fusion_larger.png", ImageReader.UI);
		this.itemPlate = new ItemPlate();
		// 296 by 328 is the same size that ItemPlate and InfoPlate give themselves in their own
		// constructors.
		this.mercenaryListPlate = new MercenaryListPlate(296, 328);
		this.infoPlate = new InfoPlate();
		
		this.btnArea = new ButtonArea();
		this.btnArea.addButton(new ExplainBtn());
		this.btnArea.addButton(new TableBtn());
		
		
		this.tip = new CString(Config.FONT_18, "");
		this.tip.setInsideColor(16776960);
		this.table = new FusionCombinationTable();
		this.mercenaryData = new MercenaryData();
		this.pack = new Pack();
		
		// A single FusionReply is registered per screen, and it answers both the price request and
		// the fusion request.
		GameManage.net.addReply(new FusionReply());
	}
	
	/**
	 * The plates are emptied before the new loaders are created, so the items and mercenaries
	 * their replies add are not appended to stale rows. A successful fusion calls this so the
	 * consumed mercenaries leave the list.
	 */
	public void refresh() {
		this.finish = false;
		this.sec.reload();
		this.mercenaryListPlate.clean();
		this.infoPlate.clean();
		this.itemPlate.clean();
		this.mercenaryData = new MercenaryData();
		this.pack = new Pack();
	}
	
	@Override
	public void paint(Graphics g) {
		// Each part is positioned right before it is painted, so the layout follows wherever the
		// screen is placed. The anchors are Graphics constants, for example 20 is TOP|LEFT and 24
		// is TOP|RIGHT.
		g.drawImage(this.title, getLeft() + 128, getTop() + 54, 3);
		this.itemPlate.position(getRight() - 16, getTop() + 112, 24);
		this.itemPlate.paint(g);
		this.mercenaryListPlate.position(getLeft() + 16, getTop() + 112, 20);
		this.mercenaryListPlate.paint(g);
		this.infoPlate.position(getMiddleX(), getTop() + 112, 17);
		this.infoPlate.paint(g);
		this.btnArea.position(getRight() - 16, getTop() + 96, 40);
		this.btnArea.paint(g);
		this.tip.position(getMiddleX() - 32, getTop() + 60, 33);
		this.tip.paint(g);
		// Runs after the parts are drawn, so the load flags are polled once per frame.
		this.logic();
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first part that contains the point, tested in this order.
		if (itemPlate.collideWish(x, y)) {
			this.itemPlate.pointerPressed(x, y);
		} else if (mercenaryListPlate.collideWish(x, y)) {
			this.mercenaryListPlate.pointerPressed(x, y);
		} else if (this.btnArea.collideWish(x, y)) {
			this.btnArea.pointerPressed(x, y);
		} else if (this.infoPlate.collideWish(x, y)) {
			this.infoPlate.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// Every part receives the release, even when the point is outside it, so anything pushed
		// earlier can clear its pushed state.
		this.itemPlate.pointerReleased(x, y);
		this.mercenaryListPlate.pointerReleased(x, y);
		this.infoPlate.pointerReleased(x, y);
		this.btnArea.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		// Only the two scrolling lists react to dragging.
		this.itemPlate.pointerDragged(x, y);
		this.mercenaryListPlate.pointerDragged(x, y);
	}
	
	/**
	 * Latches: once both loaders report finish, the flag stays true until refresh() resets it.
	 */
	private void logic() {
		if (!this.finish) {
			if (this.mercenaryData != null && this.mercenaryData.finish) {
				if (this.pack != null && this.pack.finish) {
					this.finish = true;
				}
			}
		}
	}
	
	@Override
	public boolean finish() {
		return this.finish;
	}
	
	/**
	 * Writes sub-type 3, both mercenary codes and the item code, or 0 when no item is given, then
	 * sends the stream under -31. The answer comes back in FusionReply as type 3 and updates the
	 * shown price. A send error is only printed.
	 */
	private void askFusionPrice(Player left, Player right, Prop p) {
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(3);
			gdos.writeInt(left.getCode());
			gdos.writeInt(right.getCode());
			gdos.writeInt(p == null ? 0 : p.getCode());
			ss.send((byte) -31);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The key 225 is the unsigned value of the byte -31 that both requests are sent under (256 -
	 * 31 = 225).
	 */
	private class FusionReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(225);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Type 3 carries only the price, and type 4 carries a status byte followed, on
				// success, by the full new mercenary.
				byte type = gdis.readByte();
				if (type == 3) {
					int price = gdis.readInt();
					infoPlate.setPrice(price);
				} else if (type == 4) {
					FusionReportScreen frs;
					byte status = gdis.readByte();
					// Status 0 means success. Every other status shows a message, except 3, which
					// opens the gem screen, and 4, which also refreshes assets.
					switch (status) {
					case 0:
						// Fields are read in exactly the order the server writes them, and every
						// read consumes bytes, so adding, removing or reordering a read shifts all
						// the later fields.
						Mercenary result = new Mercenary();
						result.setCode(gdis.readInt());
						result.setId(gdis.readInt());
						result.setName(gdis.readUTF());
						byte count = gdis.readByte();
						int[] action = new int[count];
						for (int i = 0; i < count; i++) {
							action[i] = gdis.readInt();
						}
						result.setActionData(action);
						result.setStr(gdis.readInt());
						result.setCon(gdis.readInt());
						result.setSpi(gdis.readInt());
						result.setWis(gdis.readInt());
						result.setAgi(gdis.readInt());
						result.setLuk(gdis.readInt());
						result.setConstellation(gdis.readUTF());
						result.setJob(JobData.getJobType(gdis.readUTF()));
						result.setType(gdis.readByte());
						result.setLevel(gdis.readByte());
						result.setExp(gdis.readInt());
						result.setNextexp(gdis.readInt());
						result.setHp(gdis.readInt());
						result.setMaxhp(gdis.readInt());
						result.setMp(gdis.readInt());
						result.setMaxmp(gdis.readInt());
						result.setAtk(gdis.readShort());
						result.setDef(gdis.readShort());
						result.setMag(gdis.readShort());
						result.setInv(gdis.readShort());
						result.setHit(gdis.readShort());
						result.setAvo(gdis.readShort());
						result.setRat(gdis.readShort());
						// These fields arrive as ints, and the cast to short keeps only their low
						// 16 bits.
						result.setLoa((short) gdis.readInt());
						result.setPar((short) gdis.readInt());
						result.setCtk((short) gdis.readInt());
						result.setSwi((short) gdis.readInt());
						result.setFoc((short) gdis.readInt());
						result.setMed((short) gdis.readInt());
						result.setSna((short) gdis.readInt());
						result.setCom((short) gdis.readInt());
						result.setEve((short) gdis.readInt());
						// The count byte is followed by one short skill id per superior skill, and
						// each looked-up skill has its superior flag set.
						byte superior = gdis.readByte();
						for (int i = 0; i < superior; i++) {
							Skill skill = SkillLibrary.getSkill(gdis.readShort());
							skill.setSuperior(true);
						}
						byte baseAmount = gdis.readByte();
						for (int i = 0; i < baseAmount; i++) {
							Skill skill = SkillLibrary.getSkill(gdis.readShort());
							skill.setLevel(gdis.readByte());
							skill.setExp(gdis.readInt());
							skill.setNextexp(gdis.readInt());
							// Masking with 0xff reads the byte as unsigned, so a byte of -56
							// becomes 200.
							skill.setExpend((short) (gdis.readByte() & 0xff));
							result.addSkill(skill);
						}
						// This count is a short, unlike the other byte counts. Skills with
						// function type 7, 8 or 9 are still read from the stream but are not
						// added.
						short extraAmount = gdis.readShort();
						for (int i = 0; i < extraAmount; i++) {
							Skill skill = SkillLibrary.getSkill(gdis.readShort());
							skill.setLevel((byte) 1);
							if (skill.getFunctionType() != 7
									&& skill.getFunctionType() != 8
									&& skill.getFunctionType() != 9) {
								result.addSkill(skill);
							}
						}
						// Indexes the mercenary's current skills by id string, so the weapon
						// entries below can change an existing skill instead of adding a second
						// one.
						Hashtable skillSet = new Hashtable();
						for (int i = 0; i < result.getSkill().size(); i++) {
							Skill skill = (Skill) result.getSkill().elementAt(i);
							skillSet.put(String.valueOf(skill.getId()), skill);
						}
						// Each entry is an id, a level delta and an unsigned expend value. The
						// delta is added to the current level, for example level 3 with dlevel 2
						// becomes 5. Ids not seen yet are looked up and appended, and the indexOf
						// check keeps a skill from being listed twice.
						byte wpSkillAmount = gdis.readByte();
						for (int i = 0; i < wpSkillAmount; i++) {
							short id = gdis.readShort();
							byte dlevel = gdis.readByte();
							byte revised = gdis.readByte();
							Skill skill = (Skill) skillSet.get(String.valueOf(id));
							if (skill == null) {
								skill = SkillLibrary.getSkill(id);
								skillSet.put(String.valueOf(id), skill);
							}
							skill.setLevel((byte)(skill.getLevel() + dlevel));
							skill.setExpend((short) (revised & 0xff));
							if (result.getSkill().indexOf(skill) == -1) {
								result.addSkill(skill);
							}
						}
						result.setGrowthStr(gdis.readShort());
						result.setGrowthCon(gdis.readShort());
						result.setGrowthSpi(gdis.readShort());
						result.setGrowthWis(gdis.readShort());
						result.setGrowthAgi(gdis.readShort());
						result.setGrowthLuk(gdis.readShort());
						result.setLoyalty(gdis.readByte());
						result.setWater(gdis.readInt());
						result.setFire(gdis.readInt());
						result.setWind(gdis.readInt());
						result.setSoil(gdis.readInt());
						result.setEvolutionLevel(gdis.readByte());
						
						// Reloads the lists before the report is shown, so the two fused
						// mercenaries drop out and the new one is loaded.
						refresh();
						ASSETS.REFRESH();
						frs = new FusionReportScreen(result);
						GameManage.loadModule(frs);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("融合佣兵异常");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 4:
						ASSETS.REFRESH();
						MessageBox.getInstance().sendMessage("融合失败，请按正确的配方融合");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的装备");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("新手教官不可融合");
						break;
					default:
						MessageBox.getInstance().sendMessage("融合发生未知异常");
						break;
					}
				}
				// The stream is closed only when parsing gets this far, because an exception skips
				// straight to the catch.
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sits outside the try, so the screen is unlocked after every reply, including one
			// that failed to parse.
			Config.UnlockScreen();
		}

	}
	
	/**
	 * A centred module that shows the new mercenary. Its action button opens the mercenary's info,
	 * and a press plus release both outside the panel closes it.
	 */
	private class FusionReportScreen extends engineModule.Module {
		
		private boolean push;
		
		private Mercenary m;
		
		private GetMercenayScreen screen;
		
		public FusionReportScreen(Mercenary m) {
			this.m = m;
			this.screen = new GetMercenayScreen(m);
		}
		
		@Override
		public void paint(Graphics g) {
			this.screen.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			this.screen.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// A press on the action button pushes it. A press outside the panel only arms the
			// close, which happens on release.
			Component btn = this.screen.getUnitAction();
			if (btn.collideWish(x, y)) {
				btn.push(true);
			} else if (!this.screen.collideWish(x, y)) {
				this.push = true;
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			Component btn = this.screen.getUnitAction();
			if (btn.ispush() && btn.collideWish(x, y)) {
				GameManage.loadModule(new MercenaryInfoScreen(this.m));
			} else if (this.push && !this.screen.collideWish(x, y)) {
				GameManage.remove(this);
			}
			// The button's pushed state is cleared on every release, whatever was hit.
			btn.push(false);
		}
		
	}
	
	/**
	 * Loads the mercenaries in two stages: one list request, then one detail request per listed
	 * mercenary. amountMax counts the detail replies still expected.
	 */
	private class MercenaryData {
		
		public boolean finish;
		
		private Vector mercenary;
		
		private int amountMax;
		
		private SKILL lib;
		
		public MercenaryData() {
			this.mercenary = new Vector();
			this.lib = new SKILL();
			// The detail handler is registered before the list request goes out, so it is already
			// in place when the per-mercenary requests are sent.
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				// If sending fails, the error is only printed, finish stays false, and so the
				// screen never reports finish.
				GameManage.net.sendData((byte) -105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}
		
		/**
		 * Each detail reply is appended and the countdown drops by one. For example, with
		 * amountMax 3 the third reply brings it to 0, which fills the list plate, marks the load
		 * finished and unregisters this handler.
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {
			
			@Override
			public void event(Mercenary m) {
				mercenary.addElement(m);
				amountMax --;
				if (amountMax <= 0) {
					mercenaryListPlate.init(mercenary);
					finish = true;
					GameManage.net.removeReply(this.getKey());
				}
			}
			
		}
		
		/**
		 * The key 151 is the unsigned value of the byte -105 used for the request (256 - 105 =
		 * 151).
		 */
		private class MercenaryListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(151);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector m = new Vector();
					// The first byte is read and thrown away.
					gdis.readByte();
					// The count is stored in the shared field, so the detail handler can count
					// down from it.
					amountMax = gdis.readByte();
					for (int i = 0; i < amountMax; i++) {
						Mercenary result = new Mercenary();
						// A byte of 1 marks the mercenary as in battle, and any other value marks
						// it as not.
						result.battle(gdis.readByte() == 1);
						result.setCode(gdis.readInt());
						result.setId(gdis.readInt());
						result.setName(gdis.readUTF());
						result.setLevel(gdis.readByte());
						result.setEvolutionLevel(gdis.readByte());
						result.setJob(JobData.getJobType(gdis.readUTF()));
						byte count = gdis.readByte();
						int[] actionData = new int[count];
						for (int j = 0; j < count; j++) {
							actionData[j] = gdis.readInt();
						}
						result.setActionData(actionData);
						result.setHp(gdis.readShort());
						result.setMaxhp(gdis.readShort());
						result.setMp(gdis.readShort());
						result.setMaxmp(gdis.readShort());
						m.addElement(result);
					}
					gdis.close();
					// The summary objects are used only for their codes. The list plate is built
					// from the detail replies, and an empty list finishes the load at once,
					// because no detail replies will come.
					if (amountMax > 0) {
						for (int i = 0; i < m.size(); i++) {
							Mercenary smr = (Mercenary) m
									.elementAt(i);
							sendMercenaryInfo(smr.getCode());
						}
					} else {
						finish = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs even after an IOException, so this handler serves one reply only.
				GameManage.net.removeReply(this.getKey());
			}

		}
		
	}
	
	/**
	 * Loads the bag by sending 41 and keeps the resulting item filter in PackReply.
	 */
	private class Pack {
		
		public boolean finish;
		
		public PackReply packData;
		
		public Pack() {
			this.packData = new PackReply();
			GameManage.net.addReply(this.packData);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class PackReply extends ORDER_PACK {
			
			@Override
			protected void event() {
				// Only items of the bag's ALL side whose "type&id" key appears in the catalyst table are
				// offered as fusion items.
				Hashtable t = table.getCatalystList();
				Vector result = new Vector();
				Vector prop = this.getPropOfSide(ALL);
				for (int i = 0; i < prop.size(); i++) {
					Prop p = (Prop) prop.elementAt(i);
					if (t.containsKey(p.getType() + "&" + p.getId())) {
						result.add(p);
					}
				}
				// The item plate is filled before finish is set, so the screen never reports
				// finish with an empty item list.
				itemPlate.init(result);
				Pack.this.finish = true;
			}
		}
		
		
	}
	
	/**
	 * Confirmation dialog that holds both mercenaries, the chosen item and the last quoted price,
	 * all captured when it is built.
	 */
	private class FusionRequestModule extends RequestScreen {
		
		private Player left, right;
		
		private Prop p;
		
		private int price;
		
		public FusionRequestModule(Player left, Player right, Prop p, int price) {
			this.left = left;
			this.right = right;
			this.p = p;
			this.price = price;
			this.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			// The text colours each name with JobData.getJobColor for its job, and shows the price
			// in gold.
			return new StringBuffer("是否进行佣兵融合")
					.append("<")
					.append("¤" + JobData.getJobColor(left.getJob()))
					.append(left.getName())
					.append("¤ffffff")
					.append("+")
					.append("¤" + JobData.getJobColor(right.getJob()))
					.append(right.getName())
					.append("¤ffffff")
					.append(">")
					.append("？")
					.append('$')
					.append("¤ff0000")
					.append("融合前请先卸载佣兵的全部装备。")
					.append("¤ffffff")
					.append('$')
					.append("消耗：")
					.append('¤').append("FFD700")
					.append(this.price + " 金币").toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			ProgressScreen ps = new ProgressScreen("正在融合中...", GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			ps.setEvent(new Event(left, right, p));
			GameManage.loadModule(ps);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
	/**
	 * Sends sub-type 4 in the same layout as the price request: two codes plus the item code, or
	 * 0. FusionReply handles the answer as type 4.
	 */
	private class Event implements EventConnect {

		private Player left, right;
		
		private Prop p;
		
		public Event(Player left, Player right, Prop p) {
			this.left = left;
			this.right = right;
			this.p = p;
		}
		
		@Override
		public void action() {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);
				gdos.writeInt(left.getCode());
				gdos.writeInt(right.getCode());
				gdos.writeInt(this.p == null ? 0 : this.p.getCode());
				ss.send((byte) -31);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Shows the catalyst items from the bag. A tap on an item adds it to InfoPlate's item block.
	 */
	private class ItemPlate extends JObject {
		
		private PropList list;
		
		private ImageObject line, word;
		
		public ItemPlate() {
			// The starting position is a placeholder, because FusionScreen.paint moves this plate
			// on every frame.
			this.initialization(x, y, 296, 328, anchor);
			// The list leaves 28 pixels at the bottom for the caption word and the line above it.
			this.list = new PropList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, 17);
			this.line = new ImageObject(getImage("line7.png", ImageReader.UI));
			this.word = new ImageObject(getImage("word_item_list.png", ImageReader.WORD));
		}
		
		public void clean() {
			this.list.removeAllElements();
		}
		
		/**
		 * Appends to what is already there, so callers empty the plate first, as refresh() does.
		 */
		public void init(Vector v) {
			for (int i = 0; i < v.size(); i++) {
				Prop p = (Prop) v.elementAt(i);
				ItemBlock block = new ItemBlock();
				CompItem item = new CompItem(p);
				item.showName(true);
				block.add(item);
				this.list.addOption(block);
			}
		}
		
		@Override
		public void paint(Graphics g) {
			this.list.position(getMiddleX(), getTop(), 17);
			this.list.paint(g);
			this.word.position(getRight() - 24, getBottom(), 40);
			this.word.paint(g);
			this.line.position(getMiddleX(), word.getTop() - 4, 33);
			this.line.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if (this.list.collideWish(x, y)) {
				this.list.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			this.list.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			this.list.pointerDragged(x, y);
		}
		
		private class PropList extends PropComponentList {

			public PropList(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				// Sets the list's row spacing to 8 and its column spacing to 12.
				super.setRowDes(8);
				super.setColDes(12);
			}
			
			@Override
			protected void action(PropShellConnect p) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (p.getProp() != null) {
					infoPlate.addProp(p.getProp());
					if (infoPlate.can()) {
						askFusionPrice(infoPlate.roleRect[0].getData(), 
								infoPlate.roleRect[1].getData(),
								infoPlate.item.getProp());
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Scrolling list of the player's mercenaries. A short tap puts the mercenary into a free
	 * fusion slot, and holding a row for more than 750 ms opens its detailed info.
	 */
	private class MercenaryListPlate extends JObject {
		
		private Image bg;
		
		private PreciseList list;
		
		private ImageObject line, word;
		
		private JSlipC slip;
		
		/**
		 * The row under the last press. Together with touch_time it drives both the tap test and
		 * the long-press test.
		 */
		private RoleRect selected;
		
		private long touch_time;
		
		public MercenaryListPlate(int w, int h) {
			this.initialization(x, y, w, h, anchor);
			this.list = new PreciseList(getWidth(), getHeight() - 28);
			this.line = new ImageObject(getImage("line7.png", ImageReader.UI));
			this.word = new ImageObject(getImage("word_mercenary_list.png", ImageReader.WORD));
			this.slip = new JSlipC(list.getHeight() - 24);
			// One background image is built here and shared by every row.
			this.bg = new ViewFrame(getImage("r.png", ImageReader.UI), this.list.getWidth() - 4, 72).getImage();
		}
		
		public void clean() {
			this.list.removeAllElements();
		}
		
		/**
		 * Matches by reference, which works because each slot holds the same Player object that
		 * was taken from a row of this list.
		 */
		public void unlock(Player p) {
			for (int i = 0; i < this.list.size(); i++) {
				RoleRect smr = (RoleRect) this.list.elementAt(i);
				if (smr.getData() == p) {
					smr.unlock();
					break;
				}
			}
		}
		
		public void init(Vector v) {
			for (int i = 0; i < v.size(); i++) {
				Mercenary m = (Mercenary) v.elementAt(i);
				RoleRect smr = new RoleRect(bg);
				smr.createRole(m);
				this.list.addOption(smr);
			}
		}
		
		@Override
		public void paint(Graphics g) {
			this.list.position(getMiddleX(), getTop(), 17);
			this.list.paint(g);
			
			this.word.position(getLeft() + 24, getBottom(), 36);
			this.word.paint(g);
			this.line.position(getMiddleX(), word.getTop() - 4, 33);
			this.line.paint(g);
			
			// firstElement is read only when the list has rows.
			if (!this.list.isEmpty()) {
				this.slip.position(list.getRight() + 16, list.getMiddleY(), 3);
				this.slip.updataradio(
						list.getTop(), 
						list.firstElement().getTop(), 
						list.getTotalHeight(), 
						list.getHeight(), list.getMoveHeight());
				this.slip.paint(g);
			}
			
			// The long press is checked in paint. If the row is still pushed more than 750 ms
			// after the press, the info screen opens and the selection is cleared so it opens only
			// once. A release before then removes the push and so stops it.
			if (System.currentTimeMillis() - this.touch_time > 750) {
				if (this.selected != null && this.selected.ispush()) {
					GameManage.loadModule(new DetailedInfoScreen(this.selected.getData().getCode()));
					this.selected.push(false);
					this.selected = null;
				}
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if (this.list.collideWish(x, y)) {
				this.list.pointerPressed(x, y);
				RoleRect smr = (RoleRect) this.list.getObject(x, y);
				if (smr != null) {
					this.touch_time = System.currentTimeMillis();
					this.selected = smr;
					smr.push(true);
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			this.list.pointerReleased(x, y);
			RoleRect smr = (RoleRect) this.list.getObject(x, y);
			// Counts as a tap only when the release lands on the same row that was pressed.
			if (smr != null && smr == this.selected) {
				smr.push(false);
				action(smr);
			}
			if (this.selected != null) {
				this.selected.push(false);
			}
			// Resetting the time here also stops the long-press check from firing right after a
			// release.
			this.touch_time = System.currentTimeMillis();
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			this.list.pointerDragged(x, y);
			if (this.list.isDragged()) {
				this.slip.startTime();
			}
			// Once a drag goes past the list's threshold, the row's push is removed, so neither a
			// tap nor a long press follows.
			if (this.list.overDraggedHeight(y)) {
				if (this.selected != null) {
					this.selected.push(false);
				}
			}
		}
		
		/**
		 * Only acts while a slot is free and the row is unlocked and has data. Locking the row
		 * stops the same mercenary from filling both slots. When this fills the second slot, the
		 * price is requested with whatever item is currently chosen.
		 */
		private void action(RoleRect smr) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (!infoPlate.can() && !smr.hasLock() && smr.getData() != null) {
				infoPlate.addRole(smr.getData());
				smr.lock();
				if (infoPlate.can()) {
					FusionScreen.this.askFusionPrice(infoPlate.roleRect[0].getData(), 
							infoPlate.roleRect[1].getData(),
							infoPlate.item.getProp());
				}
			}
		}
		
	}
	
	/**
	 * The fusion panel: two mercenary slots, the chosen item, the quoted price and the fusion
	 * button.
	 */
	private class InfoPlate extends JObject {
		
		private RoleModelRect[] roleRect;
		
		private ScienceLightEffect effect;
		
		private Need need;
		
		private FusionButton button;
		
		private ItemBlock item;
		
		public InfoPlate() {
			this.initialization(x, y, 296, 328, anchor);
			
			Image bg = new ViewFrame(this.getImage("r.png", ImageReader.UI), 89, 112).getImage();
			
			this.effect = new ScienceLightEffect();
			this.roleRect = new RoleModelRect[2];
			for (int i = 0; i < roleRect.length; i++) {
				this.roleRect[i] = new RoleModelRect(bg);
			}
			this.need = new Need();
			this.button = new FusionButton();
			this.item = new ItemBlock();
		}
		
		public void addProp(Prop p) {
			CompItem item = new CompItem(p);
			item.showAmount(true);
			item.showName(true);
			this.item.add(item);
		}
		
		/**
		 * True only when both slots are filled. It is the condition for every price request.
		 */
		public boolean can() {
			for (int i = 0; i < this.roleRect.length; i++) {
				if (this.roleRect[i].getData() == null) {
					return false;
				}
			}
			return true;
		}
		
		/**
		 * Also sets the shown price back to 0.
		 */
		public void clean() {
			for (int i = 0; i < this.roleRect.length; i++) {
				this.roleRect[i].clean();
			}
			this.item.remove();
			this.need.setPrice(0);
		}
		
		public void setPrice(int price) {
			this.need.setPrice(price);
		}
		
		/**
		 * Fills the first empty slot, and does nothing when both are full.
		 */
		public void addRole(Player p) {
			for (int i = 0; i < this.roleRect.length; i++) {
				if (this.roleRect[i].getData() == null) {
					this.roleRect[i].add(p);
					break;
				}
			}
		}
		
		@Override
		public void paint(Graphics g) {
			this.effect.position(getMiddleX(), getTop() + 112, 3);
			this.effect.paint(g);
			this.roleRect[0].position(getLeft() + 32, getTop(), 20);
			this.roleRect[0].paint(g);
			this.roleRect[1].position(getRight() - 32, getTop(), 24);
			this.roleRect[1].paint(g);
			this.item.position(getMiddleX(), getTop() + 208, 33);
			this.item.paint(g);
			this.need.position(getMiddleX(), getTop() + 215, 17);
			this.need.paint(g);
			this.button.position(getMiddleX(), getBottom() - 16, 33);
			this.button.paint(g);
		}
		
		/**
		 * Press priority is the button, then the item block, then the first slot that contains the
		 * point.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (this.button.collideWish(x, y)) {
				this.button.push(true);
			} else if (this.item.collideWish(x, y)) {
				this.item.push(true);
			} else {
				for (int i = 0; i < this.roleRect.length; i++) {
					if (this.roleRect[i].collideWish(x, y)) {
						this.roleRect[i].push(true);
						break;
					}
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			if (this.button.ispush() && this.button.collideWish(x, y)) {
				this.button.action();
			} else if (this.item.ispush() && this.item.collideWish(x, y)) {
				// Tapping the item removes it, and if both mercenaries are set the price is asked
				// again without an item, which sends 0.
				this.item.remove();
				if (this.can()) {
					askFusionPrice(this.roleRect[0].getData(), this.roleRect[1].getData(), null);
				}
			} else {
				// Tapping a filled slot unlocks that mercenary's row in the list and empties the
				// slot. Each slot's push is cleared whether it was hit or not.
				for (int i = 0; i < this.roleRect.length; i++) {
					if (this.roleRect[i].ispush() && this.roleRect[i].collideWish(x, y)) {
						if (this.roleRect[i].getData() != null) {
							mercenaryListPlate.unlock(this.roleRect[i].getData());
							this.roleRect[i].clean();
						}
					}
					this.roleRect[i].push(false);
				}
			}
			this.button.push(false);
			this.item.push(false);
		}
		
		/**
		 * Shows the quoted price. The public price field is what FusionButton passes on to the
		 * confirmation dialog.
		 */
		private class Need extends JObject {
			
			private LineTitle line;
			
			public int price;
			
			private GoldPrice gold;
			
			public Need() {
				this.line = new LineTitle(getImage("line7.png", ImageReader.UI), 56);
				this.line.setTitle(new ImageObject(getImage("word_title_fusion_need.png", ImageReader.WORD)));
				this.gold = new GoldPrice(0);
				this.line.setContext(gold);
				// The size is taken from the line title, so it has to be built before
				// initialization.
				this.initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			
			public void setPrice(int price) {
				this.price = price;
				this.gold.setPrice(price);
			}
			
			@Override
			public void paint(Graphics g) {
				this.line.position(getMiddleX(), getMiddleY(), 3);
				this.line.paint(g);
			}
			
		}
		
	}
	
	/**
	 * Hit-testing uses the bounds of the released-state image, whichever image is being drawn.
	 */
	private class FusionButton extends JButton {
		
		private ImageObject bg_on, bg_off, word;
		
		public FusionButton() {
			this.bg_on = new ImageObject(getImage("black_button_on.png", ImageReader.UI));
			this.bg_off = new ImageObject(getImage("black_button_off.png", ImageReader.UI));
			this.word = new ImageObject(getImage("word_fusion.png", ImageReader.WORD));
			this.initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			// While pushed, the off image is drawn and the caption follows it, offset by one
			// pixel.
			if (this.ispush()) {
				this.bg_off.paint(g);
				this.bg_off.position(getMiddleX() + 1, getMiddleY() + 1, 3);
				this.word.position(this.bg_off.getMiddleX() + 8, this.bg_off.getMiddleY() + 3, 3);
			} else {
				this.bg_on.position(getMiddleX(), getMiddleY(), 3);
				this.bg_on.paint(g);
				this.word.position(this.bg_on.getMiddleX() + 8, this.bg_on.getMiddleY() + 3, 3);
			}
			this.word.paint(g);
		}
		
		@Override
		public boolean collideWish(int x, int y) {
			return this.bg_on.collideWish(x, y);
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Player p1 = infoPlate.roleRect[0].getData();
			Player p2 = infoPlate.roleRect[1].getData();
			// Both mercenaries are required and the item is optional. The price shown in the
			// dialog is the last value the server returned, or 0 if no quote has come in yet.
			if (p1 != null && p2 != null) {
				GameManage.loadModule(new FusionRequestModule(p1, p2, infoPlate.item.getProp(), infoPlate.need.price));
			} else {
				MessageBox.getInstance().sendMessage("请先选择用于融合的佣兵");
			}
		}
		
		@Override
		protected void released() {
			// Frees all three images when the button is released.
			this.bg_on.clear();
			this.bg_off.clear();
			this.word.clear();
		}
		
	}
	
	/**
	 * A mercenary row with a lock flag. Locked rows show an icon 4 pixels in from the top-left
	 * corner and cannot be chosen again.
	 */
	private class RoleRect extends SacrificeMercenaryRect {
		
		private boolean lock;
		
		private ImageObject lock_img;
		
		public RoleRect(Image bg) {
			super(bg);
			this.lock_img = new ImageObject(getImage("lock.png", ImageReader.UI));
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (this.lock) {
				this.lock_img.position(getLeft() + 4, getTop() + 4, 20);
				this.lock_img.paint(g);
			}
		}
		
		public void lock() {
			this.lock = true;
		}
		
		public void unlock() {
			this.lock = false;
		}
		
		public boolean hasLock() {
			return this.lock;
		}
		
	}
	
	/**
	 * Loads the fusion paragraph from explain.dat, replaces its line wraps with '$', and shows it
	 * at 480 by 320. A read error is only printed.
	 */
	private class ExplainBtn extends BlackButton {
		
		public ExplainBtn() {
			this.setContext("说明");
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				TxtConfigReader tcr = new TxtConfigReader(GameManage.getLocalResourceAsStream("explain.dat"));
				String s = tcr.replaceWrap(tcr.getParagraph("佣兵融合"), String.valueOf('$'));
				GameManage.loadModule(new ExplainScreen(s, 480, 320));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private class TableBtn extends BlackButton {
		
		public TableBtn() {
			this.setContext("融合表");
		}
		
		/**
		 * Casts sec to engineModule.Module, so the host passed to the constructor must be a
		 * Module. It removes that host and opens the combination table, whose exit event loads a
		 * new FusionBaseScreen in FUSION mode.
		 */
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			EventConnect exit = new EventConnect() {
				
				@Override
				public void action() {
					GameManage.loadModule(new FusionBaseScreen(FusionBaseScreen.FUSION));
				}
				
			};
			GameManage.remove((engineModule.Module) sec);
			FusionCombinationTableScreen fcts = new FusionCombinationTableScreen();
			fcts.setExitEvent(exit);
			GameManage.loadModule(fcts);
		}
		
	}
}
