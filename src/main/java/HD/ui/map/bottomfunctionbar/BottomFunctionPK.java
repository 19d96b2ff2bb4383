/*
 * A bottom-bar button that opens a yes/no request about the battle mode. The prompt depends on
 * whether the role is already in that mode, and confirming sends a one-byte message to the server.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.RequestScreen;
import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

public class BottomFunctionPK extends BottomMenuButton{

	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_pk.png", ImageReader.CHATUI);
	}

	@Override
	public void action() {
		GameManage.loadModule(new Request());
	}

	private class Request extends RequestScreen{

		public Request() {
			super(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			// When getisRobber is true the prompt only asks to turn the mode off; otherwise it
			// also adds the explanation after a '$'.
			if(MapManage.role.getisRobber()){
				// 关闭
				sb.append("是否关闭").append("\u00a4e3170d").append("对战模式").append("\u00a4ffffff").append("？");
			}else{
				sb.append("是否开启").append("\u00a4e3170d").append("对战模式").append("\u00a4ffffff").append("？");
				sb.append('$').append("对战模式：此模式下").append("\u00a4ffff00").append("在交战区域")
				.append("\u00a4ffffff").append("与").append("\u00a4ffff00").append("玩家间的交互会直接进入战斗")
				.append("\u00a4ffffff").append("！");
			}
			return sb.toString();
		}

		@Override
		protected void confirm() {
			// The dialog removes itself before sending, so it closes even if sending throws.
			GameManage.remove(Request.this);
			try {
				// The same byte -43 is sent whether the prompt offered to turn the mode on or off,
				// and no wanted state is sent with it.
				GameManage.net.sendData((byte)-43);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(Request.this);
		}
		
	}
}
