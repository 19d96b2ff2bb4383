/*
 * A GM screen that manages a red-packet prize list on the server: querying it, creating a number
 * of packets, adding a prop from the pack, deleting a prop after confirmation, issuing packets,
 * and showing which players received what. Each request writes order 54 (the index of the last
 * entry in MasterOrderLibrary's table), then a nested byte array whose first byte is a sub-command
 * (0 query, 1 create, 2 issue, 3 delete, 4 add), and sends it with type -2. Replies arrive through
 * GMReply under key "254", which unlocks the screen and dispatches on the same sub-command.
 * Create, delete and add replies trigger a fresh query, so the list refreshes itself.
 */
package master;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.data.PropDescribeInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.MiniPack;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;

import JObject.ComponentList;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class RedBagScreen extends Module {
	
	private final byte GM_ORDER = 54;
	
	private Plate plate;
	
	/**
	 * The reply handler is registered before any request can be sent. The feedback screen is built
	 * once and reused, so its lines build up across issues.
	 */
	public RedBagScreen(){
		
		GameManage.net.addReply(new GMReply());
		
		plate = new Plate();
		
		sendRedBagFeedbackScreen = new SendRedBagFeedbackScreen();
	}
	
	@Override
	public void paint(Graphics g) {
		
		Config.renderBackGround(g);
		
		// Recentered on every frame, so it stays in the middle of the canvas.
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		
		// Presses reach the plate only inside it, but releases and drags are always forwarded so
		// that a gesture begun inside still ends.
		if(plate.collideWish(x, y))plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Unregisters using the same key that GMReply.getKey returns.
	 */
	private void exit(){
		
		GameManage.remove(this);
		
		GameManage.net.removeReply(String.valueOf(254));
	}
	
	/**
	 * The screen stays locked until GMReply.readData unlocks it. The inner stream is flushed
	 * before toByteArray so that its buffered bytes end up in the payload.
	 */
	private void sendCheck(){
		
		Config.lockScreen();
		
		try{
			
			SendStream stream = new SendStream();
			
			GameDataOutputStream gdos = stream.getGdos();
			
			gdos.writeByte(GM_ORDER);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			
			dos.writeByte(0);//查询
			
			dos.flush();
			
			gdos.writeByteArray(baos.toByteArray());
			
			stream.send((byte) -2);
			
			dos.close();
			
			baos.close();
		}
		catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * The payload is sub-command 1 followed by the packet count as an int. The reply's status byte
	 * decides whether the list is queried again.
	 */
	private void sendCreate(int amount){
		
		Config.lockScreen();
		
		try{
			
			SendStream stream = new SendStream();
			
			GameDataOutputStream gdos = stream.getGdos();
			
			gdos.writeByte(GM_ORDER);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			
			dos.writeByte(1);//创建红包
			dos.writeInt(amount);
			
			dos.flush();
			
			gdos.writeByteArray(baos.toByteArray());
			
			stream.send((byte) -2);
			
			dos.close();
			
			baos.close();
		}
		catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the other requests, this one does not lock the screen before sending. Its reply opens
	 * the feedback screen.
	 */
	private void sendRedBag(){
		
		try{
			
			SendStream stream = new SendStream();
			
			GameDataOutputStream gdos = stream.getGdos();
			
			gdos.writeByte(GM_ORDER);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			
			dos.writeByte(2);//发放
			
			dos.flush();
			
			gdos.writeByteArray(baos.toByteArray());
			
			stream.send((byte) -2);
			
			dos.close();
			
			baos.close();
		}
		catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Sub-command 3 carries the prop's code. A delete reply just triggers a re-query.
	 */
	private void sendDeleteProp(int propKey){
		
		
		Config.lockScreen();
		
		try{
			
			SendStream stream = new SendStream();
			
			GameDataOutputStream gdos = stream.getGdos();
			
			gdos.writeByte(GM_ORDER);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			
			dos.writeByte(3);//删除道具
			dos.writeInt(propKey);
			
			dos.flush();
			
			gdos.writeByteArray(baos.toByteArray());
			
			stream.send((byte) -2);
			
			dos.close();
			
			baos.close();
		}
		catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Sub-command 4 carries the prop's code, as with delete. The reply triggers a re-query.
	 */
	private void sendAddProp(int propKey){
		
		
		Config.lockScreen();
		
		try{
			
			SendStream stream = new SendStream();
			
			GameDataOutputStream gdos = stream.getGdos();
			
			gdos.writeByte(GM_ORDER);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			
			dos.writeByte(4);//增加道具
			dos.writeInt(propKey);
			
			dos.flush();
			
			gdos.writeByteArray(baos.toByteArray());
			
			stream.send((byte) -2);
			
			dos.close();
			
			baos.close();
		}
		catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * An 800x480 plate whose close button calls exit. It holds five function buttons in the order
	 * they are added.
	 */
	private class Plate extends InfoPlate{
		
		private Center center;
		
		public Plate(){
			
			super(800, 480);
			
			center = new Center();
			
			super.setTitle(new Title());
			
			super.setContext(center);
			
			super.setOnCloseListener(new EventConnect() {

				@Override
				public void action() {
					
					exit();
				}
			});
			
			super.addFunctionBtn(new SearchBtn());
			
			super.addFunctionBtn(new ResetBtn());
			
			super.addFunctionBtn(new SendBtn());
			
			super.addFunctionBtn(new AddBtn());
			
			super.addFunctionBtn(new DetailedBtn());
		}
		
		/**
		 * Clears before filling, so each query reply replaces the shown list instead of appending
		 * to it.
		 */
		public void create(Vector<Prop> props){
			
			center.clean();
			
			center.create(props);
		}
		
		private class Title extends JObject{

			private CString context;
			
			public Title(){
				
				context = new CString(Config.FONT_BLOD_ITALIC_28, "红包奖品一栏表");
				
				context.setInsideColor(0x00ffffff);
				
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				
				context.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				context.paint(g);
			}
		}
		
		private class Center extends JObject{
			
			private PropList propList;
			
			public Center(){
				
				// Inset from the plate, for example 800x480 gives 720x336.
				initialization(x, y, Plate.this.getWidth()-80, Plate.this.getHeight()-144, anchor);
				
				propList = new PropList(getWidth(), getHeight());
				
				// Overrides the row spacing of 2 set in the PropList constructor, so the final
				// value is 8.
				propList.setRowDes(8);
				
				propList.setColDes(8);
			}
			
			public PropBlock getSelected(){
				
				return propList.getSelected();
			}
			
			public void clean(){
				
				propList.removeAllElements();
			}
			
			/**
			 * Builds one PropBlock per prop, in the order the server sent them.
			 */
			private void create(Vector<Prop> props){
				
				for(int i=0; i<props.size(); i++){
					
					Prop p = props.elementAt(i);
					
					PropBlock pb = new PropBlock();
					
					pb.add(p);
					
					propList.addOption(pb);
				}
			}
			
			@Override
			public void paint(Graphics g) {
				
				propList.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
				propList.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				
				if(propList.collideWish(x, y))propList.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				
				propList.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				
				propList.pointerDragged(x, y);
			}
			
			public class PropList extends ComponentList{
				
				private PropBlock selected;
				
				private JSlipC slip;
				
				public PropList(int w, int h) {
					super(w, h);
					
					super.setRowDes(2);
					
					// The slider is 24 pixels shorter than the list.
					slip = new JSlipC(getHeight()-24);
				}
				
				public PropBlock getSelected(){
					
					return selected;
				}
				
				@Override
				public void paint(Graphics g) {
					
					super.paint(g);
					
					// firstElement() is only read when the list has entries. The slider is then
					// synced to the current scroll offset on every frame.
					if(!isEmpty()){
						
						slip.position(getRight(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}
				
				private void action(Prop p){
					
					GameManage.loadModule(new DeleteRequestScreen(p));
				}
				
				/**
				 * Unpushes the previous block and pushes the one under the pointer. Over a gap,
				 * the old block stays referenced but unpushed, so the release will not act on it.
				 */
				@Override
				public void pointerPressed(int x, int y) {
					
					super.pointerPressed(x, y);
					
					if(collideWish(x, y)){
						
						PropBlock p = (PropBlock) getObject(x, y);
						
						if(selected != null)selected.push(false);
						
						if(p != null){
							
							selected = p;
							
							p.push(true);
						}
					}
				}
				
				/**
				 * A tap counts only when the selected block is still pushed and the release falls
				 * inside it. It opens a delete confirmation, and the block is unpushed in every
				 * case.
				 */
				@Override
				public void pointerReleased(int x, int y) {
					
					super.pointerReleased(x, y);
					
					if(selected != null){
						
						if(selected.ispush() && selected.collideWish(x, y)){
							
							action(selected.getProp());
						}
						
						selected.push(false);
					}
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					
					super.pointerDragged(x, y);
					
					// A drag past the list's threshold cancels the pending tap. Any drag restarts
					// the slider's timer.
					if(overDraggedHeight(y))if(selected != null)selected.push(false);
					
					if(isDragged())slip.startTime();
				}
			}
		}
		
		private class AddBtn extends GlassButton{

			private MiniPack miniPack;
			
			@Override
			public Image getWordImage() {
				
				return getImage("word_add.png", ImageReader.WORD);
			}

			/**
			 * Opens a fresh MiniPack. Confirming removes the pack and sends an add request with
			 * the chosen prop's code; exiting only removes it.
			 */
			@Override
			public void action() {
				
				miniPack = new MiniPack();
				
				miniPack.setEvent(new MiniPackEvent());
				
				GameManage.loadModule(miniPack);
			}
			
			private class MiniPackEvent implements MiniPackEventConnect{

				@Override
				public void confiremEvent(Prop p) {
					
					if(miniPack != null)GameManage.remove(miniPack);
					
					sendAddProp(p.getCode());
				}

				@Override
				public void exitEvent() {
					
					if(miniPack != null)GameManage.remove(miniPack);
				}
			}
		}
		
		private class DetailedBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				
				return getImage("word_detailed.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				
				// Shows every feedback line received so far, even with no new issue.
				GameManage.loadModule(sendRedBagFeedbackScreen);
			}	
		}
		
		private class SearchBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				
				return getImage("word_search.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				
				sendCheck();
			}
			
		}
		
		private class ResetBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				
				return getImage("word_reset.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				
				// Non-numeric or int-overflowing text makes parseInt throw, which shows an error
				// message. Negative numbers parse and are sent as they are. In both cases the last
				// child view of GameActivity.fl is removed afterwards.
				new AndroidInput("输入红包数量", 8, new InputAction() {
					
					@Override
					public void action(EditText et) {
						
						String str = et.getText().toString();
						
						try {
							
							int i = Integer.parseInt(str);
							
							sendCreate(i);
							
						} catch (Exception e) {
							
							GameActivity.handlerMessage(0, "message", "输入有误");
						}
						
						GameActivity.removeView(GameActivity.fl.getChildCount()-1);
					}
				});
			}
		}
		
		private class SendBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				
				return getImage("word_send.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				
				sendRedBag();
			}	
		}
	}
	
	private class GMReply implements NetReply{

		@Override
		public String getKey() {
			
			return String.valueOf(254);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			
			// Unlocks before parsing, so the screen is freed even if the reply is malformed or
			// carries another order.
			Config.UnlockScreen();
			
			try{
				
				GameDataInputStream gdis = new GameDataInputStream(bais);
				
				byte order = gdis.readByte();
				
				if(order == GM_ORDER){
					
					byte state =  gdis.readByte();
					
					switch(state){
					
					// The fields must be read in exactly this order for every prop, since the next
					// prop starts right after them. Any misread shifts all later props.
					case 0:{
						
						Vector<Prop> props = new Vector<Prop>();
						
						int c = gdis.readInt();
						
						for(int i=0; i<c; i++){
							
							int code = gdis.readInt();
				    		String name = gdis.readUTF();
				    		String explain = gdis.readUTF();
				    		byte type = gdis.readByte();
				    		// Read as unsigned, so a byte of 0xC8 becomes 200 instead of -56. The
				    		// level at 678 is read the same way.
				    		int id = gdis.readByte()&0xff;
				    		int value = gdis.readInt();
				    		short amounts = gdis.readShort();
				    		int iconCode = gdis.readInt();
				    		byte function = gdis.readByte();
				    		byte grade = gdis.readByte();
				    		short sellPrice = gdis.readShort();
				    		int level = gdis.readByte()&0xff;
				    		byte createWayType = gdis.readByte();
				    		String createFrom = gdis.readUTF();
				    		byte binging = gdis.readByte();
				    		
				    		Prop p = null;
				    		
				    		switch(type){
				    			
				    			// Type 7 carries an extra equipment block immediately after the
				    			// common fields. Every other type has none and becomes a plain
				    			// Prop.
				    			case 7:{
				    				
				    				Equipment equipment = new Equipment();
				    				
				    				p = equipment;
				    				
				    				equipment.setEquiplevel(gdis.readByte());
				    				equipment.setSlot(gdis.readByte());
				    				equipment.setAtk(gdis.readShort());
				    				equipment.setMag(gdis.readShort());
				    				equipment.setDef(gdis.readShort());
				    				equipment.setInv(gdis.readShort());
				    	
				    				equipment.setCri(gdis.readShort());
				    				equipment.setHit(gdis.readShort());
				    				equipment.setAvo(gdis.readShort());
				    				equipment.setRat(gdis.readShort());
				    				
				    				equipment.setStr(gdis.readShort());
				    				equipment.setCon(gdis.readShort());
				    				equipment.setSpi(gdis.readShort());
				    				equipment.setWis(gdis.readShort());
				    				equipment.setAgi(gdis.readShort());
				    				equipment.setLuk(gdis.readShort());
				    			
				    				equipment.setCate(gdis.readByte());
				    				equipment.setDurable(gdis.readShort());
				    				equipment.setMaxDurable(gdis.readShort());
				    				equipment.setIncreaseLevel(gdis.readByte());
				    				
						
				    			}break;
				    		
				    			default:{
				    				
				    				p = new Prop();
				    				
				    			}break;
				    		}
				    		
				    		if(p != null){
				    			
				    			p.setCode(code);
				    			p.setName(name);
				    			p.setType(type);
				    			p.setId(id);
				    			p.setValue(value);
				    			p.setAmounts(amounts);
				    			p.setIconCode(iconCode);
				    			p.setFunction(function);
				    			p.setGrade(grade);
				    			p.setSellPrice(sellPrice);
				    			p.setLevel(level);
				    			p.setCreateWayType(createWayType);
				    			p.setCreateFrom(createFrom);
				    			p.setBinging(binging);
				    			
				    			p.create();
				    			
				    			// A null or empty explanation falls back to the PropDescribeInfo
				    			// entry for this type and id. If there is no such entry, no
				    			// explanation is set.
				    			if(explain == null || explain.equals("")){
				    				
				    				Prop describe = PropDescribeInfo.getInstance().getProp(type,id);
				    				
				    				if(describe != null )p.setExplain(describe.getExplain());
				    			}
				    			else p.setExplain(explain);
				    			
				    			props.add(p);
				    		}
						}

						plate.create(props);
					}break;
					
					case 1:{
						
						// A status of 0 re-queries the list. Any other value leaves it as it is.
						byte success = gdis.readByte();
						
						if(success == 0){
							
							sendCheck();
						}
					}break;
					
					// Each player entry is a name followed by pairs of item name and amount,
					// formatted as name+"x"+amount (for example "A" and 3 give "Ax3"). Entries are
					// appended to the feedback screen, whose earlier lines are kept, and the
					// screen is then opened.
					case 2:{
						
						int count = gdis.readInt();
						
						for(int i=0; i<count; i++){
							
							String player = gdis.readUTF();
							
							int dataLength = gdis.readInt();
							
							String[] propData = new String[dataLength];
							
							for(int k=0; k<dataLength; k++){
								
								String name = gdis.readUTF();
								
								int amount = gdis.readInt();
								
								propData[k] = name+"x"+amount;
							}
							
							sendRedBagFeedbackScreen.add(player, propData);
						}
						
						GameManage.loadModule(sendRedBagFeedbackScreen);
					}break;
					
					// Delete and add replies carry nothing more to read here; both simply refresh
					// the list.
					case 3:
					case 4:sendCheck();break;
					}
				}
			}
			catch(Exception e){
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Captures the prop's code at construction. Confirm closes the dialog before sending the
	 * delete, and cancel only closes it.
	 */
	private class DeleteRequestScreen extends RequestScreen{
		
		private int propKey;
		
		public DeleteRequestScreen(Prop p){
			
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
			
			propKey = p.getCode();
		}

		@Override
		protected void confirm() {
			
			GameManage.remove(this);
			
			sendDeleteProp(propKey);
		}

		@Override
		protected void cancel() {
			
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			
			return "删除该道具？";
		}
	}
	
	private SendRedBagFeedbackScreen sendRedBagFeedbackScreen;
	
	/**
	 * A dimmed overlay listing per-player results. createRes rebuilds every row from lines each
	 * time the screen opens, and end releases the background and list, so the next open recreates
	 * them.
	 */
	private class SendRedBagFeedbackScreen extends Module{
		
		private RgbObject bg;
		
		private JList list;
		
		private boolean push;
		
		private Vector<DataLine> lines = new Vector<DataLine>();
		
		public void add(String player, String[] propsData){
			
			lines.add(new DataLine(player, propsData));
		}
		
		@Override
		public void createRes() {
			
			if(bg == null){
				
				// Sized to 0.618 of the canvas, for example 800x480 gives 494x296. The list is 32
				// narrower and 48 shorter, so 462x248.
				bg = new RgbObject((int)(GameCanvas.width*0.618f),(int)(GameCanvas.height*0.618f),0xbf000000);
			}
			
			if(list == null){
				
				list = new JList(bg.getWidth()-32,bg.getHeight()-48);
				
				list.setDelay(6);
			}
			
			for(int i=0; i<lines.size(); i++){
				
				DataLine d = lines.elementAt(i);
				
				list.addOption(new LineObject(d, list.getWidth()));
			}
		}

		@Override
		public void end() {
			
			bg.clear();
			bg = null;
			
			list.removeAllElements();
			list.clear();
			list = null;
		}
		
		@Override
		public void paint(Graphics g) {
			
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			
			list.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			list.paint(g);
		}
		
		/**
		 * Tapping outside the list closes the overlay. A press outside sets push, any drag clears
		 * it, and a release outside with push still set removes the screen.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			
			if(list.collideWish(x, y))list.pointerPressed(x, y);
			else push = true;
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			
			list.pointerReleased(x, y);
			
			if(push && !list.collideWish(x, y))GameManage.remove(this);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			
			list.pointerDragged(x, y);
			
			push = false;
		}
		
		private class DataLine{
			public String player;
			public String[] propData;
			
			public DataLine(String player, String[] propData){
				
				this.player = player;
				this.propData = propData;
			}
		}
		
		private class LineObject extends Component{
			
			private CString cs_player;
			private CString cs_props;
			
			/**
			 * Joins the prop strings with two spaces and wraps them to the width left after the
			 * player name minus 24. The row height is that of the wrapped text, with the name
			 * drawn at the left and the props right-aligned.
			 */
			public LineObject(DataLine dl, int w){
				
				cs_player = new CString(Config.FONT_BLOD_ITALIC_20, dl.player);
				
				cs_player.setInsideColor(0x00ffffff);
				
				StringBuffer sb = new StringBuffer();
				
				for(int i=0; i<dl.propData.length;i++){
					
					sb.append(dl.propData[i]);
					
					if(i<dl.propData.length-1)sb.append("  ");
				}
				
				cs_props = new CString(Config.FONT_20, sb.toString(), w-cs_player.getWidth()-24);
				
				cs_props.setInsideColor(0x00ffffff);
				
				initialization(x, y, w, cs_props.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				
				cs_player.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
				cs_player.paint(g);
				
				cs_props.position(getRight(), getTop(), Graphics.RIGHT|Graphics.TOP);
				cs_props.paint(g);
			}
		}
	}
}
