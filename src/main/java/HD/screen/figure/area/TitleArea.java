/*
 * Shows a text summary of the role's rank, fetched from the server, with a question-mark icon that
 * opens a full-screen table of all ranks. The constructor sends message 77 with the role name and
 * registers HonorReply. Nothing is painted until the reply builds context through honorCreate. A
 * press and a release that both land on the icon load TitleInfoListScreen as a module, and its
 * close listener removes it again.
 */
package HD.screen.figure.area;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**
 * 爵位区*/
public class TitleArea extends JObject {
	
	/*** 问号-温馨提示*/
	private ImageObject wen;
	/**内容*/
	private CString context;
	
	/**
	 * 结构方法*/
	public TitleArea(int width, int height) {
		initialization(x, y, width, height, anchor);
		wen = new ImageObject(getImage("wen.png", ImageReader.ITEM_ICON), 24, 24);
		new HonorData();
	}
	
	public void paint(Graphics g) {
		if(context != null) {
			context.position(getLeft(), getMiddleY(), 6);
			context.paint(g);
			// A round backing is filled at the right edge behind the icon. The alpha is then set
			// back to 0xFF so that later drawing through g is not left blended.
			g.setAlphaColor(0x40CCCCCC);
			g.fillRoundRect(getRight() - 16, getMiddleY() - 8, 16, 16, 16, 16);
			g.setAlphaValue(0xFF);
			wen.position(getRight() - 8, getMiddleY(), 3);
			wen.paint(g);
		}
	}
	
	/**
	 * 数据创建*/
	private void honorCreate(HonorData data) {
		StringBuffer sb = new StringBuffer();
		sb.append("\u3000\u3000允许同时兼职");
		sb.append("¤ffff99" + data.jobLimit + "¤ffffff");
		sb.append("个职业，最大可携带");
		sb.append("¤ffff99" + data.mercenaryLimit + "¤ffffff");
		sb.append("个佣兵角色出战。");
		// The promotion sentence appears only when need_prestige is positive, meaning a next rank
		// was sent and the role is still short of it. For example, 12000 earned against 20000
		// required adds 8000.
		if(data.need_prestige > 0) {
			sb.append("还需¤ffff99");
			sb.append(data.need_prestige + "¤ffffff");
			sb.append("声望晋升¤ffff99" + data.nextname + "¤ffffff！");
		}
		// The text wraps within the area width less 16 pixels, which is the strip where the icon
		// is drawn.
		context = new CString(Config.FONT_14, sb.toString(),
				getWidth() - 16, 2);
		context.setInsideColor(0xFFFFFF);
	}

	public void pointerPressed(int x, int y) {
		if(wen.collideWish(x, y)) {
			wen.push(true);
		}
	}
	
	public void pointerReleased(int x, int y) {
		// Opening needs both the press and the release on the icon. Push is cleared on every
		// release, so a press that slides off the icon is cancelled.
		if(wen.ispush() && wen.collideWish(x, y)) {
			GameManage.loadModule(new TitleInfoListScreen());
		}
		wen.push(false);
	}

	/**
	 * 爵位一览*/
	private class TitleInfoListScreen extends Module {
		
		/*** 面板*/
		private InfoPlate plate;
		
		/**
		 * 结构方法*/
		public TitleInfoListScreen() {
			plate = new InfoPlate(360);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 爵位一览表");
			title.setInsideColor(0xFFFFFF);
			plate.setTitle(title);
			plate.setOnCloseListener(new EventConnect() {
				public void action() {
					GameManage.remove(TitleInfoListScreen.this);
				}
			});
			plate.setContext(new Context());
		}
		
		public void paint(Graphics g) {
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			plate.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			plate.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}
		
		/**
		 * 内容*/
		private class Context extends JObject {
			/*** 标题*/
			private final String[] TITLE = {"爵位", "所需声望", "兼职数量", "可出战佣兵数"};
			/**内容*/
			private String[][] context = {
					{"平民", "0", "2", "2"},
					{"骑士", "10000", "2", "2"},
					{"勋爵", "20000", "3", "2"},
					{"男爵", "50000", "3", "2"},
					{"子爵", "80000", "4", "2"},
					{"伯爵", "100000", "5", "2"},
					{"侯爵", "450000", "5", "3"},
					{"公爵", "800000", "6", "4"}};
			private RgbObject bg;
			private CString[] title;
			
			public Context() {
				initialization(x, y, plate.getWidth() - 16,
						plate.getHeight() - 104, anchor);
				// Each header cell is 144 by 32, and the columns are spaced 4 pixels apart.
				bg = new RgbObject(144, 32, 0xBF000000);
				title = new CString[TITLE.length];
				for(int i = 0; i < title.length; i ++) {
					title[i] = new CString(Config.FONT_BLOD_18, TITLE[i]);
					title[i].setInsideColor(0xFFFFFF);
				}
			}
			
			public void paint(Graphics g) {
				Config.renderBackGround(g);
				int size = bg.getWidth() + 4;
				// se centres all four columns, each 144 + 4 = 148 pixels wide. A width of 600
				// gives se = (600 - 592) >> 1 = 4, while a narrower width makes se negative and
				// the columns spill over both edges equally.
				int se = (getWidth() - title.length * size) >> 1;	// shift edge
				for(int i = 0; i < title.length; i ++) {
					bg.position(getLeft() + se
							+ i * size, getTop(), 20);
					bg.paint(g);
					title[i].position(bg.getMiddleX(), bg.getMiddleY(), 3);
					title[i].paint(g);
				}
				g.setColor(0xF0F0F0);
				g.setFont(Config.FONT_16);
				for(int i = 0; i < context.length; i ++) {
					for(int j = 0; j < context[i].length; j ++) {
						// Each cell is centred under its header at left + se + 74 + j * 148. Rows
						// are 28 pixels apart, starting 12 pixels below the header.
						g.drawString(context[i][j], getLeft() + se
								+ (size >> 1) + j * size, bg.getBottom()
								+ 12 + i * 28, 3);
					}
				}
			}
		}
	}

	/**
	 * 请求数据*/
	private class HonorData {
		
		/*** 兼职和出战数量限制*/
		public int jobLimit, mercenaryLimit;
		/*** 爵位需要的声望*/
		public int need_prestige;
		/*** 当前名和下级爵位名*/
		public String name, nextname;
		/**是否已完成*/
		public boolean finish;
		
		public HonorData() {
			try {
				// The reply handler is registered before the request is sent, so it is in place
				// when the answer arrives.
				GameManage.net.addReply(new HonorReply());
				SendStream ss = new SendStream();
				ss.getGdos().writeUTF(MapManage.role.getName());
				ss.send((byte) 77);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/** 服务器回调 */
		private class HonorReply implements NetReply {
			public String getKey() {
				return String.valueOf((byte) 77);
			}
			public void readData(ByteArrayInputStream abis) {
				// The handler is unregistered at once, so each request is read a single time.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(abis);
					byte result = gdis.readByte();
					// Result 0 carries the current rank, result 1 shows an error message, and any
					// other value reads nothing. In every case honorCreate still runs, with zero
					// limits when no rank data was read.
					switch(result) {
					case 0:
						// The current rank fields are earned prestige, grade, name, mercenary
						// limit, job limit and the rank's own prestige. The limits shown come from
						// this rank.
						int earn_prestige = gdis.readInt();
						byte grade = gdis.readByte();
						String name = gdis.readUTF();
						byte mercenary = gdis.readByte();
						byte job = gdis.readByte();
						int rank_prestige = gdis.readInt();
						HonorData.this.name = name;
						mercenaryLimit = mercenary;
						jobLimit = job;
						// A flag of 1 sends the next rank in the same layout, but only its name
						// and prestige are kept. need_prestige is the gap to that rank, and the
						// limits stay those of the current rank. Without the flag, nextname ends
						// up as the current name and need_prestige stays 0.
						if(gdis.readByte() == 1) {
							grade = gdis.readByte();
							name = gdis.readUTF();
							mercenary = gdis.readByte();
							job = gdis.readByte();
							rank_prestige = gdis.readInt();
							need_prestige = rank_prestige - earn_prestige;
						}
						nextname = name;
						break;
					case 1:
						MessageBox.getInstance().sendMessage("爵位信息异常");
						break;
					}
					gdis.close();
					honorCreate(HonorData.this);
					// finish is set only after the text exists. An exception while reading skips
					// both, so paint stays blank.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
