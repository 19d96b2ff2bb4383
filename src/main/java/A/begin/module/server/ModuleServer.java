/*
 * Builds and drives the server-selection screen: a notice panel on the left and a server list 430
 * pixels to its right, both kept at the module's position. The constructor lays out the panel and
 * rebuilds the top button bar. enter() places the module to the right of the previous one, and
 * run() then slides it in while connect() polls the gateway every five seconds to fill the list
 * and notice and send the channel ID. Pointer events reach both sub-panels unless keyLocked is
 * set, which exit() does before run() hands motion to a PushModule.
 */
package A.begin.module.server;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.server.affiche.Affiche;
import A.begin.module.server.list.ServerBarControl;
import A.begin.upBar.Help;
import A.begin.upBar.Volume;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import gateway.ServerData;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ysj.main.GameActivity;

public class ModuleServer implements BeginModule{

	private BeginModule previous;
	
	private Begin begin;
	
	private int initX;	// 初始X坐标位置
	private int x;
	private int initY;
	private int y;
	
	private byte state;
	
	private int speed = 80;
	
	boolean once;
	
	private long resetTime;
	
	private Affiche affiche;
	private ServerBarControl serBarControl; 
	private int width;
	
	private PushModule pushModule;
	
	private boolean keyLocked;
	
	private boolean isConnect;
	
	private long connectDelay;
	
	private boolean isEntered;
	
	public ModuleServer(Begin begin){
		super();
		this.begin = begin;
		// Centres a 920-pixel-wide layout; e.g. a width of 1280 gives initX 180.
		initX = (GameCanvas.width -920) >> 1;
		x = initX;
		int gap = Begin.isShowBottom ? 45 : 0;
		// Centres a 449-pixel-tall panel below the 88-pixel top bar, leaving 45 more when the
		// bottom bar shows, and pins it at 88 if the screen is too short. E.g. height 720 with the
		// bottom bar gives (720-88-45-449)/2 = 69, so initY is 157.
		int initY = (GameCanvas.height - 88 - gap - 449) / 2;
		if (initY > 0) {
			this.initY = 88 + initY;
			y = this.initY;
		} else {
			this.initY = 88;
			y = 88;
		}
		affiche = new Affiche(x, y);
		serBarControl = new ServerBarControl(x + 430, y, begin, this);
		// Span from the notice's left edge to the right edge of the first server bar, exposed by
		// getWidth() for placement as enter() does with the previous module.
		width = serBarControl.getInitX() + serBarControl.getWidth() - x;

		// Clears the buttons the previous screen added; the account button is added only when the
		// SDK provides one.
		begin.getButtonBar().delButtonAll();
		if (GameActivity.getSDK().getAccountBtn() != null) {
			begin.getButtonBar().addButton(GameActivity.getSDK().getAccountBtn(), GameCanvas.width - 455, 3);
		}
		begin.getButtonBar().addButton(new Help(), GameCanvas.width - 322, 3);
		begin.getButtonBar().addButton(new Volume(), GameCanvas.width - 189, 3);
		begin.getButtonBar().resetSite();

		begin.getDownBar().setText("获取服务器信息...");

		pushModule = new PushModule(begin, this);
	}
	
	public void run() {
		connect();
		
		// ENTER slides the panel toward initX while dragging the previous module by the same
		// step; once it lands, the previous module is removed and input is unlocked.
		if(state == ENTER){
			// The slide finishes only when x equals initX exactly.
			int x = Tool.wave(initX, this.x, 2);
			if(previous != null){
				previous.moveX(x - this.x);
			}
			this.x = x;
			affiche.setSite(x, y);
			serBarControl.setSite(this.x + 430, y);
			if(this.x == initX){
				begin.delModule(previous);
				state = NORMAL;
				begin.setPointerLocked(false);
				isEntered = true;
			}
		} else if(state == EXIT){
			runExit();
		}
	}
	
	public void paint(Graphics g) {
		affiche.paint(g);
		serBarControl.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		if(keyLocked){
			return;
		}
		
		if(serBarControl.collideWish(x, y)){
			serBarControl.pointerPressed(x, y);
		}
		
		affiche.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		if(keyLocked){
			return;
		}
		
		serBarControl.pointerReleased(x, y);
		
		affiche.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(keyLocked){
			return;
		}
		
		if(serBarControl.collideWish(x, y)){
			serBarControl.pointerDragged(x, y);
		}
		affiche.pointerDragged(x, y);
	}
	
	private void connect(){
		// Runs at most once per 5000 ms. resetTime starts at 0, so the first call from run() fires
		// at once, and the list is refilled every five seconds after that.
		if(System.currentTimeMillis() - resetTime > 5000){
			resetTime = System.currentTimeMillis();

			Vector gatewayData = begin.getGateway().getGatewayData();
			String lastServer = Record.loadDate("LAST_SERVER", "", 1);
			// 上次登录的服务器排到最前
			if(lastServer != null && !lastServer.equals("")){
				// Moves the matching server to index 0 so it fills the first bar; the loop breaks
				// right after, since the removal shifts the later indexes.
				for (int i = 0; i < gatewayData.size(); i++) {
					ServerData temp = (ServerData) gatewayData.elementAt(i);
					if(lastServer.equals(temp.getServerName())){
						gatewayData.remove(temp);
						gatewayData.insertElementAt(temp , 0);
						break;
					}
				}
			}
			
			// Server i fills bar i; ServerBarControl updates existing bars and appends new ones
			// past the seven it starts with.
			for (int i = 0; i < gatewayData.size(); i++) {
				ServerData data = (ServerData) gatewayData.elementAt(i);
				serBarControl.setServerData(i, data, begin, this);
			}
			affiche.setText(begin.getGateway().getNotice());
			begin.getDownBar().setText("已经连接登录服务器！");
			isConnect = true;
			Begin.isBackConnect = false;
			try {
				// Sends the SDK channel ID as a single short in a message of type 11; a failure is
				// only printed, and the list stays filled.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(buffer);
				out.writeShort(GameActivity.getSDK().getChannelID());
				byte[] bytes = buffer.toByteArray();
				buffer.close();
				out.close();
				begin.getGateway().net.sendData((byte)11, bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Refreshes the bars and notice from the gateway's current data at once, without the time gate
	 * or the last-server reordering of connect().
	 */
	public void updata(){
		Vector gatewayData = begin.getGateway().getGatewayData();
		for (int i = 0; i < gatewayData.size(); i++) {
			ServerData data = (ServerData) gatewayData.elementAt(i);
			serBarControl.setServerData(i, data, begin, this);
		}
		affiche.setText(begin.getGateway().getNotice());
	}
	
	public void enter(BeginModule previous) {
		this.previous = previous; 
		if(previous != null){
			// Starts to the right of the previous module, a further third of the screen width on,
			// so run() can slide both left by the same step.
			setSite(previous.getX() + previous.getWidth() + (GameCanvas.width / 3), initY);
		}
		state = ENTER;
		// Pointer input stays locked until the slide in run() reaches initX.
		begin.setPointerLocked(true);
		begin.addModule(this);
		begin.setPrevious(this);
	}
	
	private void runExit(){
		if(pushModule != null){
			pushModule.run();
		}
	}
	
	public void exit() {
		// Blocks this module's pointer handling and starts the PushModule at the right screen
		// edge; run() then calls it each frame while state is EXIT.
		keyLocked = true;
		pushModule.setX(GameCanvas.width);
		state = EXIT;
	}
	
	public int getX() {
		return x;
	}

	public int getWidth() {
		return width;
	}
	
	/**
	 * Keeps the server list 430 pixels right of the notice, the same offset the constructor and
	 * run() use.
	 */
	public void moveX(int count){
		x += count;
		affiche.setSite(x, y);
		serBarControl.setSite(x + 430, y);
	}

	public void setSite(int x, int y){
		this.x = x;
		this.y = y;
		affiche.setSite(x, y);
		serBarControl.setSite(x, y);
	}

	public void setKeyLocked(boolean keyLocked) {
		this.keyLocked = keyLocked;
	}
}
