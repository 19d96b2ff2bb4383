/*
 * A bottom-bar button for the random teleport scroll. A tap shows a confirm dialog, or goes
 * straight to fly once the user has ticked the dialog's checkbox. fly either uses a known scroll
 * code or first asks the server for the bag with byte 41 and lets the PackInfo reply find the
 * scroll and use it. Using it locks the screen and sends byte 56 with the scroll and role codes,
 * and the UseReply handler unlocks the screen and reports the result. The again flag ties these
 * steps together, because PackInfo goes on to use only when fly or a retry asked it to.
 */
package HD.ui.map.bottomfunctionbar;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.ChoiceBlock;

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

public class BottomFunctionRandomReel extends BottomMenuButton{
	/** 不再提示 */
	private static boolean noagain;
	
	private boolean again;
	
	/**
	 * Code of the scroll item found in the bag. Zero means it is not known, which makes fly query
	 * the bag first.
	 */
	private int code;
	
	@Override
	protected Image getIcon() {
		Image img = ImageReader.getImage("421.png", ImageReader.ITEM_ICON);
		return Image.createImage(img, 34, 32);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		if(noagain){
			fly(code);
		} else {
			// The dialog copies code now, so it works with the value known when it was opened.
			GameManage.loadModule(new Request(code));
		}
	}
	
	/**
	 * 请求背包信息以查找随机传送卷
	 * */
	private void getPackInfo(){
		try {
			// The reply handler is registered before the request is sent so the answer has a
			// handler waiting for it.
			GameManage.net.addReply(new PackInfo());
			GameManage.net.sendData((byte)41);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  使用
	 * */
	private void use(int code){
		Config.lockScreen();
		try {
			GameManage.net.addReply(new UseReply());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// The payload is two ints in order: the scroll item's code, then the role's code.
			gdos.writeInt(code);
			gdos.writeInt(MapManage.role.getCode());
			byte []data = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte)56, data);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 已知卷轴编号时直接使用，否则先查询背包
	 * @param code
	 */
	private void fly(int code){
		if(code == 0){
			again = true;
			getPackInfo();
		} else {
			use(code);
		}
	}
	
	private class PackInfo extends ORDER_PACK{

		@Override
		protected void event() {
			// Cleared first so that a scroll that has run out does not leave its old code behind.
			code = 0;
			Vector v = getPropOfSide(ALL);
			for(int i= 0; i < v.size(); i++){
				Prop p = (Prop)v.elementAt(i);
				// The scroll is the first item in the whole bag with type 25 and id 74.
				if(p.getType() == 25 
						&& p.getId() == 74){
					code = p.getCode();
					break;
				}
			}
			if(code == 0){
				StringBuffer sb = new StringBuffer();
				sb.append("您的").append("\u00a433A1C9").append("随机传送卷")
				.append("\u00a4FFFFFF").append("已经耗尽");
				MessageBox.getInstance().sendMessage(sb.toString());
			} else if(again){
				again = false;
				use(code);
			}
		}
		
	}
	
	private class UseReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf((byte)56);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocks before parsing, so the screen is freed even if reading fails.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte flag = gdis.readByte();
				switch(flag){
				case 0:
					// 使用成功
					OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
					byte type = gdis.readByte();
					// On success with type 25, one more byte is read and dropped.
					if(type == 25){
						gdis.readByte();
					}
					break;
				case 1:
					MessageBox.getInstance()
					.sendMessage("您现在正忙，不能执行此项操作！");
					break;
				// Putting default above case 3 does not change matching: flags 3, 4 and 5 still go
				// to their own cases, and only other values show the cannot-use message.
				default:
					MessageBox.getInstance()
					.sendMessage("不能使用");
					break;
				case 3:
					// Flag 3 reloads the scroll code from the bag and tries the use again once the
					// bag arrives.
					again = true;
					getPackInfo();
					break;
				case 4:
					MessageBox.getInstance()
					.sendMessage("使用失败");
					break;
				case 5:
					MessageBox.getInstance()
					.sendMessage("背包空间不足");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The handler removes itself by its key, "56", after each reply, because use registers
			// a new handler each time.
			GameManage.net.removeReply(getKey());
		}
		
	}
	
	private class Request extends RequestScreen{

		private int code;
		private ChoiceBlock cb;
		private CString s;
		
		public Request(int code) {
			this.code = code;
			cb = new ChoiceBlock();
			// The checkbox starts in the saved choice.
			cb.select(noagain);
			s = new CString(Config.FONT_20, "不再提示");
			s.setInsideColor(0xffffff);
			super.init(GameCanvas.width>>1, GameCanvas.height>>1,
					Graphics.HCENTER|Graphics.VCENTER);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The checkbox sits 144 pixels left of the ask panel's right edge and 32 above its
			// bottom, with its label 8 pixels to its right.
			cb.position(getAskObject().getRight()-144, getAskObject().getBottom()-32, Graphics.VCENTER|Graphics.LEFT);
			cb.paint(g);
			s.position(cb.getRight()+8, cb.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			s.paint(g);
		}
		
		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否使用").append("\u00a433A1C9").append("随机传送卷")
			.append("\u00a4FFFFFF").append("？");
			sb.append('$').append("\u00a433A1C9").append("随机传送卷")
			.append("\u00a4FFFFFF").append("：使用后随机传送到当前地图的任意位置。");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(Request.this);
			fly(code);
		}

		@Override
		protected void cancel() {
			GameManage.remove(Request.this);
		}
		
		@Override
		public void pointerPressed(int px, int py) {
			super.pointerPressed(px, py);
			if(cb.collideWish(px, py)){
				cb.push(true);
			}
		}
		
		@Override
		public void pointerReleased(int px, int py) {
			super.pointerReleased(px, py);
			if(cb.ispush() && cb.collideWish(px, py)){
				cb.select(!cb.hasSelected());
				// Toggling writes straight to the static flag, so the choice holds even if the
				// dialog is then cancelled.
				noagain = cb.hasSelected();
			}
			cb.push(false);
		}
	}
}
