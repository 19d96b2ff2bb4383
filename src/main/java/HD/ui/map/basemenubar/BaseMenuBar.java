/*
 * Shows a collapsible grid of map menu buttons that fan out from an open button and fold back into
 * it. The constructor fills the list via resetChange and sizes the bar. open then swaps the bar's
 * bounds and sets OPENING or CLOSING, which paint advances each frame until a reference button
 * arrives. While closed, paint and the pointer handlers also serve an optional shortcut bar, and
 * all pointer input waits for NORMAL.
 */
package HD.ui.map.basemenubar;

import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.shortcutbar.ShortcutBar;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class BaseMenuBar extends JObject implements UIConnect{
	
	/**
	 * Static, so the open flag and the shortcut bar are shared by every BaseMenuBar; a new bar
	 * starts in the last state set, open by default.
	 */
	private static boolean isopen = true;
	private static ShortcutBar shortcutBar;
	
	/**
	 * Buttons per row: 7 by default, 4 after change(). DES is the pixel spacing between button
	 * centres.
	 */
	private int LINE_LIMIT = 7;
	private final int DES = 80;
	
	private final byte NORMAL = 0;
	private final byte OPENING = 1;
	private final byte CLOSING = 2;
	private byte state = NORMAL;
	
	private OpenBtn openBtn;
	private Vector list;
	
	public BaseMenuBar(int x, int y, int anchor) {
		// openBtn is positioned first because addMenu, called from resetChange, stacks each new
		// button on its centre.
		openBtn = new OpenBtn();
		openBtn.position(x, y, anchor);
		list = new Vector();
		
		resetChange();
		
		// The expanded size is columns times DES by rows times DES, with rows rounded up: 8
		// buttons at 7 per row give 560 by 160.
		if(isopen){
			initialization(x, y, Math.min(LINE_LIMIT, list.size())*DES, (list.size()%LINE_LIMIT==0?list.size()/LINE_LIMIT:list.size()/LINE_LIMIT+1)*DES, anchor);
		}else{
			initialization(x, y, openBtn.getWidth(), openBtn.getHeight(), anchor);
		}
	}
	
	public void addShortcutBar(ShortcutBar shortcut) {
		shortcutBar = shortcut;
	}
	
	/**
	 * Rebuilds the list at 4 per row without resizing the bar; the next open(true) then sizes 8
	 * buttons to 320 by 160.
	 */
	public void change() {
		LINE_LIMIT = 4;
		list.removeAllElements();
		addMenu(new CloseBtn());
		addMenu(new MenuBtn_System());
		addMenu(new MenuBtn_Activity());
		addMenu(new MenuBtn_Friend());
		addMenu(new MenuBtn_Dungoen());
		addMenu(new MenuBtn_Guild());
		addMenu(new MenuBtn_Pack());
		addMenu(new MenuBtn_Figure());
	}
	
	public void resetChange() {
		LINE_LIMIT = 7;
		list.removeAllElements();
		addMenu(new CloseBtn());
		addMenu(new MenuBtn_Activity());
		addMenu(new MenuBtn_Friend());
		addMenu(new MenuBtn_Dungoen());
		addMenu(new MenuBtn_Guild());
		addMenu(new MenuBtn_Pack());
		addMenu(new MenuBtn_Figure());
		addMenu(new MenuBtn_System());
	}
	
	public void open(boolean open) {
		isopen = open;
		if(open){
			state = OPENING;
			initialization(x, y, Math.min(LINE_LIMIT, list.size())*DES, (list.size()%LINE_LIMIT==0?list.size()/LINE_LIMIT:list.size()/LINE_LIMIT+1)*DES, anchor);
		}else{
			state = CLOSING;
			initialization(x, y, openBtn.getWidth(), openBtn.getHeight(), anchor);
		}
	}
	
	public void addMenu(JButton button) {
		//初始化数据.位置.
		button.position(openBtn.getMiddleX(), openBtn.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		list.add(button);
	}
	
	public void paint(Graphics g) {
		switch (state) {
		case NORMAL:
			if(isopen){
				for (int i = 0; i < list.size(); i++) {
					JButton button = (JButton) list.elementAt(i);
					// Button i goes i%LINE_LIMIT columns left and i/LINE_LIMIT rows up from the
					// open button: with 7 per row, index 7 sits 80 px above index 0.
					button.position(openBtn.getMiddleX() - i%LINE_LIMIT*DES, openBtn.getMiddleY() - i/LINE_LIMIT*DES, Graphics.HCENTER | Graphics.VCENTER);
					button.paint(g);
				}
			}else{
				// When closed, the bar is the open button's size, so centring on the bar keeps the
				// button in place; the shortcut bar sits right-aligned 8 px left of it.
				openBtn.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				openBtn.paint(g);
				if(shortcutBar != null){
					shortcutBar.position(openBtn.getLeft() - 8, openBtn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					shortcutBar.paint(g);
				}
			}
			break;
		case OPENING:
			for (int i = 0; i < list.size(); i++) {
				JButton button = (JButton) list.elementAt(i);
				// Tool.wave gets the target and the button's current centre each frame, so motion
				// resumes from where the last frame left it.
				button.position(
						Tool.wave(openBtn.getMiddleX() - i%LINE_LIMIT*DES,button.getMiddleX()) , 
						Tool.wave(openBtn.getMiddleY() - i/LINE_LIMIT*DES,button.getMiddleY()) , 
						Graphics.HCENTER | Graphics.VCENTER);
				button.paint(g);
				
			}
			// Opening ends when the last button of the first row (index LINE_LIMIT-1) reaches its
			// target x; the list must hold at least LINE_LIMIT buttons, which both layouts do with
			// 8.
			if(((JButton)list.elementAt(LINE_LIMIT-1)).getMiddleX() == openBtn.getMiddleX() - (LINE_LIMIT-1)*DES)
				state = NORMAL;
			break;
		case CLOSING:
			for (int i = 0; i < list.size(); i++) {
				JButton button = (JButton) list.elementAt(i);
				button.position(
						Tool.wave(openBtn.getMiddleX(),button.getMiddleX()) , 
						Tool.wave(openBtn.getMiddleY(),button.getMiddleY()) , 
						Graphics.HCENTER | Graphics.VCENTER);
				button.paint(g);
			}
			// Closing ends when that same button is back on the open button's centre x.
			if(((JButton)list.elementAt(LINE_LIMIT-1)).getMiddleX() == openBtn.getMiddleX())
				state = NORMAL;
			break;
		}
	}

	/**
	 * Menu buttons are tested whether open or closed; after closing they sit on the open button's
	 * centre.
	 */
	public boolean collideWish(int x, int y) {
		if(!isopen && shortcutBar != null && shortcutBar.collideWish(x, y))
			return true;
		for (int i = 0; i < list.size(); i++) {
			if(((JObject) list.elementAt(i)).collideWish(x, y))
				return true;
		}
		return false;
	}

	public void pointerPressed(int x, int y) {
		if(state!=NORMAL) return;
		if(isopen){
			for (int i = 0; i < list.size(); i++) {
				JButton button = (JButton) list.elementAt(i);
				if(button.collideWish(x, y)){
					button.push(true);
					break;
				}
			}
		}else{
			if(openBtn.collideWish(x, y)){
				openBtn.push(true);
			}else if(shortcutBar != null && shortcutBar.collideWish(x, y))
				shortcutBar.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(state != NORMAL) return;
		if(isopen){
			for (int i = 0; i < list.size(); i++) {
				JButton button = (JButton) list.elementAt(i);
				// An action fires only if the button was pressed and is released over it; every
				// pushed flag is cleared regardless.
				if(button.ispush() && button.collideWish(x, y))
					button.action();
				button.push(false);
			}
		}else{
			if(openBtn.ispush() && openBtn.collideWish(x, y))
				openBtn.action();
			openBtn.push(false);
			if(shortcutBar != null)
				shortcutBar.pointerReleased(x, y);
		}
	}
	
	private class CloseBtn extends JButton{
		private ImageObject io;
		public CloseBtn() {
			io = new ImageObject(getImage("btn_task_back_nor.png", ImageReader.UI));
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if(ispush())
				io.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			else
				io.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			io.paint(g);
		}
		
		public void action() {
			BaseMenuBar.this.open(false);
		}
	}
	
	private class OpenBtn extends JButton{
		private ImageObject io;
		public OpenBtn() {
			Image img = getImage("btn_task_back_nor.png", ImageReader.UI);
			Image temp = GameManage.shadeImage(img.getWidth(), img.getHeight());
			// transform 1: the back button flipped vertically
			temp.getGraphics().drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 1, 0, 0, 20);
			io = new ImageObject(temp);
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if(ispush())
				io.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			else
				io.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			io.paint(g);
		}
		
		public void action() {
			BaseMenuBar.this.open(true);
		}
	}
	
}
