/*
 * Shows the daily-task list and drives the server exchange for it over message key 0xB7. Each
 * outgoing message starts with a sub-command byte, and ListReply switches on the same byte in the
 * reply. The constructor registers ListReply and asks for the list (3). Until that reply sets
 * finish, a Later indicator is painted and all pointer input is ignored. Reset goes 0 → 1 →
 * confirm sends 2 → result 0 refetches the list; tapping a row sends 4, and the opened
 * TaskScreen's AcceptEvent sends 5 with selectedData's code, whose success also refetches the
 * list.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class EveryDayTaskListScreen extends engineModule.Module{
	private Plate plate;
	/**
	 * Set to true only in reply case 3, after the plate has been filled; logic() uses it to drop
	 * the waiting indicator.
	 */
	private boolean finish;//是否接到任务目录
	private PriceRequest priceRequest;
	/**
	 * Row most recently tapped in the list; AcceptEvent sends this task's code, so accepting
	 * always refers to the last task whose details were requested.
	 */
	private EDTaskData selectedData;
	private ResetBtn resetBtn;
	/**
	 * While non-null the screen is still waiting for the list: it is painted over the plate and
	 * every pointer handler returns early.
	 */
	private Later later;
	public EveryDayTaskListScreen(){
		resetBtn=new ResetBtn();
		plate=new Plate();
		priceRequest=new PriceRequest();
		later=new Later();
		// The handler is registered before the request below is sent, so the list reply has
		// somewhere to go.
		GameManage.net.addReply(new ListReply());
		try {
			// Sub-command 3 asks for the task list; the answer is parsed in ListReply case 3.
			GameManage.net.sendData((byte)0xB7, (byte)3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void paint(Graphics g){
		plate.paint(g);
		// Runs after the plate is drawn on every frame, so the indicator vanishes on the first
		// paint after the list arrives.
		logic();
		if (later != null)
			later.paint(g);
	}
	private void logic(){
		if (later != null && finish)
			later = null;
	}
	public void pointerPressed(int x, int y) {
		if (later != null)
			return;
		if(plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		plate.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		plate.pointerDragged(x, y);
	}
	public void end(){
		// Uses the same key that ListReply.getKey() returns, String.valueOf(0xB7), which is "183".
		GameManage.net.removeReply(String.valueOf(0xB7));
		if(plate!=null)
			plate.clear();
	}
	private void exit(){
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {
		private Center center;
		private CString tip;
		public Plate() {
			super(8, GameCanvas.height>>1, 480, GameCanvas.height-40, 6);
			center=new Center(getWidth()-48, getHeight()-124);
			setContext(center);
			CString title=new CString(Config.FONT_BLOD_ITALIC_28,"● 每日任务");
			title.setInsideColor(0xffffff);
			setTitle(title);
			
			addFunctionBtn(new CancelBtn());
			addFunctionBtn(resetBtn);
			// Placeholder counter "-/-" shown until the list reply supplies times and limit.
			tip=new CString(Config.FONT_14,"完成每日任务可获得魔王传送次数：¤FAFFF0-/-");
			tip.setInsideColor(0xffff00);
			setBottomContext(tip);
		}
		/**
		 * Replaces all rows with the new list. A limit of 0 means no counter, so "-/-" is shown;
		 * for example, times 2 and limit 5 give "¤FAFFF02/5".
		 */
		public void init(Vector e,int times,int limit){
			center.clean();
			center.init(e);
			tip.setString("完成每日任务可获得魔王传送次数："
					+(limit==0?"-/-":"¤FAFFF0"+times+"/"+limit));
		}
		private class CancelBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_close.png",ImageReader.WORD);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}
		private class Center extends JObject{
			private Image bg;
			private List list;
			public Center(int w,int h) {
				initialization(x, y, w, h, anchor);
				// One background image, stretched to the centre's width, is shared by every task
				// row built in init.
				bg=new LinearFrame(getImage("rect3.png",ImageReader.UI),getWidth()).getImage();
				list=new List(w,h);
			}
			public void init(Vector e){
				for(int i=0;i<e.size();i++){
					EDTaskData taskData=(EDTaskData)e.elementAt(i);
					list.addOption(new TaskComponent(bg,taskData));
				}
			}
			public void clean(){
				list.removeAllElements();
			}
			public void paint(Graphics g) {
				// Anchor 3 combines the MIDP HCENTER (1) and VCENTER (2) bits, centring the list
				// in this area.
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
			}
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y))
					list.pointerPressed(x, y);
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			protected void released() {
				if (list != null)
					list.clear();
			}
			private class List extends PreciseList{
				private JSlipC slip;
				private TaskComponent selected;
				public List(int w, int h) {
					super(w, h);
					// The scroll indicator is 24 pixels shorter than the list.
					slip=new JSlipC(getHeight()-24);
				}
				public void paint(Graphics g) {
					super.paint(g);
					// The indicator is drawn only when rows exist, because updataradio needs
					// firstElement() for the first row's top.
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), 6);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(),getMoveHeight());
						slip.paint(g);
					}
				}
				public TaskComponent getSelected(){
					return selected;
				}
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row becomes pushed and selected only when the base list reports
					// isDragged() after the press; the row is found from the pointer position.
					if (isDragged()) {
						TaskComponent obj = (TaskComponent) getObject(x, y);
						if ((obj != null)) {
							obj.push(true);
							selected = obj;
						}
					}
				}
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// A tap counts only if the pointer did not move past the drag threshold, the
					// row is still pushed, and the release falls inside that same row. The row is
					// unpushed in every case that reaches this block.
					if (!overDraggedHeight(y) && selected!=null) {
						if (selected.ispush() && selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
							if(selected.getData()!=null)
								action(selected.getData());
						}
						selected.push(false);
					}
				}
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold cancels the pushed state, so the following
					// release will not trigger action().
					if(overDraggedHeight(y)){
						if(selected!=null){
							selected.push(false);
						}
					}
					if (isDragged())
						slip.startTime();
				}
				private void action(EDTaskData taskData){
					// The task is recorded before the request goes out, so AcceptEvent can send
					// the matching code later. The screen stays locked until readData unlocks it.
					selectedData=taskData;
					try {
						Config.lockScreen();
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						GameDataOutputStream gameDataOutputStream = new GameDataOutputStream(byteArrayOutputStream);
						// Sub-command 4 followed by the task code asks for that task's details,
						// which are handled in reply case 4.
						gameDataOutputStream.writeByte(4);
						gameDataOutputStream.writeUTF(taskData.getCode());
						byte[] bs = byteArrayOutputStream.toByteArray();
						byteArrayOutputStream.close();
						gameDataOutputStream.close();
						GameManage.net.sendData((byte)0xB7, bs);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		private class TaskComponent extends Component{
			private EDTaskData data;
			private ImageObject bg;
			private CString name,level;
			public TaskComponent(Image bg,EDTaskData data) {
				this.data=data;
				this.bg=new ImageObject(bg);
				// The "¤" prefix followed by a colour (as in the other strings here) tints the
				// text by getThreatColor of the task level.
				name = new CString(Config.FONT_24,"¤"+Config.getThreatColor(data.getLevel())+data.getName());
				name.setInsideColor(0xffffff);
				level = new CString(Config.FONT_16,
						"¤"+Config.getThreatColor(data.getLevel())
						+ "Lv."
						+ data.getMinLevel()
						+ " - Lv."
						+ data.getMaxLevel());
				level.setInsideColor(0xffffff);
				// Each row is 8 pixels wider and 3 pixels taller than its background, leaving a
				// margin between rows.
				initialization(x, y, bg.getWidth()+8, bg.getHeight()+3, anchor);
			}
			public void paint(Graphics g){
				// A pushed row shifts one pixel right and down so it looks pressed.
				if(ispush())
					this.bg.position(getMiddleX()+1,getMiddleY()+1,3);
				else
					this.bg.position(getMiddleX(), getMiddleY(), 3);
				this.bg.paint(g);
				name.position(this.bg.getLeft()+16, this.bg.getMiddleY()-2, 6);
				name.paint(g);
				
				// The level text sits 24 pixels to the right of the name, bottom-aligned with it
				// (anchor 36 = BOTTOM 32 | LEFT 4).
				level.position(name.getRight()+24, name.getBottom(), 36);
				level.paint(g);
			}
			public EDTaskData getData(){
				return data;
			}
		}
	}
	private class EDTaskData {
		private String code;
		private String name;
		private int level;

		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		/**
		 * The range is level ±5 with a floor of 1: level 3 shows Lv.1 - Lv.8, and level 20 shows
		 * Lv.15 - Lv.25.
		 */
		public int getMinLevel() {
			return Math.max(1, level - 5);
		}

		public int getMaxLevel() {
			return level + 5;
		}
		public int getLevel(){
			return level;
		}
	}
	/**
	 * Confirmation dialog for a reset. Price is filled by reply 0 and times by reply 1; it is only
	 * loaded in case 1, so both values are set by then.
	 */
	private class PriceRequest extends RequestScreen{
		private int price,times;
		public void setPrice(int price) {
			this.price = price;
		}
		public void setTimes(int times) {
			this.times = times;
		}
		protected void cancel() {
			GameManage.remove(this);
		}		
		protected String getContext() {
			// With price 50 and times 2 this builds
			// "重置需¤6666cc50宝石¤ffffff，需要重置吗？$今日还可重置¤ffff002¤ffffff次！".
			StringBuffer sbf=new StringBuffer();
			sbf.append("重置需");
			sbf.append("¤6666cc"+price+"宝石");
			sbf.append("¤ffffff，需要重置吗？");
			sbf.append('$');
			sbf.append("今日还可重置");
			sbf.append("¤ffff00"+times);
			sbf.append("¤ffffff次！");
			return sbf.toString();
		}
		protected void confirm() {
			// Closes the dialog and locks the screen, then sub-command 2 asks the server to
			// perform the reset; the result arrives in reply case 2.
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.sendData((byte) 0xb7, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private class ListReply implements NetReply{
		public String getKey() {
			return String.valueOf(0xB7);
		}

		public void readData(ByteArrayInputStream bais) {
			// Every reply first releases the screen lock taken by whichever request produced it.
			Config.UnlockScreen();
			GameDataInputStream gameDataInputStream = null;
			try {
				gameDataInputStream = new GameDataInputStream(bais);
				switch (gameDataInputStream.readByte()) {// 0重置价格 1重置次数 2重置结果 3任务列表 4任务信息 5接受任务
				case 0: {
					int price = gameDataInputStream.readInt();
					// The price is stored and the remaining reset count is requested next; the
					// dialog opens only when that count arrives.
					priceRequest.setPrice(price);
					Config.UnlockScreen();
					GameManage.net.sendData((byte)0xB7, (byte) 1);
					break;
				}
				case 1: {
					// The count is read as a signed byte.
					byte times=gameDataInputStream.readByte();
					priceRequest.setTimes(times);
					priceRequest.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					GameManage.loadModule(priceRequest);
					break;
				}
				case 2: {
					// Reset result: 0 means success, so the list is fetched again; 1 means no
					// resets left today; 2 means too few gems; any other value shows a generic
					// error.
					switch(gameDataInputStream.readByte()){
					case 0:
						Config.UnlockScreen();
						GameManage.net.sendData((byte)0xB7, (byte) 3);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("当日重置次数已耗尽");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				}
				case 3: {
					Vector vector=new Vector();
					// Layout: an int count, then for each task its code and name as UTF and its
					// level as an unsigned byte (&0xff turns byte -56 into 200).
					int numTasks=gameDataInputStream.readInt();
					for(int i=0;i<numTasks;i++){
						EDTaskData taskData=new EDTaskData();
						taskData.setCode(gameDataInputStream.readUTF());
						taskData.setName(gameDataInputStream.readUTF());
						taskData.setLevel(gameDataInputStream.readByte()&0xff);
						vector.addElement(taskData);
					}
					int times=0,limit=0;
					// The two trailing shorts are optional. If they are absent the exception is
					// swallowed and the missing values stay 0, so a 0 limit shows "-/-".
					try{
						times=gameDataInputStream.readShort();
						limit=gameDataInputStream.readShort();
					}catch (Exception e) {
					}
					plate.init(vector,times,limit);
					finish=true;
					break;
				}
				case 4: {
					// 得到任务信息
					if (gameDataInputStream.readByte() == 0) {
						Task task = new Task();
						// The running state is set locally to 1, not read from the reply.
						task.setRunningState((byte)1);
						task.setType(gameDataInputStream.readByte());
						task.setMissontype(gameDataInputStream.readByte());
						task.setId(gameDataInputStream.readInt());
						task.setName(gameDataInputStream.readUTF());
						task.setIntroduction(gameDataInputStream.readUTF());
						task.setStartnpc(gameDataInputStream.readUTF());
						task.setEndnpc(gameDataInputStream.readUTF());
						task.setNeedlevel(gameDataInputStream.readByte());
						task.setRepeat(gameDataInputStream.readBoolean());
						task.setGiveup(gameDataInputStream.readBoolean());
						task.setExp(gameDataInputStream.readInt());
						task.setMoney(gameDataInputStream.readInt());
						task.setGem(gameDataInputStream.readInt());
						task.setPrestige(gameDataInputStream.readInt());
						task.setTitle(gameDataInputStream.readUTF());
						
						// Each reward list is a signed-byte count followed by that many props,
						// each read field by field; amount and level are unsigned bytes.
						task.selectiveReward=new Prop[gameDataInputStream.readByte()];
						for(int i=0;i<task.selectiveReward.length;i++){
							Prop pr=new Prop();
							pr.setCode(gameDataInputStream.readInt());
							pr.setType(gameDataInputStream.readByte());
							pr.setName(gameDataInputStream.readUTF());
							pr.setIconCode(gameDataInputStream.readInt());
							pr.setGrade(gameDataInputStream.readByte());
							pr.setAmounts(gameDataInputStream.readByte()&0xFF);
							pr.setLevel(gameDataInputStream.readByte()&0xFF);
							pr.create();
							task.selectiveReward[i]=pr;
						}
						task.fixedReward=new Prop[gameDataInputStream.readByte()];
						for(int i=0;i<task.fixedReward.length;i++){
							Prop pr=new Prop();
							pr.setCode(gameDataInputStream.readInt());
							pr.setType(gameDataInputStream.readByte());
							pr.setName(gameDataInputStream.readUTF());
							pr.setIconCode(gameDataInputStream.readInt());
							pr.setGrade(gameDataInputStream.readByte());
							pr.setAmounts(gameDataInputStream.readByte()&0xFF);
							pr.setLevel(gameDataInputStream.readByte()&0xFF);
							pr.create();
							task.fixedReward[i]=pr;
						}
						
						/**************************************************************************************/
						/***							LOAD TASK TARGET										***/
						/**************************************************************************************/
						switch(task.getMissontype()){
						// A single target with limit 1; if the completion flag is true, amount is
						// set to the limit.
						case 1: {
							TaskTarget target = new TaskTarget();
							target.setName(gameDataInputStream.readUTF());
							target.setTransfer(true);
							target.setLimit(1);
							if(gameDataInputStream.readBoolean()){
								target.setAmount(target.getLimit());
							}
							task.target.addElement(target);
							break;
						}
						case 2: {
							TaskTarget target = new TaskTarget();
							target.setName(gameDataInputStream.readUTF());
							target.setLimit(1);
							target.setAmount(gameDataInputStream.readBoolean() ? target.getLimit() : 0);
							target.setTransfer(true);
							task.target.addElement(target);
							break;
						}
						case 3: {
							int counts = gameDataInputStream.readByte();
							for (int i = 0; i < counts; i++) {
								TaskTarget target = new TaskTarget();
								// The displayed target name joins two UTF strings from the reply.
								target.setName(gameDataInputStream.readUTF()+gameDataInputStream.readUTF());
								target.setLimit(gameDataInputStream.readByte() & 0xff);
								target.setAmount(gameDataInputStream.readByte() & 0xff);
								target.setTransfer(true);
								task.target.addElement(target);
							}
							break;
						}
						case 4: {
							int counts = gameDataInputStream.readByte();
							for (int i = 0; i < counts; i++) {
								TaskTarget target = new TaskTarget();
								target.setName(gameDataInputStream.readUTF());
								// An int that is read and discarded, so the stream stays aligned
								// for limit and amount.
								gameDataInputStream.readInt();
								target.setLimit(gameDataInputStream.readInt());
								target.setAmount(gameDataInputStream.readInt());
								task.target.addElement(target);
							}
							break;
						}
						case 5: {
							TaskTarget target = new TaskTarget();
							target.setName(gameDataInputStream.readUTF());
							// Amount is read before limit here. A true completion flag then
							// overrides amount with the limit.
							target.setAmount(gameDataInputStream.readByte() & 0xff);
							target.setLimit(gameDataInputStream.readByte() & 0xff);
							if (gameDataInputStream.readBoolean())
								target.setAmount(target.getLimit());
							task.target.addElement(target);
							break;
						}
						}
						/**************************************************************************************/
						/***							LOAD TASK TARGET										***/
						/**************************************************************************************/
						TaskScreen taskScreen=new TaskScreen(task);
						// Accepting from the task screen sends sub-command 5 for selectedData.
						taskScreen.setAcceptEvent(new AcceptEvent());
						GameManage.loadModule(taskScreen);
					} else {
						MessageBox.getInstance().sendMessage("任务信息错误");
					}
					break;
				}
				case 5: {
					// On success the screen is unlocked and the list is requested again so it
					// shows the updated tasks.
					if(gameDataInputStream.readByte()==0){
						Config.UnlockScreen();
						GameManage.net.sendData((byte) 0xB7, (byte)3);
						MessageBox.getInstance().sendMessage("接受成功！");
					}else{
						MessageBox.getInstance().sendMessage("接受失败！");
					}
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					gameDataInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	private class AcceptEvent implements EventConnect{
		public void action() {
			// Nothing is sent if no row has been tapped yet.
			if(selectedData==null)
				return;
			try {
				Config.lockScreen();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				GameDataOutputStream gameDataOutputStream = new GameDataOutputStream(byteArrayOutputStream);
				// Sub-command 5 plus the task code accepts the task; the outcome is handled in
				// reply case 5.
				gameDataOutputStream.writeByte(5);
				gameDataOutputStream.writeUTF(selectedData.getCode());
				byte[] bs = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();
				gameDataOutputStream.close();
				GameManage.net.sendData((byte)0xB7, bs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private class ResetBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_reset.png", ImageReader.WORD);
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				// Sub-command 0 starts the reset chain by asking for the reset price (reply case
				// 0).
				GameManage.net.sendData((byte) 0xb7,(byte)0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
