/*
 * Shows the player's mailbox. On construction it asks the server for the mail list, builds a
 * scrollable list of checkbox-and-mail rows from the reply, and draws the rows under a title with
 * a row of buttons. Tapping a row opens that mail in its own screen. Ticked rows collect in
 * checkVec, which the select-all and delete buttons read and the delete reply clears. Each server
 * exchange registers a NetReply under a key before sending its request, and the reply removes
 * itself once handled.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.data.instance.Mail;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.CheckBox;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.mail.MailComponent;
import HD.service.MAIL;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MailListScreen extends JObject implements Screen{

	/**
	 * Set by logic() once the list reply has been parsed and reported by finish(); nothing here
	 * sets it back to false.
	 */
	private boolean finish;

	/**
	 * While non-null, paint draws only this request and every pointer handler returns at once.
	 */
	private Request request;

	private ScreenEventConnect sec;
	/**
	 * 存储被选中的邮件选项
	 */
	private Vector checkVec;

	private Image title;

	/**
	 * Its rows are MailCheck objects, so the buttons and replies cast its elements back to
	 * MailCheck.
	 */
	private MailList list;

	private ButtonArea btnArea;

	/**
	 * Created after list because the Data constructor already sends the list request, and that
	 * reply calls create(), which fills list.
	 */
	private Data data;

	public MailListScreen(ScreenEventConnect sec,int x,int y,int w,int h,int anchor){

		initialization(x,y,w,h,anchor);
		this.sec=sec;
		checkVec=new Vector();
		title=getImage("screen_title_mail_larger.png", ImageReader.UI);
		// The list is 96 pixels narrower than the screen and 336 pixels high.
		list=new MailList(getWidth()-96,336);

		btnArea=new ButtonArea();
		btnArea.addButton(new DeleteButton());
		btnArea.addButton(new WriteButton());
		btnArea.addButton(new OneKeyButton());
		btnArea.addButton(new CleanButton());
		data=new Data();
	}
	
	/**
	 * Builds one row background, 40 pixels narrower than the list, and shares it across all rows.
	 * Each received Mail is wrapped in a MailComponent and a MailCheck and inserted at position 0.
	 */
	private void create(Data data){
		Image image = new LinearFrame(getImage("rect7.png", ImageReader.UI), list.getWidth() - 40).getImage() ;
		for(int i=0;i<data.mails.size();i++){
			list.insterOption(new MailCheck(new MailComponent(image, (Mail) data.mails.elementAt(i))),0);
		}
	}

	public boolean finish() {
		return finish;
	}

	public void paint(Graphics g) {
		g.drawImage(title,getLeft()+128,getTop()+54,Graphics.VCENTER|Graphics.HCENTER);
		if(request==null){
			// Layout is recomputed every frame. The button area's bottom-right corner sits 16
			// pixels in from the right and 96 below the top, and the list starts 8 pixels lower.
			btnArea.position(getRight()-16,getTop()+96,Graphics.RIGHT|Graphics.BOTTOM);
			btnArea.paint(g);
			list.position(getMiddleX(), getTop()+104, Graphics.TOP|Graphics.HCENTER);
			list.paint(g);
			// Polled from paint, so the finish flag turns true on the first frame after the list
			// reply has been handled.
			logic();
		}else{
			request.position(getMiddleX(), getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
			request.paint(g);
		}
	}

	private void logic(){
		if(!finish){
			if(data!=null&&data.finish){
				finish=true;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if(request!=null){
			return;
		}
		// A press goes to the button area if it hits it, and only otherwise to the list. Releases
		// go to both, so each can end its own pressed state.
		if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x,y);
		}else if(list.collideWish(x, y)){
			list.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if(request!=null){
			return;
		}else{
			btnArea.pointerReleased(x,y);
			list.pointerReleased(x, y);
		}
	}

	/**
	 * 点击邮件选项时打开邮件的事件处理
	 */
	private void event(MailCheck mc){
		// Only the mail code is handed over. The DeleteEvent lets that screen delete the mail
		// through the server and have this row removed when the reply succeeds.
		AcceptMailScreen screen = new AcceptMailScreen(mc.mc.getData().getCode());
		screen.setDeleteEvent(new DeleteEvent(mc));
		GameManage.loadModule(screen);
	}

	public void pointerDragged(int x, int y) {
		if(request!=null){
			return;
		}else{
			list.pointerDragged(x, y);
		}
	}
	
	/**
	 * 邮件列表的数据，这里应该包含经方服务器申请到的邮件数据
	 */
	private class Data{
		
		/**
		 * Set only after the reply has filled mails and the rows were built.
		 */
		public boolean finish;
		public Vector mails;
		
		public Data(){
			mails=new Vector();
			// The reply is registered before the request is sent, and its key 97 is the same
			// number as the byte sent.
			GameManage.net.addReply(new MailListReply());
			try {
				GameManage.net.sendData((byte) 97);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class MailListReply implements NetReply{

			public String getKey() {
				return String.valueOf(97);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The count is one unsigned byte, so 0 to 255 mails. Each mail is then read as
					// an int code, UTF sender, UTF theme and a long date, in that order.
					int nums = gdis.readByte() & 0xff;
					for(int j=0;j<nums;j++){
						Mail mail = new Mail();
						mail.setCode(gdis.readInt());
						mail.setSender(gdis.readUTF());
						mail.setTheme(gdis.readUTF());
						mail.setDate(gdis.readLong());
						mails.addElement(mail);
					}
					gdis.close();
					// Rows are built before finish is set, so the screen reports finished only
					// with a filled list. If reading throws, both steps are skipped, but the reply
					// is still removed below.
					create(Data.this);
					Data.this.finish=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
		
	}
	
	/**
	 * 带有选择框的邮件组件
	 *
	 */
	private class MailCheck extends JObject{
		
		public MailComponent mc;
		
		public CheckBox checkBox;
		
		public MailCheck(MailComponent m){
			mc=m;
			checkBox=new CheckBox();
			// The width adds a 16-pixel gap between the checkbox and the mail component, and the
			// height follows the mail component. Position and anchor come from the inherited
			// fields as they are at this moment.
			initialization(x, y, checkBox.getWidth()+16+mc.getWidth(), mc.getHeight(), anchor);
		}
		
		public void paint(Graphics g){
			// The checkbox hugs the left edge and the mail component the right edge, both
			// vertically centred.
			checkBox.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			checkBox.paint(g);
			mc.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			mc.paint(g);
		}
		
	}
	
	/**
	 * 邮件列表
	 *
	 */
	private class MailList extends PreciseList{
		
		/**
		 * The row whose mail component was pushed on press; pointerReleased opens it if it is
		 * still pushed.
		 */
		private MailCheck selected;
		private JSlipC slip;
		
		public MailList(int w,int h){
			super(w,h);
			// The scroll bar is 24 pixels shorter than the list.
			slip=new JSlipC(getHeight()-24);
		}
		
		public void paint(Graphics g){
			super.paint(g);
			if(!isEmpty()){
				slip.position(getRight()+2,getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
				// The scroll bar is fed the list top, the first row's current top, and the total,
				// visible and move heights, and it is drawn 2 pixels right of the list. It is only
				// drawn when rows exist, since it reads the first row.
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				MailCheck object = (MailCheck) getObject(x, y);
				if(object!=null){
					// A hit on the mail component marks it pushed so the release can open it. A
					// hit on the checkbox instead toggles it and adds the row to checkVec or
					// removes it.
					if(object.mc.collideWish(x, y)){
						object.mc.push(true);
						selected=object;
					}else if(object.checkBox.collideWish(x, y)){
						if(!object.checkBox.isCheck()){
							object.checkBox.check(true);
							if(checkVec.indexOf(object.mc.getData())==-1){
								checkVec.addElement(object);
							}
						}else{
							object.checkBox.check(false);
							checkVec.remove(object);
						}
					}
				}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release counts only when overDraggedHeight(y) is false. The click sound then plays
			// for any selected row, but the mail opens only if its component is still pushed.
			if(!overDraggedHeight(y)){
				if(selected!=null){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(selected.mc.ispush()){
						event(selected);
					}
					// Clearing selected means a later release without a new press does nothing.
					selected.mc.push(false);
					selected=null;
				}
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging past the threshold un-pushes the selected component, so the following
			// release will not open the mail.
			if(overDraggedHeight(y)){
				if(selected!=null){
					selected.mc.push(false);
				}
			}
			if(isDragged()){
				// Each drag restarts the scroll bar's timer.
				slip.startTime();
			}
		}
		
	}
	
	private class CleanButton extends BlackButton{
		public CleanButton(){
			setContext("全选");
		}
		
		/**
		 * Ticks every row not yet ticked and adds it to checkVec; rows already ticked are skipped.
		 * Does nothing while no mails were received.
		 */
		public void action() {
			if(data.mails.isEmpty()==false){
				for(int i=0;i<list.size();i++){
					MailCheck mailCheck = (MailCheck) list.elementAt(i);
					if(mailCheck.checkBox.isCheck()==false){
						mailCheck.checkBox.check(true);
						if(checkVec.indexOf(mailCheck.mc.getData())==-1){
							checkVec.addElement(mailCheck);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 一键领取附件
	 *
	 */
	private class OneKeyButton extends BlackButton{
		
		public OneKeyButton(){
			setContext("一键领取");
		}
		
		public void action() {
			if(data.mails.isEmpty()==false){
				// The whole mail list is passed; TakingScreen copies it, so its removals leave
				// data.mails untouched.
				GameManage.loadModule(new TakingScreen(data.mails));
			}
		}
		
		/**
		 * 一键收邮件时的模块
		 *
		 */
		private class TakingScreen extends engineModule.Module{
			
			/**
			 * Mails still to process. The head is requested and dropped once its reply has been
			 * handled.
			 */
			private Vector v;
			
			private ImageObject bg;
			private WordJumpEffect effect;
			
			public TakingScreen(Vector mails){
				v=new Vector();
				for(int i=0;i<mails.size();i++){
					v.add(mails.elementAt(i));
				}
				bg=new ImageObject(ImageReader.getImage("frame2.png", ImageReader.A_BEGIN));
				effect=new WordJumpEffect(Config.FONT_18, "收取附件中...", 0xffffff);
				effect.start();
				// Starts the first request at once. The button opens this screen only when mails
				// exist, so v is non-empty here.
				logic();
			}
			
			private void logic(){
				if(v.isEmpty()){
					return;
				}
				// Works on one mail at a time: the next request is sent only from this reply's
				// callback, so at most one AcceptMailReply from this screen is registered at once.
				Mail first = (Mail) v.firstElement();
				GameManage.net.addReply(new AcceptMailReply(first, new MailEvent(){
					public void action(final Mail mail) {
						// A mail with attachments goes to oneKeyTake. Confirm drops the mail and
						// moves on, or closes the screen after the last one; cancel closes the
						// screen and leaves the rest. A mail with no attachments is dropped and
						// the loop continues.
						if(mail.getAttachment().length>0){
							mail.oneKeyTake(new ConfirmAndCancelEventConnect(){
								public void confirm() {
									v.remove(mail);
									if(v.isEmpty()){
										exit();
									}else{
										logic();
									}
								}
								public void cancel() {
									exit();
								}
							});
						}else{
							v.remove(mail);
							if(v.isEmpty()){
								exit();
							}else{
								logic();
							}
						}
					}
				}));
				try{
					SendStream ss=new SendStream();
					ss.getGdos().writeInt(first.getCode());
					// Read as unsigned, the byte -120 is 136 (-120 & 0xff = 136), the same number
					// as AcceptMailReply's key.
					ss.send((byte) -120);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			public void paint(Graphics g){
				// The frame is centred on the canvas, and the jumping text is centred on the
				// frame.
				bg.position(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
				bg.paint(g);
				effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				effect.paint(g);
			}
			
			private void exit(){
				GameManage.remove(this);
			}
			
			private class AcceptMailReply implements NetReply{
				
				private Mail mail;
				private MailEvent event;
				
				public AcceptMailReply(Mail mail,MailEvent ec){
					this.mail=mail;
					event=ec;
				}

				public String getKey() {
					return String.valueOf(136);
				}

				public void readData(ByteArrayInputStream bais) {
					// Removed before parsing because event.action may call logic(), which
					// registers a new reply under the same key 136. Removing afterwards would drop
					// that new handler.
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte type = gdis.readByte();
						// Status 0 means the mail body follows; any other value closes the screen
						// and shows an error message.
						if(type==0){
							
							mail.setSender(gdis.readUTF());
							mail.setTheme(gdis.readUTF());
							mail.setContext(gdis.readUTF());
							mail.setDate(gdis.readLong());
							// The count is a signed byte here. Each attachment's fields are read
							// in a fixed order: code, name, type, amount, icon, function, grade,
							// sell price, unsigned level, creation type and source.
							int count = gdis.readByte();
							Prop[] props=new Prop[count];
							for(int i=0;i<count;i++){
								int code = gdis.readInt();
								String name = gdis.readUTF();
								byte type$ = gdis.readByte();
								short amounts = gdis.readShort();
								int iconCode = gdis.readInt();
								byte function = gdis.readByte();
								byte grade = gdis.readByte();
								short sellPrice = gdis.readShort();
								int level = (int)gdis.readByte()&0xff;
								byte createWayType = gdis.readByte();
								String createFrom = gdis.readUTF();
								Prop prop=null;
								// Type 7 builds an Equipment and reads its extra stats straight
								// after the common fields. Any other type gets a plain Prop with
								// only the common fields.
								if(type$==7){
									prop=new Equipment();
									Equipment e = (Equipment) prop;
									e.setEquiplevel(gdis.readByte());
									e.setSlot(gdis.readByte());
									e.setAtk(gdis.readShort());
									e.setMag(gdis.readShort());
									e.setDef(gdis.readShort());
									e.setInv(gdis.readShort());
									e.setCri(gdis.readShort());
									e.setHit(gdis.readShort());
									e.setAvo(gdis.readShort());
									e.setRat(gdis.readShort());
									e.setStr(gdis.readShort());
									e.setCon(gdis.readShort());
									e.setSpi(gdis.readShort());
									e.setWis(gdis.readShort());
									e.setAgi(gdis.readShort());
									e.setLuk(gdis.readShort());
									e.setCate(gdis.readByte());
								}
								if(prop==null){
									prop=new Prop();
								}
								prop.setCode(code);
								prop.setName(name);
								prop.setType(type$);
								prop.setAmounts(amounts);
								prop.setIconCode(iconCode);
								prop.setFunction(function);
								prop.setGrade(grade);
								prop.setSellPrice(sellPrice);
								prop.setLevel(level);
								prop.setCreateWayType(createWayType);
								prop.setCreateFrom(createFrom);
								prop.create();
								props[i]=prop;
							}
							mail.setAttachment(props);
							// Runs only after the attachments are set, so the callback can test
							// their length.
							event.action(mail);
						}else{
							exit();
							MessageBox.getInstance().sendMessage("邮件信息异常");
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
		}
		
	}
	
	/**
	 * 删除邮件的应答，成功之后从列表中删去对应选项，并从邮件数据中删去对应邮件
	 *
	 */
	private class DeleteMailReply implements NetReply{
		
		/**
		 * Null for the batch delete from DeleteButton, and set for a single delete from an opened
		 * mail.
		 */
		private MailCheck mc;
		
		public DeleteMailReply(){}
		
		public DeleteMailReply(MailCheck mc){
			this.mc=mc;
		}

		public String getKey() {
			return String.valueOf(215);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				// A non-zero status only shows a failure message; rows, mails and checkVec stay as
				// they were.
				if(type!=0){
					MessageBox.getInstance().sendMessage("删除邮件失败");
				}else{
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					// A single delete removes this row, its mail and its checkVec entry, then
					// passes 1 to MAIL.remove.
					if(mc!=null){
						list.removeOption(mc);
						data.mails.remove(mc.mc.getData());
						checkVec.remove(mc);
						MAIL.remove(1);
					}else{
						// The count is taken before removals so MAIL.remove gets the number of
						// selected mails; checkVec is cleared once the options are removed.
						int count = checkVec.size();
						for(int i=0;i<checkVec.size();i++){
							MailCheck check = (MailCheck) checkVec.elementAt(i);
							list.removeOption(check);
							data.mails.remove(check.mc.getData());
						}
						checkVec.removeAllElements();
						MAIL.remove(count);
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reply removes itself even when parsing fails, so each delete registers a new
			// one.
			GameManage.net.removeReply(getKey());
		}
		
	}
	
	private class DeleteButton extends BlackButton{
		
		public DeleteButton(){
			setContext("删除");
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// With no row ticked, only a message is shown and no dialog opens.
			if(checkVec.isEmpty()){
				MessageBox.getInstance().sendMessage("请先选择欲要删除的邮件！");
			}else{
				GameManage.loadModule(new DeleteRequest(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER));
			}
		}
		
		private class DeleteRequest extends RequestScreen{
			
			public DeleteRequest(int x, int y, int anchor) {
				
				super(x, y, anchor);
				
			}

			protected void confirm() {

				// The dialog is removed first; the reply is then registered before the request is
				// sent.
				GameManage.remove(this);
				try{
					GameManage.net.addReply(new DeleteMailReply());
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					GameDataOutputStream gdos=new GameDataOutputStream(baos);
					int size=checkVec.size();
					// The payload is the number of ticked mails as one byte, then each mail code
					// as an int, in checkVec order. Read as unsigned, the byte -41 is 215, the key
					// of DeleteMailReply.
					gdos.writeByte(size);
					for(int i=0;i<size;i++){
						gdos.writeInt(((MailCheck)checkVec.elementAt(i)).mc.getData().getCode());
					}
					byte[] data=baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte) -41, data);
				}catch(Exception e){
					e.printStackTrace();
				}

			}

			protected void cancel() {

				GameManage.remove(this);

			}

			protected String getContext() {

				return "是否删除邮件？";

			}
			
		}
		
	}

	/**
	 * 发送邮件选项
	 *
	 */
	private class WriteButton extends BlackButton{

		public WriteButton(){
			setContext("撰写");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new SendMailScreen());
		}

	}

	/**
	 * 删除邮件选项
	 * 必须收到服务器的应答才能删除
	 *
	 */
	private class DeleteEvent implements EventConnect{
		
		private MailCheck mc;
		
		public DeleteEvent(MailCheck mc){
			this.mc=mc;
		}
		
		/**
		 * Sends the same payload as the batch delete, with a count of 1 and this row's code. The
		 * row is removed only by DeleteMailReply, once the server reports success.
		 */
		public void action(){
			try{
				GameManage.net.addReply(new DeleteMailReply(mc));
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				int size = 1;
				gdos.writeByte(size);
				for(int i=0;i<size;i++){
					gdos.writeInt(mc.mc.getData().getCode());
				}
				byte[] data=baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData((byte) -41, data);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	private interface MailEvent{
		/**
		 * Called by AcceptMailReply with the mail after its body and attachments are filled in.
		 */
		void action(Mail mail);
	}

}
