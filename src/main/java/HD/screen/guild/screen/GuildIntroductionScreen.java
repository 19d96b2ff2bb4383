/*
 * Shows the guild introduction text in a scrollable panel and, for members whose purview has the 8
 * bit set, lets them edit it through the server. The constructor builds the panel from
 * GuildData.getIntroduction(). The edit button filters the typed text, keeps it in the
 * introduction field and sends it, and EidtIntroductionReply copies that field into the panel and
 * GuildData only when the server reports success. The return button rebuilds GuildScreen and
 * passes the GuildData along only when the screen was opened from the invite list.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JList;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
* 公会简介界面
*/
public class GuildIntroductionScreen extends engineModule.Module {
	private Plate plate;
	private GuildData data;
	/**
	 * Holds the last filtered text sent for editing. The reply reads it, so it is set before the
	 * request goes out.
	 */
	private String introduction;
	private boolean isInvite; // 是否从邀请列表过来
	
	public GuildIntroductionScreen(GuildData data, boolean isInvite){
		this.data = data;
		this.isInvite = isInvite;
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public void paint(Graphics g){
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y){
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
			super(x, y, 280, anchor);
			
			center = new Center();
			// getIntroduction must not be null here, because setContext calls toCharArray on it.
			center.setContext(data.getIntroduction());
			
			addFunctionBtn(new CloseBtn());
			
			// 判断修改权限
			GuildMember player = data.getMemberInfo(MapManage.role.getName());
			// The edit button is added only when the current role is found among the members and
			// purview & 8 is non-zero: purview 12 (8+4) qualifies, while 7 does not.
			if(player != null){
				if((player.getPurview() & 8) != 0x00){
					addFunctionBtn(new EditorBtn());
				}
			}
			
			setTitle(new Title());
			setContext(center);
		}
		
		private class EditorBtn extends GlassButton{
			public Image getWordImage(){
				return getImage("word_editor.png", ImageReader.WORD);
			}
			
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				String context = "";
				// A null or empty introduction starts the input box empty; otherwise the current
				// text is filled in.
				if(data.getIntroduction() != null && !data.getIntroduction().equals("")){
					context = data.getIntroduction();
				}
				AndroidInput ai = new AndroidInput(context, "请输入公会简介，最多100个汉字", 100, new InputAction(){
					public void action(EditText et){
						String text = et.getText().toString();
						if(text != null){
							text = text.trim();
							// Input that is empty or only whitespace is dropped without sending
							// anything.
							if(!text.equals("")){
								introduction = Shield.doFilter(text);
								
								// 发送服务器检测
								try{
									GameManage.net.addReply(new EidtIntroductionReply());
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									GameDataOutputStream dos = new GameDataOutputStream(baos);
									// The payload is event byte 0x04 followed by the filtered text
									// as UTF.
									dos.writeByte(0x04);
									dos.writeUTF(introduction);
									byte[] data = baos.toByteArray();
									baos.close();
									dos.close();
									GameManage.net.sendData((byte) -75, data);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}
				});
				// Multi-line input is allowed, and Center.setContext later turns its newlines into
				// '$'.
				ai.setSingleLine(false);
			}
		}
		
		private class CloseBtn extends GlassButton{
			public Image getWordImage(){
				return getImage("word_return.png", ImageReader.WORD);
			}
			
			public void action(){
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
				if(isInvite){
					GameManage.loadModule(new GuildScreen(data));
				}else{
					GameManage.loadModule(new GuildScreen());
				}
			}
		}
		
		private class Title extends JObject{
			private CString word;
			public Title(){
				word = new CString(Config.FONT_28," ● 公会简介");
				word.setInsideColor(0xffffff);
				
				initialization(x, y, 240, 32, anchor);
			}
			
			public void paint(Graphics g){
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}
		}
		
		private class Center extends JObject{
			private JList list;
			private JSlipC slip;
			
			public Center(){
				initialization(x, y, 560, 160, anchor);
				
				list = new JList(getWidth(), getHeight());
				// The scroll bar is six sevenths of the list height with integer division: 160 * 6
				// / 7 = 137.
				slip = new JSlipC(list.getHeight() * 6 / 7);
			}
			
			public void setContext(String context){
				char[] cs = context.toCharArray();
				for(int i = 0; i < cs.length; i++){
					if(cs[i] == '\n'){ // 将所有的换行改变为$
						cs[i] = '$';
					}
				}
				CString cst = new CString(Config.FONT_20, new String(cs), getWidth(), 4);
				cst.setInsideColor(0xffffff);
				// Clearing first keeps a single text option in the list, so each call replaces the
				// text instead of appending to it.
				list.clear();
				list.addOption(cst);
			}
			
			public void paint(Graphics g){
				list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
				list.paint(g);
				// The scroll bar is updated and drawn only when the text is taller than the list.
				if(list.haveSurplus()){
					slip.position(list.getRight()+8, list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y){
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y){
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y){
				list.pointerDragged(x, y);
				if(list.haveSurplus()){
					slip.startTime();
				}
			}
		}
	}
	
	/**
	* 修改公会简介反馈
	*/
	private class EidtIntroductionReply implements NetReply{
		public EidtIntroductionReply(){
		}
		
		public String getKey(){
			// 181 is the unsigned value of the byte -75 that the edit request passes to sendData.
			return String.valueOf(181);
		}
		
		public void readData(ByteArrayInputStream bais){
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte type = dis.readByte();
				byte result = dis.readByte();
				
				switch(type){
				case 0x04:{ // 修改简介
					switch(result){
					case 0x00:{ // 修改成功
						MessageBox.getInstance().sendMessage("修改简介成功");
						// The text stored when the request was sent is what gets applied, and the
						// null check skips the update if no edit text was ever stored.
						if(introduction != null){
							plate.center.setContext(introduction);
							data.setIntroduction(introduction);
						}
						break;
					}
					case 0x01:{ // 你还没有公会
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					}
					case 0x02:{ // 你的权限不足
						MessageBox.getInstance().sendMessage("你的权限不足");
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
			// The unlock sits after the try block, so it runs even when parsing throws.
			Config.UnlockScreen();
		}
	}
}
