/*
 * Runs the mercenary evolution screen. MercenaryData sends 0x97, then sends one detail request per
 * mercenary and fills the list plate once all the answers are in. Tapping a list entry shows that
 * mercenary in InfoPlate and asks the server for its gem price. The evolution button opens a
 * confirmation dialog, which loads a ProgressScreen whose Event sends the evolution request.
 * EvolutionReply handles both 0xE1 answers: it either updates the price or, on success, rebuilds
 * the mercenary, reloads the screen and opens the report. The inner classes write into the outer
 * fields infoPlate and mercenaryListPlate, so the constructor creates these before any request
 * goes out.
 */
package HD.screen.fashion.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.GetMercenayScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;
import HD.tool.TxtConfigReader;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 佣兵进化界面：选择佣兵，显示进化所需宝石，确认后进化并显示进化报告。
 * 指令 0xE1：子指令1 询问进化价格，子指令2 进化。
 * */

public class EvolutionScreen extends JObject implements Screen {
	/**
	 * Becomes true once the mercenary list has fully loaded, and is reported through finish().
	 */
	private boolean finish;
	/**
	 * Told to reload after each successful evolution.
	 */
	private ScreenEventConnect sec;
	
	//标题
	private Image title;
	//佣兵进化流程解释信息
	private ExplainPlate explainPlate;
	//佣兵列表
	private MercenaryListPlate mercenaryListPlate;
	//佣兵信息面板
	private InfoPlate infoPlate;
	//佣兵数据
	private MercenaryData mercenaryData;

	/**
	 * x, y, w, h and anchor set the bounds of the whole screen. The three plates use fixed 296 by
	 * 328 sizes rather than w and h. The plates are built before EvolutionReply is registered and
	 * before MercenaryData sends its first request, because the reply handlers write into them.
	 */
	public EvolutionScreen(ScreenEventConnect sec, int x, int y, int w,int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		//标题	
		title = getImage("screen_title_evolution_larger.png", ImageReader.UI);
		//佣兵进化解释
		explainPlate = new ExplainPlate();
		//佣兵列表
		mercenaryListPlate = new MercenaryListPlate(296,328);
		//信息面板
		infoPlate = new InfoPlate();
		//佣兵数据
		mercenaryData = new MercenaryData();
		//添加网络回调
		GameManage.net.addReply(new EvolutionReply());		
	}
	/**
	 * Called after a successful evolution. It clears the list and the selection, then builds a new
	 * MercenaryData, which asks the server for the list again. finish drops back to false until
	 * that new list has fully arrived.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
		// The list must be emptied here because init only appends. Without it the old entries
		// would stay next to the reloaded ones.
		mercenaryListPlate.clean();
		infoPlate.clean();
		// The new MercenaryData registers fresh reply handlers and sends 0x97 again. The old
		// object, with its finish flag, is replaced.
		mercenaryData = new MercenaryData();
	}
	@Override
	public void paint(Graphics g) {
		//绘制标题
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.VCENTER | Graphics.HCENTER);
		//解释信息
		explainPlate.position(getRight()-16, getTop()+112, Graphics.TOP | Graphics.RIGHT);
		explainPlate.paint(g);		
		//佣兵列表
		mercenaryListPlate.position(getLeft()+16, getTop()+112, Graphics.TOP | Graphics.LEFT);
		mercenaryListPlate.paint(g);		
		//信息面板
		infoPlate.position(getMiddleX(), getTop()+112, Graphics.TOP | Graphics.HCENTER);
		// logic() runs after the three plates have painted, so the finish check happens once per
		// painted frame and only while the screen is drawn.
		infoPlate.paint(g);		
		//逻辑处理
		logic();
	}	
	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first plate under the pointer, tested in the order explain,
		// list, info.
		if(explainPlate.collideWish(x, y)){
			explainPlate.pointerPressed(x, y);
		}else if(mercenaryListPlate.collideWish(x, y)){
			mercenaryListPlate.pointerPressed(x, y);
		}else if(infoPlate.collideWish(x, y)){
			infoPlate.pointerPressed(x, y);
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		// Every plate gets the release, not only the one that was pressed, so each can clear its
		// own push state even when the pointer ends elsewhere.
		explainPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		// InfoPlate gets no drags, and its own pointerDragged does nothing.
		explainPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}
	/**
	 * Latches: once the list data reports finish, the screen stays finished until refresh() clears
	 * it.
	 */
	private void logic(){
		if(!finish && mercenaryData != null && mercenaryData.finish){
			finish = true;
		}
	}	
	@Override
	public boolean finish() {		
		return finish;
	}
	/**
	 * Loads the mercenary list in two stages. The 0x97 list reply gives each mercenary's code,
	 * then one ORDER_MERCENARY_INFO request per code fetches the full data. amountMax counts down
	 * the detail replies still expected.
	 */
	private class MercenaryData{
		/**
		 * Set either by the last detail answer or by the list answer when that list is empty.
		 * logic() copies it to the screen.
		 */
		public boolean finish;
		//佣兵列表
		private Vector mercenary = new Vector();
		//技能库
		private SKILL lib = new SKILL();
		//总数
		private int amountMax;
		
		public MercenaryData() {
			
			// Both handlers are registered before 0x97 is sent, so a fast answer cannot arrive
			// with no handler waiting for it.
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				// 0x97 is 151, the key returned by MercenaryListReply.getKey().
				GameManage.net.sendData((byte)0x97);
			} catch (IOException e) {				
				// A failed send is only printed. finish then stays false until a later refresh
				// builds a new MercenaryData.
				e.printStackTrace();
			}
			
		}
		/**
		 * Sends one detail request per mercenary code. The answers are counted down in
		 * MercenaryInfoReply.event.
		 */
		private void sendMercenaryInfo(int code){			
			ORDER_MERCENARY_INFO.send(code);
		}
		/**
		 * Overrides event to collect each parsed Mercenary into the shared vector.
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO{
			@Override
			public void event(Mercenary m) {
				// The vector follows the order in which the answers arrive, not the order of the
				// 0x97 list.
				mercenary.addElement(m);
				// Worked case: a list of 3 sets amountMax to 3 and sends 3 requests, and the third
				// event brings it to 0.
				amountMax--;
				// Fires on the last expected detail reply. Only then is the plate filled and the
				// handler dropped, so the list appears once, complete.
				if(amountMax <= 0){
					mercenaryListPlate.init(mercenary);
					finish = true;
					//移除回调
					GameManage.net.removeReply(getKey());
				}
			}
		}
		
		/**
		 * Handles the single 0x97 answer. It is removed after reading, even when reading failed,
		 * so it answers at most once per MercenaryData.
		 */
		private class MercenaryListReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(151);
			}
			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Holds these partly filled Mercenary objects only long enough to send their
					// codes. The list plate is filled from the detail answers instead.
					Vector vector = new Vector();
					
					// The result byte is read only to advance the stream. The fields below must be
					// read in exactly the server's order, or every later value shifts.
					gdis.readByte();//执行结果
					// A signed byte, so at most 127 entries. This count also seeds the
					// detail-reply countdown in MercenaryInfoReply.
					amountMax = gdis.readByte();//列表长度 
					// A negative count skips this loop, and the check below then sets finish, as
					// it does for 0.
					for (int i = 0; i < amountMax; i++) {
						Mercenary mercenary = new Mercenary();
						// 1 means the mercenary is in battle. Any other value counts as false.
						mercenary.battle(gdis.readByte()==1);//是否出战
						mercenary.setCode(gdis.readInt());//CODE
						mercenary.setId(gdis.readInt());//ID
						mercenary.setName(gdis.readUTF());//名字
						mercenary.setLevel(gdis.readByte());//等级
						mercenary.setEvolutionLevel(gdis.readByte());//星阶 进化等级星阶	
						// The job arrives as a name string and JobData turns it into a job type.
						mercenary.setJob(JobData.getJobType(gdis.readUTF()));
						
						// Length-prefixed int list. A count of 0 gives an empty array, not null.
						byte actionSize = gdis.readByte();
						int[] actionData = new int[actionSize];
						for(int index=0; index<actionData.length; index++){//行动力列表
							actionData[index] =  gdis.readInt();
						}
						mercenary.setActionData(actionData);
						mercenary.setHp(gdis.readShort());//HP
						mercenary.setMaxhp(gdis.readShort());//MAXHP
						mercenary.setMp(gdis.readShort());//MP
						mercenary.setMaxmp(gdis.readShort());//MAXMP
						
						vector.addElement(mercenary);						
						
					}					
					// The stream is closed before the detail requests go out, because the codes
					// are already stored in vector.
					gdis.close();					
					// An empty list sends no detail requests, so finish is set here directly.
					// Without this the countdown would never run and the screen would never
					// finish.
					if(amountMax > 0){
						// One request per entry, so 3 entries send 3 requests, which matches
						// amountMax = 3.
						for(int i=0; i<vector.size(); i++){
							Mercenary p = (Mercenary) vector.elementAt(i);
							sendMercenaryInfo(p.getCode());
						}						
					}else{
						finish = true;
					}					
				} catch (IOException e) {					
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}			
		} 		
	}
	/**
	 * 发送进化价格询问
	 * */
	private void askEvolutionPrice(Mercenary mercenary){
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			// Sub-command byte first, then the 4-byte mercenary code, all sent under command 0xE1.
			// The answer arrives in EvolutionReply case 1.
			gdos.writeByte(0x01);//请求进化所需的宝石
			gdos.writeInt(mercenary.getCode());//要进化的佣兵CODE
			ss.send((byte)0xE1);
		} catch (Exception e) {			
			// A failed send is only printed, and no price answer follows.
			e.printStackTrace();
		}
	} 
	/**
	 * 信息面板
	 * */
	private class InfoPlate extends JObject{
		//科技灯光
		private ScienceLightEffect effect;
		//佣兵展示
		private RoleModelRect roleRect;
		//需求提示
		private Need need;
		//进化按钮
		private EvolutionButton evolutionButton;
		
		public InfoPlate() {
			// The size is fixed at 296 by 328. EvolutionScreen.paint sets the position every
			// frame, so the starting x and y do not matter.
			initialization(x, y, 296, 328, anchor);
			//裁剪佣兵展示的背景框
			Image cImage = new ViewFrame(getImage("r.png", ImageReader.UI), 89, 112).getImage();

			effect = new ScienceLightEffect();
			
			// The cropped 89 by 112 frame image serves as the backdrop of the mercenary display.
			roleRect = new RoleModelRect(cImage);	
			
			need = new Need();
			
			evolutionButton = new EvolutionButton();
		}
		/**
		 * The price goes back to 0 with the selection, so the evolution dialog never shows a cost left
		 * over from an earlier mercenary.
		 */
		public void clean(){
			roleRect.clean();
			need.setPrice(0);
		}
		/**
		 * Called by EvolutionReply when a price answer arrives, and with 0 when a selection is
		 * cancelled.
		 */
		public void setPrice(int price){
			need.setPrice(price);
		}
		@Override
		public void paint(Graphics g) {
			//位移并绘制科技灯光
			effect.position(getMiddleX(), getTop()+80, Graphics.VCENTER | Graphics.HCENTER);
			effect.paint(g);
			//位移并绘制佣兵展示
			roleRect.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			// roleRect must be positioned before need, because need's top is read from
			// roleRect.getBottom() plus 24 px.
			roleRect.paint(g);
			//位移并绘制需求
			need.position(getMiddleX(), roleRect.getBottom()+24, Graphics.TOP | Graphics.HCENTER);
			need.paint(g);
			//位移并绘制进化按钮
			evolutionButton.position(getMiddleX(), getBottom()-16, Graphics.BOTTOM | Graphics.HCENTER);
			evolutionButton.paint(g);
		}
		/**
		 * The panel holds one role at a time. Selecting a new mercenary replaces the old one.
		 */
		public void addRole(Player p) {
			roleRect.clean();
			roleRect.add(p);
		}	
		@Override
		public void pointerPressed(int x, int y) {
			// The button is tested before the role display, so where the two overlap the button
			// takes the press.
			if(evolutionButton.collideWish(x, y)){
				evolutionButton.push(true);
			}else if(roleRect.collideWish(x, y)){
				roleRect.push(true);
			}
		}
		@Override
		public void pointerReleased(int x, int y) {
			// An action fires only when the same control was both pressed and released under the
			// pointer. Dragging off a button cancels it.
			if(evolutionButton.ispush() && evolutionButton.collideWish(x, y)){
				evolutionButton.action();
			}else{
				//取消佣兵的选择
				if(roleRect.ispush() && roleRect.collideWish(x, y) && roleRect.getData() != null){
					// Releasing on the shown mercenary it was pressed on clears it and sets the
					// price to 0. If the display is empty, the tap is ignored.
					roleRect.clean();
					infoPlate.setPrice(0);
				}
				roleRect.push(false);
			}
			// Push flags are cleared on every release, so a press never carries over to the next
			// touch.
			evolutionButton.push(false);
		}
		@Override
		public void pointerDragged(int x, int y) {}
		/**
		 *需求提示
		 * */
		private class Need extends JObject{
			private LineTitle line;
			private GemPrice gem;
			/**
			 * Read by EvolutionButton when it opens the confirmation dialog. It is 0 until a 0x01
			 * price reply arrives.
			 */
			public int price;
			
			/**
			 * Starts by showing a price of 0. The component's size is taken from the LineTitle, so
			 * it fits the title image and the gem text.
			 */
			public Need() {
				line = new LineTitle(getImage("line7.png", ImageReader.UI), 56);
				line.setTitle(new ImageObject(getImage("word_title_evolution_need.png", ImageReader.WORD)));
				gem = new GemPrice(0);
				line.setContext(gem);
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			/**
			 * Stores the number for the dialog and updates the displayed GemPrice in the same
			 * call, so the two always match.
			 */
			public void setPrice(int price){
				this.price = price; 
				gem.setPrice(price);
			}
			@Override
			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				line.paint(g);
			}
			
		}
	}
	/**
	 * 进化按钮
	 * */
	private class EvolutionButton extends JButton{
		private ImageObject bg_on = new ImageObject(getImage("black_button_on.png", ImageReader.UI));
		private ImageObject bg_off = new ImageObject(getImage("black_button_off.png", ImageReader.UI));
		
		private ImageObject word = new ImageObject(getImage("word_evolution.png", ImageReader.WORD));
		
		public EvolutionButton() {
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}
		@Override
		public void paint(Graphics g) {
			// The pushed state draws the off image 1 px right and down, giving a pressed look. Hit
			// testing still uses bg_on bounds in both states.
			if(ispush()){
				bg_off.paint(g);
				bg_off.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER | Graphics.HCENTER);
				
				word.position(bg_off.getMiddleX()+8, bg_off.getMiddleY()+3, Graphics.VCENTER | Graphics.HCENTER);
			}else{
				bg_on.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				bg_on.paint(g);
				
				word.position(bg_on.getMiddleX()+8, bg_on.getMiddleY()+3, Graphics.VCENTER | Graphics.HCENTER);
			}
			word.paint(g);
		}			
		/**
		 * Hit testing uses bg_on's last position. paint only moves bg_on in the unpushed state, so
		 * while pushed it keeps the spot from the last unpushed frame.
		 */
		public boolean collideWish(int x, int y) {
			return bg_on.collideWish(x, y);
		}
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Nothing is sent here. This only opens the confirmation, and the evolution request
			// goes out from Event after the player confirms.
			Mercenary player = (Mercenary)infoPlate.roleRect.getData();
			if(player == null){
				MessageBox.getInstance().sendMessage("请先选择需要进化的佣兵");
			}else{
				// The price is copied when the dialog opens. A price answer that arrives later
				// does not change the dialog text.
				GameManage.loadModule(new EvolutionRequestModule(player, infoPlate.need.price));
			}
		}
	}
	/**
	 * 佣兵进化确认
	 * */
	private class EvolutionRequestModule extends RequestScreen{
		private Mercenary p;
		private int price;
		
		public EvolutionRequestModule(Mercenary p, int price) {
			super();
			this.p = p;
			this.price = price;
			init(engineModule.GameCanvas.width>>1, engineModule.GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);
		}
		@Override
		protected String getContext() {
			// Builds the dialog text with inline markup. Each '¤' is followed by a hex colour code
			// and '$' starts a new line. The name takes its job colour and the price uses 6666CC,
			// so a price of 30 ends the text with ¤6666CC30 宝石.
			StringBuffer context = new StringBuffer();
			context.append("请确认是否进化佣兵");
			context.append("¤"+JobData.getJobColor(p.getJob())+p.getName());
			context.append("¤ffffff");
			context.append("？");
			context.append('$');
			context.append("消耗：");
			context.append("¤"+"6666CC");
			context.append(price+" 宝石");
			return context.toString();
		}

		@Override
		protected void confirm() {
			// The dialog is removed before the progress screen loads, so only the progress screen
			// stays on top while the request is running.
			GameManage.remove(this);
			ProgressScreen progressScreen = new ProgressScreen("正在进化中...", engineModule.GameCanvas.width>>1, engineModule.GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);				
			// The Event carries the mercenary into the request, because this dialog is removed
			// before the progress screen runs.
			progressScreen.setEvent(new Event(p));
			GameManage.loadModule(progressScreen);		
		}
		
		
		@Override
		protected void cancel() {
			// Cancelling only closes the dialog. Nothing is sent and the selection stays as it is.
			GameManage.remove(this);
		}			
	}
	/**
	 * Run by the progress screen. It sends sub-command 0x02, the actual evolution, and the result
	 * comes back in EvolutionReply case 2.
	 */
	private class Event implements EventConnect{
		private Mercenary m;
		
		public Event(Mercenary m) {
			this.m = m;
		}

		@Override
		public void action() {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// Same layout as askEvolutionPrice: one sub-command byte, then the 4-byte
				// mercenary code.
				gdos.writeByte(0x02);//发送佣兵进化请求
				gdos.writeInt(m.getCode());//进化佣兵CODE
				ss.send((byte)0xE1);
			} catch (Exception e) {					
				e.printStackTrace();
			}				
		}			
	
	}	
	/**
	 * 进化报告
	 * */
	private class EvolutionReportScreen extends engineModule.Module{
		/**
		 * Set when a press lands outside the report, so a later release outside the report closes
		 * it.
		 */
		private boolean push;
		private Mercenary m;
		private GetMercenayScreen screen;
		
		private SkillInfoBlock skillInfoBlock;
		
		public EvolutionReportScreen(Mercenary m, Vector<Skill> vecSkill) {
			this.m = m;
			screen = new GetMercenayScreen(m);
			// With no new skills the block is left null. paint then centres the mercenary view by
			// itself.
			if(!vecSkill.isEmpty()){
				skillInfoBlock = new SkillInfoBlock(vecSkill);
			}
		}

		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			
			if(skillInfoBlock == null){
				screen.position(engineModule.GameCanvas.width>>1, engineModule.GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);
				screen.paint(g);
			}else{
				// The combined height of both parts plus the 16 px gap. Placing the top half of it
				// above the screen centre centres the pair as a whole.
				int _h = screen.getHeight()+skillInfoBlock.getHeight() + 16;
				screen.position(engineModule.GameCanvas.width>>1, (engineModule.GameCanvas.height>>1) - (_h>>1), Graphics.TOP | Graphics.HCENTER);
				screen.paint(g);
				
				skillInfoBlock.position(screen.getMiddleX(), screen.getBottom()+16, Graphics.TOP | Graphics.HCENTER);
				skillInfoBlock.paint(g);
			}
		}
		@Override
		public void pointerPressed(int x, int y) {
			// The unit action button is tested first, so a press on it never arms the close.
			Component action = screen.getUnitAction();
			if(action.collideWish(x, y)){
				action.push(true);
			}else if(!screen.collideWish(x, y)){
				push = true;
			}

		}
		@Override
		public void pointerReleased(int x, int y) {
			Component action = screen.getUnitAction();
			if(action.ispush() && action.collideWish(x, y)){
				// Releasing on the same action button that was pressed opens MercenaryInfoScreen
				// for the evolved mercenary.
				GameManage.loadModule(new MercenaryInfoScreen(m));
			}else if(push && !screen.collideWish(x, y)){
				GameManage.remove(this);
			}
			// Only the action's push flag is cleared here. The outer push flag is never reset, so
			// once it is set any later release outside the report closes it.
			action.push(false);
		}
		/**
		 * 新习的技能信息
		 * */
		private class SkillInfoBlock extends JObject{
			private SkillInfo[] info;
			private int infoHeight;
			private Background background;

			public SkillInfoBlock(Vector<Skill> vecSkill) {
				// One SkillInfo per new skill, in the order the server listed them.
				info = new SkillInfo[vecSkill.size()];
				for(int i=0; i<info.length; i++){
					info[i] = new SkillInfo(vecSkill.elementAt(i));
				}
				
				// The total height is the sum of the entries plus 4 px between each pair, so n
				// entries add (n-1)*4.
				for(int i=0; i<info.length; i++){
					// Worked case: 3 entries of 40 px each give 40 + 40 + 4 + 40 + 4 = 128 px.
					infoHeight += info[i].getHeight();
					if(i > 0){
						infoHeight += 4;
					}
				}
				// Adds 48 px padding around the stacked entries.
				background = new Background(infoHeight + 48);
				initialization(x, y, background.getWidth(), background.getHeight(), anchor);
			}
			@Override
			public void paint(Graphics g) {
				background.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				background.paint(g);
				
				// The entries are stacked from here so the block of text is centred vertically in
				// the background.
				int lineY = background.getMiddleY() - (infoHeight >> 1);
				
				for(int i=0; i<info.length; i++){
					if(i == 0){
						// Only the first entry uses lineY. Each later entry is placed below the
						// previous entry's bottom, so they stack in list order.
						info[i].position(background.getMiddleX(), lineY, Graphics.TOP | Graphics.HCENTER);
					}else{
						info[i].position(background.getMiddleX(), info[i-1].getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
					}
					info[i].paint(g);
				}
			}
			
			/**
			 * 解释信息
			 * */
			private class SkillInfo extends Component{
				private CString title;
				private CString info;

				public SkillInfo(Skill s) {
					// The name is followed by a colour switch to FFFF00 and, for skills whose
					// isOnly() is true, an extra tag in that colour.
					title = new CString(Config.FONT_16BLODIT, s.getName()+'¤'+"FFFF00"+(s.isOnly() ? "[唯一]":""));
					title.setInsideColor(0xA39480);
					
					info = new CString(Config.FONT_14, s.getExplain());
					info.setInsideColor(0xffffff);
					
					// The height is the title height plus the explanation height plus 4 px. paint
					// pins the title to the top and the explanation to the bottom, so the 4 px is
					// the gap between them.
					initialization(x, y, w, title.getHeight() + info.getHeight() + 4, anchor);
				}

				@Override
				public void paint(Graphics g) {
					title.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
					title.paint(g);
					
					info.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
					info.paint(g);
				}
			}
		}
	}
	/**
	 * One handler for all 0xE1 answers. The first byte repeats the sub-command sent: 2 is the
	 * evolution, 1 the price.
	 */
	private class EvolutionReply implements NetReply{
		@Override
		public String getKey() {
			// 225 is 0xE1, the command that both the price request and the evolution request are
			// sent under.
			return String.valueOf(225);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				
				// Fields in each case must be read in exactly the server's order. Skipping or
				// reordering one read misreads everything after it.
				byte flag = gdis.readByte();//Command
				switch (flag) {
				case  2://进化
					byte evolutionState = gdis.readByte();//执行结果
					switch (evolutionState) {
					case  0:
						Mercenary m = new Mercenary();
						// This is the evolved mercenary's code, which the report and
						// MercenaryInfoScreen then use.
						m.setCode(gdis.readInt());//进化后的CODE
						m.setId(gdis.readInt());//ID
						m.setName(gdis.readUTF());//名字
						
						// The same length-prefixed action list as in the 0x97 reply.
						byte actionSize = gdis.readByte();
						int[] actionData = new int[actionSize];
						for(int i=0; i<actionData.length; i++){//行动力列表
							actionData[i] =  gdis.readInt();
						}
						m.setActionData(actionData);
						//基本属性
						m.setStr(gdis.readInt());//力量
						m.setCon(gdis.readInt());//体质
						m.setSpi(gdis.readInt());//精神
						m.setWis(gdis.readInt());//智慧
						m.setAgi(gdis.readInt());//敏捷
						m.setLuk(gdis.readInt());//幸运
						m.setConstellation(gdis.readUTF());//星座
						m.setJob(JobData.getJobType(gdis.readUTF()));//职业
						m.setType(gdis.readByte());//属性即性格
						m.setLevel(gdis.readByte());//等级	
						m.setExp(gdis.readInt());//经验
						m.setNextexp(gdis.readInt());//下次经验
						// Here HP and MP come as ints, while the 0x97 list reply sends them as
						// shorts.
						m.setHp(gdis.readInt());//HP
						m.setMaxhp(gdis.readInt());//HPMAX
						m.setMp(gdis.readInt());//MP
						m.setMaxmp(gdis.readInt());//MPMAX
						//战斗属性
						m.setAtk(gdis.readShort());//攻击力
						m.setDef(gdis.readShort());//防守力
						m.setMag(gdis.readShort());//魔力
						m.setInv(gdis.readShort());//灵防
						m.setHit(gdis.readShort());//命中
						m.setAvo(gdis.readShort());//回避
						m.setRat(gdis.readShort());//速度
						// These values come as ints but are stored as shorts. Anything outside
						// -32768..32767 wraps around.
						m.setLoa((short)gdis.readInt());
						m.setPar((short)gdis.readInt());//格档
						m.setCtk((short)gdis.readInt());//暴击
						
						m.setSwi((short)gdis.readInt());
						m.setFoc((short)gdis.readInt());
						m.setMed((short)gdis.readInt());
						m.setSna((short)gdis.readInt());
						m.setCom((short)gdis.readInt());
						m.setEve((short)gdis.readInt());
													
						// Each count is read just before its entries, and the width of the count
						// varies by section: bytes here, shorts for the initial and new skill
						// lists.
						int size = gdis.readByte();//优秀技能数量
						for(int i=0; i<size; i++){
							short skillID = gdis.readShort();
							Skill skill = SkillLibrary.getSkill(skillID);
							// Superior skills are only flagged on the shared library object. They
							// are not added to m here.
							skill.setSuperior(true);
						}
						size = gdis.readByte();//进化技能数量
						for(int i=0; i<size; i++){
							short skillID = gdis.readShort();
							// Evolution skills bring level, exp, next exp and expend. These are
							// set on the library's Skill object before it is added to m.
							Skill skill = SkillLibrary.getSkill(skillID);
							skill.setLevel(gdis.readByte());										
							skill.setExp(gdis.readInt());
							skill.setNextexp(gdis.readInt());												
							// The & 0xFF reads the byte as unsigned, 0..255.
							skill.setExpend((short)(gdis.readByte()&0xFF));
							m.addSkill(skill);
						}
						// A short count, so this list can hold more than 127 entries.
						size = gdis.readShort();//初始技能列表
						for(int i=0; i<size; i++){
							short skillID = gdis.readShort();
							Skill skill = SkillLibrary.getSkill(skillID);
							// Initial skills always start at level 1.
							skill.setLevel((byte)1);
							// Skills with function type 7, 8 or 9 are left out of the mercenary's
							// skill list.
							if(skill.getFunctionType() != 7 && skill.getFunctionType() != 8 && skill.getFunctionType() != 9){
								m.addSkill(skill);							
							}
						}
						// Skills are indexed by id as a string, so the upgrade entries below can
						// find a skill already added above.
						Hashtable  skillTable = new Hashtable();
						for(int i=0; i<m.getSkill().size(); i++){
							Skill skill = (Skill) m.getSkill().elementAt(i);
							skillTable.put(String.valueOf(skill.getId()), skill);
						}
						
						size = gdis.readByte();//升级技能数量
						for(int i=0; i<size; i++){
							short skillID = gdis.readShort();
							byte  lv	  = gdis.readByte();
							byte  ex      = gdis.readByte();
							
							// An upgrade for an unknown id falls back to the library skill. lv is
							// added to its current level rather than replacing it.
							Skill skill = (Skill)skillTable.get(String.valueOf(skillID));
							if(skill == null){
								skill = SkillLibrary.getSkill(skillID);
								skillTable.put(String.valueOf(skillID), skill);
							}
							// Worked case: a skill at level 3 with lv 2 goes to level 5. The sum
							// is cast back to a byte.
							skill.setLevel((byte) (skill.getLevel()+lv));
							skill.setExpend((short) (ex & 0xFF));
							// The skill is added only if not already listed, so an upgraded skill
							// never appears twice.
							if(m.getSkill().indexOf(skill) == -1){
								m.addSkill(skill);
							}
						}
						// New skills also start at level 1 and pass through the same 7, 8, 9
						// filter as the initial list.
						size = gdis.readShort();//新得技能列表
						for(int i=0; i<size; i++){
							short skillID = gdis.readShort();
							Skill skill = SkillLibrary.getSkill(skillID);
							skill.setLevel((byte)1);
							if(skill.getFunctionType() != 7 && skill.getFunctionType() != 8 && skill.getFunctionType() != 9){
								m.addSkill(skill);
							}
							// Recorded in the table even when its function type kept it off the
							// list.
							skillTable.put(String.valueOf(skillID), skill);
						}
						//成长率
						m.setGrowthStr(gdis.readShort());//成长率-力量
						m.setGrowthCon(gdis.readShort());//成长率-体质
						m.setGrowthSpi(gdis.readShort());//成长率-精神
						m.setGrowthWis(gdis.readShort());//成长率-智慧
						m.setGrowthAgi(gdis.readShort());//成长率-敏捷
						m.setGrowthLuk(gdis.readShort());//成长率-幸运
						//其他属性
						m.setLoyalty(gdis.readByte());//忠诚度
						m.setWater(gdis.readInt());//水属性
						m.setFire(gdis.readInt());//火属性
						m.setWind(gdis.readInt());//风属性
						m.setSoil(gdis.readInt());//地属性
													
						m.setEvolutionLevel(gdis.readByte());//进化星阶
						
						// Collects only the skills shown in the report. They are not added to m
						// here.
						Vector vecSkill = new Vector();
						size = gdis.readByte();//新得进化技能
						for(int i=0; i<size; i++){
							// Ids are ints here, unlike the short ids above. Unknown ids are
							// dropped, so the report shows only skills the library knows.
							Skill skill = SkillLibrary.getSkill(gdis.readInt());
							if(skill != null){
								vecSkill.add(skill);
							}
						}
						
						// The list is reloaded before the report opens, so the new star level and
						// filtering take effect behind it.
						EvolutionScreen.this.refresh();
						ASSETS.REFRESH();
						
						// The report receives the evolved m and the new skills. An empty vector
						// shows the mercenary by itself.
						GameManage.loadModule(new EvolutionReportScreen(m, vecSkill));
						break;
					// Any non-zero result only shows a message, except state 3, which opens
					// NotEnoughGemScreen instead.
					case 1:
						MessageBox.getInstance().sendMessage("进化失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 4:
						MessageBox.getInstance().sendMessage("佣兵已达到最高星阶");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的装备");
						break;
					default:
						MessageBox.getInstance().sendMessage("进化发生未知异常");
						break;
					}
					break;
				case 1://进化宝石价格
					byte priceState = gdis.readByte();
					switch (priceState) {
					case 0:
						int price = gdis.readInt();//消耗的宝石
						//更新界面数据
						infoPlate.setPrice(price);
						break;
					case 1:
						// State 1 is ignored without a message, so the displayed price stays as it
						// was.
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知异常");
						break;
					}
					break;
				default:
					// An unknown sub-command reads nothing more and is ignored.
					break;
				}
				gdis.close();
			} catch (Exception e) {
				// Any exception stops parsing at that point. Changes already made, such as the
				// superior flags on library skills, stay in place.
				e.printStackTrace();
			} 
			// Runs after any answer, including a failed read, so the screen is never left locked.
			Config.UnlockScreen();
		}
	}
	/**
	 * Scrollable list of the loaded mercenaries with a scroll bar. A short tap selects one for
	 * evolution, and holding an entry for over 750 ms opens its details.
	 */
	private class MercenaryListPlate extends JObject{
		//选择item
		private SacrificeMercenaryRect selected;
		//用于区分点击和长按
		private long touch_time;
		//主体
		private PreciseList list;
		
		private ImageObject line;
		private ImageObject word;
		
		private JSlipC slip;
		private Image bg;
		
		public MercenaryListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			
			// 28 px is left under the list for the title and its line.
			list = new PreciseList(getWidth(), getHeight()-28);
			
			line = new ImageObject(getImage("line7.png", ImageReader.UI));
			word = new ImageObject(getImage("word_mercenary_list.png", ImageReader.WORD));
			slip = new JSlipC(list.getHeight()-24);
			
			// One shared frame image, 4 px narrower than the list and 72 px high, is the backdrop
			// of every entry.
			bg = new ViewFrame(getImage("r.png", ImageReader.UI), list.getWidth()-4,72).getImage();
		}
		public void clean(){
			// Only the entries are removed. selected and touch_time keep their values.
			list.removeAllElements();
		}
		public void init(Vector players){
			for(int i=0; i<players.size(); i++){
				Mercenary p = (Mercenary) players.elementAt(i);
				// Each entry gets its own SacrificeMercenaryRect, and all of them share the bg
				// image.
				SacrificeMercenaryRect add = new SacrificeMercenaryRect(bg);
				add.createRole(p);
				list.addOption(add);
			}
		}
		@Override
		public void paint(Graphics g) {
			//位移并绘制列表
			list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			list.paint(g);
			//绘制标题
			word.position(getLeft()+24, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
			word.paint(g);
			//位移并绘制标题下面的线
			line.position(getMiddleX(), word.getTop()-4, Graphics.BOTTOM | Graphics.HCENTER);
			line.paint(g);
			
			if(!list.isEmpty()){
				// The scroll bar is drawn only when there are entries, because its ratio reads
				// list.firstElement().
				slip.position(list.getRight()+16, list.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), 
						list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
			// The long press is checked in paint, not on a timer. Holding an entry 750 ms opens
			// its details, and clearing selected stops it firing again.
			if(System.currentTimeMillis()-touch_time > 750){
				if(selected != null && selected.ispush()){
					//显示佣兵详细属性
					GameManage.loadModule(new DetailedInfoScreen(selected.getData().getCode()));	
					selected.push(false);
					selected = null;
				}
			}
			
		}
		@Override
		public void pointerPressed(int x, int y) {
			// touch_time and selected are set only when the press lands on an entry, and that is
			// what arms the long-press check in paint.
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				SacrificeMercenaryRect smr = (SacrificeMercenaryRect) list.getObject(x, y);
				if(smr != null){
					touch_time = System.currentTimeMillis();
					selected = smr;
					smr.push(true);
				}
			}
			
		}
		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			// Looks up the entry under the release point, which can differ from the pressed entry
			// after a drag.
			SacrificeMercenaryRect smr = (SacrificeMercenaryRect) list.getObject(x, y);
			// A tap counts only when the entry is released over the same entry it was pressed on.
			if(smr != null && smr == selected){
				smr.push(false);
				action(smr);
			}
			if(selected != null){
				selected.push(false);
			}
			// Restarting the clock on release keeps a later paint from counting the old press as a
			// long press.
			touch_time = System.currentTimeMillis();
		}
		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()){
				slip.startTime();
			}
			//删除焦点
			if(list.overDraggedHeight(y) && selected != null){
				// Dragging past the list's threshold unpushes the entry, so the long press in
				// paint no longer fires. selected itself is kept.
				selected.push(false);
			}
		}
		
		private void action(SacrificeMercenaryRect smr) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Player selected = smr.getData();
			if(selected != null){
				//添加到信息面板
				infoPlate.addRole(selected);
				// Selecting a mercenary requests its evolution price straight away. The cost
				// appears when the 0x01 answer arrives.
				askEvolutionPrice((Mercenary) infoPlate.roleRect.getData());
			}
		}
	}
	/**
	 * 进化解释
	 * */
	private class ExplainPlate extends JObject{
		
		private JList list;
		
		private ImageObject line;
		private ImageObject word;
		
		private JSlipC slip;
		
		/**
		 * The explanation text is loaded once, here, and never changes afterwards.
		 */
		public ExplainPlate() {
			initialization(x, y, 296, 328, anchor);
			
			list = new JList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, Graphics.TOP | Graphics.HCENTER);
			
			line = new ImageObject(getImage("line7.png", ImageReader.UI));
			word = new ImageObject(getImage("word_explain.png", ImageReader.WORD));
			
			// With the 328 px plate the list is 300 px tall, so the bar is 300*5/7 = 214 px after
			// integer division.
			slip = new JSlipC(list.getHeight()*5/7);
			
			try {
				TxtConfigReader reader  = new TxtConfigReader(GameManage.getLocalResourceAsStream("explain.dat"));
				String context			= reader.getParagraph("佣兵进化");
				// '$' marks line breaks in the paragraph, the same marker the dialog text uses.
				context = reader.replaceWrap(context, String.valueOf('$'));
				
				CString explain = new CString(Config.FONT_18, context, list.getWidth(), 4);
				explain.setInsideColor(0xffffff);
				// The whole paragraph is a single wrapped option, so it scrolls as one piece.
				list.addOption(explain);
			} catch (IOException e) {				
				// If explain.dat cannot be read, the list stays empty and paint skips the scroll
				// bar.
				e.printStackTrace();
			}
		}

		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			list.paint(g);
			//绘制标题
			word.position(getRight()-24, getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			word.paint(g);
			//位移并绘制标题下面的线
			line.position(getMiddleX(), word.getTop()-4, Graphics.BOTTOM | Graphics.HCENTER);
			line.paint(g);
			
			if(!list.isEmpty()){
				slip.position(list.getRight()+8, list.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), 
						list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}		
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()){
				slip.startTime();
			}
		}
		
	}
}
