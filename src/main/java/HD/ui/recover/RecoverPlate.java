/*
 * Builds the restore dialog shown for an NPC: an info plate with a title, Cancel and Confirm
 * buttons, the HP and MP lines and the total cost row. Callers fill it from network data through
 * addHp, addMp, setEndMoney and setbagmoney. Confirm sends a request carrying the NPC key and
 * registers RestoreReply, which applies the returned HP and MP to the player, posts chat lines and
 * effects, and sends a closing command.
 */
package HD.ui.recover;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject;

import effect.Collect_Up;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class RecoverPlate extends JObject {
	private RoleManage rolemg;
	private InfoPlate infoplate;
	private ImageObject imgtitle;
	private RecoverContext context;
	private RecoverEnd end;
	private Npc npc;
	private int bagmoney;

	public RecoverPlate(RoleManage rolemg, Npc npc) {
		infoplate = new InfoPlate(getImage("rect13.png", ImageReader.UI), 360);
		imgtitle = new ImageObject(getImage("word_askrestore.png", ImageReader.WORD));
		infoplate.setTitle(imgtitle);
		infoplate.addFunctionBtn(new Function_Cancel());
		infoplate.addFunctionBtn(new Function_Confirm());
		context = new RecoverContext();
		infoplate.setContext(context);
		end = new RecoverEnd();
		infoplate.setBottomContext(end);
		this.npc = npc;
		this.rolemg = rolemg;
	}

	public void paint(Graphics g) {
		// Recentered on the screen every frame before painting.
		infoplate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		infoplate.paint(g);
	}

	public void addHp(GameDataInputStream gdis) {
		context.addHp(gdis);
	}

	public void addMp(GameDataInputStream gdis) {
		context.addMp(gdis);
	}

	public int getHpMpMoney() {
		return context.getMoney();
	}

	public void setEndMoney(int num) {
		end.setMoney(num);
	}

	/**
	 * Reads the purse amount as an int; it stays 0 if this is never called or the read fails.
	 */
	public void setbagmoney(GameDataInputStream gdis) {
		try {
			bagmoney = gdis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void released() {
		infoplate.clear();
	}
	
	public void pointerPressed(int x, int y) {
		infoplate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		infoplate.pointerReleased(x, y);
	}

	/** 取消 */
	public class Function_Cancel extends GlassButton {
		public void action() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Sends command byte 0xAD with no payload, then passes null to loadModule.
				GameManage.net.sendData((byte) 0xAD);
				GameManage.loadModule(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public Image getWordImage() {
			return getImage("word_cancel.png", ImageReader.WORD);
		}
	}

	/** 确定 */
	public class Function_Confirm extends GlassButton {
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			GameManage.loadModule(null);
			try {
				// The screen stays locked until RestoreReply unlocks it. The reply is registered
				// before the send so it is in place when the answer arrives.
				Config.lockScreen();
				GameManage.net.addReply(new RestoreReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// The payload is only the NPC key as an int.
				dos.writeInt(npc.key);

				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) 0xA5, data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Checked after the request is sent. A total cost above the purse, such as 500 against
			// 300 carried, shows an NPC dialog and a chat notice.
			if(context.getMoney()>bagmoney)
			{
				//提示不足
				NpcDialogPlate npcdialog=new NpcDialogPlate("您身上带的金钱有点不够！", npc);
				rolemg.addDialogFun(npcdialog);
				npc.setDialogCon(npcdialog);
				ChatString cs = new ChatString(ChatManage.CHAT_NPC, npc.name, "¤ffffff您的金钱不足！");
				cs.addnpckey(npc.key);
				MapScreenUI.chatWindow.addChat(cs);
			}
		}

		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}
	}

	public class RestoreReply implements NetReply {

		public String getKey() {
			// Returns "165", the decimal form of the 0xA5 command this reply answers.
			return String.valueOf(0xa5);
		}

		public void readData(ByteArrayInputStream bais) {
			// 返回恢复结果
			try {
				// Unlocked first, so a later parse failure does not leave the screen locked.
				Config.UnlockScreen();
				GameDataInputStream gdis = new GameDataInputStream(bais);

				String str = gdis.readUTF();
				StringBuffer sb = new StringBuffer();
				sb.append(str + " ");
				// 读取回馈信息--体力,魔力
				short Hp;
				short Mp;

				// A negative value skips that stat. Zero still posts the chat line and refills the
				// stat but adds no floating effect. Hp 50 with Mp 0 gives one floating icon and
				// two chat lines.
				Hp = gdis.readShort();
				Mp = gdis.readShort();

				Collect_Up collecttxt=null;
				if (Hp >= 0) {
					if(Hp>0)
					{
						collecttxt = new Collect_Up(MapManage.role, "4.png", ImageReader.ITEM_ICON, "生命恢复" + Hp,MapManage.role.row,MapManage.role.col, 0);
						collecttxt.setOffh(-55);
						rolemg.addCaiManage(collecttxt);
					}
					ChatString cs = new ChatString(ChatManage.CHAT_SYSTEM, "",
							"¤ffffff生命恢复 ¤009900" + MapManage.role.name + " ¤ffffff生命¤FF4500+" + Hp);
					MapScreenUI.chatWindow.addSystemChat(cs);
					MapManage.role.MerFullHp();
				}

				if (Mp >= 0) {
					if(Mp>0)
					{
						Collect_Up collecttxt1 = new Collect_Up(MapManage.role, "8.png", ImageReader.ITEM_ICON, "魔力恢复" + Mp,MapManage.role.row,MapManage.role.col, 0);
						collecttxt1.setOffh(-55);
						// Chains the MP effect to the HP one, which is null when HP was not
						// positive.
						collecttxt1.setCollectUP(collecttxt);
						rolemg.addCaiManage(collecttxt1);
					}
					ChatString cs = new ChatString(ChatManage.CHAT_SYSTEM, "",
							"¤ffffff魔力恢复 ¤009900" + MapManage.role.name + " ¤ffffff魔力¤3399FF+" + Mp);
					MapScreenUI.chatWindow.addSystemChat(cs);
					MapManage.role.MerFullMp();
				}

				str = gdis.readUTF();
				// Reads a trailing string, then sends command 0xAD with no payload.
				GameManage.net.sendData((byte) 0xAD);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try, so the handler is removed even when reading fails.
			GameManage.net.removeReply(getKey());
		}

	}

}
