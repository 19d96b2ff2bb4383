/*
 * Login screen module that hosts CardAccount3 inside Begin. The constructor centres the card,
 * rebuilds the top-bar buttons and prepares a PushModule for leaving. enter places the card off
 * screen to the right and locks input; each run() in the ENTER state slides the previous module
 * left and eases the card into place, then removes the previous module and unlocks. exit hands
 * movement to PushModule, which runExit drives each tick.
 */
package A.begin.module.account3;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.account1.AccountData;
import A.begin.module.enter.Event1;
import A.begin.module.enter.Event10;
import A.begin.module.enter.Event22;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.begin.upBar.Merge;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class ModuleAccount3 implements BeginModule {
	private Begin begin;
	private CardAccount3 cardAccount3;
	private int initX, initY, x, y;
	private int width;
	private BeginModule previous;
	private byte state;
	// 前方来的模块
	private int type;
	private int speed = 80;
	private boolean keyLocked;
	private PushModule pushModule;

	public ModuleAccount3(Begin begin, AccountData accountData, int type) {
		// The 449-pixel card is centred under the 88-pixel top bar and the optional 45-pixel
		// bottom bar: with height 720 and the bottom bar shown, (720-88-45-449)/2 = 69, so y is
		// 157; without enough room y stays 88.
		int yButton = (Begin.isShowBottom == true) ? 45 : 0;
		int yp = (GameCanvas.height - 88 - yButton - 449) / 2;
		if (yp > 0) {
			initY = y = 88 + yp;
		} else {
			initY = 88;
			y = 88;
		}
		this.begin = begin;
		begin.getButtonBar().delButtonAll();
		// 返回按钮
		Back back = new Back();
		// A type of 0 sends back through Event2; any other type uses Event1 with this module.
		if (type == 0) {
			back.setEvent(new Event2(begin));
		} else {
			back.setEvent(new Event1(this, begin));
		}
		// 添加按钮
		if (GameActivity.getSDK().isSDKLogin() && GameActivity.getSDK().getChannelID() != 0) {
			begin.getButtonBar().addButton(back, GameCanvas.width - 455, 3);
			Merge merge = new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			Help help = new Help();
			begin.getButtonBar().addButton(help, GameCanvas.width - 189, 3);
		} else {
			Account account = new Account();
			account.setEvent(new Event10(begin));
			Merge merge = new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width - 588, 3);
			begin.getButtonBar().addButton(account, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			Help help = new Help();
			begin.getButtonBar().addButton(help, GameCanvas.width - 189, 3);
		}
		begin.getButtonBar().resetSite();

		cardAccount3 = new CardAccount3(0, 0, accountData, begin);
		// Centres the card horizontally.
		initX = (GameCanvas.width - cardAccount3.getWidth()) >> 1;
		x = initX;
		cardAccount3.setSite(initX, y);
		width = cardAccount3.getWidth();
		pushModule = new PushModule(begin, this);
	}

	public void run() {
		switch (state) {
			case ENTER:
				runEnter();
				break;
			case EXIT:
				runExit();
				break;
		}
	}

	public void paint(Graphics g) {
		cardAccount3.paint(g);
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
		if (keyLocked)
			return;
		if (cardAccount3.collideWish(x, y)) {
			cardAccount3.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (keyLocked)
			return;
		if (cardAccount3.collideWish(x, y)) {
			cardAccount3.pointerReleased(x, y);
		}
	}

	public void enter(BeginModule m) {
		this.previous = m;
		if (m != null) {
			// Starts to the right of the previous module plus a third of the screen width, or at
			// the screen edge when there is no previous module.
			setSite(m.getX() + m.getWidth() + GameCanvas.width / 3, initY);
		} else {
			setSite(GameCanvas.width, initY);
		}
		state = ENTER;
		// Input stays locked until runEnter reaches its rest position.
		keyLocked = true;
		Begin.setPointerLocked(true);
		begin.addModule(this);
		// This module becomes Begin's previous module, so the next module to enter slides this one
		// out.
		begin.setPrevious(this);
	}

	public int getX() {
		return x;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Called when a following module pushes this one aside; the card moves by the same amount.
	 */
	public void moveX(int mx) {
		x += mx;
		cardAccount3.moveX(mx);
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardAccount3.setSite(x, y);
	}

	public void exit() {
		keyLocked = true;
		// PushModule starts at the screen's right edge and runExit steps it each tick.
		pushModule.setX(GameCanvas.width);
		state = EXIT;
	}

	private void runEnter() {
		if (previous != null) {
			previous.moveX(-speed);
		}
		// Tool.wave eases x toward initX; the finish check needs x to reach initX exactly.
		x = Tool.wave(initX, x, 2);
		cardAccount3.setSite(x, y);
		if (x == initX) {
			// The previous module is removed only after the card has fully arrived.
			begin.delModule(previous);
			state = NORMAL;
			keyLocked = false;
			Begin.setPointerLocked(false);
		}
	}

	private void runExit() {
		if (pushModule != null) {
			pushModule.run();
		}
	}
}
