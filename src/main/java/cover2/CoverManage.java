/*
 * Runs the cover screen, which changes view by select. -1 shows the Later animation, 0 the login
 * screen, 1 the register screen over the login screen, and 2 the server list. It starts at 2.
 * initNet opens the connection and registers a Connect reply handler; a result byte of 0 switches
 * to login. paint and input route to the current view, so createRes must run before the first
 * paint, which uses scenario and s_select.
 */
package cover2;

import HD.Scenario;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.ui.GameLogin;
import HD.ui.ServerList;

import SMG.ConnectInfo;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.LinkInfo;

import map.ChangeMap;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;

/**
 * 封面
 */
public class CoverManage extends engineModule.Module{
	
	/**直接选择*/
	public byte select=-1;
	
	/**用于选择直接显示*/
	public String FW_String = "";
	
	/**封面*/
	public Scenario scenario;
	private ServerList s_select; 
	private Later later;

	/**登录*/
	public GameLogin m_log;
	
	/**注册界面*/
	public Register rgs;
	
	/**连接*/
	public static LinkInfo linkInfo;

	/**
	 * 开场即选择
	 */
	public CoverManage() {
		super(new ChangeMap(false));
		// Starts on the server list, so the user picks a server before any connection is made.
		select = 2;
		GameConfig.inotTalk = false;
		new GameConfig();
		later = new Later();
	}
	
	public void initNet(String _url,String _port){
		
		// linkInfo is static and replaced on every initNet call.
		linkInfo = new LinkInfo();
		GameManage.net.connection(_url,_port);
		// Each initNet call passes a new Connect to addReply.
		addNet();
	}
	
	/**
	 * 创建资源
	 */
	public void createRes() {
		scenario = new Scenario();
		s_select = new ServerList(this);
		ConnectInfo.createInfo();
		ConnectInfo.setX(GameCanvas.width-35);
	}
	
	private void addNet() {
		GameManage.net.addReply(new Connect());//连接服务器
	}
	
	
	public void paint(Graphics g){

		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);

		scenario.paint(g);
		// The Later animation is created in the constructor, so it can show before createRes runs.
		if(select==-1){
			if(later != null){
				later.movement();
				later.paint(g);
			}
		}else if(select==0){//active
			if(m_log!=null)
				m_log.paint(g);
			ConnectInfo.paint(g);
		}
		else if(select==1){
			if(m_log!=null)
				m_log.paint(g);
			
			// Draws the register screen on a Config background over the login screen, then the
			// connection info on top.
			Config.renderBackGround(g);
			rgs.paint(g);
			ConnectInfo.paint(g);
		}
		else if(select==2){
			s_select.paint(g);
		}
	}
	
	public void pointerPressed(int _x, int _y) {
		if(select==0){
			if(m_log!=null)
				m_log.pointerPressed(_x,_y);
		}else if(select==1){
				rgs.pointerPressed(_x,_y);//现在直接用注册
		}
		
		if(select==2)
			s_select.pointerPressed(_x,_y);
	}

	public void pointerReleased(int _x, int _y) {
		if(select==0){
			m_log.pointerReleased(_x,_y);
		}else if(select==1){
				rgs.pointerReleased(_x,_y);//现在直接用注册
		}else if(select==2)
			s_select.pointerReleased(_x,_y);
	}
	
	public void pointerDragged(int x, int y) {
		if(select==2)
			s_select.pointerDragged(x, y);
	}

	public void createMenuLog(){
		m_log = new GameLogin(this);
	}
//获得连接返回信息	
 public class Connect implements NetReply{

	/**
	 * Handles replies under key "0", the connection result.
	 */
	public String getKey() {
		return String.valueOf(0);
	}

	public void readData(ByteArrayInputStream bis) {
		GameDataInputStream temp = new GameDataInputStream(bis);
		try {
			// A single result byte decides the outcome. Values other than 0 and 1 change nothing.
			byte reslt = temp.readByte(); //获得服务器返回结果
			
			switch(reslt){
			case 0:				//链接成功
				// Switching to 0 makes paint and pointer input go to the login screen built next.
				select =0;
				//创建资源
				createMenuLog();
				ConnectInfo.bool_off = false;
				break;
			case 1:				//错误
				MessageBox.getInstance().sendMessage("连接溢出");
				break;		
			  }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

 /**
  * Replaces the server list that paint and input use while select is 2.
  */
 public void setSever(ServerList _select){
	 s_select = _select;
 }
}
