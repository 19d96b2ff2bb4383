/*
 * Runs the role-selection screen: a scrolling JListSon of RoleSelectBar rows, one per
 * RoleSelectData, with a Back button wired to Event2 and a Help button. enter slides the screen in
 * from the right while the previous module slides out. exit hands the animation to PushModule, and
 * run drives both. Pulling the list up past its bottom sends protocol 15. The reply turns the
 * server's constellation records and profession ids into random roles. It replaces the rows at
 * once, or parks them in SelectData until run sees the old rows scrolled out of view. Tapping a
 * row opens character creation.
 */
package A.begin.module.select;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.Mapping;
import A.others.PushModule;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JListSon;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 角色列表界面，按键，和创建
 */

public class ModuleSelect implements BeginModule {
	private Begin begin;
	private JListSon roleSelList;
	private int speed;
	private int x, initX, y, initY, width, height;
	/**
	 * Compared in run against the ENTER and EXIT constants. runEnter sets it to NORMAL when the
	 * slide finishes.
	 */
	private byte state;// 0表示等待 1表示进入 3表示退出

	private boolean keyLocked;
	private PushModule pushModule;
	private BeginModule previous;

	private JSlipC slip;
	private RoleSelectData[] SelectData;
	private ImageObject bg;
	private CString refreshContext;

	/**
	 * roleSelectData must hold at least one element, because element 0 sizes the list.
	 */
	public ModuleSelect(Begin begin, RoleSelectData[] roleSelectData) {
		speed = 80;
		this.begin = begin;
		RoleSelectBar x1 = new RoleSelectBar(begin, roleSelectData[0]);
		// Centres the list horizontally. For example, a screen width of 1280 and a bar width of
		// 1000 give initX 140.
		initX = (GameCanvas.width - x1.getWidth()) / 2;
		x = initX;

		int vh = (Begin.isShowBottom ? 45 : 0);
		// Centres a 449-pixel block below the 88-pixel top area. With height 720 and a 45-pixel
		// bottom bar, sten is 138 and y is 157. If sten is 0 or less, y stays 88.
		int sten = (GameCanvas.height - 88 - vh) - 449;

		y = initY = (sten > 0) ? 88 + sten / 2 : 88;
		width = x1.getWidth();
		// The list is tall enough for four rows plus 30 pixels.
		height = 30 + x1.getHeight() * 4;

		roleSelList = new JListSon(x, y, width, height, 20);
		roleSelList.setDelay(10);
		roleSelList.addOption(x1);
		for (int i = 1; i < roleSelectData.length; i++) {
			roleSelList.addOption(new RoleSelectBar(begin, roleSelectData[i]));
		}
		// Replaces whatever buttons the previous screen left on the shared button bar.
		begin.getButtonBar().delButtonAll();
		Event2 event = new Event2(begin);

		Back back = new Back();
		back.setEvent(event);
		begin.getButtonBar().addButton(back, GameCanvas.width - 322, 3);

		Help help = new Help();
		begin.getButtonBar().addButton(help, GameCanvas.width - 189, 3);
		begin.getButtonBar().resetSite();

		pushModule = new PushModule(begin, this);

		slip = new JSlipC(roleSelList.getHeight() - 48);
		bg = new ImageObject(ImageReader.getImage("strip11.png", ImageReader.UI));

		refreshContext = new CString(Config.FONT_16, "松开手指即更新");
		refreshContext.setInsideColor(0xffffff);
	}

	@Override
	public void run() {
		int state = this.state;
		if (state == ENTER) {
			runEnter();
		} else if (state == EXIT) {
			runExit();
		}

		// Deferred data is applied only once the last row's bottom is at or above the list top.
		// Clearing SelectData afterwards makes this happen once.
		if (SelectData != null) {
			// 列表已拖出可视区域时再替换为新数据
			if (roleSelList.lastElement().getBottom() <= roleSelList.getTop()) {
				resetData2(SelectData);
				roleSelList.setSonSelect(2);
				SelectData = null;
			}

		}

	}

	@Override
	public void paint(Graphics g) {
		if (!roleSelList.isEmpty()) {
			roleSelList.paint(g);
			// The scroll indicator sits 8 pixels right of the list, vertically centred. It is fed
			// the list's scroll geometry every frame.
			slip.position(roleSelList.getRight() + 8, roleSelList.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			slip.updataradio(roleSelList.getTop(), roleSelList.firstElement()
					.getTop(), roleSelList.getTotalHeight(), roleSelList
					.getHeight(), roleSelList.getMoveHeight());
			slip.paint(g);
		}

		// While dragging, a refresh banner is drawn 64 pixels below the last row. It is clipped to
		// the list so it only shows once pulled into view, and resetClip restores full-screen
		// drawing.
		if (!roleSelList.isEmpty()&&roleSelList.isDragged()) {
			JObject lastRow=roleSelList.lastElement();
			g.setClip(roleSelList.getLeft(), roleSelList.getTop(), roleSelList.getWidth(),roleSelList.getHeight());
			bg.position(roleSelList.getMiddleX(), lastRow.getBottom()+64, Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);

			refreshContext.position(bg.getMiddleX(), bg.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			refreshContext.paint(g);
			Config.resetClip(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Touches are ignored while the enter or exit slide is running.
		if (keyLocked) {
			return;
		}

		if (roleSelList.collideWish(x, y)) {
			roleSelList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (keyLocked) {
			return;
		}

		roleSelList.pointerReleased(x, y);

		// Releasing with the last row more than 64 pixels above the list bottom counts as a
		// pull-to-refresh, and no row gets a tap. Example: list bottom 600 and last row bottom 530
		// is less than 536, so a request is sent.
		if(roleSelList.lastElement().getBottom()<roleSelList.getBottom()-64){
			roleSelList.setwillsend(true);
			roleSelList.setSonSelect(1);
			sendData();
			return;
		}

		// Each row receives the tap unless the gesture dragged past overDraggedHeight. The cast
		// holds because only RoleSelectBar rows are added here.
		for (int i = 0; i < roleSelList.size(); i++) {
			RoleSelectBar sel = (RoleSelectBar) roleSelList.elementAt(i);
			if (!roleSelList.overDraggedHeight(y)) {
				sel.event(x, y);
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Unlike press and release, dragging is not gated by keyLocked.
		roleSelList.pointerDragged(x, y);

		if (roleSelList.isDragged()) {
			slip.startTime();
		}
	}

	// 进入界面
	private void runEnter() {
		if (previous != null) {
			previous.moveX(-speed);
		}

		// Tool.wave eases x toward initX while the previous module moves left by speed each frame.
		// Reaching initX removes the previous module and unlocks input.
		x = Tool.wave(initX, x, 2);
		roleSelList.position(x, y, 20);

		if (x == initX) {
			begin.delModule(previous);
			state = NORMAL;

			keyLocked = false;
			Begin.setPointerLocked(false);
		}
	}

	@Override
	public void enter(BeginModule previous) {
		this.previous = previous;

		if (previous != null) {
			// Starts a third of the screen width past the previous module's right edge, or at the
			// screen's right edge when there is none.
			setSite(previous.getX()+previous.getWidth()+GameCanvas.width/3, initY);
		} else {
			setSite(GameCanvas.width, initY);
		}
		state = ENTER;

		keyLocked = true;
		Begin.setPointerLocked(true);
		// Becomes begin's previous module, so the next screen slides this one out through moveX.
		begin.addModule(this);
		begin.setPrevious(this);
	}

	// 退出界面
	private void runExit() {
		if (pushModule != null) {
			pushModule.run();
		}
	}

	@Override
	public void exit() {
		keyLocked = true;
		// PushModule starts at the screen width. runExit then advances it every frame.
		pushModule.setX(GameCanvas.width);
		state = EXIT;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void moveX(int moveX) {
		// Called by the next module's entry animation to slide this list along with it.
		x += moveX;
		roleSelList.position(x, y, 20);
	}

	@Override
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		roleSelList.position(x, y, 20);
	}

	private void resetData(RoleSelectData[] roleSelectData) {
		roleSelList.removeAllElements();
		roleSelList.setDelay(10);
		for (int i = 0; i < roleSelectData.length; i++) {
			roleSelList.addOption(new RoleSelectBar(begin, roleSelectData[i]));
		}
	}

	/**
	 * Differs from resetData only in adding rows through addOption2, which the pull-to-refresh
	 * path uses.
	 */
	private void resetData2(RoleSelectData[] roleSelectData) {

		roleSelList.removeAllElements();
		roleSelList.setDelay(10);
		for (int i = 0; i < roleSelectData.length; i++) {
			roleSelList.addOption2(new RoleSelectBar(begin, roleSelectData[i]));
		}

	}

	public void sendData() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

		// A new reply object is created per request. The slip is reset so the indicator restarts
		// for the new rows.
		new COM_ROLE_CREATEDATA().sendCreateData();
		slip.reset();
	}

	// 第15号协议 请求随机角色
	public class COM_ROLE_CREATEDATA implements NetReply {
		private boolean isLocked;

		@Override
		public String getKey() {
			return String.valueOf(15);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			isLocked = false;
			Config.UnlockScreen();
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				// Reply layout: a count byte, then count constellation records, then a
				// profession-count byte and that many profession bytes. A negative count throws,
				// the exception is caught below, and the handler is still removed.
				byte count = gdis.readByte();
				Constellation[] constellation = new Constellation[count];
				for (int i = 0; i < constellation.length; i++) {
					constellation[i] = new Constellation(gdis);
				}
				byte professes = gdis.readByte();
				byte[] bytes = new byte[professes];
				for (int i = 0; i < professes; i++) {
					bytes[i] = gdis.readByte();// 角色的职业限制
				}

				// One role is built per profession byte, but each role takes a randomly chosen
				// profession from the list rather than the one at its index.
				RoleSelectData[] selectData = new RoleSelectData[professes];
				for (int i = 0; i < selectData.length; i++) {
					selectData[i] = new RoleSelectData();
				}
				for (int i = 0; i < selectData.length; i++) {
					int select = Tool.getRandom(0, count - 1);// 星座
					// The hair value comes from Tool.getRandom(1, 8). The clothing value at index
					// 2 is derived from it through Mapping.clothHair, and slots 3 to 6 stay 0.
					int[] actionData = new int[7];
					actionData[0] = 1;
					actionData[1] = Tool.getRandom(1, 8);

					actionData[2] = Mapping.clothHair(actionData[1]);
					actionData[3] = 0;
					actionData[4] = 0;
					actionData[5] = 0;
					actionData[6] = 0;
					selectData[i].setActionData(actionData);// 头发服装
					selectData[i].setProfess(bytes[Tool.getRandom(0,
							bytes.length - 1)]);// 随机生成职业id
					selectData[i].setConstellation(constellation[select].serial);
					selectData[i].setStrength(constellation[select].strength);
					selectData[i].setPhysique(constellation[select].physique);
					selectData[i].setIntellect(constellation[select].intellect);
					selectData[i].setWisdom(constellation[select].wisdom);
					selectData[i].setAgility(constellation[select].agility);
					selectData[i].setLuck(constellation[select].luck);
					selectData[i].setNextExp(constellation[select].nextExp);
				}
				
				// A previously deferred batch is discarded so only the newest reply can be shown.
				SelectData=null;

				// During a pull-refresh the rows are swapped at once if the old ones are already
				// scrolled out, and parked for run otherwise. Any other reply simply rebuilds the
				// list.
				if(roleSelList.iswillupdata()){
					if(roleSelList.lastElement().getBottom()<=roleSelList.getTop()){
						resetData2(selectData);
						roleSelList.setSonSelect(2);
					}else{
						SelectData=selectData;
					}
					
				}else{
					resetData(selectData);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

		// 需要随机职业
		public void sendCreateData() {
			isLocked = true;
			// The request has no payload. The lock is released in readData.
			Config.lockScreen("");
			try {
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte) 15);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Holds one constellation record: a byte serial, six short stats and an int experience
		 * value, read in that order.
		 */
		private class Constellation {
			byte serial;
			short strength;
			short physique;
			short intellect;
			short wisdom;
			short agility;
			short luck;
			int nextExp;

			Constellation(GameDataInputStream gdis) throws IOException {
				this.serial = gdis.readByte();// 表示星座
				this.strength = gdis.readShort();
				this.physique = gdis.readShort();
				this.intellect = gdis.readShort();
				this.wisdom = gdis.readShort();
				this.agility = gdis.readShort();
				this.luck = gdis.readShort();
				this.nextExp = gdis.readInt();
			}
		}
	}
}
