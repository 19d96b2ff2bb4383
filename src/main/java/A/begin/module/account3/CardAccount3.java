/*
 * Draws the account login card: an account row, a password row, two hint lines and an
 * enter/register button pair, and routes pointer events to them. The constructor fills the rows
 * from AccountData, showing a placeholder when a value is empty and masking the password. Each
 * paint finds the first row whose getIsWrite() is false, remembers its index and draws the pen
 * icon beside it. A press followed by a release on that pen fires that row's event. Rows and
 * buttons hold offsets relative to the card, so setSite and moveX pass the card origin on to them.
 */
package A.begin.module.account3;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ButtonRegist;
import A.begin.module.account1.Event9;
import A.begin.module.enter.Event88;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardAccount3 extends JObject {
	// 组件
	private String[] hints = new String[]{"如遇到问题您可在线联系客服处理，", "我们会尽快处理！"};
	/**
	 * Row origin inside the card; row i is placed at yFrame + i*42, so the account row sits at 130
	 * and the password row at 172.
	 */
	private int xFrame = 54, yFrame = 130;
	private Image frameImage, tag;
	protected Vector vecButton;
	private DataFrame[] dataFrame;
	private AccountData accountData;
	private WriteEffect pen;

	// 效果
	private int indexDFrame;
	/**
	 * Set by a press on the pen and cleared on the next release, so a release fires only after a
	 * press that started on the pen.
	 */
	private boolean isPenPressed;

	public CardAccount3(int x, int y, AccountData accountData, Begin upBar) {
		frameImage = getImage("frame1.png", ImageReader.A_BEGIN);
		tag = getImage("accountInfo.png", ImageReader.A_BEGIN);
		initialization(x, y, frameImage.getWidth(), frameImage.getHeight(), 20);
		this.accountData = accountData;
		pen = new WriteEffect();

		dataFrame = new DataFrame[2];
		// 账号
		dataFrame[0] = new DataFrame("account2.png", "line4.png");
		dataFrame[0].setFont(Config.FONT_24);
		dataFrame[0].setText(accountData.getAccount());
		dataFrame[0].setEvent(new Event9(dataFrame[0], accountData, Event9.ACCOUNT, (byte) 1));
		// 如果没登陆过提示输入
		String account = accountData.getAccount(), password = "";
		// An empty account shows a placeholder in the smaller font and another colour; the row's
		// event stays attached, so tapping it still opens input.
		if (account.equals("")) {
			dataFrame[0].setText("点此输入（英文16个字符）");
			dataFrame[0].setColor(6710886);
			dataFrame[0].setFont(Config.FONT_18);
		}

		// 密码
		dataFrame[1] = new DataFrame("password.png", "line4.png");
		dataFrame[1].setText(accountData.getPassword());
		dataFrame[1].setEvent(new Event9(dataFrame[1], accountData, Event9.PASSWORD));
		// 如果没有密码提示输入
		if (accountData.getPassword().equals("")) {
			dataFrame[1].setFont(Config.FONT_18);
			dataFrame[1].setText("点此输入（英文16个字符）");
			dataFrame[1].setColor(6710886);
		} else {
			// The row shows one asterisk per character, e.g. a 6-character password shows
			// "******", while the real value stays in accountData.
			int length = accountData.getPassword().length();
			for (int i = 0; i < length; i++) {
				password += "*";
			}
			dataFrame[1].setText(password);
			dataFrame[1].setColor(16777215);
			dataFrame[1].setFont(Config.FONT_24);
		}

		// Both rows share one layout; only the vertical module offset differs per row.
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].setPixelTag(0, 16);
			dataFrame[i].setPixelText(112, 33);
			dataFrame[i].setPixelLine(85, 37);
			dataFrame[i].setPixelXModule(xFrame);
			dataFrame[i].setPixelYModule(yFrame + i * 42);
			dataFrame[i].setWidth(320);
			dataFrame[i].setHeight(36);
			// 可见格式
			dataFrame[i].setAlignText(36);
		}

		vecButton = new Vector();
		ButtonEnter buttonEnter = new ButtonEnter();
		buttonEnter.setEvent(new Event13(upBar, accountData));
		ButtonRegist buttonRegist = new ButtonRegist();
		buttonRegist.setEvent(new Event88(upBar));
		// Centres both buttons with a 20-pixel gap: with a 400-wide card and two 150-wide buttons
		// the first starts at (400-150-150-20)/2 = 40 and the second at 400/2+10 = 210, which is
		// 40+150+20.
		int xButton = (getWidth() - buttonEnter.getWidth() - buttonRegist.getWidth() - 20) >> 1;
		addButton(buttonEnter, xButton, 342);
		addButton(buttonRegist, (getWidth() >> 1) + 10, 342);
	}

	public void paint(Graphics g) {
		g.drawImage(frameImage, getLeft(), getTop(), 20);
		g.drawImage(tag, getLeft() + 28, getTop() + 48, 20);
		for (int i = 0; i < dataFrame.length; i++) {
			// Rows keep only offsets, so the card origin is passed on every paint.
			dataFrame[i].paint2(g, x, y);
		}
		g.setColor(10066329);
		// The bullet sits 23 pixels left of the first hint line.
		g.drawString("●", x + 36 + 24 - 23, y + 278, 20);
		for (int i = 0; i < hints.length; i++) {
			g.drawString(hints[i], x + 36 + 24, y + 278 + i * 24, 20);
		}

		int xPen = x + 345, yPen = y + yFrame;
		boolean isWrite = false;
		// The pen goes 3 pixels above the first unwritten row, and indexDFrame records that row
		// for pointerReleased; if every row reports written, no pen is drawn and indexDFrame keeps
		// its old value.
		for (int i = 0; i < dataFrame.length; i++) {
			if (!dataFrame[i].getIsWrite()) {
				yPen = y + yFrame + i * 42 - 3;
				indexDFrame = i;
				isWrite = true;
				break;
			}
		}
		if (isWrite) {
			pen.position(xPen, yPen, 20);
			pen.paint(g);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).paint(g);
		}
	}

	/**
	 * Goes through setSite so the buttons move with the card.
	 */
	public void moveX(int num) {
		x += num;
		setSite(x, y);
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		position(x, y, 20);
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).setFrameSite(x, y);
		}
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].pointerPressed(x, y, this.x, this.y);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).pointerPressed(x, y);
		}
		// The hit test uses the position the pen was given at the last paint.
		if (pen.collideWish(x, y)) {
			isPenPressed = true;
		}
	}

	public void pointerReleased(int x, int y) {
		for (int index = 0; index < dataFrame.length; index++) {
			dataFrame[index].pointerReleased(x, y, this.x, this.y);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).pointerReleased(x, y);
		}
		if (isPenPressed) {
			isPenPressed = false;
			// The row event fires only if the release also lands on the pen, the stored index is
			// in range and that row is still unwritten, because the row state may have changed
			// since the last paint.
			if (pen.collideWish(x, y) && indexDFrame >= 0 && indexDFrame < dataFrame.length && !dataFrame[indexDFrame].getIsWrite()) {
				Event event = dataFrame[indexDFrame].getEvent();
				if (event != null) {
					event.event();
				}
			}
		}
	}

	/**
	 * setFrameSite gives the button the current card origin, and each later setSite call gives it
	 * the new one, so the button keeps its place on the card.
	 */
	public void addButton(Button button, int xPixel, int yPixel) {
		button.setPixel(xPixel, yPixel);
		button.setFrameSite(x, y);
		vecButton.addElement(button);
	}
}
