/*
 * Row with an icon, a bold title and a value right-aligned 8 px from the right edge; the value
 * starts as "--". The constructor sets no size, so setSize supplies the bounds that paint
 * positions everything against.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusComponent extends Component {

	private ImageObject icon;

	private CString title;

	private JObject context;

	private String sTitle;

	public StatusComponent(Image _icon, String title) {
		super();
		sTitle = title;
		icon = new ImageObject(_icon);
		this.title = new CString(Config.FONT_16BLODIT, title);
		this.title.setInsideColor(8826542);
		CString c = new CString(Config.FONT_16, "--");
		c.setInsideColor(16777215);
		context = c;
	}

	@Override
	public void paint(Graphics g) {
		icon.position(getLeft() + 16, getMiddleY(), 3);
		icon.paint(g);
		title.position(icon.getMiddleX() + 16, getMiddleY(), 6);
		title.paint(g);
		context.position(getRight() - 8, getMiddleY(), 10);
		context.paint(g);
	}

	public void set(String s) {
		// Only a text value can be changed this way. After set(JObject) installs another kind of
		// object, string updates are ignored until reset. A null or empty string displays as "--".
		if (context instanceof CString) {
			((CString) context).setString(s == null || s.equals("") ? "--" : s);
		}
	}

	public void set(JObject o) {
		context = o;
	}

	public void setSize(int w, int h) {
		initialization(x, y, w, h, anchor);
	}

	public String getTitle() {
		return sTitle;
	}

	public void reset() {
		CString c = new CString(Config.FONT_16, "--");
		c.setInsideColor(16777215);
		this.context = c;
	}

}
