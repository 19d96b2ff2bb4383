/*
 * Builds a two-panel screen that lists the guards of the building identified by code that are
 * waiting to be revived, and lets the player inspect them and pay to revive one. Construction
 * sends sub-command 13; GuarderListReply fills the left-hand list and sets finish, after which
 * logic() drops the Later indicator that blocks all pointer input. Tapping a row sends sub-command
 * 14, whose reply fills the right-hand MercenaryInfoPlate. The reborn button sends 15, shows the
 * returned price in RebornRequestScreen and, on confirm, sends 16. Every reply handler registers
 * under key 232 and removes itself when its data arrives, and a successful revive or an expired
 * countdown calls refresh() to reload the list from scratch.
 */
package HD.screen.guild.screen;

import HD.ActRole;
import HD.data.JobData;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.MercenaryInfoPlate;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;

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

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class RebornListScreen extends engineModule.Module {
	/**
	 * Building code written right after the sub-command byte in every request this screen sends.
	 */
	private int code;
	private GuarderListPlate guarderListPlate;
	/**
	 * Loading indicator. While it is non-null it is painted and every pointer handler returns
	 * early, so input is ignored until the list data has arrived.
	 */
	private Later later;
	private MercenaryInfoPlate mercenaryInfoPlate;
	/**
	 * Holds the pending list request. refresh() replaces it, so logic() always watches the newest
	 * request's finish flag.
	 */
	private GuarderListData guarderListData;
	public RebornListScreen(int code){
		// init must run first: the GuarderListData constructor sends code at once and its reply
		// writes into guarderListPlate, so both must already be set.
		init(code);
		guarderListData=new GuarderListData();
	}
	private void init(int code){
		this.code=code;
		later=new Later();
		mercenaryInfoPlate=new MercenaryInfoPlate();
		guarderListPlate=new GuarderListPlate();
	}
	public void paint(Graphics g){
		// The detail plate is anchored 8 pixels in from the right screen edge and the list plate 8
		// pixels in from the left, both at mid-height.
		mercenaryInfoPlate.position(GameCanvas.width-8, GameCanvas.height>>1, 10);
		mercenaryInfoPlate.paint(g);

		guarderListPlate.position(8, GameCanvas.height>>1, 6);
		guarderListPlate.paint(g);

		if(later!=null){
			later.paint(g);
		}

		// Called after each paint, so the indicator disappears on the first frame after the list
		// reply sets finish.
		logic();
	}
	private void logic(){
		if(later!=null){
			if(guarderListData!=null){
				if(guarderListData.finish){
					later=null;
				}
			}
		}
	}
	public void pointerPressed(int x,int y){
		if(later!=null)return;
		// A press goes only to the plate under the pointer. Release and drag below are passed to
		// both plates, so each can clear its own pressed state.
		if(mercenaryInfoPlate.collideWish(x, y)){
			mercenaryInfoPlate.pointerPressed(x, y);
		}else if(guarderListPlate.collideWish(x, y)){
			guarderListPlate.pointerPressed(x, y);
		}
	}
	public void pointerReleased(int x,int y){
		if(later!=null)return;
		mercenaryInfoPlate.pointerReleased(x, y);
		guarderListPlate.pointerReleased(x, y);
	}
	public void pointerDragged(int x,int y){
		if(later!=null)return;
		mercenaryInfoPlate.pointerDragged(x, y);
		guarderListPlate.pointerDragged(x, y);
	}
	public void end(){
		if(mercenaryInfoPlate!=null){
			mercenaryInfoPlate.clear();
		}
		if(guarderListPlate!=null){
			guarderListPlate.clear();
		}
	}
	private void exit(){
		GameManage.remove(this);
	}
	private void refresh(){
		// Restarts the load: a new Later blocks input again, a new GuarderListData sends
		// sub-command 13 afresh, the list is emptied so its stale first row cannot trigger another
		// refresh, and the detail panel is cleared with null.
		later=new Later();
		guarderListData=new GuarderListData();
		guarderListPlate.reset();
		mercenaryInfoPlate.init(null);
	}
	private void sendCheck(int guarderCode){
		// Locks the screen until GuarderInfoReply unlocks it. The reply is registered before the
		// data is sent, so it is in place when the answer comes back.
		Config.lockScreen();
		try {
			GameManage.net.addReply(new GuarderInfoReply());
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			GameDataOutputStream dos=new GameDataOutputStream(baos);
			// Request body: sub-command 14, building code, then the guard's code.
			dos.writeByte(14);
			dos.writeInt(code);
			dos.writeInt(guarderCode);
			byte[] send=baos.toByteArray();
			baos.close();
			dos.close();
			GameManage.net.sendData((byte) -24, send);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private class GuarderListPlate extends InfoPlate{
		public Center center;
		public GuarderListPlate(){
			// The plate is 612 by 480; the Center content takes the plate size minus 24 in width
			// and minus 96 in height.
			super(612, 480);
			addFunctionBtn(new CloseBtn());
			setTitle(new ImageObject(getImage("word_title_guarderrebornlis.png", ImageReader.WORD)));
			setContext(center=new Center());
		}
		public void init(Vector team){
			center.init(team);
		}
		public void reset(){
			center.reset();
		}
		private class Center extends JObject{
			private GuarderListArea guarderListArea;
			public Center(){
				initialization(x, y, GuarderListPlate.this.getWidth()-24, GuarderListPlate.this.getHeight()-96, anchor);
				guarderListArea=new GuarderListArea(getWidth(), getHeight());
			}
			public void init(Vector team){
				// Rows keep the reply's order, which decides which guard becomes the active first
				// row.
				for(int i=0;i<team.size();i++){
					guarderListArea.add((Guarder)team.elementAt(i));
				}
			}
			public void reset(){
				guarderListArea.reset();
			}
			public void paint(Graphics g) {
				guarderListArea.position(getMiddleX(), getMiddleY(), 3);
				guarderListArea.paint(g);
			}
			public void pointerPressed(int x,int y){
				if(guarderListArea.collideWish(x, y)){
					guarderListArea.pointerPressed(x, y);
				}
			}
			public void pointerReleased(int x,int y){
				guarderListArea.pointerReleased(x, y);
			}
			public void pointerDragged(int x,int y){
				guarderListArea.pointerDragged(x, y);
			}
			private class GuarderListArea extends JObject{
				private JList list;
				private Image bg;
				public GuarderListArea(int w,int h){
					initialization(x, y, w, h, anchor);
					list=new JList(getWidth(), getHeight());
					list.setDelay(8);
					// Each row background is 96 pixels narrower than the list, leaving a strip at
					// the row's right edge where the reborn button is anchored. The image is built
					// once and shared by all rows.
					bg=new ViewFrame(getImage("r.png", ImageReader.UI), list.getWidth()-96, 72).getImage();
				}
				public void add(Guarder guarder){
					RoleInfoRect rir=new RoleInfoRect(bg, guarder, getWidth());
					// Only the first guard added gets the countdown and the reborn button; every
					// later row shows the waiting label instead.
					if(list.isEmpty()){
						rir.canReborn();
					}
					list.addOption(rir);
				}
				public void reset(){
					list.removeAllElements();
				}
				public void paint(Graphics g) {
					list.position(getMiddleX(), getMiddleY(), 3);
					list.paint(g);
					if(!list.isEmpty()){
						RoleInfoRect rir=(RoleInfoRect)(list.firstElement());
						// When the first guard's countdown, decremented on each paint by
						// RoleInfoRect, reaches zero, the whole list is reloaded. refresh()
						// empties the list, so this check stops firing until new rows arrive.
						if(rir.getData().getRebornTime()<=0){
							refresh();
						}
					}
				}
				public void pointerPressed(int x,int y){
					if(list.collideWish(x, y)){
						list.pointerPressed(x, y);
					}
				}
				public void pointerReleased(int x,int y){
					list.pointerReleased(x, y);
				}
				public void pointerDragged(int x,int y){
					list.pointerDragged(x, y);
				}
			}
		}
	}
	private class RoleInfoRect extends Component{
		/**
		 * Time of the previous paint in milliseconds, used to measure how much to subtract from
		 * the reborn time on the next paint.
		 */
		private long count;
		private NumberC nTime;
		private RebornBtn rebornBtn;
		private Guarder guarder;
		private ImageObject bg;
		private ActRole role;
		private ImageObject shadow;

		private CString name;
		private CString job;
		private LevelF level;
		private ImageObject word;
		private ImageObject rebornTitle;
		/**
		 * Rows are a fixed 72 pixels high, matching the height of the background frame.
		 */
		public RoleInfoRect(Image bg,Guarder guarder,int w){
			initialization(x, y, w, 72, anchor);
			this.guarder=guarder;
			this.bg=new ImageObject(bg);
			role=new ActRole(guarder.getCloth(), guarder.getHair(), guarder.getWeapon());
			shadow=new ImageObject(getImage("shadow.png", ImageReader.UI));

			name=new CString(Config.FONT_18, guarder.getName());
			name.setInsideColor(0xffffff);
			job=new CString(Config.FONT_18, JobData.getName(guarder.getJob()));
			job.setInsideColor(JobData.getJobColorInt(guarder.getJob()));
			level=new LevelF();
			level.set(String.valueOf(guarder.getLevel()));
			word=new ImageObject(getImage("word_waitforreborn.png", ImageReader.WORD));
			rebornTitle=new ImageObject(getImage("word_rebornlasttime.png", ImageReader.WORD));
		}
		public void canReborn(){
			// Makes the row active: creates the countdown text and the reborn button and starts
			// the elapsed-time clock. Inactive rows leave nTime and rebornBtn null, which paint
			// and the pointer handlers test for.
			nTime=new NumberC(String.valueOf(getLastTime(guarder.getRebornTime())));
			count=System.currentTimeMillis();
			rebornBtn=new RebornBtn();
		}
		public void paint(Graphics g) {
			// While the row is pressed, the background is shifted by one pixel to show the press.
			if(ispush()){
				bg.position(getLeft()+1, getMiddleY()+1, 6);
			}else{
				bg.position(getLeft(), getMiddleY(), 6);
			}
			bg.paint(g);
			if(rebornBtn!=null){
				rebornBtn.position(getRight(), getMiddleY()-4, 10);
				rebornBtn.paint(g);
			}
			role.position(bg.getLeft()+56, bg.getMiddleY(), 3);
			shadow.position(role.getMiddleX(), role.getBottom()-4, 3);
			shadow.paint(g);
			role.paint(g);
			name.position(bg.getLeft()+96, bg.getMiddleY()-6, 36);
			name.paint(g);

			job.position(name.getLeft(), bg.getMiddleY()+6, 20);
			job.paint(g);

			level.position(bg.getLeft()+208, name.getMiddleY(), 6);
			level.paint(g);
			if(nTime!=null){
				rebornTitle.position(bg.getRight()-64, name.getMiddleY()+2, 10);
				rebornTitle.paint(g);

				// Redrawn from the guard's current reborn time on every frame, so the displayed
				// value follows the decrement below.
				nTime.setNumber(String.valueOf(getLastTime(guarder.getRebornTime())), bg.getRight()-16, job.getBottom(), 40);
				nTime.paint(g);

				// count down the remaining reborn time by the elapsed milliseconds
				guarder.setRebornTime(guarder.getRebornTime()-(System.currentTimeMillis()-count));
				// Reset right after subtracting, so each frame removes only the time passed since
				// the previous frame.
				count=System.currentTimeMillis();
			}else{
				word.position(bg.getRight()-16, job.getBottom(), 40);
				word.paint(g);
			}
		}
		public void pointerPressed(int x,int y){
			// A press on the background marks the row; otherwise a press on the reborn button
			// marks the button.
			if(bg.collideWish(x, y)){
				push(true);
			}else if(rebornBtn!=null&&rebornBtn.collideWish(x, y)){
				rebornBtn.push(true);
			}
		}
		public void pointerReleased(int x,int y){
			// A release still on the pressed background requests this guard's details. Otherwise
			// the reborn button fires only if it was pressed and the release is still on it. Both
			// pressed states are cleared afterwards.
			if(ispush()&&bg.collideWish(x, y)){
				sendCheck(guarder.getCode());
			}else if(rebornBtn!=null){
				if(rebornBtn.ispush()&&rebornBtn.collideWish(x, y)){
					rebornBtn.action();
				}
				rebornBtn.push(false);
			}
			push(false);
		}
		public boolean isNull(){
			return guarder==null?true:false;
		}
		public Guarder getData(){
			return guarder;
		}
		/**
		 * Formats milliseconds as HH:MM:SS and drops the hour part when it is zero. For example,
		 * 3725000 ms is 3725 s and gives 01:02:05, while 125000 ms gives 02:05. Anything under one
		 * second, or negative, returns 00:00:00. Hours are taken modulo 24, so 90000 s (25 h)
		 * shows 01:00:00.
		 */
		private String getLastTime(long last){
			long timeS = last / 1000;
			String nTime = "00:00:00";
			if (timeS > 0) {
				int t = 0;
				StringBuffer sb = new StringBuffer();
				t = (int) (timeS / 3600) % 24;
				if (t > 0)
					sb.append((t < 10 ? "0" + t : t) + ":");
				t = (int) (timeS / 60) % 60;
				sb.append((t < 10 ? "0" + t : t) + ":");
				t = (int) (timeS % 60);
				sb.append(t < 10 ? "0" + t : t);
				nTime = sb.toString();
			}
			return nTime;
		}
		private class RebornBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_reborn.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Locks the screen until RebornPriceReply unlocks it. The request carries only
				// sub-command 15 and the building code, not the guard's code.
				Config.lockScreen();
				try {
					GameManage.net.addReply(new RebornPriceReply(guarder));
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					GameDataOutputStream dos=new GameDataOutputStream(baos);
					dos.writeByte(15);
					dos.writeInt(code);
					byte[] send=baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte) -24, send);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	private class GuarderListData{
		/**
		 * Set once the list reply has been read, whatever its state, unless reading throws. This
		 * way the loading indicator is also dropped when an error message is shown.
		 */
		public boolean finish;
		private Vector guarders;
		public GuarderListData(){
			guarders=new Vector();
			try {
				// Sent from the constructor, so every new GuarderListData issues a fresh list
				// request. Unlike the other requests it does not lock the screen and relies on the
				// Later indicator instead.
				GameManage.net.addReply(new GuarderListReply());
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				dos.writeByte(13);
				dos.writeInt(code);
				byte[] send=baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) -24, send);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		private class GuarderListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(232);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis=new GameDataInputStream(bais);
					byte type=dis.readByte();
					byte state=dis.readByte();
					// A reply with another sub-command is skipped, but it still marks the load as
					// finished.
					if(type==13){
						switch(state){
						case 0:
							int size=dis.readInt();
							for(int i=0;i<size;i++){
								Guarder guarder=new Guarder();
								guarder.setCode(dis.readInt());
								guarder.setName(dis.readUTF());
								guarder.setJob(dis.readByte());
								guarder.setMaster(dis.readUTF());
								// Action data is prefixed by a one-byte signed length, followed by
								// that many ints.
								int[] actionData=new int[dis.readByte()];
								for(int j=0;j<actionData.length;j++){
									actionData[j]=dis.readInt();

								}
								guarder.setActionData(actionData);
								// Masking with 0xff reads the level byte as 0 to 255.
								guarder.setLevel(dis.readByte()&0xff);
								guarder.setRebornTime(dis.readLong());
								guarders.addElement(guarder);
							}
							// Rows are added only on state 0; on any failure state the list stays
							// empty and a message is shown.
							guarderListPlate.init(guarders);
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
							MessageBox.getInstance().sendMessage("没有公会");
							break;
						}
					}
					dis.close();
					finish=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	private class CloseBtn extends GlassButton{
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}
		@Override
		public void action() {
			// Plays the back sound and removes this module from GameManage.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}
	private class GuarderInfoReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(232);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocks the screen locked by sendCheck before parsing begins.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream dis=new GameDataInputStream(bais);
				byte type=dis.readByte();
				byte state=dis.readByte();
				if(type==14){
					switch(state){
					case 0:
						// Fields are read in a fixed order that must match the sender's layout
						// exactly; one wrong read shifts every later field.
						Guarder guarder=new Guarder();
				       	guarder.setCode(dis.readInt());
				       	guarder.setMaster(dis.readUTF());
				       	guarder.setTeamName(dis.readUTF());
				       	guarder.setRebornTime(dis.readLong());
				       	guarder.setId(dis.readInt());
				       	// Guards with an id from 10000 up to 14999 are flagged as bosses.
				       	guarder.boss(guarder.getId()>=10000&&guarder.getId()<15000);
				       	guarder.setName(dis.readUTF());
				       	int[] actionData=new int[dis.readByte()];
				       	for(int i=0;i<actionData.length;i++){
				       		actionData[i]=dis.readInt();
				       	}
				       	guarder.setActionData(actionData);
				       	guarder.setStr(dis.readShort());
				       	guarder.setCon(dis.readShort());
				       	guarder.setSpi(dis.readShort());
				       	guarder.setWis(dis.readShort());
				       	guarder.setAgi(dis.readShort());
				       	guarder.setLuk(dis.readShort());
						guarder.setConstellation(dis.readUTF());
						guarder.setJob(JobData.getJobType(dis.readUTF()));
						guarder.setType(dis.readByte());
				       	guarder.setLevel(dis.readByte());
				       	guarder.setExp(dis.readInt());
				       	guarder.setNextexp(dis.readInt());

				       	guarder.setHp(dis.readShort());
				       	guarder.setMaxhp(dis.readShort());
				       	guarder.setMp(dis.readShort());
				       	guarder.setMaxmp(dis.readShort());

				       	guarder.setAtk(dis.readShort());
				       	guarder.setDef(dis.readShort());
				       	guarder.setMag(dis.readShort());
				       	guarder.setInv(dis.readShort());
				       	guarder.setHit(dis.readShort());
				       	guarder.setAvo(dis.readShort());
				       	guarder.setRat(dis.readShort());

				        // These nine values arrive as ints and are narrowed to short.
				        guarder.setLoa((short)dis.readInt());
				        guarder.setPar((short)dis.readInt());
				        guarder.setCtk((short)dis.readInt());
				        guarder.setSwi((short)dis.readInt());
				        guarder.setFoc((short)dis.readInt());
				        guarder.setMed((short)dis.readInt());
				        guarder.setSna((short)dis.readInt());
				        guarder.setCom((short)dis.readInt());
				        guarder.setEve((short)dis.readInt());

			            // The skill count is one byte. Each skill is read as id, name, level, icon
			            // and type, and its study level is fixed at 1.
			            int arraySize=dis.readByte();
			            for(int i=0;i<arraySize;i++){
			            	Skill skill=new Skill();
			            	skill.setId(dis.readShort());
			            	skill.setName(dis.readUTF());
			            	skill.setLevel(dis.readByte());
			    			skill.setIcon( dis.readShort());
			    			skill.setType( dis.readByte());
			    			skill.setStudyLevel((short)1);
			    			guarder.addSkill(skill);
			            }
			            guarder.setGrowthStr(dis.readShort());
		            	guarder.setGrowthCon(dis.readShort());
		            	guarder.setGrowthSpi(dis.readShort());
		            	guarder.setGrowthWis(dis.readShort());
		            	guarder.setGrowthAgi(dis.readShort());
		            	guarder.setGrowthLuk(dis.readShort());

		            	guarder.setLoyalty(dis.readByte());

				        guarder.setWater(dis.readInt());
				        guarder.setFire(dis.readInt());
				        guarder.setWind(dis.readInt());
				        guarder.setSoil(dis.readInt());
				        // Only a fully parsed guard reaches the detail panel.
				        mercenaryInfoPlate.init(guarder);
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
						MessageBox.getInstance().sendMessage("佣兵对象不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	private class RebornPriceReply implements NetReply{
		private Guarder guarder;
		public RebornPriceReply(Guarder guarder){
			this.guarder=guarder;
		}
		@Override
		public String getKey() {
			return String.valueOf(232);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream dis=new GameDataInputStream(bais);
				byte type=dis.readByte();
				byte state=dis.readByte();
				if(type==15){
					switch(state){
					case 0:
						int price=dis.readInt();
						// The price goes to the confirm dialog together with the guard whose
						// reborn button was pressed.
						GameManage.loadModule(new RebornRequestScreen(guarder, price));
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
						MessageBox.getInstance().sendMessage("没有需要复活的佣兵");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	private class RebornRequestScreen extends RequestScreen{
		private Guarder guarder;
		private int money;
		public RebornRequestScreen(Guarder guarder, int money){
			this.guarder=guarder;
			this.money=money;
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		}
		@Override
		protected String getContext() {
			StringBuffer sb=new StringBuffer();
			sb.append("复活守卫『").append('\u00a4')
			.append(JobData.getJobColor(guarder.getJob()))
			.append(guarder.getName())
			.append('\u00a4')
			.append("ffffff")
			.append("』需『").append('\u00a4')
			.append("6666cc")
			.append(money+"宝石").append('\u00a4')
			.append("ffffff")
			.append("』，确定复活吗？");
			return sb.toString();
		}
		@Override
		protected void confirm() {
			// The dialog removes itself before sending sub-command 16, which again carries only
			// the building code. GuarderRebornReply unlocks the screen.
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new GuarderRebornReply());
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream dos=new GameDataOutputStream(baos);
				dos.writeByte(16);
				dos.writeInt(code);
				byte[] send=baos.toByteArray();
				baos.close();
				dos.close();
				GameManage.net.sendData((byte) -24, send);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		private class GuarderRebornReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(232);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis=new GameDataInputStream(bais);
					byte type=dis.readByte();
					byte state=dis.readByte();
					if(type==16){
						switch(state){
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("复活守卫成功!");
							// On success the list and the detail panel are reloaded through
							// refresh().
							refresh();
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
							MessageBox.getInstance().sendMessage("没有需要复活的佣兵");
							break;
						case 6:
							// State 6 opens NotEnoughGemScreen instead of showing a message.
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						default:
							MessageBox.getInstance().sendMessage("复活佣兵发生未知错误");
							break;
						}
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
