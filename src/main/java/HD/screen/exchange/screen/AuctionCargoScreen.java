/*
 * Shows the auction listing screen, with category labels on the left, a two-column grid of listed
 * items, a search button and paging controls. When the black-market restriction is closed, only
 * the title and a Request notice are built, and every pointer event is ignored. Choosing a label
 * or a page makes ExchangeData send a list request under key 46. Its registered ExchangeReply
 * parses the answer, rebuilds CargoArea and sets finish. Tapping a listing opens BuyCargoScreen,
 * whose buy request uses the same key; the reply's case 5 branch reports the result and refreshes
 * the page.
 */
package HD.screen.exchange.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.exchange.CargoComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.inferface.ExchangeCargoEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;

import JObject.JObject;
import JObject.PreciseList;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class AuctionCargoScreen extends JObject implements Screen{

	/**
	 * The index of each name is the byte sent as the auction type, so reordering this array
	 * changes what each label requests.
	 */
	private final String[] TITLE = new String[]{"材料","消耗品","配方","特殊"};
	/**
	 * False while a list request is pending (set by reset), true once a list reply has been
	 * parsed; reported through finish().
	 */
	private boolean finish;
	
	private ScreenEventConnect sec;
	private Image title;
	/**
	 * Non-null only when the feature is closed, and then the other fields were never built, so
	 * paint and every input handler check it first.
	 */
	private Request request;
	private ExchangeData data;
	private ButtonArea btnArea;
	private LabelList labelList;
	private CargoArea cargoArea;
	private NextPage nextPage;
	
	public AuctionCargoScreen(ScreenEventConnect sec,int x,int y,int w,int h,int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_auction_larger.png", ImageReader.UI);
		// Order matters: data must exist before LabelList, whose constructor selects the first
		// label and calls data.sendList at once.
		if(RestrictLogic.isOpen(RestrictLogic.BLACKMARKET)){
			data = new ExchangeData();
			btnArea = new ButtonArea();
			btnArea.addButton(new SearchBtn());
			labelList = new LabelList(256, 240);
			cargoArea = new CargoArea(680, 340);
			nextPage = new NextPage();
		}else{
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(RestrictLogic.BLACKMARKET));
		}
	}
	
	/**
	 * Called before each list request: reloads through the screen connector and marks the screen
	 * unfinished until a list reply sets finish again.
	 */
	private void reset(){
		sec.reload();
		finish = false;
	}
	
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		if(request == null){
			btnArea.position(getRight()-16, getTop()+96, 40);
			btnArea.paint(g);
			labelList.position(getLeft(), getTop()+104, 20);
			labelList.paint(g);
			cargoArea.position(getRight()-16, getTop()+104, 24);
			cargoArea.paint(g);
			nextPage.position(getLeft()+124, getBottom()-128, 33);
			nextPage.paint(g);
		}else{
			request.position(getMiddleX(), getMiddleY(), 3);
			request.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if(request != null){
			return;
		}
		// A press goes only to the first area hit, tested in this order.
		if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}else if(cargoArea.collideWish(x, y)){
			cargoArea.pointerPressed(x, y);
		}else if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}else if(nextPage.collideWish(x, y)){
			nextPage.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if(request != null){
			return;
		}
		// Release goes to every area, not just the one hit, so whichever was pressed sees the
		// release even if the pointer moved off it.
		btnArea.pointerReleased(x, y);
		cargoArea.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		nextPage.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if(request != null){
			return;
		}
		cargoArea.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
	}

	public boolean finish() {
		return finish;
	}
	
	
	/**
	 * Holds paging state for the current category and sends list requests; its constructor
	 * registers the reply handler with the network, so each screen registers one handler.
	 */
	private class ExchangeData{
		
		public final byte KEY;
		/**
		 * Items per page, sent as the requested count and used to derive the page count.
		 */
		private final byte LIST_LIMIT;
		private int page;
		/**
		 * Total listings in the category as reported by the last list reply; drives getPageLimit.
		 */
		private int cargoTotal;
		private byte auctionType;
		
		public ExchangeData(){
			KEY = 46;
			LIST_LIMIT = 8;
			GameManage.net.addReply(new ExchangeReply());
		}
		
		public int getPage() {
			return page;
		}

		/**
		 * Ceiling division with a floor of one page: 17 items at 8 per page gives 2 full pages
		 * plus a remainder of 1, so 3; 16 gives 2; a zero or negative total gives 1.
		 */
		public int getPageLimit(){
			if(cargoTotal <= 0){
				return 1;
			}
			int rest = cargoTotal % LIST_LIMIT;
			int limit = cargoTotal / LIST_LIMIT;
			return (rest != 0 ? limit + 1 : limit);
		}
		
		/**
		 * Starts a new category at its first page.
		 */
		private void sendList(byte auctionType){
			this.auctionType = auctionType;
			page = 0;
			sendCargoList();
		}
		
		private void sendCargoList(){
			reset();
			try{
				SendStream sStream = new SendStream();
				GameDataOutputStream gdos = sStream.getGdos();
				gdos.writeByte(0);
				gdos.writeByte(auctionType);
				// The offset is in items, not pages: page 2 requests from item 16, for 8 items.
				gdos.writeInt(page * LIST_LIMIT);
				gdos.writeInt(LIST_LIMIT);
				sStream.send(KEY);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		/**
		 * Wraps from the first page to the last: with 17 items, going up from page 0 lands on page
		 * 2.
		 */
		public void pageUp(){
			if(page > 0){
				page--;
			}else{
				page = getPageLimit()-1;
			}
			sendCargoList();
		}
		
		/**
		 * Wraps from the last page back to page 0.
		 */
		public void pageDown(){
			if(page < getPageLimit()-1){
				page++;
			}else{
				page = 0;
			}
			sendCargoList();
		}

		/**
		 * Parses replies for key 46: the first byte picks the operation (0 list, 5 purchase) and
		 * the second byte its status.
		 */
		private class ExchangeReply implements NetReply{

			public String getKey() {
				return String.valueOf(KEY);
			}

			public void readData(ByteArrayInputStream stream) {
				try {
					GameDataInputStream inputStream = new GameDataInputStream(stream);
					switch(inputStream.readByte()){
					case 0:
						switch(inputStream.readByte()){
						case 0:
							// The total is read before the page's entries, so getPageLimit
							// reflects this reply.
							cargoTotal = inputStream.readInt();
							Vector<ExchangeCargo> cargos = new Vector<ExchangeCargo>();
							int length = inputStream.readInt();
							for(int i=0;i<length;i++){
								byte propType = inputStream.readByte();
								short propId = inputStream.readShort();
								short propValue = inputStream.readShort();
								GameActivity.print(">>    "+propType+","+propId+","+propValue);
								int auctionType = inputStream.readInt();
								byte currencyType = inputStream.readByte();
								byte tax = inputStream.readByte();
								int buyPrice = inputStream.readInt();
								int amounts = inputStream.readInt();
								int sellTotal = inputStream.readInt();
								ExchangeCargo cargo = new ExchangeCargo();
								// The prop may be null if no description matches; the cargo is
								// still kept, and CargoEvent then refuses to open a purchase for
								// it.
								Prop prop = PropDescribeInfo.getInstance().getProp(propType, propId, propValue);
								if(prop != null){
									// Unit price, currency and remaining amount are stored on the
									// prop itself, which is what BuyCargoScreen reads.
									prop.setCurrencyType(ExchangeBaseScreen.getPropCurrency(currencyType));
									prop.setBuyPrice(buyPrice);
									prop.setAmounts(amounts);
								}
								cargo.setAuctionType(auctionType);
								cargo.setTotal(sellTotal);
								cargo.setProp(prop);
								cargo.setTax(tax);
								cargos.add(cargo);
							}
							cargoArea.init(cargos,auctionType);
							finish = true;
							break;
						case 1:
							MessageBox.getInstance().sendMessage("获取信息失败");
							break;
						}
						break;
						
					case 5:
						switch(inputStream.readByte()){
						case 0:
							// A successful purchase re-requests the current page and refreshes
							// ASSETS, so the shown amounts update.
							reset();
							sendCargoList();
							ASSETS.REFRESH();
							MessageBox.getInstance().sendMessage("购买成功");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("购买失败");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("商品剩余数量不足，购买失败");
							break;
						case 4:
							// Codes 4 and 5 open NotEnoughGemScreen with arguments 0 and 1; any
							// other status code shows nothing.
							GameManage.loadModule(new NotEnoughGemScreen(0));
							break;
						case 5:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						}
						break;
					}
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the catch so the screen is unlocked even when parsing throws or the
				// operation byte is unrecognised.
				Config.UnlockScreen();
			}

		}
	}
	
	
	/**
	 * Grid of listing components, rebuilt from scratch on each list reply.
	 */
	private class CargoArea extends JObject{
		
		private Vector<CargoComponent> render;
		
		public CargoArea(int w,int h) {
			initialization(x, y, w, h, anchor);
			render = new Vector<CargoComponent>();
		}
		
		/**
		 * Clears the previous page first, so a reply with zero entries leaves the grid empty.
		 */
		public void init(Vector<ExchangeCargo> cargos,int label){
			render.removeAllElements();
			for(int i=0;i<cargos.size();i++){
				ExchangeCargo cargo = cargos.elementAt(i);
				CargoComponent cc = new CargoComponent(cargo);
				cc.setEvent(new CargoEvent());
				render.add(cc);
			}
		}
		
		public void paint(Graphics g) {
			for(int i=0;i<render.size();i++){
				CargoComponent cc = render.elementAt(i);
				// Two columns 336 px apart and rows 87 px apart: index 5 goes to column 1, row 2,
				// that is left+336, top+174.
				cc.position(getLeft()+(i%2)*336, getTop()+(i/2)*87, 20);
				cc.paint(g);
			}
		}
		
		/**
		 * Every component gets the press and decides for itself whether it was hit.
		 */
		public void pointerPressed(int x, int y) {
			for(int i=0;i<render.size();i++){
				CargoComponent cc = render.elementAt(i);
				cc.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			for(int i=0;i<render.size();i++){
				CargoComponent cc = render.elementAt(i);
				cc.pointerReleased(x, y);
			}
		}
		
	}
	
	
	private class CargoEvent implements ExchangeCargoEventConnect{

		public void action(ExchangeCargo cargo) {
			// Buying is offered only when amount is above zero; a listing with no prop is treated
			// as having none.
			if(cargo.getProp() != null && cargo.getProp().getAmounts() > 0){
				GameManage.loadModule(new BuyCargoScreen(cargo));
			}else{
				MessageBox.getInstance().sendMessage("该商品暂无人出售");
			}
			
		}

		/**
		 * Reads the prop's type, id and value directly, so it needs a non-null prop.
		 */
		public void checkProp(Prop prop) {
			GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(prop.getType(), prop.getId(), prop.getValue())));
		}
		
	}
	
	
	/**
	 * One category tab; its index into TITLE is also the auction type it requests.
	 */
	private class Label extends JLabel{

		private int label;
		
		public Label(int label) {
			super(Config.FONT_22, TITLE[label]);
			this.label = label;
		}
		
		/**
		 * Marks itself selected and requests its category from page 0; LabelList deselects the
		 * other tabs on release.
		 */
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			selected(true);
			data.sendList((byte)label);
		}
		
	}
	
	private class LabelList extends JObject{
		
		private PreciseList list;
		/**
		 * The active tab; the first one is selected and loaded during construction.
		 */
		private Label selected;
		
		public LabelList(int w,int h) {
			initialization(x, y, w, h, anchor);
			list = new PreciseList(w, h);
			for(int i=0;i<TITLE.length;i++){
				list.addOption(new Label(i));
			}
			// Selecting the first tab here is what triggers the screen's initial list request.
			if(!list.isEmpty()){
				selected = (Label)list.firstElement();
				selected.action();
			}
		}

		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
		}

		/**
		 * Only marks the touched tab as pressed; the category switches on release.
		 */
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				int length = list.size();
				for(int i=0;i<length;i++){
					Label label = (Label)list.elementAt(i);
					if(label.collideWish(x, y)){
						label.push(true);
						break;
					}
				}
			}
		}

		/**
		 * A tab acts only when it was pressed and the release lands on it too, and only if it is
		 * not already selected, so tapping the active tab sends no request.
		 */
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			int length = list.size();
			for(int i=0;i<length;i++){
				Label label = (Label)list.elementAt(i);
				if(label.ispush()){
					if(label.collideWish(x, y)){
						if(selected != label){
							selected = label;
							label.action();
						}
						break;
					}
				}
			}
			// Clears the pressed state on every tab and deselects all but the active one, so only
			// the active tab stays highlighted.
			for(int i=0;i<length;i++){
				Label label = (Label)list.elementAt(i);
				label.push(false);
				if(label != selected){
					label.selected(false);
				}
			}
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}
		
	}
	
	private class SearchBtn extends BlackButton{

		public SearchBtn() {
			setContext("搜索");
		}

		public void action() {
			event();
		}

		/**
		 * Opens a text prompt limited to 16 characters and reads the entered text when it is not
		 * blank.
		 */
		private void event(){
			new AndroidInput("请输入关键字", 16, 
					new InputAction() {
						
						public void action(EditText edit) {
							String str = edit.getText().toString();
							if(str != null){
								if(!str.trim().equals("")){
									
								}
							}
						}
			});
		}
		
	}
	
	
	/**
	 * Forwards the paging control to ExchangeData, whose page methods also send the new list
	 * request.
	 */
	private class NextPage extends NextPageShell{

		public NextPage() {
			super(200);
		}

		protected void pageDown() {
			data.pageDown();
		}

		protected int getPage() {
			return data.getPage();
		}

		protected int getPageLimit() {
			return data.getPageLimit();
		}

		protected void pageUp() {
			data.pageUp();
		}
		
	}
	
}
