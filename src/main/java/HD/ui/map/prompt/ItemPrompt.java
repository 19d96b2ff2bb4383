/*
 * Shows a stack of tappable notice strips anchored at one point and sends other notices on to the
 * shared message box. The five-argument add goes through addcheck, which places a PromptInfo row
 * below the last one. paint draws the rows, and move scrolls them up one row height, turning the
 * top row into a fading snapshot held in delprompt. A press marks a row, and a release on it runs
 * its friendCon action. That action sets isshowfriend, which stops move from scrolling.
 */
package HD.ui.map.prompt;

import HD.data.ItemData;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.friendLine.FriendLine;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

public class ItemPrompt extends JObject {
	public static final byte STUDYSKILL=7;// 习得技能
	public static final byte FRIENDLINE=8;
	public static final byte ATTACK=9;// 攻击信息
	
	public static final byte ITEM=5;// 道具信息
	public static final byte SKILL=4;//技能升级
	public static final byte MERC=6;
	public static final byte JOB=2;// 职业升级
	public static final byte LEVEL=3;// 人物升级
	public static final byte MAIL = 1;// 邮件;

	/**
	 * Number of rows shown at once; paint also uses it to choose between timed and immediate
	 * scrolling.
	 */
	private byte num=3;
	/**
	 * Seconds that a queue of at most num rows stays still before paint scrolls it.
	 */
	private byte time=10;
	private Vector showvec = new Vector();
	
	/**
	 * Row removed by the last scroll, still painted by renderdisappear while it fades.
	 */
	private PromptInfo delprompt;
	
	/**
	 * Start of the current wait measured against time; reset when the first row is added and after
	 * scrolls.
	 */
	private long currenttime;
	/**
	 * While true, move does nothing, so the rows hold still under an opened friend panel.
	 */
	private boolean isshowfriend;
	/**
	 * Set when a row that has an action is pressed; cleared on every release.
	 */
	private boolean Promptpush;
	
	
	public ItemPrompt(int x,int y,int anchor){
		initialization(x, y, 1, 1, anchor);
		
	}
	/**
	 * Clears each row and empties the queue, walking backwards so removals do not shift unvisited
	 * indexes.
	 */
	public void released() {
		delprompt=null;
		if(showvec==null){
			return;
		}
		for(int i=showvec.size()-1;i>=0;i--){
			PromptInfo row=(PromptInfo)showvec.elementAt(i);
			row.clear();
			showvec.removeElement(row);
		}
	}
	public void paint(Graphics g) {
		renderdisappear(g);
		for(int i=0;i<showvec.size();i++){
			PromptInfo row=(PromptInfo)showvec.elementAt(i);

			// A row becomes visible once it is among the first num and its top has slid to within
			// num-1 row heights of this prompt's top, which is two heights when num is 3.
			// Visibility is never turned off again.
			if(i<num&&row.getTop()<=getTop()+row.getHeight()*(num-1)){
				row.setshow(true);
			}
			row.paint(g);

		}
		// With num rows or fewer, rows scroll only after time seconds of rest; with more, the
		// queue scrolls again as soon as the first row ends its slide, so a backlog drains
		// quickly.
		if(showvec.size()<=num){
			if((System.currentTimeMillis() - currenttime) / 1000>=time){
				move();
				currenttime=System.currentTimeMillis();
			}
		}else if(((PromptInfo)showvec.firstElement()).getoffh()==0){
			move();
			// Restart the wait once the backlog is down to exactly num rows, so the remaining rows
			// get the full time on screen.
			if(showvec.size()==num){
				currenttime=System.currentTimeMillis();
			}
		}

	}
	/**
	 * 渲染消失快照
	 * @param g
	 */
	private void renderdisappear(Graphics g) {
		if(delprompt!=null){
			delprompt.paint(g);
			// Alpha falls by 20 per frame from 255, so it reaches 15 on the twelfth frame, and the
			// snapshot is dropped then.
			if(delprompt.getalpha()<20){
				delprompt=null;
			}
		}
	}

	/**
	 * Gives every row a pending slide of one row height. The first row is also drawn into a
	 * snapshot, which switches its paint to fading mode, and it leaves the queue as delprompt. The
	 * loop runs from the end, so index 0 is removed last.
	 */
	private void move() {
		if(isshowfriend){
			return;
		}
		for(int i=showvec.size()-1;i>=0;i--){
			PromptInfo row=(PromptInfo)showvec.elementAt(i);
			if(i==0){
				delprompt=row;
				row.createBuffer();
				row.moveup();
				showvec.removeElement(row);
			}else{
				row.moveup();
			}
		}		
	}
	/**
	 * Builds text with ¤-prefixed colour codes and sends it with an icon to MessageBox rather than
	 * to the strip queue; type picks the wording and the icon set, and MAIL sends nothing.
	 */
	public void add(String img,String info,int type,int amount,int grade){
		switch (type) {
		case MAIL: break;
		case JOB:
			MessageBox.getInstance().sendMessage(ImageReader.getImage(img, ImageReader.COLLECTHEAD), "职业等级提升为"+info+"级");				
			break;
		case LEVEL:
			MessageBox.getInstance().sendMessage(ImageReader.getImage(img, ImageReader.COLLECTHEAD), "人物等级提升为"+info+"级");
			break;
		case SKILL:
			String string="¤FFCC33"+info+"¤FFFFFF技能等级提升";
			MessageBox.getInstance().sendMessage(ImageReader.getImage(img, ImageReader.COLLECTHEAD), string);
			break;
		case ITEM:
			string="¤"+ItemData.getLevelColor(0, grade)+" "+info+" ¤FFFFFF"+"x"+amount;
			MessageBox.getInstance().sendMessage(ImageReader.getImage(img, ImageReader.ITEM_ICON), string);
			break;
		case MERC:
			string="¤FFCC33"+info+"<雇佣兵> ¤FFFFFF加入队伍";
			MessageBox.getInstance().sendMessage(ImageReader.getImage(img, ImageReader.COLLECTHEAD), string);
			break;
		case STUDYSKILL:
			string="习得技能 "+"¤FFCC33"+info;
			MessageBox.getInstance().sendMessage(ImageReader.getImage(img, ImageReader.COLLECTHEAD), string);
			break;
		case FRIENDLINE:
			string="您的好友 "+"¤FFCC33"+info+"¤FFFFFF 上线了";
			MessageBox.getInstance().sendMessage(ImageReader.getImage(img, ImageReader.LICON), string);
			break;
		case ATTACK:
			StringBuffer sb=new StringBuffer();
			switch (type) {
			case 0:
			//偷取资源
				sb.append("¤"+JobData.getJobColor(grade));
				sb.append(info);
				sb.append("¤FFFFFF");
				sb.append("正在");
				sb.append("¤D2B48C");
				sb.append(Mapclass.getAreaName(amount));
				sb.append("¤FFFFFF");
				sb.append("偷取资源！");
				break;
			case 1:
			//区域遭受袭击
				sb.append("¤D2B48C");
				sb.append(Mapclass.getAreaName(amount));
				sb.append("¤FFFFFF");
				sb.append("正遭受");
				sb.append("¤"+JobData.getJobColor(grade));
				sb.append(info);
				sb.append("¤FFFFFF");
				sb.append("的袭击！");
				break;
			}
			MessageBox.getInstance().sendMessage(ImageReader.getImage(img, ImageReader.ICON), sb.toString());
			break;
		}
	}

	/**
	 * level picks the wording, 0 for resource loss and 1 for an attack; other levels queue a strip
	 * with empty text. info is used as the icon name, looked up in the ICON set at scale 1, and a
	 * tap opens the territory panel for roleName.
	 */
	public void add(String info,String roleName,byte level,byte area,byte job){
		StringBuffer sb=new StringBuffer();
		switch (level) {
		case 0:
			sb.append("¤1E90FF");
			sb.append(Mapclass.getAreaName(area));
			sb.append("¤FFFFFF");
			sb.append("资源流失");
			break;
		case 1:
			sb.append("¤1E90FF");
			sb.append(Mapclass.getAreaName(area));
			sb.append("¤FFFFFF");
			sb.append("遭到袭击");
			break;
		}
		addcheck(info, sb.toString(), ImageReader.ICON, 1f, 1f, new TerritoryBtn(roleName));
	}
	
	private class friendBtn implements friendCon{
		private String name="";
		public friendBtn(String name2) {
			name=name2;
		}

		/**
		 * Freezes scrolling, then opens the friend line panel 96 px right of and 20 px below the
		 * release point.
		 */
		public void action(int x, int y) {
            setFriend(true);
            GameManage.loadModule(new FriendLine(null, name, x+96, y+20, 24, FriendLine.LINE));
		}
		
	}
	private class TerritoryBtn implements friendCon{
		private String name="";

		public TerritoryBtn(String name2) {
			name=name2;
		}

		/**
		 * Same as friendBtn.action, but passes an extra true flag to FriendLine.
		 */
		public void action(int x, int y) {
            setFriend(true);
            GameManage.loadModule(new FriendLine(null, name, x+96, y+20, 24, FriendLine.LINE, true));
		}
		
	}
	public boolean isPromptPush(){
		return Promptpush;
	}
	public void pointerPressed(int x, int y) {
		if (!showvec.isEmpty()) {
			Enumeration elements = showvec.elements();
			while (elements.hasMoreElements()) {
				PromptInfo core = (PromptInfo) elements.nextElement();
					// Only the first row under the press receives it.
					if(core.collideWish(x, y)){
						core.pointerPressed(x, y);
						return;
					}
			}
		}
	}

	/**
	 * Every pushed row under the release point runs its action; Promptpush is cleared even when no
	 * row is hit.
	 */
	public void pointerReleased(int x, int y) {
		if (!showvec.isEmpty()) {
			Enumeration elements = showvec.elements();
			while (elements.hasMoreElements()) {
				
				PromptInfo core = (PromptInfo) elements.nextElement();
            	if(core.ispush()){
            		if(core.collideWish(x, y)){
						core.pointerReleased(x, y);
					}
            	}
			}
		}
		Promptpush=false;
	}
	
	/**
	 * The first row takes this prompt's own position and anchor and starts the wait timer. Later
	 * rows go directly beneath the last row and copy its remaining offh, so the whole column
	 * slides in step.
	 */
	private  void addcheck(String img, String info, int type, float imgscalex,
			float imgscaley, friendCon con) {
		PromptInfo info2 = new PromptInfo(img, info, type, imgscalex, imgscaley,con);
		if (showvec.isEmpty()) {
			info2.position(getLeft(), getTop(), anchor);
			showvec.addElement(info2);
			currenttime=System.currentTimeMillis();
		} else { 
			PromptInfo row = (PromptInfo) showvec.lastElement();
			info2.position(row.getLeft(), row.getTop() + row.getHeight(), Graphics.TOP | Graphics.LEFT);
			info2.offh=row.offh;
			showvec.addElement(info2);
		}
	}
	
	public void setFriend(boolean b) {
		isshowfriend=b;
	}

	/**
	 * One strip: a background image, an optional scaled icon and text right-aligned to the icon or
	 * to the strip edge. After createBuffer it paints a fading snapshot instead.
	 */
	private class PromptInfo extends JObject {
		private int alpha = 255;
		private byte speed = 3;
		/**
		 * Pixels still to slide upward; moveup sets it to one row height.
		 */
		private byte offh;
		private CString cs;
		private ImageObject linear;
		private ImageObject iconobj;
		private ImageObject imgbufferobj;
		/**
		 * Snapshot height: the larger of the strip height and the scaled icon height.
		 */
		private int bufferh;
		private boolean isshow;
		private friendCon fcon;
		private Matrix matrix;
		private boolean ispush;
		public PromptInfo(String img, String info, int type, float imgscalex,
				float imgscaley, friendCon con) {
			this.cs = new CString(Config.FONT_20, info);
			this.cs.setInsideColor(0xffffff);
			linear = new ImageObject(getImage("strip7.png", ImageReader.ITEMPROMPT));
			Image icon = getImage(img, type);

			initialization(x, y, linear.getWidth(), linear.getHeight() + 2, anchor);
			int iconHeight = 1;
			int iconWidth = 1;
			// A missing icon leaves the size at 1x1, so shadeImage still gets a positive size;
			// iconobj then stays null and the text-only layout is used.
			if (icon != null) {
				iconWidth = (int) (icon.getWidth() * imgscalex);
				iconHeight = (int) (icon.getHeight() * imgscaley);
			}
			bufferh=getHeight();
			if(iconHeight>bufferh){
				bufferh=iconHeight;
			}
			Image temimg = GameManage.shadeImage(iconWidth, iconHeight);
			matrix=new Matrix();
			matrix.postScale(imgscalex,imgscaley);
			Graphics g2=temimg.getGraphics();
			if (icon != null) {
				g2.drawImage(icon, matrix);
				iconobj = new ImageObject(temimg);
			}
			fcon=con;
		}
		public void createBuffer(){
			Image temimg = GameManage.shadeImage(getWidth(), bufferh);
			Graphics g2 = temimg.getGraphics();
			renderbuffer(g2);
			imgbufferobj=new ImageObject(temimg);
		}
		private void setshow(boolean isshow) {
			this.isshow=isshow;
		}
		private int getoffh() {
			return offh;
		}

		public void paint(Graphics g) {
			if(imgbufferobj==null){
				render(g);
			}else{
				// Fading mode: alpha falls 20 per frame with a floor of 10, while the snapshot
				// rises speed+2, that is 5 px per frame. The paint alpha goes back to 255
				// afterwards, so later drawing is opaque.
				alpha -= 20;
				if (alpha <= 10) {
					alpha = 10;
				}
				Paint paint=g.getPaint();
				paint.setAlpha(alpha);
				setTop(getTop() - (speed+2));
				imgbufferobj.position(getLeft(), getMiddleY(), Graphics.LEFT
						| Graphics.VCENTER);
				imgbufferobj.paint(g);
				paint.setAlpha(255);
			}
		}
		private void render(Graphics g){
			// Example with offh 10 and speed 3: 7, 4, 1, then 1-3 goes negative, so that step is
			// undone and only the last 1 px is moved, ending at offh 0 after exactly 10 px.
			if (offh > 0) {
				offh -= speed;
				if (offh < 0) {
					offh += speed;
					setTop(getTop() - offh);
					offh = 0;
				} else {
					setTop(getTop() - speed);
				}
			}
			linear.position(getLeft(), getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			if (iconobj == null) {
				cs.position(linear.getRight()-30, linear
						.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
				if(isshow){
					linear.paint(g);					
					cs.paint(g);					
				}
			} else {
				iconobj.position(linear.getRight()-30, linear.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				cs.position(iconobj.getLeft()-15, linear
						.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
				if(isshow){
					linear.paint(g);
					iconobj.paint(g);
					cs.paint(g);
				}
			}
		}
		/**
		 * Same layout as render, but drawn at the buffer origin with no slide, and always painted
		 * whatever isshow is.
		 */
		private void renderbuffer(Graphics g){
			
			linear.position(0, 0, Graphics.LEFT
					| Graphics.TOP);
			if (iconobj == null) {
				cs.position(linear.getRight()-30, linear
						.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
				linear.paint(g);					
				cs.paint(g);					
			} else {
				iconobj.position(linear.getRight()-30, linear.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				cs.position(iconobj.getLeft()-15, linear
						.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
				linear.paint(g);
				iconobj.paint(g);
				cs.paint(g);
			}
		}
		public void moveup() {
			// offh is a byte, so the height is narrowed to that range.
			offh = (byte) getHeight();
		}
		public int getalpha() {
			return alpha;
		}
		public void pointerPressed(int x, int y) {
			if (collideWish(x, y)) {
				// A row without an action ignores presses, so it never becomes pushed and never
				// sets Promptpush.
				if(fcon==null){
					return;
				}
				push( true);
				Promptpush=true;
			}
		}

		public void pointerReleased(int x, int y) {
			// The action runs only when the row was pushed and the release also hits it; the
			// pushed flag is cleared either way.
			if(ispush()){
				if(collideWish(x, y)){
					if(fcon!=null){
						fcon.action(x, y);
					}
				}
			}
			push( false);
		}

		public void push( boolean b) {
			ispush=b;
		}
		public boolean ispush(){
			return ispush;
		}
	}
}
