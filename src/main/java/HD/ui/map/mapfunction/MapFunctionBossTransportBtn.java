/*
 * Button that moves the player, or the whole team, to the instance boss. It draws its icon plus a
 * "remaining uses" label beneath it. On a click it checks leadership and the remaining uses, then
 * opens a confirmation dialog. On confirm, the dialog locks the screen, registers a one-shot reply
 * handler, and sends the request. The handler decodes a result code, shows a message or decrements
 * the count, and always unlocks the screen.
 */
package HD.ui.map.mapfunction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.topbutton.TopBtn;
import HD.ui.map.uiinterface.UIConnect;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**
 * 传送至副本首领所在地的按钮
 */
public class MapFunctionBossTransportBtn extends TopBtn implements UIConnect{
	private RgbObject textbg;
	private CString lasttimes;
	private int times;
	
	public MapFunctionBossTransportBtn(int times) {
		super();
		this.times=times;
		// A 72x20 translucent black box with rounded corners, drawn behind the count text.
		textbg=new RgbObject(72, 20, 0x4C000000);
		textbg.setRoundValue(2, 2);
		textbg.setStyle((byte) 1);
		
		// A negative count is shown as ∞, for example -1 displays "剩余次数:∞".
		lasttimes=new CString(Config.FONT_12, "剩余次数:"+(times<0?"∞":times));
		lasttimes.setInsideColor(0xffffff);
	}
	
	public void setTimes(int times){
		this.times=times;
		lasttimes.setString("剩余次数:"+(times<0?"∞":times));
	}
	
	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_bosstransfer.png", ImageReader.TOP_BUTTON);
	}
	
	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_bosstransfer.png", ImageReader.TOP_BUTTON);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// The label box hangs directly below the button, and the text is centred inside it.
		textbg.position(getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.TOP);
		textbg.paint(g);
		lasttimes.position(textbg.getMiddleX(), textbg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		lasttimes.paint(g);
	}
	
	@Override
	public void action() {
		// Allowed only when the role has no team or isTeamC() is true. Otherwise it shows "你不是队长".
		// Only a count of exactly 0 blocks the request; a negative count passes.
		if(MapManage.role.team==null||MapManage.role.isTeamC()){
			if(times==0){
				MessageBox.getInstance().sendMessage("传送次数已耗尽");
			}else{
				GameManage.loadModule(new RequestFrame());
			}
		}else{
			MessageBox.getInstance().sendMessage("你不是队长");
		}
	}
	
	private class TransferredToBossReply implements NetReply{
		@Override
		public String getKey() {
			// The key "65" matches the command byte sent in confirm, so this handler receives that
			// response.
			return String.valueOf(65);
		}
		
		@Override
		public void readData(ByteArrayInputStream buff) {
			// Unregisters itself first, so each request is answered by exactly one handler.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(buff);
				byte key = gdis.readByte();
				// The first byte selects a response family (2, 3 or 4), and the second byte is a
				// status code within it. Only family 4 with status 0 changes the displayed count.
				if(key==2){
					switch (gdis.readByte()) {
					case 0:
						// Status 0 in family 2 carries an int that is read and discarded.
						gdis.readInt();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！");
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					}
				}else if (key==3) {
					switch (gdis.readByte()) {
					case 1:
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！");
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("传送次数已耗尽");
						break;
					}
				}else if (key==4) {
					switch (gdis.readByte()) {
					case 0:
						// 负数表示次数不限
						if(times>0)--times;
						lasttimes.setString("剩余次数:"+(times<0?"∞":times));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("传送次数已耗尽");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("队员传送次数不足");
						break;
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try/catch even when decoding throws, releasing the lock taken in
			// confirm.
			Config.UnlockScreen();
		}
	}
	
	private class RequestFrame extends RequestScreen{
		
		public RequestFrame() {
			// Centres the dialog on the canvas.
			init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		}
		
		@Override
		protected String getContext() {
			return new StringBuffer()
			.append("是否传送至该副本首领所在地？")
			.append('$').append('¤').append("ffff00").append("小提示：队伍中所有玩家都将消耗一次传送次数")
			.toString();
		}
		
		@Override
		protected void confirm() {
			// The dialog is removed and the screen locked before sending. The reply is registered
			// before sendData so that a fast response is not missed.
			try {
				GameManage.remove(this);
				Config.lockScreen();
				GameManage.net.addReply(new TransferredToBossReply());
				GameManage.net.sendData((byte)65, (byte)4);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void cancel() {
			// Cancelling only closes the dialog; no request is sent.
			GameManage.remove(this);
		}
	}
	
}
