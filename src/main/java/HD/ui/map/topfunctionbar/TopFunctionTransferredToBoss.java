/*
 * Provides a button that asks the server, through message 65, to move the player to the boss of
 * the current instance. A tap by a solo player or a captain sends subcommand 2 as a price query.
 * The reply either opens a RequestFrame with the price or shows a refusal, and confirming that
 * frame sends subcommand 3 to make the transfer. Each send registers a fresh
 * TransferredToBossReply, which removes itself by key after handling one message.
 */
package HD.ui.map.topfunctionbar;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.map.uiinterface.UIConnect;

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
 * 前往首领所在地的功能按钮
 */
public class TopFunctionTransferredToBoss extends BottomMenuButton implements UIConnect{

	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_boss.png", ImageReader.CHATUI);
	}
	
	//点击行为，传送至boss所在地
	public void action() {
		// Only a player with no team, or one for whom isTeamC holds, may start the transfer.
		if(MapManage.role.team != null && !MapManage.role.isTeamC()){
			MessageBox.getInstance().sendMessage("你不是队长");
		}else{
			Config.UnlockScreen();
			GameManage.net.addReply(new TransferredToBossReply());
			try {
				GameManage.net.sendData((byte)65, (byte)2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class TransferredToBossReply implements NetReply{

		public String getKey() {
			return String.valueOf(65);
		}

		/**
		 * Reads a type byte (2 for the query, 3 for the transfer) and a result code. Query code 0
		 * carries an int price. Codes 1 to 5 give the same refusals for both types, with code 3
		 * opening the gem-shortage screen. Unknown codes do nothing.
		 */
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte typ = dis.readByte();
				if(typ == 2){
					byte index = dis.readByte();
					switch(index){
					case 0:
						GameManage.loadModule(new RequestFrame(dis.readInt()));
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
					default:
						break;
					}
					
				}else if (typ == 3){
					byte index = dis.readByte();
					switch(index){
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
					default:
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sits outside the try, so the handler is removed even when reading fails, and each
			// later send must add a new one.
			GameManage.net.removeReply(getKey());
		}
		
	}
	
	private class RequestFrame extends RequestScreen{
		private int price;
		public RequestFrame(int price){
			this.price = price;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		protected String getContext() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("是否传送至该副本首领所在地？");
			buffer.append('$');
			// A '¤' marker and a six-character code come before the tip and before the price text;
			// '$' separates the segments.
			buffer.append('¤');
			buffer.append("ffff00");
			buffer.append("小提示：队伍人数越多价格越优惠哦");
			// The price line is added only for a positive price, so a zero price shows just the
			// question and the tip.
			if(price > 0){
				buffer.append('$');
				buffer.append("价格：");
				buffer.append('¤');
				buffer.append("6666cc");
				buffer.append(price+"宝石");
			}
			return buffer.toString();
		}

		protected void confirm() {
			// Closes the dialog before sending subcommand 3. The result comes back through the new
			// handler.
			GameManage.remove(this);
			Config.UnlockScreen();
			GameManage.net.addReply(new TransferredToBossReply());
			try {
				GameManage.net.sendData((byte)65,(byte)3);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
}
