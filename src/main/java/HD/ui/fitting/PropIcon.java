/*
 * Draws a prop icon, optionally greyed, plus any attached effects. The icon image is rebuilt
 * lazily in paint when it has none. Effects added through addEffect are painted each frame and
 * dropped once they report finish.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.effect.connect.EffectConnect;
import HD.layout.Component;

import JObject.ImageObject;

import torleNia.Brush;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropIcon extends Component {
	
	private Prop p;
	
	private ImageObject icon;
	// 是否灰色
	private int alpha;
	
	private Vector effect;
	
	public PropIcon(Prop p) {
		this.p = p;
		this.icon = new ImageObject(p.getIcon());
		this.initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
	}
	
	/**
	 * The alpha is only applied when the icon is next rebuilt in paint; 0 means no greying.
	 */
	public void gray(int alpha) {
		this.alpha = alpha;
	}
	
	public void addEffect(EffectConnect ec) {
		if(effect == null) {
			effect = new Vector();
		}
		effect.addElement(ec);
	}

	public void paint(Graphics g) {
		if(icon != null) {
			// When the image is missing, create is called on the prop and the icon is rebuilt,
			// greyed if alpha is above 0. The box is then resized to the new image.
			if(!icon.hasImage()) {
				p.create();
				Image image = alpha > 0 ? Brush.grayImage(p.getIcon(), alpha) : p.getIcon();
				icon = new ImageObject(image);
				this.initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
			}
			icon.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
			icon.paint(g);
		}
		
		if(effect != null) {
			Enumeration em = effect.elements();

			while(em.hasMoreElements()) {
				EffectConnect ec = (EffectConnect) em.nextElement();
				ec.paint(g);

				// Finished effects are removed so they stop being painted.
				if(ec.finish()) {
					effect.remove(ec);
				}

			}
		}
	}

}
