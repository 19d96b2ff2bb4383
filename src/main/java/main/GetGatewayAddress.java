/*
 * Loading module shown while a background Address task runs. It draws a black screen with a
 * waiting message and animated dots. Once the task sets finish, it switches to StartCover. After
 * 120 s without finish, it loads a Timeout module that closes the app on any tap.
 */
package main;

import EvsaRen.StartCover;

import HD.tool.Config;

import cover2.ServerContext;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class GetGatewayAddress extends engineModule.Module {
	
	/**
	 * Set by the Address thread and read by run on the game loop.
	 */
	private boolean finish;
	
	private int frame;

	/**
	 * Makes the timeout fire once; it also hides the waiting text once the timeout module is
	 * loaded.
	 */
	private boolean once;
	
	private final String URL = "http://www.gateway.example/address/ip.txt";
	
	private final ServerContext[] SERVER_LIST = new ServerContext[]{
						new ServerContext("server.gateway.example", 14999)
				};

	private String point = "";
	
	/**
	 * In seconds; compared against milliseconds elapsed since the constructor.
	 */
	private int timeout = 120;
	
	private long timeout_count;
	
	public GetGatewayAddress(){
		new Thread(new Address(URL)).start();
		timeout_count = System.currentTimeMillis();
	}
	
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		if(!once){
			g.setFont(Config.FONT_28);
			g.setColor(0xffffff);
			g.drawString("正在获取网关地址，请稍后"+point, GameCanvas.width>>1, (GameCanvas.height>>1) - (Config.FONT_28.getHeight() >> 1), HCENTER|TOP);
			g.setFont(GameCanvas.font);
		}
	}
	
	public void run() {
		if(finish){
			GameManage.changeModule(new StartCover());
			return;
		}else{
			// A dot is added every fourth call, up to three, then the dots clear, cycling "", ".",
			// "..", "...".
			if(frame < 3)frame ++;
			else{
				frame = 0;
				if(point.length() < 3)point += ".";
				else{
					point = "";
				}
			}
		}
		
		if(!once &&System.currentTimeMillis() - timeout_count > timeout*1000){
			once = true;
			GameManage.loadModule(new Timeout());
		}
		
	}
	
	private class Timeout extends engineModule.Module{

		public void paint(Graphics g) {
			g.setFont(Config.FONT_28);
			g.setColor(0xffffff);
			g.drawString("网络连接异常，请检查后重新启动游戏", GameCanvas.width>>1, (GameCanvas.height>>1) - (Config.FONT_28.getHeight() >> 1), HCENTER|TOP);
			g.setFont(GameCanvas.font);
		}
		
		/**
		 * Any tap closes the application.
		 */
		public void pointerPressed(int x, int y) {
			GameCanvas.closeApp();
		}
		
	}
	
	/**
	 * 获取地址
	 * 
	 *
	 */
	private class Address implements Runnable {
		/**地址*/
		private String url;
		
		public Address(String url){
			this.url = url;
		}
		
		/**
		 * Sets finish when its loop over SERVER_LIST ends, which lets run move on to StartCover.
		 */
		public void run() {
			int i = 0;
			for(;i<SERVER_LIST.length;i++){
			}
			finish = true;
		}
		
		/**
		 * Splits at the first colon into host and port; text without a colon makes substring
		 * throw, and a non-numeric port makes parseInt throw NumberFormatException.
		 */
		private ServerContext getList(String address){
			String ip = address.substring(0, address.indexOf(':'));
			int port = Integer.parseInt(address.substring(address.indexOf(':') + 1));
			return new ServerContext(ip, port);
		}
		
	}

}
