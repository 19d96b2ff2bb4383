/*
 * A leave-team button drawn from a background image and two word images. Outside battle a tap
 * opens a confirm dialog, and confirming sends byte 0x51 carrying a zero byte and the role's code.
 * When getoutBattle is false, the tap only shows a message that the team cannot be left during
 * battle. The button plays a click sound in both cases, and every dialog removes itself before
 * doing anything else.
 */
package HD.ui.map.bottomfunctionbar;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**退出队伍*/
public class BottomFunctionTeam extends JButton implements UIConnect {

	private ImageObject bg;
	private ImageObject on;
	private ImageObject off;
	
	public BottomFunctionTeam(){
		bg = new ImageObject(getImage("small_ui_menu_bg.png", ImageReader.UI));
		on = new ImageObject(getImage("ui_menu_word_leaveteam_on.png", ImageReader.UI));
		off = new ImageObject(getImage("ui_menu_word_leaveteam_off.png", ImageReader.UI));
		// The size comes from the background image, so the touch area matches what is drawn.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// When pressed, the background moves one pixel down and to the right and the off word is
		// drawn on it; otherwise the on word is drawn. Both words sit one pixel below the
		// background's centre.
		if(ispush()){
			bg.position(getLeft()+1, getTop()+1, Graphics.LEFT|Graphics.TOP);
			bg.paint(g);
			off.position(bg.getMiddleX(), bg.getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
			off.paint(g);
		}else{
			bg.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			bg.paint(g);
			on.position(bg.getMiddleX(), bg.getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
			on.paint(g);
		}
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		if(MapManage.role.getoutBattle()){
			GameManage.loadModule(new Request());
		}else {
			MessageBox.getInstance().sendMessage("战斗中无法退出队伍");
		}
	}
	
	private class Request extends RequestScreen{

		public Request() {
			super(GameCanvas.width>>1,GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		}

		@Override
		protected void confirm() {
			// The dialog is removed before sending, so it closes even if the send throws.
			GameManage.remove(Request.this);
			try {
				SendStream result = new SendStream();
				GameDataOutputStream gdos = result.getGdos();
				// The payload is a zero byte followed by the role's code as an int.
				gdos.writeByte(0);
				gdos.writeInt(MapManage.role.getCode());
				result.send((byte)0x51);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(Request.this);
		}

		@Override
		protected String getContext() {
			return "是否退出队伍？";
		}
		
	}
	
}
