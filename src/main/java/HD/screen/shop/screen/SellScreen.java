/*
 * Lists the player's pack inside a shop and sells items from it, either one at a time or several
 * at once. Building a Pack sends request 41, and its reply fills a code-to-Prop table and the tab
 * list; each tab fills a 14-per-page grid of Cargo cells showing a price. With mc null, tapping a
 * cell opens an amount dialog and sends one message 62 that SellReply answers. With mc set, chosen
 * cells are sold by the NowSelling overlay, which sends one message 62 per item from a background
 * thread; MultipleChoiceSellReply counts the replies down. Bound items always pass through an
 * AskLockScreen confirmation before anything is sent.
 */
package HD.screen.shop.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class SellScreen extends JObject implements Screen {
	/**
	 * Latches true once the pack reply reports finished; refresh() clears it, and finish() exposes
	 * it.
	 */
	private boolean allfinish;
	/**
	 * Null means single-sell mode and non-null means multi-select mode; PropBox.action and every
	 * button branch on this.
	 */
	private MultipleChoice mc;
	/**
	 * Both the ChoiceBtn and AllSelectBtn constructors assign this field, so the instance in use
	 * is the one from AllSelectBtn, built second.
	 */
	private MultipleChoiceSellReply multipleChoiceSellReply;// 道具卖出回复（多选）
	private ShopBaseScreen sbs;
	private Image title;// 标题
	private LabelList labelList;// 标签
	private PropBox propList;// 道具列表
	private NextPage nextPage;// 下一页
	private Pack pack;// 包裹数据
	private ButtonArea btnArea;// 按钮区
	private ChoiceBtn choiceBtn;// 多选按钮
	private AllSelectBtn allSelectBtn;// 多选时，全选按钮
	private MultipleChoiceSellBtn mSellBtn;// 多选确认按钮
	private NowSelling nowSelling;// 正在出售
	
	/**
	 * The tab list sits at the left edge and the prop grid starts at its right edge, both 112
	 * below the top. The final new Pack() line immediately registers a reply and sends request 41.
	 */
	public SellScreen(ShopBaseScreen sbs, int middleX, int y, int w, int h, int anchor){
		initialization(middleX, y, w, h, anchor);
		this.sbs=sbs;
		
		title=getImage("screen_title_shop_larger.png", ImageReader.UI);
		labelList=new LabelList(getLeft(), getTop()+112, 260, 272, Graphics.TOP | Graphics.LEFT);
		propList=new PropBox(labelList.getRight(), getTop()+112, Graphics.TOP | Graphics.LEFT);
		nextPage=new NextPage(propList);
		pack=new Pack();
		btnArea=new ButtonArea();
		choiceBtn=new ChoiceBtn();
		allSelectBtn=new AllSelectBtn();
		mSellBtn=new MultipleChoiceSellBtn();
		// 默认添加 单选、全选 按钮
		btnArea.addButton(choiceBtn);
		btnArea.addButton(allSelectBtn);
		
		nowSelling=new NowSelling();
	}

	// 构建包 显示
	private void create(Pack pack){
		labelList.updata(pack.packData);// 更新导航
		labelList.init();// 导航初始化
	}
	
	/**
	 * 刷新方法
	 */
	public void refresh(){
		allfinish=false;
		sbs.reload();
		pack=new Pack();
	}
	
	/**
	 * 重置按钮
	 */
	private void resetButton(){
		btnArea.removeAllButton();
		choiceBtn.setContext("多选");// 仅仅当多选时，按钮才能进入非单选状态
		btnArea.addButton(choiceBtn);
		allSelectBtn.setContext("全选");
		btnArea.addButton(allSelectBtn);
		mSellBtn.setAmount(0);// 当前出售清空
	}
	
	/**
	 * The button area is re-anchored to the top-right on every frame. logic() runs after drawing
	 * to poll whether the pack reply has finished.
	 */
	public void paint(Graphics g) {
		// 标题
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.VCENTER | Graphics.HCENTER);
		// 按钮区
		btnArea.position(getRight()-16, getTop()+96, Graphics.RIGHT | Graphics.BOTTOM);
		btnArea.paint(g);
		// 导航区
		labelList.paint(g);
		// 道具显示区
		propList.paint(g);
		// 换页按钮
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, Graphics.TOP | Graphics.HCENTER);
		nextPage.paint(g);
		logic();
	}

	/**
	 * Latches allfinish once the current pack's data reports finished; after that it stops polling
	 * until refresh() resets the flag.
	 */
	private void logic() {
		if(!allfinish&&pack!=null){
			if(pack.packData.finish()){
				allfinish=true;
			}
		}
	}

	/**
	 * A press goes only to the first component hit, in the order pager, tabs, grid, buttons.
	 * Release and drag events go to all of them so a press can end outside its component.
	 */
	public void pointerPressed(int x, int y) {
		if(nextPage.collideWish(x, y)){
			nextPage.pointerPressed(x, y);
		}else if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}else if(propList.collideWish(x, y)){
			propList.pointerPressed(x, y);
		}else if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	public boolean finish() {
		return allfinish;
	}
	
	protected void released() {
		if(labelList!=null){
			labelList.clear();
		}
		if(propList!=null){
			propList.clear();
		}
		if(btnArea!=null){
			btnArea.clear();
		}
	}
	
	/**
	 * Prop grid of 680 by 328 pixels whose paging is driven by NextPage.
	 */
	public class PropBox extends PropBoxShell{

		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}

		/**
		 * In multi-select, a tap toggles the cell's selection and shows the new chosen count on
		 * the sell button. Otherwise it opens a centred sell-amount dialog whose Event is keyed to
		 * the tapped item's code.
		 */
		protected void action(final PropShellConnect p) {
			if(mc!=null){
				if(p.hasSelected()){
					mc.cancel(p);
				}else{
					mc.choice(p);
				}
				mSellBtn.setAmount(mc.getChoices().size());
			}else{
				PropAmountScreen smu=new PropAmountScreen(p.getProp(), SellScreen.this.getMiddleX(), SellScreen.this.getMiddleY(), 368, Graphics.VCENTER | Graphics.HCENTER);
				smu.setType(PropAmountScreen.SELL);// 出售
				smu.setEvent(new Event(p.getProp().getCode()));
				GameManage.loadModule(smu);
			}
		}
		
		/**
		 * Fourteen cells per page; NextPage reads its page count through the grid.
		 */
		protected int getPagePropLimit() {
			return 14;
		}
	}
	
	/**
	 * Forwards paging to the grid. Without a grid it reports page 0 of 1 and ignores page changes.
	 */
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs){
			super(200);
			this.pbs=pbs;
		}
		protected void pageUp() {
			if(pbs==null){
				return;
			}
			pbs.pageUp();
		}
		protected void pageDown() {
			if(pbs==null){
				return;
			}
			pbs.pageDown();
		}
		protected int getPage() {
			if(pbs==null){
				return 0;
			}
			return pbs.getPage();
		}
		protected int getPageLimit() {
			if(pbs==null){
				return 1;
			}
			return pbs.getPageLimit();
		}
	}
	
	/**
	 * Callbacks from the amount dialog for one item code; detailed() opens the item-info screen
	 * for that item.
	 */
	private class Event implements PropAmountsConnect{
		private int propCode;
		
		public Event(int propCode){
			this.propCode=propCode;
		}
		public void detailed(Prop p) {
			GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(p.getCode())));
		}
		/**
		 * Wraps the send in an EventConnect so it runs either at once or after the bound-item
		 * confirmation.
		 */
		public void action(final int amount) {
			// 在询问绑定后，执行的操作
			EventConnect e=new EventConnect() {
				public void action() {
					try{
						/*
						 * 商店出售道具;<br>
						 * byte 回复结果<br>
						 * 
						 * 0 商店出售道具成功<br>
						 * 1 商店出售道具失败<br>
						 * 2 SHOP_ERROR_KEY_<br>
						 * 3 不能商店交易_ROLE_TOOFAR<br>
						 * 4 不接受CRAGO<br>
						 * 5 PACK_ERROR_KEY<br>
						 * 
						 * 消息编号：(byte)62
						 */
						Config.lockScreen();
						// The reply is registered under key "62" before the send so the answer
						// cannot arrive unhandled. The screen stays locked until SellReply unlocks
						// it.
						GameManage.net.addReply(new SellReply());
						
					    ByteArrayOutputStream baos=new ByteArrayOutputStream();
					    GameDataOutputStream gdos=new GameDataOutputStream(baos);
					    // Payload: int shop code, int item code, then the amount as a short.
					    gdos.writeInt(sbs.getShopCode());// 商店键值
					    gdos.writeInt(propCode);// 道具键值
					    gdos.writeShort(amount);// 出售数量
					    byte[] senddata=baos.toByteArray();
					    baos.close();
					    gdos.close();
						GameManage.net.sendData((byte)62, senddata);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
			// 查询绑定物品
			Prop prop=pack.props.get(String.valueOf(propCode));
			if(prop!=null){
				if(prop.isBinging()){// 绑定
					GameManage.loadModule(new AskLockScreen(e, 0));
				}else{// 没有绑定
					e.action();
				}
			}
		}
		
		/**
		 * One-shot handler for a single sale. It unlocks the screen first, reacts to result codes
		 * 0 to 5, and ignores any other code. It unregisters itself by key even when reading
		 * throws. It shares key "62" with MultipleChoiceSellReply; the two are never registered
		 * together because single sales happen only while mc is null.
		 */
		private class SellReply implements NetReply{
			public String getKey() {
				return String.valueOf(62);
			}
			public void readData(ByteArrayInputStream date) {
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis=new GameDataInputStream(date);
					switch (gdis.readByte()) {
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_EVENTGOLD, 1);// 音效
						// On success the pack is re-requested and the global assets refreshed, so
						// the grid and the money display both update.
						refresh();// 刷新列表
						ASSETS.REFRESH();// 刷新资源
						break;
					case 1:
						MessageBox.getInstance().sendMessage("出售失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("商店键值错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("距离太远");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该店不收购物品");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("道具键值错误");
						break;
					}
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	private class LabelList extends PackLabelList{

		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
		}

		/**
		 * Changing tab first leaves multi-select. Since choiceBtn is set in the constructor, it is
		 * the button used here. The grid is then refilled with the chosen tab's items, each
		 * wrapped in its own Cargo cell.
		 */
		public void action(JLabel label) {
			if(choiceBtn!=null){
				choiceBtn.single();// 切换单选，界面不直接用选择的
			}else if(allSelectBtn!=null){
				allSelectBtn.single();
			}
			if(!propList.isEmpty()){
				propList.firstElement();
			}
			propList.removeAllElements();
			// The tab's position in the list selects which group of pack items to show.
			Vector data=pack.packData.getPropOfSide(indexOf(label));
			Vector data2=new Vector();
			for(int i=0; i<data.size(); i++){
				Prop p=(Prop)data.elementAt(i);
				Cargo c=new Cargo();
				c.add(p);
				data2.addElement(c);
			}
			propList.init(data2);
		}
	}
	
	/**
	 * Holds one pack download. The constructor registers the reply before sending request 41,
	 * which carries no payload. props is keyed by the item code as a decimal string, so two items
	 * with the same code keep only the last one.
	 */
	private class Pack{
		public Hashtable<String, Prop> props;
		public PackReply packData;
		
		public Pack(){
			props=new Hashtable<String, Prop>();
			packData=new PackReply();
			GameManage.net.addReply(packData);
			try{
				GameManage.net.sendData((byte)41);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class PackReply extends ORDER_PACK{
			/**
			 * Runs when the pack data is complete. It indexes every item from the ALL group for
			 * bound-item checks, then rebuilds the tabs.
			 */
			protected void event() {
				Vector data=getPropOfSide(ALL);
				for(int i=0; i<data.size(); i++){
					Prop p=(Prop)data.elementAt(i);
					props.put(String.valueOf(p.getCode()), p);
				}
				create(Pack.this);
			}
		}
	}
	
	/**
	 * Toggles multi-select mode without selecting anything.
	 */
	private class ChoiceBtn extends BlackButton{
		
		public ChoiceBtn(){
			setContext(mc==null?"多选":"单选");
			multipleChoiceSellReply=new MultipleChoiceSellReply();
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 音效
			if(mc==null){
				multiple();
			}else{
				single();
			}
		}
		
		/**
		 * Adds every cell now held by the grid to the selector unselected. It swaps the buttons
		 * for itself plus the sell button and registers the multi-sell reply handler.
		 */
		public void multiple(){
			if(mc==null){
				mc=new MultipleChoice();
				for(int i=0; i<propList.size(); i++){
					mc.add((PropShellConnect)propList.elementAt(i));
				}
				btnArea.removeAllButton();
				setContext("取消多选");
				btnArea.addButton(this);
				btnArea.addButton(mSellBtn);
				GameManage.net.addReply(multipleChoiceSellReply);
			}
		}
		
		/**
		 * Removes the grid's cells from the selector and drops mc, which returns taps to
		 * single-sell mode. It then unregisters the "62" handler.
		 */
		public void single(){
			if(mc!=null){
				resetButton();
				for(int i=0; i<propList.size(); i++){
					mc.remove((PropShellConnect)propList.elementAt(i));
				}
				mc=null;
				GameManage.net.removeReply(multipleChoiceSellReply.getKey());
			}
		}
	}
	
	/**
	 * Like ChoiceBtn, except entering multi-select also selects every cell now in the grid.
	 */
	private class AllSelectBtn extends BlackButton{
		
		public AllSelectBtn() {
			setContext("全选");
			multipleChoiceSellReply=new MultipleChoiceSellReply();
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 音效
			if(mc==null){
				multiple();
			}else{
				single();
			}
		}
		
		public void multiple(){
			if(mc==null){
				mc=new MultipleChoice();
				for(int i=0; i<propList.size(); i++){
					PropShellConnect p=(PropShellConnect)propList.elementAt(i);
					mc.add(p);
					mc.choice(p);
				}
				// The count equals the grid's size because every cell was just chosen. For
				// example, a grid holding 9 cells shows "出售(9)".
				mSellBtn.setAmount(propList.size());// 当前出售数量
				btnArea.removeAllButton();
				setContext("取消多选");
				btnArea.addButton(this);
				btnArea.addButton(mSellBtn);
				GameManage.net.addReply(multipleChoiceSellReply);
			}
		}
		
		public void single(){
			if(mc!=null){
				resetButton();
				for(int i=0; i<propList.size(); i++){
					mc.remove((PropShellConnect)propList.elementAt(i));
				}
				mc=null;
				GameManage.net.removeReply(multipleChoiceSellReply.getKey());
			}
		}
	}
	
	/**
	 * 多选出售
	 */
	private class MultipleChoiceSellBtn extends BlackButton{
		
		public MultipleChoiceSellBtn() {
			setContext("出售");
		}
		
		/**
		 * A value of zero or less shows the plain label. A positive value plays the button effect
		 * and appends the count, for example 3 gives "出售(3)".
		 */
		public void setAmount(int amount){
			if(amount<=0){
				setContext("出售");  
			}else{
				play();// 播放特效
				setContext("出售("+amount+")");
			}
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 音效
			// Acts only in multi-select with chosen items. One bound item among them is enough to
			// require confirmation. The chosen count goes to AskLockScreen, so two or more items
			// get the plural prompt.
			if(multipleChoiceSellReply!=null&&mc!=null){
				final Vector tmp=mc.getChoices();// 多选组
				if(tmp.size()>0){
					// 是否有绑定的
					boolean b=false;
					for(int i=0; i<tmp.size(); i++){
						PropShellConnect p=(PropShellConnect)tmp.elementAt(i);// 多选出售道具
						Prop prop=pack.props.get(String.valueOf(p.getProp().getCode()));
						if(prop!=null){
							if(prop.isBinging()){
								b=true;
								break;
							}
						}
					}
					if(b){
						// 提示是否出售绑定的道具
						GameManage.loadModule(new AskLockScreen(new EventConnect() {
							public void action() {
								GameManage.loadModule(nowSelling);
								nowSelling.start(tmp);
							}
						}, tmp.size()));
					}else{
						// 直接当前出售
						GameManage.loadModule(nowSelling);
						nowSelling.start(tmp);
					}
				}
			}
		}
	}
	
	/**
	 * Counts down replies to a batch. NowSelling sets sellAmounts to the number of items sent, and
	 * each reply subtracts one. The handler stays registered after the batch until single()
	 * removes it.
	 */
	private class MultipleChoiceSellReply implements NetReply{
		private int sellAmounts;
		
		public void setAmount(int amount){
			this.sellAmounts=amount;
		}
		
		/**
		 * The failure path also removes the overlay once the counter reaches zero, so a batch that
		 * fails entirely still closes it.
		 */
		private void failed(){
			sellAmounts--;
			if(sellAmounts<=0){
				GameManage.remove(nowSelling);
				nowSelling.clear();
			}
		}
		
		public String getKey() {
			return String.valueOf(62);
		}
		public void readData(ByteArrayInputStream date) {
			try{
				GameDataInputStream gdis=new GameDataInputStream(date);
				switch (gdis.readByte()) {
				case 0:
					// Completion is announced only on the reply that brings the counter to zero.
					// For example, with 3 items where the first fails and the next two succeed,
					// the count goes 2, 1, 0, and the third reply shows "出售成功", refreshes and
					// removes the overlay.
					sellAmounts--;
					if(sellAmounts<=0){
						OutMedia.playVoice(OutMedia.VOICE_EVENTGOLD, 1);// 音效
						MessageBox.getInstance().sendMessage("出售成功");
						refresh();// 刷新列表
						ASSETS.REFRESH();// 刷新资源
						// 取消多选状态
						resetButton();// 重置按钮
						// 清除正在出售界面
						GameManage.remove(nowSelling);
						nowSelling.clear();
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage("出售失败");
					resetButton();
					failed();
					break;
				case 2:
					MessageBox.getInstance().sendMessage("商店键值错误");
					resetButton();
					failed();
					break;
				case 3:
					MessageBox.getInstance().sendMessage("距离太远");
					resetButton();
					failed();
					break;
				// This is the only failure that also drops the reply and zeroes the counter. The
				// other failure codes count down and remove the overlay after the last reply.
				case 4:
					GameManage.remove(nowSelling);
					nowSelling.clear();
					sellAmounts=0;
					MessageBox.getInstance().sendMessage("该店不收购物品");
					resetButton();
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();// 正在出售取消锁死
					break;
				case 5:
					MessageBox.getInstance().sendMessage("道具键值错误");
					resetButton();
					failed();
					break;
				}
				gdis.close();
			}catch(Exception e1){
				// A malformed reply unlocks the screen and restores the idle buttons without
				// touching the counter.
				e1.printStackTrace();
				Config.UnlockScreen();// 正在出售取消锁死
				resetButton();
			}
		}
	}
	
	/**
	 * 正在出售
	 */
	private class NowSelling extends engineModule.Module{
		private ImageObject bg;
		private WordJumpEffect effect;
		private Vector tmp;// 多选道具组
		private boolean once;
		
		public NowSelling(){
			bg=new ImageObject(SellScreen.this.getImage("frame2.png", ImageReader.A_BEGIN));
			effect=new WordJumpEffect(Config.FONT_28, "物品出售中…", 0xffffff);
			effect.start();
		}
		
		/**
		 * Drops the batch and re-arms run(), so the next start() sends a new batch.
		 */
		public void clear(){
			tmp=null;
			once=false;
		}
		
		public void start(Vector list){
			this.tmp=list;
		}
		
		public void paint(Graphics g) {
			bg.position(SellScreen.this.getMiddleX(), SellScreen.this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			effect.paint(g);
		}

		/**
		 * The once flag makes each start() spawn exactly one sender thread, however often run() is
		 * called. The thread sets the reply counter before sending so that no reply is counted
		 * against a stale total.
		 */
		public void run() {
			// 存在多选道具
			if(!once&&tmp!=null){
				once=true;// 只执行一次
				new Thread(){
					public void run() {
						try{
							multipleChoiceSellReply.setAmount(tmp.size());
						}catch(Exception e){
							e.printStackTrace();
							GameConfig.printError(e);
						}
						for(int i=0; i<tmp.size(); i++){
							PropShellConnect p=(PropShellConnect)tmp.elementAt(i);// 多选出售道具
							try{
								ByteArrayOutputStream baos=new ByteArrayOutputStream();
							    GameDataOutputStream gdos=new GameDataOutputStream(baos);
							    gdos.writeInt(sbs.getShopCode());// 商店键值
							    gdos.writeInt(p.getProp().getCode());// 道具键值
							    // Each chosen item is sold in its full stack amount, with the same
							    // payload layout as a single sale.
							    gdos.writeShort(p.getProp().getAmounts());// 出售数量
							    byte[] senddata=baos.toByteArray();
							    baos.close();
							    gdos.close();
								GameManage.net.sendData((byte)62, senddata);
							}catch(Exception e){
								e.printStackTrace();
								GameConfig.printError(e);
							}
						}
					}
				}.start();
			}
		}
	}
	
	/**
	 * Grid cell that stacks a PropBlock over its price line with an 8-pixel gap. Selection and
	 * press calls are passed straight to the PropBlock.
	 */
	private  class Cargo extends Component implements PropShellConnect{
		private PropBlock pb;
		private Price price;
		
		public Cargo(){
			pb=new PropBlock();
			price=new Price();
			initialization(x, y, pb.getWidth(), 
					pb.getHeight()+8+price.getHeight(), anchor);
		}
		
		public void push(boolean push) {
			pb.push(push);
		}
		public boolean ispush() {
			return pb.ispush();
		}
		public Prop getProp() {
			return pb.getProp();
		}
		
		/**
		 * 添加道具
		 * @param prop
		 */
		public void add(Prop prop){
			// The shown price is the unit sell price times the stack amount. For a non-temporary
			// SVIP, a tenth (integer division) is added to the unit price first: unit 25 gives 25
			// + 2 = 27, and with 4 items that shows 108.
			pb.add(prop);
			int sp=prop.getSellPrice();
			if(MapManage.role.svip.isSVIP() && !MapManage.role.svip.isTempCard()){
				sp+=sp/10;
			}
			price.set(sp*prop.getAmounts());
		}
		
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom()+8, Graphics.TOP | Graphics.HCENTER);
			price.paint(g);
		}
		
		protected void released() {
			if(pb!=null){
				pb.clear();
			}
			if(price!=null){
				price.clear();
			}
		}
		
		/**
		 * Price line with a money icon on the left and digits aligned right. It has zero width and
		 * draws nothing until set() is called.
		 */
		private class Price extends JObject{
			private Image icon;
			private NumberP number;
			
			public Price(){
				icon=getImage("icon_money.png", ImageReader.ICON);
				initialization(x, y, 0, 24, anchor);
			}
			
			public void set(int price){
				number=new NumberP(String.valueOf(price));
				// The width is recomputed as icon width, plus a 4-pixel gap, plus the width of the
				// digits.
				initialization(x, y, icon.getWidth()+4+number.getWidth(), getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				if(number!=null){
					// 绘制图标
					g.drawImage(icon, getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					// 绘制价格
					number.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
					number.paint(g);
				}
			}
			
			protected void released() {
				if(number!=null){
					number.clear();
				}
			}
		}
		
		public void choiceInit() { 
			pb.choiceInit();
		}

		public void choiceClear() {
			pb.choiceClear();
		}

		public void select(boolean select) {
			pb.select(select);
		}

		public boolean hasSelected() {
			return pb.hasSelected();
		}
	}
	
	/**
	 * 绑定询问框
	 */
	private class AskLockScreen extends RequestScreen{
		private EventConnect event;
		private String context;
		
		/**
		 * 询问是否出售绑定物品
		 * @param e 确认时执行的功能代码
		 * @param isMoreThen 欲出售物品的数量，大于1时使用多个物品的提示
		 */
		public AskLockScreen(EventConnect e,int isMoreThen){
			this.event=e;
			if(isMoreThen>1){
				context="欲出售物品中有绑定物品，是否继续出售？";
			}else{
				context="该物品为绑定物品，是否继续出售？";
			}
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
		}
		
		protected String getContext() {
			return context;
		}

		protected void cancel() {
			// 取消当前出售的物品
			GameManage.remove(this);
		}

		protected void confirm() {
			GameManage.remove(this);
			if(event!=null){
				event.action();
			}
		}
	}
}
