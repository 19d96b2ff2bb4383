/*
 * Shows a guild treasury. On the left are a balance and a scrolling log of deposits, withdrawals
 * and spending. On the right is a calculator for an amount, with deposit and withdraw toggle
 * buttons between the two. Building the screen, and each refresh, creates a Data object that
 * queries the building code from the ScreenEventConnect. paint calls logic, which copies the reply
 * into the display once Data.finish is set; finish() reports this to the host. Confirming an
 * amount opens a Request dialog that sends the signed amount. Success resets the input, reloads
 * the host and queries again.
 */
package HD.screen.guild.screen;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Calculator;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildTreasuryScreen extends JObject implements Screen{
	
	private DepositInfoArea depositInfoArea;
	private InputArea inputArea;
	private JButton depositBtn;//这是要存入的按钮
	private JButton extractBtn;//这是要取出的按钮
	private ScreenEventConnect bbs;
	private Image title;
	/**
	 * Turns true once the current Data has been copied into the display; refresh sets it back to
	 * false so the next reply is copied again.
	 */
	private boolean allfinish;
	
	private Data data;
	
	public GuildTreasuryScreen(ScreenEventConnect bbs,int x,int y,int w,int h,int anchor){
		initialization(x,y,w,h,anchor);
		this.bbs = bbs;
		title = getImage("screen_title_depot_larger.png",ImageReader.UI);//工会仓库的界面说名
		depositInfoArea = new DepositInfoArea(400,320);
		inputArea = new InputArea(400,320);
		depositBtn = new DepositBtn();
		// Deposit is selected by default, and each button's action releases the other, so one
		// direction is selected at a time.
		depositBtn.push(true);
		extractBtn = new ExtractBtn();
		// Created last because the Data constructor reads bbs for the building code.
		data = new Data();
	}
	
	private void create(Data data){
		
		// reset zeroes the balance first because setMoney adds to the current value rather than
		// replacing it.
		depositInfoArea.reset();
		depositInfoArea.setMoney(data.deposit);
		// Each entry is inserted at the top of the log, so the last entry in the reply is shown
		// first.
		for(int i = 0;i<data.infos.size();i++){
			Info info = (Info)data.infos.elementAt(i);
			depositInfoArea.addInfo(info.getContext());
		}
		
	}
	
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.VCENTER|Graphics.HCENTER);
		depositInfoArea.position(getLeft() + 16, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		depositInfoArea.paint(g);
		inputArea.position(getRight() - 16,getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
		inputArea.paint(g);
		
		depositBtn.position(getMiddleX(),getMiddleY() - 48, Graphics.BOTTOM|Graphics.HCENTER);
		depositBtn.paint(g);
		extractBtn.position(getMiddleX(),getMiddleY(), Graphics.TOP|Graphics.HCENTER);
		extractBtn.paint(g);
		logic();
	}
	
	private void logic(){
		// Copies each Data only once; after create, the flag stops later frames from rebuilding
		// the display.
		if(!allfinish&&data!=null){
			if(data.finish){
				allfinish = true;
				create(data);
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// Only the first area hit receives the press, and the two buttons act on press rather than
		// on release.
		if(depositInfoArea.collideWish(x, y))
			depositInfoArea.pointerPressed(x, y);
		else if(inputArea.collideWish(x, y))
			inputArea.pointerPressed(x, y);
		else if(depositBtn.collideWish(x, y)){
			depositBtn.action();
		}else if(extractBtn.collideWish(x, y)){
			extractBtn.action();
		}
	}

	public void pointerReleased(int x, int y) {
		depositInfoArea.pointerReleased(x, y);
		inputArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		depositInfoArea.pointerDragged(x, y);
		inputArea.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	protected void released() {
		
	}
	
	/**
	 * The new Data starts with finish false, so logic rebuilds the display only after that Data's
	 * own reply arrives.
	 */
	private void refresh(){
		bbs.reload();
		allfinish = false;
		data = new Data();
	}
	
	private class Data{//处理来自各个数据
		
		public boolean finish;
		
		public int deposit;
		public Vector infos;
		public Data(){
			infos = new Vector();
			try {
				
				GameManage.net.addReply(new GuildDepotMoneyReply());
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bos);
				
				dos.writeByte((byte)16);//这是要获得公会仓库信息值
				// The request is operation byte 16 followed by the building code from the host,
				// sent under the -75 command byte.
				dos.writeInt(bbs.getCode());
				byte[] sendbuf = bos.toByteArray();
				bos.close();dos.close();
				GameManage.net.sendData((byte)-75, sendbuf);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class GuildDepotMoneyReply implements NetReply{

			public String getKey() {
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				
				try {
					
					GameDataInputStream dis = new GameDataInputStream(bais);
					// The first reply byte is skipped; the second is the result code.
					dis.readByte();
					byte Operation = dis.readByte();
					
					switch(Operation){
					case 0:{//这是正确结果
						// On success the reply holds the balance, a signed count byte, then per
						// entry a type byte, a player name, an int amount and a millisecond
						// timestamp.
						deposit = dis.readInt();
						byte num = dis.readByte();//获得实际个数
						for(int i = 0;i<num;i++){
							byte size = dis.readByte();
							String player = dis.readUTF();
							int goldCoin = dis.readInt();
							long time = dis.readLong();
							infos.addElement(new Info(time,player,size,goldCoin));
						}
					}
					break;
				
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看公会仓库发生未知错误");
						break;
						
					}
					
					dis.close();
					// finish is also set for error codes, so the display is still built with a
					// zero balance and an empty log; it stays unset if reading throws.
					finish = true;
				}catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			
		}
	}
	
	private class InputArea extends JObject{
		
		private JCalculator calculator;
		public InputArea(int w,int h){
			initialization(x,y,w,h,anchor);
			calculator = new JCalculator();
			
		}
		
		public void reset(){
			calculator.reset();
		}
		
		public void paint(Graphics g) {
			calculator.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			calculator.paint(g);
		}
		
		public void pointerPressed(int x,int y){
			if(calculator.collideWish(x,y)){
				calculator.pointerPressed(x,y);
			}
		}
		
		public void pointerReleased(int x,int y){
			calculator.pointerReleased(x,y);
		}
		
		public void pointerDragged(int x,int y){
			calculator.pointerDragged(x,y);
		}
		
		private class JCalculator extends Calculator{

			protected Image getIcon() {
				return getImage("icon_money.png",ImageReader.ICON);
			}
			protected void confirm() {
				// Zero or negative amounts do nothing, and the sign carries the direction, e.g.
				// 500 with withdraw pushed becomes -500.
				int num = getAmount();
				if(num>0)
					if(depositBtn.ispush()){
						GameManage.loadModule(new Request(num));
					}else if(extractBtn.ispush()){
						GameManage.loadModule(new Request(-num));
					}
			}
			
		}
		
		private class Request extends RequestScreen{
			
			//正数为存入的金额，负数为取出的金额
			private int money;
			
			public Request(int money){
				this.money = money;
				super.init(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER);
			}

			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				// The dialog shows the absolute amount, so -500 reads as taking out 500.
				if(money>0)
					sb.append("存入");
				else
					sb.append("取出");
				sb.append("\u00A4FFD700")
				  .append(Math.abs(money))
				  .append("金币")
				  .append("\u00A4FFFFFF")
				  .append("，确定吗？");
				return sb.toString();
			}

			protected void confirm() {
				// The dialog closes before the request is sent, so it is gone even if sending
				// fails.
				GameManage.remove(this);
				//发送操作事件
				try {
					
					// The handler keeps the signed amount so that result 5 can be told apart by
					// direction.
					GameManage.net.addReply(new MoneyEventReply(money));
					
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);
					
					dos.writeByte((byte)13);//这是对公会仓库进行存取的命令
					dos.writeInt(bbs.getCode());
					// The amount is sent signed: positive deposits, negative withdraws.
					dos.writeInt(money);
					byte[] sendbuf = bos.toByteArray();
					bos.close();dos.close();
					GameManage.net.sendData((byte)-75, sendbuf);
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			protected void cancel() {
				GameManage.remove(this);
			}
			
		}
		
		private class MoneyEventReply implements NetReply{

			private int money;
			public MoneyEventReply(int money){this.money = money;}
			
			public String getKey() {
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				
				try {
					
					GameDataInputStream dis = new GameDataInputStream(bais);
					dis.readByte();
					byte Operation = dis.readByte();
					
					switch(Operation){
					case 0:
						// On success the calculator is cleared, the host reloads and the treasury
						// is queried again through refresh, and then ASSETS.REFRESH is called.
						inputArea.reset();//把数据重置
						refresh();
						ASSETS.REFRESH();
						MessageBox.getInstance().sendMessage("操作成功");
						break;
					
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						// Result 5 depends on direction: a deposit opens NotEnoughGemScreen(0),
						// while a withdrawal shows a message.
						if(money>0){
							GameManage.loadModule(new NotEnoughGemScreen(0));
						}else{
							MessageBox.getInstance().sendMessage("储蓄金不足");
						}
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的权限不足");
						break;
					default:
						MessageBox.getInstance().sendMessage("发生未知错误");
						break;
						
					}
					
					dis.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		}
		
	}
	
	private class Info{
		
		/**记录下时间，交易人，交易类型，交易具体内容**/
		private long time;
		private String player;
		/**
		 * type is the first per-entry reply byte: 0 prints the player with a deposit verb, 1 with
		 * a withdrawal verb, 2 a healing-the-wounded cost, and any other value only time and
		 * amount.
		 */
		private byte type;
		private int money;
		
		public Info(long time,String player,byte type,int money){
			this.time = time;
			this.player = player;
			this.type = type;
			this.money = money;
		}
		
		public String getContext(){
			
			StringBuffer sb = new StringBuffer();
			// Only the time of day is shown, e.g. a timestamp at 9:05:07 becomes [09:05:07].
			sb.append("["+getTime(time)+"]  ");
			
			switch(type){
			case 0:{
				sb.append("\u00A440E0D0");
				sb.append(player);
				sb.append("\u00A4FFFFFF");
				sb.append(" 存入 ");
			}
			break;
			case 1:{
				sb.append("\u00A440E0D0");
				sb.append(player);
				sb.append("\u00A4FFFFFF");
				sb.append(" 取出 ");
			}
			break;
			case 2:{
				
				sb.append("\u00A4BDFCC9");
				sb.append("治疗伤员");
				sb.append("\u00A4FFFFFF");
				sb.append(" 花费 ");
			}
			break;
			}
			
			// money is printed as stored, so the log shows no sign for either direction.
			sb.append("\u00A4FFD700")
			  .append(money+"金币");
			return sb.toString();
		}
		
		/**把time转化成具体时间**/
		private String getTime(long time){//解析出时分秒
			
			// Calendar.getInstance uses the default time zone, so the same timestamp can show
			// different hours on different devices.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(time));
			//分别是取得时分秒
			int[] value = new int[3];
			String[] str = new String[3];
			value[0] = calendar.get(Calendar.HOUR_OF_DAY);//时
			value[1] = calendar.get(Calendar.MINUTE);//分
			value[2] = calendar.get(Calendar.SECOND);
			
			for(int i = 0;i<3;i++){
				//小于10的前面补0
				if(value[i]<10){
					str[i] = "0"+value[i];
					
				}else{
					str[i] = String.valueOf(value[i]);
				}
				
			}
			
			return 	new StringBuffer().append(str[0])
				  	.append(":")
				  	.append(str[1])
				  	.append(":").append(str[2]).toString();
			
		}
		
	}
	
	private class DepositInfoArea extends JObject{
		
		private int iMoney;//当前金额值
		private ImageObject goldIcon;//金币图标
		private NumberF money;//公会储蓄额
		private ImageObject line;
		private JList info;
		private ImageObject word;
		private JSlipC slip;
		
		public DepositInfoArea(int w,int h){
			initialization(x,y,w,h,anchor);
			goldIcon = new ImageObject(getImage("icon_money.png",ImageReader.ICON));
			money = new NumberF("0");
			line = new ImageObject(getImage("line7.png",ImageReader.UI));
			info = new JList(getWidth() - 40,getHeight() - 56);
			info.setDelay(4);
			word = new ImageObject(getImage("word_deposit.png",ImageReader.WORD));
			// The scrollbar is six sevenths of the log height, e.g. 320-56 = 264 gives 264*6/7 =
			// 226.
			slip = new JSlipC(info.getHeight() * 6 / 7);//这是滑动条
		}
		
		public void reset(){
			iMoney = 0;
			money.setNumber(String.valueOf(iMoney));
			info.removeAllElements();
		}
		
		public int getMoney(){return iMoney;}
		
		public void setMoney(int money){
			// Adds to the running total, e.g. reset then setMoney(1200) shows 1200, but a second
			// setMoney(1200) without reset shows 2400.
			iMoney += money;
			this.money.setNumber(String.valueOf(iMoney));//仓库的总值
		}
		
		/**这是向储蓄的详细中去加上相应的语句**/
		public void addInfo(String context){
			
			// Each entry wraps to the log width.
			CString word = new CString(Config.FONT_20,context,info.getWidth(),4);
			word.setInsideColor(0xffffff);
			info.insterOption(word,0);
			
		}
		
		public void paint(Graphics g) {
			line.position(getMiddleX(), getTop() + 32, Graphics.HCENTER|Graphics.BOTTOM);
			line.paint(g);
			goldIcon.position(line.getLeft() +8, line.getTop() -4, Graphics.LEFT|Graphics.BOTTOM);
			goldIcon.paint(g);

			money.position(line.getRight() - 9, line.getTop() - 4, Graphics.RIGHT|Graphics.BOTTOM);
			money.paint(g);
			word.position(goldIcon.getLeft()-8, goldIcon.getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
			word.paint(g);
			info.position(getMiddleX(),line.getBottom() + 16, Graphics.TOP | Graphics.HCENTER);
			info.paint(g);
			// firstElement supplies the scroll offset, so the bar is skipped while the log is
			// empty.
			if(!info.isEmpty()){
				
				slip.updataradio(info.getTop(),info.firstElement().getTop(), info.getTotalHeight(),
						info	  .getHeight()   , info.getMoveHeight());
				slip.position(info.getRight()+8, info.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				slip.paint(g);
				
			}
		}
		
		public void pointerPressed(int x,int y){
			if(info.collideWish(x,y)){
				info.pointerPressed(x,y);
			}
		}
		
		public void pointerReleased(int x,int y){
			info.pointerReleased(x,y);
		}
		
		public void pointerDragged(int x,int y){
			info.pointerDragged(x,y);
			if(!info.isEmpty()){
				if(info.isDragged())
					slip.startTime();
			}
		}
		
	}
	
	/**"存入按钮"**/
	private class DepositBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_w_deposit.png",ImageReader.WORD);
		}
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			// Pushing this button releases the withdraw button, so confirm in the calculator sees
			// a single direction.
			push(true);
			GuildTreasuryScreen.this.extractBtn.push(false);
		}
		
	}
	
	/**"取出按钮"**/
	private class ExtractBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_extract.png",ImageReader.WORD);
		}
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			// Pushing this button releases the deposit button, the mirror of the deposit action.
			push(true);
			GuildTreasuryScreen.this.depositBtn.push(false);
		}
		
	}

	
}
