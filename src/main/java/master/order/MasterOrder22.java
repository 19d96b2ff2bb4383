/*
 * Sends one UTF string as command 22 and registers a reply handler to catch the server's answer.
 * On receiving data, the handler removes itself, checks that the first byte is 22, then reads a
 * count and that many (name, int, byte) records. It adds each record as a line in a list screen
 * and loads that screen as a module.
 */
package master.order;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**
 * 人物列表
 */
public class MasterOrder22 extends MasterOrder{
	public byte[] parse(String strData) {
		// The handler is registered before the request bytes are built and returned.
		GameManage.net.addReply(new Reply());
		try{
			String data[] = getString(strData, 1);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
			gd.writeUTF(data[0]);
			byte d[] = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			gd.close();
			return d;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public byte getID() {
		return 22;
	}
	/**
	 * 服务器的回复
	 */
	private class Reply implements NetReply{
		public String getKey(){
			return String.valueOf(254);
		}
		public void readData(ByteArrayInputStream bais) {
			// Removed on its first call, so only one reply is handled per request, even if its id
			// does not match.
			GameManage.net.removeReply(getKey());
			GameDataInputStream gd = new GameDataInputStream(bais);
			try{
				byte id = gd.readByte();	//协议编号
				// A reply for another protocol is dropped after the handler has already been
				// removed.
				if(id == MasterOrder22.this.getID()){			//此协议回复
					Reply.Screen screen = new Reply.Screen();
					int rs = gd.readInt();
					for(int i = 0; i < rs; i++){
						screen.add(gd.readUTF(), gd.readInt(), gd.readByte());
					}
					GameManage.loadModule(screen);	//加载
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * 界面
		 */
		private class Screen extends engineModule.Module{
			private RgbObject bg = new RgbObject(GameCanvas.width>>1,GameCanvas.height*2/3,0xb2000000);
			/**
			 * The list is 48 narrower and 32 shorter than the background, so it fits inside it.
			 */
			private JList list = new JList(bg.getWidth() - 48,bg.getHeight() - 32);
			public Screen(){
			}
			public void add(String name,int sign,int lv){
				CString cString = new CString(Config.FONT_24, name + "    编号：" + sign + "    等级：" + lv);
				cString.setInsideColor(0xffffff);
				list.addOption(cString);
			}
			@Override
			public void paint(Graphics g) {
				// Positions are set again on every paint, so centering follows the current canvas
				// size.
				bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				list.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				list.paint(g);
			}
			@Override
			public void pointerPressed(int x, int y) {
				// A touch on the list goes to the list. A touch outside the background closes the
				// screen. A touch on the background but off the list does nothing.
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}else if(!bg.collideWish(x, y)){
					GameManage.remove(this);
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				// Release and drag are passed to the list without a hit test.
				list.pointerReleased(x, y);
			}
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
		}
	}
}
