/*
 * Hosts a plate whose content switches between a `RunRunHappy` panel and a `GemRunRunHappy` panel,
 * chosen by two toggle buttons drawn under it. `isGem` records which panel is current. Each button
 * pushes itself, un-pushes the other, and rebuilds the plate only when the mode actually changes.
 * The `RunRunHappy` panel is installed at construction. When `show` is false, only the background
 * is drawn and input is ignored; closing the plate removes this module.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.screen.component.LongGlassButton;
import HD.screen.figure.GemRunRunHappy;
import HD.screen.figure.RunRunHappy;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class RunRunHappyScreen extends engineModule.Module {
	private boolean show = true;
	private InfoPlate plate;
	private LongGlassButton goldBtn;
	private LongGlassButton gemBtn;
	/**
	 * Is false while the `RunRunHappy` panel is shown and true for `GemRunRunHappy`.
	 */
	private boolean isGem;
	
	
	public RunRunHappyScreen(){
		plate = new InfoPlate(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 32, 400, 3);
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(RunRunHappyScreen.this);
			}
		});
		CString title = new CString(Config.FONT_BLOD_ITALIC_28,
				" · 欢乐抽抽抽");
		title.setInsideColor(16777215);
		plate.setTitle(title);

		goldBtn = new LongGlassButton() {
			public Image getWordImage() {
				return ImageReader.getImage("gemrunrunhappy.png", ImageReader.WORD);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				push(true);
				gemBtn.push(false);
				// Skips rebuilding when that panel is already current, so repeated taps only
				// re-push the button.
				if(isGem){
				isGem = !isGem;
				btnReset();
				goldRunrunhappy();
				}
				
			}
		};

		gemBtn = new LongGlassButton() {
			public Image getWordImage() {
				return ImageReader.getImage("goldrunrunhappy.png", ImageReader.WORD);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				push(true);
				goldBtn.push(false);
				if(!isGem){
				isGem = !isGem;
				btnReset();
				gemRunrunhappy();
				}
				
				
			}
		};
		goldRunrunhappy();
	}
	/**
	 * Called before each panel switch; the close listener added here removes this module, just as
	 * the constructor's does.
	 */
	private void btnReset(){
		plate.removeAllButtons();
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(RunRunHappyScreen.this);
			}
		});
	}
	
	public void show(boolean show) {
		this.show = show;		
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if (!show) {
			return;
		}
		plate.paint(g);
		// Places the buttons 24 pixels either side of the plate's center and 16 above its bottom,
		// the first right-aligned and the second left-aligned.
		goldBtn.position(plate.getMiddleX() - 24, plate.getBottom() - 16, Graphics.RIGHT | Graphics.BOTTOM);
		goldBtn.paint(g);
		gemBtn.position(plate.getMiddleX() + 24, plate.getBottom() - 16, Graphics.LEFT | Graphics.BOTTOM);
		gemBtn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!show){
			return;
		}
		
		plate.pointerPressed(x, y);
		if (goldBtn.collideWish(x, y)) {
			goldBtn.push(true);
			return;
		} else if (gemBtn.collideWish(x, y)) {
			gemBtn.push(true);
			return;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!show){
			return;
		}
		plate.pointerReleased(x, y);
		// An action needs both a press on that button and a release over it.
		if (goldBtn.ispush() && goldBtn.collideWish(x, y)) {
			goldBtn.action();
			return;
		} else if (gemBtn.ispush() && gemBtn.collideWish(x, y)) {
			gemBtn.action();
			return;
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!show){ 
			return; 
		}
		plate.pointerDragged(x, y);

	}

	/**
	 * Replaces the plate context and gives the new panel this screen as its back screen.
	 */
	private void goldRunrunhappy(){
		RunRunHappy rrhappy = new RunRunHappy(plate);
		plate.setContext(rrhappy);
		rrhappy.setBackScreen(this);
		goldBtn.push(true);
	}
	
	private void gemRunrunhappy(){
		GemRunRunHappy grrhappy = new GemRunRunHappy(plate);
		plate.setContext(grrhappy);
		grrhappy.setBackScreen(this);
		gemBtn.push(true);
	}
}
