/*
 * A bottom-bar button that opens the mail screen. While MAIL.hasMail returns true, it also lays a
 * shrunken tip image over its top right corner.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.mail.screen.MailScreen;
import HD.service.MAIL;
import HD.tool.ImageReader;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class BottomFunctionMail extends BottomMenuButton {
	private Image tip;
	private Matrix matrix;

	public BottomFunctionMail() {
		tip = getImage("roundtips.png", ImageReader.UI);
		matrix = new Matrix();
		// Shrinks the tip image to three quarters of its size.
		matrix.setScale(0.75f, 0.75f);
	}

	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_mail.png", ImageReader.CHATUI);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new MailScreen());
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		if (MAIL.hasMail()) {
			int tx = getRight() - 16;
			int ty = getTop() - 2;
			// Drawing with a Matrix takes no position, so the origin is moved to the badge spot,
			// 16 left of the right edge and 2 above the top, and then moved back so that later
			// drawing is not shifted.
			g.translate(tx, ty);
			g.drawImage(tip, matrix);
			g.translate(-tx, -ty);
		}
	}
}
