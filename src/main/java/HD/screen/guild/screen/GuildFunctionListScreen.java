/*
 * Shows a centered panel of guild function buttons, chosen from the current player's permission
 * bits, and passes touch events from the module through the plate to those buttons. The
 * constructor reads the player's purview once, builds the button list and sizes the plate from the
 * number of five-button rows. The invite, quit and disband buttons register a NetReply under its
 * response key and then send a request over GameManage.net. Each reply handler removes itself,
 * reports the result through MessageBox and calls Config.UnlockScreen. The alliance, hostile,
 * authorize and return buttons remove this module and load another screen.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildFunctionListScreen extends engineModule.Module{
	
	public GuildFunctionListScreen(GuildData data){
		this.data = data;
		btns = new Vector();
		// 权限
		GuildMember role = (GuildMember)data.getGuildMember().get(MapManage.role.getName());
		if(role != null){		
			// Each feature depends on one bit of the purview mask: bit 0 for invite, bit 30 for
			// alliance and hostile, bit 4 for authorize, and bit 31 for disband.
			if((role.getPurview() & 0x1) == 0x1){
				btns.addElement(new InviteBtn());
			}
			if((role.getPurview() & 0x40000000) == 0x40000000){
				btns.addElement(new AllianceBtn());
				btns.addElement(new HostileBtn());
			}
			if((role.getPurview() & 0x10) == 0x10){
				btns.addElement(new AuthorizeBtn());
			}
			// 0x80000000 is the int sign bit, so this test passes only when purview is negative.
			if((role.getPurview() & 0x80000000) == 0x80000000){
				btns.addElement(new DisbandBtn());
			}
			// A purview of -1 has every bit set, so that member gets every other button but never
			// quit. Any other value, including 0, gets quit.
			if(role.getPurview() != -1){
				btns.addElement(new QuitBtn());
			}
		}
		// Rounds the row count up to whole rows of five buttons: 7 buttons give 2 rows, 5 give 1,
		// and 0 give 0.
		int row = btns.size() % 5 == 0 ? (btns.size() / 5) : (btns.size() / 5 + 1);
		// Each row takes 80 pixels, and the extra 80 is removed again in Plate before Center is
		// sized. For example, 2 rows make a 240 plate with a 160 content area.
		plate = new Plate(row * 80 + 80);
		plate.addFunctionBtn(new CloseBtn());
	}
	
	public void paint(Graphics g){
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y){
		// Presses outside the plate are ignored. Releases and drags are always forwarded, so a
		// press can end outside the plate and the buttons still get reset.
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y){
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y){
		plate.pointerDragged(x, y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}

	private GuildData data;
	private Vector btns;
	private Plate plate;
	
	/**
	 * 信息窗口
	 */
	private class Plate extends InfoPlate{
		
		public Plate(int height){
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, Graphics.HCENTER | Graphics.VCENTER);
			setTitle(new Title());
			// Leaves the content 80 pixels shorter than the plate, which matches the extra 80 the
			// outer constructor added.
			setContext(new Center(getHeight() - 80));
		}
		
		/**
		 * 标题
		 */
		private class Title extends JObject{
			
			private CString word;
			
			public Title(){
				word = new CString(Config.FONT_28, " ● 公会功能列表");
				word.setInsideColor(0xffffff);
				initialization(x, y, 240, 32, anchor);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}
			
		}
		
		/**
		 * 主要内容
		 */
		private class Center extends JObject{
			
			public Center(int height){
				initialization(x, y, 600, height, anchor);
			}

			public void paint(Graphics g) {
				for(int i = 0; i < btns.size(); i ++){
					JButton btn = (JButton)btns.elementAt(i);
					// Lays the buttons out in 5 columns 120 pixels wide and rows 80 pixels tall.
					// Index 6 lands at (left + 120, top + 80), which is column 1, row 1.
					btn.position(getLeft() + (i % 5 * 120), getTop() + (i / 5 * 80), Graphics.LEFT | Graphics.TOP);
					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				for(int i = 0; i < btns.size(); i ++){
					JButton btn = (JButton)btns.elementAt(i);
					// Only the first button under the pointer is marked pressed.
					if(btn.collideWish(x, y)){
						btn.push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				for(int i = 0; i < btns.size(); i ++){
					JButton btn = (JButton)btns.elementAt(i);
					// A button acts if the release lands on it, whether or not it was the one
					// pressed. Every button is then reset to unpressed.
					if(btn.collideWish(x, y)){
						btn.action();
					}
					btn.push(false);
				}
			}
			
		}
	}
	
	/**
	 * 邀请
	 */
	private class InviteBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_invite.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			new AndroidInput("请输入被邀请的玩家名称",20,new InputAction(){

				public void action(EditText input) {
				String name = input.getText().toString();
				// Names that are empty after trimming are not sent.
				if(name != null){
					name = name.trim();
					if(!name.equals("")){
						send(name);
					}
				}				
				}});
		}
		
		private void send(String name){
			// The screen stays locked until GuildInviteReply.readData calls Config.UnlockScreen.
			Config.lockScreen();
			try {
				// The handler is registered before sending, so a reply that arrives at once still
				// finds it under key 179.
				GameManage.net.addReply(new GuildInviteReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// Payload: operation byte 0 (invite), then the UTF name, sent as command -77.
				dos.writeByte(0);
				dos.writeUTF(name);
				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) -77, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 公会操作请求返回
		 */
		private class GuildInviteReply implements NetReply{

			public String getKey() {
				return String.valueOf(179);
			}

			public void readData(ByteArrayInputStream bais) {
				// The handler removes itself first, so it handles only one response.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte type = dis.readByte();
					byte result = dis.readByte();
					// Only operation type 0 shows a message. Any other type falls through, and the
					// screen is still unlocked.
					switch(type){
					case 0:// 邀请
						switch(result){
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
							MessageBox.getInstance().sendMessage("请求已发送");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("对方不在线");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("公会人数已达上限");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("对方已经有公会");
							break;
						default:
							MessageBox.getInstance().sendMessage("公会邀请发生未知错误");
						}
						break;
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
			
		}
		
	}
	
	/**
	 * 退出
	 */
	private class QuitBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_guildexit.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The leader is refused locally, before the confirmation dialog opens. The server
			// reply also maps result 4 to the same message.
			if(data.getLeader().equals(MapManage.role.getName())){
				MessageBox.getInstance().sendMessage("会长不能退出公会");
			}else{
				GameManage.loadModule(new QuitRequest());
			}
		}

		/**
		 * 踢除
		 */
		private void kick(){
			// Sends operation 2 with the player's own name under command -77, so quitting is a
			// removal of oneself. The reply is read under key 179.
			try {
				Config.lockScreen();
				try {
					GameManage.net.addReply(new GuildQuitReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					dos.writeByte(2);
					dos.writeUTF(MapManage.role.getName());
					byte[] data = baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte) -77, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 公会操作请求返回
		 */
		private class GuildQuitReply implements NetReply{

			public String getKey() {
				return String.valueOf(179);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte type = dis.readByte();
					byte result = dis.readByte();
					switch(type){
					case 2:// 踢人
						switch(result){
						case 0:
							// On success the list is closed, since the player is no longer a
							// member.
							GuildFunctionListScreen.this.exit();
							MessageBox.getInstance().sendMessage("退出公会成功！");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("未发现该成员");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("会长不能退出公会");
							// There is no default branch, so other result codes show nothing but
							// still unlock the screen.
							break;
						}
						break;
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
			
		}
		
		/**
		 * 退出公会请求窗口
		 */
		private class QuitRequest extends RequestScreen{
			public QuitRequest(){
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			}
			
			protected void confirm(){
				// The dialog is removed before the request is sent.
				GameManage.remove(this);
				kick();
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			protected String getContext() {
				return "是否退出公会？";
			}
		}
		
	}
	
	/**
	 * 解散
	 */
	private class DisbandBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_disband.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new DisbandRequest());
		}
		
		/**
		 * 解散请求窗口
		 */
		private class DisbandRequest extends RequestScreen{

			public DisbandRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			protected void confirm() {
				GameManage.remove(this);
				try {
					GameManage.net.addReply(new DisbandReply());
					// Sends command -75 with the single operation byte 3. The answer arrives under
					// key 181.
					GameManage.net.sendData((byte) -75, (byte) 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected String getContext() {
				return "是否解散公会？";
			}
			
		}
		
		/**
		 * 解散返回窗口
		 */
		private class DisbandReply implements NetReply{

			public String getKey() {
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte type = dis.readByte();
					byte result = dis.readByte();
					switch(type){
					case 3:// 解散
						switch(result){
						case 0:
							// On success the list closes and the static GuildScreen.showNotice
							// flag is set.
							GuildFunctionListScreen.this.exit();
							GuildScreen.showNotice = true;
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						}
						break;
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
			
		}
		
	}
	
	/**
	 * 同盟
	 */
	private class AllianceBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_alliance.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Removes this list first, then opens the next screen with the same guild data.
			GuildFunctionListScreen.this.exit();
			GameManage.loadModule(new GuildAllianceScreen(data));
		}
		
	}
	
	/**
	 * 敌对
	 */
	private class HostileBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_hostile.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GuildFunctionListScreen.this.exit();
			GameManage.loadModule(new GuildHostileScreen(data));
		}
		
	}
	
	/**
	 * 权限管理
	 */
	private class AuthorizeBtn extends LagerGlassButton{

		public Image getWordImage() {
			return getImage("function_icon_authorize.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GuildFunctionListScreen.this.exit();
			GameManage.loadModule(new GuildAuthorizeScreen(data));
		}
		
	}
	
	/**
	 * 返回
	 */
	private class CloseBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_return.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GuildFunctionListScreen.this.exit();
			// Returning loads a new GuildScreen instance.
			GameManage.loadModule(new GuildScreen());
		}
		
	}
	
}
