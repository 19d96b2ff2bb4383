/*
 * Shows the expedition ability slots in a grid inside an info plate and runs every server exchange
 * for them on channel 219, which is sent as 0xdb. Construction starts the list request. paint()
 * calls logic() each frame; once the reply is finished, logic() hands it to Center once and drops
 * the Later spinner, and until then all pointer input is ignored. Center turns a press into a
 * pushed slot or a long-press timer, and a release into the unlock, activation or info screen.
 * Each dialog sends a sub-command byte and registers a NetReply that unregisters its key on
 * arrival. On success it reloads the whole list through refresh() or swaps one slot through
 * updateAbility().
 */
package HD.screen.newtype.expedition;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class AbilityListScreen extends engineModule.Module{
	
	private InfoPlate plate;
	private Center center;
	
	/**
	 * Drawn just right of the title background every frame, after the plate.
	 */
	private CString tips;
	
	/**
	 * Replaced on each refresh(). logic() polls its finish flag and, once that is true, rebuilds
	 * Center from it.
	 */
	private AbilityListData abilityListData; 
	/**
	 * Non-null while a list request is pending. It is the input gate for the pointer handlers and
	 * is painted over the plate.
	 */
	private Later later;
	
	public AbilityListScreen() {
		plate = new InfoPlate(808, 420);
		center = new Center();
		plate.setContext(center);
		// Closing removes this screen and loads a fresh ExpeditionScreen.
		plate.setOnCloseListener(new EventConnect() {
			
			@Override
			public void action() {
				GameManage.remove(AbilityListScreen.this);
				GameManage.loadModule(new ExpeditionScreen());
			}
		});
		CString title = new CString(Config.FONT_BLOD_ITALIC_28, "● " + "特技一览表");
		title.setInsideColor(0xffffff);
		plate.setTitle(title);
		
		tips = new CString(Config.FONT_14,"小贴士：长按图标可删除特技");
		tips.setInsideColor(0xffff00);
		
		later = new Later();
		abilityListData = new AbilityListData();
	}
	
	/**
	 * Re-fetches the whole list: the new Later blocks input again and the new AbilityListData
	 * sends a fresh request. Center keeps its current slots until logic() sees the new reply
	 * finish.
	 */
	private void refresh(){
		later = new Later();
		abilityListData = new AbilityListData();
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		// The tip sits 240 px left of the title background's right edge and 8 px below its middle.
		// It is recomputed each frame because the plate is repositioned in paint.
		tips.position(plate.titleBg.getRight() - 240, plate.titleBg.getMiddleY() + 8, 10);
		tips.paint(g);
		// logic() is driven from paint, so the hand-off happens on the first frame after the reply
		// is parsed.
		logic();
		if(later != null){
			later.paint(g);
		}
	}
	
	/**
	 * One-shot hand-off: because later becomes null after init, init does not run again on later
	 * frames.
	 */
	private void logic(){
		if(later != null){
			if(abilityListData.finish){
				center.init(abilityListData);
				later = null;
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Input is ignored while a load is pending, so taps cannot reach a grid that is about to
		// be rebuilt.
		if(later != null){
			return;
		}
		plate.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(later != null){
			return;
		}
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(later != null){
			return;
		}
		plate.pointerDragged(x, y);
	}


	/**
	 * Grid of AbilityObject slots, ten per row in 72 px steps; it also owns the long-press
	 * tracker.
	 */
	private class Center extends JObject{

		private Vector render;
		private CString info;
		
		private OnLongClick onLongClick;
		
		public Center() {
			// Size is the plate's size minus 72 px in width and 144 px in height; x, y and anchor
			// are the inherited fields.
			initialization(x, y, plate.getWidth() - 72, plate.getHeight() - 144, anchor);
			render = new Vector();
			
			// Placeholder shown whenever the grid is empty. That includes a list reply with a
			// nonzero error code, because that leaves limit at 0.
			info = new CString(Config.FONT_20, "加载中…");
			info.setInsideColor(0xc0c0c0);
		}
		
		/**
		 * Builds one slot per limit entry, open for indexes below acitve; for example, limit 20
		 * and acitve 5 give slots 0–4 open and 5–19 locked. Abilities then fill slots from index 0
		 * in list order, and add() replaces each filled slot's lock flag with the ability's own
		 * isLock().
		 */
		public void init(AbilityListData data){
			// Clearing first lets refresh() rebuild the grid without duplicating slots.
			render.removeAllElements();
			AbilityObject[] objectField = null;
			int index = 0;
			
			final int tLimit = data.limit;
			
			objectField = new AbilityObject[tLimit];
			for(int i = 0; i < tLimit; i++){
				objectField[i] = new AbilityObject();
				if(i < data.acitve){
					objectField[i].lock(false);
				} else {
					objectField[i].lock(true);
				}
				render.add(objectField[i]);
			}
			
			for(int i = 0; i < data.list.size(); i++){
				index = i;
				objectField[index].add((ExAbility)data.list.elementAt(i));
			}
		}
		
		/**
		 * Swaps the slot whose ability code matches _ea for a fresh AbilityObject at the same
		 * index. The grid position is kept while icon, caption and lock state are rebuilt from the
		 * new record; only the first match is replaced.
		 */
		public void updateAbility(ExAbility _ea){
			AbilityObject replaceObject = null;
			AbilityObject abilityObject = null;
			for(int i = 0; i < render.size(); i++){
				abilityObject = ((AbilityObject)render.elementAt(i));
				if(abilityObject.getData().getCode() != _ea.getCode()){
					continue;
				}
				replaceObject = new AbilityObject();
				replaceObject.add(_ea);
				// Inserting before removing keeps index i pointing at the new object.
				render.insertElementAt(replaceObject, i);
				render.remove(abilityObject);
				break;
			}
		}
		
		@Override
		public void paint(Graphics g) {
			for(int i = 0; i < render.size(); i++){
				AbilityObject object = (AbilityObject)render.elementAt(i);
				// Slot i sits in column i % 10 and row i / 10; for example, i = 13 lands at left +
				// 36 + 216 and top + 72.
				object.position((getLeft() + 36) + (i % 10) * 72, getTop() + (i / 10) * 72, 17);
				object.paint(g);
			}
			
			if(render.isEmpty()){
				info.position(getMiddleX(), getMiddleY(), 3);
				info.paint(g);
			}
			// The long-press timer advances from paint, so it fires on the first frame after 700
			// ms rather than on a pointer event.
			if(onLongClick != null)onLongClick.logic();
		}
		
		/**
		 * Only the first slot under the finger is pushed. A long-press timer starts only when that
		 * slot holds an ability and is unlocked, so empty or locked slots cannot reach the delete
		 * dialog.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			AbilityObject object = null;
			for(int i = 0; i < render.size(); i++){
				object = (AbilityObject)render.elementAt(i);
				if(!object.collideWish(x, y)){
					continue;
				}
				object.push(true);
				if(object.getData() != null){
					if(!object.islocked())onLongClick = new OnLongClick(object);
				}
				break;
			}
		}
		
		/**
		 * Acts only on a slot that is still pushed and still under the finger, so dragging off
		 * cancels it. A slot whose long press already fired was un-pushed there and opens nothing
		 * here. Every slot is then un-pushed and the timer dropped.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			AbilityObject object = null;
			for(int i = 0; i < render.size(); i++){
				object = (AbilityObject)render.elementAt(i);
				if(object.ispush() && object.collideWish(x, y)){
					if(object.getData() == null){
						// An empty locked slot starts the price query for its index. The screen
						// stays locked until the unlock Reply lifts it.
						if(object.islocked()){
							Config.lockScreen();
							new UnlockRequestScreen(i);
						}
					} else {
						if(!object.islocked()){
							// A nonzero state leads to the activation dialog; state 0 shows the
							// info card.
							if(object.getData().getState() != 0){
								GameManage.loadModule(new ActiveAbilityScreen(object.getData()));
							} else {
								Image icon = object.getData().getIcon();
								String name = object.getData().getName();
								String explain = object.getData().getExplain();
								GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
							}
						}
					}
				}
				object.push(false);
			}
			
			onLongClick = null;
		}
		
	}
	
	/**
	 * One-shot loader for the slot list; finish goes true after readData whether or not parsing
	 * succeeded.
	 */
	private class AbilityListData implements NetReply{
		
		public boolean finish;
		/**
		 * Number of open slots; slots from this index up to limit start locked.
		 */
		public int acitve;
		public int limit;
		
		public Vector list;
		
		public AbilityListData() {
			list = new Vector();
			// Registered before sending, so a handler is waiting under key 219 when the answer
			// arrives.
			GameManage.net.addReply(this);
			try {
				GameManage.net.sendData((byte)219, (byte)13);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public String getKey() {
			return String.valueOf(219);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				// The leading byte is read and ignored; only error code 0 carries slot data.
				byte err = gdis.readByte();
				if(err == 0){
					limit = gdis.readInt();
					acitve = gdis.readInt();
					short size = gdis.readShort();
					// Each entry is read in a fixed order: code, name, team code, serial, state,
					// lock flag. ActiveAbilityReply parses the same layout.
					for(int i = 0; i < size; i++){
						ExAbility ea = new ExAbility();
						ea.setCode(gdis.readLong());
						ea.setName(gdis.readUTF());
						ea.setTeamCode(gdis.readLong());
						ea.setSerical(gdis.readShort());
						ea.setState(gdis.readByte());
						ea.lock(gdis.readBoolean());
						ea.create();
						// State-0 abilities are appended in arrival order while the others are
						// pushed to the front. For example, arrivals A(0), B(1), C(2) end up as C,
						// B, A.
						if(ea.getState() == 0){
							list.addElement(ea);
						} else {
							list.insertElementAt(ea, 0);
						}
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after an exception, so logic() always gets to drop the spinner.
			finish = true;
		}
		
	}
	
	/**
	 * Timer for one press on a filled, unlocked slot; time is taken when the press starts.
	 */
	private class OnLongClick{
		
		private AbilityObject rect;
		
		private boolean isok;
		
		public long time = System.currentTimeMillis();
		
		public OnLongClick(AbilityObject _rect) {
			rect = _rect;
		}
		
		// a press held longer than 700 ms opens the delete dialog once
		public void logic(){
			if(!isok){
				if((System.currentTimeMillis() - time) > 700){
					isok = true;
					GameManage.loadModule(new DeleteRequestScreen(rect.getData()));
					// Un-pushing the slot keeps the following release from also opening the
					// activation or info screen.
					rect.push(false);
				}
			}
		}
	}
	
	/**
	 * Confirmation for removing one ability; confirm sends sub-command 16 with the ability code
	 * and waits for DeleteReply.
	 */
	private class DeleteRequestScreen extends RequestScreen{
		
		private ExAbility ea = null;
		
		public DeleteRequestScreen(ExAbility _ea) {
			super();
			ea = _ea;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			// Only state-0 abilities show their name; the others get a generic prompt.
			if(ea.getState() == 0){
				sb.append("删除『");
				sb.append("¤ffff00");
				sb.append(ea.getName());
				sb.append("¤ffffff");
				sb.append("』，确定吗？");
			} else {
				sb.append("删除该特技，确定吗？");
			}
			return sb.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			
			try {
				// This lock is lifted only by DeleteReply, which unlocks even after a parse error.
				Config.lockScreen();
				
				GameManage.net.addReply(new DeleteReply());
				
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(16);
				gdos.writeLong(ea.getCode());
				// 0xdb equals 219, the key every reply here listens on.
				ss.send((byte)0xdb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
		private class DeleteReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					byte err = gdis.readByte();
					// Success reloads the whole list through refresh(); code 1 reports a failure;
					// any other code shows nothing.
					switch(err){
					case 0:
						refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("删除失败");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		
		}
	}
	
	/**
	 * Two-step unlock for the empty locked slot at index side. Construction asks for the price
	 * with sub-command 14, and confirm buys with sub-command 15. One Reply class answers both,
	 * switching on the reply's leading byte.
	 */
	private class UnlockRequestScreen extends RequestScreen{
		
		private int side;
		/**
		 * gold and gem are filled from the price reply; a part that is 0 is left out of the
		 * prompt.
		 */
		private int gold;
		private int gem;
		
		// asks the server for the price first; the dialog is shown when the reply arrives
		public UnlockRequestScreen(int _side) {
			super();
			side = _side;
			
			try {
				GameManage.net.addReply(new Reply());
				
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(14);
				gdos.writeInt(side);
				ss.send((byte)0xdb);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			// side is zero-based, so slot 0 is shown as 1.
			sb.append("解锁位置：" + (side + 1));
			sb.append('$');
			sb.append("价格：");
			if(gold > 0){
				sb.append("¤FFD700");
				sb.append("金币x" + gold);
				sb.append("¤ffffff");
				sb.append("、");
			}
			if(gem > 0){
				sb.append("¤6666cc");
				sb.append("宝石x" + gem);
			}
			return sb.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			// Stays locked until the Reply for sub-command 15 unlocks it.
			Config.lockScreen();
			try {
				GameManage.net.addReply(new Reply());
				
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(15);
				gdos.writeInt(side);
				ss.send((byte)0xdb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
		private class Reply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte cmd = gdis.readByte();
					switch(cmd){
					case 14:
						byte err = gdis.readByte();
						switch(err){
						case 0:
							gold = gdis.readInt();
							gem = gdis.readInt();
							// The dialog is laid out and shown only now, after gold and gem are
							// known, so it never appears without a price.
							init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
							GameManage.loadModule(UnlockRequestScreen.this);
							break;
						case 16:
							MessageBox.getInstance().sendMessage("解锁异常");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
						
					case 15:
						err = gdis.readByte();
						switch(err){
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							// A successful purchase reloads the full list so the newly opened slot
							// appears.
							refresh();
							break;
						case 16:
							MessageBox.getInstance().sendMessage("解锁异常");
							break;
						case 2:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						case 3:
							GameManage.loadModule(new NotEnoughGemScreen(0));
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every answer, success or error, lifts the screen lock set before the request.
				Config.UnlockScreen();
			}
		}
	}
	
	/**
	 * Confirmation for activating an ability whose state is nonzero; confirm sends sub-command 12
	 * with the ability code.
	 */
	private class ActiveAbilityScreen extends RequestScreen{
		
		private ExAbility ea = null;
		
		public ActiveAbilityScreen(ExAbility _ea) {
			super();
			ea = _ea;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			return new StringBuffer()
			.append("¤ffffff")
			.append("解锁该项需消耗『")
			.append("¤FFE384")
			.append("圣光之石")
			.append("¤ffffff")
			.append('』')
			.append("¤00ff00")
			.append("1")
			.append("¤ffffff")
			.append("个，确定这么做吗？")
			.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			
			try {
				Config.lockScreen();
				
				GameManage.net.addReply(new ActiveAbilityReply());
				
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(12);
				gdos.writeLong(ea.getCode());
				ss.send((byte)0xdb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
		private class ActiveAbilityReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					byte err = gdis.readByte();
					// Codes 12 and 13 each show their own message; any other nonzero code shows
					// nothing.
					switch(err){
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						ExAbility ea = new ExAbility();
						ea.setCode(gdis.readLong());
						ea.setName(gdis.readUTF());
						ea.setTeamCode(gdis.readLong());
						ea.setSerical(gdis.readShort());
						ea.setState(gdis.readByte());
						ea.lock(gdis.readBoolean());
						ea.create();
						
						// Only the matching slot is replaced, without reloading the list; the
						// record's new state decides how that slot is drawn.
						center.updateAbility(ea);
						break;
					case 12:
						MessageBox.getInstance().sendMessage("该特技不存在");
						break;
					case 13:
						MessageBox.getInstance().sendMessage("您的¤FFE384『圣光之石¤ffffff』不足");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}
	}

}
