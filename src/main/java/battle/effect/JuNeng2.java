/*
 * Plays a one-shot juneng_a animation below a battle role, with the fire sound on its first tick.
 * The point is taken once from the role in the constructor and painted relative to the view. The
 * effect ends when the animation's isEnd is set. sortY is kept as given, while the other setters
 * do nothing and most getters return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class JuNeng2 implements EffectConnect,ShowConnect,RunConnect{

	private SimplePicture juneng;
	private int x;
	private int y;
	private int anchor;
	private BattleRoleConnect br;
	private int sortY;
	private boolean isStart;
	
	public JuNeng2(ImageManage im,BattleRoleConnect br) {
		juneng = new SimplePicture(im, "juneng_a", 13, 2);
		this.br=br;
		// With the BOTTOM | HCENTER anchor, the frame's bottom edge sits 90 px below the role's
		// bottom and 3 px left of its centre. Both site directions use the same point.
		if(br.getSiteDirect()==0){
			x=br.getX()+(br.getWidth()>>1)-3;
			y=br.getY()+br.getHeight()+90;
		}else{
			x=br.getX()+(br.getWidth()>>1)-3;
			y=br.getY()+br.getHeight()+90;
		}
		anchor=Graphics.BOTTOM|Graphics.HCENTER;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	@Override
	public void run() {
		sound();
		juneng.run();
	}

	@Override
	public boolean isEnd() {
		return juneng.isEnd;
	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public byte getFrame() {
		return 0;
	}



	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public void addEffect(byte type) {

	}

	@Override
	public void setAddEffect(byte type) {

	}

	@Override
	public void setX(int x) {

	}

	@Override
	public void setY(int y) {

	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public void reset() {

	}

	@Override
	public void paint(Graphics g, int xView, int yView) {
		juneng.paint(g, x - xView, y - yView,anchor);
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setTurn(byte turn) {

	}

	@Override
	public void setRoleDirect(byte b) {

	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	@Override
	public int getSortY() {
		return sortY;
	}
	
	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("fire", 1);
		}
	}

}
