/*
 * Draws a light burst animation attached to a battle role, following that role's object position
 * on every paint. run() starts the sound on its first call and advances the picture, while
 * isEnd(), governed by isdel, tells the caller whether the effect is finished.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.SimplePicture;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

import npc.Npc;

public class UnionGuang implements ShowConnect,RunConnect,EffectConnect
{
	private Npc battleRole;
	
	private SimplePicture baoguang;
	
	private boolean isdel;
	
	private int maxy;
	
	private int sx,sy;
	
	private boolean isStart;
	
	public UnionGuang(ImageManage im,Npc npc,boolean isdel)
	{
		battleRole = npc;
		
		baoguang = new SimplePicture(im,"baoguang",5,2);
		
		Voice.addVoice("/res/music/baoguang.wav", "baoguang");
		
		this.isdel = isdel;
	}
	
	@Override
	public void paint(Graphics g, int sx, int sy) 
	{
		// Reads the role's position on every paint, so the burst follows it: 12 px right of objx
		// and 24 px (48/2) below objy, less the scroll offset.
		baoguang.paint(g, 
						battleRole.getobjx()+12 - sx, 
						battleRole.getobjy()-sy+48/2, 
						3);
	}

	@Override
	public void run() 
	{
		sound();
		baoguang.run();
	}

	@Override
	public boolean isEnd() 
	{
		// With isdel false, the picture's end flag is cleared on each check, so this effect never
		// reports finishing; with true, it ends when the picture does.
		if(!isdel)
		baoguang.isEnd = false;
		return baoguang.isEnd;
	}

	public int getSortY() 
	{
		// Layers by a point 51 px below the role's y (24*2+3).
		return this.battleRole.getobjy()+24*2+3;
	}

	/**
	 * 播放声音
	 */
	public void sound() 
	{
		// Plays once, on the first run.
		if(!isStart)
		{
			isStart = true;
			Voice.play("baoguang",2);
		}
	}
	
	
	@Override
	public void paint(Graphics g) 
	{
		// Uses the offsets stored by setsx and setsy.
		paint(g,sx,sy);
	}

	@Override
	public void setsx(int x) 
	{
		sx = x;
	}

	@Override
	public void setsy(int y) 
	{
		sy = y;
	}

	@Override
	public int getmaxy() 
	{
		return maxy;
	}

	@Override
	public void reset() 
	{
		
	}

	@Override
	public void setAddEffect(byte type) 
	{
		
	}

	@Override
	public void addEffect(byte type) 
	{
		
	}

	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public void setFrame(byte frame) {
		
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setRoleDirect(byte direct) {
		
	}

	@Override
	public void setTurn(byte leftOrRight) {
		
	}

	@Override
	public void setAnchor(int anchor) {
		
	}

	@Override
	public void setSpeed(int speed) {
		
	}

	@Override
	public void setAngle(int angle) {
		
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
	public void setX(int x) {
		
	}

	@Override
	public void setY(int y) {
		
	}

	@Override
	public byte getOffcol() {
		return 0;
	}

	@Override
	public byte getOffrow() {
		return 0;
	}

	@Override
	public int getObjCol() {
		return 0;
	}

	@Override
	public int getObjRow() {
		return 0;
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
	public String getKey() {
		return "";
	}

	@Override
	public void setSortY(int i) {
		
	}
}
