/*
 * Shows a tower summary on the left and a ten-row reward and ranking list on the right. Building
 * the screen starts two network requests: Data sends subtypes 2 and 7 of request group 94, and
 * RankInfo sends group 127 subtype 6. Each paint calls logic. Once both finish flags are set,
 * logic fills the info area, and on the first pass only it also fills the reward list and the
 * rankings. The buy and battle buttons open further modules whose requests are answered by
 * TowerReply. A successful purchase calls refresh, which asks again only for the stats and reloads
 * the parent screen.
 */
package HD.screen.tower.screen;

import HD.TripleAskFrame;
import HD.data.PropBaseInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.LongGlassButton;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TowerRewardItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropModelRect;
import HD.ui.object.ButtonInfoArea;
import HD.ui.object.number.NumberA;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberK;
import HD.ui.object.number.NumberU;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;
import JObject.ViewClipObject;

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

import ui.OutMedia;

public class TowerInfoScreen extends JObject implements Screen {

	/**
	 * Set by logic once both replies have arrived and the areas are filled; refresh clears it so
	 * the next paint runs InfoArea.init again with the new stats.
	 */
	private boolean finish;
	private TowerBaseScreen sbs;
	private Image title;
	private InfoArea infoArea;
	private RankArea rankArea;
	private CString tips;
	private Data data;
	private RankInfo rankInfo;
	/**
	 * Guards the one-time filling of the rank rows; addProp and addPlayer fill free slots, so
	 * running them again on a refresh would add the same props and players a second time.
	 */
	private boolean listed;

	/**
	 * Holds the tower stats and reward groups parsed from group 94 replies; its finish flag tells
	 * logic that a reply has been parsed.
	 */
	private class Data {

		public int point;
		public int score;
		public int tier;
		public int timelimit;
		public int battletime;
		public int buytimelimit;
		public int battlebuytime;
		/**
		 * One Vector of Prop per reward group, indexed by the group number sent on the wire minus
		 * one.
		 */
		public Vector[] rewardlist;
		/**
		 * readData sets this after parsing any reply type, whether stats or rewards.
		 */
		public boolean finish;

		public Data() {
			try {
				// One reply object is registered for both requests; readData tells them apart by
				// the leading type byte.
				GameManage.net.addReply(new TowerInfoReply());
				GameManage.net.sendData((byte) 94, (byte) 2);
				GameManage.net.sendData((byte) 94, (byte) 7);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Clears finish and asks only for subtype 2 stats; the reward groups parsed at
		 * construction are kept.
		 */
		public void refresh() {
			finish = false;
			try {
				GameManage.net.addReply(new TowerInfoReply());
				GameManage.net.sendData((byte) 94, (byte) 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class TowerInfoReply implements NetReply {

			public String getKey() {
				return String.valueOf(94);
			}

			/**
			 * The first byte selects the layout: 2 is the stats block, 7 is the reward groups;
			 * other values read nothing further.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					if (type == 2) {
						point = gdis.readInt();
						score = gdis.readInt();
						tier = gdis.readInt();
						// The four counters arrive as signed single bytes, so each ranges from
						// -128 to 127.
						timelimit = gdis.readByte();
						battletime = gdis.readByte();
						buytimelimit = gdis.readByte();
						battlebuytime = gdis.readByte();
					} else if (type == 7) {
						// Every group gets an empty Vector up front, so rewardlist has no null
						// entries even if the stream stops early.
						byte groups = gdis.readByte();
						rewardlist = new Vector[groups];
						for (int g = 0; g < rewardlist.length; ++g)
							rewardlist[g] = new Vector();
						for (int sg = 0; sg < groups; ++sg) {
							// Group numbers arrive 1-based; one out of range stops reading all
							// remaining groups. For example, with groups = 3 a byte of 4 gives t =
							// 3, which is greater than 2, so the loop breaks.
							int t = gdis.readByte() - 1;
							if (t < 0 || t > groups - 1)
								break;
							// Masked to 0..255 so a high byte does not turn into a negative count.
							int len = gdis.readByte() & 0xff;
							for (int i = 0; i < len; ++i) {
								int code = gdis.readInt();
								String name = gdis.readUTF();
								String explain = gdis.readUTF();
								byte type2 = gdis.readByte();
								int id = gdis.readByte() & 0xff;
								int value = gdis.readInt();
								short amount = gdis.readShort();
								int iconcode = gdis.readInt();
								byte function = gdis.readByte();
								byte grade = gdis.readByte();
								short sellprice = gdis.readShort();
								int level = gdis.readByte() & 0xff;
								byte createtype = gdis.readByte();
								String createfrom = gdis.readUTF();
								byte binging = gdis.readByte();
								Prop p = null;
								// Type 7 records carry extra equipment fields in this fixed order,
								// read before the common fields are applied; any other type
								// becomes a plain Prop.
								if (type2 == 7) {
									p = new Equipment();
									((Equipment) p).setEquiplevel(gdis
											.readByte());
									((Equipment) p).setSlot(gdis.readByte());
									((Equipment) p).setAtk(gdis.readShort());
									((Equipment) p).setMag(gdis.readShort());
									((Equipment) p).setDef(gdis.readShort());
									((Equipment) p).setInv(gdis.readShort());
									((Equipment) p).setCri(gdis.readShort());
									((Equipment) p).setHit(gdis.readShort());
									((Equipment) p).setAvo(gdis.readShort());
									((Equipment) p).setRat(gdis.readShort());
									((Equipment) p).setStr(gdis.readShort());
									((Equipment) p).setCon(gdis.readShort());
									((Equipment) p).setSpi(gdis.readShort());
									((Equipment) p).setWis(gdis.readShort());
									((Equipment) p).setAgi(gdis.readShort());
									((Equipment) p).setLuk(gdis.readShort());
									((Equipment) p).setCate(gdis.readByte());
									((Equipment) p).setDurable(gdis
											.readShort());
									((Equipment) p).setMaxDurable(gdis
											.readShort());
									((Equipment) p).setIncreaseLevel(gdis
											.readByte());
								}
								if (p == null)
									p = new Prop();
								p.setCode(code);
								p.setName(name);
								p.setExplain(explain);
								p.setType(type2);
								p.setId(id);
								p.setValue(value);
								p.setAmounts(amount);
								p.setIconCode(iconcode);
								p.setFunction(function);
								p.setGrade(grade);
								p.setSellPrice(sellprice);
								p.setLevel(level);
								p.setCreateWayType(createtype);
								p.setCreateFrom(createfrom);
								p.setBinging(binging);
								// Called only after every field is set, since create works from
								// the prop's state.
								p.create();
								rewardlist[t].addElement(p);
							}
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set even when parsing threw, so the screen goes on with whatever fields were
				// filled before the error.
				finish = true;
			}
		}

	}

	private class RankData {
		public boolean online;
		public String name;
		public int level;
		public int body;
		public int cloth;
		public int hair;
		public int weapon;
		public int value;
		public int job;
		public String guild;
		public int memberAmount;
		public String leader;
		public int stationAmount;
	}

	/**
	 * Fetches the ranking list and the player's own rank; finish is set only after a complete
	 * parse.
	 */
	private class RankInfo {
		public boolean finish;

		public int rank;
		public RankData[] rd;

		public RankInfo() {
			try {
				GameManage.net.addReply(new RankReply());
				GameManage.net.sendData((byte) 127, (byte) 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RankReply implements NetReply {

			public String getKey() {
				return String.valueOf(127);
			}

			public void readData(ByteArrayInputStream bais) {
				// Removes itself before parsing, so one reply instance handles one response.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					// Only an outer type 0 followed by an inner type 6 is parsed; any other shape
					// leaves rd null, and initInfo then returns without adding players.
					if (type == 0) {
						type = gdis.readByte();
						if (type == 6) {
							rd = new RankData[gdis.readInt()];
							for (int i = 0; i < rd.length; ++i) {
								RankData rdd = new RankData();
								// A byte of 1 means online; any other value is offline.
								rdd.online = gdis.readByte() == 1;
								rdd.name = gdis.readUTF();
								rdd.level = gdis.readShort();
								rdd.body = gdis.readInt();
								rdd.cloth = gdis.readInt();
								rdd.hair = gdis.readInt();
								rdd.weapon = gdis.readInt();
								rdd.value = gdis.readInt();
								rdd.job = gdis.readByte();
								rdd.guild = gdis.readUTF();
								rd[i] = rdd;
							}
							// The player's own rank follows the list; initInfo treats -1 as having
							// no rank.
							rank = gdis.readInt();
						}
					}
					gdis.close();
					// If parsing throws, this flag stays false and logic never fills the areas.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Both requests start here; the areas show their placeholder values until logic sees both
	 * finish flags.
	 */
	public TowerInfoScreen(TowerBaseScreen sbs, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_tower_larger.png", ImageReader.UI);
		infoArea = new InfoArea();
		rankArea = new RankArea();
		tips = new CString(Config.FONT_18, "圣塔奖励发放时间：周日0点");
		tips.setInsideColor(0x77ff00);
		data = new Data();
		rankInfo = new RankInfo();
	}

	/**
	 * Called by TowerReply after a successful purchase. listed stays true, so only the stats are
	 * redrawn from fresh data, and the parent is reloaded.
	 */
	public void refresh() {
		data.refresh();
		finish = false;
		sbs.reload();
	}

	public void paint(Graphics g) {
		// Anchor 3 is HCENTER | VCENTER in the MIDP Graphics constants, so the title is centred on
		// that point.
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		infoArea.position(getLeft() + 16, getMiddleY() - 4, 6);
		infoArea.paint(g);
		rankArea.position(getRight() - 16, getMiddleY() - 4, 10);
		rankArea.paint(g);
		tips.position(getLeft() + 280, getTop() + 96, 36);
		tips.paint(g);
		// Runs after drawing, so fetched data first shows on the frame after the one where both
		// replies are seen.
		logic();
	}

	private void logic() {
		if (!finish && data.finish && rankInfo.finish) {
			infoArea.init(data);
			if (!listed) {
				rankArea.initList(data.rewardlist);
				rankArea.initInfo(rankInfo);
				listed = true;
			}
			finish = true;
		}
	}

	public void pointerPressed(int x, int y) {
		infoArea.pointerPressed(x, y);
		rankArea.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		infoArea.pointerReleased(x, y);
		rankArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		infoArea.pointerDragged(x, y);
		rankArea.pointerDragged(x, y);
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * A module that locks the screen, asks for subtype 8 and shows an Ask prompt when the reply
	 * arrives; until then it draws and handles nothing.
	 */
	private class BattleRequest extends engineModule.Module {

		private Ask ask;

		public BattleRequest() {
			// The reply is registered before the request is sent, so the response cannot arrive
			// with no handler in place.
			GameManage.net.addReply(new InfoReply());
			try {
				Config.lockScreen();
				GameManage.net.sendData((byte) 94, (byte) 8);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void paint(Graphics g) {
			if (ask != null) {
				ask.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				ask.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (ask != null)
				ask.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			if (ask != null)
				ask.pointerReleased(x, y);
		}

		private class InfoReply implements NetReply {

			public String getKey() {
				return String.valueOf(94);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					if (type == 8) {
						TownInfoData tid = new TownInfoData();
						tid.baseFloor = gdis.readInt();
						tid.lastFloor = gdis.readInt();
						tid.startFloor = gdis.readInt();
						byte protype = gdis.readByte();
						byte propid = gdis.readByte();
						int amounts = gdis.readInt();
						// The cost prop is looked up by its type and id, then the amount from the
						// reply is set and create is called.
						tid.p = PropBaseInfo.getInstance().getProp(protype,
								propid);
						tid.p.setAmounts(amounts);
						tid.p.create();
						ask = new Ask(tid);
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlocks the screen in every case, including a parse failure or an unexpected
				// type.
				Config.UnlockScreen();
			}

		}

		/**
		 * Three-choice prompt. The first button is replaced by JumpBtn, which jumps ahead a number
		 * of floors for a prop cost; the second starts a normal challenge; cancel closes the
		 * module.
		 */
		private class Ask extends TripleAskFrame {

			private TownInfoData data;

			public Ask(TownInfoData data) {
				super("已达最高层数：¤FFFF00" + data.lastFloor
						+ "$¤FFFFFF即将进入圣塔，是否继续？");
				this.data = data;
				changeButton(new JumpBtn(), 0);
			}

			public void firstEvent() {
				// Jumping needs lastFloor of at least baseFloor. With baseFloor 20 and lastFloor
				// 15, only a message is shown and the prompt stays open.
				if (data.lastFloor < data.baseFloor) {
					MessageBox.getInstance().sendMessage(
							"已达最高层数少不小于" + data.baseFloor + "层，才可使用该功能");
				} else {
					// The prompt module is removed before the jump confirmation screen is loaded
					// in its place.
					GameManage.remove(BattleRequest.this);
					GameManage.loadModule(new JumpTownAskScreen(data));
				}
			}

			/**
			 * Starts a normal challenge with subtype 1 under a screen lock; TowerReply unlocks the
			 * screen when the reply arrives.
			 */
			public void secondEvent() {
				GameManage.remove(BattleRequest.this);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new TowerReply());
					GameManage.net.sendData((byte) 94, (byte) 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void cancelEvent() {
				GameManage.remove(BattleRequest.this);
			}

			/**
			 * No image is needed because JumpBtn draws its own word image, cost icon and amount.
			 */
			public Image getFirstBtnImage() {
				return null;
			}

			public Image getSecondBtnImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			public Image getCancelBtnImage() {
				return getImage("word_cancel.png", ImageReader.WORD);
			}

			private class JumpBtn extends LongGlassButton {

				private ImageObject im;
				private ImageObject icon;
				private NumberC amount;

				public JumpBtn() {
					im = new ImageObject(getImage("word_jump.png", ImageReader.WORD));
					// The cost prop's icon is scaled to 24x24; an amount label is made only when
					// more than one is needed.
					Image image = Image.createImage(data.p.getIcon(), 24, 24);
					icon = new ImageObject(image);
					if (data.p.getAmounts() > 1)
						amount = new NumberC(String.valueOf(data.p.getAmounts()));
				}

				public void paint(Graphics g) {
					super.paint(g);
					// While pressed, the word image moves one pixel right and one down, giving a
					// pressed look.
					if (ispush()) {
						im.position(getMiddleX() - 3, getMiddleY() + 1, 3);
					} else {
						im.position(getMiddleX() - 4, getMiddleY(), 3);
					}
					im.paint(g);
					icon.position(im.getRight() + 4, im.getBottom(), 36);
					icon.paint(g);
					if (amount != null) {
						amount.position(icon.getRight() + 2, icon.getBottom(),
								36);
						amount.paint(g);
					}
				}

				public void action() {
					firstEvent();
				}

				public Image getWordImage() {
					return null;
				}

			}
		}
	}

	/**
	 * Values from the subtype 8 reply: the minimum floor needed to jump, the highest floor
	 * reached, the floor a jump starts at, and the prop a jump costs.
	 */
	private class TownInfoData {
		public int baseFloor;
		public int lastFloor;
		public int startFloor;
		public Prop p;
	}

	/**
	 * Confirms a jump, showing the start floor and the prop cost; confirm sends subtype 9.
	 */
	private class JumpTownAskScreen extends RequestScreen {

		private TownInfoData data;

		public JumpTownAskScreen(TownInfoData data) {
			this.data = data;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		/**
		 * Uses the same colour markup as Ask's prompt: '¤' followed by a six-digit hex colour, and
		 * '$' in the text.
		 */
		protected String getContext() {
			return "您可以直接跳至"
					+ '¤'
					+ "ffff00"
					+ data.startFloor
					+ '¤'
					+ "ffffff"
					+ "层开始挑战。"
					+ '$'
					+ "需消耗<"
					+ '¤'
					+ "ffff00"
					+ (data.p.getName() + " x" + data.p.getAmounts())
					+ '¤'
					+ "ffffff"
					+ ">，是否进行挑战？";
		}

		/**
		 * The lock is released by TowerReply. This screen removes itself whether or not the send
		 * succeeded.
		 */
		protected void confirm() {
			try {
				Config.lockScreen();
				GameManage.net.addReply(new TowerReply());
				GameManage.net.sendData((byte) 94, (byte) 9);
			} catch (IOException e) {
				e.printStackTrace();
			}
			GameManage.remove(this);
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}

	/**
	 * Shared handler for replies to subtypes 1, 3, 4 and 9. Each request registers a new instance,
	 * which removes itself on arrival and always unlocks the screen at the end.
	 */
	private class TowerReply implements NetReply {

		public String getKey() {
			return String.valueOf(94);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				// Type 1 is the challenge result: 0 shows nothing, 1 to 3 show specific messages,
				// and any other value shows a generic error.
				if (type == 1) {
					byte result = gdis.readByte();
					switch (result) {
					case 0:
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您现在正忙");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("您处于队伍当中，只接受个人挑战");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("可挑战次数已达上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("挑战塔发生未知错误");
						break;
					}
				} else if (type == 3) {
					int cm = gdis.readInt();
					GameManage.loadModule(new BuyRequest(cm));
				} else if (type == 4) {
					byte result = gdis.readByte();
					switch (result) {
					case 0:
						ASSETS.REFRESH();
						TowerInfoScreen.this.refresh();
						MessageBox.getInstance().sendMessage("购买成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("今日购买次数已达上限");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					default:
						MessageBox.getInstance().sendMessage("挑战塔发生未知错误");
						break;
					}
				} else if (type == 9) {
					byte result = gdis.readByte();
					switch (result) {
					case 0:
						// This instance already removed itself, so a fresh TowerReply is
						// registered before a successful jump chains straight into the challenge
						// request.
						GameManage.net.addReply(new TowerReply());
						GameManage.net.sendData((byte) 94, (byte) 1);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您之前的挑战未达到20层");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("道具不足");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不可再跳塔");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("可挑战次数已达上限");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on every path, including exceptions and unknown types.
			Config.UnlockScreen();
		}
	}

	/**
	 * Confirms buying one more attempt at the price given by the server; confirm sends subtype 4.
	 */
	private class BuyRequest extends RequestScreen {

		private int price;

		public BuyRequest(int price) {
			this.price = price;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			return "购买再次挑战次数需" + '¤' + "6666cc" + price
					+ "宝石" + '¤' + "ffffff" + "，确定吗？";
		}

		protected void confirm() {
			try {
				Config.lockScreen();
				GameManage.net.addReply(new TowerReply());
				GameManage.net.sendData((byte) 94, (byte) 4);
			} catch (IOException e) {
				e.printStackTrace();
			}
			GameManage.remove(this);
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}

	/**
	 * Left panel: five label rows stacked above two button boxes, one for buying attempts and one
	 * for starting a challenge.
	 */
	private class InfoArea extends JObject {

		private Option[] option;
		private ButtonInfoArea priceArea;
		private ButtonInfoArea battleArea;

		public InfoArea() {
			initialization(x, y, 440, 340, anchor);
			// The rows start with placeholder numbers until init supplies the parsed stats.
			option = new Option[5];
			option[0] = new Option(getImage("word_floor.png", ImageReader.WORD),
					new NumberU("1"));
			option[1] = new Option(getImage("word_integral.png", ImageReader.WORD),
					new NumberU("0"));
			option[2] = new Option(getImage("word_now_integral.png", ImageReader.WORD),
					new NumberU("0"));
			option[3] = new Option(getImage("word_challenge_times.png", ImageReader.WORD),
					new NumberU("0"));
			option[4] = new Option(getImage("word_last_times.png", ImageReader.WORD),
					new NumberU("0"));
			priceArea = new ButtonInfoArea(458, 72, "", new BuyBtn());
			battleArea = new ButtonInfoArea(458, 72,
					"圣塔中每层怪物会逐渐增强，并且不会触发精华恢复", new BattleBtn());
		}

		/**
		 * Remaining attempts = timelimit + battlebuytime - battletime; for example, 3 + 1 - 2 = 2.
		 * Purchases left = buytimelimit - battlebuytime; for example, 5 - 1 = 4.
		 */
		public void init(Data data) {
			option[0].setContext(new NumberU(String.valueOf(data.tier)));
			option[1].setContext(new NumberU(String.valueOf(data.score)));
			option[2].setContext(new NumberU(String.valueOf(data.point)));
			option[3].setContext(new NumberU(String.valueOf(data.battletime)));
			option[4].setContext(new NumberU(String.valueOf(data.timelimit
					+ data.battlebuytime - data.battletime)));
			priceArea.init("您可以购买继续挑战的机会" + '$' + "剩余可购买次数："
					+ (data.buytimelimit - data.battlebuytime));
		}

		/**
		 * Rows are placed 36 px apart from the top; the battle box sits on the bottom edge and the
		 * price box 8 px above it.
		 */
		public void paint(Graphics g) {
			int i = 0;
			while (i < option.length) {
				option[i].position(getLeft(), getTop() + i * 36, 20);
				option[i].paint(g);
				++i;
			}
			battleArea.position(getMiddleX(), getBottom(), 33);
			battleArea.paint(g);
			priceArea.position(getMiddleX(), battleArea.getTop() - 8, 33);
			priceArea.paint(g);
		}

		public void pointerPressed(int x, int y) {
			priceArea.pointerPressed(x, y);
			battleArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			priceArea.pointerReleased(x, y);
			battleArea.pointerReleased(x, y);
		}

		private class BuyBtn extends LagerGlassButton {

			public Image getWordImage() {
				return getImage("function_icon_buy.png", ImageReader.UI);
			}

			/**
			 * Asks for the price (subtype 3) under a screen lock; the type 3 reply opens
			 * BuyRequest.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new TowerReply());
					GameManage.net.sendData((byte) 94, (byte) 3);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private class BattleBtn extends LagerGlassButton {

			public Image getWordImage() {
				return getImage("function_icon_challenge.png", ImageReader.UI);
			}

			/**
			 * Loading BattleRequest is enough, since its constructor sends the request.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new BattleRequest());
			}
		}
	}

	/**
	 * One label row: a title image offset DELAY px from the left, a divider line, then the value.
	 * line is created only when the constructor gets a non-null context, so paint needs a context
	 * given at construction.
	 */
	private class Option extends JObject {

		private final int DELAY = 112;
		private ImageObject title;
		private JObject context;
		private ImageObject line;

		public Option(Image imgTitle, JObject context) {
			title = new ImageObject(imgTitle);
			this.context = context;
			if (context != null)
				line = new ImageObject(getImage("line5.png", ImageReader.UI));
			initialization(x, y, 320, 32, anchor);
		}

		public void setContext(JObject o) {
			context = o;
		}

		public void paint(Graphics g) {
			title.position(getLeft() + DELAY, getBottom(), 40);
			title.paint(g);
			if (context != null) {
				line.position(title.getRight() - 8, getBottom(), 36);
				line.paint(g);
				context.position(line.getLeft() + 24, title.getMiddleY(), 6);
				context.paint(g);
			}
		}
	}

	/**
	 * Right panel: ten scrolling rank rows with a scroll indicator, a fixed reward text box along
	 * the bottom, and the player's own rank shown above the divider.
	 */
	private class RankArea extends JObject {

		private ImageObject title;
		private ImageObject line;
		private CString rank;
		private PreciseList list;
		private JSlipC slip;
		private Image componentBg;
		private Image componentRect;
		private ViewClipObject tipbg;
		private JList explain;

		public RankArea() {
			initialization(x, y, 496, 340, anchor);
			list = new PreciseList(w - 16, 219);
			// The scroll indicator is 6/7 of the list height.
			slip = new JSlipC(list.getHeight() * 6 / 7);
			componentBg = new LinearFrame(getImage("block.png", ImageReader.UI),
					list.getWidth() - 204).getImage();
			componentRect = getImage("block.png", ImageReader.UI);
			tipbg = new ViewClipObject(getImage("frame.png", ImageReader.WORLDBOSS),
					getWidth() + 24, 80);
			explain = new JList(tipbg.getWidth() - 64, tipbg.getHeight() - 24);

			StringBuffer tips = new StringBuffer();
			tips.append("第11~15名：10宝石、1日会员x2、时间水晶x3")
					.append('$')
					.append("第15~20名：5宝石、1日会员x2、时间水晶x3")
					.append('$')
					.append("第21~25名：1日会员x2、时间水晶x3")
					.append('$')
					.append("第26~30名：1日会员x1、时间水晶x3")
					.append('$')
					.append("第31~35名：1日会员x1、时间水晶x2")
					.append('$')
					.append("第36~40名：1日会员x1、时间水晶x1")
					.append('$').append("第41~50名：1日会员x1");
			CString str = new CString(Config.FONT_20, tips.toString(),
					explain.getWidth(), 8);
			str.setInsideColor(0xffff00);
			explain.addOption(str);

			// The pre-increment gives the rows display numbers 1 to 10.
			int i = 0;
			while (i < 10) {
				list.addOption(new RankComponent(++i, list.getWidth(),
						componentBg, componentRect));
			}
			title = new ImageObject(getImage("word_title_rank.png", ImageReader.WORD));
			line = new ImageObject(getImage("line2.png", ImageReader.UI));
		}

		/**
		 * Reward group i fills row i. Groups beyond the ten rows, or rows beyond the groups, are
		 * skipped, and each row keeps at most three props because addProp drops any extras.
		 */
		public void initList(Vector[] rl) {
			int min = Math.min(rl.length, list.size());
			for (int i = 0; i < min; ++i) {
				RankComponent rc = (RankComponent) list.elementAt(i);
				for (int j = 0; j < rl[i].size(); ++j)
					rc.addProp((Prop) rl[i].elementAt(j));
			}
		}

		/**
		 * Adds players in the order received; a rank of -1 selects the no-rank text instead of a
		 * position.
		 */
		public void initInfo(RankInfo ri) {
			if (ri.rd == null)
				return;
			for (int i = 0; i < ri.rd.length; ++i)
				addPlayer(ri.rd[i]);
			if (ri.rank == -1)
				rank = new CString(Config.FONT_18, "· 您当前还没有排名");
			else
				rank = new CString(Config.FONT_18, "· 您当前排在第 "
						+ String.valueOf(ri.rank) + " 位");
			rank.setInsideColor(0xffffff);
		}

		/**
		 * Fills the first row that has no player yet; when all ten are taken, the entry is
		 * dropped.
		 */
		public void addPlayer(RankData rd) {
			Vector v = list.getOptions();
			for (int i = 0; i < v.size(); ++i) {
				RankComponent rc = (RankComponent) v.elementAt(i);
				if (rc.playerData == null) {
					rc.addPlayer(rd);
					break;
				}
			}
		}

		public void paint(Graphics g) {
			title.position(getLeft(), getTop(), 20);
			title.paint(g);
			line.position(getLeft(), title.getBottom() + 4, 20);
			line.paint(g);
			list.position(getLeft(), getTop() + 36, 20);
			list.paint(g);
			// The indicator is positioned and updated only when the list has rows, since it reads
			// the first element's position.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 6, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			}
			tipbg.position(getMiddleX(), getBottom(), 33);
			tipbg.paint(g);
			explain.position(tipbg.getMiddleX(), tipbg.getMiddleY(), 3);
			explain.paint(g);
			if (rank != null) {
				rank.position(line.getRight() - 16, line.getTop() - 2, 40);
				rank.paint(g);
			}
		}

		/**
		 * A press reaches the list if it lands inside it, otherwise the text box; release and drag
		 * go to both.
		 */
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y))
				list.pointerPressed(x, y);
			else {
				if (explain.collideWish(x, y))
					explain.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			explain.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			// Dragging the list restarts the indicator's timer.
			if (list.isDragged())
				slip.startTime();
			explain.pointerDragged(x, y);
		}

		/**
		 * One ranking row: rank number, player name and points, plus three reward slots on the
		 * right.
		 */
		private class RankComponent extends JObject {

			private RankData playerData;
			private PropModelRect[] rect;
			private ImageObject bg;
			private ImageObject rankBadge;
			private NumberA num;
			private CString name;
			private NumberK numPoint;
			private ImageObject point;

			public RankComponent(int index, int w, Image bg, Image rect) {
				initialization(x, y, w, bg.getHeight() + 8, anchor);
				this.bg = new ImageObject(bg);
				this.rect = new PropModelRect[3];
				for (int i = 0; i < this.rect.length; ++i)
					this.rect[i] = new PropModelRect(rect);
				rankBadge = new ImageObject(getImage("no1.png", ImageReader.NUMBER));
				num = new NumberA(String.valueOf(index));
				point = new ImageObject(getImage("word_jf.png", ImageReader.WORD));
			}

			public void addPlayer(RankData rd) {
				playerData = rd;
				name = new CString(Config.FONT_22, rd.name);
				name.setInsideColor(0xffffff);
				numPoint = new NumberK(String.valueOf(rd.value));
			}

			/**
			 * Puts the prop in the first empty slot; once all three hold a prop, it returns
			 * without adding.
			 */
			public void addProp(Prop p) {
				int i = 0;
				while (true) {
					if (i >= rect.length)
						return;
					if (rect[i].getData() == null)
						break;
					++i;
				}
				rect[i].add(p);
				rect[i].easy();
			}

			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), 20);
				bg.paint(g);
				rankBadge.position(getLeft() + 12, bg.getMiddleY() - 10, 6);
				rankBadge.paint(g);
				num.position(rankBadge.getRight(), rankBadge.getMiddleY(), 6);
				num.paint(g);
				int i = 0;
				// Slots are laid out from the right edge leftward, 68 px apart (i*64 + i*4): slot
				// 2 sits at right, slot 1 at right - 68 and slot 0 at right - 136.
				while (i < rect.length) {
					int index = rect.length - 1 - i;
					rect[index]
							.position(getRight() - (i << 6) - (i << 2),
									getTop(), 24);
					rect[index].paint(g);
					++i;
				}
				if (name != null) {
					name.position(getLeft() + 108, num.getMiddleY(), 6);
					name.paint(g);
				}
				if (numPoint != null) {
					point.position(bg.getRight() - 96, bg.getBottom() - 8, 40);
					point.paint(g);
					numPoint.position(bg.getRight() - 16, point.getBottom(),
							40);
					numPoint.paint(g);
				}
			}

			/**
			 * Marks as pushed only the first slot under the pointer.
			 */
			public void pointerPressed(int x, int y) {
				int i = 0;
				while (true) {
					if (i >= rect.length)
						return;
					if (rect[i].collideWish(x, y))
						break;
					++i;
				}
				rect[i].push(true);
			}

			/**
			 * A release over a pushed slot that holds a prop opens the item info for that prop's
			 * code; every slot is then reset to unpushed.
			 */
			public void pointerReleased(int x, int y) {
				for (int i = 0; i < rect.length; ++i) {
					if (rect[i].ispush() && rect[i].collideWish(x, y)) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if (rect[i].getData() != null)
							GameManage
									.loadModule(new ItemInfoScreenData(
											new TowerRewardItemInfo(rect[i]
													.getData().getCode())));
					}
					rect[i].push(false);
				}
			}

			public void pointerDragged(int x, int y) {
				// Once the list reports a drag past its threshold, all slots are unpushed so that
				// a scroll does not open an item on release.
				if (list.overDraggedHeight(y)) {
					for (int i = 0; i < rect.length; ++i)
						rect[i].push(false);
				}
			}
		}
	}
}
