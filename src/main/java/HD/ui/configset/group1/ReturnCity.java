/*
 * Settings tile that asks for confirmation before sending a one-byte request over the network; the
 * inner MainRequest dialog holds the confirm and cancel logic and reaches the tile's ConfigStatus.
 * Activation is refused with a message on one map.
 */
package HD.ui.configset.group1;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.ImageReader;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

/**
 * 回城
 *
 */
public class ReturnCity extends IconManageS1{
	
	private ConfigStatus status;

	public ReturnCity(ConfigStatus status,int ptx, int pty, int mp) {
		super(ptx,pty,mp);
		this.status = status;
		icon = new SetIcon("icon_huicheng.png", "", getMiddleX(), getTop()+55, 3);
		imgword = getImage("word_huicheng.png",ImageReader.CONFIG);
	}

	@Override
	public void action() {
		// On map 26 only a message is sent: no sound plays and no dialog opens.
		if(MapManage.role.mapNO == 26){
			MessageBox.getInstance().sendMessage("您当前在地牢，无法回城！");
			return ;
		}
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new MainRequest());
	}

	@Override
	public void released() {
		icon.clear();
	}
	
	@Override
	protected void render(Graphics g) {
		
	}
	@Override
	public void close() {
		
	}
	
	/**
	 * Inner class so confirm can call closeReturnCity on the outer tile's status.
	 */
	private class MainRequest extends RequestScreen{
		public MainRequest() {
			super(GameCanvas.width>>1,GameCanvas.height>>1,3);
		}
		@Override
		protected String getContext() {
			return "¤ffffff"+"是否要登出回城？";
		}
		
		@Override
		protected void confirm() {
			// Removal and closeReturnCity happen before the send, so both take effect even if the
			// send throws; the exception is only printed.
			GameManage.remove(this);
			status.closeReturnCity();
			try {
				GameManage.net.sendData((byte) -50);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
}
