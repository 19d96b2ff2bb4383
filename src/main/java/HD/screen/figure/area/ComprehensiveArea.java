/*
 * Shows a 336×336 tabbed area with four title buttons across its top, each owning one panel and
 * one optional event. Choosing a tab switches every button between its on and off images. It then
 * runs the chosen tab's action, which sets the shared `panel` field that `paint` and the pointer
 * handlers use. Panels are attached with the `add*Panel` methods, but the constructor selects
 * STATUS before any panel exists, so no panel shows until `select` is called after attaching. A
 * press inside the current panel goes to that panel; otherwise the tabs get it, and the release
 * decides whether the tab changes.
 */
package HD.screen.figure.area;

import HD.connect.EventConnect;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ComprehensiveArea extends JObject {
	/**
	 * These four values are the indices into `titleButtons` and the only keys `select` accepts.
	 */
	public static final byte STATUS = 0;
	public static final byte EQUIPMENT = 1;
	public static final byte FASHION = 2;
	public static final byte SKILL = 3;
	private JObject panel;
	private RgbObject bg;
	private TitleButton[] titleButtons;

	public ComprehensiveArea() {
		// `x`, `y` and `anchor` are the inherited field values at this point, since the real
		// position is set each frame by whoever paints this area.
		super.initialization(x, y, 336, 336, anchor);
		this.bg = new RgbObject(this.getWidth(), this.getHeight(), 0x4c624734);
		this.titleButtons = new TitleButton[4];
		this.titleButtons[STATUS] = new TitleButton(this.getImage("ui_title_word_status_on.png", ImageReader.UI), this.getImage("ui_title_word_status_off.png", ImageReader.UI));
		this.titleButtons[EQUIPMENT] = new TitleButton(this.getImage("ui_title_word_equipment_on.png", ImageReader.UI), this.getImage("ui_title_word_equipment_off.png", ImageReader.UI));
		this.titleButtons[FASHION] = new TitleButton(this.getImage("ui_title_word_fashion_on.png", ImageReader.UI), this.getImage("ui_title_word_fashion_off.png", ImageReader.UI));
		this.titleButtons[SKILL] = new TitleButton(this.getImage("ui_title_word_skill_on.png", ImageReader.UI), this.getImage("ui_title_word_skill_off.png", ImageReader.UI));
		// No panel has been attached yet, so this sets `panel` to null, and nothing is drawn below
		// the tabs until a later `select` call.
		this.titleSelect(titleButtons[STATUS]);
	}
	
	/**
	 * Keys outside 0..3 are ignored silently. Passing the key of the tab already selected still
	 * runs its action and fires its event again.
	 */
	public void select(byte panelKey) {
		if(panelKey >= 0 && panelKey < this.titleButtons.length) {
			this.titleSelect(titleButtons[panelKey]);
		}
	}
	
	/**
	 * Buttons are matched by identity. The chosen button's action and event run inside the loop,
	 * before the buttons after it in the array are switched off. For example, choosing EQUIPMENT
	 * fires its event while FASHION and SKILL still hold their old state.
	 */
	private void titleSelect(TitleButton titleBtn) {
		for(int i = 0; i < this.titleButtons.length; i++) {
			if(this.titleButtons[i] == titleBtn) {
				titleBtn.select(true);
				titleBtn.action();
			}
			else {
				this.titleButtons[i].select(false);
			}
		}
	}
	
	/**
	 * Replaces any earlier panel and event for the tab, but does not change the panel on screen
	 * until this tab is selected again.
	 */
	public void addStatusPanel(JObject panel, EventConnect event) {
		this.titleButtons[STATUS].addPanel(panel);
		this.titleButtons[STATUS].addEvent(event);
	}
	
	public void addEquipmentPanel(JObject panel, EventConnect event) {
		this.titleButtons[EQUIPMENT].addPanel(panel);
		this.titleButtons[EQUIPMENT].addEvent(event);
	}
	
	public void addFashionPanel(JObject panel, EventConnect event) {
		this.titleButtons[FASHION].addPanel(panel);
		this.titleButtons[FASHION].addEvent(event);
	}
	
	public void addSkillPanel(JObject panel, EventConnect event) {
		this.titleButtons[SKILL].addPanel(panel);
		this.titleButtons[SKILL].addEvent(event);
	}

	@Override
	public void paint(Graphics g) {
		// paint bg
		this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.bg.paint(g);
		for(int i = 0; i < this.titleButtons.length; i++) {
			// Tabs sit in 84-pixel columns, centred at 42, 126, 210 and 294 from the left edge,
			// which fills the 336-pixel width.
			this.titleButtons[i].position(this.getLeft() + 42 + (i * 84), this.getTop(), Graphics.HCENTER | Graphics.TOP);
			this.titleButtons[i].paint(g);
		}
		// paint panel
		if(this.panel != null) {
			// The current panel is centred horizontally, with its bottom 4 pixels above the
			// background's bottom.
			this.panel.position(this.bg.getMiddleX(), this.bg.getBottom() - 4, Graphics.HCENTER | Graphics.BOTTOM);
			this.panel.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Tabs are tested only when no panel is shown or the press misses it, and only the first
		// tab that is hit is marked pressed.
		if(this.panel == null || !this.panel.collideWish(x, y)) {
			for(int i = 0; i < this.titleButtons.length; i++) {
				if(this.titleButtons[i].collideWish(x, y)) {
					this.titleButtons[i].push(true);
					break;
				}
			}
		}
		else {
			this.panel.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// The release always reaches the current panel, wherever the press landed, so the panel
		// can clear its own pressed state.
		if(this.panel != null) {
			this.panel.pointerReleased(x, y);
		}
		for(int i = 0; i < this.titleButtons.length; i++) {
			// A tab switches only when the same tab was both pressed and released, so dragging off
			// a tab cancels the switch. Every tab's pressed flag is then cleared.
			if(this.titleButtons[i].ispush() && this.titleButtons[i].collideWish(x, y)) {
				if(!this.titleButtons[i].isSelected()) {
					this.titleSelect(this.titleButtons[i]);
				}
			}
			this.titleButtons[i].push(false);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		// Drags are passed on only to the current panel; the tabs ignore them.
		if(this.panel != null) {
			this.panel.pointerDragged(x, y);
		}
	}
	
	/**
	 * An inner class, so `action` can write the enclosing area's current `panel`.
	 */
	private class TitleButton extends JButton {
		private ImageObject bg_on;
		private ImageObject bg_off;
		private ImageObject bg;
		private Image word_on;
		private Image word_off;
		private Image word;
		private JObject active_panel;
		private EventConnect event;
		private boolean selected;
		
		public TitleButton(Image word_on, Image word_off) {
			this.word_on = word_on;
			this.word_off = word_off;
			this.word = this.word_on;
			this.bg_on = new ImageObject(this.getImage("ui_button_on.png", ImageReader.UI));
			this.bg_off = new ImageObject(this.getImage("ui_button_off.png", ImageReader.UI));
			this.bg = this.bg_on;
			// The size comes from the on background image, and the position is set again by the
			// outer `paint` each frame.
			this.initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
		}
		
		public void addPanel(JObject panel) {
			this.active_panel = panel;
		}
		
		public void addEvent(EventConnect event) {
			this.event = event;
		}

		@Override
		public void paint(Graphics g) {
			this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.bg.paint(g);
			g.drawImage(this.word, this.bg.getMiddleX(), this.bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}

		public void select(boolean selected) {
			this.selected = selected;
			// The background and word images are swapped together, so a tab never mixes on and off
			// images.
			this.bg = this.selected ? this.bg_on : this.bg_off;
			this.word = this.selected ? this.word_on : this.word_off;
		}
		
		public boolean isSelected() {
			return this.selected;
		}
		
		@Override
		public void action() {
			// Becomes null when no panel was attached to this tab. The event is optional and runs
			// after the panel is switched.
			ComprehensiveArea.this.panel = this.active_panel;
			if(this.event != null) {
				this.event.action();
			}
		}
	}

}
