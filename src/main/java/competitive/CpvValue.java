/*
 * Draws a touchable status bar for the competitive screen that shows a level badge, money and
 * prestige, plus gems when type is 1, inside a frame sized to fit them. A tap on the right side
 * toggles between this full bar and a compact CpvSingle view. A tap on the left side loads a
 * SportsBaseScreen whose argument depends on the manager's type. The value setters update the
 * inner parts, and resetW then resizes the frame and bounds to match. Gains passed to the setUp
 * methods appear as floating UpValue labels, which paint advances every frame and drops once their
 * fade finishes.
 */
package competitive;

import HD.layout.Component;
import HD.screen.sports.screen.SportsBaseScreen;
import HD.tool.ImageReader;
import HD.ui.object.lv.LevelC;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class CpvValue extends Component {
	private CpvManage manage;
	private CpvIconB cpviconb;
	private LvCpv lvcpv;
	private ImageObject wordlei;
	private GemValue gem;
	private MoneyValue money;//金钱
	private PrestigeValue prestige;//荣耀
	private CpvFrame frame;
	private byte type;
	
	private UpValue upgem;
	private UpValue upmoney;
	private UpValue upprestige;
	/**
	 * Rise in pixels a floating gain label must pass before it starts fading; with movespeed 1 the
	 * fade begins on the paint where its offset reaches 11.
	 */
	private byte moveh = 10;
	private byte movespeed = 1;
	
	private CpvSingle cpvsingle;
	/**
	 * Also decides which view answers getWidth, hit tests and touches, and blocks new gain labels
	 * while the bar is collapsed.
	 */
	private boolean showvalue = true;// 是否完全显示
	
	/**
	 * Record which side of the bar, split at wordlei's left edge, took the press, so a release
	 * only acts on the same side.
	 */
	private boolean pushleft;
	private boolean pushright;
	
	public CpvValue(CpvManage m) {
		manage = m;
		cpviconb = new CpvIconB();
		lvcpv = new LvCpv();
		wordlei = new ImageObject(getImage("wordlei.png",ImageReader.COMPETITIVE));
		gem = new GemValue();
		money = new MoneyValue();
		prestige = new PrestigeValue();
		// Width is computed while type is still 0, since setType can only run after construction;
		// resetW recomputes it once the type is set.
		int w = getw();
		frame = new CpvFrame(w-5);
		initialization(x, y, w, frame.getHeight(), anchor);
		
		cpvsingle = new CpvSingle();
	}
	
	public void setType(int value){
		type = (byte)value;
	}
	
	/**
	 * Sums the part widths plus 15, counting the gem part only when type is not 0.
	 */
	private int getw(){
		if(type == 0){
			return cpviconb.getWidth()+lvcpv.getWidth()+money.getWidth()+prestige.getWidth()+15;
		}else{
			return cpviconb.getWidth()+lvcpv.getWidth()+gem.getWidth()+money.getWidth()+prestige.getWidth()+15;
		}
	}

	/**
	 * Starts a gain label only in the full view and only if none is running; a second call during
	 * the animation is dropped, not queued or added.
	 */
	public void setUpGem(int v){
		if(!showvalue)return;
		if(upgem == null){
			upgem = new UpValue(v);
		}
	}
	
	public void setUpmoney(int v){
		if(!showvalue)return;
		if(upmoney == null){
			upmoney = new UpValue(v);
		}
	}
	
	public void setUpprestige(int v){
		if(!showvalue)return;
		if(upprestige == null){
			upprestige = new UpValue(v);
		}
	}
	
	public void setLvCpv(int lv){
		lvcpv.setLv(lv);
		cpvsingle.setLv(lv);
	}
	
	public void setGemValue(int gemvalue){
		gem.setValue(gemvalue);
	}
	
	public void setMoneyValue(int moneyvalue){
		money.setValue(moneyvalue);
	}
	
	public void setprestigeValue(int prestigevalue){
		prestige.setValue(prestigevalue);
	}
	
	/**
	 * Rebuilds bounds only when the computed width differs, keeping x, y and anchor, and gives the
	 * frame 5 pixels less than the total.
	 */
	public void resetW(){
		if(getw() != this.getWidth()){
			int w = getw();
			frame.setW(w-5);
			initialization(x, y, w, frame.getHeight(), anchor);
		}
	}
	
	/**
	 * When collapsed, reports the compact view's width, so callers lay out against whichever view
	 * is visible.
	 */
	public int getWidth(){
		if(showvalue){
			return super.getWidth();
		}else{
			return cpvsingle.getWidth();
		}
	}
	
	public boolean collideWish(int COllision_pointX,int COllision_pointY){
		if(showvalue){
			return super.collideWish(COllision_pointX, COllision_pointY);
		}else{
			return cpvsingle.collideWish(COllision_pointX, COllision_pointY);
		}
	}
	
	public void paint(Graphics g) {
		if(showvalue){
			paintValue(g);
		}else{
			// The collapsed view throws away running gain labels so they do not resume when the
			// bar is expanded again.
			paintSingle(g);
			if(upgem != null){
				upgem.clear();
				upgem = null;
			}
			if(upmoney != null){
				upmoney.clear();
				upmoney = null;
			}
			if(upprestige != null){
				upprestige.clear();
				upprestige = null;
			}
		}
	}
	
	public void paintSingle(Graphics g){
		cpvsingle.position(this.getLeft(), this.getTop(), LEFT|TOP);
		cpvsingle.paint(g);
	}
	
	public void paintValue(Graphics g){
		// While pressed, the frame shifts 1 pixel right and down as press feedback.
		if(this.ispush()){
			frame.position(this.getLeft()+24, this.getMiddleY()+1, LEFT|VCENTER);
		}else{
			frame.position(this.getLeft()+23, this.getMiddleY(), LEFT|VCENTER);
		}
		cpviconb.position(this.getLeft(), frame.getMiddleY()-8, LEFT|VCENTER);
		cpviconb.paint(g);
		lvcpv.position(this.getLeft()+cpviconb.getWidth()+13, 
				frame.getMiddleY(), LEFT|VCENTER);
		// Parts chain left to right, each starting at the previous part's right edge; for type 1
		// the gem part follows prestige.
		if(type == 0){
			money.position(lvcpv.getRight(), frame.getMiddleY()+2, LEFT|VCENTER);
			prestige.position(money.getRight(), frame.getMiddleY()+2, LEFT|VCENTER);
		}else if(type == 1){
			money.position(lvcpv.getRight(), frame.getMiddleY()+2, LEFT|VCENTER);
			prestige.position(money.getRight(), frame.getMiddleY()+2, LEFT|VCENTER);
			gem.position(prestige.getRight(), frame.getMiddleY()+2, LEFT|VCENTER);
		}
		// The label is centred 13 pixels right of money's left edge on the frame's top edge, and
		// its left edge is also the touch split used in pointerPressed.
		wordlei.position(money.getLeft()+13, frame.getTop()+2, VCENTER|HCENTER);
		
		frame.paint(g);
		cpviconb.paint(g);
		lvcpv.paint(g);
		if(type == 0){
			money.paint(g);
			prestige.paint(g);
		}else{
			gem.paint(g);
			money.paint(g);
			prestige.paint(g);
		}
		wordlei.paint(g);

		// Each gain label sits 5 pixels left of its number's right edge and rises movespeed per
		// paint. It starts fading once past moveh and is cleared and nulled when the fade
		// finishes. The gem label only runs for type 1.
		if(type == 1 && upgem != null){
			upgem.position(gem.getRightV()-5, gem.getTop(), VCENTER|LEFT);
			upgem.paint(g);
			if(upgem.getmoveh() > moveh){
				upgem.setdisappear(true);
			}
			upgem.setmoveh(upgem.getmoveh() + movespeed);
			if(upgem.isfinish()){
				upgem.clear();
				upgem = null;
			}
		}
		if(upmoney != null){
			upmoney.position(money.getRightV()-5, money.getTop(), VCENTER|LEFT);
			upmoney.paint(g);
			if(upmoney.getmoveh() > moveh){
				upmoney.setdisappear(true);
			}
			upmoney.setmoveh(upmoney.getmoveh() + movespeed);
			if(upmoney.isfinish()){
				upmoney.clear();
				upmoney = null;
			}
		}
		if(upprestige != null){
			upprestige.position(prestige.getRightV()-5, prestige.getTop(), VCENTER|LEFT);
			upprestige.paint(g);
			if(upprestige.getmoveh() > moveh){
				upprestige.setdisappear(true);
			}
			upprestige.setmoveh(upprestige.getmoveh() + movespeed);
			if(upprestige.isfinish()){
				upprestige.clear();
				upprestige = null;
			}
		}
	}
	
	public void pointerPressed(int pointX, int pointY) {
		if(showvalue){// 处理响应的触屏事件
			if(collideWish(pointX,pointY)){
				if(pointX < wordlei.getLeft()){
					pushleft = true;
				}else{
					pushright = true;
				}
				push(true);
			}
		}else{
			if(cpvsingle.collideWish(pointX,pointY)){
				cpvsingle.push(true);
			}
		}
	}
	
	public void pointerReleased(int pointX, int pointY) {
		if(showvalue){// 处理响应的触屏事件
			// Acts only if the press began on the same side and the release is still inside the
			// bar; manage.type 1 opens screen 3, any other type opens 2.
			if(pushleft && collideWish(pointX,pointY)){
				if(manage.type == 1){
					GameManage.loadModule(new SportsBaseScreen(3));
				}else{
					GameManage.loadModule(new SportsBaseScreen(2));
				}
				
			}else if(pushright && collideWish(pointX,pointY)){
				// Switches to the compact view, which the next paint and touch will use.
				showvalue = !showvalue;
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
		}else{
			if(cpvsingle.ispush() && cpvsingle.collideWish(pointX,pointY)){
				showvalue = !showvalue;
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
		}
		
		// Flags reset on every release, including one outside the bar, so dragging off cancels the
		// tap.
		push(false);
		cpvsingle.push(false);
		pushleft = false;
		pushright = false;
	}
	
	/**
	 * Level number followed by the wordchang image, starting at level 1; its width is both parts
	 * plus 30, and setLv rebuilds the bounds only when that width changes.
	 */
	private class LvCpv extends JObject{
		private LevelC lv; 
		private ImageObject wordchang;
		
		public LvCpv() {
			lv = new LevelC();
			lv.set(String.valueOf(1));
			wordchang = new ImageObject(getImage("wordchang.png",ImageReader.COMPETITIVE));
			initialization(x, y, lv.getWidth()+wordchang.getWidth()+30, wordchang.getHeight(), LEFT|VCENTER);
		}
		
		public void paint(Graphics g){
			lv.position(this.getLeft(), this.getMiddleY(), LEFT|VCENTER);
			wordchang.position(lv.getRight()+2, lv.getMiddleY(), LEFT|VCENTER);
			lv.paint(g);
			wordchang.paint(g);
		}
		
		public void setLv(int value){
			lv.set(String.valueOf(value));
			if(lv.getWidth()+wordchang.getWidth()+30 != this.getWidth()){
				initialization(x, y, lv.getWidth()+wordchang.getWidth()+30, wordchang.getHeight(), LEFT|VCENTER);
			}
		}
	}
	
	/**
	 * Coin icon, then the amount 6 pixels after it, then a divider; its width is icon plus number
	 * plus 30.
	 */
	private class MoneyValue extends JObject{
		private ImageObject imgmoney;
		private NumberC numc;
		private ImageObject line;
		
		public MoneyValue() {
			imgmoney = new ImageObject(getImage("icon_money.png",ImageReader.ICON));
			numc = new NumberC("0");
			line = new ImageObject(getImage("fenline.png",ImageReader.COMPETITIVE));
			initialization(x, y, imgmoney.getWidth()+numc.getWidth()+30, imgmoney.getHeight(), LEFT|TOP);
		}
		
		public void paint(Graphics g){
			imgmoney.position(this.getLeft(), this.getMiddleY(), LEFT|VCENTER);
			numc.position(imgmoney.getRight()+6, imgmoney.getMiddleY(), LEFT|VCENTER);
			imgmoney.paint(g);
			numc.paint(g);
			// The divider sits midway in the gap after the number, since the shift binds looser
			// than the minus: number right 100 and part right 120 give 100 + (20>>1) = 110.
			line.position(numc.getRight()+(this.getRight()-numc.getRight()>>1), this.getMiddleY()-2, LEFT|VCENTER);
			line.paint(g);
		}
		
		public void setValue(int value){
			numc.setNumber(String.valueOf(value));
			if(imgmoney.getWidth()+numc.getWidth()+30 != this.getWidth()){
				initialization(x, y, imgmoney.getWidth()+numc.getWidth()+30, imgmoney.getHeight(), LEFT|VCENTER);
			}
		}
		
		public int getRightV(){
			return numc.getRight();
		}
	}
	
	/**
	 * Prestige icon and amount. The padding is 10 for type 0, where it is the last part and no
	 * divider is drawn, and 30 for type 1, where a divider separates it from gem. The constructor
	 * always uses 30 until setValue runs.
	 */
	private class PrestigeValue extends JObject{
		private ImageObject imgprestige;
		private NumberC numc;
		private ImageObject line;
		
		public PrestigeValue() {
			imgprestige = new ImageObject(getImage("prestige.png",ImageReader.COMPETITIVE));
			numc = new NumberC("0");
			line = new ImageObject(getImage("fenline.png",ImageReader.COMPETITIVE));
			initialization(x, y, imgprestige.getWidth()+numc.getWidth()+30, imgprestige.getHeight(), LEFT|VCENTER);
		}
		
		public void paint(Graphics g){
			imgprestige.position(this.getLeft(), this.getMiddleY(), LEFT|VCENTER);
			numc.position(imgprestige.getRight()+6, imgprestige.getMiddleY(), LEFT|VCENTER);
			imgprestige.paint(g);
			numc.paint(g);
			if(type==1){
				line.position(numc.getRight()+(this.getRight()-numc.getRight()>>1),this.getMiddleY()-2, LEFT|VCENTER);
				line.paint(g);
			}
		}
		
		public void setValue(int value){
			numc.setNumber(String.valueOf(value));
			if(type == 0){
				if(imgprestige.getWidth()+numc.getWidth()+10 != this.getWidth()){
					initialization(x, y, imgprestige.getWidth()+numc.getWidth()+10, imgprestige.getHeight(), LEFT|VCENTER);
				}
			}else if(type==1){
				if(imgprestige.getWidth()+numc.getWidth()+30 != this.getWidth()){
					initialization(x, y, imgprestige.getWidth()+numc.getWidth()+30, imgprestige.getHeight(), LEFT|VCENTER);
				}
			}
		}
		
		/**
		 * Returns the digits' right edge rather than the part's, so the gain label attaches to the
		 * number instead of the padding.
		 */
		public int getRightV(){
			return numc.getRight();
		}
	}
	
	/**
	 * Gem icon and amount with 10 pixels of padding and no divider, as the rightmost part in type
	 * 1.
	 */
	private class GemValue extends JObject {
		private ImageObject imggem;
		private NumberC numc;
		
		public GemValue() {
			imggem = new ImageObject(getImage("icon_point.png",ImageReader.ICON));
			numc = new NumberC("0");
			initialization(x, y, imggem.getWidth()+numc.getWidth()+10, imggem.getHeight(), LEFT|VCENTER);
		}
		
		public void paint(Graphics g){
			imggem.position(this.getLeft(), this.getMiddleY(), LEFT|VCENTER);
			numc.position(imggem.getRight()+6, imggem.getMiddleY(), LEFT|VCENTER);
			imggem.paint(g);
			numc.paint(g);
		}
		
		public void setValue(int value){
			numc.setNumber(String.valueOf(value));
			if(imggem.getWidth()+numc.getWidth()+10 != this.getWidth()){
				initialization(x, y, imggem.getWidth()+numc.getWidth()+10, imggem.getHeight(), LEFT|VCENTER);
			}
		}
		
		public int getRightV(){
			return numc.getRight();
		}
	}
	
}
