/*
 * Drives a reincarnation screen that fetches the player's current and post-reincarnation stats and
 * the costs from the server, lets the player optionally add an element crystal and pay gems for a
 * higher element success rate, and then sends the reincarnation request. Both the initial query
 * and the final request go out under message code 74. Each registers its own reply handler first,
 * and the handler removes itself when it runs. Until the query reply sets Data.finish, the later
 * overlay is painted and all pointer input is dropped. The run loop then hands the data to the UI
 * once. The field isUP is shared by the element panel, the confirmation dialogs and the outgoing
 * request, and it records whether the gem-paid boost was confirmed.
 */
package HD.screen.newtype;

import A.begin.Begin;

import HD.connect.PropShellConnect;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.ReincarnationEffect;
import HD.effect.ScienceLightEffect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.Strip;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.ItemListModule;
import HD.ui.RoleRect;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class ReincarnationScreen extends engineModule.Module{
	
	/**
	 * Root panel that holds every widget. It receives pointer events only after later has been
	 * cleared.
	 */
	private Plate plate = new Plate();
	
	/**
	 * Overlay painted while the initial data is loading. While it is non-null, it also blocks
	 * input. It is set to null exactly once, in run().
	 */
	private Later later = new Later();
	
	/**
	 * Created in the constructor, which immediately sends the query. It is read by the panels
	 * after finish becomes true.
	 */
	private Data data;
	
	/**
	 * Data's constructor sends the stats query. The reply fills data asynchronously, and run()
	 * notices when it is complete.
	 */
	public ReincarnationScreen(){
		ASSETS.REFRESH();
		data = new Data();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		
		if(later != null){ later.paint(g); }
	}
	
	/**
	 * Polled by the engine. The first tick after the query reply sets finish drops the overlay and
	 * fills the widgets. Because later is null afterwards, init runs only once.
	 */
	public void run(){
		
		if(later != null && data != null && data.finish){
			later = null;
			plate.context.init(data);
		}
	}

	/**
	 * All three pointer handlers return early while loading, so no button can act on empty data.
	 */
	public void pointerPressed(int x, int y) {
		if(later != null){ return; }
		plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if(later != null){ return; }
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if(later != null){ return; }
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Removes this module only. Any screen opened before this call stays loaded.
	 */
	private void exit(){
		GameManage.remove(this);
	}
	
	// 执行转生
	private void reincarnation(){
		
		// Input stays locked until ReincarnationReply.readData unlocks it, which happens even when
		// parsing fails.
		Config.lockScreen();
		// The handler is registered before sending so that a fast reply under key "74" is not
		// missed.
		GameManage.net.addReply(new ReincarnationReply());
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);
			
			// A leading byte of 1 marks an actual reincarnation request. Data's query sends 0
			// under the same code.
			dos.writeByte(1);
			
			Prop prop = plate.context.elementArea.getProp();
			// The selected crystal's code is sent, or 0 when no crystal was chosen.
			if(prop != null){ dos.writeInt(prop.getCode()); }
			else{ dos.writeInt(0); }
			
			// Sends whether the gem-paid boost was confirmed through ExplanationBtn.Request.
			dos.writeByte(isUP ? 1 : 0);
			
			byte[] data_send = baos.toByteArray();
			baos.close();
			dos.close();
			
			// If an exception is caught here, the screen stays locked, because only the reply
			// handler unlocks it.
			GameManage.net.sendData((byte) 74, data_send);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//{start}转生结果
	private class ReincarnationReply implements NetReply{
		
		/**
		 * Same key as Data's query reply. Only one of the two is registered at a time, because
		 * each removes itself when it runs.
		 */
		public String getKey() {
			return String.valueOf(74);
		}
		
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				// A first byte other than 1 skips all result handling, but the screen is still
				// unlocked below.
				if(dis.readByte() == 1){
					// The second byte is a result code. 0 means success; 1 means the count limit
					// was reached; 2 and 4 open the not-enough-gem screen with different
					// arguments; 3 means too little prestige; 5 means missing constellation souls;
					// 6 means no bag room to unequip. Any other value does nothing.
					switch (dis.readByte()) {
					case 0:{
						// An element byte of 0 adds the "element attribute raised" line to the
						// success report. Any other value reports reincarnation success alone.
						byte elementResult = dis.readByte();
						StringBuffer buffer = new StringBuffer();
						buffer.append("¤ffff00");
						buffer.append("转生成功！！！");
						if(elementResult == 0){
							buffer.append('$');
							buffer.append("¤A020F0");
							buffer.append("元素属性提升成功！！！");
						}
						// A '$' separates lines of the report text, and each ¤-prefixed hex marker
						// sets the next segment's colour.
						buffer.append('$');
						buffer.append("¤ffffff");
						buffer.append("请重新登录游戏以完成转生。");
						GameManage.loadModule(new ReincarnationReportScreen(buffer.toString()));
						break;
					}
					case 1:
						MessageBox.getInstance().sendMessage("转生次数已达上限");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 3:
						MessageBox.getInstance().sendMessage("您的声望不足");
						break;
					case 4:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("星座之魂不足，请检查背包是否有足够的星座之魂");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的背包剩余空间不足,无法卸下身上的装备");
						break;
					default:
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try, so the lock taken in reincarnation() is released whether or
			// not the parse throws.
			Config.UnlockScreen();
		}
		
		//{start}转生成功提示界面
		private class ReincarnationReportScreen extends engineModule.Module{
			
			/**
			 * Modal result screen that forwards every pointer event to a single confirmation
			 * frame.
			 */
			private ReincarnationReport report;
			
			public ReincarnationReportScreen(String str){
				report = new ReincarnationReport(str);
			}

			public void paint(Graphics g) { report.paint(g); }

			public void pointerPressed(int x, int y) {
				report.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				report.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				report.pointerDragged(x, y);
			}
			
			// 确认后关闭游戏并返回登录界面
			private class ReincarnationReport extends SingleRequestFrame{
				
				public ReincarnationReport(String report){
					// Centred on the canvas. The trailing 3 is passed through unchanged to
					// SingleRequestFrame.
					super(report, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}

				/**
				 * Confirming closes the game session, clears Begin.hasIntoGame and swaps in a
				 * fresh Begin module, which forces a new login so the server-side reincarnation
				 * takes effect.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameConfig.GameClose();
					Begin.hasIntoGame = false;
					GameManage.changeModule(new Begin());
				}
			}
		}
		//{end}
	}
	//{end}

	private boolean isUP;
	
	/**
	 * Snapshot of the query reply. p1 holds the current character, p2 the preview after
	 * reincarnation. It also holds the gold and prestige costs, the per-stage gem price, the
	 * success rate each crystal adds, and the maximum rate crystals can reach.
	 */
	private class Data{
		
		/**
		 * Set by the reply handler. It stays false if the reply status is non-zero, and run()
		 * keeps waiting in that case.
		 */
		public boolean finish;
		
		public Player p1 = new Player();
		
		public Player p2 = new Player();
		
		public int price;
		
		public int prestige;
		
		public int stagePrice;
		
		public int stageSuccess;
		
		public int maxSuccess;
		
		/**
		 * Sends the query as code 74 with a single 0 byte. The nested reply fills the fields
		 * below.
		 */
		public Data(){
			
			try {
				GameManage.net.addReply(new ReincarnationReply());
				GameManage.net.sendData((byte) 74, (byte)0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Returns how many crystals it takes to reach maxSuccess, as a ceiling division. For
		 * example, maxSuccess 50 and stageSuccess 15 give 50/15 = 3 with remainder 5, so the limit
		 * is 4. A stageSuccess of 0 makes the % throw.
		 */
		public int stoneLimit(){
			int limit;
			int remain = maxSuccess % stageSuccess;
			limit = maxSuccess / stageSuccess;
			if(remain != 0){ limit += 1; }
			return limit;
		}
		 //{start} @Pro网络协议 --> @Method重写->readData
		private class ReincarnationReply implements NetReply{
			
			public String getKey() {
				return String.valueOf(74);
			}
			
			public void readData(ByteArrayInputStream bais) {
				// Unregisters before parsing so that a later code-74 reply goes to whichever
				// handler is registered next.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					// Only status 0 carries data. Any other status returns without setting finish.
					byte success = dis.readByte();
					switch (success) {
					case 0:
						// A count byte followed by that many ints, passed to p1 as action data.
						// The preview p2 receives no action data.
						byte sum = dis.readByte();
						int[] a_data = new int[sum];
						for (int i = 0; i < sum; i++) {
							a_data[i] = dis.readInt();
						}
						p1.setActionData(a_data);
						// Field order must match the server exactly. The order is level and
						// reincarnation as bytes, max HP/MP as ints, six attributes as shorts,
						// then soil, water, fire and wind as ints.
						p1.setLevel(dis.readByte());
						p1.setReincarnation(dis.readByte());
						p1.setMaxhp(dis.readInt());
						p1.setMaxmp(dis.readInt());
						p1.setStr(dis.readShort());
						p1.setCon(dis.readShort());
						p1.setSpi(dis.readShort());
						p1.setWis(dis.readShort());
						p1.setAgi(dis.readShort());
						p1.setLuk(dis.readShort());
						p1.setSoil(dis.readInt());
						p1.setWater(dis.readInt());
						p1.setFire(dis.readInt());
						p1.setWind(dis.readInt());
						
						// p2 repeats p1's layout without the action-data prefix.
						p2.setLevel(dis.readByte());
						p2.setReincarnation(dis.readByte());
						p2.setMaxhp(dis.readInt());
						p2.setMaxmp(dis.readInt());
						p2.setStr(dis.readShort());
						p2.setCon(dis.readShort());
						p2.setSpi(dis.readShort());
						p2.setWis(dis.readShort());
						p2.setAgi(dis.readShort());
						p2.setLuk(dis.readShort());
						p2.setSoil(dis.readInt());
						p2.setWater(dis.readInt());
						p2.setFire(dis.readInt());
						p2.setWind(dis.readInt());
						
						// The last three values are single bytes, so any of these settings above
						// 127 would read as negative.
						price = dis.readInt();
						prestige = dis.readInt();
						stagePrice = dis.readByte();
						stageSuccess = dis.readByte();
						maxSuccess = dis.readByte();
						dis.close();
						break;
					default:
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success or after a caught exception. A parse error therefore still
				// marks the data finished, with whatever fields were read.
				finish = true;
			}
		}
		//{end}
	}
	//{start}转生UI
	private class Plate extends InfoPlate{
		
		public Context context = new Context();
		
		/**
		 * An 880×520 panel centred on the canvas. Its function buttons close the screen or open
		 * the help screen.
		 */
		public Plate(){
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 880, 520, 3);
			
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new DetailedBtn());
			
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 转世重生");
			title.setInsideColor(0xffffff);
			setTitle(title);
			setContext(context);
		}
		//{start}Context
		private class Context extends JObject{
			
			private StateArea left;
			
			private StateArea right;
			
			private RequirementArea requirementArea;
			
			private RoleRect roleRect;
			
			private ScienceLightEffect effect;
			
			private ReincarnationBtn btn;
			
			private ArtifactBtn artifactBtn;
			
			private ElementArea elementArea;
			
			/**
			 * Builds every widget up front with no data. Their values are filled in by init once
			 * the query reply arrives.
			 */
			public Context(){
				initialization(x, y, 800, 408, anchor);
				
				left = new StateArea(getImage("word_title_reincarnation_later_glance.png", ImageReader.WORD));
				right = new StateArea(getImage("word_title_reincarnation_before_glance.png", ImageReader.WORD));
				requirementArea = new RequirementArea();
				
				roleRect = new RoleRect();
				effect = new ScienceLightEffect();
				
				btn = new ReincarnationBtn();
				artifactBtn = new ArtifactBtn();
				
				elementArea = new ElementArea();
			}
			
			/**
			 * Left panel shows p1 and right panel shows p2. The role preview uses p1's clothing,
			 * hair, weapon and reincarnation count.
			 */
			public void init(Data data){
				
				left.init(data.p1);
				right.init(data.p2);
				
				requirementArea.init(data);
				
				roleRect.reset(data.p1.getCloth(), data.p1.getHair(), data.p1.getWeapon());
				roleRect.setReincarnation(data.p1.getReincarnation());
				
				elementArea.init(data);
			}

			/**
			 * Anchors the panels to the four corners of the context. The role preview sits centred
			 * near the top, with the light effect drawn before the role so the role appears above
			 * it.
			 */
			public void paint(Graphics g) {
				
				left.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				left.paint(g);
				
				right.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
				right.paint(g);
				
				requirementArea.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				requirementArea.paint(g);
				
				elementArea.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				elementArea.paint(g);
				
				roleRect.position(getMiddleX(), getTop() + 32, Graphics.HCENTER | Graphics.TOP);
				
				effect.position(roleRect.getMiddleX(), roleRect.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				effect.paint(g);
				
				roleRect.paint(g);
				
				// The reincarnation button is placed 24px above the right panel's bottom. The
				// artifact button's bottom is then anchored to its top, stacking the two.
				btn.position(roleRect.getMiddleX(), right.getBottom() - 24, Graphics.HCENTER | Graphics.BOTTOM);
				btn.paint(g);
				
				artifactBtn.position(roleRect.getMiddleX(), btn.getTop(), Graphics.HCENTER | Graphics.BOTTOM);
				artifactBtn.paint(g);
			}
			
			/**
			 * A press only marks a button as pushed. Only one of the two is marked, with the main
			 * button taking priority.
			 */
			public void pointerPressed(int x, int y) {
				
				if(btn.collideWish(x, y)){ btn.push(true); }
				else if(artifactBtn.collideWish(x, y)){ artifactBtn.push(true); }
				elementArea.pointerPressed(x, y);
			}
			
			/**
			 * An action fires only if the release lands on the same button that was pressed. Both
			 * push flags are then cleared so a drag-off cancels the press.
			 */
			public void pointerReleased(int x, int y) {
				
				if(btn.ispush() && btn.collideWish(x, y)){ btn.action(); }
				else if(artifactBtn.ispush() && artifactBtn.collideWish(x, y)){ artifactBtn.action(); }
				btn.push(false);
				artifactBtn.push(false);
				elementArea.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y) { elementArea.pointerDragged(x, y); }
			//{start}元素面板
			private class ElementArea extends JObject{
				/**
				 * Gem cost of the boost, (100 - maxSuccess) * stagePrice, set in init.
				 */
				private int maxPirce;	// 最高花费
				private int maxSuccess;
				/**
				 * Success rate contributed by the chosen crystals, computed as amount *
				 * stageSuccess. It is 0 until a crystal is chosen.
				 */
				private int elementPro;	// 元素成功率
				private PropBtn propBtn;
				private ExplanationBtn btn;
				private ImageObject settlement;
				private GemPrice price;
				private ImageObject successProbability;
				private CString pro;	// 成功率
				
				//{start}元素图标
				private class PropBtn extends JButton{
					
					/**
					 * Null until a crystal is chosen. The request sends 0 in that case, and
					 * ExplanationBtn refuses to boost.
					 */
					private Prop prop;
					
					private NumberC amount;
					
					private ImageObject icon;
					
					private ImageObject rect;
					
					private ImageObject shadow;
					
					private ImageObject material;
					
					private NumberC proLimit;
					
					/**
					 * Starts with a greyscale placeholder icon, which add() replaces with the
					 * chosen crystal's icon.
					 */
					public PropBtn(){
						Image gray = Image.createGrayscaleImage(getImage("252.png", ImageReader.ITEM_ICON));
						icon = new ImageObject(gray);
						rect = new ImageObject(getImage("block.png", ImageReader.UI));
						shadow = new ImageObject(getImage("shadow.png", ImageReader.UI));
						
						material = new ImageObject(getImage("make_word_material.png", ImageReader.WORD));
						initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
					}

					public void paint(Graphics g) {
						
						// Shifts the slot 1px down-right while pressed, as a visual press cue.
						if(ispush()){ rect.position(getLeft() + 1, getTop() + 1, Graphics.LEFT | Graphics.TOP); }
						else{ rect.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP); }
						rect.paint(g);
						
						icon.position(rect.getMiddleX(), rect.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						icon.paint(g);
						
						shadow.position(rect.getMiddleX(), rect.getBottom() - 16, Graphics.HCENTER | Graphics.VCENTER);
						shadow.paint(g);
						
						// amount exists only for stacks larger than one. proLimit appears once any
						// crystal has been added.
						if(amount != null){
							amount.position(rect.getRight() - 2, rect.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
							amount.paint(g);
						}
						if(proLimit != null){
							proLimit.position(rect.getMiddleX(), rect.getBottom() + 12, Graphics.HCENTER | Graphics.TOP);
							proLimit.paint(g);
						}
						
						material.position(rect.getMiddleX(), rect.getBottom(), Graphics.HCENTER | Graphics.VCENTER);
						material.paint(g);
					}

					/**
					 * Locks the screen and asks for the pack contents with code 41. PackInfo
					 * unlocks the screen when its event runs.
					 */
					public void action() {
						Config.lockScreen();
						GameManage.net.addReply(new PackInfo());
						try {
							GameManage.net.sendData((byte) 41);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					/**
					 * Replaces any earlier selection. The label reads amount/limit, for example
					 * "3/4" for 3 crystals when stoneLimit() is 4.
					 */
					public void add(Prop prop){
						
						this.prop = prop;
						
						icon = new ImageObject(prop.getIcon());
						if(prop.getAmounts() > 1){ amount = new NumberC(String.valueOf(prop.getAmounts())); }
						proLimit = new NumberC(String.valueOf(prop.getAmounts() + "/" + data.stoneLimit()));
					}
					
					public Prop getProp() { return prop; }
					
					//{start} @Pro网络协议 --> @Method重写->event 获取元素水晶 
					private class PackInfo extends ORDER_PACK{

						protected void event() {
							
							Vector<Prop> set = new Vector<Prop>();
							
							Vector props = getPropOfSide(MATERIAL);
							for (int i = 0; i < props.size(); i++) {
								Prop prop = (Prop)props.elementAt(i);
								// Keeps only material items of type 9 with ids 66 to 69, the four
								// element crystals that getElement maps.
								if(prop.getType() == 9 && prop.getId() >= 66 && prop.getId() <= 69){
									set.addElement(prop);
								}
							}
							// Unlocks before opening the picker. An empty set still opens the
							// list.
							Config.UnlockScreen();
							ItemListModule packScreen = new ItemListModule("选择相应的元素水晶", set);
							packScreen.setEvent(new MiniPackEventConnect() {
								
								public void confiremEvent(Prop prop) {
									PropBtn.this.add(prop);
									// Recomputes the crystal rate from the whole stack, then
									// refreshes the labels. An existing isUP is kept, not reset.
									ElementArea.this.elementPro = prop.getAmounts() * data.stageSuccess;
									ElementArea.this.up();
								}
								
								public void exitEvent() {
									
								}
							});
							GameManage.loadModule(packScreen);
						}
					}
					//{end}
				}
				//{end}
				//{sart}水晶弹窗
				private class StoneListScreen extends engineModule.Module{
					
					private ImageObject bg;
					
					private PropBtn block;
					
					private List center;
					
					private CString emptyText;

					/**
					 * Popup list of crystals. Its background's bottom-right corner is pinned to
					 * the centre of the slot button.
					 */
					public StoneListScreen(PropBtn block, Vector stone) {
						this.block = block;
						ViewFrame view = new ViewFrame(ElementArea.this.getImage("rect5.png", ImageReader.UI), ElementArea.this.x, ElementArea.this.y, 272, 251, ElementArea.this.anchor);
						bg = new ImageObject(view.getImage());
						bg.position(block.getMiddleX(), block.getMiddleY(), Graphics.RIGHT | Graphics.BOTTOM);
						
						// 初始化列表面板
						center = new List(bg.getWidth() - 32, bg.getHeight() - 32);
						for(int i=0; i<stone.size(); i++){
							ItemBlock op = new ItemBlock();
							op.add(new CompItem((Prop)stone.elementAt(i)));
							center.addOption(op);
						}
						// 初始化提示
						emptyText = new CString(Config.FONT_20, "没有可使用的元素水晶");
						emptyText.setInsideColor(0xffffff);
					}

					public void paint(Graphics g) {
						
						bg.paint(g);
						
						// Shows a "no element crystal available" message when the list has no
						// entries.
						if(center.isEmpty()){
							emptyText.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
							emptyText.paint(g);
						}else{
							center.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
							center.paint(g);
						}
					}

					private void exit(){ GameManage.remove(this); }

					/**
					 * A tap inside the list goes to the list, and a tap on the frame is ignored. A
					 * tap anywhere else closes the popup.
					 */
					public void pointerPressed(int x, int y) {
						
						if(center.collideWish(x, y)){ center.pointerPressed(x, y); }
						else if(bg.collideWish(x, y)){/*什么也不做*/}
						else{ exit(); }
					}

					public void pointerReleased(int x, int y) {
						
						center.pointerReleased(x, y);
					}

					public void pointerDragged(int x, int y) {
						
						center.pointerDragged(x, y);
					}
					//{start} 元素水晶列表
					private class List extends PropComponentList{

						public List(int w, int h) {
							super(w, h);
							// Column and row spacing for the item grid.
							super.setColDes(8);
							super.setRowDes(12);
						}

						/**
						 * Applies the picked crystal exactly as PackInfo's confirm does, then
						 * closes the popup. A null prop leaves it open.
						 */
						protected void action(PropShellConnect contact) {
							
							Prop prop = contact.getProp();
							if(prop != null){
								block.add(prop);
								ElementArea.this.elementPro = prop.getAmounts() * data.stageSuccess;
								ElementArea.this.up();
								
								GameManage.remove(StoneListScreen.this);
							}
						}
					}
					//{end}
				}
				//{end}
				//{start}说明按钮--提升元素属性
				private class ExplanationBtn extends BlackButton{
					
					public ExplanationBtn(){
						setContext("提升");
					}
					
					/**
					 * Works as a toggle on isUP. When the boost is off, it asks for gem
					 * confirmation. When it is on, it switches off immediately with no dialog.
					 */
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// 没有元素水晶， 不能提升属性
						if(propBtn.getProp() == null){
							// A crystal is required first, so isUP can become true only while a
							// prop is selected.
							MessageBox.getInstance().sendMessage("提升元素需添加相应的水晶");
							return;
						}
						// 确定是否使用宝石
						if(!isUP){ GameManage.loadModule(new Request(maxPirce)); }
						else{
							isUP = false;
							setContext("提升");
							ElementArea.this.up();
						}
					}
					
					/**
					 * Confirmation dialog that states the gem cost, which the prompt says is
					 * charged only after reincarnation completes.
					 */
					private class Request extends RequestScreen{
						
						private int price;

						public Request(int p) {
							price = p;
							super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
						}

						protected String getContext() {
							
							StringBuffer buffer = new StringBuffer();
							
							buffer.append("提升元素成功率需要消耗");
							buffer.append("¤6666cc");
							buffer.append(price + "宝石");
							
							buffer.append('$');
							buffer.append("¤FFFF00");
							buffer.append("提示：宝石会于转生完成之后扣除");
							
							return buffer.toString();
						}

						protected void confirm() {
							
							GameManage.remove(this);
							
							// Checks the local gem balance against maxPirce at confirm time. A
							// shortfall shows the gem screen and leaves isUP false.
							if(ASSETS.GET_GEM() < maxPirce){ GameManage.loadModule(new NotEnoughGemScreen(1)); }
							else{
								isUP = true;
								ElementArea.this.up();
								// The label change marks the confirmed state. Pressing again
								// resets it to the plain label.
								ExplanationBtn.this.setContext("提升（已确认）");
							}
						}

						protected void cancel() { GameManage.remove(this); }
					}
				}
				//{end}
				//{start}元素控件
				public ElementArea(){
					// 300×96 panel holding the crystal slot, the boost button, the gem cost and
					// the success rate.
					initialization(x, y, 300, 96, anchor);
					
					propBtn = new PropBtn();
					btn = new ExplanationBtn();
					
					settlement = new ImageObject(getImage("word_settlement.png", ImageReader.WORD));
					price = new GemPrice(0);
					
					successProbability = new ImageObject(getImage("word_title_success.png", ImageReader.WORD));
					pro = new CString(Config.FONT_ITALIC_20, "0");
					pro.setInsideColor(0xffffff);
				}
				
				/**
				 * Gems the player will pay, which is maxPirce only when the boost is confirmed.
				 */
				public int getPrice(){ if(isUP){ return maxPirce; } else{ return 0; }}
				
				/**
				 * Capped crystal rate, plus the boost's 100 - maxSuccess when confirmed. For
				 * example, stageSuccess 15 and 3 crystals give 45; with maxSuccess 60 this stays
				 * 45, and with the boost it becomes 85. Enough crystals plus the boost reach
				 * exactly 100.
				 */
				public int getPro(){
					
					int success = Math.min(maxSuccess, elementPro);
					
					if(isUP){
						success += 100;
						success -= maxSuccess;
					}
					return success;
				}
				
				public Prop getProp() { return propBtn.getProp(); }
				
				public void init(Data data){
					
					// For example, maxSuccess 60 and stagePrice 5 give (100 - 60) * 5 = 200 gems.
					maxPirce = (100 - data.maxSuccess) * data.stagePrice;
					maxSuccess = data.maxSuccess;
				}

				public void paint(Graphics g) {
					
					propBtn.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
					propBtn.paint(g);
					
					btn.position(propBtn.getRight() + 16, propBtn.getTop(), Graphics.LEFT | Graphics.TOP);
					btn.paint(g);
					
					settlement.position(btn.getLeft() + 16, btn.getBottom() + 12, Graphics.LEFT | Graphics.TOP);
					settlement.paint(g);
					
					price.position(getRight() - 24, settlement.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					price.paint(g);
					
					successProbability.position(settlement.getRight(), getBottom() - 2, Graphics.RIGHT | Graphics.BOTTOM);
					successProbability.paint(g);
					
					pro.position(getRight() - 24, successProbability.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					pro.paint(g);
				}
				
				/**
				 * The boost button is checked before the crystal slot, so only one is marked
				 * pushed.
				 */
				public void pointerPressed(int x, int y) {
					
					if(btn.collideWish(x, y)){ btn.push(true); }
					else if(propBtn.collideWish(x, y)){ propBtn.push(true); }
				}
				
				public void pointerDragged(int x, int y) {/*什么也不做*/}
				
				public void pointerReleased(int x, int y) {
					
					if(btn.ispush() && btn.collideWish(x, y)){
						btn.action();
					}else if(propBtn.ispush() && propBtn.collideWish(x, y)){
						propBtn.action();
					}
					propBtn.push(false);
					btn.push(false);
				}
				
				/**
				 * Keeps the displayed cost and rate in line with getPrice() and getPro(). It must
				 * be called after any change to elementPro or isUP.
				 */
				private void up(){
					int propLimit = 100 - maxSuccess;
					
					if(isUP){
						price.setPrice(maxPirce);
						StringBuffer buffer = new StringBuffer();
						// Shows the total rate and then the boost portion in green. For example,
						// 45 + 40 is shown as "85(+40)%".
						buffer.append(Math.min(elementPro, maxSuccess) + propLimit);
						buffer.append("¤00ff00");
						buffer.append("(+" + propLimit + ")");
						buffer.append("¤ffffff");
						buffer.append("%");
						pro.setString(buffer.toString());
					}
					else{
						price.setPrice(0);
						pro.setString(Math.min(elementPro, maxSuccess) + "%");
					}
				}
				//{end}
			}
			//{end}
			//{start}属性面板
			private class StateArea extends JObject{
				/**
				 * Created only when the player has reincarnated at least once. Its index is
				 * reincarnation - 1.
				 */
				private ReincarnationEffect effect;
				private ImageObject bg;
				private ImageObject word;
				private ImageObject line;
				private Strip level;
				private Vector state;
				
				public StateArea(Image title){
					initialization(x, y, 304, 304, anchor);
					
					// The background frame is 24px shorter than the panel, leaving room for the
					// title image above it.
					bg = new ImageObject(new ViewFrame(getImage("rect13.png", ImageReader.UI), getWidth(), getHeight() - 24).getImage());
					
					word = new ImageObject(title);
					
					line = new ImageObject(getImage("line5.png", ImageReader.UI));
					
					level = new Strip(getImage("status_lv.png", ImageReader.UI), getImage("status_level_strip.png", ImageReader.UI));
					
					// The twelve entries are in a fixed order (HP, MP, wind, fire, water, soil,
					// str, con, spi, wis, agi, luk). init and paint address them by index, so the
					// order must not change.
					state = new Vector();
					StatusComponent con = new StatusComponent(null, getImage("word_state_maxhp.png", ImageReader.WORD));
					con.setSite(-26);
					state.addElement(con);
					
					con = new StatusComponent(null, getImage("word_state_maxmp.png", ImageReader.WORD));
					con.setSite(-26);
					state.addElement(con);
					
					state.addElement(new StatusComponent(getImage("icon_state_wind.png", ImageReader.ICON), getImage("word_state_wind.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_fire.png", ImageReader.ICON), getImage("word_state_fire.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_water.png", ImageReader.ICON), getImage("word_state_water.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_soil.png", ImageReader.ICON), getImage("word_state_soil.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_str.png", ImageReader.ICON), getImage("word_state_str.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_con.png", ImageReader.ICON), getImage("word_state_con.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_spi.png", ImageReader.ICON), getImage("word_state_spi.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_wis.png", ImageReader.ICON), getImage("word_state_wis.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_agi.png", ImageReader.ICON), getImage("word_state_agi.png", ImageReader.WORD)));
					state.addElement(new StatusComponent(getImage("icon_state_luk.png", ImageReader.ICON), getImage("word_state_luk.png", ImageReader.WORD)));
				}
				
				/**
				 * Fills the labels by the same indices that were used when building state.
				 */
				public void init(Player player){
					level.set(player.getLevel());
					((StatusComponent)state.elementAt(0)).set(String.valueOf(player.getMaxhp()));
					((StatusComponent)state.elementAt(1)).set(String.valueOf(player.getMaxmp()));
					((StatusComponent)state.elementAt(2)).set(String.valueOf(player.getWind()));
					((StatusComponent)state.elementAt(3)).set(String.valueOf(player.getFire()));
					((StatusComponent)state.elementAt(4)).set(String.valueOf(player.getWater()));
					((StatusComponent)state.elementAt(5)).set(String.valueOf(player.getSoil()));
					((StatusComponent)state.elementAt(6)).set(String.valueOf(player.getStr()));
					((StatusComponent)state.elementAt(7)).set(String.valueOf(player.getCon()));
					((StatusComponent)state.elementAt(8)).set(String.valueOf(player.getSpi()));
					((StatusComponent)state.elementAt(9)).set(String.valueOf(player.getWis()));
					((StatusComponent)state.elementAt(10)).set(String.valueOf(player.getAgi()));
					((StatusComponent)state.elementAt(11)).set(String.valueOf(player.getLuk()));
					
					if(player.getReincarnation() > 0){
						effect = new ReincarnationEffect(player.getReincarnation() - 1);
					}
				}
				
				public void paint(Graphics g) {
					
					word.position(getLeft() + 8, getTop(), Graphics.LEFT | Graphics.TOP);
					word.paint(g);
					
					line.position(getLeft(), word.getBottom() + 2, Graphics.LEFT | Graphics.TOP);
					line.paint(g);
					
					bg.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
					bg.paint(g);

					level.position(getLeft() + 24, bg.getTop() + 8, Graphics.LEFT | Graphics.TOP);
					level.paint(g);
					
					// The first six rows go in a left-aligned column and the rest in a
					// right-aligned column, 36px apart from bg top + 48. For example, index 7
					// lands at top + 84 on the right.
					int size = state.size();
					for(int i=0; i<size; i++){
						StatusComponent com = (StatusComponent)state.elementAt(i);
						if(i < 6){
							com.position(bg.getLeft() + 16, bg.getTop() + 48 + i * 36, Graphics.LEFT | Graphics.TOP);
						}
						else{
							com.position(bg.getRight() - 20, bg.getTop() + 48 + (i - 6) * 36, Graphics.RIGHT | Graphics.TOP);
						}
						com.paint(g);
					}
					
					// Stays null, and is skipped, for a player who has never reincarnated.
					if(effect != null){
						effect.position(getRight() - 8, level.getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
						effect.paint(g);
					}
				}
			}
			//{end}
			//{start}转生表面板
			private class RequirementArea extends JObject{
				private ImageObject bg;
				private ImageObject word;
				private ImageObject line;
				private CString solt;
				private CString price;
				
				/**
				 * 480×96 panel listing the soul requirement and the gold and prestige costs.
				 */
				public RequirementArea(){
					initialization(x, y, 480, 96, anchor);
					
					ViewFrame frame = new ViewFrame(getImage("rect13.png", ImageReader.UI), getWidth(), getHeight() - 24);
					ImageObject view = new ImageObject(frame.getImage());
					bg = view;
					
					word = new ImageObject(getImage("word_title_reincarnation_glance.png", ImageReader.WORD));
					
					line = new ImageObject(getImage("line5.png", ImageReader.UI));
					solt = new CString(Config.FONT_20, "", 640);
					solt.setInsideColor(0xffff00);
					
					price = new CString(Config.FONT_20, "");
					price.setInsideColor(0xffff00);
				}
				
				public void init(Data data){
					
					// 十二星座数量
					StringBuffer buffer = new StringBuffer();
					buffer.append("星座之魂：");
					
					buffer.append("¤00ff00");
					buffer.append("十二星座之魂各需");
					
					buffer.append("¤ffff00");
					// The per-constellation soul count shown is p2's reincarnation value. The
					// confirmation dialog uses the same value as the soul cost.
					buffer.append(data.p2.getReincarnation());
					
					buffer.append("¤00ff00");
					buffer.append("个");
					solt.setString(buffer.toString());
					
					// 价格信息
					buffer.delete(0, buffer.length());
					// Reuses the buffer after clearing it for the second line.
					buffer.append("所需资源：");
					
					buffer.append("¤FFD700");
					buffer.append("金币x" + data.price);
					
					buffer.append("¤ffffff");
					buffer.append("，");
					
					buffer.append("¤dda0dd");
					buffer.append("声望x" + data.prestige);
					price.setString(buffer.toString());
				}

				public void paint(Graphics g) {
					
					bg.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
					bg.paint(g);
					
					word.position(getLeft() + 12, getTop() + 4, Graphics.LEFT | Graphics.TOP);
					word.paint(g);
					
					line.position(getLeft() + 4, word.getBottom() + 2, Graphics.LEFT | Graphics.TOP);
					line.paint(g);
					
					solt.position(getLeft() + 8, line.getBottom() + 12, Graphics.LEFT | Graphics.TOP);
					solt.paint(g);
					
					price.position(getLeft() + 8, solt.getBottom() + 8, Graphics.LEFT | Graphics.TOP);
					price.paint(g);
				}
			}
			//{end}
			//{start}转生神器界面按钮
			private class ArtifactBtn extends LagerGlassButton{
				
				public Image getWordImage() { return getImage("function_icon_artifact.png", ImageReader.UI); }
				
				/**
				 * Opens the artifact screen with this screen passed in, then removes this screen.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameManage.loadModule(new ReceiveArtifactScreen(ReincarnationScreen.this));
					ReincarnationScreen.this.exit();
				}
			}
			//{end}
			//{start}转生按钮
			private class ReincarnationBtn extends LagerGlassButton{
				
				public Image getWordImage() { return getImage("function_icon_reincarnation.png", ImageReader.UI); }
				
				/**
				 * The client refuses once p1 has 5 or more reincarnations. The server also reports
				 * a limit with result code 1.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(data.p1.getReincarnation() < 5){
						// Price, rate and crystal are read now and frozen into the dialog, so
						// later panel changes do not alter it.
						GameManage.loadModule(new ReincarnationRequest(data, elementArea.getPrice(), elementArea.getPro(), elementArea.getProp()));
					}else{
						MessageBox.getInstance().sendMessage("转生次数已达上限");
					}
				}
			}
			//{end}
		}
		//{end}
		
		//{start}转生关闭按钮
		private class CloseBtn extends GlassButton{
			
			public Image getWordImage() { return getImage("word_close.png", ImageReader.WORD); }
			
			/**
			 * Closing only removes this module and leaves no reply handler registered by the close
			 * path.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				ReincarnationScreen.this.exit();
			}
		}
		//{end}

		//{start}转生详细按钮
		private class DetailedBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_detailed.png", ImageReader.WORD);
			}

			/**
			 * Swaps to the help screen. Because this instance is passed along and reloaded on
			 * close, its data, crystal and isUP survive the round trip.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(new DetailedScreen(ReincarnationScreen.this));
				GameManage.remove(ReincarnationScreen.this);
			}
		}
		//{end}
		
		//{start}转生再次确认
		private class RequestAgain extends RequestScreen{

			/**
			 * Second prompt shown when the rate is 0, warning that no element boost was chosen.
			 */
			public RequestAgain(){
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}
			
			
			protected String getContext() {
				StringBuffer buffer = new StringBuffer();
				
				buffer.append("本次转生未选择提升元素属性，是否继续转生？");
				
				buffer.append('$');
				buffer.append("¤ffff00");
				buffer.append("提示：提升元素属性，每次转生只可进行一次");
				
				return buffer.toString();
			}

			
			/**
			 * Sends the request directly, with no further checks.
			 */
			protected void confirm() {
				GameManage.remove(this);
				ReincarnationScreen.this.reincarnation();
			}

			
			protected void cancel() {
				GameManage.remove(this);
			}
		}
		//{end}

		//{start}转生确认
		private class ReincarnationRequest extends RequestScreen{
			private Data data;
			private int gem;
			private int pro;
			private Prop prop;
			/**
			 * Holds the values captured when the reincarnation button was pressed.
			 */
			public ReincarnationRequest(Data data, int gem, int pro, Prop prop){
				this.data = data;
				this.gem = gem;
				this.pro = pro;
				this.prop = prop;
				
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}
			
			
			protected String getContext() {
				StringBuffer buffer = new StringBuffer();
				
				buffer.append("当前转生次数为");
				buffer.append("¤ffff00");
				buffer.append(data.p1.getReincarnation());
				buffer.append("¤ffffff");
				buffer.append("次");
				
				buffer.append("¤ffff00");
				buffer.append("（转生将重置职业，详见说明）");
				
				buffer.append('$');
				buffer.append("¤ffff00");
				buffer.append("消耗：");
				
				buffer.append("¤00ff00");
				// The cast to int matters here: without it, a byte or char getter value would not
				// print as a plain number.
				buffer.append("十二星座之魂x" + (int)data.p2.getReincarnation());
				
				buffer.append("¤ffff00");
				buffer.append("，");
				buffer.append("¤FFD700");
				buffer.append("金币x" + data.price);
				
				buffer.append("¤ffff00");
				buffer.append("，");
				buffer.append("¤dda0dd");
				buffer.append("声望x" + data.prestige);
				
				// A positive rate is possible only after a crystal was chosen, since elementPro
				// and isUP both need one. That keeps prop non-null when getElement is reached.
				if(pro > 0){
					buffer.append('$');
					buffer.append("¤ffff00");
					buffer.append("元素提升几率：");
					
					buffer.append("¤ffffff");
					buffer.append(pro + "%");
					
					buffer.append("¤ffff00");
					buffer.append("，提升属性：" + getElement(prop.getId()));
					// The gem line is shown only when the boost was confirmed.
					if(gem > 0){
						buffer.append("¤ffff00");
						buffer.append("，价格：");
						buffer.append("¤6666cc");
						buffer.append("宝石x" + gem);
					}
				}
				
				return buffer.toString();
			}

			
			protected void confirm() {
				GameManage.remove(this);
				// With an element rate it sends at once. Otherwise it asks again through
				// RequestAgain.
				if(pro > 0){ReincarnationScreen.this.reincarnation();}
				else{ GameManage.loadModule(new RequestAgain()); }
			}

			
			protected void cancel() {
				GameManage.remove(this);
			}
			
			// 元素
			private String getElement(int propID) {
				// Maps the four crystal ids to their element name with a colour marker. Any other
				// id yields the grey "none" label.
				switch (propID) {
				case 66: return "¤873324土";
				case 67: return "¤32CD32风";
				case 68: return "¤E3170D火";
				case 69: return "¤87CEEB水";
				default: return "¤c0c0c0无";
				}
			}
		}
		//{end}
		
		//{start}转生详细介绍界面
		private class DetailedScreen extends engineModule.Module{
			
			/**
			 * The screen to restore on close. This is the same ReincarnationScreen instance that
			 * was removed when help opened.
			 */
			private engineModule.Module last;
			
			private DetailedPlate plate;
			
			public DetailedScreen(engineModule.Module last){
				
				this.last = last;
				
				plate = new DetailedPlate();
			}

			public void paint(Graphics g) { plate.paint(g); }
			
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
					super(GameCanvas.width >> 1, GameCanvas.height >> 1, 640, 360, 3);
					
					CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 转生说明简介");
					title.setInsideColor(0xffffff);
					setTitle(title);
					
					// A scrolling list that holds one wrapped text block, inset 80px horizontally
					// and 104px vertically from the panel size.
					context = new JList(getWidth() - 80, getHeight() - 104);
					CString dis = new CString(Config.FONT_18, this.getText(), context.getWidth(), 2);
					dis.setInsideColor(0xffffff);
					context.addOption(dis);
					setContext(context);
					
					addFunctionBtn(new CloseBtn());
				}
				
				/**
				 * Builds the help text as '$'-separated lines with colour markers. It covers the
				 * requirements, the costs, the +10 element gain, the 20 bonus points, the job
				 * reset and how crystals add success rate.
				 */
				private String getText(){
					StringBuffer buffer = new StringBuffer();
					
					buffer.append("¤0000ff" + " · 转生说明");
					
					buffer.append('$');
					buffer.append("¤ffffff");
					buffer.append("人物达到99级之后就可进行转生。");
					
					buffer.append('$');
					buffer.append("¤ffffff");
					buffer.append("转生之后会将人物身上的所有装备卸下，请预留足够的背包空间。");
					
					buffer.append('$');
					buffer.append("转生需要收取一定的");
					buffer.append("¤ffff00");
					buffer.append("金币和声望");
					buffer.append("¤ffffff");
					buffer.append("，如果想要提升元素属性还必须放入相应的");
					buffer.append("¤ffff00");
					buffer.append("元素水晶");
					buffer.append("¤ffffff");
					buffer.append("。每次转生只可提升一次元素属性，提升成功后，相应的元素属性会");
					buffer.append("¤ffff00");
					buffer.append("增加10点");
					buffer.append("¤ffffff");
					buffer.append("。");
					
					buffer.append('$');
					buffer.append("每次转生成功之后都会");
					buffer.append("¤ffff00");
					buffer.append("奖励额外的20点属性点");
					buffer.append("¤ffffff");
					buffer.append("。");
					
					buffer.append('$');
					buffer.append("转生完成之后将");
					buffer.append("¤ffff00");
					buffer.append("只保留当前职业，其他职业全部重置");
					buffer.append("¤ffffff");
					buffer.append("。");
					
					buffer.append('$');
					// A line holding just a space acts as a blank spacer between sections.
					buffer.append(" $");
					buffer.append("¤7FFF00");
					buffer.append("注意：转生时，六属性个位数之和越小越趋近于完美转生。");
					
					buffer.append('$');
					buffer.append(" $");
					buffer.append("¤0000ff");
					buffer.append(" · 提升元素说明");
					
					buffer.append(" $");
					buffer.append("¤ffffff");
					buffer.append("提升元素属性需要放入相应的元素水晶：");
					
					buffer.append('$');
					buffer.append("¤873324");
					buffer.append("土之水晶 -> 土");
					
					buffer.append('$');
					buffer.append("¤32CD32");
					buffer.append("风之水晶 -> 风");
					
					buffer.append('$');
					buffer.append("¤E3170D");
					buffer.append("火之水晶 -> 火");
					
					buffer.append('$');
					buffer.append("¤87CEEB");
					buffer.append("水之水晶 -> 水");
					
					buffer.append('$');
					buffer.append("¤ffff00");
					buffer.append("每个元素水晶都会提升一些成功率，使用元素水晶提升成功率并不能达到100%的成功率");
					buffer.append("，而且转生的等级越高，元素水晶提升的成功率越低。");
					
					return buffer.toString();
				}
				
				private class CloseBtn extends GlassButton{

					public Image getWordImage() {
						return getImage("word_close.png", ImageReader.WORD);
					}

					/**
					 * Removes the help screen and reloads the saved screen instead of building a
					 * new one, so no second stats query is sent.
					 */
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						GameManage.remove(DetailedScreen.this);
						GameManage.loadModule(DetailedScreen.this.last);
					}
				}
			}
		}
		//{end}
	}
	//{end}
}
