/*
 * Builds the destiny (rune) tab of the figure screen and drives unlocking a rune through a
 * two-step server exchange. When the feature is closed, only a Request notice is painted and input
 * is ignored. When it is open, runes are loaded from the local rune.dat into a Hashtable that
 * feeds a RuneList, and picking an entry fills the Info panel. The unlock button sends type 1 on
 * channel 108 with a SoulUnlockReply registered. A cost reply opens a confirm dialog that sends
 * type 2, and a success reply refreshes the list.
 */
package HD.screen.figure.screen;

import HD.AskScreen;
import HD.connect.RuneInfoEventConnect;
import HD.connect.RuneListEventConnect;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.figure.RuneList;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class RuneScreen extends JObject implements Screen {
	private FigureScreen fs;
	private Image title;
	/**
	 * Keys are the rune id as a decimal string, e.g. id 12 is stored under "12", as put by
	 * getLocalRuneInfo.
	 */
	public Hashtable htRune; //符文列表
	public RuneList runeList;
	private Info info;
	private ButtonArea btnArea;
	/**
	 * Non-null exactly when the feature is closed; paint and the pointer handlers test this field
	 * to choose their branch.
	 */
	private Request request; //功能未开放请求
	/**
	 * Set at once when the feature is closed; otherwise set by logic once the list has finished
	 * loading.
	 */
	private boolean allfinish;
	
	/**
	 * runeList, info and btnArea are created only on the open branch, so every use of them
	 * elsewhere sits behind a request == null check.
	 */
	public RuneScreen(FigureScreen fs, int left, int top, int width, int height, int anchor){
		initialization(left, top, width, height, anchor);
		this.fs = fs;
		title = getImage("screen_title_destiny_larger.png", ImageReader.UI);
		
		if(RestrictLogic.isOpen(RestrictLogic.DESTINY)){
			htRune = getLocalRuneInfo();
			
			runeList = new RuneList(htRune, getLeft() + 8, getTop() + 98, 20);
			runeList.setEvent(new RuneListEvent());
			
			info = new Info();
			
			btnArea = new ButtonArea();
			btnArea.addButton(new SoulUnlockBtn());
		}else{
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(RestrictLogic.DESTINY));
			allfinish = true;
		}
	}
	
	public boolean finish(){
		return allfinish;
	}

	/**
	 * The title is painted on both branches; logic runs from paint, so completion is checked once
	 * per frame.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		
		if(request == null){
			runeList.paint(g);
			info.position(getRight() - 8, getTop() + 114, Graphics.TOP | Graphics.RIGHT);
			info.paint(g);
			btnArea.position(getRight() - 16, getTop() + 96, Graphics.BOTTOM | Graphics.RIGHT);
			btnArea.paint(g);
			
			logic();
		}else{
			request.position(getMiddleX(), getMiddleY(), 3);
			request.paint(g);
		}
	}
	
	/**
	 * Runs once: after the list reports finished, the first rune is selected, which fires
	 * RuneListEvent and fills Info, and allfinish then blocks any later reselect.
	 */
	private void logic() {
		if(!allfinish && runeList != null && runeList.finish()) {
			runeList.firstSelect();
			allfinish = true;
		}
	}
	
	/**
	 * Only the first child hit takes the press, checked in list, info, button order.
	 */
	public void pointerPressed(int x, int y) {
		if(request != null){
			return;
		}
		
		if(runeList.collideWish(x, y)){
			runeList.pointerPressed(x, y);
		}else if(info.collideWish(x, y)){
			info.pointerPressed(x, y);
		}else if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}
	}
	
	/**
	 * Release and drag go to the children with no hit test, so a press that drags off a child can
	 * still be released.
	 */
	public void pointerReleased(int x, int y) {
		if(request != null){
			return;
		}
		
		runeList.pointerReleased(x, y);
		info.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(request != null){
			return;
		}
		
		runeList.pointerDragged(x, y);
		info.pointerDragged(x, y);
	}
	
	public void released(){
		if(runeList != null){
			runeList.clear();
		}
	}
	
	public void refreshRuneList(){
		runeList.refresh();
	}

	/**
	 * Whatever was read before an exception stays in the returned table, so a truncated rune.dat
	 * yields a partial list rather than none.
	 */
	private Hashtable getLocalRuneInfo() {
		Hashtable hashtable = new Hashtable();
		
		try {	
			InputStream is = GameManage.getLocalResourceAsStream("rune.dat");
			GameDataInputStream dis = new GameDataInputStream(is);
			
			// A count of zero or below leaves the loop unrun and the table empty.
			short count = dis.readShort();
			for(int i = 0; i < count; i++) {
				Rune r = new Rune();
				
				r.setId(dis.readShort());
				r.setLabel(dis.readShort());
				r.setName(dis.readUTF());
				
				// That many extra UTF strings are read and discarded only to move the stream past
				// them.
				byte nameCount = dis.readByte();
				for(int j = 0; j < nameCount; j++){
					dis.readUTF();
				}
				r.setExplain(dis.readUTF());

				byte roadCount = dis.readByte();
				// Each debris record is read as short id, a skipped byte, two skipped UTF strings,
				// a skipped byte, then icon byte, status-type byte and status-value short.
				for(int j = 0; j < roadCount; j++){
					RuneDebris debris = new RuneDebris();
					
					debris.setId(dis.readShort());
					dis.readByte();
					dis.readUTF();
					dis.readUTF();
					dis.readByte();
					debris.setIcon(dis.readByte());
					debris.setStatusType(dis.readByte());
					debris.setStatusValue(dis.readShort());
					
					r.addDebris(debris);
				}
				
				// A repeated id replaces the earlier rune under the same key.
				hashtable.put(String.valueOf(r.getId()), r);
			}
			
			dis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hashtable;
	}
	
	/**
	 * Right-hand detail panel showing the selected rune's name and a scrolling description; its
	 * parts are built only by init, and paint draws them only once a rune is set.
	 */
	private class Info extends JObject {
		private ImageObject bg;
		private ImageObject line;
		private CString title;
		private JList list;
		private JSlipC slip;
		
		private Rune rune;
		
		private RuneInfoEventConnect event;
		
		public Info(){
			// The panel has a fixed size of 368 by 336, and the background frame image is
			// stretched to exactly that size.
			initialization(x, y, 368, 336, anchor);
			Image image = new ViewFrame(getImage("rect13.png", ImageReader.UI), getWidth(), getHeight()).getImage();
			bg = new ImageObject(image);
		}
		
		/**
		 * Called on every list selection and rebuilds the list, scrollbar, divider and title each
		 * time, so text from an earlier rune is not carried over.
		 */
		public void init(Rune rune){
			this.rune = rune;
			
			// The text area is the frame less 48 pixels of width and 96 of height, leaving room
			// for the title and divider.
			list = new JList(bg.getWidth() - 48, bg.getHeight() - 96);
			list.setDelay(8);
			TxtConfigReader cfr;
			try {
				cfr = new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));
				// The description paragraph is looked up in runeinfo.dat by rune name, with '$'
				// passed to replaceWrap as the line-break marker.
				String context = cfr.getParagraph(rune.getName());
				context = cfr.replaceWrap(context, String.valueOf('$'));
				CString cstring = new CString(Config.FONT_18, context, list.getWidth(), 4);
				cstring.setInsideColor(0xffffff);
				list.addOption(cstring);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			slip = new JSlipC(list.getHeight() - 24);
			
			line = new ImageObject(getImage("line13.png", ImageReader.UI));
			
			this.title = new CString(Config.FONT_BLOD_ITALIC_28, rune.getName());
			this.title.setInsideColor(0xffffff);
		}

		public void paint(Graphics g) {
			// Anchor 3 is HCENTER|VCENTER, 20 is TOP|LEFT and 33 is BOTTOM|HCENTER in MIDP
			// Graphics.
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			
			if(rune != null){
				title.position(bg.getLeft() + 24, bg.getTop() + 16, 20);
				title.paint(g);
				
				line.position(bg.getMiddleX(), title.getBottom() + 16, 3);
				line.paint(g);
				
				list.position(getMiddleX(), getBottom() - 16, 33);
				list.paint(g);
				
				// The scrollbar is synced and drawn only when there is text, since firstElement is
				// read for its ratio.
				if(!list.isEmpty()){
					slip.position(line.getRight() + 3, getMiddleY() , 3);
					slip.updataradio(list.getTop(),
							list.firstElement().getTop(),
							list.getTotalHeight(),
							list.getHeight(),
							list.getMoveHeight());
					slip.paint(g);
				}
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			
			// Dragging the text restarts the scrollbar's timer, so the bar shows while the text is
			// scrolling.
			if(list.isDragged()){
				slip.startTime();
			}
		}

		public void setEvent(RuneInfoEventConnect event) {
			this.event = event;
		}
	}
	
	/**
	 * Selection handler for the list: fills Info with the chosen rune and attaches an unlock
	 * callback that sends the same type 1 request as the button.
	 */
	private class RuneListEvent implements RuneListEventConnect {
		public void action(final Rune rune) {
			info.init(rune);
			info.setEvent(new RuneInfoEventConnect(){
				public void unlock(Rune rune) {
					try {
						Config.lockScreen();
						
						GameManage.net.addReply(new SoulUnlockReply(rune));
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);
				
						dos.writeByte(1);
						dos.writeShort(rune.getId());
				
						byte data[] = baos.toByteArray();
				
						baos.close();
						dos.close();
						
						GameManage.net.sendData((byte) 108, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					runeList.refresh();
				}
			});
		}
	}
	
	/**
	 * Starts an unlock: a null selection or an already active rune only shows a message, otherwise
	 * type 1 with the rune id is sent.
	 */
	private class SoulUnlockBtn extends BlackButton {
		public SoulUnlockBtn(){
			setContext("\u00a46666cc宝石解锁");
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			Rune rune = runeList.getSelectedRune();
			if(rune == null){
				MessageBox.getInstance().sendMessage("请先选择一个符纹");
			}else if(rune.isActivity()){
				MessageBox.getInstance().sendMessage("该强魂已经被激活");
			}else{
				try {
					Config.lockScreen();
					
					// The reply is registered before sending so the answer on key 108 finds a
					// handler; the screen stays locked until readData unlocks it.
					GameManage.net.addReply(new SoulUnlockReply(rune));
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
			
					dos.writeByte(1);
					dos.writeShort(rune.getId());
			
					byte data[] = baos.toByteArray();
			
					baos.close();
					dos.close();
					
					GameManage.net.sendData((byte) 108, data);
				} catch (Exception e) {
					e.printStackTrace();
				}

				runeList.refresh();
			}
		}
	}

	/**
	 * Modal confirm dialog loaded after the server quotes a gem price; it removes itself on either
	 * choice.
	 */
	private class SoulUnlockRequest extends engineModule.Module {
		private Rune rune;
		private AskScreen ask;
		
		public SoulUnlockRequest(final Rune rune, int gold){
			this.rune = rune;
			
			StringBuffer txt = new StringBuffer();
			txt.append("解锁符文『");
			txt.append('\u00a4');
			txt.append("7d5886");
			txt.append(rune.getName());
			txt.append('\u00a4');
			txt.append("ffffff");
			txt.append("』需『");
			txt.append('\u00a4');
			txt.append("6666cc");
			txt.append(gold+"宝石");
			txt.append('\u00a4');
			txt.append("ffffff");
			txt.append("』，确定这样做吗？");
			
			// Shifting the canvas width and height right by one centres the dialog, e.g. 800 wide
			// gives x 400.
			ask = new AskScreen(	
					txt.toString(), 
					GameCanvas.width >> 1, 
					GameCanvas.height >> 1, 
					(Graphics.HCENTER | Graphics.VCENTER)){

				// The module is removed before sending, so a send failure cannot leave the dialog
				// open; type 2 asks the server to perform the unlock.
				public void confirm() {
					GameManage.remove(SoulUnlockRequest.this);
					
					try {
						Config.lockScreen();
						
						GameManage.net.addReply(new SoulUnlockReply(rune));
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);
				
						dos.writeByte(2);
						dos.writeShort(rune.getId());
				
						byte data[] = baos.toByteArray();
				
						baos.close();
						dos.close();
						
						GameManage.net.sendData((byte) 108, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void cancel() {
					GameManage.remove(SoulUnlockRequest.this);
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
	 * One handler serves both request types, since both go out on 108 and it is keyed by the
	 * string "108".
	 */
	private class SoulUnlockReply implements NetReply {
		private Rune rune;
		
		public SoulUnlockReply(Rune rune){
			this.rune = rune;
		}
		
		public String getKey() {
			return String.valueOf(108);
		}

		public void readData(ByteArrayInputStream bais) {
			// Unlocked first, so the lock taken before sending is lifted on every reply, even one
			// that fails to parse.
			Config.UnlockScreen();
			
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				
				byte type = dis.readByte();
				switch(type){
					case 1:{
						// Sub-type 0 carries an int price that opens the confirm dialog; 1 and any
						// other value only show a message.
						byte subType = dis.readByte();
						switch(subType){
							case 0:{
								int gold = dis.readInt();
								GameManage.loadModule(new SoulUnlockRequest(rune, gold));
								break;
							}
							case 1:{
								MessageBox.getInstance().sendMessage("符文不存在");
								break;
							}
							default:{
								MessageBox.getInstance().sendMessage("未知错误");
								break;
							}
						}
						break;
					}
					
					case 2:{
						// Sub-type 0 is success, shown by sound, a list refresh, an effect on this
						// rune and an asset refresh; 1 and 2 are errors with their own messages.
						byte subType = dis.readByte();
						switch(subType){
							case 0:{
								OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
								runeList.refresh();
								runeList.effect(rune.getId());
								ASSETS.REFRESH();
								break;
							}
							case 1:{
								MessageBox.getInstance().sendMessage("符文不存在");
								break;
							}
							case 2:{
								MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哦！");
								break;
							}
							default:{
								MessageBox.getInstance().sendMessage("未知错误");
								break;
							}
						}
						break;
					}
				}
				
				dis.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// Removed after every reply so the next request registers a fresh handler bound to its
			// own rune.
			GameManage.net.removeReply(getKey());
		}
	}
}
