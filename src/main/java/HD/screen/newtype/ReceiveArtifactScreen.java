/*
 * Shows a list of artifacts fetched from the server and lets the player view an item's info, read
 * the claim conditions, or claim one. The constructor builds the Plate and a Data object, and
 * creating Data sends the list request at once. run() polls Data.finish and, on the first true,
 * fills the plate and drops the Later, which until then is painted over the plate and blocks all
 * pointer input. A claim button opens BuyRequestScreen, which sends the claim and reports the
 * server's status code. Both requests use command 74 and are told apart by the first payload byte,
 * 2 for the list and 3 for a claim.
 */
package HD.screen.newtype;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ReincarnationArtifactItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class ReceiveArtifactScreen extends Module{

	/**
	 * Module loaded again when the close button removes this screen.
	 */
	private Module last;
	private Plate plate;
	
	private Data data;
	/**
	 * Non-null means the list has not been applied yet; pointer handlers return early while it is
	 * set.
	 */
	private Later later;
	
	public ReceiveArtifactScreen(Module last){
		this.last = last;
		plate = new Plate();
		
		data = new Data();
		later = new Later();
	}
	
	public void paint(Graphics g){
		plate.paint(g);
		
		if(later != null)later.paint(g);
	}
	
	/**
	 * The branch runs its body at most once, because later is cleared right after the plate is
	 * filled. If no reply arrives or parsing throws before finish is set, later stays set and
	 * input stays blocked.
	 */
	public void run(){
		if(later != null){
			if(data != null && data.finish){
				plate.init(data.artifacts);
				
				later = null;
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(later != null)return;
		
		plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		if(later != null)return;
		
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(later != null)return;
		
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Shared between the network reply, which writes artifacts and finish, and run(), which reads
	 * finish on the screen side.
	 */
	private class Data{
		private Vector artifacts;
		public boolean finish;
		
		public Data(){
			artifacts = new Vector();		
			try{
				// The reply is registered before the request goes out, so a fast response still
				// finds its handler.
				GameManage.net.addReply(new ArtifactListReply());
				GameManage.net.sendData((byte)74, (byte)2);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class ArtifactListReply implements NetReply{

			/**
			 * The key matches the command byte 74, the same key GetArtifactReply uses, so each
			 * handler removes itself on its first response.
			 */
			public String getKey() {
				return String.valueOf(74);
			}

			public void readData(ByteArrayInputStream st) {
				GameManage.net.removeReply(getKey());
				
				try{
					Prop prop;
					GameDataInputStream in = new GameDataInputStream(st);
					// Only sub-command 2 is parsed; any other first byte skips to close and still
					// sets finish, leaving an empty list.
					if(in.readByte() == 2){
						int code, value;
						String name, explain;
						byte type;
						int equipCode;
						short amounts;
						int icon;
						byte function;
						byte grade;
						short sellPrice;
						int level;
						byte createType;
						String createWay;
						
						byte binging;
						// Each record is read field by field in a fixed order, so any change to
						// the order must match the server's layout.
						int count = in.readInt();
						for(int i = 0; i < count; i ++){
							code = in.readInt();
							name = in.readUTF();
							explain = in.readUTF();
							type = in.readByte();
							// Masking reads the byte as unsigned, 0 to 255, so a raw byte of -1
							// becomes 255; level uses the same masking.
							equipCode = in.readByte() & 0xff;
							value = in.readInt();
							amounts = in.readShort();
							icon = in.readInt();
							function = in.readByte();
							grade = in.readByte();
							sellPrice = in.readShort();
							level = in.readByte() & 0xff;
							createType = in.readByte();
							createWay = in.readUTF();
							
							binging = in.readByte();
						
							// type 7 carries the extra equipment attributes
							if(type == 7){
								// These extra reads follow the binging byte inside the same
								// record, so skipping them for a type 7 item would shift every
								// later record.
								prop = new Equipment();
								((Equipment)prop).setEquiplevel(in.readByte());
								((Equipment)prop).setSlot(in.readByte());
								((Equipment)prop).setAtk(in.readShort());
								((Equipment)prop).setMag(in.readShort());
								((Equipment)prop).setDef(in.readShort());
								((Equipment)prop).setInv(in.readShort());
								((Equipment)prop).setCri(in.readShort());
								((Equipment)prop).setHit(in.readShort());
								((Equipment)prop).setAvo(in.readShort());
								((Equipment)prop).setRat(in.readShort());
								((Equipment)prop).setStr(in.readShort());
								((Equipment)prop).setCon(in.readShort());
								((Equipment)prop).setSpi(in.readShort());
								((Equipment)prop).setWis(in.readShort());
								((Equipment)prop).setAgi(in.readShort());
								((Equipment)prop).setLuk(in.readShort());
								((Equipment)prop).setCate(in.readByte()); 
								((Equipment)prop).setDurable(in.readShort());
								((Equipment)prop).setMaxDurable(in.readShort());
								((Equipment)prop).setIncreaseLevel(in.readByte());
								
							}else prop = null;
							
							// Items that are not type 7 fall through here as a plain Prop, and
							// both kinds then get the same common fields.
							if(prop == null)prop = new Prop();
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(explain);
							prop.setType(type);
							prop.setId(equipCode);
							prop.setValue(value);
							prop.setAmounts(amounts);
							prop.setIconCode(icon);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);
							prop.setCreateWayType(createType);
							prop.setCreateFrom(createWay);
							prop.setBinging(binging);
							prop.create();
						
							artifacts.addElement(prop);
						}
					}
					
					in.close();
					// Reached only if every record parsed; an exception part way through leaves
					// finish false and the partial list unused.
					finish = true;
				}catch(Exception e){
					e.printStackTrace();
				}
				
			
			}
			
		}
	}
	
	private class Plate extends InfoPlate{

		private PropBox box;
		public Plate(){
			// Centered on the canvas with a width of 504.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 504, 3);
			this.addFunctionBtn(new CloseBtn());
			this.addFunctionBtn(new DetailedBtn());
			
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● Net神器一览表");
			title.setInsideColor(0xFFFFFF);
			
			// The content box is the plate size less 48 in width and 112 in height.
			box = new PropBox(this.getWidth() - 48, this.getHeight() - 112);
			
			this.setTitle(title);
			this.setContext(box);
		}
		
		/**
		 * Wraps each Prop in an ArtifactCargo cell, keeping the server's order.
		 */
		public void init(Vector data){
			Vector vector = new Vector();
			for(int i = 0; i < data.size(); i ++){
				vector.addElement(new ArtifactCargo((Prop)data.elementAt(i)));
			}
			box.init(vector);
		}
		
		private class CloseBtn extends GlassButton{

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(ReceiveArtifactScreen.this);
				GameManage.loadModule(last);
			}

			@Override
			public Image getWordImage() {
				return this.getImage("word_close.png", ImageReader.WORD);
			}
			
		}
		
		private class DetailedBtn extends GlassButton{
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(ReceiveArtifactScreen.this);
				// This screen is passed as the details screen's last module, so closing details
				// brings back this same instance with its list already loaded and no new request.
				GameManage.loadModule(new DetailedScreen(ReceiveArtifactScreen.this));
			}

			@Override
			public Image getWordImage() {
				return this.getImage("word_detailed.png", ImageReader.WORD);
			}
		}
	}
	
	private class PropBox extends PropComponentList{

		public PropBox(int width, int height) {
			super(width, height);
			super.setRowDes(8);
			super.setColDes(24);
		}

		public void init(Vector data) {
			for(int i = 0; i < data.size(); i ++){
				super.addOption((ArtifactCargo)data.elementAt(i));
			}
		}
		
		/**
		 * The base list handles the press first, which may change the selection; then, for the
		 * selected cell only, the prop block is checked before the claim button, so a point inside
		 * both presses only the block.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(this.getSelected() != null){
				ArtifactCargo cargo = (ArtifactCargo)this.getSelected();
				if(cargo.pb.collideWish(x, y)){
					cargo.pb.push(true);
				}else if(cargo.btn.collideWish(x, y)){
					cargo.btn.push(true);
				}
			}
		}
		
		/**
		 * An action fires only when the part pressed earlier is still under the pointer on
		 * release. The block opens the item info for the prop's code, centered on the plate; the
		 * button starts the claim.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(this.getSelected() != null){
				ArtifactCargo cargo = (ArtifactCargo)this.getSelected();
				if(cargo.pb.ispush() && cargo.pb.collideWish(x, y)){
					ItemInfoScreenData data = new ItemInfoScreenData(new ReincarnationArtifactItemInfo(cargo.getProp().getCode()));
					data.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					GameManage.loadModule(data);
				}else if(cargo.btn.ispush() && cargo.btn.collideWish(x, y)){
					cargo.btn.action();
				}
			}
			
			// Clears the pressed state of every cell, not just the selected one, so no press
			// carries into the next gesture.
			for(int i = 0; i < this.getOptions().size(); i ++){
				ArtifactCargo cargo = (ArtifactCargo)this.getOptions().elementAt(i);
				cargo.pb.push(false);
				cargo.btn.push(false);
			}
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
		}

		protected void action(PropShellConnect shellConnect) {
		}
		
	}
	
	/**
	 * One list cell: the prop block on top and its claim button below; selection calls are all
	 * passed to the block.
	 */
	private class ArtifactCargo extends JObject implements PropShellConnect{

		public PropBlock pb;
		public Btn btn;
		
		public ArtifactCargo(Prop prop){
			pb = new PropBlock();
			pb.add(prop);
			
			btn = new Btn();
			
			// The cell height stacks the block, the button and an 8-pixel gap.
			this.initialization(x, y, pb.getWidth(), pb.getHeight() + btn.getHeight() + 8, anchor);
		}
		
		public void paint(Graphics g) {
			// Positions are recomputed on each paint, so both parts follow wherever the list
			// places the cell.
			pb.position(getMiddleX(), this.getTop(), Graphics.HCENTER | Graphics.TOP);
			pb.paint(g);
			
			btn.position(this.getMiddleX(), this.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			btn.paint(g);
		}
		
		public void choiceInit() {
			pb.choiceInit();
		}

		public void choiceClear() {
			pb.choiceClear();
		}
		
		public void select(boolean s) {
			pb.select(s);
		}

		public boolean hasSelected() {
			return pb.hasSelected();
		}

		public Prop getProp() {
			return pb.getProp();
		}

		private class Btn extends GlassButton{

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// The confirmation is loaded over this screen without removing it, so cancel
				// returns here.
				GameManage.loadModule(new BuyRequestScreen(pb.getProp()));
			}

			@Override
			public Image getWordImage() {
				return this.getImage("word_getreward.png", ImageReader.WORD);
			}
			
		}

		/**
		 * Press state for the cell lives on pb and btn instead, so these two do nothing.
		 */
		public boolean ispush() {
			return false;
		}

		public void push(boolean push) {}
	}
	
	private class BuyRequestScreen extends RequestScreen{

		private Prop prop;
		
		public BuyRequestScreen(Prop prop){
			this.prop = prop;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		/**
		 * Builds the confirmation prompt with the prop's name set between two ¤-prefixed hex
		 * tokens.
		 */
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("获取【");
			sb.append("¤FF9912");
			sb.append(prop.getName());
			sb.append("¤FFFFFF");
			sb.append("】，确定吗？");
			return sb.toString();
		}

		protected void confirm() {
			// The dialog is removed before the request goes out, whatever the outcome.
			GameManage.remove(this);
			
			try{
				// The lock is released only in GetArtifactReply.readData, which calls UnlockScreen
				// after its try block, so a reply that fails to parse still unlocks.
				Config.lockScreen();
				GameManage.net.addReply(new GetArtifactReply());
				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream in = new GameDataOutputStream(out);
				// Claim payload: sub-command 3, then the prop's code as an int.
				in.writeByte(3);
				in.writeInt(prop.getCode());
				out.close();
				in.close();
				// A ByteArrayOutputStream can still be read after close, so taking the bytes here
				// keeps everything that was written.
				byte[] data = out.toByteArray();
				GameManage.net.sendData((byte)74, data);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
		
		private class GetArtifactReply implements NetReply{

			public String getKey() {
				return String.valueOf(74);
			}

			public void readData(ByteArrayInputStream st) {
				GameManage.net.removeReply(getKey());
				
				try{
					GameDataInputStream in = new GameDataInputStream(st);
					// The status byte is read only for sub-command 3. On 0 the list screen itself
					// is removed and a success message is sent; 1 to 3 each send their own
					// message, and any other value sends a general failure.
					if(in.readByte() == 3){
						switch(in.readByte()){
						case 0:
							GameManage.remove(ReceiveArtifactScreen.this);
							MessageBox.getInstance().sendMessage("领取成功！！！");
							break;							
						case 1:
							MessageBox.getInstance().sendMessage("条件不足，领取失败！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("您已经领取过了");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("背包满了");
							break;
						default:
							MessageBox.getInstance().sendMessage("领取失败！");
							break;
						}
					}
					
					in.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				Config.UnlockScreen();
			}
			
		}
	}
	
	/**
	 * A static page listing the claim conditions; it has no run logic and returns to the screen it
	 * was given.
	 */
	private class DetailedScreen extends Module{

		private Module last;
		private DetailedPlate plate;
		
		public DetailedScreen(Module last){
			this.last = last;
			plate = new DetailedPlate();
		}
		
		public void paint(Graphics g) {
			plate.paint(g);
		}

		public void pointerPressed(int x, int y) {
			plate.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}

		private class DetailedPlate extends InfoPlate{

			private JList context;
			
			public DetailedPlate(){
				// Narrower than the list plate, at a width of 240.
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 240, 3);
				
				CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 神器获取条件");
				title.setInsideColor(0xFFFFFF);
				this.setTitle(title);
				
				context = new JList(this.getWidth() - 80, this.getHeight() - 104);
				// The condition text is wrapped to the scroll list's width, so the list's size has
				// to be set before the text is built.
				CString text = new CString(Config.FONT_20, getText(), context.getWidth(), 4);
				text.setInsideColor(0xFFFFFF);
				context.addOption(text);
				
				this.setContext(context);
				
				this.addFunctionBtn(new CloseBtn());
			}
			
			private class CloseBtn extends GlassButton{

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					GameManage.remove(DetailedScreen.this);
					GameManage.loadModule(last);
				}

				@Override
				public Image getWordImage() {
					return this.getImage("word_close.png", ImageReader.WORD);
				}
				
			}
			
			/**
			 * Joins the three condition lines with '$' characters, with a ¤ hex token before the
			 * first line and another before the last.
			 */
			private String getText(){
				StringBuffer sb = new StringBuffer();
				sb.append("¤ffff00");
				sb.append("1、人物转生次数达到5次");
				sb.append('$');
				sb.append("2、1级人物初始力量、体质、精神、睿智、敏捷、幸运总和不小于252点");
				sb.append('$');
				sb.append("¤ff0000");
				sb.append("3、一个人物只可领取一件神器");
				return sb.toString();
			}
		}
	}
}
