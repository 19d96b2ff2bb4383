/*
 * Draws a registration card on a frame image. It holds four data rows (a read-only ID, then
 * account, password and password confirmation), a hint text, a register button and a pen marker.
 * The constructor fills the rows from AccountData, gives the three editable rows Event9 input
 * events, and gives the button Event16. paint draws everything relative to x and y, and records in
 * indexDFrame which row the pen points at. The pointer handlers forward events to the rows and
 * buttons, and a press and release on the pen fires that row's event, so paint must run before the
 * pen can work.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardAccount1 extends JObject {

	/**
	 * Set when a press lands on the pen and cleared on the next release, so the pen fires only
	 * when both the press and the release hit it.
	 */
	private boolean isPenPressed;
	private int xFrame;
	private int yFrame;
	/**
	 * Written by paint and read by pointerReleased, so it always reflects the last painted frame.
	 */
	private int indexDFrame;
	private String[] str = { "您尚未注册账户信息，注册后您的游戏",
			"账户将更加安全可靠。" };
	private Image frameImage;
	private Image tag;
	private WriteEffect pen;
	private DataFrame[] dataFrame;
	private AccountData accountData;
	/**
	 * Buttons whose positions are relative to the card; setSite passes the card origin on to them
	 * whenever the card moves.
	 */
	protected Vector vecButton;

	public CardAccount1(int x, int y, AccountData accountData, Begin begin) {
		xFrame = 42;
		yFrame = 88;
		frameImage = getImage("frame1.png", ImageReader.A_BEGIN);
		tag = getImage("accountInfo.png", ImageReader.A_BEGIN);
		initialization(x, y, frameImage.getWidth(), frameImage.getHeight(),
				TOP | LEFT);
		this.accountData = accountData;
		pen = new WriteEffect();
		dataFrame = new DataFrame[4];
		dataFrame[0] = new DataFrame("machineID.png", "line4.png");
		dataFrame[0].setText(accountData.getID());
		dataFrame[0].setColor(0x666666);
		dataFrame[0].setFont(Config.FONT_24);
		dataFrame[1] = new DataFrame("account2.png", "line4.png");
		dataFrame[1].setText(accountData.getAccount());
		dataFrame[1].setEvent(new Event9(dataFrame[1], accountData,
				Event9.ACCOUNT));
		String account = accountData.getAccount();
		// An empty account shows a grey placeholder in the smaller font instead of blank text.
		if (account.equals("")) {
			dataFrame[1].setColor(0x666666);
			dataFrame[1].setText("点此输入（英文16个字符）");
			dataFrame[1].setFont(Config.FONT_18);
		}
		dataFrame[2] = new DataFrame("password.png", "line4.png");
		dataFrame[2].setText(accountData.getPassword());
		dataFrame[2].setEvent(new Event9(dataFrame[2], accountData,
				Event9.PASSWORD));
		if (accountData.getPassword().equals("")) {
			dataFrame[2].setText("点此输入（英文16个字符）");
			dataFrame[2].setColor(0x666666);
			dataFrame[2].setFont(Config.FONT_18);
		} else {
			// The stored password is masked with one asterisk per character, so "abc" is shown as
			// "***".
			int length = accountData.getPassword().length();
			String password = "";
			for (int i = 0; i < length; i++) {
				password += "*";
			}
			dataFrame[2].setText(password);
			dataFrame[2].setColor(0xffffff);
			dataFrame[2].setFont(Config.FONT_24);
		}
		dataFrame[3] = new DataFrame("affirmPassword.png", "line4.png");
		dataFrame[3].setText(accountData.getPasswordAffirm());
		dataFrame[3].setEvent(new Event9(dataFrame[3], accountData,
				Event9.PASSWORD_AFFIRM));
		if (accountData.getPasswordAffirm().equals("")) {
			dataFrame[3].setText("点此输入（英文16个字符）");
			dataFrame[3].setColor(0x666666);
			dataFrame[3].setFont(Config.FONT_18);
		} else {
			int length = accountData.getPasswordAffirm().length();
			String password = "";
			for (int i = 0; i < length; i++) {
				password += "*";
			}
			dataFrame[3].setText(password);
			dataFrame[3].setColor(0xffffff);
			dataFrame[3].setFont(Config.FONT_24);
		}
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].setPixelTag(0, 16);
			dataFrame[i].setPixelText(112, 33);
			dataFrame[i].setPixelLine(85, 37);
			dataFrame[i].setPixelXModule(xFrame);
			// Rows are stacked 42 pixels apart below yFrame; for example, row 2 sits 88 + 84 = 172
			// pixels below the card top.
			dataFrame[i].setPixelYModule(yFrame + i * 42);
			dataFrame[i].setWidth(320);
			dataFrame[i].setHeight(36);
			dataFrame[i].setAlignText(36);
		}
		vecButton = new Vector();
		ButtonRegist startButton = new ButtonRegist();
		startButton.setEvent(new Event16(begin, accountData, dataFrame[1]));
		// The button is centred with a halving shift: a 400-wide card and a 200-wide button give
		// an offset of 100, at 342 pixels down.
		addButton(startButton, (getWidth() - startButton.getWidth()) >> 1, 342);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(frameImage, getLeft(), getTop(), TOP | LEFT);
		g.drawImage(tag, getLeft() + 28, getTop() + 48, TOP | LEFT);
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].paint2(g, x, y);
		}
		g.setColor(0x999999);
		int yString = y + yFrame + dataFrame.length * 42 + 20;
		g.drawString("●", x + xFrame - 23, yString, TOP | LEFT);
		for (int i = 0; i < str.length; i++) {
			g.drawString(str[i], x + xFrame, yString + i * 24, TOP | LEFT);
		}
		// The pen points at the first field (after the ID) not yet written
		int yPen = y + yFrame;
		boolean translate = false;
		// The search starts at 1 because row 0 is display-only. For i = 2 the pen sits at 88 + 84
		// - 3 = 169 below the card top. When every row is written, the pen is not drawn and
		// indexDFrame keeps its earlier value.
		for (int i = 1; i < dataFrame.length; i++) {
			if (!dataFrame[i].getIsWrite()) {
				translate = true;
				yPen += i * 42 - 3;
				indexDFrame = i;
				break;
			}
		}
		if (translate) {
			pen.position(x + 345, yPen, TOP | LEFT);
			pen.paint(g);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).paint(g);
		}
	}

	public void addButton(Button button, int xPaint, int yPaint) {
		button.setPixel(xPaint, yPaint);
		// Gives the button the card origin so that its own coordinates can stay relative to the
		// card.
		button.setFrameSite(x, y);
		vecButton.addElement(button);
	}

	public void moveX(int stepX) {
		x += stepX;
		setSite(x, y);
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		position(x, y, TOP | LEFT);
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).setFrameSite(x, y);
		}
	}

	@Override
	public void pointerPressed(int xPress, int yPress) {
		// Rows are handed the card origin so that they can test hits against their relative
		// layout.
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].pointerPressed(xPress, yPress, x, y);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).pointerPressed(xPress, yPress);
		}
		if (pen.collideWish(xPress, yPress)) {
			isPenPressed = true;
		}
	}

	@Override
	public void pointerReleased(int xRelease, int yRelease) {
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].pointerReleased(xRelease, yRelease, x, y);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).pointerReleased(xRelease,
					yRelease);
		}
		if (isPenPressed) {
			isPenPressed = false;
			if (pen.collideWish(xRelease, yRelease)) {
				// The event fires only if the release also hits the pen and the pointed row is
				// still unwritten, which stops an edited row from reopening.
				if (indexDFrame >= 0 && indexDFrame < dataFrame.length) {
					if (!dataFrame[indexDFrame].getIsWrite()) {
						Event event = dataFrame[indexDFrame].getEvent();
						if (event != null) {
							event.event();
						}
					}
				}
			}
		}
	}

}
