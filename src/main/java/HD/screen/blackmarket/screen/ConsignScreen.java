/*
 * Shows the black-market consignment screen. When the feature is open, it requests the player's
 * pack and their own consignment list. It then shows unbound props on the right and consigned
 * cargo on the left, and reports finish() once both data sets have arrived. Tapping a prop opens a
 * consign dialog whose confirmation sends a consign packet. Tapping a cargo opens a detail plate
 * from which the cargo can be inspected or pulled off after a confirmation. Consign and pull-off
 * completion events trigger refresh(), and a reply keyed 199 marks matching cargo as sold. When
 * the feature is closed, only a Request notice is painted and input is ignored.
 */
package HD.screen.blackmarket.screen;

import HD.connect.EventConnect;
import HD.connect.EventVectorConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.BlackMarketManage;
import HD.screen.blackmarket.CargoInfoLinearFrame;
import HD.screen.blackmarket.CargoInfoLinearShortFrame;
import HD.screen.blackmarket.PropConsignConnect;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BlacMarketItemInfo;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Which fields are set depends on the constructor's gate: either the plates, the button area and
 * both data objects, or only request. The paint and pointer handlers branch on request being null.
 */
public class ConsignScreen extends JObject implements Screen {
	//屏幕监听
	private ScreenEventConnect sec;
	//标题
	private Image title;
	/************************************/
	//道具显示板
	private PropsPlate propsPlate;
	//委托列表显示板
	private ConsignListPlate consignListPlate;
	//功能区
	private ButtonArea btnArea;
	/************************************/
	//道具数据
	private PropsData propsData;
	//委托列表数据
	private ConsignListData consignListData;
	/************************************/
	//请求屏幕
	private Request request;
	//是否完成
	private boolean finish;
	
	public ConsignScreen(ScreenEventConnect sec,int x,int y,int width,int height,int anchor) {
		initialization(x,y,width,height,anchor);
		this.sec = sec;
		title = getImage("screen_title_consign_larger.png",ImageReader.UI);
		
		// Only the open branch builds the plates and sends the data requests, so in the closed
		// branch propsPlate, consignListPlate and btnArea stay null.
		if (RestrictLogic.isOpen(RestrictLogic.BLACKMARKET)) {
			propsPlate = new PropsPlate(376,328);
			consignListPlate = new ConsignListPlate(520,328);
			btnArea = new ButtonArea();
			
			//监听
			GameManage.net.addReply(new HasSelledReply());
			//数据
			propsData = new PropsData();
			consignListData = new ConsignListData();
		} else {
			request = new Request("该功能尚未开启！",RestrictLogic.getCloseText(RestrictLogic.BLACKMARKET));
			// The closed screen counts as finished at once, because there is no data to wait for.
			finish = true;
		}
	}
	
	//初始化操作
	public void refresh() {
		// finish drops back to false so the screen reports unfinished until both new requests have
		// answered.
		finish = false;
		sec.reload();
		// Both plates are emptied before the new data objects are built, because their init
		// methods append to the lists and never clear them.
		propsPlate.clean();
		consignListPlate.clean();
		// Building new data objects re-registers the reply listeners and sends both requests
		// again.
		propsData = new PropsData();
		consignListData = new ConsignListData();
	}
	
	public void paint(Graphics g) {
		//标题
		g.drawImage(title,getLeft()+128,getTop()+54,3);
		
		// request is null exactly when the feature is open, which is when the plates exist.
		if (request == null) {
			//道具显示板
			propsPlate.position(getRight()-16,getTop()+112,24);
			propsPlate.paint(g);
			
			//委托列表显示板
			consignListPlate.position(getLeft()+16,getTop()+112,20);
			consignListPlate.paint(g);
			
			//按钮区
			btnArea.position(getRight()-16,getTop()+96,40);
			btnArea.paint(g);
			
			//检查数据是否加载完成
			logic();
		} else {
			request.position(getMiddleX(),getMiddleY(),3);
			request.paint(g);
		}
		
	}
	
	public void pointerPressed(int x, int y) {
		// Returns early when closed, because the plates are null in that state.
		if (request != null) return;
		// A press goes only to the first component it hits, in this order. Release and drag go to
		// every component so each can clear its own pressed or dragging state.
		if (btnArea.collideWish(x,y)) {
			btnArea.pointerPressed(x,y);
		} else if (propsPlate.collideWish(x,y)) {
			propsPlate.pointerPressed(x,y);
		} else if (consignListPlate.collideWish(x,y)) {
			consignListPlate.pointerPressed(x,y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (request != null) return;
		btnArea.pointerReleased(x,y);
		propsPlate.pointerReleased(x,y);
		consignListPlate.pointerReleased(x,y);
	}
	
	public void pointerDragged(int x, int y) {
		if (request != null) return;
		propsPlate.pointerDragged(x,y);
		consignListPlate.pointerDragged(x,y);
	}

	/**
	 * 两份数据都加载完成后标记完成
	 */
	private void logic() {
		// Both loads must be done; either one alone leaves finish unchanged.
		if (consignListData != null && consignListData.finish) {
			if (propsData != null && propsData.finish()) {
				finish = true;
			}
		}	
	}
	
	public boolean finish() {
		return finish;
	}

	public void released() {
	}
	
	/**
	 * 将道具转化成编码
	 */
	private int getType(int type,int subClass) {
		// Groups item type codes, plus the equipment sub-class for type 7, into one category byte
		// for the consign packet. For example, type 3 gives 2, type 7 with sub-class 5 gives 6,
		// and type 8 or type 7 with sub-class 30 gives 13.
		switch (type) {
		case 1:case 2:case 33:
			return 1;
		case 3:case 9:
			return 2;
		case 19:case 20:case 21:case 22:case 23:case 24:
			return 3;
		case 25:case 32:case 37:case 38:case 39:case 40:case 41:case 42:
			return 4;
		case 7:
			switch (subClass) {
			case 1:case 2:case 3:
				return 5;
			case 4:case 5:case 6:
				return 6;
			case 7:case 8:case 9:
				return 7;
			case 10:case 11:case 12:case 13:
				return 8;
			case 14:case 15:
				return 9;
			case 16:case 17:
				return 10;
			case 18:case 19:
				return 11;
			case 20:case 21:case 22:case 23:
				return 12;
			default:
				return 13;//其他
			}
		default:
			return 13;//其他
		}
	}
	
	/***********************************************************************************
	 ************									数据逻辑								************
	 ***********************************************************************************/
	/**
	 * 商品售出消息回复
	 */
	private class HasSelledReply implements NetReply {


		public String getKey() {
			// Replies from GameManage.net are matched by this key.
			return String.valueOf(199);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The payload starts with the cargo's long code.
				long code = gdis.readLong();
				if (consignListPlate != null) {//修改物品标记
					// A linear search by code; an unknown code or an empty list leaves everything
					// unchanged.
					Cargo cargo = consignListPlate.getOption(code); 
					if (cargo != null) {cargo.setHasSelled(true);}
				}
				gdis.close();
			} catch (Exception e) {
				// Read failures are only printed, so the cargo simply stays unmarked.
				e.printStackTrace();
			}			
		}
	}
	
	/***********************************************************************************
	 ************									数据类型								************
	 ***********************************************************************************/
	
	/**
	 * 道具数据
	 */
	private class PropsData {
		private PackReply packReply;
		
		public PropsData() {
			// The listener is registered before the request byte is sent.
			packReply = new PackReply();
			GameManage.net.addReply(packReply);
			try {
				// The request is the single byte 41; a send failure is printed and finish() then
				// never becomes true.
				GameManage.net.sendData((byte)41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public boolean finish() {
			// Completion is whatever the pack reply reports; this object keeps no flag of its own.
			return packReply.finish();
		}
		
		private class PackReply extends ORDER_PACK {
			protected void event() {
				// Only unbound props from the ALL side of the pack are offered for consignment; bound
				// ones are filtered here so they never reach the list.
				Vector ball = this.getPropOfSide(ALL);
				Vector vec = new Vector();
				for (int i=0;i<ball.size();i++) {
					Prop p = (Prop)ball.elementAt(i);
					if (!p.isBinging()) {
						vec.add(p);
					}
				}
				// Appends to the plate's list, which refresh() clears beforehand.
				propsPlate.init(vec);
			}
		}
	}
	
	/**
	 * 委托数据
	 */
	private class ConsignListData {
		/**
		 * Set only by CargoListEvent; logic() reads it directly.
		 */
		public boolean finish;
		//数据内容
		public Vector cargos;
		
		public ConsignListData() {
			cargos = new Vector();
			try {
				// The callback is registered before the request goes out, and it fills the plate
				// and sets finish.
				BlackMarketManage.getInstance().addCargoListEvent(new CargoListEvent());
				SendStream stream  = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				// Request payload, in order: bytes 0, 1 and 4, the role name as UTF, then the ints
				// 0 and 100.
				gdos.writeByte(0);
				gdos.writeByte(1);
				gdos.writeByte(4);
				gdos.writeUTF(MapManage.role.getName());
				gdos.writeInt(0);
				gdos.writeInt(100);
				BlackMarketManage.getInstance().send(stream);
			} catch (Exception e) {
				// If building or sending the request fails, finish stays false and the screen
				// never reports completion.
				e.printStackTrace();
			}
		}
		
		/**
		 * 委托列表返回事件
		 */
		private class CargoListEvent implements EventVectorConnect {

			public void action(Vector vec) {
				// The received vector replaces the empty one from the constructor, and the plate
				// is filled before finish is set.
				cargos = vec;
				consignListPlate.init(cargos);
				finish = true;
			}
		}
	}
	
	/***********************************************************************************
	 ************									显示模块								************
	 ***********************************************************************************/
	/**
	 * 道具列表显示板
	 */
	private class PropsPlate  extends JObject {
		/*渲染部分*/
		//列表
		private PropList list;
		//装饰线条
		private ImageObject line;
		//底下文字
		private ImageObject word;
		
		public PropsPlate(int width,int height) {
			// Uses the inherited x, y and anchor only to set the size; the real placement comes
			// from position() in ConsignScreen.paint each frame.
			initialization(x,y,width,height,anchor);
			// The list is 28 pixels shorter than the plate, leaving room for the caption image and
			// divider line at the bottom.
			list =  new PropList(getMiddleX(),getTop(),getWidth(),getHeight()-28,17);
			line = new ImageObject(getImage("line7.png",ImageReader.UI));
			word = new ImageObject(getImage("word_proplist.png",ImageReader.WORD));
		}
		
		public void clean() {
			list.removeAllElements();
		}
		
		/**
		 * 初始化数据
		 */
		public void init(Vector vec) {
			// Each prop is wrapped as a CompItem inside its own ItemBlock, one block per list
			// option.
			for (int i=0;i<vec.size();i++) {
				Prop p = (Prop)vec.elementAt(i);
				ItemBlock ib = new ItemBlock();
				//添加道具
				ib.add(new CompItem(p));
				list.addOption(ib);
			}
		}
		
		public void paint(Graphics g) {
			list.position(getMiddleX(),getTop(),17);
			list.paint(g);
			
			word.position(getRight()-24,getBottom(),40);
			word.paint(g);
			
			// The line sits 4 pixels above the caption's top, so the caption must be positioned
			// first.
			line.position(getMiddleX(),word.getTop()-4,33);
			line.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x,y)) {
				list.pointerPressed(x,y);
			}
		}
		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x,y);
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x,y);
		}
		
		/*******************************************************
		 ******************	道具列表				******************
		 *******************************************************/
		private class PropList extends PropComponentList {
			
			public PropList(int x, int y, int width, int height, int anchor) {
				super(x, y, width, height, anchor);
				super.setRowDes(8);
				super.setColDes(12);
			}
		
			/**
			 * Opens the consign dialog only for a shell that actually holds a prop; an empty cell
			 * just plays the sound.
			 */
			protected void action(PropShellConnect propShell) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				if (propShell.getProp() != null) {
					PropConsignScreen screen = new PropConsignScreen(propShell.getProp());
					// The event object receives the dialog's detail and confirm callbacks.
					screen.setEvent(new PropConsignEvent());
					GameManage.loadModule(screen);
				}
			}
			
		}
	}
	
	/**
	 * 道具委托事件
	 */
	private class PropConsignEvent implements PropConsignConnect {

		public void detailed(Cargo cargo) {
			// Shows item information looked up by the prop's code, centred on the canvas.
			ItemInfoScreenData screen = new ItemInfoScreenData(new PackItemInfo(cargo.getProp().getCode()));
			screen.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
			GameManage.loadModule(screen);
		}

		public void defineAction(Cargo c) {
			//绑定委托事件
			BlackMarketManage.getInstance().addConsignEvent(new ConsignEvent());
			
			try {
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				// Packet layout, in order: bytes 0 and 0, the prop code as an int, the price as an
				// int, the consign days as a byte, the category byte from getType, then two zero
				// bytes.
				gdos.writeByte(0);
				gdos.writeByte(0);
				gdos.writeInt(c.getProp().getCode());
				gdos.writeInt(c.getPrice());
				gdos.writeByte(c.getConsignDay());
				byte type = c.getProp().getType();
				// Only type 7 props are cast to Equipment for their category. Other types pass 0,
				// which getType ignores for them; for example, type 20 gives category 3.
				byte subClass = type==7?((Equipment)c.getProp()).getCate():0;
				gdos.writeByte(getType(type,subClass));
				gdos.writeByte(0);
				gdos.writeByte(0);
				BlackMarketManage.getInstance().send(stream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 委托事件
	 */
	private class ConsignEvent implements EventConnect {

		/**
		 * Clears and reloads both lists so the consigned prop leaves the pack list and appears in
		 * the consignment list.
		 */
		public void action() {
			//初始化界面
			refresh();
		}
	}
	
	/**
	 * 委托列表显示板
	 */
	private class ConsignListPlate extends JObject {
		/*渲染部分*/
		//列表
		private JList list;
		//装饰线条
		private ImageObject line;
		//底下文字
		private ImageObject word;
		//数量文字
		private CString amounts;
		//滑动条
		private JSlipC slip;
		
		//选择的商品
		private CargoInfoLinearShortFrame selected;
		
		public ConsignListPlate(int width,int height) {
			initialization(x,y,width,height,anchor);
			
			list =  new JList(getWidth(),getHeight()-28);
			line = new ImageObject(getImage("line9.png",ImageReader.UI));
			word = new ImageObject(getImage("word_cargolist.png",ImageReader.WORD));

			slip = new JSlipC(list.getHeight()-24);
			
			//设置文字部分
			amounts = new CString(Config.FONT_16,"["+0+"/"+(MapManage.role.isVip()?15:5)+"]");
			amounts.setInsideColor(0xffffff);
		}
		
		public Cargo getOption(long code) {
			// Returns the first cargo whose code matches, or null when there is none or the list
			// is empty.
			if (!list.isEmpty()) {
				for (int i=0;i<list.size();i++) {
					CargoInfoLinearFrame frame = (CargoInfoLinearFrame)list.elementAt(i);
					if (frame != null && frame.getCargo() != null && frame.getCargo().getCode() == code) {
						return frame.getCargo();
					}
				}
			}
			return null;
		}
		
		/**
		 * 初始化显示数据
		 */
		public void init(Vector vec) {
			// Appends one short frame per cargo without clearing, so callers must clean() first,
			// as refresh() does.
			for (int i=0;i<vec.size();i++) {
				Cargo cargo = (Cargo)vec.elementAt(i);
				CargoInfoLinearShortFrame frame = new CargoInfoLinearShortFrame();
				frame.create(cargo);
				list.addOption(frame);
			}
			// For example, 3 cargos for a non-VIP role shows "[3/5]".
			amounts.setString("["+vec.size()+"/"+(MapManage.role.isVip()?15:5)+"]");
		}
		
		public void clean() {
			list.removeAllElements();
		}
		
		public void paint(Graphics g) {
			list.position(getMiddleX(),getTop(),17);
			list.paint(g);
			
			word.position(getLeft()+24,getBottom(),36);
			word.paint(g);
			
			line.position(getMiddleX(),word.getTop()-4,33);
			line.paint(g);
			
			//滑动条
			if (!list.isEmpty()) {
				slip.position(list.getRight()+16,list.getMiddleY(),3);
				slip.updataradio(list.getTop(),list.firstElement().getTop(),list.getTotalHeight(),list.getHeight(),list.getMoveHeight());
				slip.paint(g);
			}
			
			//数量
			amounts.position(word.getRight()+8,word.getBottom(),36);
			amounts.paint(g);
			
			// An empty list shows a grey placeholder centred in the list area.
			if (list.isEmpty()) {
				g.setFont(Config.FONT_18);
				g.setColor(0x999999);
				g.drawString("您还没有委托的货物",list.getMiddleX(),list.getMiddleY()-(Config.FONT_18.getHeight()>>1),17);
				// Resets the font to the canvas default so later drawing is not affected by
				// FONT_18.
				g.setFont(GameCanvas.font);
			}
		}
		
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x,y)) {
				list.pointerPressed(x,y);
				// Remembers the pressed frame so a release can be matched to it.
				CargoInfoLinearShortFrame frame = (CargoInfoLinearShortFrame)list.getObject(x,y);
				if (frame != null) {
					selected = frame;
					frame.push(true);
				}
			}
		}
		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x,y);
			
			CargoInfoLinearShortFrame frame = (CargoInfoLinearShortFrame)list.getObject(x,y);
			//保证pressed状态被释放
			if (frame != null && frame == selected) {
				frame.push(false);
				action(frame);
			}
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x,y);
			// Starts the scrollbar timer whenever the list reports it is being dragged.
			if (list.isDragged()) {
				slip.startTime();
			}
			//超过范围，取消按下状态
			if (list.overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
		}
		
		/**
		 * 商品动作
		 */
		private void action(CargoInfoLinearShortFrame cf) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if (cf.getCargo() != null) {
				// Sold cargo only shows a message; unsold cargo opens the detail plate.
				if (cf.getCargo().hasSelled()) {
					MessageBox.getInstance().sendMessage("该商品已出售");
				} else {
					GameManage.loadModule(new CargoInfoScreen(cf.getCargo()));
				}
			}
		}
	
		/***********************************************************************************
		 ************									商品详情界面							************
		 ***********************************************************************************/
		private class CargoInfoScreen extends engineModule.Module {
			//信息板
			private InfoPlate plate;
			
			public CargoInfoScreen(Cargo cargo) {
				// The plate is centred on the canvas, 368 wide, with anchor 3.
				plate = new InfoPlate(GameCanvas.width>>1,GameCanvas.height>>1,368,3);
				plate.setTitle(new Title(cargo));
				plate.setContext(new Context(cargo));
				//放置底部内容
				plate.setBottomContext(new RightBottom(cargo));
				// The close button is added to the plate's function buttons and removes this
				// module through exit().
				plate.addFunctionBtn(new CloseBtn());//加入关闭按钮
			}
			
			public void paint(Graphics g) {
				plate.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if (plate.collideWish(x,y)) {
					plate.pointerPressed(x,y);
				}
			}
			
			public void pointerReleased(int x, int y) {
				plate.pointerReleased(x,y);
			}
			
			public void pointerDragged(int x, int y) {
				plate.pointerDragged(x,y);
			}
			
			/**
			 * Clears the plate when the module ends, guarded against a null plate.
			 */
			public void end() {
				if (plate != null) {
					plate.clear();
				}
			}
			
			private void exit() {
				GameManage.remove(this);
			}
			
			/*********************************************************************************
			 ************										信息板关闭按钮					************	
			 *********************************************************************************/
			private class CloseBtn extends GlassButton {
				public Image getWordImage() {
					return getImage("word_close.png",ImageReader.WORD);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK,1);
					CargoInfoScreen.this.exit();
				}
				
			}
			
			/*********************************************************************************
			 ************										信息板标题部分					************	
			 *********************************************************************************/
			/**
			 * 标题
			 */
			private class Title extends JObject {
				private PropIcon icon;
				private CString context;
				private StarLevel level;
				
				/**
				 * The width is the icon plus the title text plus an 8-pixel gap; the stars are
				 * drawn beyond that width, 16 pixels right of the text.
				 */
				public Title(Cargo cargo) {
					icon = new PropIcon(cargo.getProp());
					StringBuffer buf = new StringBuffer();
					// The name segment uses the level colour from ItemData. The amount segment,
					// added for non-type-7 cargo only, uses ffffff.
					buf.append("¤"+ItemData.getLevelColor(cargo.getType(),cargo.getGrade())+cargo.getName());
					if (cargo.getType() != 7) {
						buf.append("¤ffffff x"+cargo.getAmounts());
					}
					context = new CString(Font.getFont(0,3,28),buf.toString());
					context.setInsideColor(0xffffff);
					// Stars are created only for a positive grade; otherwise level stays null and
					// is not painted.
					if (cargo.getGrade() > 0) {
						//等级星
						level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
					}
					//初始化状态
					initialization(x,y,icon.getWidth()+context.getWidth()+8,context.getHeight(),anchor);
				}
				
				public void paint(Graphics g) {
					icon.position(getLeft(),getMiddleY(),6);
					icon.paint(g);

					// The text is right-anchored at the title's right edge, so it ends where the
					// box ends while the icon sits at the left.
					context.position(getRight(),getMiddleY(),10);
					context.paint(g);
					
					if (level != null) {
						level.position(context.getRight()+16,context.getMiddleY(),6);
						level.paint(g);
					}
				}
			}
			
			/*********************************************************************************
			 ************										信息板右下角内容				************
			 *********************************************************************************/
			private class RightBottom extends JObject {
				private Image word;
				private JObject price;
				
				public RightBottom(Cargo cargo) {
					word = getImage("word_ui_cargoprice.png",ImageReader.WORD);
					price = new GemPrice(cargo.getPrice());
					// Fixed at 256 wide and as tall as the caption image; the caption is drawn at
					// the left and the gem price at the right.
					initialization(x,y,256,word.getHeight(),anchor);
				}
				
				public void paint(Graphics g) {
					g.drawImage(word,getLeft(),getMiddleY(),6);	
					price.position(getRight(),getMiddleY(),10);
					price.paint(g);
				}
			}
			
			/*********************************************************************************
			 ************										信息板内容显示部分				************
			 *********************************************************************************/
			public class Context extends JObject {

				private ImageObject titleStrip;
				private CString titleContext;
				private FunctionBtnArea btnArea;
				private Image line;
				private CString explain;
				
				public Context(Cargo cargo) {
					// As wide as the enclosing plate and 216 tall.
					initialization(x,y,plate.getWidth(),216,anchor);
					titleStrip = new ImageObject(getImage("name_strip.png",ImageReader.UI));

					titleContext = new CString(Font.getFont(0,1,24),ItemData.getTypeName(cargo.getType())+" · Lv"+cargo.getLevel());
					titleContext.setInsideColor(0xffffff);
					
					//按钮区显示板
					btnArea = new FunctionBtnArea(cargo);
					line = getImage("line9.png",ImageReader.UI);
				
					//说明的文字信息
					explain = new CString(Config.FONT_22,""+cargo.getExplain(),448,20);
					explain.setInsideColor(0xffffff);
	
				}
				
				/**
				 * 渲染
				 */
				public void paint(Graphics g) {
					//标题背景条
					titleStrip.position(getLeft(),getTop(),20);
					titleStrip.paint(g);
					//标题
					titleContext.position(titleStrip.getLeft()+40,titleStrip.getMiddleY(),6);
					titleContext.paint(g);
					
					//按钮区显示板
					btnArea.position(getMiddleX(),getBottom(),33);
					// The buttons are positioned before the description because its vertical
					// position is computed from btnArea.getTop().
					btnArea.paint(g);
					
					// Subtraction binds before the shift, so this centres the text in the gap. For
					// example, a strip bottom of 100 and a button top of 260 give 100 + 80 - 4 =
					// 176.
					explain.position(getMiddleX(),titleStrip.getBottom()+(btnArea.getTop()-titleStrip.getBottom()>>1)-4,3);
					explain.paint(g);
					//装饰性线
					for (int i=0;i<2;i++) {
						// Two divider lines are drawn, at 22 and 62 pixels below the description's
						// top.
						g.drawImage(line,explain.getMiddleX(),explain.getTop()+22+i*40,3);
					}
				}
				
				public void pointerPressed(int x, int y) {
					if (btnArea.collideWish(x,y)) {
						btnArea.pointerPressed(x,y);
					}
				}
				
				public void pointerReleased(int x, int y) {
					btnArea.pointerReleased(x,y);
				}
				
				/**********************************************************************
				 **************				物品信息板按钮区					**************
				 **********************************************************************/
				public class FunctionBtnArea extends JObject {
					//按钮集合
					private Vector btn;
					//选择按钮
					private JButton selected;
					/**
					 * Horizontal spacing between button centres.
					 */
					private final int DES = 120;
					//商品
					private Cargo cargo;
					
					public FunctionBtnArea(Cargo cargo) {
						initialization(x,y,plate.getWidth(),64,anchor);
						this.cargo = cargo;
						btn = new Vector();
						btn.addElement(new InfoBtn());
						btn.addElement(new CancelBtn());
					}
					
					public void paint(Graphics g) {
						int width = btn.size();
						for (int i=0;i<width;i++) {
							JButton b = (JButton)btn.elementAt(i);
							// The row is centred on getMiddleX. For example, two buttons and a
							// middle of 300 put the centres at 240 and 360.
							b.position(getMiddleX()-(width*DES>>1)+(DES>>1)+i*DES,getMiddleY(),3);
							b.paint(g);
						}
					}
					
					public void pointerPressed(int x, int y) {
						int len = btn.size();
						for (int i=0;i<len;i++) {
							JButton b = (JButton)btn.elementAt(i);
							// Only the first button under the pointer is pushed and remembered.
							if (b.collideWish(x,y)) {
								b.push(true);
								selected = b;
								break;
							}
						}
					}
					
					public void pointerReleased(int x, int y) {
						if (selected != null) {
							// Acts only if the remembered button is still pushed and the release
							// is over it; either way its pushed state is then cleared.
							if (selected.ispush() && selected.collideWish(x,y)) {
								selected.action();
							}
							selected.push(false);
						}
					}
					
					/********************************	取消按钮										********************************/
					private class CancelBtn extends LagerGlassButton {
						public Image getWordImage() {
							return getImage("function_icon_cancel.png",ImageReader.UI);
						}

						public void action() {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
							// Asks for confirmation before anything is sent.
							GameManage.loadModule(new PullOffRequest(cargo));
						}
					}
					
					/********************************	取消请求										********************************/
					private class PullOffRequest extends RequestScreen {
						private Cargo cargo;
						
						public PullOffRequest(Cargo cargo) {
							this.cargo = cargo;
							init(GameCanvas.width>>1,GameCanvas.height>>1,3);
						}
						
						protected String getContext() {
							StringBuffer buf = new StringBuffer();
							// Builds the confirmation text with the cargo name and amount in its
							// level colour, followed by a ffffff colour segment.
							buf.append("取消对商品『");
							buf.append('¤');
							buf.append(ItemData.getLevelColor(cargo.getType(),cargo.getGrade()));
							buf.append(cargo.getName()+"×"+cargo.getAmounts());
							buf.append('¤');
							buf.append("ffffff");
							buf.append("』的委托，确定这样做吗？");
							return buf.toString(); 
						}

						/**
						 * Both the detail plate and this dialog are removed before sending, so
						 * neither stays open while the request is pending.
						 */
						protected void confirm() {
							//删除掉信息板
							GameManage.remove(CargoInfoScreen.this);
							//删除自己
							GameManage.remove(this);
							//放入移除商品的事件
							try {
								// The callback is registered before the packet is sent. The packet
								// is bytes 0 and 2, then the cargo's long code.
								BlackMarketManage.getInstance().addPullOffEvent(new PullOffEvent());
								SendStream ss = new SendStream();
								GameDataOutputStream gdos = ss.getGdos();
								gdos.writeByte(0);
								gdos.writeByte(2);
								gdos.writeLong(cargo.getCode());
								BlackMarketManage.getInstance().send(ss);
							} catch (Exception e) {
								e.printStackTrace();
							} 
						}
						
						/**
						 * Cancelling closes only this dialog and leaves the detail plate open.
						 */
						protected void cancel() { 
							GameManage.remove(this);
						}
					}
					
					/*******************************************************************************************
					 *************************		移除商品事件															**********************
					 *******************************************************************************************/
					private class PullOffEvent implements EventConnect {

						public void action() {
							// Runs when BlackMarketManage fires the pull-off event.
							refresh();
						}
					}
					
					/********************************	物品信息按钮								********************************/
					private class InfoBtn extends LagerGlassButton {
						public Image getWordImage() {
							return getImage("function_icon_info.png",ImageReader.UI);
						}
		
						public void action() {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
							// Item information is looked up by the cargo's code and centred on the
							// detail plate.
							ItemInfoScreenData screen = new ItemInfoScreenData(new BlacMarketItemInfo(cargo.getCode()));
							screen.position(plate.getMiddleX(),plate.getMiddleY(),3);
							GameManage.loadModule(screen);
						}
					}
				}
			}
		}
		
	}
	
}
