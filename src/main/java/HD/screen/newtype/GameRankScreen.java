/*
 * Shows the leaderboard screen, one board at a time across five kinds of board, in a panel with
 * close, page-up and page-down buttons. The constructor registers RankReply under key "127" and
 * sends a request for the selected board. Paging changes rankSelect and sends a new request. Each
 * request creates a fresh Later object, and touch input is ignored while it exists. RankReply
 * parses the answer into RankData rows, hands them to plate.create and sets finish. The next paint
 * then drops Later. end() clears the panel and unregisters the reply.
 */
package HD.screen.newtype;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberC;
import HD.ui.rankarea.FightingRank;
import HD.ui.rankarea.GuildRank;
import HD.ui.rankarea.LevelRank;
import HD.ui.rankarea.PrestigeRank;
import HD.ui.rankarea.RichRank;
import HD.ui.rankarea.component.RankFighting;
import HD.ui.rankarea.component.RankGuild;
import HD.ui.rankarea.component.RankLevel;
import HD.ui.rankarea.component.RankPrestige;
import HD.ui.rankarea.component.RankRich;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class GameRankScreen extends engineModule.Module {
	/**
	 * Index rankSelect (0..4) picks the type byte sent to the server (1..5), which the reply
	 * echoes back and create() switches on; for example, index 2 sends 3, the rich list.
	 */
	private final byte[] RANK_TYPE = {1, 2, 3, 4, 5};
	private int rankSelect;// 显示榜单
	private Plate plate;
	private Later later;
	private boolean finish;

	public GameRankScreen() {
		// Centres the panel on the canvas; anchor 3 is Graphics.HCENTER | VCENTER.
		this.plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		this.later = new Later();
		
		// The reply handler is added before the first request so the answer has somewhere to go.
		GameManage.net.addReply(new RankReply());
		sendRank();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		
		if (later != null) {
			later.paint(g);
		}
		// Runs after drawing, so once a reply has set finish, Later is still drawn this frame and
		// is gone from the next frame on.
		logic();
	}
	
	private void logic() {
		if (later != null && finish) {
			later = null;
		}
	}

	/** 重置 */
	private void reload() {
		// Clearing finish and making a new Later blocks input again until the new reply arrives.
		this.finish = false;
		this.later = new Later();
	}
	
	/** 发送排行类型 */
	private void sendRank() {
		reload();
		
		try {
			// Command 127 carries the board type; the same number is the reply key used by
			// RankReply and end().
			GameManage.net.sendData((byte) 127, RANK_TYPE[rankSelect]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	public void end() {
		if (plate != null) plate.clear();
		// Must match RankReply.getKey() or the handler stays registered after the screen closes.
		GameManage.net.removeReply(String.valueOf(127));
	}

	public void pointerPressed(int x, int y) {
		// While Later is non-null, every pointer event is dropped so no second request can start
		// before the answer arrives.
		if (later != null) return; // touch block
		
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null) return; // touch block
		
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null) return; // touch block
		
		plate.pointerDragged(x, y);
	}

	private class Plate extends InfoPlate {

		public Plate(int x, int y, int anchor) {
			super(x, y, 480, anchor);
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new PageDownBtn());
			addFunctionBtn(new PageUpBtn());
		}

		private class CloseBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				GameRankScreen.this.exit();
			}
		}

		private class PageUpBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_pageup.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				// Wraps around: from index 0 a page-up goes to index 4, the guild board.
				if(rankSelect>0){
					rankSelect--;
				} else{
					rankSelect = RANK_TYPE.length - 1;
				}
				
				sendRank();
			}
		}

		private class PageDownBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_pagedown.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				// Wraps around: from index 4 a page-down goes back to index 0.
				if(rankSelect<RANK_TYPE.length - 1){
					rankSelect++;
				} else{
					rankSelect = 0;
				}
				
				sendRank();
			}
		}

		/**
		 * Builds the board for the type byte: a 344-wide list with one 24-high row per entry,
		 * ranked 1, 2, 3… in the order the server sent them. Types 1–4 fill rows with name, job,
		 * value and online flag. Type 5 fills them with guild, member count, station count and
		 * leader. An unknown type builds no list but still sets the bottom line.
		 */
		public void create(int type, Vector data, int number) {
			switch (type) {
			case 1: {
				FightingRank rank = new FightingRank(344);
				
				for (int i = 0; i < data.size(); i++) {
					RankFighting rankPlate = new RankFighting(rank.getWidth(), 24);
					RankData rd = (RankData) data.elementAt(i);
					rankPlate.create(i + 1, rd.name, rd.job, rd.value, rd.online);
					rankPlate.setSide(rank.getSide());
					rank.add(rankPlate);
				}
				setContext(rank);
				setTitle(new ImageObject(rank.getRankName()));
				break;
			}
			case 2: {
				LevelRank rank = new LevelRank(344);
				
				for (int i = 0; i < data.size(); i++) {
					RankLevel rankPlate = new RankLevel(rank.getWidth(), 24);
					RankData rd = (RankData) data.elementAt(i);
					rankPlate.create(i + 1, rd.name, rd.job, rd.value, rd.online);
					rankPlate.setSide(rank.getSide());
					rank.add(rankPlate);
				}
				setContext(rank);
				setTitle(new ImageObject(rank.getRankName()));
				break;
			}
			case 3: {
				RichRank rank = new RichRank(344);
				
				for (int i = 0; i < data.size(); i++) {
					RankRich rankPlate = new RankRich(rank.getWidth(), 24);
					RankData rd = (RankData) data.elementAt(i);
					rankPlate.create(i + 1, rd.name, rd.job, rd.value, rd.online);
					rankPlate.setSide(rank.getSide());
					rank.add(rankPlate);
				}
				setContext(rank);
				setTitle(new ImageObject(rank.getRankName()));
				break;
			}
			case 4: {
				PrestigeRank rank = new PrestigeRank(344);
				
				for (int i = 0; i < data.size(); i++) {
					RankPrestige rankPlate = new RankPrestige(rank.getWidth(), 24);
					RankData rd = (RankData) data.elementAt(i);
					rankPlate.create(i + 1, rd.name, rd.job, rd.value, rd.online);
					rankPlate.setSide(rank.getSide());
					rank.add(rankPlate);
				}
				setContext(rank);
				setTitle(new ImageObject(rank.getRankName()));
				break;
			}
			case 5: {
				GuildRank rank = new GuildRank(344);
				
				for (int i = 0; i < data.size(); i++) {
					RankGuild rankPlate = new RankGuild(rank.getWidth(), 24);
					RankData rd = (RankData) data.elementAt(i);
					rankPlate.create(i + 1, rd.guild, rd.memberAmount, rd.stationAmount, rd.leader);
					rankPlate.setSide(rank.getSide());
					rank.add(rankPlate);
				}
				setContext(rank);
				setTitle(new ImageObject(rank.getRankName()));
				break;
			}
			default:
				break;
			}
			
			/** 把榜加上然后显示 */
			if (number == -1) {
				CString cs = new CString(Config.FONT_22, "暂无排名");
				cs.setInsideColor(0xffffff);
				setBottomContext(cs);
			} else {
				MyRank mr = new MyRank(number);
				setBottomContext(mr);
			}
		}

		/** 我的排名 */
		private class MyRank extends JObject {
			private ImageObject word;
			private NumberC rank;
			
			public MyRank(int myRank) {
				word = new ImageObject(getImage("word_myrank.png", ImageReader.WORD));
				rank = new NumberC(String.valueOf(myRank));
				// Sized 184 wide and as tall as the "my rank" word image.
				initialization(x, y, 184, word.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// Anchor 6 (VCENTER | LEFT) puts the label at the left edge and anchor 10 (VCENTER
				// | RIGHT) puts the number at the right edge.
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
				rank.position(getRight(), getMiddleY(), 10);
				rank.paint(g);
			}
		}
	}

	private class RankReply implements NetReply {
		public String getKey() {
			return String.valueOf(127);
		}

		public void readData(ByteArrayInputStream is) {
			try {
				GameDataInputStream in = new GameDataInputStream(is);
				
				byte ret = in.readByte();
				// A nonzero status only shows an error message; the list is left unchanged, but
				// finish is still set so input unlocks.
				if (ret != 0) {
					MessageBox.getInstance().sendMessage("排行榜异常");
				} else {
					int rank = -1;
					byte rType = in.readByte();
					Vector vector = new Vector();
					
					switch (rType) {
					case 1:
					case 2:
					case 3:
					// Player-board record layout, read in this exact order: online byte (1 =
					// online), name, level short, four appearance ints, ranking value, job byte,
					// guild name. The player's own rank follows the records.
					case 4: {
						int size = in.readInt();
						for (int i = 0; i < size; i++) {
							RankData data = new RankData();
							data.online = in.readByte() == 1;
							data.name = in.readUTF();
							data.level = in.readShort();
							data.body = in.readInt();
							data.cloth = in.readInt();
							data.hair = in.readInt();
							data.weapon = in.readInt();
							data.value = in.readInt();
							data.job = in.readByte();
							data.guild = in.readUTF();
							
							vector.addElement(data);
						}
						rank = in.readInt();
						break;
					}
					// Guild-board record layout: guild name, leader name, member count int,
					// station count byte, then the player's own rank.
					case 5: {
						int size = in.readInt();
						for (int i = 0; i < size; i++) {
							RankData data = new RankData();
							data.guild = in.readUTF();
							data.leader = in.readUTF();
							data.memberAmount = in.readInt();
							data.stationAmount = in.readByte();
							
							vector.addElement(data);
						}
						rank = in.readInt();
						break;
					}
					default:
						break;
					}
					
					plate.create(rType, vector, rank);
				}
				// finish is set only when parsing reaches this point; if a read throws, finish
				// stays false and Later keeps input blocked.
				in.close();
				
				/** 已接收成功 */
				finish = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One row of either kind of board: player boards fill the fields from name through value plus
	 * guild, and the guild board fills guild, leader, memberAmount and stationAmount. create()
	 * never reads level or the four appearance fields.
	 */
	private class RankData {
		public String guild;
		
		public String name;
		public boolean online;
		public int body;
		public int cloth;
		public int hair;
		public int weapon;

		public int job;
		public int level;
		public int value;

		public int memberAmount;
		public int stationAmount;
		public String leader;
	}
}
