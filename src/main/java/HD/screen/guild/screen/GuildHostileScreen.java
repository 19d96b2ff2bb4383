/*
 * Shows the guild's hostile-guild list in a centered panel and lets the player add or remove
 * entries through the server. The constructor copies GuildData.getHostile() into a fixed grid of
 * LIMIT list slots, and touch events pass from the module to Plate and down to each slot. Adding
 * goes through a text input, then local checks against the hostile and alliance lists, then a
 * request. Removing goes through a confirmation dialog, then a request. Both requests register an
 * AllianceEventReply first, and only its readData changes the on-screen list and GuildData, so the
 * view changes only after the server reports success.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.screen.guild.GuildData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
* 敌对公会界面
*/
public class GuildHostileScreen extends engineModule.Module {
	private Plate plate;
	private GuildData data;
	/**
	 * LIMIT sets both the number of slots Center builds and the most hostile guilds the add button
	 * allows; center.size() must be below 12 before the input box opens.
	 */
	private final byte LIMIT = 12; // 上限
	
	public GuildHostileScreen(GuildData data){
		this.data = data;
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	
		// initialization
		Vector vector = data.getHostile();
		// Each name fills the first empty slot, so names beyond LIMIT find no slot and are not
		// shown.
		for(int i = 0; i < vector.size(); i++){
			String a = (String)vector.elementAt(i);
			plate.center.add(a);
		}
	}
	
	public void paint(Graphics g){
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y){
		// Presses reach the panel only when inside it, while releases and drags are passed on
		// wherever they happen.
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
	
	public void end(){
		if(plate != null){
			plate.clear();
		}
	}
	
	private class Plate extends InfoPlate{
		private Center center;
		
		public Plate(int x, int y, int anchor){
			super(x, y, 360, anchor);
			
			center = new Center();
			
			addFunctionBtn(new ReturnBtn());
			addFunctionBtn(new AddBtn());
			setTitle(new Title());
			setContext(center);
		}
		
		private class ReturnBtn extends GlassButton{
			public Image getWordImage(){
				return getImage("word_return.png", ImageReader.WORD);
			}
			
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// This screen is removed before a new GuildScreen is loaded in its place.
				exit();
				GameManage.loadModule(new GuildScreen());
			}
		}
		
		private class AddBtn extends GlassButton{
			
			public Image getWordImage(){
				return getImage("word_add.png", ImageReader.WORD);
			}
			
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Only occupied slots are counted, so with 12 names a message is shown instead of
				// the input box.
				if(center.size() < LIMIT){
					new AndroidInput("输入公会名称", 10, new InputAction(){
						public void action(EditText et){
							String name = et.getText().toString().trim();
							
							if (Shield.hasWord(name)) {
								MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
							} else {
								// Check codes: 0 sends the request, 1 means the name is already
								// hostile, 2 means it is an ally. The hostile list is tested
								// first, so a name in both lists reports as already hostile.
								byte check = 0x00; // 初始化验证结果
								if(data.getHostile().indexOf(name) != -1){ // 是否已为敌对公会
									check = 0x01;
								}else if(data.getAlliance().indexOf(name) != -1){ // 是否为同盟公会
									check = 0x02;
								}
								
								if(check == 0x00){
									send(name);
								}else if(check == 0x01){
									MessageBox.getInstance().sendMessage("该公会已是你的敌对公会！");
								}else if(check == 0x02){
									MessageBox.getInstance().sendMessage("不可与同盟公会宣战！");
								}
							}
						}
					});
				}else{
					MessageBox.getInstance().sendMessage("敌对公会已达上限");
				}
			}
			
			private void send(String name){
				// Config.lockScreen runs before the reply is registered and the packet sent;
				// AllianceEventReply.readData calls Config.UnlockScreen when the answer is read.
				Config.lockScreen();
				try{
					// 发送请求
					GameManage.net.addReply(new AllianceEventReply(name));
					// The payload is guild event byte 0x0b, then event type 0x02 for adding, then
					// the name as UTF; the remove request differs only in using event type 0x00.
					// Inside this method the local byte[] data hides the GuildData field.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					dos.writeByte(0x0b); // 公会事件号
					dos.writeByte(0x02); // 事件类型
					dos.writeUTF(name); // 写入目标公会名
					byte[] data = baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte) -75, data);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		private class Title extends JObject{
			private CString word;
			public Title(){
				word = new CString(Config.FONT_28," ● 敌对公会列表");
				word.setInsideColor(0xffffff);
				
				initialization(x, y, 240, 32, anchor);
			}
			
			public void paint(Graphics g){
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}
		}
		
		/**
		* 中央内容
		*/
		private class Center extends JObject{
			/**
			 * v starts with LIMIT components. Empty ones draw only their underline. remove takes a
			 * component out of v instead of emptying it.
			 */
			private Vector v;
			
			public Center(){
				initialization(x, y, 560, 280, anchor);
				
				v = new Vector();
				for(int i = 0; i < LIMIT; i++){
					v.addElement(new AllianceComponent());
				}
			}
			
			public void add(String article){
				for(int i = 0; i < v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(ac.isEmpty()){
						ac.create(article);
						break;
					}
				}
			}
			
			public void remove(String name){
				for(int i = 0; i < v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					// Only the first matching occupied slot is removed, so each duplicate name
					// needs its own call.
					if(!ac.isEmpty() && ac.name.getString().equals(name)){
						v.remove(ac);
						break;
					}
				}
			}
			
			/**
			* 实际长度
			*/
			public int size(){
				int count = 0;
				for(int i = 0; i < v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(!ac.isEmpty()){
						count ++;
					}
				}
				return count;
			}
			
			public void paint(Graphics g){
				for(int i = 0; i < v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(i%2 == 0){	
						// Slots are split into two columns by index parity, with rows 40 pixels
						// apart: i=5 goes to the right edge at top + 5/2*40 = top + 80. With 12
						// slots the last row starts at top + 200, inside the 280-high area.
						ac.position(getLeft(), getTop()+i/2*40, Graphics.LEFT | Graphics.TOP);
					}else{
						ac.position(getRight(), getTop()+i/2*40, Graphics.RIGHT | Graphics.TOP);
					}
					ac.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y){
				for(int i = 0; i < v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					// Each slot handles only presses inside its bounds, but a release goes to
					// every slot so any pushed delete button is reset.
					if(ac.collideWish(x, y)){
						ac.pointerPressed(x, y);
					}
				}
			}
			
			public void pointerReleased(int x, int y){
				for(int i = 0; i < v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					ac.pointerReleased(x, y);
				}
			}
			
			public void pointerDragged(int x, int y){
				
			}
		}
		
		/**
		* 单个列表组件
		*/
		private class AllianceComponent extends JObject{
			private ImageObject line; // 底线
			
			private CString name;
			private Btn btn; // 删除按钮
			
			public AllianceComponent(){
				initialization(x, y, 248, 40, anchor);
				
				btn = new Btn();
				line = new ImageObject(getImage("line6.png", ImageReader.UI));
			}
			
			public void create(String name){
				this.name = new CString(Config.FONT_22, name);
				this.name.setInsideColor(0xffffff);
			}
			
			public boolean isEmpty(){
				return name == null;
			}
			
			public void paint(Graphics g){
				line.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				line.paint(g);
				
				if(name != null){
					name.position(line.getMiddleX(), line.getTop()-4, Graphics.HCENTER | Graphics.BOTTOM);
					name.paint(g);
					
					btn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					btn.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y){
				// Empty slots ignore input, because their delete button is never drawn.
				if(name == null){
					return ;
				}
				
				if(btn.collideWish(x, y)){
					btn.push(true);
				}
			}
			
			public void pointerReleased(int x, int y){
				if(name == null){
					return ;
				}
				
				// The delete action runs only when the button was pushed by a press and the
				// release also lands on it; push(false) afterwards resets the state either way.
				if(btn.ispush()){
					if(btn.collideWish(x, y)){
						btn.action();
					}
				}
				btn.push(false);
			}
			
			private class Btn extends SmallGlassButton{
				public Image getWordImage(){
					return getImage("word_little_delete.png", ImageReader.WORD);
				}
				
				public void action(){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Opens a confirmation dialog for this slot's name; nothing changes until
					// confirm sends the request.
					GameManage.loadModule(new Request(AllianceComponent.this.name.getString()));
				}
			}
			
			/**
			* 解除敌对关系确认窗口
			*/
			private class Request extends RequestScreen{
				private String name;
				
				public Request(String name){
					this.name = name;
					init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				}
				
				protected String getContext(){
					StringBuffer sf = new StringBuffer();
					sf.append("是否解除与");
					sf.append("¤f2737f");
					sf.append("[" + name + "]");
					sf.append("¤ffffff");
					sf.append("的敌对关系？");
					return sf.toString();
				}
				
				protected void confirm(){
					// The dialog removes itself before the screen is locked and the remove request
					// (event type 0x00) is sent.
					GameManage.remove(this);
					Config.lockScreen();
					
					// 发送请求
					try{
						GameManage.net.addReply(new AllianceEventReply(name));
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);
						dos.writeByte(0x0b); // 公会事件号
						dos.writeByte(0x00); // 事件类型
						dos.writeUTF(name); // 写入目标公会名
						byte[] data = baos.toByteArray();
						baos.close();
						dos.close();
						GameManage.net.sendData((byte) -75, data);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				protected void cancel(){
					GameManage.remove(this);
				}
			}
		}
	}
	
	/**
	* 加入或删除敌对公会回应
	*/
	private class AllianceEventReply implements NetReply{
		private String name;
		
		public AllianceEventReply(String name){
			this.name = name;
		}
		
		public String getKey(){
			// 181 is the unsigned value of the byte -75 that both requests pass to sendData.
			return String.valueOf(181);
		}
		
		public void readData(ByteArrayInputStream bais){
			// Unlocking and unregistering happen before parsing, so they take place even if
			// reading the reply throws.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte type = dis.readByte();
				byte result = dis.readByte();
				// The reply layout is a type byte, a result byte and, when the result is 0x00, a
				// kind byte that matches the request's event type. Kind 0x00 removes name from the
				// list and GuildData, and kind 0x02 adds it to both. Any other type or result only
				// shows a message or does nothing.
				switch(type){
				case 0x0b:{ // 公会关系事件
					switch(result){
					case 0x00:{
						byte kind = dis.readByte();
						switch(kind){
						case 0x00:{ // 解除敌对关系成功
							plate.center.remove(name);
							data.removeHostile(name);
							MessageBox.getInstance().sendMessage("操作成功");
							break;
						}
						case 0x01:{ // 添加同盟公会成功
							MessageBox.getInstance().sendMessage("添加同盟公会成功");
							break;
						}
						case 0x02:{ // 添加敌对公会成功
							plate.center.add(name);
							data.addHostile(name);
							MessageBox.getInstance().sendMessage("添加敌对公会成功");
							break;
						}
						}
						break;
					}
					case 0x01:{ // 你还没有公会
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					}
					case 0x02:{ // 权限不足
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					}
					case 0x03:{
						MessageBox.getInstance().sendMessage("添加敌对公会失败");
						break;
					}
					case 0x04:{
						MessageBox.getInstance().sendMessage("添加敌对公会失败");
						break;
					}
					}
					break;
				}
				}
				
				dis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
