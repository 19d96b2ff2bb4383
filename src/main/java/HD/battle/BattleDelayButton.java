/*
 * A game-speed button that shows the current speed multiplier and steps the battle speed when
 * pressed.
 */
package HD.battle;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberK;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameManage;

import map.MapManage;

public class BattleDelayButton extends JButton{

	private ImageObject bg;
	private ImageObject title;
	private NumberK speedNumber ;
	
	public BattleDelayButton(){
		Image src = getImage("name_strip.png", ImageReader.UI);
		Image bgImg = GameManage.shadeImage(src.getWidth(), src.getHeight());
		// Copies the strip with transform TRANS_MIRROR into a fresh image.
		bgImg.getGraphics().drawRegion(src, 0, 0, src.getWidth(), src.getHeight(), Sprite.TRANS_MIRROR, 0, 0, 20);
		bg = new ImageObject(bgImg);
		title = new ImageObject(getImage("word_gamespeed.png", ImageReader.WORD));
		// The label is the level plus one, so level 0 reads x1 and level 2 reads x3.
		speedNumber = new NumberK("x" + (JBattle.battleSpeed.level + 1));
		// The width comes from the mirrored strip, and the height is fixed at 32.
		initialization(x, y, bg.getWidth(), 32, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		title.position(bg.getLeft()+88,bg.getMiddleY(), 6);
		title.paint(g);
		// The label is rebuilt on every paint, so speed changes made elsewhere show up at once.
		speedNumber.setNumber("x" + (JBattle.battleSpeed.level + 1), title.getRight()+8, bg.getMiddleY(), 6);
		speedNumber.paint(g);
	}

	@Override
	public void action() {
		// Nothing happens while there is no role on the map, and upSpeed repeats the same check.
		if(MapManage.role == null)return;
		JBattle.battleSpeed.upSpeed();;
	}

}
