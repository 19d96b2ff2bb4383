/*
 * Runs a batch repair screen that repairs damaged equipment using a repair item. Driven once per
 * frame from paint, logic() walks the state field through a chain of server requests: the player's
 * worn equipment, then the mercenary list, then each mercenary's equipment in turn, and finally
 * the bag. Each reply handler keeps only pieces whose durability is below the maximum and then
 * sets the next state. Once loading ends, the player moves pieces between the two lists or queues
 * them all. Confirming sets state 4, which sends one repair at a time until the queue is empty or
 * the item's count reaches zero.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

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
 * 批量修理界面
 */
public class RepairBatchScreen extends engineModule.Module {
	// 修理用的道具
	private Prop prop;
	/**
	 * Every damaged piece gathered from all sources. A piece stays here after it is moved to the
	 * repair list, which the one-key queueing relies on to skip duplicates.
	 */
	private Vector equipments;
	/**
	 * Queue of mercenary model IDs. Case 2 requests the head and drops it, so mercenary loading
	 * ends when this is empty.
	 */
	private Vector mers;
	// 修理列表
	private Vector repairList;
	//修理中界面
	private ImageObject frame;
	/**
	 * Progress text shown while repairing; RepairReply rewrites it after every reply.
	 */
	private WordJumpEffect repair;
	/**
	 * Loading text. While it is non-null, input is ignored and the empty-list hints stay hidden;
	 * case 3 sets it to null.
	 */
	private WordJumpEffect effect;

	
	/**
	 * Callback run by exit() after the screen removes itself; it may be null.
	 */
	private EventConnect event;
	
	//修理对象的数量
	private int repairAmounts;
	//当前修理的数量
	private int nowRepair;
	/**
	 * Main panel holding both lists and the buttons; case 3 fills it and end() clears it.
	 */
	private Plate plate;
	/**
	 * Set when the first repair is sent and cleared when the queue ends. It switches paint to the
	 * progress frame and makes pointer events do nothing.
	 */
	private boolean repairing;
	//加载和修理的流程状态，-1表示等待
	private int state;
 
	
	/**
	 * state starts at 0, so the first paint sends the worn-equipment request. The loading effect
	 * is started here so it animates from the first frame.
	 */
	public RepairBatchScreen(Prop prop) {
		this.prop = prop;
		this.equipments = new Vector();
		this.mers = new Vector();
		this.repairList  = new Vector();
		this.frame = new ImageObject(ImageReader.getImage("frame2.png", ImageReader.A_BEGIN));
		this.repair = new WordJumpEffect(Config.FONT_20, "修理中，请稍后...",0xffffff);
		this.effect = new WordJumpEffect(Config.FONT_20, "加载中，请稍后...",0xffffff);
		this.effect.start();
		
		this.plate = new Plate();
		
	}

	public void setEvent(EventConnect e) {
		this.event = e;
	}

	/**
	 * Draws either the progress frame or the panel with the loading text over it, then advances
	 * the state machine.
	 */
	public void paint(Graphics g) {
		if(repairing==true){
			
			//绘制界面
			this.frame.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			this.frame.paint(g); 
			
			//修理中文字
			this.repair.position(this.frame.getMiddleX(), this.frame.getMiddleY(), 3);
			this.repair.paint(g);
		}
		else{
			this.plate.paint(g);
			if (this.effect != null) {
				this.effect.position(this.plate.getMiddleX(), this.plate.getMiddleY(), 3);
				this.effect.paint(g);
			}

		}
		// Called after drawing, so each frame runs at most one state step; a request case sets -1
		// and nothing happens until a reply changes state.
		logic();
	}

	/**
	 * A press goes to the panel only when it hits the panel. Release and drag are forwarded
	 * without a hit test so a gesture that leaves the panel still ends.
	 */
	public void pointerPressed(int x, int y) {
		if (this.effect != null) {
			return;
		}
		if(repairing==false){
			if (this.plate.collideWish(x, y)) {
				this.plate.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (this.effect != null) {
			return;
		}
		if(repairing==false){
			this.plate.pointerReleased(x, y);
		}
		
	}

	public void pointerDragged(int x, int y) {
		if (this.effect != null) {
			return;
		}
		
		if(repairing==false){
			this.plate.pointerDragged(x, y);
		}
		
	}

	/**
	 * Releases the panel's contents when the module ends.
	 */
	public void end() {
		if (this.plate != null) {
			this.plate.clear();
		}
	}

	/**
	 * The module is removed before the callback runs, so the callback sees the screen already
	 * gone.
	 */
	private void exit() {
		GameManage.remove(this);
		if (this.event != null) {
			this.event.action();
		}
	}
	

	/**
	 * Only states 0 to 4 do anything; -1 and any other value fall through the switch as a wait.
	 */
	private void logic() {
		switch (this.state) {
		// 获取玩家身上装备
		case 0: 
			try {
				GameManage.net.addReply(new PlayerEquipmentReply());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bout);
				dos.writeUTF(MapManage.role.getName());
				byte[] data = bout.toByteArray();
				bout.close();
				dos.close();
				GameManage.net.sendData((byte) 43, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Setting -1 makes the request go out once. PlayerEquipmentReply later sets state to
			// 1.
			state = -1;
			break;
		// 获取佣兵列表
		case 1: 
			try {
				GameManage.net.addReply(new PersonnelFigureReply());
				// The reply key is "128", which is the unsigned value of the byte -128 sent here.
				GameManage.net.sendData((byte) -128);
			} catch (Exception e) {
				e.printStackTrace();
			}
			state = -1;
			break;
		// 逐个获取佣兵身上装备，最后获取背包装备
		case 2:
			// The wait state is set before either branch, so exactly one request leaves per visit
			// to case 2.
			state = -1;
			if(mers.isEmpty()) {
				try {
					GameManage.net.addReply(new EquipmentInPackReply());
					GameManage.net.sendData((byte) 41);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				// The ID is read from the head but removed only after the request is built.
				// MercenaryEquipmentListReply sets state back to 2, which loops until mers is
				// empty and the bag is requested.
				int mercenary = (Integer)mers.firstElement();
				try {
					GameManage.net.addReply(new MercenaryEquipmentListReply());
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bout);
					dos.writeInt(mercenary);
					byte[] data = bout.toByteArray();
					bout.close();
					dos.close();
					GameManage.net.sendData((byte) 36, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mers.removeElementAt(0);
			}
			break;
		//显示可修理的装备
		case 3:
			// Clearing the loading effect here enables input and the empty-list hints.
			effect=null;
			this.plate.center.equipmentArea.init(equipments);
			for(int i=0;i<equipments.size(); i++){
				JEquipment je =  (JEquipment) equipments.elementAt(i);
			}
			state=-1;
			break;
	   case 4:
		   // Each visit to case 4 sends one repair. When the queue is empty or the item count is
		   // zero, the screen closes instead.
		   if(repairList.isEmpty()==false && prop.getAmounts()>0){
			    repairing=true;
				repair.start();
				// Always the head of the queue. It stays there until a reply with a non-zero
				// status removes it, so the same piece can be sent again on later passes.
				JEquipment je = (JEquipment) repairList.firstElement();
			   	GameManage.net.addReply(new RepairReply(je));
			   	try{	
			   		ByteArrayOutputStream bout = new ByteArrayOutputStream();
			   		GameDataOutputStream dos = new GameDataOutputStream(bout);
			   		dos.writeInt(je.getCode());
			   		dos.writeInt(prop.getCode());
			   		byte[] data = bout.toByteArray();
			   		dos.close();
			   		bout.close();
			   		// RepairReply's key "157" is the unsigned value of this byte, since 256 - 99 =
			   		// 157.
			   		GameManage.net.sendData((byte) -99,data);
			   	}
			   	catch(Exception e){
			   		e.printStackTrace();
			   	}
			   	state=-1;
		   }
		   else{
			    // Reached on the first visit if nothing is queued, or after the last reply. It
			    // clears the progress view, closes the screen and shows the completion message.
			    repairing=false;
				//没有修理对象或道具用完，退出
			    exit();
				MessageBox.getInstance().sendMessage("修理完成");
		   }
		   break;
		}
	}

	/**
	 * 背包装备记录器
	 */
	private class EquipmentInPackReply extends ORDER_PACK {

		/**
		 * Wraps each weapon and armour entry of the bag as a JEquipment marked "背包". It then moves
		 * the machine to state 3, which ends loading.
		 */
		protected void event() {
			Vector side0Vector = getPropOfSide(WEAPON);
			Vector side1Vector = getPropOfSide(ARMAR);
			
			for (int i = 0; i < side0Vector.size(); i++) {
				JEquipment je = new JEquipment( (Equipment) side0Vector.elementAt(i));
				je.setMaster("背包");
				// Only damaged pieces are kept. For example, 30/40 passes, while 40/40 is dropped.
				if(je.getDurable()<je.getMaxDurable()){
					equipments.addElement(je);
				}
			}
			for (int i = 0; i < side1Vector.size(); i++) {
				JEquipment je = new JEquipment( (Equipment) side1Vector.elementAt(i));
				je.setMaster("背包");
				if(je.getDurable()<je.getMaxDurable()){
					equipments.addElement(je);
				}
			}
			// The bag is the last source, so the list can now be shown.
			state=3;
		}

	}

	/**
	 * 玩家身上装备记录器
	 */
	private class PlayerEquipmentReply implements NetReply {

		public String getKey() {
			return String.valueOf(43);
		}

		/**
		 * Parses the worn-equipment reply. The fields must be read in exactly this order, because
		 * each read advances the stream.
		 */
		public void readData(ByteArrayInputStream bin) {
			GameDataInputStream dis = new GameDataInputStream(bin);
			try {
				// A first byte of 0 means the body follows; any other value skips parsing but
				// still advances the state.
				if (dis.readByte() == 0) {
					String role = dis.readUTF();
					// These reads only move past the fields before the slot count; their values
					// are not used.
					dis.readByte();dis.readByte(); dis.readShort();
					dis.readShort();dis.readShort();dis.readShort();dis.readShort();dis.readShort();dis.readShort();
					dis.readShort();dis.readShort();	dis.readShort();dis.readShort();dis.readShort();dis.readShort();dis.readShort();
					byte num = dis.readByte();
					for(int i=0;i<num;i++){
						// Each slot starts with a presence byte. A zero byte means the slot is
						// empty and nothing more is read for it.
						if(dis.readByte() != 0){
							JEquipment je = new JEquipment();
							dis.readByte();
							je.setCate(dis.readByte());
							je.setName(dis.readUTF());
							je.setIconCode(dis.readInt());
							je.setGrade(dis.readByte());
							je.setEquiplevel(dis.readByte());
							je.setSlot(dis.readByte());
							// Masking turns the signed byte into 0–255, so a stored 200 stays 200
							// instead of -56.
							je.setAmounts(dis.readByte() & 0xff);
							je.setFunction(dis.readByte());
							je.setType(dis.readByte());
							je.setCode(dis.readInt());
							je.setValue(dis.readByte());
							je.setAtk(dis.readShort());je.setMag(dis.readShort());je.setDef(dis.readShort());je.setInv(dis.readShort());je.setCri(dis.readShort());je.setHit(dis.readShort());je.setAvo(dis.readShort());je.setRat(dis.readShort());
							je.setStr(dis.readShort());je.setCon(dis.readShort());je.setSpi(dis.readShort());je.setWis(dis.readShort());je.setAgi(dis.readShort());je.setLuk(dis.readShort());
							je.setDurable(dis.readShort());je.setMaxDurable(dis.readShort());
							je.setMaster(role);
							je.create();
							if(je.getDurable()<je.getMaxDurable()){
								equipments.addElement(je);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The handler is unregistered and state moves to 1 whatever the status byte was or
			// whether parsing threw.
			GameManage.net.removeReply(getKey());
			state=1;
		 }
		}
	

	/**
	 * 佣兵列表记录器
	 */
	private class PersonnelFigureReply implements NetReply {

		public String getKey() {
			return String.valueOf(128);
		}

		/**
		 * Collects one model ID per mercenary. The other fields are read only to step past them.
		 */
		public void readData(ByteArrayInputStream bin) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bin);
				dis.readByte();
				byte amount = dis.readByte();
				for (int i = 0; i < amount; i++) {
					int modelID = dis.readInt();
					byte size = dis.readByte();
					// The card IDs are read only to advance the stream to the next mercenary.
					int[] cards = new int[size];
					for (int j = 0; j < size; j++) {
						cards[j] = dis.readInt();
					}
					dis.readByte();
					dis.readByte();
					// The ID is boxed because Vector holds objects; case 2 unboxes it.
					mers.addElement(new Integer(modelID));
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
			state=2;
		}

	}

	private class MercenaryEquipmentListReply implements NetReply {

		public String getKey() {
			return String.valueOf(36);
		}

		/**
		 * Parses one mercenary's equipment. The field order differs from the worn-equipment reply,
		 * and there is no per-slot presence byte.
		 */
		public void readData(ByteArrayInputStream bin) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bin);
				if (dis.readByte() == 0) {
					String role = dis.readUTF();
					dis.readUTF();
					dis.readByte();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
					// The count is a signed byte, so the loop runs for values from 0 to 127.
					byte num = dis.readByte();
					for (int i = 0; i < num; i++) {
						JEquipment je = new JEquipment();
						je.setCode(dis.readInt());
						je.setName(dis.readUTF());
						je.setType(dis.readByte());
						je.setAmounts(dis.readByte() & 0xff);
						je.setIconCode(dis.readInt());
						je.setFunction(dis.readByte());
						je.setGrade(dis.readByte());
						je.setSellPrice(dis.readShort());
						je.setEquiplevel(dis.readByte());
						je.setSlot(dis.readByte());
						je.setAtk(dis.readShort());
						je.setMag(dis.readShort());
						je.setDef(dis.readShort());
						je.setInv(dis.readShort());
						je.setCri(dis.readShort());
						je.setHit(dis.readShort());
						je.setAvo(dis.readShort());
						je.setRat(dis.readShort());
						je.setStr(dis.readShort());
						je.setCon(dis.readShort());
						je.setSpi(dis.readShort());
						je.setWis(dis.readShort());
						je.setAgi(dis.readShort());
						je.setLuk(dis.readShort());
						je.setCate(dis.readByte());
						je.setDurable(dis.readShort());
						je.setMaxDurable(dis.readShort());
						je.setMaster(role);
						je.create();
						if(je.getDurable()<je.getMaxDurable()){
							equipments.addElement(je);
						}
					}
					dis.close();
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
			// Returning to state 2 makes logic() request the next mercenary, or the bag once mers
			// is empty.
			state=2;
		}

	}

	/**
	 * Handles the reply to one repair request for the piece passed in.
	 */
	private class RepairReply implements NetReply{
	
		private JEquipment e;

		public RepairReply(JEquipment e){
			this.e=e;
		}
		
		public String getKey() {
			return String.valueOf(157);
		}

		public void readData(ByteArrayInputStream bin) {
			try{
				GameDataInputStream dis = new GameDataInputStream(bin);
				// A non-zero status drops the head of the repair queue, so the next pass moves on
				// to another piece.
				if(dis.readByte()!=0){
				  repairList.remove(0);
				  equipments.remove(0);
				  System.out.println("【"+e.getName()+"】完成");
				}
				else{
				  // A zero status keeps the same head and lowers the item count by one. The next
				  // pass resends that piece, unless the count has reached zero.
				  prop.setAmounts(prop.getAmounts()-1);
				  System.out.println("修理了【"+e.getName()+"】");
				}
				dis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
			state=4;
			// Progress counts the pieces that have left the queue. For example, with 3 queued at
			// confirm and 2 left, it shows (1/3).
			nowRepair = repairAmounts-repairList.size();
			repair.setContext("修理中，请稍后..."+"("+nowRepair+"/"+repairAmounts+")");
		}
		
	}
	
	/**
	 * Item cell with a durability label under the icon. The cell is 20 pixels taller to make room
	 * for the label.
	 */
	private class EquipmentShell extends ItemBlock {

		private CString durable;

		public EquipmentShell() {
			this.durable = new CString(Config.FONT_16, "-/-");
			this.durable.setInsideColor(0xffffff);
			this.initialization(this.getLeft(), this.getTop(), this.getWidth(),
					this.getHeight() + 20, 20);
		}

		public void paint(Graphics g) {
			super.paint(g);
			// 33 equals Graphics.HCENTER | Graphics.BOTTOM, so the label sits centred on the
			// cell's bottom edge.
			this.durable.position(this.getMiddleX(), this.getBottom(),
					33);
			this.durable.paint(g);
		}

		public void add(JEquipment e) {
		
			// Each shell holds a single piece, so the label shows that piece's current and maximum
			// durability.
			this.durable.setString(Tool.getDurableString(e.getDurable(), e.getMaxDurable()));
			CompItem compItem = new CompItem(e);
			compItem.showName(true);
			super.add(compItem);

		}

	}
	
	//可修理装备区域 
	private class EquipmentArea extends JObject {
		private RgbObject bg;
		private PropList list;

		private ImageObject line;
		private ImageObject word;

		/**
		 * The background alpha is 0x26. The list is 28 pixels shorter than the area, leaving the
		 * bottom strip for the separator and caption image.
		 */
		public EquipmentArea(int w, int h) {
			// 初始化
			this.initialization(this.x, this.y, w, h, this.anchor);
			// 初始化
			this.bg = new RgbObject(this.getWidth(), this.getHeight(), 0x26000000);
			this.list = new PropList(this.getMiddleX(), this.getTop(), this.getWidth(), this
					.getHeight()
					- 28, 17);
			this.line = new ImageObject(getImage("line7.png",
					ImageReader.UI));
			this.word = new ImageObject(
					getImage("word_equipment_list.png", ImageReader.WORD));
		}
		//添加装备
		public void add(JEquipment e){
			EquipmentShell shell = new EquipmentShell();
			shell.add(e);
			this.list.addOption(shell);
		}
		//初始化装备列表
		public void init(Vector equipments) {
			// Builds one shell per damaged piece. It is called once, from case 3.
			for (int i = 0; i < equipments.size(); i++) {
				EquipmentShell shell = new EquipmentShell();
				shell.add((JEquipment)equipments.elementAt(i));
				this.list.addOption(shell);
			}
		}

		public void paint(Graphics g) {
			this.bg
					.position(this.getMiddleX(), this.getMiddleY(),
							3);
			this.bg.paint(g);
			this.word
					.position(this.getRight() - 24, this.getBottom(),
							40);
			this.line.position(this.getMiddleX(), this.word.getTop() - 2,
					33);
			this.list.position(this.getMiddleX(), this.getTop(),
					17);
			this.word.paint(g);
			this.line.paint(g);
			// The empty hint appears only after loading ends. The text is drawn with its top half
			// a font height above the list's middle so it looks vertically centred, and the
			// default font is restored afterwards.
			if (this.list.isEmpty()&&effect == null) {
				g.setColor(0x999999);
				g.setFont(Config.FONT_16);
				g.drawString("没有需要修理的装备", this.list.getMiddleX(), this.list
						.getMiddleY()
						- (Config.FONT_16.getHeight() >> 1),
						17);
				g.setFont(GameCanvas.font);
			} else {
				this.list.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (this.list.collideWish(x, y)) {
				this.list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			this.list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			this.list.pointerDragged(x, y);
		}

		/**
		 * 物品列表
		 */
		private class PropList extends PropComponentList {

			public PropList(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				super.setRowDes(8);
				super.setColDes(4);
			}

			//点击装备后加入修理列表
			protected void action(PropShellConnect propShell) {
				// Tapping a piece queues it at the end of repairList, shows it in the repair area
				// and removes its shell from this list. The piece itself stays in equipments.
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(propShell.getProp()!=null){
					repairList.addElement(propShell.getProp());
					plate.center.repairArea.add((JEquipment)propShell.getProp());
					// Removing the tapped shell means a piece can appear in only one of the two
					// lists at a time.
					removeOption((JObject) propShell);
					System.out.println(propShell.getProp().getName());
			    }
		    }
	    }
    }

	//修理区域
	private class RepairArea extends JObject {
		private RgbObject bg;
		private RepairPropList list;

		private ImageObject line;
		private ImageObject word;

		public RepairArea(int w, int h) {
			// 初始化
			this.initialization(this.x, this.y, w, h, this.anchor);
			// 初始化
			this.bg = new RgbObject(this.getWidth(), this.getHeight(), 0x26000000);
			this.list = new RepairPropList(this.getMiddleX(), this.getTop(), this.getWidth(), this
					.getHeight()
					- 28, 17);
			this.line = new ImageObject(getImage("line7.png",
					ImageReader.UI));
			this.word = new ImageObject(getImage(
					"word_repairlist.png", ImageReader.WORD));
		}
		
		public void add(JEquipment e){
			EquipmentShell shell = new EquipmentShell();
			shell.add(e);
			this.list.addOption(shell);
		}

		public void paint(Graphics g) {
			this.bg.position(this.getMiddleX(), this.getMiddleY(), 3);
			this.bg.paint(g);
			this.word.position(this.getLeft() + 24, this.getBottom(),36);
			this.line.position(this.getMiddleX(), this.word.getTop() - 2,33);
			this.list.position(this.getMiddleX(), this.getTop(),17);
			this.word.paint(g);
			this.line.paint(g);
			if (this.list.isEmpty()&&effect == null) {
				g.setColor(0x999999);
				g.setFont(Config.FONT_16);
				g.drawString("添加需要修理的装备", this.list.getMiddleX(), this.list.getMiddleY()-(Config.FONT_16.getHeight() >> 1),17);
				g.setFont(GameCanvas.font);
			} else {
				this.list.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (this.list.collideWish(x, y)) {
				this.list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			this.list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			this.list.pointerDragged(x, y);
		}

		/**
		 * 物品列表
		 */
		private class RepairPropList extends PropComponentList {

			public RepairPropList(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				super.setRowDes(8);
				super.setColDes(4);
			}

			//点击修理列表中的装备，放回装备区域
			protected void action(PropShellConnect propShell) {
				// Tapping a queued piece takes it out of repairList and gives it a new shell back
				// in the equipment list. Its position in the list may change.
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(propShell.getProp()!=null){
					boolean b = repairList.remove(propShell.getProp());
					plate.center.equipmentArea.add((JEquipment)propShell.getProp());
					removeOption((JObject) propShell);
					System.out.println(propShell.getProp().getName()+" "+b);
				}

			}

		}
	}

	/**
	 * Panel with the title, the two-list centre and the close, confirm and one-key buttons.
	 */
	private class Plate extends InfoPlate {
		public Center center;

		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480,
					3);
			this.center = new Center();
			this.setTitle(new Title());
			this.setContext(this.center);
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new ConfirmBtn());
			super.addFunctionBtn(new OneKeyRepariBtn());
		}

		private class Center extends JObject {
			private EquipmentArea equipmentArea;
			private RepairArea repairArea;

			public Center() {
				// The centre is 48 pixels narrower than the panel and 360 high.
				this.initialization(this.x, this.y, Plate.this.getWidth() - 48,
						360, this.anchor);
				this.equipmentArea = new EquipmentArea(
						(this.getWidth() >> 1) - 8, this.getHeight());
				this.repairArea = new RepairArea(
						(this.getWidth() >> 1) - 8, this.getHeight());
			}

			public void paint(Graphics g) {
				
				// The repair list is pinned top-left (anchor 20) and the equipment list top-right
				// (anchor 24), so the gap falls between them.
				this.repairArea.position(this.getLeft(), this.getTop(),
						20);
				this.repairArea.paint(g);
				this.equipmentArea.position(this.getRight(), this.getTop(),
						24);
				this.equipmentArea.paint(g);
			}

			/**
			 * Only the list that was hit gets the press; the equipment list is checked first.
			 */
			public void pointerPressed(int x, int y) {
				if (this.equipmentArea.collideWish(x, y)) {
					this.equipmentArea.pointerPressed(x, y);
				}
				else if(this.repairArea.collideWish(x, y)){
					this.repairArea.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				// Both lists get release and drag so a scroll that strayed across the gap still
				// finishes.
				this.equipmentArea.pointerReleased(x, y);
				this.repairArea.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				this.equipmentArea.pointerDragged(x, y);
				this.repairArea.pointerDragged(x, y);
			}

		}

		private class Title extends JObject {
			private ImageObject icon;
			private CString text;

			public Title() {
				this.initialization(this.x, this.y, 320, 40,
						this.anchor);
				// The title shows the repair item's own icon.
				this.icon = new ImageObject(prop.getIcon());
				this.text = new CString(Config.FONT_28, " ● 批量修理");
				this.text.setInsideColor(0xffffff);
			}

			public void paint(Graphics g) {
				this.icon.position(this.getLeft(), this.getMiddleY(),
						6);
				this.icon.paint(g);
				this.text.position(this.icon.getRight() + 8, this.icon
						.getMiddleY(), 6);
				this.text.paint(g);
			}
		}
	}

	private class CancelBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		/**
		 * Closes without repairing and runs the exit callback.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}

	//确认修理
	private class ConfirmBtn extends GlassButton {

		public Image getWordImage() {
			return
					getImage("word_confirm.png", ImageReader.WORD);
		}

		/**
		 * Opens a confirmation dialog only when something is queued. Otherwise the message says
		 * whether there is nothing to repair or nothing selected.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(repairList.isEmpty() == true){
				if(equipments.isEmpty() == true){
					MessageBox.getInstance().sendMessage("没有需要修理的装备");
				}
				else{
					MessageBox.getInstance().sendMessage("请选择需要修理的装备");
				}
			}
			else{
			   GameManage.loadModule(new RepairRequest());
			}
		}

		private class RepairRequest extends RequestScreen {

			public RepairRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						3);
			}

			/**
			 * The queue size is fixed here, before state 4 starts shrinking it, so the progress
			 * shown after each reply has a stable denominator.
			 */
			protected void confirm() {
				GameManage.remove(this);
				state=4;
				repairAmounts=repairList.size();
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			protected String getContext() {
				return "确定修理这些装备吗？";
		    }
	    }
    }
	
	//确定一键修理
	private class OneKeyRepariBtn extends GlassButton {

		public Image getWordImage() {
			return
					getImage("word_onekey.png", ImageReader.WORD);
		}

		/**
		 * Allowed whenever either list has content, so pieces already queued by hand are enough to
		 * proceed.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(repairList.isEmpty() == true && equipments.isEmpty() ==true){
				MessageBox.getInstance().sendMessage("没有需要修理的装备");
			}
			else{
			   GameManage.loadModule(new OneKeyRequest());
			}
		}

		private class OneKeyRequest extends RequestScreen {

			public OneKeyRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						3);
			}

			protected void confirm() {
				GameManage.remove(this);
				// Every listed item is added after any that were already queued by hand. An item
				// picked earlier stays in equipments, so it is skipped here and queued only once.
				for(int i=0;i<equipments.size();i++){
					if(!repairList.contains(equipments.elementAt(i))){
						repairList.addElement(equipments.elementAt(i));
					}
				}
				// As with manual confirm, the total is recorded after the queue is complete and
				// before any repair is sent.
				state=4;
				repairAmounts=repairList.size();
			}

			protected void cancel() {
				GameManage.remove(this);
				
			}

			
			protected String getContext() {
				return "确定修理所有装备吗？";
		    }
	    }
   }
	
	//装备类
	private class JEquipment extends Equipment{
		/**
		 * Owner label for the piece: the role name from a reply, or "背包" for bag items.
		 */
		private String master;
		public JEquipment(){
			
		}
		/**
		 * Copies a bag Equipment so it can carry the owner label.
		 */
		public JEquipment(Equipment e){
			super(e);
		}
		public void setMaster(String name){
			this.master=name;
		}
		public String getMaster(){
			return master;
		}
	 }
}
