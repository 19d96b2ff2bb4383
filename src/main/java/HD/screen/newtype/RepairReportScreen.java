/*
 * Shows a "repairing" panel and runs a one-key repair as a state machine that logic() advances
 * once per paint. It first asks the server for the player's worn equipment, then for the
 * mercenaries in battle, then for each mercenary's equipment, and gathers every item into
 * equipments. It then sends one repair request per item, spending the prop, until the list or the
 * prop runs out, and finally closes and fires the event. Each send sets state to -1, which matches
 * no case, and the matching reply sets the next state, so only one request is ever outstanding.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.screen.component.Bg;
import HD.screen.component.GlassButton;
import HD.tool.Config;
import HD.tool.ImageReader;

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

/**
 * @类名<br>
 *     RepairReportScreen
 * @功能描述<br>
 *       	一键维修结果
 */
public class RepairReportScreen extends engineModule.Module {

	/**
	 * Repair prop spent by each repair; its amount is lowered locally on every successful repair
	 * reply.
	 */
	private Prop prop;
	/**
	 * Items still to be repaired, filled by the player and mercenary equipment replies and
	 * consumed from the front by the repair loop.
	 */
	private Vector<Equipment> equipments;
	//佣兵
	private Vector<Integer> mers;
	private Bg bg;
	private WordJumpEffect effect;
	private CloseBtn closeBtn;
	/**
	 * State of the repair flow: 0 request player gear, 1 request mercenaries, 2 request next
	 * mercenary's gear, 3 after gathering, 4 repair loop, 5 close, -1 waiting for a reply.
	 */
	private int state;
	private EventConnect event;
	public RepairReportScreen(Prop prop) {
		this.prop = prop;
		equipments = new Vector<Equipment>();
		mers=new Vector<Integer>();
		bg = new Bg(160);
		effect = new WordJumpEffect(Config.FONT_24, "修理中，请稍后...",0xffffff);
		effect.start();
		closeBtn = new CloseBtn();
	}
	public void setEvent(EventConnect event) {
		this.event = event;
	}

	/**
	 * Panel, effect and close button are laid out relative to the centered background every frame,
	 * then logic() runs, so the flow advances at frame rate.
	 */
	public void paint(Graphics g) {

		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, VCENTER | HCENTER);
		bg.paint(g);

		effect.position(bg.getMiddleX(), bg.getMiddleY(), VCENTER | HCENTER);
		effect.paint(g);

		closeBtn.position(bg.getRight() - 40, bg.getTop() + 24, 24);
		closeBtn.paint(g);

		logic();
	}

	public void pointerPressed(int x, int y) {

		if (closeBtn.collideWish(x, y))
			closeBtn.push(true);
	}

	/**
	 * The close action fires only if the press began on the button and is released on it; the
	 * pushed flag is cleared on every release.
	 */
	public void pointerReleased(int x, int y) {

		if (closeBtn.ispush() && closeBtn.collideWish(x, y))
			closeBtn.action();
		closeBtn.push(false);
	}

	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}
		public void action() {
			ui.OutMedia.playVoice(ui.OutMedia.VOICE_BACK, 1);
			exit();
		}
	}

	/**
	 * Each waiting case sets state to -1 before sending, so later paints do nothing until the
	 * reply handler moves the state on.
	 */
	private void logic() {
		switch (state) {
		case 0:
		{
			//獲取身上的裝備
			try {
				state = -1;
				GameManage.net.addReply(new PlayerEquipmentReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// Request 43 carries the role name; PlayerEquipmentReply, registered just above,
				// answers it and moves to state 1.
				dos.writeUTF(MapManage.role.getName());
				
				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) 43, data);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		break;
		case 1:
		{
			//獲取出戰佣兵列表
			try {
				state = -1;
				GameManage.net.addReply(new PersonnelFigureReply());
				// Request -128 has no payload; PersonnelFigureReply fills mers and moves to state
				// 2.
				GameManage.net.sendData((byte) -128);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}break;
		case 2:
			{
				// With no mercenaries left to query, gathering is done and the flow goes to the
				// repair phase.
				if(mers.isEmpty()) {
					state=3;
					return;
				}
				int code= mers.firstElement();
				try {
					GameManage.net.addReply(new MercenaryEquipmentListReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(
							baos);
					dos.writeInt(code);
					byte[] data = baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte) 36, data);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The id is dropped after sending whether or not the send threw, so one failed
				// request cannot repeat forever.
				mers.remove(0);
				state=-1;
			}break;
		case 3:
{
			for(int i=0;i<equipments.size();i++) {
				Equipment equipment=equipments.elementAt(i);
				System.out.println(equipment.getName());
			}
			state=4;
		}
			break;
		case 4:
		{
			// Stops when every item is finished or the prop is used up; e.g. 2 items and 3 props
			// end after at most 3 successful repairs.
			if(equipments.isEmpty()||prop.getAmounts()<=0) {
				state=5;
				return;
			}
			Equipment equipment=equipments.firstElement();
			// RepairReply keeps this item only for logging; the reply always acts on the list's
			// first element, which is the item sent here.
			GameManage.net.addReply(new RepairReply(equipment));
			try {
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				dos.writeInt(equipment.getCode());
				dos.writeInt(prop.getCode());
				byte[] data=baos.toByteArray();
				dos.close();
				baos.close();
				
				// Payload is the equipment code followed by the prop code.
				GameManage.net.sendData((byte)-99,data);;
			}catch(Exception e) {
				e.printStackTrace();
			}
			state=-1;
		}break;//修理裝備
		case 5:
		{
			state = -1;
			exit();
		}
			break;// 结束
		}
	}

	/**
	 * Removes the module before the callback, so the event's handler runs with this screen already
	 * gone.
	 */
	private void exit() {
		GameManage.remove(this);
		if(event!=null)event.action();
	}
	
	private class MercenaryEquipmentListReply implements NetReply {

		public String getKey() {
			// "" + (byte) 0x24 gives the key "36", the same number as the request byte in state 2.
			return "" + (byte) 0x24;
		}

		/**
		 * A leading 0 means success; the mercenary's name, description and stat fields are read
		 * only to reach the equipment block and are then discarded.
		 */
		public void readData(ByteArrayInputStream bais) {
			try {
				// 解析字节
				GameDataInputStream dis = new GameDataInputStream(bais);
				if (dis.readByte() == 0) {
					
					
					String name = dis.readUTF();
					String des = dis.readUTF();
					int type = dis.readByte();							//类型
					short hp = dis.readShort();
					short minhp = dis.readShort();
					short mp = dis.readShort();
					short minmp = dis.readShort();
					short allhit = dis.readShort();
					short minallhit = dis.readShort();
					short exp = dis.readShort();
					short minexp = dis.readShort();
					short hpgrow = dis.readShort();
					short mpgrow = dis.readShort();
					short agigrow = dis.readShort();
					short intgrow = dis.readShort();
					short gritgrow = dis.readShort();
					short atkgrow = dis.readShort();
					short defgrow = dis.readShort();
					short evgrow = dis.readShort();
					
					int i=0;
					
					int eqi_num = dis.readByte();						//装备数量
					for(i=0;i<eqi_num;i++)
					{
						Equipment equipment = new Equipment();						
						equipment.setCode(dis.readInt());
						equipment.setName(dis.readUTF());
						equipment.setType(dis.readByte());
						// The amount byte is masked to read it as 0 to 255 rather than a signed
						// value.
						equipment.setAmounts(dis.readByte() & 0xFF);
						equipment.setIconCode(dis.readInt());
						equipment.setFunction(dis.readByte());
						equipment.setGrade(dis.readByte());
						equipment.setSellPrice(dis.readShort());
						equipment.setEquiplevel(dis.readByte());
						equipment.setSlot(dis.readByte());
						equipment.setAtk(dis.readShort());
						equipment.setMag(dis.readShort());
						equipment.setDef(dis.readShort());
						equipment.setInv(dis.readShort());
						equipment.setCri(dis.readShort());
						equipment.setHit(dis.readShort());
						equipment.setAvo(dis.readShort());
						equipment.setRat(dis.readShort());
						equipment.setStr(dis.readShort());
						equipment.setCon(dis.readShort());
						equipment.setSpi(dis.readShort());
						equipment.setWis(dis.readShort());
						equipment.setAgi(dis.readShort());
						equipment.setLuk(dis.readShort());
						equipment.setCate(dis.readByte());
						equipment.setDurable(dis.readShort());
						equipment.setMaxDurable(dis.readShort());
						equipment.create();
						equipments.addElement(equipment);
					}					
					dis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after an exception, so the flow always returns to state 2 for the next
			// mercenary with whatever items were read.
			GameManage.net.removeReply(this.getKey());
			state=2;
		}
	}
	
	private class RepairReply implements NetReply {
		private Equipment e;
		public RepairReply(Equipment equipment) {
			this.e=equipment;
		}

		public String getKey() {
			// 0x9d gives the key "157", which is the unsigned value of the byte -99 sent in state
			// 4.
			return "" + 0x9d;
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				// 解析字节
				GameDataInputStream in = new GameDataInputStream(bais);
				// A nonzero result drops the item as finished; a zero result spends one prop and
				// leaves the item first, so it is sent again on the next pass.
				if(in.readByte()!=0) {
					equipments.remove(0);
					System.out.println("【"+e.getName()+"】完成");
				}else {
					prop.setAmounts(prop.getAmounts()-1);
					System.out.println("修理了【"+e.getName()+"】");
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(this.getKey());
			// Always returns to the repair loop, where the list and the prop amount are checked
			// again.
			state=4;
		}
	}

	
	
	private class PlayerEquipmentReply implements NetReply {
		public String getKey() {
			return "" + (byte) 0x2b;
		}

		/**
		 * Player stats before the equipment block are read and discarded; each equipment slot
		 * starts with a flag byte, and slots whose flag is 0 carry no further data and are
		 * skipped.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {
				// 解析字节
				if (dis.readByte() == 0) {
					
					String name = dis.readUTF();
					int type = dis.readByte();							//类型
					int mainHand = dis.readByte();						//右手
					short hp = dis.readShort();
					short minhp = dis.readShort();
					short mp = dis.readShort();
					short minmp = dis.readShort();
					short allhit = dis.readShort();
					short minallhit = dis.readShort();
					short exp = dis.readShort();
					short minexp = dis.readShort();
					short hpgrow = dis.readShort();
					short mpgrow = dis.readShort();
					short agigrow = dis.readShort();
					short intgrow = dis.readShort();
					short gritgrow = dis.readShort();
					short atkgrow = dis.readShort();
					short defgrow = dis.readShort();
					short evgrow = dis.readShort();
					int i=0;
					
					int eqi_num = dis.readByte();						//装备数量
					for(i=0;i<eqi_num;i++)
					{
						byte bit = dis.readByte();
						if (bit != 0) {
							Equipment equipment = new Equipment();
							// Read only to keep the stream aligned; its value is not used.
							byte up = dis.readByte();
							equipment.setCate(dis.readByte());
							equipment.setName(dis.readUTF());
							equipment.setIconCode(dis.readInt());
							equipment.setGrade(dis.readByte());
							equipment.setEquiplevel(dis.readByte());
							equipment.setSlot(dis.readByte());
							equipment.setAmounts(dis.readByte() & 0xff);
							equipment.setFunction(dis.readByte());
							equipment.setType(dis.readByte());
							equipment.setCode(dis.readInt());
							
							equipment.setValue(dis.readByte());						// 加成等值
							equipment.setAtk(dis.readShort());
							equipment.setMag(dis.readShort());
							equipment.setDef(dis.readShort());
							equipment.setInv(dis.readShort());
							equipment.setCri(dis.readShort());
							equipment.setHit(dis.readShort());
							equipment.setAvo(dis.readShort());
							equipment.setRat(dis.readShort());
							equipment.setStr(dis.readShort());
							equipment.setCon(dis.readShort());
							equipment.setSpi(dis.readShort());
							equipment.setWis(dis.readShort());
							equipment.setAgi(dis.readShort());
							equipment.setLuk(dis.readShort());
							equipment.setDurable(dis.readShort());
							equipment.setMaxDurable(dis.readShort());
							
							equipment.create();
							equipments.addElement(equipment);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(this.getKey());
			// Set even if parsing threw, so the flow always moves on to the mercenary query.
			state = 1;
		}
	}
	
	private class PersonnelFigureReply implements NetReply {
		public String getKey() {
			// 0x80 gives the key "128", the unsigned value of the byte -128 sent in state 1.
			return "" + 0x80;
		}

		public void readData(ByteArrayInputStream bais) {
			// 解析字节
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);// 获得战斗（人物编号）

				// A leading byte is skipped; then a count of mercenaries follows, and a negative
				// count leaves mers empty.
				dis.readByte();
				byte mer_num = dis.readByte();								
				
				for (int i = 0; i < mer_num; i++)
				{
					int playerid = dis.readInt();							//佣兵编号
					byte eq_num = dis.readByte();							//装备数量
					// Equipment ids are read to advance past them but are not kept; only the
					// mercenary id is queued.
					int equipid[] = new int[eq_num];
					
					for(int j=0;j<eq_num;j++)
					{
						equipid[j] = dis.readInt(); 						//得到装备的ID
					}
					dis.readByte();											//唯一ID
					dis.readByte();											// 形象文件编号
					mers.addElement(new Integer(playerid));
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(this.getKey());
			// Set even when parsing threw, for example on a negative equipment count, so state 2
			// proceeds with whatever ids were queued.
			state = 2;
		}
	}
	
}
