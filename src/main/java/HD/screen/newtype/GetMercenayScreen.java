/*
 * Displays a newly obtained mercenary: a framed 480×320 background, a title image, the unit drawn
 * at double scale over a burst effect, and its titled name on a dark strip. The constructor builds
 * every piece and starts the effect. paint() positions each piece relative to the background on
 * every frame, so moving this object moves the whole display.
 */
package HD.screen.newtype;

import HD.UnitAction;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.effect.BoomEffect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class GetMercenayScreen extends JObject {

	private Mercenary m;
	private ImageObject bg;
	private ImageObject title;
	private CString name;
	private RgbObject nameBg;
	private UnitAction unit;
	private BoomEffect effect;

	public GetMercenayScreen(Mercenary merce) {
		this.m = merce;

		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect5.png", ImageReader.UI), 480, 320).getImage());
		unit = new UnitAction(m);
		unit.setScale(2, 2);

		/** 特殊效果 */
		effect = new BoomEffect();

		/** 获得佣兵 */
		title = new ImageObject(ImageReader.getImage("pickout_title.png", ImageReader.UI));
		
		// Boss mercenaries get a " · " between their title and name; other mercenaries have the
		// title and name joined directly.
		String midMark = "";
		if (Config.isBoss(merce.getId())) {
			midMark = " · ";
		}
		name = new CString(Config.FONT_18, 
				MercenaryTitleData.getInstance().getTitle(merce.getId()) + midMark + merce.getName());
		name.setStyle(3);
		// The second colour, 16777215, is 0xFFFFFF (white).
		name.setColor(MercenaryTitleData.getInstance().getTitleColor(merce.getId()), 16777215);
		// The strip is 64 px wider and 8 px taller than the name text, with colour value
		// 0x66000000.
		nameBg = new RgbObject(name.getWidth() + 64, name.getHeight() + 8, 0x66000000);
		nameBg.setStyle((byte) 1);
		
		effect.start();

		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public Mercenary getMercenaryData() {
		return m;
	}

	public UnitAction getUnitAction() {
		return unit;
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);
		
		title.position(bg.getMiddleX(), bg.getTop() + 32, Graphics.TOP | Graphics.HCENTER);
		title.paint(g);
		
		unit.position(bg.getMiddleX(), bg.getTop() + 128, Graphics.TOP | Graphics.HCENTER);
		// The effect sits 24 px below the unit's centre and is painted first so the unit is drawn
		// over it.
		effect.position(unit.getMiddleX(), unit.getMiddleY() + 24, Graphics.VCENTER | Graphics.HCENTER);
		effect.paint(g);
		unit.paint(g);
		
		nameBg.position(unit.getMiddleX(), unit.getBottom() + 24, Graphics.TOP | Graphics.HCENTER);
		nameBg.paint(g);
		
		name.position(nameBg.getMiddleX(), nameBg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		name.paint(g);
	}
}
