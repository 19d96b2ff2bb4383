/*
 * Builds the settings panel, whose two ConfigManage rows are filled only once the server answers.
 * The constructor sends a read request on message 71, and SystemReply stores the returned int and
 * calls create. Menu entries then change single bits of SystemValue through setValue and
 * NullValue, while CompairValue keeps the value that was read. On close, an unchanged value just
 * releases both rows and leaves the module. A changed value is sent back: closeSend waits for the
 * server's confirmation, while closeReturnCity leaves at once.
 */
package HD.ui.configset;

import HD.tool.Config;
import HD.ui.configset.group1.ChongZhi;
import HD.ui.configset.group1.ConnectGM;
import HD.ui.configset.group1.GameHelp;
import HD.ui.configset.group1.MainMenu;
import HD.ui.configset.group1.MenuGift;
import HD.ui.configset.group1.ReturnCity;
import HD.ui.configset.group2.MenuFriend;
import HD.ui.configset.group2.MenuMusic;
import HD.ui.configset.group2.MenuPixel;
import HD.ui.configset.group2.MenuRocker;
import HD.ui.configset.group2.MenuTeam;
import HD.ui.configset.group2.MenuTrade;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class ConfigStatus extends JObject {

	public static final byte SYS_CHALLENGE = 2;
	public static final byte SYS_FRIEND = 1;
	public static final byte SYS_TRADING = 4;
	public static final byte SYS_TEAM = 5;
	protected static final byte SYS_MAIN = 1;
	protected static final byte SYS_CITY = 0;

	
	/**
	 * Mode bytes: each message 71 starts with one, and the reply echoes it as its first byte.
	 */
	private final byte SYS_GETVALUE = 0;
	private final byte SYS_SETVALUE = 1;
	private boolean bool_send = true;

	private boolean isend;
	private ConfigManage list;
	private ConfigManage list2;
	/**
	 * Bit set of options; bit n is tested with getValue(n).
	 */
	private int SystemValue;
	private int CompairValue;
	private boolean finish;

	public ConfigStatus(int mw, int x, int y, int anchor) {
		this.x = x;
		this.y = y;
		this.anchor = anchor;
		list = new ConfigManage(mw, x, y, anchor);
		// The second row uses a fixed unit width of 92 rather than mw.
		list2 = new ConfigManage(92, x, y, anchor);
		// Nothing is built here; create runs from the reply, so finish stays false until the
		// server answers.
		sendService(SYS_GETVALUE);
	}
	
	private void create() {
		// All six entries go through add into one group of list, and list.init then lays that
		// group out from the left edge.
		list.add(new ChongZhi(this, GameCanvas.width, list.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER));
		
		list.add(new MenuGift(this, GameCanvas.width, list.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER));

		list.add(new ConnectGM(GameCanvas.width, list.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER));
		list.add(new ReturnCity(this, GameCanvas.width, list.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER));

		list.add(new MainMenu(GameCanvas.width, list.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER));
		boolean isTip = GameActivity.getSDK().getChannelID()!=0;
		if(isTip)
		Config.isOfficialChannel();
		list.add(new GameHelp(this, GameCanvas.width, list.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER));

		list.init();
		int unitWidth = 0;
		// Six add2 calls stay under the seven-entry limit, so add2 never runs its own setup and
		// init2 does it instead.
		list2.add2(new MenuMusic(unitWidth, list2.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
		GameActivity.getSDK().isPK();
		list2.add2(new MenuTrade(this, unitWidth, list2.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
		list2.add2(new MenuFriend(this, unitWidth, list2.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER));
		list2.add2(new MenuTeam(this, unitWidth, list2.getMiddleY(),
				Graphics.LEFT | Graphics.VCENTER));
		list2.add2(new MenuRocker(unitWidth, list2.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
		list2.add2(new MenuPixel(unitWidth, list2.getMiddleY(), Graphics.LEFT | Graphics.VCENTER));


		list2.init2();
		// Width comes from the first row only; height covers both rows plus 75 extra pixels, so
		// the rows that paint anchors to the top and to the bottom sit apart.
		initialization(x, y, list.getWidth(), list.getHeight()+list2.getHeight()+75, anchor);
	}

	private void sendService(byte _mode) {
		try {
			// The handler is registered before sending so that the reply is caught; readData
			// removes it again.
			GameManage.net.addReply(new SystemReply());
			if (_mode == SYS_GETVALUE) {
				GameManage.net.sendData((byte) 71, _mode);
			} else if (_mode == SYS_SETVALUE) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// Set message layout: the mode byte, then the full 32-bit SystemValue.
				dos.writeByte(_mode);
				dos.writeInt(SystemValue);
				GameManage.net.sendData((byte) 71,
						baos.toByteArray());
				dos.close();
				baos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class SystemReply implements NetReply {

		public String getKey() {
			return String.valueOf(71);
		}

		public void readData(ByteArrayInputStream ins) {
			GameDataInputStream gdis = new GameDataInputStream(ins);
			try {
				byte mode = gdis.readByte();
				switch (mode) {
				case SYS_SETVALUE:
					Config.UnlockScreen();
					list.released();
					list2.released();
					GameManage.loadModule(null);
					break;
				case SYS_GETVALUE:
					// Both copies start equal, so closing without changes skips the set request.
					SystemValue = gdis.readInt();
					CompairValue = SystemValue;
					create();
					break;
				}
				gdis.close();
				// Reached only if reading did not throw; removeReply below runs either way.
				finish = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}

	public int getValue(int _no) {
		// Returns the masked bit, not 0 or 1: with SystemValue 10, _no 3 gives 8 and _no 2 gives
		// 0.
		return ((1 << _no) & SystemValue);
	}

	public void NullValue(int _no) {
		int iValue = (1 << _no);
		// XOR clears the bit because it is known to be set here; an unset bit is left alone.
		if ((SystemValue & iValue) > 0)
			SystemValue ^= iValue;
	}

	public void setValue(int _no) {
		SystemValue = (1 << _no) | SystemValue;
	}

	public boolean finish() {
		return finish;
	}

	@Override
	public void paint(Graphics _g) {
		// Rows are re-anchored on every frame: list to the top-left corner, list2 to the
		// bottom-left corner 10 pixels above the bottom.
		list.positionConfig(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		list2.positionConfig(getLeft(), getBottom()-10, Graphics.BOTTOM | Graphics.LEFT);
		run();
        // Each row is clipped to its group's bounds so that nothing a group draws spills outside
        // its own rectangle; the full clip is restored afterwards.
        _g.setClip(list.getLeftgp()
        , list.getTopgp(), list.getWidthgp(), list.getHeightgp());
        list.paint(_g);
        _g.setClip(list2.getLeftgp()
        , list2.getTopgp(), list2.getWidthgp(), list2.getHeightgp());
        list2.paint(_g);
        Config.resetClip(_g);
	}

	public void run() {
		list.run();
		list2.run();
	}

	@Override
	public void pointerPressed(int _x, int _y) {
		// Both rows receive every touch, and neither stops the event from reaching the other.
		list.pointerPressed(_x, _y);
		list2.pointerPressed(_x, _y);
	}

	@Override
	public void pointerReleased(int _x, int _y) {
		list.pointerReleased(_x, _y);
		list2.pointerReleased(_x, _y);
	}

	@Override
	public void pointerDragged(int _x, int _y) {
		list.DraggedA(_x, _y);
		list2.DraggedA(_x, _y);
	}

	public void closeSend() {
		if(!bool_send)return;
		if (SystemValue == CompairValue) {
			list.released();
			list2.released();
			GameManage.loadModule(null);
		} else {
			// The screen stays locked until the set reply arrives, when SystemReply unlocks it,
			// releases the rows and leaves the module.
			Config.lockScreen();
			sendService(SYS_SETVALUE);
		}
	}

	public void closeReturnCity() {
		if(!bool_send)return;
		if (SystemValue == CompairValue) {
			list.released();
			list2.released();
			GameManage.loadModule(null);
		} else {
			sendService(SYS_SETVALUE);
			// The handler is dropped right after sending, so no confirmation is processed and the
			// module is left at once without waiting.
			GameManage.net.removeReply(String
					.valueOf(71));

			list.released();
			list2.released();
			GameManage.loadModule(null);
		}
	}
}
