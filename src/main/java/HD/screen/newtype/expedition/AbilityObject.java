/*
 * Draws one ability slot: an empty dark box, 58×64 with the no-argument constructor, or the
 * ability's icon with a white outline, a caption strip and overlays for state and lock. add()
 * binds an ExAbility and builds the images it needs. paint() then layers background, icon, strip,
 * shadow and lock, shifting by one pixel while pushed. The PropShellConnect methods do nothing and
 * report no prop and no selection.
 */
package HD.screen.newtype.expedition;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class AbilityObject extends Component implements PropShellConnect{
	
	private ExAbility ability;
	private ImageObject icon;
	private ImageObject word;
	private ImageObject lock;
	private RgbObject rect;
	private RgbObject shadow;
	private RgbObject bg;
	
	private boolean islocked;
	
	public void add(ExAbility _ability){
		ability = _ability;
		// Binding copies the ability's own lock flag, overriding any earlier lock() from the grid.
		islocked = ability.isLock();
		
		icon = new ImageObject(_ability.getIcon());
		// The strip is 18 px tall and takes its width from getWidth(), so a custom-size slot gets
		// a matching strip.
		rect = new RgbObject(getWidth(), 18, 0xbf000000);
		rect.setStyle((byte) 1);
		word = new ImageObject(_ability.getWord());
		// The shadow matches the icon's size, so it darkens exactly the icon.
		shadow = new RgbObject(icon.getWidth(), icon.getHeight(), 0x66000000);
	}
	
	public AbilityObject() {
		initialization(x, y, 58, 64, anchor);
		lock = new ImageObject(getImage("lock.png", ImageReader.UI));
		
		bg = new RgbObject(getWidth(), getHeight(), 0x66000000);
		bg.setStyle((byte) 1);
	}
	
	public AbilityObject(int w, int h) {
		initialization(x, y, w, h, anchor);
		lock = new ImageObject(getImage("lock.png", ImageReader.UI));
		
		bg = new RgbObject(getWidth(), getHeight(), 0x66000000);
		bg.setStyle((byte) 1);
	}
	
	public void lock(boolean _lock){
		islocked = _lock;
	}
	
	public boolean islocked(){
		return islocked;
	}
	
	public ExAbility getData(){
		return ability;
	}
	
	@Override
	public void paint(Graphics g) {
		// A pushed slot shifts the background 1 px right and down; the icon follows because it is
		// placed from bg.
		if(ispush()){
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			bg.position(getMiddleX(), getMiddleY(), 3);
		}
		if(icon != null){
			icon.position(bg.getMiddleX(), bg.getTop() + 2, 17);
			icon.paint(g);
			g.setColor(0xffffff);
			g.drawRect(icon.getLeft(), icon.getTop(), icon.getWidth(), icon.getHeight());
			if(ability.getState() == 0){
				rect.position(bg.getMiddleX(), bg.getBottom(), 33);
				rect.paint(g);
				word.position(rect.getMiddleX(), rect.getMiddleY(), 3);
				word.paint(g);
			}
		} else {
			bg.paint(g);
			g.drawRect(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight());
		}
		
		if(ability != null){
			// A nonzero state dims the icon under the shadow and still draws the caption strip.
			if(ability.getState() != 0){
				if(icon != null){
					shadow.position(icon.getMiddleX(), icon.getMiddleY(), 3);
					shadow.paint(g);
					rect.position(bg.getMiddleX(), bg.getBottom(), 33);
					rect.paint(g);
					word.position(rect.getMiddleX(), rect.getMiddleY(), 3);
					word.paint(g);
				}
			}
		}
		
		// A locked slot gets the lock image centered on the darkened icon, or on the empty box.
		if(islocked){
			if(icon != null){
				lock.position(icon.getMiddleX(), icon.getMiddleY(), 3);
				shadow.position(icon.getMiddleX(), icon.getMiddleY(), 3);
				shadow.paint(g);
			} else {
				lock.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			}
			lock.paint(g);
		}
	}
	
	/**
	 * Returns the slot to empty; the lock image and background are kept because the constructor
	 * built them.
	 */
	public void clean(){
		ability = null;
		icon = null;
		word = null;
		rect = null;
		shadow = null;
		islocked = false;
	}

	@Override
	public void choiceClear() {}

	@Override
	public void choiceInit() {}

	@Override
	public Prop getProp() {
		return null;
	}

	@Override
	public boolean hasSelected() {
		return false;
	}

	@Override
	public void select(boolean bl) {}

}
