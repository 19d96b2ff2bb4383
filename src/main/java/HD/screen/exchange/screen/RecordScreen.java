/*
 * Shows the player's exchange records in a scrolling list and lets a row trigger a claim. Building
 * the screen creates ExchangeData, which registers a reply handler for message key 46 and at once
 * requests the list with sub-key 6. The reply parses each record, fills the list through init and
 * sets a flag that logic, run on every paint, latches into allfinish for finish(). A row's event
 * sends sub-key 7 with the record's type and order while the screen is locked; the reply unlocks
 * it and, on success, refreshes assets, asks the owner to reload and fetches the list again.
 */
package HD.screen.exchange.screen;

import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.exchange.RecordComponent;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.data.ExchangeCargoRecord;
import HD.screen.exchange.inferface.ExchangeCargoRecordEventConnect;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.viewframe.ViewFrame;

import JObject.JList;
import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/** 交易纪录界面 **/
public class RecordScreen extends JObject implements Screen {
	/**
	 * Latched true by logic once the first list reply arrives; it is never reset, even when the
	 * list is fetched again.
	 */
	private boolean allfinish;// 数据拉取完毕
	private ScreenEventConnect bs;
	private Image title;
	private ButtonArea btnArea;
	private JList list;
	private Image componentBg;
	private ExchangeData data; 	// 数据拉取
	
	public RecordScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		bs = sec;
		this.title = getImage("screen_title_record_larger.png", ImageReader.UI);
		this.btnArea = new ButtonArea();
		this.list = new JList(w - 64, h - 216);
		// One background image, as wide as the list and 80 pixels tall, shared by every row.
		this.componentBg = new ViewFrame(ImageReader.getImage("rect14.png", ImageReader.UI), this.list.getWidth(), 80).getImage();
		this.data = new ExchangeData();
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(this.title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		this.btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT | Graphics.BOTTOM);
		this.btnArea.paint(g);
		this.list.position(getMiddleX(), getTop() + 104, Graphics.HCENTER | Graphics.TOP);
		this.list.paint(g);
		logic();
	}
	
	/** 初始化数据 **/
	public void init(Vector data) {
		// Rebuilds the list from scratch; each row's callback routes a claim for its own record
		// through sendInclude.
		this.list.removeAllElements();
		for(int i=0; i<data.size(); i++) {
			ExchangeCargoRecord record = (ExchangeCargoRecord) data.elementAt(i);
			RecordComponent component = new RecordComponent(this.componentBg, record);
			component.setEvent(new ExchangeCargoRecordEventConnect() {
				@Override
				public void action(ExchangeCargoRecord record) {
					RecordScreen.this.data.sendInclude(record);
				}
			});
			this.list.addOption(component);
		}
	}
	
	// ------------------- 逻辑 ------------------- //
	private void logic() {
		if(!allfinish) {
			if(data != null && data.finish) {
				allfinish = true;
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(this.btnArea.collideWish(x, y)) {
			this.btnArea.pointerPressed(x, y);
		} else if(this.list.collideWish(x, y)) {
			this.list.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		this.btnArea.pointerReleased(x, y);
		this.list.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		this.list.pointerDragged(x, y);
	}
	
	@Override
	public boolean finish() {
		return allfinish;
	}
	
	// ------------------- 网络数据 ------------------- //
	// 数据拉取
	private class ExchangeData {
		private Vector data;
		boolean finish;
		public final byte KEY = 46;
		
		public ExchangeData() {
			GameManage.net.addReply(new ExchangeReply());
			sendRecordList();
		}
		
		/** 发送拉取列表 **/
		public void sendRecordList() {
			// A fresh vector is made before each request, so the reply appends to an empty list
			// rather than to old rows.
			this.data = new Vector();
			try {
				GameManage.net.sendData(KEY, ExchangeReply.RECORD);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/** 包含一条物品纪录 **/
		public void sendInclude(ExchangeCargoRecord record) {
			// The screen stays locked until the reply handler calls UnlockScreen.
			Config.lockScreen();
			try {
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				// Payload: sub-key 7, the record's type byte and its order as an int, all sent
				// under key 46.
				gdos.writeByte(ExchangeReply.INCLUDE);
				gdos.writeByte(record.getType());
				gdos.writeInt(record.getOrder());
				stream.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 网络回调
		private class ExchangeReply implements NetReply {
			private static final byte RECORD = 6;	// 纪录
			private static final byte INCLUDE = 7;	// 包含
			
			@Override
			public String getKey() {
				return String.valueOf(KEY);
			}
			
			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream stream = new GameDataInputStream(bais);
					byte key = stream.readByte();
					switch (key) {
					case RECORD: {
						// Each entry is 26 bytes: int order, byte theater, byte kind, a skipped
						// short, int amount, byte currency, int price, long date and byte type.
						int n = stream.readInt();
						for(int i=0; i<n; i++) {
							int order = stream.readInt();	// 编号
							byte theater, kind;
							theater = stream.readByte();	// 所属剧场
							kind = stream.readByte();		// 种类
							stream.readShort();				// 跳过
							int amounts = stream.readInt();	// 数量
							byte currencyType = stream.readByte();
							int price = stream.readInt();	// 价格
							long date = stream.readLong();
							byte type = stream.readByte(); 	// 0卖出，1买入
							
							// 组建物品
							Prop prop = PropBaseInfo.getInstance().getProp(theater, kind);
							prop.setAmounts(amounts);
							prop.setCurrencyType(currencyType);
							// Type 0 stores the price as the sell price; any other value stores it
							// as the buy price.
							if(type == 0) { // 卖出
								prop.setSellPrice(price);
							} else {	// 买入
								prop.setBuyPrice(price);
							}
							ExchangeCargo cargo = new ExchangeCargo();
							cargo.setProp(prop);							
							ExchangeCargoRecord record = new ExchangeCargoRecord();
							record.setCargo(cargo);
							record.setOrder(order);
							record.setDate(date);
							record.setType(type);
							ExchangeData.this.data.add(record);
						}
						// The list is rebuilt only after every entry is read, and the finish flag
						// is set last.
						RecordScreen.this.init(ExchangeData.this.data);
						ExchangeData.this.finish = true;
						break;
					}
					case INCLUDE: {
						byte result = stream.readByte();
						switch (result) {
						// Success refreshes assets, asks the owning screen to reload and fetches
						// this list again; codes 6, 7 and any other value only show a message.
						case 0x00: { // 领取成功
							ASSETS.REFRESH();
							bs.reload();
							sendRecordList();
							MessageBox.getInstance().sendMessage("领取成功");
							break;
						}
						case 0x06: { // 物品信息错误
							MessageBox.getInstance().sendMessage("商品信息错误");
							break;
						}
						case 0x07: { // 没空包栏位
							MessageBox.getInstance().sendMessage("领取失败！背包已满！");
							break;
						}
						default:
							MessageBox.getInstance().sendMessage("操作失败");
							break;
						}
						break;
					}
					default:
						break;
					}
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every reply, including failures and list replies, releasing the lock
				// taken in sendInclude.
				Config.UnlockScreen();
			}
		}
	}
	
	/** 获取特定数据纪录 **/
	private RecordComponent getRecord(int orderNo) {
		// Linear search by order number; rows with no data are skipped, and null is returned when
		// none match.
		for(int i=0; i<this.list.size(); i++) {
			RecordComponent component = (RecordComponent) this.list.elementAt(i);
			if(component.getData() != null && component.getData().getOrder() == orderNo) {
				return component;
			}
		}
		return null;
	}
}
