/*
 * Screen module for the volume setting. createRes builds a centred background, the on/off slider,
 * its label and one cancel button, then restores the slider from the "ConfigMusic" record: byte 1
 * gives 100, any other value gives 1, and no record gives 100. paint draws these in that order. A
 * press or release inside the slider goes to it. A release outside the background calls
 * Manage.loadModule(null), and a release on a button runs that button's action.
 */
package A.begin.music;

import HD.screen.component.Bg;
import HD.screen.component.GlassButton;

import engineModule.GameCanvas;
import engineModule.Manage;
import engineModule.Module;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import toolPack.Record;

public class MusicModule extends Module {

	private Bg bg ;//游戏背景
	private Music music ;//音量
	private VolumeWord volumeWord ;//音量字样
	private Vector vecButton ;//功能按钮

	@Override
	public void createRes() {

		bg = new Bg() ;
		bg.setAnchor(17);
		bg.position(GameCanvas.width>>1, (GameCanvas.height-bg.getHeight())>>1, 17);

		music = new Music(0, 100) ;
		music.setAnchor(20);
		music.setLeft((GameCanvas.width>>1)-290);
		// The slider sits 290 px left of the screen centre and 38 px above the background's bottom
		// edge, so createRes must place bg before it.
		music.setTop(bg.getTop() + bg.getHeight() - music.getHeight() - 38);

		// The label is placed 38 px below the background's top and keeps the slider so it can read
		// the current amount.
		volumeWord = new VolumeWord(music, bg.getTop() + 38) ;

		vecButton = new Vector() ;
		vecButton.addElement(new ButtonCancel());

		if(Record.getRmsState("ConfigMusic")){
			if(Record.loadDate("ConfigMusic", (byte)0, 1)== 1){
				music.setAmounts(100) ;
			}else{
				music.setAmounts(1) ;
			}
		}else{
			//默认音量为100
			music.setAmounts(100);
		}
	}

	@Override
	public void paint(Graphics g) {
		bg.paint(g);
		music.paint(g);
		volumeWord.paint(g);
		for(int i=0; i<vecButton.size(); i++){
			GlassButton glBt = (GlassButton)vecButton.elementAt(i) ;
			// Buttons form a row that starts 200 px right of centre with 150 px spacing, centred
			// vertically; their positions are recomputed on every paint.
			glBt.position((GameCanvas.width>>1)+200+i*150, (GameCanvas.height - glBt.getHeight())>>1, 20);
			glBt.paint(g);
		}
	}

	private boolean isPressed ;//是否真的按了

	@Override
	public void pointerPressed(int x, int y) {
		isPressed = true ;
		if(music.collideWish(x, y)){
			music.pointerPressed(x, y) ;
		}
		for(int i=0; i < vecButton.size(); i++){
			GlassButton glbt = (GlassButton)vecButton.elementAt(i) ;
			glbt.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// A release with no earlier press on this module is ignored.
		if(!isPressed){return ;}

		isPressed = true ;
		if(bg.collideWish(x, y)){
			if(music.collideWish(x, y)){
				music.pointerReleased(x, y);
			}
		}else {
			Manage.loadModule(null);
		}
		for(int i=0; i < vecButton.size(); i++){
			GlassButton glbt = (GlassButton)vecButton.elementAt(i) ;
			glbt.pointerReleased(x, y);
			if(glbt.collideWish(x, y)){
				glbt.action();
			}
		}

	}

}
