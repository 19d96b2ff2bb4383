/*
 * Draws one row of a mail list: a supplied background image with a mail icon, the theme, the
 * sender and the date laid over it. The row's size is taken from the background, and setData can
 * swap in another mail by rebuilding the three texts.
 */
package HD.screen.mail;

import HD.data.instance.Mail;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MailComponent extends Component {

	private ImageObject bg;
	private ImageObject icon;
	private CString theme;
	private CString from;
	private MailDate date;
	private Mail mail;

	public MailComponent(Image bg, Mail mail) {
		this.bg = new ImageObject(bg);
		icon = new ImageObject(getImage("icon_mail.png", ImageReader.ICON));
		setData(mail);
		initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
	}

	public void setData(Mail mail) {
		this.mail = mail;
		theme = new CString(Config.FONT_20, "主题：" + mail.getTheme());
		theme.setInsideColor(0xffffff);
		from = new CString(Config.FONT_20, "来自：" + mail.getSender());
		from.setInsideColor(0xffffff);
		date = new MailDate(Config.FONT_20, mail.getDate());
	}

	public Mail getData() {
		return this.mail;
	}

	@Override
	public void paint(Graphics g) {
		// Pressed rows shift the background one pixel down and right; the icon and texts are
		// placed from the background, so they move with it.
		if (ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			bg.position(getMiddleX(), getMiddleY(), 3);
		}
		bg.paint(g);
		icon.position(bg.getLeft() + 56, bg.getMiddleY(), 3);
		icon.paint(g);
		if (theme != null) {
			theme.position(icon.getRight() + 32, bg.getMiddleY() - 4,
					36);
			theme.paint(g);
		}
		if (from != null) {
			// The sender line starts at the same left edge as the theme line above it.
			from.position(theme.getLeft(), bg.getMiddleY() + 4, 20);
			from.paint(g);
		}
		if (date != null) {
			date.position(bg.getRight() - 24, bg.getMiddleY() + 4, 24);
			date.paint(g);
		}
	}

}
