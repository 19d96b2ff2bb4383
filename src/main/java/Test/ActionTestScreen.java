/*
 * Shows one animated character on a black screen with a number selector and an exit button over
 * it. The constructor centres the Action and logs its per-frame offset table. Each paint call
 * redraws everything and moves the animation on by one step. The pointer handlers route touches to
 * the button and the selector, and the button fires only when both press and release land on it.
 */
package Test;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import action.Action;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ysj.main.GameActivity;

public class ActionTestScreen extends engineModule.Module {
	private ActionSelect actionSelect=new ActionSelect(184,80,"动作");
	/**
	 * Parts are given in Action's slot order; act 5 is below 9, so Action forces the weapon slot
	 * to zero anyway.
	 */
	private Action actor=new Action(new int[]{1,38,34,0,7,4,0},5);
	private CloseBtn closeBtn;
	public ActionTestScreen() {
		actor.setX(GameCanvas.width/2-16);
		actor.setY(GameCanvas.height/2-24);
		// Each picSit row is logged through three print calls: an opening brace, the values joined
		// with commas, then a closing brace.
		for(int i=0;i<actor.picSit.length;i++) {
			GameActivity.print("{");
			String str="";
			for(int j=0;j<actor.picSit[i].length;j++) {
				str+=actor.picSit[i][j]+",";
			}
			GameActivity.print(str);
			GameActivity.print("}");
		}
		closeBtn=new CloseBtn();
	}
	@Override
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0,0,GameCanvas.width,GameCanvas.height);
		actor.paint(g);
		actor.run();
		actionSelect.position(GameCanvas.width-24,128, 24);
		actionSelect.paint(g);
		closeBtn.position(GameCanvas.width-16,12, 24);
		closeBtn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(closeBtn.collideWish(x,y))closeBtn.push(true);
		actionSelect.pointerPressed(x,y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(closeBtn.ispush()&&closeBtn.collideWish(x,y))closeBtn.action();
		closeBtn.push(false);
		actionSelect.pointerReleased(x,y);
	}

	private class ActionSelect extends NumberSelect {

		public ActionSelect(int width,int height,String titel) {
			super(width,height,titel);
		}
		public void paint(Graphics g) {
			super.setContext(String.valueOf(index));
			super.paint(g);
		}
		/**
		 * index has no bounds, so repeated presses can take it below zero; here it is only shown
		 * as the selector's text.
		 */
		public void leftAction() {
			--index;
		}
		public void rightAction() {
			++index;
		}
	}
	private class CloseBtn extends JButton {
		private CString t;
		public CloseBtn() {
			super.initialization(0, 0, 96, 48, anchor);
			t=new CString(Config.FONT_20,"退出");
			t.setInsideColor(16777215);
		}
		@Override
		public void action() {
			GameManage.remove(ActionTestScreen.this);
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(13421772);
			g.fillRect(getLeft(),getTop(),getWidth(),getHeight());
			g.setColor(16777215);
			g.drawRect(getLeft(),getTop(),getWidth(),getHeight());
			t.position(getMiddleX(), getMiddleY(), 3);
			t.paint(g);
		}
	}
}
