/*
 * Keeps the network layer's callback handler and turns connection failures into game reactions.
 * The constructor creates the shared Net with this object as its listener. When a failure arrives
 * while the session is not flagged as closing and not reconnecting, it plays an error sound and
 * shows a "disconnected" dialog. The dialog's button closes the game session and returns to the
 * Begin module. The errorModule field keeps the end-of-stream path from stacking a second dialog
 * until that button clears it.
 */
package main;

import A.begin.Begin;

import HD.InherentOrder;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import SMG.ConnectInfo;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import torveRo.InfoConnect;
import torveRo.Net;

import other.GameConfig;

import ui.OutMedia;

import ysj.main.GameActivity;

public class LinkInfo implements InfoConnect{
	/**
	 * Holds the disconnect dialog loaded by eofexception; while it is non-null, further
	 * end-of-stream errors show no new dialog.
	 */
	private engineModule.Module errorModule;
	
	public LinkInfo(){
		// Net receives this object, so connectFail, unbeknown, eofexception and replyException are
		// its callbacks.
		GameManage.net=new Net(this);
		new InherentOrder();
	}
	public void connectFail(Exception e){
		GameActivity.print("网络创建失败");
		GameConfig.addsendNOP("创建失败!", 0,true);
	}
	public void unbeknown(Exception e){
		GameActivity.print("网络运行中异常");
		// A set bool_off marks a disconnect that was expected, so it is consumed once here and no
		// dialog is shown.
		if(!ConnectInfo.bool_off){
			if (!Begin.isBackConnect) {
				OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
				// This path does not set errorModule, so an eofexception that follows can still
				// load a second dialog.
				GameManage.loadModule(new BreakConnectScreen());;
			}
		}
		else{
			ConnectInfo.bool_off=false;
		}
	}
	public void eofexception(Exception exception) {
		GameActivity.print("eofexception");
		if(!ConnectInfo.bool_off){
			if (!Begin.isBackConnect) {//不在断线重连中
				OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
				if(errorModule==null){//连接断开 或其他 
					GameManage.loadModule(errorModule=new BreakConnectScreen());
				}
			}
		}
		else{
			ConnectInfo.bool_off=false;
		}
	}
	public void replyException(Exception exception,String s){
		GameActivity.print("响应指令异常:"+s);
		exception.printStackTrace();
	}
	
	/**
	 * Full-screen modal shown on disconnect; its only way out is the button, which tears the
	 * session down.
	 */
	private class BreakConnectScreen extends engineModule.Module{
		private SingleRequestFrame requestFrame;
		
		public BreakConnectScreen(){ 
			 requestFrame = new SingleRequestFrame("与服务器断开连接！", GameCanvas.width>>1, GameCanvas.height>>1, 3) {  
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameConfig.GameClose();
					// Clearing the guard before switching modules lets a later disconnect show its
					// dialog again.
					errorModule = null;
					Begin.hasIntoGame = false;
					GameManage.changeModule(new Begin());
				}
			};  
		}
		public void paint(Graphics g){
			// Keeps the other modules updating while the dialog covers the screen.
			GameManage.updataAll();
			Config.renderBackGround(g);
			requestFrame.paint(g);  
		}
		public void pointerPressed(int x, int y){
			// A press only reaches the frame when it lands inside it, but every release is
			// forwarded.
			if(requestFrame.collideWish(x, y)){
				requestFrame.pointerPressed(x, y);
			}
		}
		public void pointerReleased(int x, int y){
			requestFrame.pointerReleased(x, y);
		}
	}
	
}
