/*
 * Shows a panel where the player picks how many of a prop to buy or sell, and reports the choice
 * through a PropAmountsConnect. The constructor copies the prop and builds an InfoPlate holding a
 * title, a center area, a bottom price line and cancel, confirm and detail buttons; pointer input
 * is handed to that plate. setType switches the caption and the slider's range between stack size
 * for buying and owned count for selling. setCurrency swaps the price icon and number style. The
 * total is recomputed on every paint from the slider's current amount, so it tracks input without
 * extra calls.
 */
package HD.screen.component;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.screen.connect.PropAmountsConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engineModule.Module;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 道具输入数量模块，用于购买和出售
 */
public class PropAmountScreen extends Module{
	/**购买*/
	public static final byte BUY=0;
	/**出售*/
	public static final byte SELL=1;
	/**钻石货币*/
	public static final byte CURRENCY_GEM=1;
	/**金币货币*/
	public static final byte CURRENCY_GOLD=0;
	/**人民币*/
	public static final byte CURRENCY_RMB=2;
	/**功勋货币*/
	public static final byte CURRENCY_HONOR=3;
	/**竞技积分货币*/
	public static final byte CURRENCY_TOURNAMENT=4;
	/**积分*/
	public static final byte CURRENCY_INTEGRAL=5;
	
	/**
	 * The plate is the container; title, center and rightBottom are placed into it as its title,
	 * body and bottom content.
	 */
	private InfoPlate plate;
	private Title title;
	private Center center;
	private RightBottom rightBottom;
	/**
	 * Kept as a field so noDetailed can take this button off the plate later.
	 */
	private DetailedBtn detailedBtn;
	/**事件连接接口*/
	private PropAmountsConnect event;
	
	/**
	 * Built with new Prop(prop) in the constructor, and Center and RightBottom read this same
	 * instance.
	 */
	private Prop prop;
	/**
	 * Defaults to 0, which equals BUY, until setType is called; RightBottom.paint tests it to
	 * choose buy price or sell price.
	 */
	private byte type;
	/**
	 * Starts at 0 regardless of the icon RightBottom picks from the prop's own currency type; only
	 * setCurrency updates both, and RightBottom.paint compares it with CURRENCY_RMB to choose the
	 * decimal price format.
	 */
	private byte currency;//货币类型
	/**
	 * 构建道具输入数量模块
	 * @param prop 输入数量的道具
	 * @param height
	 */
	public PropAmountScreen(Prop prop,int height) {
		this(prop,0, 0, height, Graphics.TOP|Graphics.LEFT);
	}
	
	public PropAmountScreen(Prop prop,int x,int y,int height,int anchor){
		this.prop=new Prop(prop);
		plate=new InfoPlate(x, y, 368, anchor);
		title=new Title();
		// Center must be created after plate, because its constructor takes its width from
		// plate.getWidth().
		center=new Center(this.prop);
		rightBottom=new RightBottom(this.prop);
		plate.setTitle(title);
		plate.setContext(center);
		plate.setBottomContext(rightBottom);
		detailedBtn=new DetailedBtn();
		// Buttons are added in the order cancel, confirm, detail.
		plate.addFunctionBtn(new CancelBtn());
		plate.addFunctionBtn(new ConfirmBtn());
		plate.addFunctionBtn(detailedBtn);
	}
	/**
	 * 设置货币类型
	 * @param currency
	 */
	public void setCurrency(byte currency){
		this.currency=currency;
		// For CURRENCY_RMB this also replaces the number renderer used for the total.
		rightBottom.changeIcon(currency);
	}
	/**
	 * 设置模块类型
	 * <pre>
	 * 输入为购买（跟购买有关的文字），输出为出售（跟出售有关的文字）
	 * </pre>
	 * @param type 模块类型
	 */
	public void setType(byte type){
		this.type=type;
		title.set(type);
		center.setType(type);
	}
	/**
	 * 设置道具数目
	 * @param amount
	 */
	public void setCargoAmount(int amount){
		// Only changes the name label, and only when amount is above 1; it does not change the
		// slider range.
		center.setCargoAmount(amount);
	}
	/**
	 * 设置事件连接接口
	 * @param event 事件连接接口
	 */
	public void setEvent(PropAmountsConnect event){
		this.event=event;
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, while release and drag are always forwarded so a
		// gesture that began inside can finish.
		if(plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
		
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
		
	}

	private void exit(){
		GameManage.remove(this);
	}

	private class Title extends JObject{
		private Image titleWord;
		private CString context;
		public Title(){
				// The title is the shop icon followed by a white caption, with a 16 px gap counted
				// into the width.
				titleWord=getImage("icon_shop.png", ImageReader.ICON);
				context=new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");
				context.setInsideColor(0xffffff);
				initialization(x, y, titleWord.getWidth()+context.getWidth()+16, titleWord.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			g.drawImage(titleWord, getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			context.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			context.paint(g);
		}
		/**
		 * 设置模块类型
		 * <pre>
		 * 输入为购买（跟购买有关的文字），输出为出售（跟出售有关的文字）
		 * </pre>
		 * @param type 模块类型
		 */
		public void set(int type){
			// Each case rebuilds the caption and recomputes the width, because the caption's pixel
			// width changes with its text; any other value leaves the title unchanged.
			switch (type) {
				case BUY:
						context=new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");
						context.setInsideColor(0xffffff);
						initialization(x, y, titleWord.getWidth()+context.getWidth()+16, titleWord.getHeight(), anchor);
					break;
				case SELL:
					context=new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入出售数量");
					context.setInsideColor(0xffffff);
					initialization(x, y, titleWord.getWidth()+context.getWidth()+16, titleWord.getHeight(), anchor);
					break;
				default:
			}
		}
	}
	
	private class Center extends JObject{
		public AmountSlip amountSlip;
		private Prop prop;
		private int limit;//输入数量的限制（也就是道具的堆叠数量或道具的数量）
		private ImageObject titleStrip;//名字底条
		private PropIcon icon;//道具图标
		private CString titleContext;//道具名字
		private NumberF countNumber;//计数
		private JButton[] btn;
		public Center(Prop prop){
			// Takes the full plate width and a fixed height of 200.
			initialization(x, y, plate.getWidth(), 200, anchor);
			this.prop=prop;
			// Starts capped at the stack size, which matches the BUY default of type.
			this.limit=prop.getStack();
			titleStrip=new ImageObject(getImage("name_strip.png", ImageReader.UI));
			icon=new PropIcon(prop);
			String context="\u00a4"+ItemData.getLevelColor(prop.getType(), prop.getGrade())+prop.getName();
			titleContext=new CString(Config.FONT_24BLODIT, context);
			titleContext.setInsideColor(0xffffff);
			// The slider range starts at 1 to limit; setType resets both ends.
			amountSlip=new AmountSlip(1, limit);
			countNumber=new NumberF();
			// The labels pick both the word image file and the branch taken in AmountBtn.action,
			// so they must stay the same strings.
			String[] s={"min","5","10","100","max"};
			btn=new JButton[5];
			for(int i=0;i<btn.length;i++)
				btn[i]=new AmountBtn(s[i]);
		}
		/**
		 * 设置道具数目
		 * @param amount
		 */
		public void setCargoAmount(int amount){
			if(amount>1){
				String s="\u00a4"+ItemData.getLevelColor(prop.getType(), prop.getGrade())+prop.getName();
				s+="\u00a4ffffff  x"+amount;
				titleContext.setString(s);
			}
		}
		/**
		 * 获取要输入的道具的数量
		 * @return
		 */
		public int getAmounts(){
			return amountSlip.getAmounts();
		}
		
		public void paint(Graphics g) {
			titleStrip.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			titleStrip.paint(g);
			icon.position(titleStrip.getLeft()+40, titleStrip.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			icon.paint(g);
			titleContext.position(icon.getRight()+4, icon.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			titleContext.paint(g);
			amountSlip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			amountSlip.paint(g);
			// Shows at least 1, e.g. a slider value of 0 with limit 20 displays "1/20"; drawn 96
			// px in from the slider's right and 8 px above it.
			countNumber.setNumber(Math.max(1, getAmounts())+"/"+limit,amountSlip.getRight()-96, amountSlip.getTop()-8, 40);
			countNumber.paint(g);
			for(int i=0;i<btn.length;i++){
				// Five buttons on an 84 px pitch centred on the area: the first centre is
				// middleX-210+42 = middleX-168, then -84, 0, +84 and +168.
				btn[i].position(getMiddleX()-((btn.length*84)>>1)+42+i*84, getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
				btn[i].paint(g);
			}
		}
		/**
		 * 设置模块类型
		 * <pre>
		 * BUY：购买
		 * SELL：出售
		 * </pre>
		 * @param type 模块类型
		 */
		public void setType(int type){
			// BUY caps the slider at the stack size and SELL at the owned amount; limit follows so
			// the max button and the counter use the same cap.
			switch (type) {
				case BUY:
					amountSlip.setMin(1);
					amountSlip.setMax(prop.getStack());
					limit=prop.getStack();
					break;
				case SELL:
					amountSlip.setMin(1);
					amountSlip.setMax(prop.getAmounts());
					limit=prop.getAmounts();
					break;
				default:
					break;
			}
		}
		
		protected void released() {
			if(amountSlip!=null)
				amountSlip.clear();
			if(btn!=null)
				for(int i=0;i<btn.length;i++)
					btn[i].clear();
		}
		
		public void pointerPressed(int x, int y) {
			// Presses on the slider go only to it; otherwise the first button hit is marked pushed
			// and the loop stops.
			if(!amountSlip.collideWish(x, y)){
				for(int i=0;i<btn.length;i++){
					if(btn[i].collideWish(x, y)){
						btn[i].push(true);
						return;
					}
				}
			}else
				amountSlip.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			// The slider always gets the release; a button acts only if it was pushed and the
			// release is still on it, and every button is unpushed afterwards.
			amountSlip.pointerReleased(x, y);
			for(int i=0;i<btn.length;i++){
				if(btn[i].ispush()&&btn[i].collideWish(x, y))
					btn[i].action();
				btn[i].push(false);
			}
		}
		
		public void pointerDragged(int x, int y) {
			amountSlip.pointerDragged(x, y);
			
		}
		/**数量按钮*/
		private class AmountBtn extends JButton{
			private Image rect;
			private Image light;
			private Image word;
			private String s;
			
			public AmountBtn(String s){
				initialization(x, y, 64, 30, anchor);
				this.s=s;
				rect=getImage("frame_button3.png", ImageReader.UI);
				light=getImage("frame_button3_light.png", ImageReader.UI);
				word=getImage("amount_word_"+s+".png", ImageReader.WORD);
			}
			
			public void paint(Graphics g) {
				if(ispush()){
					// When pushed, the glow is drawn under the frame and everything shifts 1 px
					// right and down to look pressed.
					g.drawImage(light, getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
					g.drawImage(rect, getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
					g.drawImage(word, getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
				}else{
					g.drawImage(rect, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				}
			}

			@Override
			public void action() {
				// min and max set the amount directly to 1 and to limit, while the numeric labels
				// add to the current amount through increase.
				if(s.equals("min")){
					amountSlip.setAmounts(1);
				}else if(s.equals("5")){
					amountSlip.increase(5);
				}else if(s.equals("10")){
					amountSlip.increase(10);
				}else if(s.equals("100")){
					amountSlip.increase(100);
				}else if(s.equals("max")){
					amountSlip.setAmounts(limit);
				}
			}
			
		}
	}
	/**
	 * 右下角
	 */
	private class RightBottom extends JObject{
		private Image word;
		private JObject icon;
		private Number money;
		private Prop prop;
		public RightBottom(Prop prop){
			this.prop=prop;
			word=getImage("word_settlement.png", ImageReader.WORD);
			money=new NumberC();
			// The first icon comes from the prop's own currency type; the bottom line is 200 by
			// 24.
			changeIcon(prop.getCurrencyType());
			initialization(x, y, 200, 24, anchor);
		}
		
		/**
		 * Values outside the six currency constants keep whatever icon was already set.
		 */
		public void changeIcon(int currency){
			switch (currency) {
				case CURRENCY_GOLD:
					icon=new ImageObject(getImage("icon_money.png", ImageReader.ICON));
					break;
				case CURRENCY_GEM:
					icon=new ImageObject(getImage("icon_gem.png", ImageReader.ICON));
					break;
				case CURRENCY_RMB://人民币购买的时候用
					if(GameActivity.getSDK()!=null&&GameActivity.getSDK().isTraditional())
						icon=new ImageObject(getImage("nts.png",ImageReader.NUMBER));
					else
						icon=new ImageObject(getImage("rmb.png",ImageReader.NUMBER));
					// Only RMB replaces the number renderer, clearing the old one first; other
					// cases leave the current renderer, so a NumberP stays after switching away
					// from RMB.
					if(money!=null){
						money.clear();
						money=null;
						System.gc();
					}
					money=new NumberP();
					break;
				case CURRENCY_HONOR:
					icon=new ImageObject(getImage("icon_honor.png",ImageReader.ICON));
					break;
				case CURRENCY_TOURNAMENT:
					icon=new ImageObject(getImage("icon_point.png", ImageReader.ICON));
					break;
				case CURRENCY_INTEGRAL:
					icon=new RgbObject(24, 24, 0);
					break;
				default:
					break;
			}
		}
		
		public void paint(Graphics g) {
			// The settlement word is centred on the left edge of this line.
			g.drawImage(word, getLeft(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			if(icon!=null){
				// The icon's right edge sits 132 px left of the line's right edge, and the total
				// is drawn 4 px right of the icon.
				icon.position(getRight()-132, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				icon.paint(g);
			}
			if(type==0){
				int i=center.getAmounts()*prop.getBuyPrice();
				// Plain integers are shown unless the currency is RMB without a traditional SDK;
				// then the value is read as hundredths, e.g. 1205 gives "12.05", 1230 gives
				// "12.30" and 7 gives "0.07".
				if(currency!=CURRENCY_RMB||GameActivity.getSDK()!=null&&GameActivity.getSDK().isTraditional())
					money.setNumber(""+i,icon.getRight()+4, icon.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				else
					money.setNumber(i/100+"."+(i%100>9?i%100:"0"+i%100),icon.getRight()+4, icon.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			}else{
				int k = prop.getSellPrice();
				// SVIP adds a tenth using integer division, e.g. a sell price of 25 becomes 25+2 =
				// 27 before multiplying by the amount.
				if(MapManage.role.svip.isSVIP())
					k=k+k/10;
				int i = center.getAmounts()*k;
				// Unlike the buy branch, only the currency decides the format here.
				if(currency!=CURRENCY_RMB)
					money.setNumber(""+i,icon.getRight()+4, icon.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				else
					money.setNumber(i/100+"."+(i%100>9?i%100:"0"+i%100),icon.getRight()+4, icon.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			}
			money.paint(g);
		}
		
	}
	/**
	 * 不再显示【详细信息】按钮
	 */
	public void noDetailed(){
		// The null check makes repeated calls do nothing after the first removal.
		if(detailedBtn!=null){
			plate.removeFunctionBtn(detailedBtn);
			detailedBtn=null;
		}
	}
	/**关闭按钮*/
	private class CancelBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_cancel.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			// Closes without calling event, so the caller hears nothing on cancel.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
		
	}
	/**确认按钮*/
	private class ConfirmBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The screen is removed before the callback runs; the amount is still read from center
			// afterwards.
			exit();
			if(event!=null)
				event.action(center.getAmounts());
		}
		
	}
	/**详细信息按钮*/
	private class DetailedBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_detailed.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			// The panel stays open while the detail callback receives the prop copy.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(event!=null)
				event.detailed(prop);
		}
		
	}
}
