/*
 * Runs a lottery wheel: sixteen prize cells around a 3 by 7 grid are filled from server replies,
 * and a spin moves a highlight around the ring until it stops on the cell the server chose.
 * Requests go out as message 84 with a subcommand byte. GoldRunRunHappyReply receives every reply
 * under key 84 and switches on its first byte to rebuild the items, swap the free and buy buttons,
 * start a spin or collect a batch of results. A single spin hands the chosen cell to RunModule, a
 * frame-driven state machine whose logic runs from its paint; landing on a LuckPrize flashes the
 * board, refreshes the items and then draws once more. Several spins go through AmountScreen,
 * which caps the count, and then MoreRunScreen, which waits for the batch reply to fill prize
 * before PrizeScreen is shown.
 */
package HD.screen.figure;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.BlockFlashEffect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.AmountSlip;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.newtype.RunRunHappyScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelD;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberJ;
import HD.ui.object.number.NumberK;
import HD.ui.object.number.NumberM;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torleNia.FlipConnect;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class RunRunHappy extends JObject{
	/**
	 * Spacing in pixels between cell centres, so the board is 7*70=490 wide and 3*70=210 tall.
	 */
	private final byte DELAY_COL = 70;
	private final byte DELAY_ROW = 70;
	/**
	 * Maps grid positions to ring indices 0 to 15, running clockwise from the second cell of the
	 * top row; -1 marks the hollow middle, where the start button is drawn.
	 */
	private final byte[][] INDEX={
			{15, 0, 1, 2, 3, 4, 5},
			{14,-1,-1,-1,-1,-1, 6},
			{13,12,11,10, 9, 8, 7}};
	/**
	 * Prize objects from the last type 1 reply, kept in ring order; refresh() empties it before
	 * each request.
	 */
	private Vector items;
	private Block[] block;
	private RunRunHappyScreen backScreen;
	private int amount;
	private LuckyDrawBtn startBtn;
	private LotteryTicket lotteryTicket;
	private BlockFlashEffect effect;
	/**
	 * Index 14 is the middle cell of the left column. RunModule writes this field as it moves, so
	 * the idle highlight stays where the last spin stopped.
	 */
	private int run=14;//当前选中图标
	private int start=-1;//不为-1时，刷新完成后再抽一次
	private int dynameter;
	/**
	 * Result components of a multi-spin batch; MoreRunScreen replaces it with a new vector before
	 * sending, and the reply appends to it.
	 */
	private Vector prize;
	/**
	 * Set after the first item list arrives; until then paint shows only the blocks.
	 */
	private boolean finish;
	/**
	 * Polled by MoreRunScreen.paint; the reply sets it once a batch is read or an entry fails.
	 */
	private boolean moreRunFinish;
	/**
	 * Non-null while a spin animation or its report is loaded; Report.action clears it.
	 */
	private RunModule runModule;
	private InfoPlate plate;
	private FreeBtn freeBtn;
	private BuyBtn buyBtn;
	/**
	 * Builds the board under the plate and then sends checkFree and refresh; the board stays inert
	 * until the type 1 reply sets finish.
	 */
	public RunRunHappy(InfoPlate plate) {
		this.plate=plate;
		items=new Vector();
		initialization(plate.getMiddleX(),plate.getTop()+96,
				INDEX[0].length*DELAY_COL,INDEX.length*DELAY_ROW, 17);
		// Centres sit 35 px in from the board edge, which is half a cell, and step 70 px per
		// column and per row.
		final int[][][] blockPos=new int[INDEX.length][INDEX[0].length][];
		for(int row=0;row<INDEX.length;row++){
			for(int col=0;col<INDEX[row].length;col++)
				blockPos[row][col]=new int[]{
					getLeft()+35+col*DELAY_COL,
					getTop()+35+row*DELAY_ROW,3};
		}
		// Counts the ring cells as the full grid minus its interior: 3*7 - 1*5 = 16, the same as
		// the number of entries in INDEX that are not -1.
		block=new Block[INDEX.length*INDEX[0].length-(INDEX.length-2)*(INDEX[0].length-2)];
		for(int row=0;row<INDEX.length;row++){
			for(int col=0;col<INDEX[row].length;col++)
				if(INDEX[row][col]!=-1){
					// Blocks are stored by ring number, not grid order, so block[i] follows the
					// ring that RunModule steps through.
					block[INDEX[row][col]]=new Block(
							blockPos[row][col][0],
							blockPos[row][col][1], 3);
				}
		}
		startBtn=new LuckyDrawBtn(getMiddleX(), getMiddleY()+12, 3);
		lotteryTicket=new LotteryTicket(getRight()-68, getTop()+70, 24);
		effect=new BlockFlashEffect();
		// Places the idle highlight on the starting cell run.
		effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
		freeBtn=new FreeBtn();
		buyBtn=new BuyBtn();
		// The free button is shown at once; the type 2 reply to checkFree later keeps it or swaps
		// in buyBtn.
		plate.addFunctionBtn(freeBtn);
		// The handler is registered before checkFree and refresh send, so both answers have a
		// receiver.
		GameManage.net.addReply(new GoldRunRunHappyReply());
		checkFree();
		refresh();
	}
	public void setBackScreen(RunRunHappyScreen backScreen) {
		this.backScreen = backScreen;
	}
	public void checkFree(){
		// Locks input until the reply arrives; the UnlockScreen at the end of readData releases
		// it.
		Config.lockScreen();
		try {
			GameManage.net.sendData((byte)84, (byte)2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void refresh(){
		// The type 1 reply only appends, so without this clear the old items would be placed again
		// ahead of the new ones.
		items.removeAllElements();
		try {
			GameManage.net.sendData((byte)84, (byte)1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the cell of a luck landing; create() sees it after the new items arrive and triggers
	 * one extra draw.
	 */
	public void refresh(int start) {
		refresh();
		this.start=start;
	}
	/**
	 * Animates from the current cell run to target, the cell the server picked. After a luck
	 * landing the module is still loaded, so it is restarted rather than built again.
	 */
	public void start(RequestEventConnect event,int target){
		if(runModule==null)
			GameManage.loadModule(runModule=new RunModule(event,run,target));
		else
			runModule.start(event,run,target);
	}
	/**
	 * Copies the items into the blocks in order, so the server's item order fixes each prize's
	 * ring cell; if fewer than 16 arrive, the remaining blocks keep their previous content.
	 */
	private void create() {
		int len=items.size();
		for(int i=0;i<len;i++){
			block[i].set((JObject)items.elementAt(i));
		}
		lotteryTicket.setAmount(amount);
		// A stored start means the last spin landed on luck; the extra draw happens only once the
		// refreshed items are in the blocks, and start is cleared so later refreshes do not draw.
		if(start!=-1&&runModule!=null){
			start=-1;
			luckydrawOnce();
		}
	}
	public void setLotteryTicketAmount(int amount){
		lotteryTicket.setAmount(amount);
	}
	/**
	 * Blocks always draw, while the button, ticket count and idle highlight wait for finish. While
	 * a RunModule exists it draws the moving highlight itself, so this one is skipped.
	 */
	public void paint(Graphics g) {
		for(int i=0;i<block.length;i++)
			block[i].paint(g);
		if(finish()){
			startBtn.paint(g);
			lotteryTicket.paint(g);
			if(runModule==null)
				effect.paint(g);
		}
	}
	public boolean finish() {
		return finish;
	}

	public void pointerPressed(int x, int y) {
		if(startBtn.collideWish(x, y)){
			startBtn.push(true);
		}
	}

	/**
	 * The draw fires only when the release lands on the button that was pressed; push is cleared
	 * either way.
	 */
	public void pointerReleased(int x, int y) {
		if(startBtn.ispush()&&startBtn.collideWish(x, y)){
			startBtn.action();
		}
		startBtn.push(false);
	}
	/**
	 * Only a count of exactly one starts a single spin and deducts it locally; any other count
	 * shows the not-enough-tickets message. LuckyDrawBtn sends counts above one to AmountScreen
	 * instead, and create() calls this for the luck bonus.
	 */
	private void luckydrawOnce() {
		if(lotteryTicket.getAmount()==1){
			runrun(lotteryTicket.getAmount());
			lotteryTicket.setAmount(lotteryTicket.getAmount()-1);
		}else{
			MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
		}
	}
	/**
	 * Sends message 84 with subcommand 8 and the spin count; the type 8 reply then takes either
	 * the single animated path or the batch path.
	 */
	private void runrun(int amount){
		try {
			Config.lockScreen();
			final SendStream stream=new SendStream();
			final GameDataOutputStream gdos=stream.getGdos();
			gdos.writeByte(8);
			gdos.writeInt(amount);
			stream.send((byte)84);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Outcome of one spin: getReport gives the text shown when the wheel stops, and event runs
	 * right after that report is created.
	 */
	private interface RequestEventConnect{
		public void event();
		public String getReport();
	}
	private class GoldRunRunHappyReply implements NetReply{
		public GoldRunRunHappyReply() {
		}
		/**
		 * Matches message 84, so every subcommand reply lands in readData.
		 */
		public String getKey() {
			return String.valueOf(84);
		}
		public void readData(ByteArrayInputStream is) {
			try {
				final GameDataInputStream stream=new GameDataInputStream(is);
				final byte command=stream.readByte();
				switch(command){
				case 1://初始化
					// Each entry starts with a type byte. Types 1 to 5 and 7 carry one int, type 6
					// carries nothing and type 8 carries a full prop record; a type outside 1 to 8
					// adds nothing.
					final byte itemAmounts=stream.readByte();
					for(int i=0;i<itemAmounts;i++){
						int type= stream.readByte();
						switch (type) {
						case 1:
							items.addElement(new RunePrize(stream.readInt()));
							break;
						case 2:
							 items.addElement(new GoldPrize(stream.readInt()));
							break;
						case 3:
							items.addElement(new GemPrize(stream.readInt()));
							break;
						case 4:
							items.addElement(new RedPotionPrize(stream.readInt()));
							break;
						case 5:
							items.addElement(new BluePotionPrize(stream.readInt()));
							break;
						case 6:
							items.addElement(new LuckPrize());
							break;
						case 7:
							items.addElement(new BagPrize(stream.readInt()));
							break;
						case 8:
							// Fields are read in the server's order: type, id, unsigned amount,
							// icon code, name, unsigned level, grade.
							final Prop prop=new Prop();
							prop.setType(stream.readByte());
							prop.setId(stream.readByte());
							prop.setAmounts(stream.readByte() & 0xff);
							prop.setIconCode(stream.readInt());
							prop.setName(stream.readUTF());
							prop.setLevel(stream.readByte() & 0xff);
							prop.setGrade(stream.readByte());
							prop.create();
							items.addElement(new PropPrize(prop));
							break;
						}
					}
					// These two ints follow the entries; amount is the ticket count that create()
					// shows.
					dynameter=stream.readInt();
					amount=stream.readInt();
					stream.close();
					create();
					// Set last, so paint shows the button only once the blocks hold items.
					finish=true;
					break;
				case 2:
					// A positive count keeps the free button and shows the count on its badge;
					// zero or less replaces it with the buy button.
					byte freeAmount=stream.readByte();
					if(freeAmount>0){
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(freeBtn);
						freeBtn.setFreeAmount(freeAmount);
					}else{
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(buyBtn);
					}
					break;
				case 3:
					// Zero means the free claim succeeded and is followed by the new ticket count
					// and the remaining free count; any other value shows the already-claimed
					// message.
					byte freeRun=stream.readByte();
					if(freeRun==0){
						setLotteryTicketAmount(stream.readInt());
						freeAmount=stream.readByte();
						if(freeAmount>0){
							plate.removeFunctionBtn(freeBtn);
							plate.addFunctionBtn(freeBtn);
							freeBtn.setFreeAmount(freeAmount);
						}else{
							plate.removeFunctionBtn(freeBtn);
							plate.addFunctionBtn(buyBtn);
						}
					}else{
						MessageBox.getInstance().sendMessage("您今天已经领过了哦！");
					}
					break;
				case 8:
					// A non-zero status stops here, before the spin count is read.
					if(stream.readByte()!=0){
						MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
					}else{
						final int runTime=stream.readInt();
						RequestEventConnect event=null;
						// More than one spin is read as a batch of result entries for PrizeScreen;
						// a count of one or less takes the single-spin branch, which animates the
						// wheel.
						if(runTime>1){
							for(int i=0;i<runTime;i++){
								final byte runError=stream.readByte();
								if(runError!=0){
									// Returning here stops reading further entries, so the
									// screen is unlocked and moreRunFinish set first.
									if(runError==1){
										MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
										Config.UnlockScreen();
										moreRunFinish=true;
										return;
									}
									if(runError==2){
										MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
										Config.UnlockScreen();
										moreRunFinish=true;
										return;
									}
								}else{
									// The leading byte of each entry is discarded, and the next
									// byte is the prize type.
									stream.readByte();
									Component component;
									switch (stream.readByte()) {
									// Type 1 carries the same fields as in a single spin; they are
									// read only to keep the stream aligned.
									case 1:
										stream.readShort();
										stream.readShort();
										stream.readByte();
										stream.readInt();
										stream.readUTF();
									case 6:
										component=null;
										break;
									// Gold, gem and both potions read one int, which is shown as a
									// number under the icon.
									case 2:{
										int value=stream.readInt();
										component=new PrizeBlock(new ImageObject(getImage("icon_money.png", ImageReader.ICON)),
												new NumberJ(String.valueOf(value)));
										break;
									}
									case 3:{
										int value=stream.readInt();
										component=new PrizeBlock(new ImageObject(getImage("icon_gem.png", ImageReader.ICON)),
												new NumberJ(String.valueOf(value)));
										break;
									}
									case 4:{
										int value=stream.readInt();
										component=new PrizeBlock(new ImageObject(getImage("red_potion.png", ImageReader.ICON)),
												new NumberJ(String.valueOf(value)));
										break;
									}
									case 5:{
										int value=stream.readInt();
										component=new PrizeBlock(new ImageObject(getImage("blue_potion.png", ImageReader.ICON)),
												new NumberJ(String.valueOf(value)));
										break;
									}
									case 7:
									// Types 7 and 8 both carry a full prop record and appear as a
									// named item block.
									case 8:{
										final Prop prop=new Prop();
										prop.setType(stream.readByte());
										prop.setId(stream.readByte());
										prop.setAmounts(stream.readByte() & 0xff);
										prop.setIconCode(stream.readInt());
										prop.setName(stream.readUTF());
										prop.setLevel(stream.readByte() & 0xff);
										prop.setGrade(stream.readByte());
										prop.create();
										ItemBlock itemBlock=new ItemBlock();
										component=itemBlock;
										CompItem item=new CompItem(prop);
										item.showName(true);
										itemBlock.add(item);
										break;
									}
									// Unknown types read nothing more and show an empty block.
									default:
										component=new PrizeBlock(null, null);
										break;
									}
									// Types 1 and 6 leave no component, so only the others are
									// added to prize for the result list.
									if(component!=null){
										prize.addElement(component);
									}
								}
							}
							moreRunFinish=true;
						}else{
							final byte runError=stream.readByte();
							switch (runError) {
							case 0:
								// The cell where the wheel must stop, passed to start() as its
								// target.
								final byte begin=stream.readByte();
								switch (stream.readByte()) {
								// Type 1 carries these fields; they are read only to keep the
								// stream aligned, and the report only names the material.
								case 1:
									stream.readShort();
									stream.readShort();
									stream.readByte();
									stream.readInt();
									stream.readUTF();
									event=new OnlyReportEvent("获得材料");
									break;
								case 2:
									// Gold and gem use AssetsReportEvent, which reloads assets
									// once the wheel stops; the other types only report.
									event=new AssetsReportEvent("获得 ¤ffd700金币 x"+stream.readInt());
									break;
								case 3:
									event=new AssetsReportEvent("获得 ¤6666cc宝石 x"+stream.readInt());
									break;
								case 4:
									event=new OnlyReportEvent("获得 ¤ff4500生命精华 x"+stream.readInt());
									break;
								case 5:
									event=new OnlyReportEvent("获得 ¤1e90ff魔力精华 x"+stream.readInt());
									break;
								case 6:
									event=new OnlyReportEvent("啥都没");
									break;
								case 7:
									event=new OnlyReportEvent("获得 ¤ffffff"+stream.readUTF()+" x1");
									break;
								case 8:
									// The prop is not created here; only its name and amount, with
									// a colour from ItemData, go into the report text.
									final Prop runProp=new Prop();
									runProp.setType(stream.readByte());
									runProp.setId(stream.readByte());
									runProp.setAmounts(stream.readByte() & 0xff);
									runProp.setIconCode(stream.readInt());
									runProp.setName(stream.readUTF());
									runProp.setLevel(stream.readByte() & 0xff);
									runProp.setGrade(stream.readByte());
									event=new OnlyReportEvent("获得 ¤"+ItemData.getLevelColor(runProp.getType(), runProp.getGrade())+
											runProp.getName()+"¤ffffff x"+runProp.getAmounts());
									break;
								default:
									event=new OnlyReportEvent("啥都没");
								}
								// Every case, default included, sets event, so start always
								// receives one.
								start(event,begin);
								break;
							case 1:
								MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
								break;
							default:
								break;
							}
						}
					}
					stream.close();
					break;
				case 6:
					// Reloads both the item list and the player assets.
					Config.UnlockScreen();
					refresh();
					ASSETS.REFRESH();
					break;
				case 7:
					Config.UnlockScreen();
					final int bts=stream.readByte();
					if(bts==0){
						MessageBox.getInstance().sendMessage("购买成功");
						setLotteryTicketAmount(stream.readInt());
						ASSETS.REFRESH();
					}else{
						MessageBox.getInstance().sendMessage("购买失败");
					}
					break;
				case 5:
					Config.UnlockScreen();
					// Opens a confirmation showing the price; confirming sends message 107 with
					// subcommand 4.
					final int price=stream.readInt();
					GameManage.loadModule(new BuyLotteryRequest(price));
					break;
				}
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached on every path but the multi-spin error returns, which unlock first, so a lock
			// taken by any request sent through this class is released even when a reply fails.
			Config.UnlockScreen();
		}
	}
	/**
	 * Steps the highlight around the 16-cell ring: it speeds up, runs at one cell per frame, then
	 * slows until it stops on target. logic runs once per paint, so every count and limit below is
	 * measured in frames.
	 */
	private class RunModule extends engineModule.Module{
		private int count;
		private int limit;
		private int target;
		private final byte STATE_NONE=-1;//空闲
		private final byte STATE_STOP=0;//停
		private final byte STATE_START=1;//一阶变速
		private final byte STATE_RUN=2;//匀速
		private final byte STATE_ADD=3;//减速
		private final byte STATE_DOUBLELUCK=4;//幸运格闪烁
		private byte state=STATE_NONE;
		/**
		 * Number of cells left before target at which STATE_RUN hands over to slowing down.
		 */
		private int distance;
		private boolean flash;
		private Report report;
		private RequestEventConnect event;
		public RunModule(RequestEventConnect event,int start,int target) {
			start(event, start, target);
		}
		private void start(RequestEventConnect event,int start,int target){
			// Each spin begins with limit 8, so the waits between the first moves halve: 8, 4, 2,
			// 1, 0.
			this.event=event;state=STATE_START;limit=8;count=0;
			distance=Tool.getRandom(5, 3);
			// Writing the outer run makes the spin begin at the cell where the highlight rests.
			this.target=target;run=start;
		}

		public void paint(Graphics g) {
			// During the luck flash, even and odd cells light in turn as flash toggles.
			if(state==STATE_DOUBLELUCK){
				if(flash){
					for(int i=0;i<block.length;i+=2){
						effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);
						effect.paint(g);
					}
				}else{
					for(int i=1;i<block.length;i+=2){
						effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);
						effect.paint(g);
					}
				}
			}else{
				effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
				effect.paint(g);
			}
			if(report!=null)
				report.paint(g);
			// The animation advances here, so it moves only while the module is painted.
			logic();
		}

		private void logic() {
			switch (state) {
			case STATE_STOP:
				// Holds on the landed cell for four more frames before showing the result.
				if(count<4){
					count++;
				}else {
					// A luck cell gives no report; it flashes instead and refresh(run) later draws
					// again, so runModule stays set for that draw.
					if(block[run].getContext()instanceof LuckPrize){
						count=0;limit=0;state=STATE_DOUBLELUCK;
						OutMedia.playVoice(OutMedia.VOICE_WIN, 1);
						return;
					}
					report=new Report(event.getReport(),
							GameCanvas.width>>1,GameCanvas.height>>1,3);
					// Reloads the items after a normal result; start stays -1, so no extra draw
					// follows.
					refresh();
					event.event();
					state=STATE_NONE;
				}
				break;
			case STATE_START:
				// Each time the wait runs out, the highlight moves one cell and the wait halves.
				// After the move made at a wait of 0, a random number of full-speed steps follows.
				if(count>=limit){
					OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
					count=0;
					// Wraps from 15 back to 0 to keep going round the ring.
					if(run<block.length-1)
						run++;
					else run=0;
					if(limit==0){
						count=0;
						limit=Tool.getRandom(32, 16);
						state=STATE_RUN;
					}else limit=limit>>1;
				}
				count++;
				break;
			case STATE_RUN:
				OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
				if(run<block.length-1)
					run++;
				else run=0;
				// Once the full-speed steps are used up, slowing starts when the forward distance
				// to target equals distance. Example: run 12 and target 3 give 16-12+3=7; run 2
				// and target 5 give 3.
				if(limit==0){
					int instance=run>target?block.length-run+target:target-run;
					if(instance==distance){
						state=STATE_ADD;
					}
				}else{
					limit=limit-1;
				}
				break;
			case STATE_ADD:
				// The wait grows by half on each move, with a floor of 2. Entering with limit 0
				// gives waits of 2, 3, 4, 6, 9, so the highlight brakes until it reaches target.
				if(count>=limit){
					OutMedia.playVoice(OutMedia.VOICE_RUNRUNHAPPY, 1);
					count=0;
					if(run<block.length-1)
						run++;
					else run=0;
					if(run==target){
						count=0;
						state=STATE_STOP;
					}
					limit=Math.max(2, limit*3/2);
				}
				count++;
				break;
			case STATE_DOUBLELUCK:
				// Counts 40 frames, flipping flash every third frame, then asks refresh(run) for
				// the bonus draw.
				if(limit<40){
					limit++;
					if(count>2){
						count=0;
						flash=!flash;
					}
					count++;
				}else{
					state=STATE_NONE;
					refresh(run);
				}
				break;
			}
		}
		public void pointerPressed(int x, int y) {
			if(report!=null&&report.collideWish(x, y)){
				report.pointerPressed(x, y);
			}
		}
		public void pointerReleased(int x, int y) {
			if(report!=null)
				report.pointerReleased(x, y);
		}
		public void end() {
			if(report!=null)
				report.clear();
		}
		private class Report extends SingleRequestFrame{
			public Report(String context, int x, int y, int anchor) {
				super(context, x, y, anchor);
			}
			/**
			 * Closing the report unloads the module and clears runModule, so the next spin builds
			 * a new one and the idle highlight shows again.
			 */
			public void action() {
				GameManage.loadModule(null);
				runModule=null;
			}
		}
	}

	/**
	 * Ticket counter on the board; its amount is the local copy that luckydrawOnce and
	 * AmountScreen check.
	 */
	private class LotteryTicket extends JObject{
		private Image bg;
		private Image icon;
		private CString context;
		private int amount;
		public LotteryTicket(int x,int y,int anchor) {
			bg=getImage("strip6.png", ImageReader.UI); 
			icon=getImage("chance.png", ImageReader.ICON); 
			context=new CString(Config.FONT_18,"抽奖券  x0");
			context.setInsideColor(0xffffff);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		public void setAmount(int amount) {
			this.amount=amount;
			context.setString("抽奖券  x"+amount);
		}
		public int getAmount() {
			return amount;
		}
		public void paint(Graphics g) {
			g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
			// The icon is drawn right-aligned 8 px before the text's left edge.
			context.position(getRight()-10, getMiddleY(), 10);
			context.paint(g);
			g.drawImage(icon, context.getLeft()-8, context.getMiddleY(), 10);
		}
		public void released() {
			
		}
	}
	/**
	 * Multiplier strip with a mirrored background; the icon sits 16 px in from the left and the
	 * text 8 px to the right of the icon.
	 */
	private class Dynameter extends JObject{
		private Image bg=getImage("strip6.png", ImageReader.UI);
		private ImageObject icon=new ImageObject(getImage("grass.png", ImageReader.ICON));
		private CString context=new CString(Config.FONT_18, "幸运倍率  x0");
		public Dynameter(int x,int y,int anchor) {
			context.setInsideColor(0xffffff);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		public void setAmount(int amount) {
			context.setString("幸运倍率  x"+amount);
		}
		public void paint(Graphics g) {
			GameCanvas.flipConnect.drawImage(g, bg, getLeft(), getTop(), FlipConnect.MIRROR);
			icon.position(getLeft()+16, getMiddleY(), 6);
			icon.paint(g);
			context.position(icon.getRight()+8, icon.getMiddleY(), 6);
			context.paint(g);
		}
		public void released() {
			if(icon!=null)
				icon.clear();
		}
	}
	/**
	 * Outcome whose follow-up reloads the player assets after the report appears.
	 */
	private class AssetsReportEvent implements RequestEventConnect{
		private String report;
		public AssetsReportEvent(String report) {
			this.report=report;
		}
		public String getReport() {
			return report;
		}
		public void event() {
			ASSETS.REFRESH();
		}
	}
	/**
	 * Outcome that only supplies report text.
	 */
	private class OnlyReportEvent implements RequestEventConnect{
		private String report;
		public OnlyReportEvent(String report) {
			this.report=report;
		}
		public String getReport() {
			return report;
		}
		public void event() {}
	}
	private class BuyLotteryRequest extends engineModule.Module{
		private AskScreen ask;
		public BuyLotteryRequest(int price) {
			StringBuffer buffer=new StringBuffer();
			buffer.append("购买一张抽奖券需")
			.append("¤6666cc宝石 x"+price+"¤ffffff")
			.append("，确定这样做吗？");
			// Confirm and cancel both remove this module first; confirm then locks input and sends
			// the purchase.
			ask=new AskScreen(buffer.toString(),
					GameCanvas.width>>1,GameCanvas.height>>1, 3){
				public void confirm() {
					GameManage.remove(BuyLotteryRequest.this);
					try {
						Config.lockScreen();
						GameManage.net.sendData((byte)107, (byte)4);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				public void cancel() {
					GameManage.remove(BuyLotteryRequest.this);
				}
			};
		}
		public void paint(Graphics g) {
			ask.paint(g);
		}
		public void pointerPressed(int x, int y) {
			if(ask.collideWish(x, y)){
				ask.pointerPressed(x, y);
			}
		}
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}
	}
	/**
	 * Loading overlay for a batch spin; it sends the request at once and replaces itself with
	 * PrizeScreen when the reply sets moreRunFinish.
	 */
	private class MoreRunScreen extends engineModule.Module{
		public MoreRunScreen(int runTime) {
			// Field initializers run before this body, so effect here is this class's own
			// WordJumpEffect, which shadows the outer highlight and already exists.
			effect.start();
			// A fresh vector and a cleared flag are set before sending, so results from an earlier
			// batch are not shown again.
			prize=new Vector();
			moreRunFinish=false;
			runrun(runTime);
		}
		private Background bg=new Background(120);
		private WordJumpEffect effect=new WordJumpEffect(Config.FONT_30, "抽奖中...", 0xffffff);
		public void paint(Graphics g) {
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
			if(moreRunFinish){
				// The swap happens inside paint, on the first frame after the flag is set.
				GameManage.remove(this);
				GameManage.loadModule(new PrizeScreen(prize));
			}
		}
	}
	/**
	 * Result cell for gold, gem and potion prizes. Its PropShellConnect methods do nothing and
	 * getProp returns null, so PropComponentList can hold it without a selectable prop.
	 */
	private class PrizeBlock extends Component implements PropShellConnect{
		private JObject icon;
		private ImageObject block;
		private JObject context;
		public PrizeBlock(JObject icon, JObject context) {
			this.icon=icon;
			block=new ImageObject(getImage("block.png", ImageReader.UI));
			this.context=context;
			initialization(x, y, block.getWidth(), block.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			// Shifts the frame 1 px down and right while pressed.
			if(ispush())
				block.position(getMiddleX()+1, getMiddleY()+1, 3);
			else
				block.position(getMiddleX(), getMiddleY(), 3);
			block.paint(g);
			if(icon!=null){
				icon.position(block.getMiddleX(), block.getMiddleY(), 3);
				icon.paint(g);
			}
			if(context!=null){
				context.position(block.getMiddleX(), block.getBottom()-4, 33);
				context.paint(g);
			}
		}
		public void choiceClear() {}
		public void choiceInit() {}
		public Prop getProp() {
			return null;
		}
		public boolean hasSelected() {
			return false;
		}
		public void select(boolean b) {}
	}
	private class PrizeScreen extends engineModule.Module{
		private final int SIZE=9;
		private InfoPlate infoPlate;
		public PrizeScreen(Vector prize) {
			// Prizes are laid out in rows of nine, and height = min(rows*80 + 96, 560). Example:
			// 10 prizes need 2 rows, giving 2*80+96 = 256; from 6 rows on, the cap of 560 applies.
			// The list gets height-112, but at least 80.
			int height=Math.min(((prize.size()%SIZE==0?
					prize.size()/SIZE:prize.size()/SIZE+1)*80+96),560);
			infoPlate=new InfoPlate(height);
			CString string=new CString(Config.FONT_BLOD_ITALIC_28, " ● 抽奖结果");
			string.setInsideColor(0xffffff);
			infoPlate.setTitle(string);
			
			final PropComponentList list=new PropComponentList(infoPlate.getWidth()-64, Math.max(80, height-112)){
				// Choosing an entry does nothing; the list is only for viewing.
				protected void action(PropShellConnect p) {}
			};
			for(int i=0;i<prize.size();i++){
				list.addOption((Component)prize.elementAt(i));
			}
			infoPlate.setContext(list);
			infoPlate.setOnCloseListener(new EventConnect(){
				// Closing restores the hidden back screen and reloads the items and assets, so the
				// board shows the new ticket count.
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(backScreen!=null)
						backScreen.show(true);
					GameManage.remove(PrizeScreen.this);
					refresh();
					ASSETS.REFRESH();
				}
			});
		}
		public void paint(Graphics g) {
			infoPlate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			infoPlate.paint(g);
		}
		public void pointerPressed(int x, int y) {
			if(infoPlate.collideWish(x, y))
				infoPlate.pointerPressed(x, y);
		}
		public void pointerReleased(int x, int y) {
			infoPlate.pointerReleased(x, y);
		}
		public void pointerDragged(int x, int y) {
			infoPlate.pointerDragged(x, y);
		}
	}
	private class PropPrize extends JObject{
		private PropIcon icon;
		private CString name;
		private ImageObject amountRect;
		private NumberC amounts;
		public PropPrize(Prop prop) {
			icon=new PropIcon(prop);
			// Names shorter than 10 by Tool.getLength use the 14 font; longer ones use the 12
			// font.
			if(Tool.getLength(prop.getName())<10){
				name=new CString(Config.FONT_14, prop.getName());
			}else{
				name=new CString(Config.FONT_12, prop.getName());
			}
			name.setInsideColor(ItemData.getLevelColorInt(prop.getType(), prop.getGrade()));
			// The amount badge is built only above one, and paint checks amounts for null.
			if(prop.getAmounts()>1){
				amountRect=new ImageObject(getImage("rect10.png", ImageReader.UI));
				amounts=new NumberC(String.valueOf(prop.getAmounts()));
			}
			initialization(x, y, 64, 64, anchor);
		}
		public void paint(Graphics g) {
			icon.position(getMiddleX(), getMiddleY(), 3);
			icon.paint(g);
			name.position(getMiddleX(),getBottom()-4,33);
			name.paint(g);
			if(amounts!=null){
				amountRect.position(getRight(),getBottom()-20,40);
				amountRect.paint(g);
				amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), 3);
				amounts.paint(g);
			}
		}
	}
	/**
	 * RunModule checks for this type to start the luck flash.
	 */
	private class LuckPrize extends JObject{
		private Image icon=getImage("grass.png", ImageReader.ICON);
		private Image word=getImage("luck.png", ImageReader.ICON);
		public LuckPrize() {
			initialization(x, y, icon.getWidth(), icon.getHeight()+word.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			// The word is drawn bottom-anchored 4 px below the box and 4 px right of centre.
			g.drawImage(word, getMiddleX()+4, getBottom()+4, 33);
		}
	}
	private class BagPrize extends JObject{
		private Image icon=getImage("bag.png", ImageReader.ICON);
		private LevelD lv=new LevelD();
		private CString explain;
		public BagPrize(int level) {
			lv.set(String.valueOf(level));
			explain=new CString(Config.FONT_14, "材料袋");
			explain.setInsideColor(0xffffff);
			initialization(x, y, 64, 64, anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			explain.position(getMiddleX(),getBottom()-4,33);
			explain.paint(g);
		}
	}
	private class BluePotionPrize extends JObject{
		private Image icon=getImage("blue_potion.png", ImageReader.ICON);
		private NumberM number;
		public BluePotionPrize(int i) {
			number=new NumberM("x"+i);
			// The box is 8 px larger than the icon, so the count can sit at the bottom-right
			// corner.
			initialization(x, y, icon.getWidth()+8, icon.getHeight()+8, anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			number.position(getRight(), getBottom(), 40);
			number.paint(g);
		}
	}
	private class RedPotionPrize extends JObject{
		private Image icon=getImage("red_potion.png", ImageReader.ICON);
		private NumberM number;
		public RedPotionPrize(int i) {
			number=new NumberM("x"+i);
			initialization(x, y, icon.getWidth()+8, icon.getHeight()+8, anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			number.position(getRight(), getBottom(), 40);
			number.paint(g);
		}
	}
	private class GemPrize extends JObject{
		private Image icon=getImage("icon_gem.png", ImageReader.ICON);
		private NumberK number;
		public GemPrize(int i) {
			number=new NumberK("x"+i);
			// The height leaves room for the number under the icon, plus 4 px.
			initialization(x, y, icon.getWidth(),icon.getHeight()+number.getHeight()+4, anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			number.position(getMiddleX(), getBottom(), 33);
			number.paint(g);
		}
	}
	private class GoldPrize extends JObject{
		private Image icon=getImage("icon_money.png", ImageReader.ICON);
		private NumberJ number;
		public GoldPrize(int i) {
			number=new NumberJ(String.valueOf(i));
			initialization(x, y, icon.getWidth(),icon.getHeight()+number.getHeight()+4, anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			number.position(getMiddleX(), getBottom(), 33);
			number.paint(g);
		}
	}
	private class RunePrize extends JObject{
		private Image icon;
		public RunePrize(int type) {
			// Types 1 to 4 pick a box image, whose size then sets this object's size.
			switch (type) {
			case 1:
				icon=getImage("box_wood.png", ImageReader.ICON);break;
			case 2:
				icon=getImage("box_copper.png", ImageReader.ICON);break;
			case 3:
				icon=getImage("box_silver.png", ImageReader.ICON);break;
			case 4:
				icon=getImage("box_gold.png", ImageReader.ICON);break;
			}
			initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		}
	}
	/**
	 * One ring cell: a fixed frame image with the prize drawn centred on it.
	 */
	private class Block extends JObject{
		private JObject content;
		private Image bg=getImage("block.png", ImageReader.UI);
		public Block(int x,int y,int anchor) {
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		public void set(JObject content){
			this.content=content;
		}
		public JObject getContext() {
			return content;
		}
		public void paint(Graphics g) {
			g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
			if(content!=null){
				content.position(getMiddleX(), getMiddleY(), 3);
				content.paint(g);
			}
		}
		/**
		 * Releases the prize along with the cell.
		 */
		public void released() {
			if(content!=null)
				content.clear();
		}
	}
	private class LuckyDrawBtn extends JButton{
		private Image icon=getImage("lucky_draw.png", ImageReader.ICON);
		private Image bg_on=getImage("black_button_on.png", ImageReader.UI);
		private Image bg_off=getImage("black_button_off.png", ImageReader.UI);
		public LuckyDrawBtn(int x,int y,int anchor) {
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			if(ispush())
				g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);
			else
				g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(icon, getMiddleX(), getMiddleY()-2, 3);
		}
		/**
		 * More than one ticket opens the count picker and hides the back screen; otherwise a
		 * single draw is tried.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(lotteryTicket.getAmount()>1){
				if(backScreen!=null)
					backScreen.show(false);
				GameManage.loadModule(new AmountScreen());
			}else{
				luckydrawOnce();
			}
		}
	}
	private class FreeBtn extends GlassButton{
		private CString freeAmount;
		private ImageObject roundTip;
		public FreeBtn() {
			roundTip=new ImageObject(getImage("roundtip.png", ImageReader.UI));
		}
		public Image getWordImage() {
			return getImage("word_free.png", ImageReader.WORD);
		}
		/**
		 * Only replies with a positive free count call this; until then freeAmount is null and a
		 * press opens the shop.
		 */
		public void setFreeAmount(int amount) {
			freeAmount=new CString(Config.FONT_14, String.valueOf(amount));
			freeAmount.setInsideColor(0xffffff);
		}
		public void paint(Graphics g) {
			super.paint(g);
			if(freeAmount!=null){
				roundTip.position(getRight()-8, getTop(), 10);
				roundTip.paint(g);
				freeAmount.position(roundTip.getMiddleX(), roundTip.getMiddleY()+1, 3);
				freeAmount.paint(g);
			}
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// With a badge shown, a press claims the free ticket as message 84 subcommand 3, which
			// is answered by reply type 3.
			if(freeAmount!=null){
				try {
					Config.lockScreen();
					GameManage.net.sendData((byte)84, (byte)3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				SpecialShopScreen screen=new SpecialShopScreen(1);
				screen.setEvent(new TicketEvent());
				GameManage.loadModule(screen);
			}
		}

		/**
		 * Reloads the items when the shop fires its event, so the ticket count updates.
		 */
		private class TicketEvent implements EventConnect{
			public void action() {
				refresh();
			}
		}
	}
	/**
	 * Shown instead of FreeBtn once no free draws remain.
	 */
	private class BuyBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_buy.png", ImageReader.WORD);
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			SpecialShopScreen screen=new SpecialShopScreen(1);
			screen.setEvent(new TicketEvent());
			GameManage.loadModule(screen);
		}
		private class TicketEvent implements EventConnect{
			public void action() {
				refresh();
			}
		}
	}
	/**
	 * Asks for the pack state with message 41, then caps the count at min(limit - amounts,
	 * tickets). Example: 30 and 26 with 9 tickets give 4, so the slip is built with 2 and 4.
	 */
	private class AmountScreen extends engineModule.Module{
		private AmountSlip amountSlip;
		private JButton confirmBtn;
		private JButton cancelBtn;
		private Background bg;
		private CString title;
		private WordJumpEffect loading;
		private NumberF number;
		private int limit;
		public AmountScreen() {
			bg=new Background(184);
			title=new CString(Config.FONT_24, "选择需要抽奖的次数");
			title.setInsideColor(0xffffff);
			loading=new WordJumpEffect(Config.FONT_24, "加载中，请稍后...", 0xffffff);
			number=new NumberF();
			confirmBtn=new ConfirmBtn();
			cancelBtn=new CancelBtn();
			reply=new PackReply();
			try {
				// The reply is registered before the request goes out.
				GameManage.net.addReply(reply);
				GameManage.net.sendData((byte)41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void paint(Graphics g) {
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			bg.paint(g);
			// The loading text shows until logic clears it; the controls appear only once
			// amountSlip exists.
			if(loading!=null){
				loading.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
				loading.paint(g);
			}else if(amountSlip!=null){
				title.position(bg.getLeft()+48, bg.getTop()+24, 20);
				title.paint(g);
				amountSlip.position(bg.getMiddleX(), bg.getMiddleY()+8, 17);
				amountSlip.paint(g);
				number.setNumber(amountSlip.getAmounts()+"/"+limit, amountSlip.getMiddleX()+96, amountSlip.getTop()+8, 40);
				number.paint(g);
				cancelBtn.position(bg.getRight()-24, title.getMiddleY(), 10);
				cancelBtn.paint(g);
				confirmBtn.position(cancelBtn.getLeft(), cancelBtn.getMiddleY(), 10);
				confirmBtn.paint(g);
			}
			logic();
		}
		private void logic() {
			// Runs once, because reply is set to null at the end and later frames skip this block.
			if(reply!=null&&reply.finish()){
				loading=null;
				limit=Math.min(reply.getLimit()-reply.getAmounts(),
						lotteryTicket.getAmount());
				// With a cap of one or less, the screen closes, three more modules are unloaded
				// and the full-bag message is shown.
				if(limit>1){
					amountSlip=new AmountSlip(2, limit);
				}else{
					GameManage.remove(this);
					GameManage.loadModule(null);GameManage.loadModule(null);
					GameManage.loadModule(null);
					MessageBox.getInstance().sendMessage("您的背包满了，请先清理背包");
					if(backScreen!=null)
						backScreen.show(true);
				}
				reply=null;
			}
		}
		public void pointerPressed(int x,int y){
			if(amountSlip!=null&&amountSlip.collideWish(x, y)){
				amountSlip.pointerPressed(x, y);
			}else if(confirmBtn.collideWish(x, y)){
				confirmBtn.push(true);
			}else if(cancelBtn.collideWish(x, y)){
				cancelBtn.push(true);
			}
		}
		/**
		 * The slip always gets the release, so a drag also ends when the pointer is off it.
		 */
		public void pointerReleased(int x,int y){
			if(amountSlip!=null)
				amountSlip.pointerReleased(x, y);
			if(confirmBtn.ispush()&&confirmBtn.collideWish(x, y)){
				confirmBtn.action();
			}else if(cancelBtn.ispush()&&cancelBtn.collideWish(x, y)){
				cancelBtn.action();
			}
			confirmBtn.push(false);cancelBtn.push(false);
		}
		public void pointerDragged(int x, int y) {
			if(amountSlip!=null)
				amountSlip.pointerDragged(x, y);
		}
		/**
		 * Empty event; AmountScreen polls finish() instead.
		 */
		private class PackReply extends ORDER_PACK{
			protected void event() {
				
			}
		}
		private class CancelBtn extends GlassButton{
			public Image getWordImage() {
				return ImageReader.getImage("word_cancel.png", ImageReader.WORD);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(backScreen!=null)
					backScreen.show(true);
				GameManage.remove(AmountScreen.this);
			}
		}
		private class ConfirmBtn extends GlassButton{
			public Image getWordImage() {
				return ImageReader.getImage("word_confirm.png", ImageReader.WORD);
			}
			/**
			 * Removes itself before loading MoreRunScreen, which sends the spin request as soon as
			 * it is built.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.remove(AmountScreen.this);
				GameManage.loadModule(new MoreRunScreen(amountSlip.getAmounts()));
			}
		}
		private PackReply reply;
	}
}
