/*
 * Shows the list of destinations for the teleport array identified by code, loads it from the
 * server and sends a teleport request when a row is tapped. Creating the screen builds Data, which
 * registers ListReply and sends request type 0 with the code on command -12. Until that reply sets
 * finish, the Later overlay paints on top and all pointer input is ignored. ListReply parses the
 * open area ids and the entries, marks entries whose area is open as active, and builds one row
 * per entry through create, Plate.init and Center.init. Tapping an active row closes the screen,
 * locks it, registers TransferReply and sends request type 1 with the code and the row's area.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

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

import ui.OutMedia;

public class PlaceTransferListScreen extends engineModule.Module{

	private Plate plate;
	/**
	 * Non-null while the list is loading; logic sets it to null once data.finish is true, which
	 * also unblocks pointer input.
	 */
	private Later later;
	private int code;//传送阵唯一编码
	private Data data;
	
	public PlaceTransferListScreen(int code) {
		this.code = code;
		this.plate = new Plate();
		this.later = new Later();
		// Must come after code is assigned, because the Data constructor writes code into the
		// request it sends at once.
		this.data = new Data();
	}
	
	private class Plate extends InfoPlate{
		/**
		 * Field initializers run after the super constructor call, so getWidth and getHeight here
		 * read the plate's size as set up by InfoPlate; the content area is 64 narrower and 92
		 * shorter.
		 */
		private Center center = new Center(getWidth() - 64, getHeight() - 92);
		
		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72,
					Graphics.LEFT | Graphics.VCENTER);
			super.setContext(this.center);
			super.setTitle(new ImageObject(getImage("title_area_transfer.png", ImageReader.UI)));
			super.setOnCloseListener(new EventConnect() {
				
				@Override
				public void action() {
					exit();
				}
			});
		}
		
		public void init(Data data){
			this.center.init(data.td);
		}

/*****************************黑幕************************************************/
		private class Center extends JObject{
			
			private Image bg;
			private List list;
			
			public Center(int w, int h) {
				super();
				super.initialization(x, y, w, h, anchor);
				this.bg = new LinearFrame(getImage("rect3.png", ImageReader.UI), getWidth()).getImage();
				this.list = new List(w, h);
			}
			
			/**
			 * Two passes are needed: the first finds the highest price, and that price is turned
			 * into the pixel width of its NumberC rendering, so every row reserves the same price
			 * column. For example, prices 50 and 1200 both get the width of "1200"; an empty array
			 * gives the width of "0" and adds no rows.
			 */
			public void init(TransferData[] td){
				int price = 0;
				for(int i = 0; i < td.length; i ++){
					if (td[i].price > price) {
						price = td[i].price;
					}
				}
				price = new NumberC(String.valueOf(price)).getWidth();
				for(int i = 0; i < td.length; i ++){
					this.list.addOption(new TransferComponent(bg, td[i], price));
				}
			}
			
			public void paint(javax.microedition.lcdui.Graphics g) {
				// The list is recentred on every paint, so it follows the Center wherever the
				// plate places it.
				this.list.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				this.list.paint(g);
			};
			
			public void pointerPressed(int px, int py){
				// Only a press inside the list is forwarded, but release and drag always are, so a
				// gesture that ends outside still resets the pressed row.
				if(this.list.collideWish(px, py)){
					this.list.pointerPressed(px, py);
				}
			}
			
			public void pointerReleased(int px, int py){
				this.list.pointerReleased(px, py);
			}
			
			public void pointerDragged(int px, int py){
				this.list.pointerDragged(px, py);
			}

			@Override
			protected void released() {
				if(this.list != null){
					this.list.clear();
				}
			}
			
			private class List extends PreciseList{
				
				private JSlipC slip;
				private TransferComponent selected;
				
				public List(int w, int h) {
					super(w, h);
					this.slip = new JSlipC(getHeight() - 24);
				}
				
				public void paint(Graphics g){
					super.paint(g);
					if(!isEmpty()){
						this.slip.position(this.getRight() + 8, this.getMiddleY(),
								Graphics.LEFT | Graphics.VCENTER);
						// The scroll bar ratio is rebuilt each frame from the list's top, the
						// first row's top, and the total, visible and moved heights, so it tracks
						// scrolling without any extra state.
						this.slip.updataradio(this.getTop(),
								this.firstElement().getTop(),
								this.getTotalHeight(),
								this.getHeight(), this.getMoveHeight());
						this.slip.paint(g);
					}
				}
				
				public TransferComponent getSelected(){
					return this.selected;
				}
				
				public void pointerPressed(int px, int py){
					super.pointerPressed(px, py);
					// The row under the pointer, if any, is shown pressed and remembered so
					// pointerReleased can act on it.
					if(this.isDragged()){
						TransferComponent com = (TransferComponent) this.getObject(px, py);
						if(com != null){
							com.push(true);
							this.selected = com;
						}
					}
				}
				
				public void pointerReleased(int px, int py){
					super.pointerReleased(px, py);
					// A release counts as a tap only if the drag stayed within overDraggedHeight,
					// the remembered row is still pressed and the pointer is still over it;
					// inactive rows only show a message. Either way the row is unpressed
					// afterwards.
					if(!this.overDraggedHeight(py)){
						if(this.selected != null){
							if(this.selected.ispush()
									&& this.selected.collideWish(px, py)){
								OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
								if(this.selected.getData() != null){
									if(this.selected.getData().active){
										this.action(this.selected.getData());
									}else{
										MessageBox.getInstance().sendMessage("该区域尚未开启！");
									}
								}
							}
							this.selected.push(false);
						}
					}
				}
				
				public void pointerDragged(int px, int py){
					super.pointerDragged(px, py);
					// Once movement passes the drag threshold, the pressed row is unpressed, so
					// the coming release cannot trigger a teleport.
					if(this.overDraggedHeight(py)){
						if(this.selected != null){
							this.selected.push(false);
						}
					}
					if(this.isDragged()){
						this.slip.startTime();
					}
				}
				
				/**
				 * The screen is removed first, then the screen is locked and TransferReply is
				 * registered before sending, so the reply is handled and TransferReply.readData
				 * can unlock it. The payload is type byte 1, the array code and the chosen area
				 * id.
				 */
				private void action(TransferData td){
					exit();
					try {
						Config.lockScreen();
						GameManage.net.addReply(new TransferReply(td));
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream out = new GameDataOutputStream(baos);
						out.writeByte(1);
						out.writeInt(code);
						out.writeByte(td.area);
						byte[] data = baos.toByteArray();
						baos.close();
						out.close();
						GameManage.net.sendData((byte) -12, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}
	}
	
	private class TransferComponent extends Component{
		
		private TransferData data;
		private ImageObject bg;//背景
		private CString name;//名称
		private CString level;//类型等级
		private JObject price;//价格
		/**
		 * Pixel width of the widest price in the list, shared by all rows so the price columns
		 * line up.
		 */
		private int priceDes;//预留给价格的空间大小
		
		public TransferComponent(Image bg, TransferData data, int priceDes) {
			this.data = data;
			this.priceDes = priceDes;
			this.bg = new ImageObject(bg);
			// Active rows use white text and colour the level range by the threat of its midpoint,
			// e.g. levels 10 to 20 use getThreatColor(15); the ¤ markers switch colour inside the
			// string and back to white.
			if(data.active){
				this.name = new CString(Config.FONT_24, data.name);
				this.name.setInsideColor(0xFFFFFF);
				this.level = new CString(Config.FONT_16, "¤"
						+ Config.getThreatColor((data.maxLv + data.minLv) / 2)
						+ "等级" + data.minLv
						+ " - 等级" + data.maxLv + "¤FFFFFF");
				this.level.setInsideColor(0xFFFFFF);
				this.price = new Price(data.price, priceDes);
			}else{
				this.name = new CString(Config.FONT_24, data.name);
				this.name.setInsideColor(0xCCCCCC);
				this.level = new CString(Config.FONT_16, "等级" + data.minLv
						+ " - 等级" + data.maxLv);
				this.level.setInsideColor(0xCCCCCC);
				// Inactive rows show a red label in place of the price, so price is typed as
				// JObject to hold either.
				this.price = new CString(Config.FONT_18, "未激活");
				((CString)this.price).setInsideColor(0xE3170D);
			}
			// The row is 8 wider and 3 taller than its background, which leaves room for the 1
			// pixel pressed offset.
			this.initialization(x, y,
					bg.getWidth() + 0x08,
					bg.getHeight() + 0x03, anchor);
		}
		
		public void paint(Graphics g){
			// When pressed, the background shifts one pixel right and down; name, level and price
			// are placed from the background, so they shift with it.
			if(this.ispush()){
				this.bg.position(this.getMiddleX() + 1, this.getMiddleY() + 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}else{
				this.bg.position(this.getMiddleX(), this.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			}
			this.bg.paint(g);
			this.name.position(this.bg.getLeft() + 16, this.bg.getMiddleY() - 2,
					Graphics.LEFT | Graphics.VCENTER);
			this.name.paint(g);
			
			this.level.position(this.name.getRight() + 0x08, this.name.getBottom(),
					Graphics.LEFT | Graphics.BOTTOM);
			this.level.paint(g);
			
			// The price is centred at bg.right - 40 - priceDes/2; with priceDes 60 the centre sits
			// 70 pixels from the right edge, the same in every row.
			this.price.position(this.bg.getRight() - 40 - (this.priceDes >> 1),
					this.bg.getMiddleY() - 2,
					Graphics.HCENTER | Graphics.VCENTER);
			this.price.paint(g);
		}

		
		
		public TransferData getData() {
			return data;
		}

		@Override
		protected void released() {
			if(this.price != null){
				this.price.clear();
			}
		}

/*************************需要数值付帐的价格显示*****************************************/
		private class Price extends JObject{//价格显示
			
			private ImageObject icon = 
				new ImageObject(getImage("icon_money.png", ImageReader.ICON));
			private NumberC price;
			
			public Price(int price, int w) {
				this.price = new NumberC(String.valueOf(price));
				// Width reserves w, the widest price in the list, rather than this number's own
				// width, so the icons line up from row to row.
				this.initialization(x, y, this.icon.getWidth() + 0x08 + w,
						this.icon.getHeight(), anchor);
			}
			
			public void paint(Graphics g){
				this.icon.position(this.getLeft(), this.getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				this.icon.paint(g);
				
				this.price.position(this.icon.getRight() + 0x08, this.icon.getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				this.price.paint(g);
			}

			@Override
			protected void released() {
				if(this.price != null){
					this.price.clear();
				}
			}
			
		}
	}
	
	private void create(Data data){
		this.plate.init(data);
	}
	
	public void paint(Graphics g) {
		this.plate.paint(g);
		// logic runs once per frame, so the overlay is dropped on the first paint after the list
		// arrives.
		this.logic();
		if(this.later != null){
			this.later.paint(g);
		}
	}
	
	/**
	 * finish is set only by a type 0 list reply; after any other reply the overlay stays and input
	 * stays blocked.
	 */
	private void logic(){
		if(this.later != null){
			if(this.data != null){
				if(this.data.finish){
					this.later = null;
				}
			}
		}
	}
	
	
	public void pointerPressed(int px, int py) {
		if(this.later != null){
			return;
		}
		if(this.plate.collideWish(px, py)){
			this.plate.pointerPressed(px, py);
		}
	}

	public void pointerReleased(int px, int py) {
		if(this.later != null){
			return;
		}
		this.plate.pointerReleased(px, py);
	}

	public void pointerDragged(int px, int py) {
		if(this.later != null){
			return;
		}
		this.plate.pointerDragged(px, py);
	}
	
	public void end() {
		if(this.plate != null){
			this.plate.clear();
		}
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	private class Data{
		public boolean finish;
		public TransferData[] td;
		public Data() {
			// ListReply is registered before the request goes out, so the response can be matched;
			// the payload is type byte 0 followed by the array code.
			try {
				GameManage.net.addReply(new ListReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(baos);
				out.writeByte(0);//向主服务器请求激活阵法列表
				out.writeInt(code);
				byte[] data = baos.toByteArray();
				baos.close();
				out.close();
				GameManage.net.sendData((byte) -12, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class ListReply implements NetReply{

			/**
			 * TransferReply uses the same key, and each reply removes itself by this key when it
			 * finishes reading.
			 */
			public String getKey() {
				return String.valueOf(244);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					@SuppressWarnings("resource")
					GameDataInputStream in = new GameDataInputStream(bais);
					// The first byte is read and discarded; the second selects the case.
					in.readByte();
					byte type = in.readByte(), code;
					switch (type) {
					case 0://返回开启区域id和传送阵列表
						//接收开启的区域列表
						code = in.readByte();
						Vector data = new Vector();
						for(int i = 0; i < code; i ++){
							byte areaId = in.readByte();
							data.addElement(new Integer(areaId));
						}
						Data.this.td = new TransferData[in.readByte()];
						for(int i = 0; i < Data.this.td.length; i ++){
							TransferData td = new TransferData();
							td.name = in.readUTF();
							td.area = in.readByte();//该位置的区域id
							td.x = in.readInt();
							td.y = in.readInt();
							td.minLv = in.readByte();
							td.maxLv = in.readByte();
							td.price = in.readInt();
							// A matched id is removed from the vector, so each open id activates
							// at most one entry: with open ids {3} and two entries in area 3, only
							// the first becomes active.
							for(int p = 0; p < data.size(); p ++){
								Integer t = (Integer)data.elementAt(p);
								if(td.area == t.intValue()){
									td.active = true;
									data.remove(t);//清除这个处理过的区域编号
									break;
								}
							}
							Data.this.td[i] = td;
						}
						// finish is set before create, so the overlay comes down on the next paint
						// while the rows are built here.
						Data.this.finish = true;
						create(Data.this);
						break;
					case 1://不存在
						MessageBox.getInstance().sendMessage("传送阵不存在");
						break;
					case 2://传送信息有误
						MessageBox.getInstance().sendMessage("这个好像不是传送阵吧 >_<");
						break;
					case 3://所在城市与请求传送阵不在一起
						MessageBox.getInstance().sendMessage("你离的太远了");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("获取传送阵列表信息错误");
						break;
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
					OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
					exit();
				}
				// Runs after every outcome, including an exception, so the handler is always
				// deregistered.
				GameManage.net.removeReply(this.getKey());
			}
			
		}
	}
	
	private class TransferData{//传送阵数据(显示用的）
		
		public String name;//名称
		public byte area;//位置区域
		public int x, y;//焦点坐标
		public int minLv, maxLv;//最小和最大等级
		public int price;//传送价格
		public boolean active;//是否激活
		
	}
	
	private class TransferReply implements NetReply{
		
		private TransferData data;
		
		public TransferReply(TransferData data) {
			this.data = data;
		}

		public String getKey() {
			return String.valueOf(244);
		}

		public void readData(ByteArrayInputStream bais) {
			// Unlocking happens before parsing, so the lock taken in action is released even if
			// reading fails.
			Config.UnlockScreen();
			try {
				@SuppressWarnings("resource")
				GameDataInputStream in = new GameDataInputStream(bais);
				in.readByte();
				byte code = in.readByte();
				switch (code) {
				// Success needs no message; the screen was already removed before sending.
				case 0://开启阵法传送到区域
					break;
				case 1://不存在
					MessageBox.getInstance().sendMessage("传送阵不存在");
					break;
				case 2://传送信息有误
					MessageBox.getInstance().sendMessage("这个好像不是传送阵吧 >_<");
					break;
				case 3://所在城市与请求传送阵不在一起
					MessageBox.getInstance().sendMessage("你离的太远了");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("获取传送阵列表信息错误");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("您的金钱不足！");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("区域编号错误");
					break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(this.getKey());
		}
		
	}
}
