/*
 * Shows one guild station as a row panel and lets the player teleport there or open its depot.
 * After set supplies a StationData, paint lays out the name, level, area level range and two
 * buttons, all placed relative to the background image. The pointer methods route a press and
 * release to one of the inner buttons. The transfer button opens a confirmation dialog; confirming
 * locks the screen, registers a reply handler, then sends the request, and the handler unlocks the
 * screen and reports the outcome.
 */
package HD.screen.guild;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.guild.screen.GuildDepotScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildStation extends Component {
	private CString name;
	private CString areaLevel;
	private LevelF level;
	private ImageObject bg;
	private BaseBtn transferBtn;
	private BaseBtn depotBtn;
	private ImageObject line;
	private CString areaLevelStr;
	private StationData data;
	private EventConnect exitEvent;

	/**
	 * The component is sized to the background image, plus 7 pixels of height; position comes from
	 * the inherited x, y and anchor fields.
	 */
	public GuildStation(Image img) {
		bg = new ImageObject(img);
		transferBtn = new TransferBtn();
		depotBtn = new DepotBtn();
		line = new ImageObject(getImage("line6.png", ImageReader.UI));
		areaLevelStr = new CString(Config.FONT_18, "区域等级");
		areaLevelStr.setInsideColor(0xffffff);
		this.initialization(x, y, img.getWidth(), img.getHeight() + 7, anchor);
	}

	public void setExitEvent(EventConnect event) {
		this.exitEvent = event;
	}

	/**
	 * Rebuilds every text element from the data, so calling it again replaces the old labels; the
	 * range reads for example "10 ~ 20".
	 */
	public void set(StationData data) {
		this.data = data;
		name = new CString(Config.FONT_24, data.getArea());
		name.setInsideColor(0xffffff);
		areaLevel = new CString(Config.FONT_18, data.getAreaLevelMin() + " ~ " + data.getAreaLevelMax());
		areaLevel.setInsideColor(0xffffff);
		level = new LevelF();
		level.set(data.getLevel() + "");
	}

	public StationData getData() {
		return data;
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		// Until set has been called, only the background is drawn, because name stays null.
		if (name != null) {
			name.position(bg.getLeft() + 32, bg.getMiddleY(), 6);
			name.paint(g);
			level.position(name.getRight() + 8, name.getMiddleY(), 6);
			level.paint(g);
			line.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			line.paint(g);
			areaLevelStr.position(line.getMiddleX(), line.getTop() - 2, 33);
			areaLevelStr.paint(g);
			areaLevel.position(line.getMiddleX(), line.getBottom() + 2, 17);
			areaLevel.paint(g);
			transferBtn.position(bg.getRight() - 16, bg.getMiddleY(), 10);
			transferBtn.paint(g);
			// The depot button's right edge is placed at the transfer button's left edge, so the
			// two sit side by side from the right edge inward.
			depotBtn.position(transferBtn.getLeft(), transferBtn.getMiddleY(), 10);
			depotBtn.paint(g);
		}
	}

	/**
	 * A press only marks a button as pushed; nothing fires until release.
	 */
	public void pointerPressed(int px, int py) {
		if (transferBtn.collideWish(px, py))
			transferBtn.push(true);
		else if(depotBtn.collideWish(px, py))
			depotBtn.push(true);
	}

	/**
	 * The action fires only when the pointer is released over the same button that was pressed;
	 * both push flags are then cleared whatever happened.
	 */
	public void pointerReleased(int px, int py) {
		if (transferBtn.ispush() && transferBtn.collideWish(px, py))
			transferBtn.action();
		else if (depotBtn.ispush() && depotBtn.collideWish(px, py))
			depotBtn.action();
		transferBtn.push(false);
		depotBtn.push(false);
	}

	protected void released() {
		if (transferBtn != null)
			transferBtn.clear();
		if (depotBtn != null)
			depotBtn.clear();
	}

	/**
	 * Shared button look: a frame image, a highlight drawn while pushed, and a label image
	 * supplied by the subclass through getWord.
	 */
	private abstract class BaseBtn extends JButton {
		private ImageObject frame;
		private Image imgLight;
		private Image word;

		public BaseBtn() {
			frame = new ImageObject(getImage("frame_button1.png", ImageReader.UI));
			imgLight = getImage("frame_button1_light.png", ImageReader.UI);
			// getWord is called from this constructor, so subclasses must not depend on their own
			// field initializers there.
			word = getWord();
			this.initialization(x, y, frame.getWidth() - 24, frame.getHeight(), anchor);
		}

		protected abstract Image getWord();

		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(imgLight, frame.getMiddleX(), frame.getMiddleY(), 3);
			}
			if (frame != null) {
				frame.position(getMiddleX(), getMiddleY(), 3);
				frame.paint(g);
			}
			if (word != null)
				g.drawImage(word, getMiddleX(), getMiddleY(), 3);
		}

		public abstract void event();

		/**
		 * Plays the button sound before running the subclass event.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			event();
		}
	}

	private class DepotBtn extends BaseBtn {
		protected Image getWord() {
			return getImage("word_btn_depot.png", ImageReader.WORD);
		}

		/**
		 * Runs the exit callback, if one is set, before loading the depot screen for this
		 * station's area code.
		 */
		public void event() {
			if (GuildStation.this.exitEvent != null)
				GuildStation.this.exitEvent.action();
			GameManage.loadModule(new GuildDepotScreen(data.getAreaCode()));
		}
	}

	private class TransferBtn extends BaseBtn {
		protected Image getWord() {
			return getImage("word_transfer.png", ImageReader.WORD);
		}

		public void event() {
			GameManage.loadModule(new Request());
		}

		private class Request extends RequestScreen {
			public Request() {
				// Centres the dialog on the canvas; for example, a 480-pixel-wide canvas gives x =
				// 240.
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			/**
			 * Builds "Teleport to <area>, it costs 『时空水晶』 (privileged users pay nothing)", then
			 * after '$' asks "Are you sure you want to teleport?". The area name and the item name
			 * are each wrapped between a ¤-prefixed six-hex-digit code and one for ffffff.
			 */
			protected String getContext() {
				StringBuffer buffer = new StringBuffer();
				buffer.append("传送至");
				buffer.append("\u00a4c79c6e");
				buffer.append(data.getArea());
				buffer.append('\u00a4');
				buffer.append("ffffff");
				buffer.append("，需消耗『");
				buffer.append("\u00a4ba55d8");
				buffer.append("时空水晶");
				buffer.append("\u00a4ffffff");
				buffer.append("』（特权用户不消耗）");
				buffer.append('$');
				buffer.append("确定要传送吗？");
				return buffer.toString();
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			protected void confirm() {
				GameManage.remove(this);
				// The screen is locked, and the reply is registered before the send, so a fast
				// response still finds its handler.
				Config.lockScreen();
				GameManage.net.addReply(new GuildStationTransferReply());
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);
					dos.writeByte(18);
					// Here data is still the outer StationData; the byte array declared on the
					// next line shadows it for the rest of this block.
					dos.writeByte(data.getAreaCode());
					byte[] data = bos.toByteArray();
					bos.close();
					dos.close();
					GameManage.net.sendData((byte) 0xb5, data);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		private class GuildStationTransferReply implements NetReply {
			public String getKey() {
				// 181 is the same number as the 0xb5 command byte used in confirm.
				return 181 + "";
			}

			public void readData(ByteArrayInputStream bis) {
				// The screen is unlocked and the handler removed first, so a failed parse cannot
				// leave the screen locked.
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bis);
					dis.readByte();
			        // The first byte is skipped, and the second is a status. 1 means no guild
			        // station, 2 means the station belongs to another guild, 3 means the player
			        // has no guild, and any other value shows no message.
			        switch(dis.readByte()){
			        case 1:
			            MessageBox.getInstance().sendMessage("没有公会驻地");
			            break;
			        case 2:
			            MessageBox.getInstance().sendMessage("该驻地不属于己方公会");
			            break;
			        case 3:
			            MessageBox.getInstance().sendMessage("您还没有公会");
			            break;
			        default:
			            break;
			        }
					dis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
