/*
 * Shows a paged list of teleport destinations, either NPCs of the current map read from a local
 * data file or collected entries fetched from the server, and sends a transport request when a row
 * is tapped. The outer screen caches both lists and holds a Later overlay; while it is non-null it
 * is painted on top and every pointer handler returns early. initNpcdata and CollectionListReply
 * set it back to null. Plate hosts Center, which cuts the active list into pages of List rows
 * using the static page index, while MenuTitle switches between the two sources. Replies to
 * command 0x23 come back through CollectionListReply, which each request registers anew.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class MapObjectTransportScreen extends engineModule.Module{
	/**
	 * Static, so the page survives closing and reopening the screen and is shared by both lists;
	 * Center.init sets it back to 0 when it lies past the end of the list being shown.
	 */
	private static int page;
	private boolean isCollection;//判断是否为收藏信息显示
	private Plate plate;
	private Later later;
	/**
	 * Keyed by map number as a decimal string; each list holds only entries with a nonzero area.
	 */
	private Hashtable<String, ArrayList<TransportData>> npcInfo;//npc信息
	/**
	 * Stays null until the collection tab is first opened, then serves as the cache that later tab
	 * switches redraw from.
	 */
	private ArrayList<TransportData> collectionInfo;//收藏信息
	
	public MapObjectTransportScreen(){
		plate = new Plate();
		// Starts on the NPC tab; the file is read synchronously, so the lock set here is already
		// cleared when the constructor returns.
		sendNpcReply();
		
		try {
			SendStream stream = new SendStream();
			GameDataOutputStream data = stream.getGdos();
			data.writeByte(1);
			data.writeShort(85);
			// Sends byte 1 and short 85 under command 0xCC; no reply is registered for it here.
			stream.send((byte)0xCC);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendCollectionReply(){
		// Only the first visit sends a request and locks input; CollectionListReply then fills the
		// list and unlocks. Later visits redraw from the cache with no network traffic.
		if (collectionInfo == null){
			relock();
			// Created before the request so readData has a list to append into.
			collectionInfo = new ArrayList<TransportData>();
			try {
				GameManage.net.addReply(new CollectionListReply());
				GameManage.net.sendData((byte)0x23, (byte)0);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			plate.init(collectionInfo);
		}
	}
	
	private void sendNpcReply(){
		// The lock lasts only while initNpcdata runs, since that method clears later at its end.
		relock();
		if (npcInfo == null){
			npcInfo = new Hashtable<String, ArrayList<TransportData>>();
		}
		
		initNpcdata();
	}
	
	public void relock(){
		later = new Later();
	}
	
	@Override
	public void paint(Graphics g){
		Config.renderBackGround(g);
		plate.paint(g);
		
		if (later != null)later.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if (later != null)return;
		
		// A press is forwarded only inside the plate, but releases and drags always are, so a
		// press that began inside can finish after the pointer leaves.
		if (plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null)return;
		
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if (later != null)return;
		
		plate.pointerDragged(x, y);
	}
	
	///////////////////退出///////////////////////
	private void exit(){
		GameManage.remove(this);
	}
	///////////////////退出///////////////////////
	
	////////////////setNpcData//////////////////////////
	private void initNpcdata(){
		String key = String.valueOf(MapManage.role.mapNO);
		// The file is parsed only when the current map has no entry yet; one parse fills entries
		// for every map it lists.
		if (!npcInfo.containsKey(key)){
			try {
				InputStream dataFile = GameManage.getLocalResourceAsStream("npcdata.dat");
				GameDataInputStream data = new GameDataInputStream(dataFile);
				// Record layout: a count, then for each NPC its id (int), name (UTF), map (int),
				// area (byte), x and y (shorts).
				int len = data.readInt();
				for (int i = 0; i < len; i ++){
					int npcId = data.readInt();
					String npcName = data.readUTF();
					int mapId = data.readInt();
					int areaId = data.readByte();
					short x = data.readShort();
					short y = data.readShort();
					
					TransportData transportData = new TransportData();
					transportData.key = npcId;
					transportData.mapid = mapId;
					transportData.areaid = areaId;
					transportData.name = npcName;
					transportData.target_x = x;
					transportData.target_y = y;
					// NPCs are ordered by id within an area.
					transportData.sortValue = transportData.key;
					transportData.dataType = 1;
					
					key = String.valueOf(transportData.mapid);
					// A map's list is created even when all its entries are then dropped for area
					// 0, so such a map shows the empty tip rather than a reset.
					if (!npcInfo.containsKey(key)){
						npcInfo.put(key, new ArrayList<TransportData>());
					}
					
					ArrayList<TransportData> datas = npcInfo.get(key);
					if(transportData.areaid != 0){
						datas.add(transportData);
					}
				}
				data.close();
				dataFile.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Recomputed because the parsing loop overwrote key with each record's map.
		key = String.valueOf(MapManage.role.mapNO);
		ArrayList<TransportData> arrayList = npcInfo.get(key);
		if (arrayList != null){
			// Sorted in place on every visit; Sort orders by area, then by sortValue.
			Collections.sort(arrayList, new Sort());
			plate.init(arrayList);
		}else {
			// A map with no list clears the rows, so Center paints the empty tip.
			plate.reset();
		}
		later = null;
	}
	////////////////setNpcData//////////////////////////
	
	
	private class Plate extends InfoPlate{

		private Center carte;
		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 48, 6);
			carte = new Center(getWidth() - 64, getHeight() - 80);
			// Center is 64 px narrower and 80 px shorter than the plate.
			super.setContext(carte);
			
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, "● 地图信息一览");
			title.setInsideColor(0xffffff);
			super.setTitle(title);
			
			super.setOnCloseListener(new EventConnect(){

				@Override
				public void action() {
					// The close button removes the whole screen module.
					MapObjectTransportScreen.this.exit();
				}
			});
		}
		
		public void init(ArrayList<TransportData> initData){
			carte.init(initData);
		}
		
		public void reset(){
			carte.reset();
		}
		
		/////////////////////////////////ui/////////////////////////////////
		private class Center extends JObject{

			private MenuTitle menuTitle;
			private Image bg;
			private List list;
			private NextPage nextPage;
			private int PAGE_PROP_LIMIT;
			private ArrayList<TransportData> all;
			private CString tip;
			public Center(int width, int height) {
				initialization(x, y, width, height, anchor);
				// bg is a single row background stretched to the full width; its height sets the
				// row height for paging.
				bg = new LinearFrame(getImage("rect3.png", ImageReader.UI), getWidth()).getImage();
				menuTitle = new MenuTitle();
				// Rows per page are those that fit below the title plus a 4 px gap, e.g. height
				// 400, title 50, row 60: (400 - 54) / 60 = 5.
				PAGE_PROP_LIMIT = (height - (menuTitle.getHeight() + 4))/(bg.getHeight());
				list = new List(width, height - (menuTitle.getHeight() + 4));
				
				tip = new CString(Config.FONT_16, "暂无可用信息");
				tip.setInsideColor(0xc0c0c0);
			}
			
			public void init(ArrayList<TransportData> initData){
				all = initData;
				// E.g. page 3 with a limit of 6 and a new list of 10: 18 >= 10, so the view goes
				// back to page 0.
				if (page * PAGE_PROP_LIMIT >= all.size()) page = 0;
				refresh();
				// A new pager is built on each init; reset sets it to null, which hides it and
				// disables its hit testing.
				nextPage = new NextPage();
			}
			
			public void reset(){
				list.removeAllElements();
				all = null;
				nextPage = null;
			}
			
			@Override
			public void paint(Graphics g) {
				// Positions are recomputed on each paint, so the layout follows wherever the plate
				// places Center.
				menuTitle.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
				menuTitle.paint(g);
				
				if (nextPage != null){
					nextPage.position(getRight(), menuTitle.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
					nextPage.paint(g);
				}
				
				list.position(getMiddleX(), menuTitle.getBottom() + 8, Graphics.TOP|Graphics.HCENTER);
				
				if (list.isEmpty()){
					tip.position(list.getMiddleX(), list.getMiddleY(), 3);
					tip.paint(g);
				}else {
					list.paint(g);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				
				menuTitle.pointerDragged(x, y);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// A press goes to the first hit, checked in the order title, list, pager.
				if (menuTitle.collideWish(x, y)){
					menuTitle.pointerPressed(x, y);
				}else if (list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}else if (nextPage != null && nextPage.collideWish(x, y)){
					nextPage.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Releases go to every part so that any pushed state is cleared wherever the
				// pointer ends.
				list.pointerReleased(x, y);
				menuTitle.pointerReleased(x, y);
				
				if (nextPage != null)nextPage.pointerReleased(x, y);
			}
			
			public void refresh(){
				list.removeAllElements();
				
				// Clamps the last page to the items left, e.g. 14 items with a limit of 6 on page
				// 2 gives indexes 12 and 13 only. page is static, and init sets it back to 0 when
				// it lies past the end of the new list.
				int end = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, (all.size()-(page * PAGE_PROP_LIMIT)));
				for (int i = page * PAGE_PROP_LIMIT; i < end; i ++){
					TransportData i_data = all.get(i);
					list.addOption(new TransportComponent(bg, i_data));
				}
			}
			
			public void pageUp(){
				if (page > 0){
					page --;
				}else {
					// Wraps from the first page to the last, e.g. 14 items with a limit of 6: 13 /
					// 6 = 2.
					page = (all.size() - 1)/PAGE_PROP_LIMIT;
				}
				refresh();
			}
			
			public void pageDown(){
				// Moves on only while items remain past the current page, e.g. limit 6, 14 items:
				// from page 1, 12 < 14 gives page 2; from page 2, 18 < 14 fails and it wraps to 0.
				if (PAGE_PROP_LIMIT*(page+1)< all.size()){
					page ++;
				}else {
					page = 0;
				}
				refresh();
			}
			
			public int getPage(){
				return page;
			}
			
			public int getPageLimit(){
				// Rounds the page count up, e.g. 14 / 6 = 2 plus 1 for the remainder gives 3.
				return all.size()/PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}
			
			////////////////////////////////////组件///////////////////////////
			private class List extends PreciseList{

				private TransportComponent selected;
				/**
				 * The scroll indicator is six sevenths of the list height.
				 */
				private JSlipC slip = new JSlipC(getHeight() * 6/7);
				public List(int width, int height) {
					super(width, height);
				}
				
				@Override
				public void paint(Graphics g) {
					super.paint(g);
					
					if (isEmpty() == false){
						slip.position(getRight()+8, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}
				
				public TransportComponent getSelected(){
					return selected;
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					
					// The row under the pointer is pushed and remembered only when the base list
					// reports isDragged after the press.
					if (isDragged()){
						TransportComponent component = (TransportComponent) getObject(x, y);
						if (component != null){
							component.push(true);
							selected = component;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					
					// A release fires a row only if the pointer did not travel past the drag
					// threshold, the row is still pushed and the pointer is still on it, so
					// scrolling never triggers a transport.
					if (overDraggedHeight(y) == false){
						if (selected != null){
							if (selected.ispush() && selected.collideWish(x, y)){
								if (selected.getData() != null){
									action(selected.getData());
								}
							}
							selected.push(false);
						}
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					
					// Once a drag passes the threshold the pushed row is released, so the coming
					// release cannot fire it.
					if (overDraggedHeight(y)){
						if (selected != null){selected.push(false);}
					}
					
					if (isDragged()){
						slip.startTime();
					}
				}
				
				/**
				 * Same map (other than map 2), same area as the role and an NPC entry: the request
				 * is sent with no dialog; every other case opens the confirmation dialog about the
				 * crystal cost.
				 */
				private void action(final TransportData data){
					//判断地图Id是否一致 
					if (data.mapid == MapManage.role.mapNO &&
							MapManage.role.mapNO != 2
							&& data.areaid == MapManage.role.getAreaType()
							&& data.dataType == 1){
						new AskRequestScreen(data).send();
					}else {
						GameManage.loadModule(new AskRequestScreen(data));
					}
				}
			}
			
			private class NextPage extends NextPageShell{

				public NextPage() {
					super(240);
					// The pager is drawn at 70% scale.
					setScale(0.7f, 0.7f);
				}

				@Override
				protected void pageUp() {Center.this.pageUp();}

				@Override
				protected void pageDown() {Center.this.pageDown();}

				@Override
				protected int getPage() {return Center.this.getPage();}

				@Override
				protected int getPageLimit() {return Center.this.getPageLimit();}
			}
		}
		/////////////////////////////////ui/////////////////////////////////
		
		private class MenuTitle extends JObject{
			
			private ImageObject bg;
			private TitleBtn npcBtn, collectionBtn;
			
			public MenuTitle() {
				bg = new ImageObject(getImage("ui_button_back1.png", ImageReader.UI));
				npcBtn = new TitleBtn(getImage("ui_word_npc_on.png", ImageReader.UI), getImage("ui_word_npc_off.png", ImageReader.UI));
				// The NPC tab starts selected, matching isCollection's initial false.
				npcBtn.selected = true;
				npcBtn.addEvent(new EventConnect(){

					@Override
					public void action() {
						// Tapping the tab that is already active does nothing.
						if (isCollection){
							isCollection = false;
							npcBtn.selected = !isCollection;
							collectionBtn.selected = isCollection;
							
							sendNpcReply();
						}
					}
				});
				
				collectionBtn = new TitleBtn(getImage("ui_word_collection_on.png", ImageReader.UI), getImage("ui_word_collection_off.png", ImageReader.UI));
				collectionBtn.addEvent(new EventConnect(){

					@Override
					public void action() {
						if (!isCollection){
							isCollection = true;
							npcBtn.selected = !isCollection;
							collectionBtn.selected = isCollection;
							
							sendCollectionReply();
						}
					}
				});
				// MenuTitle takes the size of its background image.
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				bg.paint(g);
				
				// The NPC button sits just left of the center and the collection button just
				// right, meeting at the middle.
				npcBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				npcBtn.paint(g);
				
				collectionBtn.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				collectionBtn.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (npcBtn.collideWish(x, y)){npcBtn.push(true);}
				else if (collectionBtn.collideWish(x, y)){collectionBtn.push(true);}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// A button fires only when it was pressed and is released over itself.
				if (npcBtn.ispush() && npcBtn.collideWish(x, y)){
					npcBtn.action();
				}else if (collectionBtn.ispush() && collectionBtn.collideWish(x, y)){
					collectionBtn.action();
				}
				
				// Both buttons are unpushed on every release.
				collectionBtn.push(false);
				npcBtn.push(false);
			}
			//////////////////////////////////////////////组件//////////////////////////
			private class TitleBtn extends JButton{

				private ImageObject on, off, word_on, word_off;
				private EventConnect event;
				/**
				 * Set directly by MenuTitle; chooses between the on and off images.
				 */
				private boolean selected;
				public TitleBtn(Image word_on_, Image word_off_) {
					on = new ImageObject(getImage("ui_button_on1.png", ImageReader.UI));
					off = new ImageObject(getImage("ui_button_off1.png", ImageReader.UI));
					word_on = new ImageObject(word_on_);
					word_off = new ImageObject(word_off_);
					
					initialization(x, y, on.getWidth(), on.getHeight(), anchor);
				}
				
				public void addEvent(EventConnect e){event = e;}
				
				@Override
				public void paint(Graphics g) {
					if (selected){
						on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
						on.paint(g);
						
						// The word image is drawn 2 px below the button center.
						word_on.position(getMiddleX(), getMiddleY()+2, Graphics.HCENTER|Graphics.VCENTER);
						word_on.paint(g);
					}else {
						off.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
						off.paint(g);
						
						word_off.position(getMiddleX(), getMiddleY()+2, Graphics.HCENTER|Graphics.VCENTER);
						word_off.paint(g);
					}
				}
				
				@Override
				public void action() {
					if (event != null)event.action();
				}
			}
		}
	}
	
	private class TransportComponent extends Component{
		
		private CString name, target;
		private TransportData data;
		private ImageObject bg,icon;
		
		public TransportComponent(Image bg, TransportData data){
			this.data = data;
			this.bg = new ImageObject(bg);
			if (data.icon != null){
				// Only collection entries carry an icon; it is scaled to 60%, e.g. 50x40 becomes
				// 30x24.
				Image resize = Image.createImage(data.icon, data.icon.getWidth() * 60/100, data.icon.getHeight() * 60/100);
				this.icon = new ImageObject(resize);
			}
			
			this.name = new CString(Config.FONT_BLOD_ITALIC_20, data.name);
			this.name.setColor(0xf5f5f5, 0x858585);
			this.name.setStyle(3);
			
			String areaName = Mapclass.getAreaName(data.areaid);
			// Shows the area name followed by the coordinates, e.g. " (120, 45)".
			String target = areaName+" ("+data.target_x+", "+data.target_y+")";
			this.target = new CString(Config.FONT_18, target);
			this.target.setInsideColor(0xffffff);
			
			// One extra pixel of height spaces the rows apart.
			initialization(x, y, bg.getWidth(), bg.getHeight() + 1, anchor);
		}
		
		public TransportData getData(){return data;}

		@Override
		public void paint(Graphics g) {
			if (ispush()){
				// A pushed row is shifted one pixel right and down to look pressed.
				this.bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
			}else {
				this.bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			}
			this.bg.paint(g);
			
			if (icon != null){
				this.icon.position(bg.getLeft() + 16, bg.getMiddleY() - 2, Graphics.VCENTER|Graphics.LEFT);
				this.icon.paint(g);
				
				// With an icon the name moves 40 px right; the target column stays 216 px from the
				// right edge in both layouts.
				this.name.position(bg.getLeft()+56, bg.getMiddleY() - 1, Graphics.VCENTER|Graphics.LEFT);
				this.name.paint(g);
				
				this.target.position(bg.getRight()-216, bg.getMiddleY() - 1, Graphics.VCENTER|Graphics.LEFT);
				this.target.paint(g);
			}else {
				this.name.position(bg.getLeft() + 16, bg.getMiddleY() - 1, Graphics.VCENTER|Graphics.LEFT);
				this.name.paint(g);
				
				this.target.position(bg.getRight()-216, bg.getMiddleY() - 1, Graphics.VCENTER|Graphics.LEFT);
				this.target.paint(g);
			}
		}
		
	}
	
	private class AskRequestScreen extends RequestScreen{
		
		private TransportData data;
		public AskRequestScreen(TransportData data){
			this.data = data;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			// Tells the player that moving to another area costs 时空水晶 (privileged users pay none)
			// and asks for confirmation.
			return new StringBuffer().append("不同区域传送将消耗").append("\u00a4ba55d8").append("时空水晶")
			.append("\u00a4ffffff").append("（特权用户不消耗）").append('$')
			.append("是否进行传送吗？").toString();
		}

		@Override
		protected void confirm() {
			// The dialog removes itself before sending.
			GameManage.remove(this);
			send();
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
		public void send(){
			try {
				// Locks the outer screen and registers the reply handler before sending, since the
				// answer arrives under the same 0x23 key.
				MapObjectTransportScreen.this.relock();
				GameManage.net.addReply(new CollectionListReply());
				
				SendStream stream = new SendStream();
				GameDataOutputStream data_ = stream.getGdos();
				// NPC entries (type 1) send subtype 2, collection entries (type 2) send subtype 1,
				// each followed by the entry key; any other type sends the key alone.
				switch (data.dataType) {
				case 1:
					data_.writeByte(2);
					break;
				case 2:
					data_.writeByte(1);
					break;
				default:
					break;
				}
				data_.writeInt(data.key);
				
				stream.send((byte)0x23);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class TransportData{
		/**
		 * 1 for NPCs read from the file, 2 for collection entries from the server.
		 */
		public byte dataType;
		public int key;
		public int mapid;
		public String name;
		public int areaid;
		/**
		 * NPC id for NPC entries, item index for collection entries.
		 */
		public int sortValue;
		public short target_x, target_y;
		public Image icon;
	}
	
	private class Sort implements Comparator{

		@Override
		public int compare(Object o1, Object o2) {
			TransportData data1 = (TransportData)o1;
			TransportData data2 = (TransportData)o2;
			
			// Orders by area ascending, then sortValue ascending.
			if (data1.areaid > data2.areaid){
				return 1;
			}else if (data1.areaid == data2.areaid){
				if (data1.sortValue > data2.sortValue){
					return 1;
				}else if (data1.sortValue == data2.sortValue){
					return 0;
				}else if (data1.sortValue < data2.sortValue){
					return -1;
				}
			}else if (data1.areaid < data2.areaid){
				return -1;
			}
			
			return -1;
		}
		
	}
	
	private class CollectionListReply implements NetReply{

		@Override
		public String getKey() {return String.valueOf(0x23);}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removes itself first, so each handler serves one reply and every request must
			// register a new one.
			GameManage.net.removeReply(getKey());
			
			try {
				GameDataInputStream data = new GameDataInputStream(bais);
				byte type = data.readByte();
				// Type 0 carries the collection list; types 1 and 2 answer a transport request,
				// where a following byte of 1 opens the mall prompt for 时空水晶.
				switch (type) {
				case 0:
					// Per entry: key (int), area (byte), x and y (shorts), then item type and
					// index bytes that are looked up for the icon and name.
					int count = data.readInt();
					for (int i = 0; i < count; i++) {
						TransportData transportData = new TransportData();
						transportData.key = data.readInt();
						transportData.areaid = data.readByte();
						transportData.target_x = data.readShort();
						transportData.target_y = data.readShort();
						
						byte propType = data.readByte();
						byte propIndex = data.readByte();
						Prop prop = PropBaseInfo.getInstance().getProp(propType, propIndex);
						// create is called before the icon and name are read from the item.
						prop.create();
						
						transportData.sortValue = propIndex;
						transportData.icon = prop.getIcon();
						transportData.name = prop.getName();
						transportData.dataType = 2;
						
						// Appends to the cached list that sendCollectionReply created.
						collectionInfo.add(transportData);
					}
					Collections.sort(collectionInfo, new Sort());
					plate.init(collectionInfo);
					break;
				case 1:
				case 2:
					byte dataType = data.readByte();
					if (dataType == 1){
						Config.MessageGotoMall("时空水晶");
					}
					break;
				default:
					break;
				}
				data.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// Unlocks input whatever the reply type, and also after an error.
			later = null;
		}
		
	}
}
