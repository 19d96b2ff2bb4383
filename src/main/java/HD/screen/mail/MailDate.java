/*
 * Formats a millisecond timestamp as year-month-day hour:minute:second in the default Calendar
 * time zone and draws it in white. Its size is measured with the font passed in.
 */
package HD.screen.mail;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MailDate extends JObject {
	private String context;
	private Font font;

	public MailDate(Font font, long dd) {
		this.font = font;
		context = getDate(dd);
		initialization(x, y, font.stringWidth(context), font.getHeight(),
				anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.setFont(font);
		g.drawString(context, getLeft(), getTop() - 4, Graphics.TOP
				| Graphics.LEFT);
		// Restores the shared canvas font, so later drawing is not left using this date's font.
		g.setFont(GameCanvas.font);
	}

	private String getDate(long dd) {
		String str = null;
		Calendar calendar = Calendar.getInstance();
		Date d = new Date(dd);
		calendar.setTime(d);
		int[] i = new int[6];
		String[] s = new String[6];
		i[0] = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added: March gives 2 + 1 = 3.
		i[1] = calendar.get(Calendar.MONTH) + 1;
		i[2] = calendar.get(Calendar.DAY_OF_MONTH);
		i[3] = calendar.get(Calendar.HOUR_OF_DAY);
		i[4] = calendar.get(Calendar.MINUTE);
		i[5] = calendar.get(Calendar.SECOND);
		for (int j = 0; j < i.length; j++) {
			// Values below 10 get a leading zero, so 3 becomes "03" and 7 seconds become "07".
			if (i[j] < 10) {
				s[j] = "0" + i[j];
			} else {
				s[j] = String.valueOf(i[j]);
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append(s[0]).append("-").append(s[1]).append("-").append(s[2]);
		sb.append(" ");
		sb.append(s[3]).append(":").append(s[4]).append(":").append(s[5]);
		str = sb.toString();
		return str;
	}

}
