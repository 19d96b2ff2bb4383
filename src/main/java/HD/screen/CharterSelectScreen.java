/*
 * Lets the player pick a mercenary to bind with a scroll prop. Construction requests the mercenary
 * list from the server. The reply keeps only mercenaries whose ids fit the ranges tied to the
 * prop's id, then builds the selection plate. Choosing a mercenary opens a confirmation screen.
 * Confirming locks the screen and sends the charter request. The charter reply closes this module,
 * reports the result, refreshes the attached event on success and unlocks the screen.
 */
package HD.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.SelectRoleEventPlate;
import HD.screen.connect.PropFunctionConnect;
import HD.tool.Config;
import HD.tool.SendStream;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**界面：佣兵选择（使用卷轴）
 */
public class CharterSelectScreen extends engineModule.Module {
	
	private Prop prop;
	private Later later;
	private Plate plate;
	
	private PropFunctionConnect event;

	public CharterSelectScreen(Prop prop) {
		super();
		this.prop = prop;
		// The list is requested at once; plate stays null until the reply arrives, which is why
		// paint and the pointer handlers check it.
		new MercenaryListReply().send();
	}
	
	/**
	 * This is called from the list reply with the already filtered mercenaries. It clears later so
	 * input reaches the plate.
	 */
	private void initCreate(Mercenary[] mercenarys){
		plate = new Plate(prop,mercenarys);
		later = null;
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	public void addEvent(PropFunctionConnect event){
		this.event = event;
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if(plate != null){
			// The plate is re-centred on the canvas every frame before drawing.
			plate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			plate.paint(g);
		}
		if(later != null){
			later.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// While later is set, press and release are ignored, but drag is still forwarded below.
		if(later != null){
			return;
		}
		if(plate != null && plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(later != null){
			return;
		}
		if(plate != null){
			plate.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(plate != null){
			plate.pointerDragged(x, y);
		}
	}
	
	private class Plate extends SelectRoleEventPlate{

		public Plate(Prop prop, Player[] players) {
			super(prop, players);
		}

		@Override
		public void exitEvent() {
			exit();
		}

		@Override
		public void actionEvent(Player p) {
			// Only Mercenary selections open the confirmation; other Player types do nothing.
			if(p instanceof Mercenary){
				Mercenary m = (Mercenary)p;
				GameManage.loadModule(new AskRequestScreen(m));
			}
		}
		
	}
	
	private class AskRequestScreen extends RequestScreen{

		private Mercenary m;
		
		public AskRequestScreen(Mercenary m) {
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			this.m = m;
		}

		@Override
		protected void confirm() {
			// The screen is locked for the round trip; CharterReply.readData unlocks it after
			// handling the result.
			Config.lockScreen();
			new CharterReply().send(m.getCode());
			GameManage.remove(this);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			return "签订契约之后，佣兵属性会重置为初始状态，星级不变，是否继续？";
		}
		
	}
	
	private class CharterReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(86);
		}
		
		public void send(int mercenarycode){
			try {
				GameManage.net.addReply(this);
				
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// Request layout: a leading 0 byte, the scroll's code, then the chosen mercenary's
				// code.
				gdos.writeByte(0);
				gdos.writeInt(prop.getCode());
				gdos.writeInt(mercenarycode);
				
				ss.send((byte)86);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void readData(ByteArrayInputStream data) {
			// The handler is removed first, so a later request can register a new one.
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(data);
				
				// The first byte is read and discarded; the second is the result code.
				gdis.readByte();
				
				int code = gdis.readByte();
				
				// Every outcome closes the selection screen and shows a message, and only 0 also
				// refreshes the attached event. For example, code 3 reports a full bag, while an
				// unlisted code such as 7 falls to the generic failure message.
				switch (code) {
				case 0:
					exit();
					MessageBox.getInstance().sendMessage("达成契约");
					if(event != null){
						event.refresh();
					}
					break;
				case 1:
					exit();
					MessageBox.getInstance().sendMessage("佣兵键值错误");
					break;
				case 2:
					exit();
					MessageBox.getInstance().sendMessage("该佣兵不可契约");
					break;
				case 3://背包已满
					exit();
					MessageBox.getInstance().sendMessage("背包已满");
					break;
				case 4:
					exit();
					MessageBox.getInstance().sendMessage("道具无效");
					break;
				default:
					exit();
					MessageBox.getInstance().sendMessage("契约失败");
					break;
				}
				
				gdis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// This is outside the try block, so the screen is unlocked even if reading throws.
			Config.UnlockScreen();
		}
		
	}

	private class MercenaryListReply implements NetReply{

		@Override
		public String getKey() {
			// 151 is the unsigned form of the byte -105 sent below (256 - 105).
			return String.valueOf(151);
		}
		
		public void send(){
			try {
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte)-105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void readData(ByteArrayInputStream data) {
			GameManage.net.removeReply(this.getKey());
			try {
				Vector vector = new Vector();
				GameDataInputStream gdis = new GameDataInputStream(data);
				gdis.readByte();
				// The entry count is followed by that many records, read in a fixed field order,
				// so reordering any read misaligns every later field.
				int length = gdis.readByte();
				for(int i=0;i<length;i++){
					Mercenary m = new Mercenary();
					m.battle(gdis.readByte() == 1);
					m.setCode(gdis.readInt());
					m.setId(gdis.readInt());
					m.setName(gdis.readUTF());
					m.setLevel(gdis.readByte());//等级
					m.setEvolutionLevel(gdis.readByte());//进化等级
					m.setJob(JobData.getJobType(gdis.readUTF()));//职业
					// Action data is a byte count followed by that many ints.
					int[] actionData = new int[gdis.readByte()];
					for(int j=0;j<actionData.length;j++){
						actionData[j] = gdis.readInt();
					}
					m.setActionData(actionData);
					m.setHp(gdis.readShort());
					m.setMaxhp(gdis.readShort());
					m.setMp(gdis.readShort());
					m.setMaxmp(gdis.readShort());
					
					//==================================过滤
					int mid = m.getId();
					boolean flag = false;
					// Each scroll id accepts certain mercenary id ranges. With id 136, mid 14050
					// is kept but 10050 is not, because those upper bounds are exclusive, while
					// 135 includes 20200 itself. Any other prop id keeps nobody, which gives an
					// empty list.
					switch (prop.getId()) {
					case 135:
						if(mid >= 20000 && mid <= 20200){
							flag = true;
						}
						break;
					case 136:
						if((mid >= 10000 && mid < 10050) || (mid >= 14000 && mid < 14100)){
							flag = true;
						}
						break;
					case 137:
						if((mid >= 16400 && mid < 16500) || (mid >= 16200 && mid < 16300)){
							flag = true;
						}
						break;
					case 138:
						if((mid >= 16500 && mid < 16550) || (mid >= 14500 && mid < 14550)){
							flag = true;
						}
						break;
					default:
						break;
					}
					
					if(flag){
						vector.add(m);
					}
				}
				
				// The kept entries are copied into a typed array for the plate.
				Mercenary[] mercenarys = new Mercenary[vector.size()];
				for(int i=0;i<mercenarys.length;i++){
					mercenarys[i] = (Mercenary)vector.elementAt(i);
				}
				
				gdis.close();
				initCreate(mercenarys);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
}
