/*
 * Login and registration screen module that opens the game server connection and then lets the
 * player log in or create an account. The constructor registers the command 0 reply and starts
 * connecting; while later is non-null it alone is painted and every touch is ignored. When that
 * reply sets connect, the next paint runs logic once, which reads the saved account and checkbox
 * state from record stores, builds the login plate and may log in at once. Each COM_ class is a
 * NetReply keyed by the decimal string of its command byte; senders add it with addReply before
 * sending, and its readData unlocks the screen and reads one status byte. Login goes out as 0x01;
 * registration first checks the name with 0x06 and then sends 0x05.
 */
package ysj.login;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.enter.ModuleEnter;
import A.others.Tools;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import SMG.ConnectInfo;

import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * Screen module that owns the login and register plates and routes paint and pointer events to
 * whichever plate is on top.
 */
public class LoginScreen extends engineModule.Module {
		
	/**
	 * Full-screen backdrop built by init; while it is null, paint draws nothing once later has
	 * been cleared.
	 */
	private RgbObject bg ;
	/**
	 * Set by RegistBtn and cleared by ReturnBtn or by a successful registration; while non-null it
	 * is drawn and given input instead of loginPlate.
	 */
	private RegistPlate registPlate ;
	private LoginPlate loginPlate ;
	
	private Begin begin ;
	/**
	 * Non-null only until the connection reply arrives; pointer handlers return early while it
	 * exists.
	 */
	private Later later ;
	private String ip ;
	private String port ;
	
	/**
	 * Marks a press that hit neither plate; the matching release then removes the module and
	 * closes the connection.
	 */
	private boolean push ;
	
	/**
	 * Set by COM_CONNECT_SERVER on status 0 and read by logic to start the one-time setup.
	 */
	private boolean connect ;
	/**
	 * Gates drawing of the plates; the backdrop is drawn either way.
	 */
	private boolean render = true ;
	
	public LoginScreen( Begin begin , String ip , String port ){
		this.begin = begin ;
		this.ip = ip ;
		this.port = port ;
		
		later = new Later() ;
		
		// The reply handler is registered inside connect before the connection call, so the
		// server's answer finds it.
		connect() ;
	}
	
	/**
	 * Deletes the saved account and both checkbox stores, so the next startup shows an empty form
	 * with both boxes unticked.
	 */
	private void cleanAccount(){
		Record.deleteRecordStore("accountNormal") ;
		Record.deleteRecordStore("LOGIN_AUTO") ;
		Record.deleteRecordStore("SAVE_PASSWORD") ;
	}
	
	/**
	 * Must run before any plate is used; it creates the backdrop and a fresh login plate filled
	 * with the given values.
	 */
	private void init( String account , String password ){
		bg = new RgbObject(GameCanvas.width, GameCanvas.height, 0x66000000) ;
		
		loginPlate = new LoginPlate() ;
		loginPlate.setAccount(account, password) ;
	}
	
	/** 自动登录 保存密码 */
	private final String LOGIN_AUTO = "LOGIN_AUTO" ;
	private final String SAVE_PASSWORD = "SAVE_PASSWORD" ;
	
	/**
	 * logic runs on every paint, and this flag keeps its setup body to a single run.
	 */
	private boolean once ;
	private void logic(){
		if( connect && !once ){
			once = true ;
			later = null ;
			
			String account = "" ;
			String password = "" ;
			
			{
				// Fields 1 and 2 of "accountNormal" are written by COM_ENTER after a successful
				// login and by COM_REGISTER after a successful registration.
				account = Record.loadDate("accountNormal", "", 1) ;
				password = Record.loadDate("accountNormal", "", 2) ;
			}
			
			boolean loginAuto = Record.getRmsState(LOGIN_AUTO) ;
			boolean savePassword = Record.getRmsState(SAVE_PASSWORD) ;
			
			// A missing or empty account or password gives a blank form, whatever the checkbox
			// stores hold.
			if( account == null || account.equals("") || password == null || password.equals("") ){
				init("", "") ;
			}else{
				// Begin holds the credentials that login sends, so they are set even when the form
				// hides the password.
				Begin.setAccountName(account) ;
				Begin.setAccountPassword(password) ;
				
				// Example: saved "a"/"p" with auto-login ticked and save-password unticked shows
				// "a" with an empty password field, yet login still sends "p" taken from Begin.
				if( loginAuto ){
					init( account , savePassword ? password:""  ) ;
					login() ;
				}else{
					init( account , savePassword ? password:""  ) ;
				}
			}
			
		}
	}
	
	@Override
	public void paint(Graphics g) {
		// The waiting view and the plates exclude each other; logic is called below in every case.
		if( later != null ){
			later.paint(g);
		}else if( bg != null ){
			// Recentred every frame, so the plates follow the screen size and need no stored
			// position.
			bg.position( GameCanvas.width>>1 , GameCanvas.height>>1 , Graphics.HCENTER | Graphics.VCENTER );
			bg.paint( g );
			
			if( render ){
				// The register plate takes precedence, so the login plate stays built but hidden
				// behind it.
				if( registPlate != null ){
					registPlate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER) ;
					registPlate.paint(g) ;
				}else if( loginPlate != null ){
					loginPlate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER) ;
					loginPlate.paint(g) ;
				}
			}
		}
		
		// Called after painting, so the setup work runs on the paint path on the first frame after
		// connect turns true.
		logic() ;
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Touches are ignored until the connection reply clears later.
		if( later != null ){
			return ;
		}
		
		// Only the plate under the finger gets the press; a press outside both arms push instead.
		if( registPlate != null && registPlate.collideWish(x, y) ){
			registPlate.pointerPressed(x, y) ;
		}else if( loginPlate != null && loginPlate.collideWish(x, y) ){
			loginPlate.pointerPressed(x, y) ;
		}else{
			push = true ;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if( later != null ){
			return ;
		}
		
		// The visible plate gets the release wherever it lands, so it can clear its widgets'
		// pressed flags.
		if( registPlate != null ){
			registPlate.pointerReleased(x, y) ;
		}else if( loginPlate != null ){
			loginPlate.pointerReleased(x, y) ;
		}
		
		// Closing the connection with the module means leaving this screen always drops the
		// session it opened.
		if( push ){
			GameManage.remove(this) ;
			
			GameManage.net.close() ;
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if( later != null ){
			return ;
		}
		
		if( registPlate != null ){
			registPlate.pointerDragged(x, y) ;
		}else if( loginPlate != null ){
			loginPlate.pointerDragged(x, y) ;
		}
	}
	
	private void connect(){
		// addReply comes first so the command 0 answer has a handler when it arrives.
		GameManage.net.addReply( new COM_CONNECT_SERVER() ) ;
		GameManage.net.connection( ip, port ) ;
	}
	
	/**
	 * Sends the credentials held in Begin, not the form fields; callers set Begin first.
	 */
	private void login(){
		Config.lockScreen();
		new COM_ENTER().sendEnter( Begin.getAccountName() , Begin.getAccountPassword() ) ;
	}
	
	/**
	 * 0x01
	 * 登陆账号
	 * */
	public class COM_ENTER implements NetReply{
		private final byte	LOGIN = (byte)(0) ;//进入游戏
		private final byte	QUEUE = (byte)(1) ;//进入该服务器队列
		private final byte	RELOAD = (byte)(2) ;//重复登陆
		private final byte	MISSACCOUNT = (byte)(3) ;//账号不存在
		private final byte	INVALIDPASSWORD = (byte)(4) ;//无效密码
		private final byte	INACTIVE = (byte)(5) ;//账号未激活
		
		@Override
		public String getKey() {
			return String.valueOf(1);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				
				byte whether = dis.readByte();
				
				switch (whether) {
				case LOGIN:
					//进入游戏
					Record.saveDate("accountNormal", Begin.getAccountName(), 1) ;
					Record.saveDate("accountNormal", Begin.getAccountPassword(), 2) ;
					//检查是否需要合并游戏记录,并合并
					if(Record.getRmsState("accountMerger")){
						boolean nameEqual = false;
						String mergerName = null;
						String password = null;
						try{
							mergerName = Record.loadDate("accountMerger", "", 1);
							password = Record.loadDate("accountMerger", "", 2);
							String accountName = Record.loadDate("accountMerger", "", 3);
							Record.loadDate("accountMerger", "", 4);
							if(Begin.getAccountName().equals(accountName)){
								nameEqual = true;
							}else{
								nameEqual = false;
							}
						}catch (Exception e) {
							e.printStackTrace();
							nameEqual = false;
						}
						if(nameEqual){
							new COM_MERGER_RECORD().sendMerger(mergerName, password);
							// Deleting the store after sending means the merge is requested at
							// most once.
							RecordStore.deleteRecordStore("accountMerger");
						}
					}
					// The screen is removed before the next module is entered; only this branch
					// removes the handler for this key.
					GameManage.remove(LoginScreen.this);
					new ModuleEnter(begin).enter(begin.getPrevious()) ;
					GameManage.net.removeReply(getKey()) ;
					break;
				case QUEUE:
					//进入队列
					GameManage.remove(LoginScreen.this);
					try {
						MessageBox.getInstance().sendMessage("进入等待队列！") ;

						GameManage.queueScreen = new GameQueue() ;
						GameManage.loadModule(GameManage.queueScreen) ;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case RELOAD:
					//重复登陆
					Tools.addInformAuto("用户名重复！") ;
					GameManage.remove(LoginScreen.this);
					break;
				case MISSACCOUNT:
					//账号不存在
					Tools.addInformAuto("账户不存在！") ;
					// Clears saved data so the unknown account is not pre-filled or logged in
					// automatically again.
					cleanAccount() ;
					break;
				case INVALIDPASSWORD:
					Tools.addInformAuto("密码错误！") ;
					break;
				case INACTIVE:
					// Starts activation; a successful activation reply sends this login again with
					// Begin's credentials.
					new COM_ACTIVITY().sendActivity() ;
					break;
				// Status 6 has no named constant and only shows a message.
				case 6:
					MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服") ;
					break;
				}
				
				dis.close();
				dis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
		/**
		 * Payload: UTF name, UTF password, then an int channel ID from the SDK, or 0 when
		 * GameActivity has none.
		 */
		public void sendEnter( String name , String password ){
			GameManage.net.addReply(this);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				
				dos.writeUTF(name);
				dos.writeUTF(password);
				if(GameActivity.getSDK() != null){
					dos.writeInt(GameActivity.getSDK().getChannelID());
				}else{
					dos.writeInt(0);
				}
				
				byte[] data = baos.toByteArray();
				
				baos.close();
				baos = null;
				dos.close();
				dos = null;
				
				GameManage.net.sendData((byte) 0x01, data);
				// Locks with a caption after sending; readData releases it when the reply comes
				// in.
				Config.lockScreen("登录游戏");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 0x00
	 * */
	public class COM_CONNECT_SERVER implements NetReply{
		
		@Override
		public String getKey() {
			return String.valueOf(0);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			GameActivity.handlerMessage(0, "message", "收到0号指令");
			// Unlocking and removing the handler come before parsing, so an unreadable reply still
			// leaves no handler behind.
			Config.UnlockScreen() ;
			
			GameManage.net.removeReply(getKey());
			
			GameDataInputStream dis = new GameDataInputStream(bis);
			
			try {
				switch (dis.readByte()) {
				// Status 0 sets ConnectInfo.bool_off and connect; logic picks up the latter on the
				// next paint.
				case (byte)0:
					GameActivity.handlerMessage(0, "message", "已连接！！！");
					ConnectInfo.bool_off = true;
					connect = true ;
					break;
				// Clears later without setting connect, so paint draws nothing and setup never
				// runs; any tap then lands outside both plates and closes the screen and the
				// connection.
				case (byte)1:
					MessageBox.getInstance().sendMessage("连接溢出") ;
					later = null ;
					break;
				}
				
				dis.close() ;
				dis = null ;
			} catch (IOException e) {
				e.printStackTrace();
				// A read failure loads an ErrorBoard module instead.
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
		}
	}
	
	/**
	 * 400x40 text field: a title image at the left, an underline image at the right, and the text
	 * drawn 40 px to the right of the underline's start.
	 */
	private class InputComponent extends JButton{
		private ImageObject title ;
		private ImageObject line ;
		private CString context ;
		
		/**
		 * When set, any non-empty value is drawn as asterisks.
		 */
		private boolean isHide ;
		
		/**
		 * Holds the real value; context holds only what is drawn, which may be masked.
		 */
		private String text ;
		
		public InputComponent( Image word ){
			// Starts from the inherited x, y and anchor; paint sets the real position through
			// position.
			initialization(x, y, 400, 40, anchor);
			
			title = new ImageObject( word ) ;
			line = new ImageObject( getImage("line7.png", ImageReader.UI) ) ;
			context = new CString( Config.FONT_24 , "" ) ;
			context.setInsideColor( 0xffffff ) ;
		}

		public void hide(){
			isHide = true ;
		}
		
		@Override
		public void paint(Graphics g) {
			title.position( getLeft() + 16 , getMiddleY() , Graphics.LEFT | Graphics.VCENTER ) ;
			title.paint( g ) ;
			
			line.position( getRight() - 16 , title.getBottom() + 4 , Graphics.RIGHT | Graphics.BOTTOM) ;
			line.paint( g ) ;		
			
			context.position( line.getLeft() + 40 , title.getMiddleY() , Graphics.LEFT | Graphics.VCENTER ) ;
			context.paint( g ) ;
			
		}
		
		@Override
		public boolean collideWish(int x, int y) {
			// The leftmost 96 px, where the title sits, do not respond, and the strict comparisons
			// exclude the border; e.g. with getLeft() at 100 a hit needs x above 196.
			return x > getLeft() + 96 && x < getRight() && y > getTop() && y < getBottom() ;
		}
		
		/**
		 * Callers pass "" rather than null, since a hidden field calls equals on the text.
		 */
		public void setContext( String text ){
			this.text = text ;
			
			if( isHide && !text.equals("") ){
				// Always eight asterisks, whatever the length, so the drawn text does not show how
				// long the password is.
				context.setString("********") ;
			}else{
				context.setString( text ) ;
			}
		}
		
		public String getContext(){
			return text ;
		}
		
		@Override
		public void action() {
			//开始播放音频
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The dialog starts with the real value, not the masked one, and applies its result
			// through setContext.
			new AndroidInput( getContext(), "", R.layout.logininput, R.id.loginEditText, 24, new InputAction() {
				@Override
				public void action(EditText et) {
					String tempString = et.getText().toString().trim();
					// A blank or whitespace-only entry keeps the previous value, so a field cannot
					// be cleared this way.
					if(tempString!=null && !tempString.equals("")){
						setContext(tempString);
					}
					// Removes the last child of GameActivity.fl, expecting the input view to be
					// the one added most recently.
					GameActivity.removeView(GameActivity.fl.getChildCount()-1);
				}
			});
		}
	}
	
	/**
	 * 480x320 panel holding the account and password fields, two checkboxes, and the login and
	 * register buttons.
	 */
	private class LoginPlate extends JObject{
		private ImageObject bg ;
		
		private InputComponent account ;
		private InputComponent password ;
		
		private JButton left ;
		private JButton right ;
		
		private LoginAuto loginAuto ;
		private SavePassword savePassword ;
		
		public LoginPlate(){
			initialization(x, y, 480, 320, anchor);
			
			// The frame image is built once at plate size through ViewFrame instead of being drawn
			// again each frame.
			Image image = new ViewFrame( getImage("rect6.png", ImageReader.UI) , getWidth() , getHeight() ).getImage() ;
			bg = new ImageObject( image ) ;
			
			account = new InputComponent( getImage("account2.png" , ImageReader.A_BEGIN) ) ;
			password = new InputComponent( getImage("password.png" , ImageReader.A_BEGIN) ) ;
			// Set in the constructor, before init calls setAccount, so a pre-filled password is
			// masked from the first frame.
			password.hide(); //设置密码状态(显示时转换为*号)
			
			// Each checkbox reads its ticked state from its record store when built.
			loginAuto = new LoginAuto();
			savePassword = new SavePassword();
			
			left = new LoginBtn()  ;
			right = new RegistBtn() ;
		}
		
		public void setAccount( String account , String password ){
			this.account.setContext( account ) ;
			this.password.setContext( password ) ;
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position( getMiddleX() , getMiddleY() , Graphics.HCENTER | Graphics.VCENTER ) ;
			bg.paint( g ) ;
			
			account.position( getMiddleX() , getTop() + 48 , Graphics.HCENTER | Graphics.TOP ) ;
			account.paint( g ) ;
			password.position( getMiddleX() , account.getBottom() + 24 , Graphics.HCENTER | Graphics.TOP ) ;
			password.paint( g ) ;
			
			// Checkboxes sit at one quarter and three quarters of the width, 40 px below the
			// password field; the buttons sit 24 px either side of the centre and 24 px above the
			// bottom.
			loginAuto.position( getLeft() + getWidth()/4 , password.getBottom() + 40 , Graphics.HCENTER | Graphics.VCENTER ) ;
			loginAuto.paint( g ) ;
			
			savePassword.position( getLeft() + getWidth()*3/4 , loginAuto.getMiddleY() , Graphics.HCENTER | Graphics.VCENTER ) ;
			savePassword.paint( g ) ;
			
			left.position( getMiddleX() - 24 , getBottom() - 24 , Graphics.RIGHT | Graphics.BOTTOM ) ;
			left.paint( g ) ;
			right.position( getMiddleX() + 24 , getBottom() - 24 , Graphics.LEFT | Graphics.BOTTOM ) ;
			right.paint( g ) ;
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The first widget hit in this order takes the press; at most one is marked pushed.
			if( account.collideWish( x, y ) ){
				account.push(true);
			}else if( password.collideWish( x, y ) ){
				password.push(true);
			}else if( left.collideWish( x, y ) ){
				left.push(true);
			}else if( right.collideWish(x, y) ){
				right.push(true);
			}else if( loginAuto.collideWish(x, y) ){
				loginAuto.push(true);
			}else if( savePassword.collideWish(x, y) ){
				savePassword.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// A widget acts only if it was pressed and the release is still over it; all flags are
			// cleared afterwards, so sliding off cancels.
			if( account.ispush() && account.collideWish( x, y ) ){
				account.action() ;
			}else if( password.ispush() && password.collideWish(x, y) ){
				password.action() ;
			}else if( left.ispush() && left.collideWish(x, y) ){
				left.action() ;
			}else if( right.ispush() && right.collideWish(x, y) ){
				right.action() ;
			}else if( loginAuto.ispush() && loginAuto.collideWish(x, y) ){
				loginAuto.action() ;
			}else if( savePassword.ispush() && savePassword.collideWish(x, y) ){
				savePassword.action() ;
			}
			
			account.push(false);
			password.push(false);
			left.push(false);
			right.push(false);
			loginAuto.push(false);
			savePassword.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			
		}
	}

	/**
	 * Auto-login checkbox, 112x28; only its 28x28 box responds to touch, not its label.
	 */
	private class LoginAuto extends JButton{
		private ChoiceBlock cb ;
		private CString context ;
		
		public LoginAuto(){
			initialization(x, y, 112, 28, anchor);
	
			cb = new ChoiceBlock(28, 28);
			cb.select( Record.getRmsState(LOGIN_AUTO) );
			
			context = new CString(Config.FONT_18, "自动登录") ;
			context.setInsideColor(0xffffff);
		}
		
		@Override
		public void paint(Graphics g) {
			cb.position(getLeft() , getMiddleY() , Graphics.LEFT | Graphics.VCENTER );
			cb.paint(g);
			
			context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER) ;
			context.paint(g);
		}
		
		/**
		 * Stores the state: ticked writes value 1 to field 1 of the LOGIN_AUTO store, unticked
		 * deletes the store; logic and the constructor read it back through getRmsState.
		 */
		public void select( boolean select ){
			cb.select( select );
			if( cb.hasSelected() ){
				Record.saveDate(LOGIN_AUTO, 1, 1) ;
			}else{
				Record.deleteRecordStore(LOGIN_AUTO) ;
			}
		}
		
		@Override
		public boolean collideWish(int x, int y) {
			return cb.collideWish(x, y);
		}
		
		@Override
		public void action() {
			//开始播放音频 //复选框
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			select( !cb.hasSelected() );
			
			// Ticking auto-login also ticks save-password; unticking it leaves save-password as it
			// was.
			if( cb.hasSelected() && loginPlate != null ){
				loginPlate.savePassword.select( true );
			}
		}
	}
	
	/**
	 * Save-password checkbox with the same layout, hit area and storage rule as LoginAuto, kept
	 * under SAVE_PASSWORD.
	 */
	private class SavePassword extends JButton{
		private ChoiceBlock cb ;
		private CString context ;
		
		public SavePassword(){
			initialization(x, y, 112, 28, anchor);
	
			cb = new ChoiceBlock(28, 28);
			cb.select( Record.getRmsState(SAVE_PASSWORD) );
			
			context = new CString(Config.FONT_18, "记住密码") ;
			context.setInsideColor(0xffffff);
		}
		
		@Override
		public void paint(Graphics g) {
			cb.position(getLeft() , getMiddleY() , Graphics.LEFT | Graphics.VCENTER );
			cb.paint(g);
			
			context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER) ;
			context.paint(g);
		}
		
		public void select( boolean select ){
			cb.select( select );
			if( cb.hasSelected() ){
				Record.saveDate(SAVE_PASSWORD, 1, 1) ;
			}else{
				Record.deleteRecordStore(SAVE_PASSWORD);
			}
		}
		
		@Override
		public boolean collideWish(int x, int y) {
			return cb.collideWish(x, y);
		}
		
		@Override
		public void action() {
			//开始播放音频 //复选框
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			select( !cb.hasSelected() );
		}
	}
	
	/**
	 * Reads the form's real values, not the masked text, and refuses to send when either is empty.
	 */
	private class LoginBtn extends LagerGlassButton{

		@Override
		public Image getWordImage() {
			return getImage("enterAccount.png", ImageReader.A_BEGIN);
		}

		@Override
		public void action() {
			//开始播放音频 //登录
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			if( loginPlate == null ){
				return ;
			}
			
			String account = loginPlate.account.getContext() ;
			String password = loginPlate.password.getContext() ;
			
			if( account == null || account.equals("") || password == null || password.equals("") ){
				MessageBox.getInstance().sendMessage("请先输入账号及密码") ;
			}else{
				// Begin is updated only after the check, and login reads the credentials from it.
				Begin.setAccountName(account) ;
				Begin.setAccountPassword(password) ;
				login() ;
			}
		}
	}
	
	private class RegistBtn extends LagerGlassButton{

		@Override
		public Image getWordImage() {
			return getImage("AccountRegist.png", ImageReader.A_BEGIN);
		}

		@Override
		public void action() {
			//开始播放音频
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			// A new plate each time, so every registration starts with empty fields.
			registPlate = new RegistPlate() ;
		}
	}
	
	/**
	 * Registration panel with the same size and layout as the login plate plus a confirm-password
	 * field and no checkboxes.
	 */
	private class RegistPlate extends JObject{
		private ImageObject bg ;
		
		private InputComponent account ;
		private InputComponent password ;
		private InputComponent aPassword ;
		
		private JButton left ;
		private JButton right ;
		
		public RegistPlate(){
			initialization(x, y, 480, 320, anchor);
			
			Image image = new ViewFrame( getImage("rect6.png", ImageReader.UI) , getWidth() , getHeight() ).getImage() ;
			bg = new ImageObject( image ) ;
			
			account = new InputComponent( getImage("account2.png" , ImageReader.A_BEGIN) ) ;
			password = new InputComponent( getImage("password.png" , ImageReader.A_BEGIN) ) ;
			// Neither password field here calls hide, so both show their text as typed.
			aPassword = new InputComponent( getImage("affirmPassword.png" , ImageReader.A_BEGIN) ) ;
			
			left = new ConfirmBtn()  ;
			right = new ReturnBtn() ;
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position( getMiddleX() , getMiddleY() , Graphics.HCENTER | Graphics.VCENTER ) ;
			bg.paint( g ) ;
			
			account.position( getMiddleX() , getTop() + 48 , Graphics.HCENTER | Graphics.TOP ) ;
			account.paint( g ) ;
			password.position( getMiddleX() , account.getBottom() + 24 , Graphics.HCENTER | Graphics.TOP ) ;
			password.paint( g ) ;
			aPassword.position( getMiddleX() , password.getBottom() + 24 , Graphics.HCENTER | Graphics.TOP ) ;
			aPassword.paint( g ) ;
			
			left.position( getMiddleX() - 24 , getBottom() - 24 , Graphics.RIGHT | Graphics.BOTTOM ) ;
			left.paint( g ) ;
			right.position( getMiddleX() + 24 , getBottom() - 24 , Graphics.LEFT | Graphics.BOTTOM ) ;
			right.paint( g ) ;
		}

		@Override
		public void pointerPressed(int x, int y) {
			if( account.collideWish( x, y ) ){
				account.push(true);
			}else if( password.collideWish( x, y ) ){
				password.push(true);
			}else if( aPassword.collideWish( x, y ) ){
				aPassword.push(true);
			}else if( left.collideWish( x, y ) ){
				left.push(true);
			}else if( right.collideWish(x, y) ){
				right.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if( account.ispush() && account.collideWish( x, y ) ){
				account.action() ;
			}else if( password.ispush() && password.collideWish(x, y) ){
				password.action() ;
			}else if( aPassword.ispush() && aPassword.collideWish(x, y) ){
				aPassword.action() ;
			}else if( left.ispush() && left.collideWish(x, y) ){
				left.action() ;
			}else if( right.ispush() && right.collideWish(x, y) ){
				right.action() ;
			}
			
			account.push(false);
			password.push(false);
			aPassword.push(false);
			left.push(false);
			right.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			
		}

		private class ConfirmBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				//开始播放音频
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				String account = RegistPlate.this.account.getContext() ;
				String password = RegistPlate.this.password.getContext() ;
				String aPassword = RegistPlate.this.aPassword.getContext() ;
				
				// Checks run in order: empty account, then either password empty, then a mismatch;
				// only if all pass is the name check sent.
				if( account == null || account.equals("") ){
					MessageBox.getInstance().sendMessage("账号不能为空");
				}else if( password == null || password.equals("") || aPassword == null || aPassword.equals("") ){
					MessageBox.getInstance().sendMessage("密码不能为空");
				}else{
					if( password != null && aPassword != null && !password.equals(aPassword) ){
						MessageBox.getInstance().sendMessage("密码不一致");
					}else{
						Config.lockScreen();
						new COM_CHECKNAME( account , password ).sendCheckName() ;
					}
				}
			}
		}
		
		private class ReturnBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_return.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				//开始播放音频 //返回//取消
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				// Dropping the plate brings back the login plate as it was; anything typed here is
				// discarded.
				registPlate = null ;
			}
		}
	}

	/**
	 * 0x06
	 * 检测用户名是否存在
	 * */
	public class COM_CHECKNAME implements NetReply{
		private String account ;
		private String password ;
		
		public COM_CHECKNAME( String account , String password ){
			this.account = account ;
			this.password = password ;
		}

		@Override
		public String getKey() {
			return String.valueOf(6);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			// Removes itself and unlocks first; status 0 then locks again and sends the
			// registration.
			GameManage.net.removeReply(getKey()) ;
			
			Config.UnlockScreen() ;
			
			try {
				GameDataInputStream gis = new GameDataInputStream(bis);
				
				switch (gis.readByte()) {
				case 0:
					//没有重名
					Config.lockScreen();
					new COM_REGISTER(account, password).sendRegister();
					break;
				case 1:
					//有重名
					MessageBox.getInstance().sendMessage("该账号已经存在");
					break;
				}
				
				gis.close();
				gis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Only the account name goes out; the password stays here until the name is cleared.
		 */
		public void sendCheckName(){
			try {
				Config.lockScreen();
				GameManage.net.addReply(this);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				
				dos.writeUTF(account);
				
				byte[] data = baos.toByteArray();
				
				baos.close();
				baos = null;
				dos.close();
				dos = null;
				
				GameManage.net.sendData((byte) 0x06, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 0x05
	 * 注册
	 * */
	public class COM_REGISTER implements NetReply{
		private String account ;
		private String password ;
		
		public COM_REGISTER( String account , String password ){
			this.account = account ;
			this.password = password ;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(5);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen() ;
			
			GameManage.net.removeReply(getKey()) ;
			
			try {
				GameDataInputStream gis = new GameDataInputStream(bais);
				
				switch (gis.readByte()) {
				// On success the credentials go to Begin, the saved records and the login plate,
				// and the register plate closes, leaving a filled login form. loginPlate exists
				// here because the register plate can only be opened from it.
				case 0:
					//成功
					Begin.setAccountName( account ) ;
					Begin.setAccountPassword( password ) ;
					
					Record.saveDate("accountNormal", account, 1) ;
					Record.saveDate("accountNormal", password, 2) ;
					
					loginPlate.setAccount(account, password) ;
					registPlate = null ;
					
					MessageBox.getInstance().sendMessage("注册成功") ;
					break;
				case 1:
					//失败 重名
					MessageBox.getInstance().sendMessage("该账号已被注册") ;
					break;
				case 2:
					//失败 含有非法字符
					MessageBox.getInstance().sendMessage("信息包含非法字符") ;
					break;
				case 3:
					//失败 验证码错误
					MessageBox.getInstance().sendMessage("验证码错误") ;
					break;
				}
				
				gis.close();
				gis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Payload order: account, password, two empty UTF strings, one byte of sub-channel ID, and
		 * one more empty UTF string.
		 */
		public void sendRegister(){
			try {
				GameManage.net.addReply( this ) ;
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				
				dos.writeUTF(account);
				dos.writeUTF(password);
				dos.writeUTF("");
				dos.writeUTF("");
				dos.writeByte(GameActivity.getSDK().getSubChannelID());
				dos.writeUTF("");
				
				byte[] data = baos.toByteArray();
				
				GameManage.net.sendData((byte) 0x05, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 0x04
	 * */
	public class COM_ACTIVITY implements NetReply{
		
		@Override
		public String getKey() {
			return String.valueOf(4);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			Config.UnlockScreen() ;
			
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				
				byte success = dis.readByte();
				
				switch (success) {
				case 0:
					//激活成功
					new COM_ENTER().sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
					break;
				case 1:
					//激活失败
					Tools.addInformAuto("游戏激活失败！") ;
					break;
				}
				
				dis.close();
				dis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			GameManage.net.removeReply(getKey());
		}
		
		/**
		 * Sends one empty UTF string and locks the screen with a caption until the reply.
		 */
		public void sendActivity(){
			try {
				GameManage.net.addReply(this);
				Config.lockScreen("账号激活中");
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				
				String activity = "";
				
				dos.writeUTF(activity);
				
				byte[] data = baos.toByteArray();
				
				GameManage.net.sendData((byte) 0x04, data);
				
				baos.close();
				baos = null;
				dos.close();
				dos = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Sends merge credentials with command 0xf6; getKey gives "246", the decimal form of 0xf6.
	 */
	public class COM_MERGER_RECORD implements NetReply{
		
		@Override
		public String getKey() {
			return String.valueOf(0xf6);  
		}

		/**
		 * Payload: UTF account, then UTF password; no handler is registered before sending.
		 */
		public void sendMerger(String account , String password){
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				
				dos.writeUTF(account);
				dos.writeUTF(password);
				
				byte[] data = baos.toByteArray();
				
				baos.close();
				baos = null;
				dos.close();
				dos = null;
				
				GameManage.net.sendData((byte) 0xf6, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			
			
		}
	}
}
