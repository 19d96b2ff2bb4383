/*
 * Shows a confirmation dialog for one guild guarder and one building, for dispatching the guarder,
 * withdrawing it or removing it from the guard queue. The constructor builds the prompt text and
 * three buttons, and registers a reply handler with the network layer. The Confirm button closes
 * the dialog, locks the screen and sends a request under command 0xE8 whose first byte selects the
 * operation. The Detailed button either opens the guarder's info screen at once or asks the server
 * for the full record. GuarderFucntionReply unlocks the screen, reports the result and, on
 * success, runs the event set through setEvent.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 公会佣兵事件请求界面
 */
public class GuarderEventRequestScreen extends engineModule.Module{
	/**
	 * Operation kinds passed as type; they pick the prompt text and, in ConfirmButton, the request
	 * byte (ADD sends 1, RECOVER sends 2, REMOVE sends 5).
	 */
	public final static byte ADD = 0, RECOVER = 1, REMOVE = 2;
	private EventConnect event; //场景事件动作
	/**
	 * Horizontal spacing in pixels between button centres in paint.
	 */
	private final int DES = 96;
	/**
	 * Building code, written as the first int after the operation byte in every request.
	 */
	private int code; //建筑物代码
	private Guarder guarder; //佣兵对象
	private int type; //添加守卫、撤离守卫、移出队列
	private GuarderBlock rect; //佣兵方块
	private Background background; //背景
	private JButton[] btn; //按钮
	private CString message; //文字提示描述
	/**
	 * Panel behind the prompt text, as wide as the background and 24 pixels taller than the
	 * wrapped message.
	 */
	private RgbObject bg;
	
	/**
	 * GuarderEventRequestScreen
	 * @param code
	 * @param guarder
	 * @param type
	 */
	public GuarderEventRequestScreen(int code, Guarder guarder, int type) {
		this.code = code;
		this.guarder = guarder;
		this.type = type;
		rect = new GuarderBlock();
		// The block holds only the guarder this dialog acts on.
		rect.add(guarder);
		
		background = new Background(168);
		// The order matters: btn[0] is the Detailed button, and getOrigin measures from its top
		// edge.
		btn = new JButton[3];
		btn[0] = new DetailedButton();
		btn[1] = new ConfirmButton();
		btn[2] = new CancelButton();
		
		StringBuffer buf = new StringBuffer();
		// Each case puts the guarder's name between a ¤-prefixed job colour string and ¤FFFFFF,
		// with different surrounding text per operation; any other type leaves the buffer empty.
		switch(type){
		case ADD:
			buf.append("派遣");
			buf.append("¤"+JobData.getJobColor(guarder.getJob())+guarder.getName());
			buf.append("¤FFFFFF守卫此处，确定这样做吗？");
			break;
		case RECOVER:
			buf.append("将");
			buf.append("¤"+JobData.getJobColor(guarder.getJob())+guarder.getName());
			buf.append("¤FFFFFF撤离此处，确定这样做吗？");
			break;
		case REMOVE:
			buf.append("将");
			buf.append("¤"+JobData.getJobColor(guarder.getJob())+guarder.getName());
			buf.append("¤FFFFFF移出守卫队列，确定这样做吗？");
			break;
		}
		// The text wraps to 14/16 of the background width; for a 320-pixel background that gives
		// 280 pixels.
		message = new CString(Config.FONT_22, buf.toString(), (background.getWidth()*14)/16 , 4);
		message.setInsideColor(0xFFFFFF);
		// Built after message because its height depends on the wrapped line count.
		bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0XE5000000);
		// Responses to both Confirm and Detailed requests come back through this handler, matched
		// by the 0xE8 key.
		GameManage.net.addReply(new GuarderFucntionReply());
	}
	
	/**
	 * 设置操作成功后执行的场景事件
	 * @param event
	 */
	public void setEvent(EventConnect event){
		this.event = event;
	}
	
	/**
	 * paint
	 * @see engineModule.Module#paint(javax.microedition.lcdui.Graphics)
	 */
	public void paint(Graphics g){
		// The background is re-centred on every paint, so the buttons and text that are placed
		// from its edges follow it.
		background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		background.paint(g);
		
		for (int i = 0; i < btn.length; i++) {
			// Buttons are centred as a group on the background's middle: with 3 buttons and DES
			// 96, x = middleX - 144 + 48 + 96*i, giving middleX-96, middleX and middleX+96.
			btn[i].position(background.getMiddleX()-((btn.length*DES)>>1)+ DES/2 +DES*i, background.getBottom()-8, 33);
			btn[i].paint(g);
		}
		
		bg.position(background.getMiddleX(), getOrigin(), 3);
		bg.paint(g);
		// A left offset of width/16 matches the 14/16 wrap width, leaving equal 1/16 margins; for
		// width 320 that is 20 px on each side.
		message.position(background.getLeft()+(background.getWidth()>>4), getOrigin()+8, 6);
		message.paint(g);
	}
	
	/**
	 * pointerPressed
	 * @see engineModule.Module#pointerPressed(int, int)
	 */
	public void pointerPressed(int x, int y){
		// Only the first button under the pointer is marked pressed, and the loop stops there.
		for (int i = 0; i < btn.length; i++) {
			if(!btn[i].collideWish(x, y)){
				continue;
			}
			btn[i].push(true);
			return;
		}
	}

	/**
	 * pointerReleased
	 * @see engineModule.Module#pointerReleased(int, int)
	 */
	public void pointerReleased(int x, int y){
		for (int i = 0; i < btn.length; i++) {
			// An action fires on release over a button, whether or not the press began there, and
			// every button's pressed state is cleared afterward.
			if(btn[i].collideWish(x, y)){
				btn[i].action();
			}
			btn[i].push(false);
		}
	}
	
	/**
	 * end
	 * @see engineModule.Module#end()
	 */
	public void end(){
		if(background != null){
			background.clear();
		}
		if(bg != null){
			bg.clear();
		}
		if(btn != null){
			for (int i = 0; i < btn.length; i++) {
				btn[i].clear();
			}
		}
	}
	
	/**
	 * 关闭界面
	 */
	private void exit(){
		GameManage.remove(this);
	}
	
	/**
	 * <b>描述：</b>背景顶部与按钮顶部之间的中点<br>
	 * @return
	 */
	public int getOrigin(){
		// Midpoint between the background top and the first button's top; with top 100 and button
		// top 300 it returns 200.
		return background.getTop()+((btn[0].getTop()-background.getTop())>>1);
	}
	
	

	private class ConfirmButton extends GlassButton{
		
		public Image getWordImage(){
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		/*
		 * 发送守护信息到服务器
		 */
		public void action(){
			// The dialog closes before the request is sent; the result is shown later through
			// GuarderFucntionReply.
			exit();
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			// The screen stays locked until GuarderFucntionReply.readData unlocks it.
			Config.lockScreen();
			ByteArrayOutputStream buf;
			GameDataOutputStream dos;
			try {
				buf = new ByteArrayOutputStream();
				dos = new GameDataOutputStream(buf);
				// Payload is one operation byte followed by two ints: the building code, then the
				// guarder code.
				switch(type){
				case ADD://添加
					dos.writeByte(1);
					dos.writeInt(code);
					dos.writeInt(guarder.getCode());
					break;
				case RECOVER://回收
					dos.writeByte(2);
					dos.writeInt(code);
					dos.writeInt(guarder.getCode());
					break;
				case REMOVE://移出队列
					dos.writeByte(5);
					dos.writeInt(code);
					dos.writeInt(guarder.getCode());
					break;
				}
				byte[] b = buf.toByteArray();
				dos.close();
				buf.close();
				// 0xE8 is the command shared with GuarderFucntionReply.getKey, which returns it in
				// decimal, "232".
				GameManage.net.sendData((byte) 0xE8, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private class CancelButton extends GlassButton{
		public Image getWordImage(){
			return getImage("word_cancel.png", ImageReader.WORD);
		}

		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}
	
	private class DetailedButton extends GlassButton{
		public Image getWordImage(){
			return getImage("word_detailed.png", ImageReader.WORD);
		}

		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			// ADD uses the Guarder already held, so no request is needed; RECOVER and REMOVE fall
			// through to ask the server for the record with operation 4.
			switch(type){
			case ADD://查看指定的佣兵信息
				GameManage.loadModule(new MercenaryInfoScreen(guarder));
				break;
			case RECOVER://向服务器请求佣兵详细信息
			case REMOVE:
				Config.lockScreen();
				ByteArrayOutputStream buf;
				GameDataOutputStream dos;
				try {
					buf = new ByteArrayOutputStream();
					dos = new GameDataOutputStream(buf);
					dos.writeByte(4);
					dos.writeInt(code);
					dos.writeInt(guarder.getCode());
					byte[] b = buf.toByteArray();
					buf.close();
					dos.close();
					GameManage.net.sendData((byte) 0xE8, b);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
			
		}
	}
	
	/**
	 * 返回信息
	 */
	private class GuarderFucntionReply implements NetReply{

		/*
		 * (non-Javadoc)
		 * @see torveRo.NetReply#getKey()
		 */
		public String getKey() {
			// Decimal string of 0xE8, which must match the command used in sendData.
			return String.valueOf(0xE8);
		}

		/*
		 * (non-Javadoc)
		 * @see torveRo.NetReply#readData(java.io.ByteArrayInputStream)
		 */
		public void readData(ByteArrayInputStream buf) {
			// Unlocks first, so the screen is released even if parsing below throws.
			Config.UnlockScreen();
			GameDataInputStream dis;
			try {
				dis = new GameDataInputStream(buf);
				// The first byte echoes the operation byte of the request (1, 2, 4 or 5), and the
				// second byte is the result code, with 0 meaning success.
				byte type = dis.readByte();
				int result = dis.readByte();
				switch(type){
				case 1://添加守护
					switch(result){
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("添加成功");
						// The follow-up event runs only on success, and only if setEvent was
						// called.
						if(event != null){
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("佣兵键值错误");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("公会佣兵仓库已达上限");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("没有公会");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("此区域没有公会领地");
						break;
					default:
						MessageBox.getInstance().sendMessage("添加守卫失败");
						break;
					}
					break;
				case 2://回收守护信息
					switch(result){
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("撤离成功");
						if(event != null){
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("没有可回收的佣兵");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("这个佣兵不属于你");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("此区域没有公会领地");
						break;
					case 9:
						MessageBox.getInstance().sendMessage("回收佣兵失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("回收佣兵发生未知错误");
						break;
					}
					break;
				case 4://查看佣兵信息
					switch(result){
					case 0:
						// Fields are read in the fixed order the server writes them; reordering or
						// skipping any read shifts every later field.
						Guarder guarder = new Guarder();
						guarder.setCode(dis.readInt());
						guarder.setMaster(dis.readUTF());
						guarder.setTeamName(dis.readUTF());
						guarder.setRebornTime(dis.readLong());
						guarder.setId(dis.readInt());
						// Ids from 10000 up to, but not including, 15000 mark the guarder as a
						// boss.
						guarder.boss((guarder.getId()>=10000)&&(guarder.getId()<15000));
						guarder.setName(dis.readUTF());
						//动作
						byte len = dis.readByte();
						int[] action = new int[len];
						for (int i = 0; i < len; i++) {
							action[i] = dis.readInt();
						}
						guarder.setActionData(action);//动作
						guarder.setStr(dis.readShort());//力量
						guarder.setCon(dis.readShort());//体质
						guarder.setSpi(dis.readShort());//精神
						guarder.setWis(dis.readShort());//智力
						guarder.setAgi(dis.readShort());//速度
						guarder.setLuk(dis.readShort());//幸运
						guarder.setConstellation(dis.readUTF());
						guarder.setJob(JobData.getJobType(dis.readUTF()));
						guarder.setType(dis.readByte());
						guarder.setLevel(dis.readByte());//等级
						guarder.setExp(dis.readInt());//经验
						guarder.setNextexp(dis.readInt());
						guarder.setHp(dis.readShort());//气血
						guarder.setMaxhp(dis.readShort());
						guarder.setMp(dis.readShort());//魔法
						guarder.setMaxmp(dis.readShort());
						guarder.setAtk(dis.readShort());//攻击力
						guarder.setDef(dis.readShort());//防御力
						guarder.setMag(dis.readShort());//法术力
						guarder.setInv(dis.readShort());//灵力
						guarder.setHit(dis.readShort());//准确
						guarder.setAvo(dis.readShort());//躲避
						guarder.setRat(dis.readShort());//敏捷
						// These nine values arrive as 4-byte ints and are narrowed to short, which
						// keeps only the low 16 bits.
						guarder.setLoa((short) dis.readInt());
						guarder.setPar((short) dis.readInt());
						guarder.setCtk((short) dis.readInt());
						guarder.setSwi((short) dis.readInt());
						guarder.setFoc((short) dis.readInt());
						guarder.setMed((short) dis.readInt());
						guarder.setSna((short) dis.readInt());
						guarder.setCom((short) dis.readInt());
						guarder.setEve((short) dis.readInt());
						//技能
						len = dis.readByte();
						for (int i = 0; i < len; i++) {
							Skill skill = new Skill();
							skill.setId(dis.readShort());
							skill.setName(dis.readUTF());
							skill.setLevel(dis.readByte());
							skill.setIcon(dis.readShort());
							skill.setType(dis.readByte());
							// The payload carries no study level, so each skill is given 1.
							skill.setStudyLevel((short) 1);
							guarder.addSkill(skill);
						}
						guarder.setGrowthStr(dis.readShort());//力量增长率
						guarder.setGrowthCon(dis.readShort());//体质增长率
						guarder.setGrowthSpi(dis.readShort());//精神增长率
						guarder.setGrowthWis(dis.readShort());//智力增长率
						guarder.setGrowthAgi(dis.readShort());//速度增长率
						guarder.setGrowthLuk(dis.readShort());//幸运增长率
						guarder.setLoyalty(dis.readByte());
						guarder.setWater(dis.readInt());
						guarder.setFire(dis.readInt());
						guarder.setWind(dis.readInt());
						guarder.setSoil(dis.readInt());
						// The detail screen opens only after the whole record has been read; a
						// read failure is caught below and no screen opens.
						GameManage.loadModule(new MercenaryInfoScreen(guarder));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵对象不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
						break;
					}
					break;
				case 5://移除佣兵
					switch(result){
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("移出守卫成功");
						if(event != null){
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("没有可回收的佣兵");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的权限不足");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("移除守卫失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("移除守卫发生未知错误");
						break;
					}
					break;
				}
				// Any operation byte not handled above is ignored without a message.
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}}
}
