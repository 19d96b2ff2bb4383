/*
 * Asks whether to reconnect after no server was found. Confirm sends the cover back to its server
 * list: select becomes 2, the current module is unloaded with loadModule(null), and a fresh
 * ServerList is installed. Cancel closes the app.
 */
package cover2;

import HD.AskScreen;
import HD.ui.ServerList;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class Reconnect extends engineModule.Module{
	private CoverManage cm;
	private Ask ask;
	public Reconnect(CoverManage _cm) {
		cm = _cm;
		ask = new Ask("未查找到服务器,是否重新连接",GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER + Graphics.HCENTER);
	}

	@Override
	public void paint(Graphics g) {
		ask.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		ask.pointerPressed(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		ask.pointerReleased(x, y);
	}
	
	  private class Ask extends AskScreen{
		  public Ask(String s,int x,int y, int anchor) {
			super(s,x,y,anchor);
		}
		@Override
		public void confirm() {
			cm.select = 2;
			GameManage.loadModule(null);
			cm.setSever(null);
			// A new ServerList gives the retry a fresh server list.
			cm.setSever(new ServerList(cm));
		}
		@Override
		public void cancel() {
			//退出
			GameCanvas.closeApp();
		}
	}
}
