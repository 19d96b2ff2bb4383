/*
 * Builds the role-selection screen of the start flow and slides it in over the previous start
 * module. The constructor fills the top button bar, and the first run() tick sends one preview
 * request through COM_PREVIEW. After that, run() advances the ENTER, MOVE or EXIT state on each
 * tick. COM_PREVIEW's reply parses every role into Role, RData2 and CardData objects, hands them
 * to begin and fills Center. Center shows two RoleCards at a time, slides them with its arrows and
 * attaches delete, create and unlock events. Unlocking runs a two-step exchange under command -90:
 * a name check, then a merge that may ask for a new name.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.BeginModule;
import A.begin.module.enter.newenter.RoleCard;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.begin.upBar.Merge;
import A.others.PushModule;
import A.others.RData2;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.JObject;

import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import npc.Role;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

import ui.OutMedia;

import ysj.main.GameActivity;

public class ModuleEnter implements BeginModule {
	/**
	 * Set to true while the module slides in or out; every pointer handler returns early while it
	 * is set, and runEnter or runMove clears it once its target is reached.
	 */
	private boolean keyLocked;
	/**
	 * Guards the preview request so that each instance sends it only once, on its first run()
	 * tick.
	 */
	private boolean isGetData;
	private Begin begin;
	/**
	 * Horizontal offset used by paint as GameCanvas.width - x. At x = 0 Center's position sits at
	 * the right screen edge, and at x = GameCanvas.width it sits at 0.
	 */
	private int x;
	/**
	 * Top of a 449-pixel block centred below the 88-pixel top band, never higher than 88.
	 */
	private int initY;
	private PushModule pushModule;
	private Center center;
	private boolean once;
	/**
	 * Holds ENTER, MOVE, EXIT or NORMAL; run() does nothing in NORMAL.
	 */
	private byte state;
	/**
	 * The module being pushed out while this one enters; it is removed from begin when the
	 * entrance completes.
	 */
	private BeginModule previous;

	public ModuleEnter(Begin begin) {
		this.begin = begin;
		int buttom = Begin.isShowBottom ? 45 : 0;
		// Example: height 720 with the bottom bar shown gives (720-88-45-449)/2 = 69, so initY =
		// 157. Height 480 with no bottom bar gives -28, so the else branch sets 88.
		int y = (GameCanvas.height - 88 - buttom - 449) / 2;
		if (y > 0) {
			initY = y + 88;
		} else {
			initY = 88;
		}
		// The bar is cleared first, so buttons from the previous screen do not stay alongside
		// these.
		begin.getButtonBar().delButtonAll();
		Event1 event = new Event1(this, begin);
		Back back = new Back();
		back.setEvent(event);

		// With an SDK login on a nonzero channel, the Account button is left out and Back takes
		// its 133-pixel slot, at width-455 instead of width-588.
		if (GameActivity.getSDK().isSDKLogin() && GameActivity.getSDK().getChannelID() != 0 ) {
			Merge merge = new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}else{
			Account account = new Account();
			account.setEvent(new Event10(begin));
			Merge merge = new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width - 588, 3);
			begin.getButtonBar().addButton(account, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);

		}
		// Called after all buttons are added so the bar recomputes their layout.
		begin.getButtonBar().resetSite();
		pushModule = new PushModule(begin, this);
		center = new Center();
		// Any queue screen still registered with GameManage is removed when this screen is built.
		if (GameManage.queueScreen != null) {
			GameManage.remove(GameManage.queueScreen);
			GameManage.queueScreen = null;
		}
	}

	@Override
	public void run() {
		// specialUnlock runs only on the first tick of this instance.
		if (!once) {
			once = true;
			Config.specialUnlock();

		}
		// The preview request goes out from the first tick rather than from the constructor, so it
		// is only sent once the module is running.
		if (!isGetData) {
			isGetData = true;
			COM_PREVIEW com = new COM_PREVIEW(this);
			com.sendPreview();
		}
		if (state == ENTER) {
			runEnter();
		} else if (state == MOVE) {
			runMove();
		} else if (state == EXIT) {
			runExit();
		}
	}

	@Override
	public void paint(Graphics g) {
		// Anchor 6 is passed to Center.position with its horizontal coordinate at width - x, so
		// Center follows x as runEnter changes it.
		center.position(GameCanvas.width - x, GameCanvas.height / 2 + 40, 6);
		center.paint(g);
	}

	@Override
	public void pointerPressed(int x_, int y_) {
		if (keyLocked) {
			return;
		}
		// A press is forwarded only when it lands inside Center. Releases and drags are forwarded
		// unconditionally, so Center can clear the pressed state of its arrows even when the
		// finger lifts elsewhere.
		if (center.collideWish(x_, y_)) {
			center.pointerPressed(x_, y_);
		}

	}

	@Override
	public void pointerReleased(int x_, int y_) {
		if (keyLocked) {
			return;
		}
		center.pointerReleased(x_, y_);
	}

	@Override
	public void pointerDragged(int x_, int y_) {
		if (keyLocked) {
			return;
		}
		center.pointerDragged(x_, y_);

	}

	/**
	 * Computes a step of x - center.getLeft() clamped to ±80 and passes it to moveCardX. Example:
	 * x = 300 and left = 100 give dx = 80, while x = 130 gives dx = 30. It returns to NORMAL only
	 * when x equals Center's left exactly.
	 */
	private void runMove() {
		int dx = 0;
		if (x > center.getLeft()) {
			if (x > center.getLeft() + 80) {
				dx = 80;
			} else {
				dx = x - center.getLeft();
			}
		} else {
			if (x < center.getLeft()) {
				if (x < center.getLeft() - 80) {
					dx = -80;
				} else {
					dx = x - center.getLeft();
				}
			}
		}
		moveCardX(dx);
		if (x == center.getLeft()) {
			state = NORMAL;
			keyLocked = false;
		}

	}

	public void moveCardX(int dx) {

	}

	private void runEnter() {
		// Tool.wave steps x toward the screen width. On each tick previous.moveX receives -x, so
		// the old module is pushed left as this one comes in.
		x = Tool.wave(GameCanvas.width, x, 2);
		if (previous != null) {
			previous.moveX(-x);
		}
		// Exact equality is required, so the entrance ends only when wave lands precisely on
		// GameCanvas.width. Then the old module is removed and both the local and the global
		// pointer locks are released.
		if (x == GameCanvas.width) {
			begin.delModule(previous);
			state = NORMAL;
			keyLocked = false;
			Begin.setPointerLocked(false);

		}
	}

	/**
	 * After exit() has placed pushModule at the screen width, each tick is delegated to
	 * pushModule.
	 */
	private void runExit() {
		if (pushModule != null) {
			pushModule.run();
		}
	}

	@Override
	public void enter(BeginModule module) {
		Begin.removeInfo();
		previous = module;
		if (module != null) {
			// Example: a previous module at x = 0 with width 960 on a 960-wide screen gives left =
			// 0 + 960 + 320 = 1280.
			int left = previous.getX() + previous.getWidth() + GameCanvas.width / 3;
			setSite(left, initY);

		} else {
			setSite(GameCanvas.width, initY);
		}
		state = ENTER;
		keyLocked = true;
		Begin.setPointerLocked(true);
		// The module registers itself as begin's previous. A later new
		// ModuleEnter(begin).enter(begin.getPrevious()) therefore slides this instance out.
		begin.addModule(this);
		begin.setPrevious(this);

	}

	@Override
	public void exit() {
		// Input is locked before the exit slide starts; nothing in this code clears the lock
		// afterwards.
		keyLocked = true;
		pushModule.setX(GameCanvas.width);

		state = EXIT;
	}

	@Override
	public void setSite(int x, int y) {

	}

	@Override
	public int getX() {

		return x;
	}

	@Override
	public int getWidth() {

		return GameCanvas.width;
	}

	public void setCard(Card[] cards) {

	}

	public void setCard(Card card, int index) {

	}

	/**
	 * Offsets accumulate, so repeated calls from a following module keep shifting x.
	 */
	@Override
	public void moveX(int x) {
		this.x += x;
		moveCardX(x);
	}

	/**
	 * Reply handler for the preview request. It is registered in sendPreview under the
	 * ACOM_PREVIEW key and removed at the end of readData, after the catch, so it is unregistered
	 * even when parsing fails.
	 */
	public class COM_PREVIEW implements NetReply {

		ModuleEnter moduleEnter;

		public COM_PREVIEW(ModuleEnter enter) {
			moduleEnter = enter;
		}

		/**
		 * Set to true once the request is sent and to false when the reply arrives.
		 */
		private boolean isLocked;

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_PREVIEW);
		}

		@Override
		public void readData(ByteArrayInputStream is) {
			GameActivity.print("Module");
			Begin.realIntoGame = true;
			isLocked = false;
			// Releases the screen lock taken in sendPreview before parsing starts.
			Config.UnlockScreen();
			GameDataInputStream input = new GameDataInputStream(is);
			try {
				// All arrays are sized by the role count. A count of 0 leads to an empty create(),
				// which leaves Center's two empty creation cards in place.
				int n = input.readInt();
				Role role[] = new Role[n];
				RData2 roleData[] = new RData2[n];
				GameActivity.print("长度：" + n);
				Object[][] oldData = new Object[n][2];
				for (int i = 0; i < n; i++) {
					// Each role arrives as its own length-prefixed byte array with its own stream.
					// The field reads below must keep exactly this order to stay aligned with the
					// sender.
					byte[] b = input.readByteArray();
					ByteArrayInputStream bis = new ByteArrayInputStream(b);
					GameDataInputStream in = new GameDataInputStream(bis);
					String name = in.readUTF();
					GameActivity.print("名字：" + name);
					byte reincarnationLevel = in.readByte();
					GameActivity.print("转生等级：" + reincarnationLevel);
					byte job = in.readByte();
					GameActivity.print("职业：" + job);
					byte level = in.readByte();
					GameActivity.print("等级：" + level);
					byte VIP = in.readByte();
					GameActivity.print("vip权限：" + VIP);
					int experence = in.readInt();
					GameActivity.print("经验：" + experence);
					int nextGrade = in.readInt();
					GameActivity.print("下级经验：" + nextGrade);
					int prestige = in.readInt(); // 声望
					GameActivity.print("声望：" + prestige);
					int pk = in.readInt();
					GameActivity.print("pk值：" + pk);
					String knighthood = in.readUTF(); // 爵位名字
					GameActivity.print("爵位名字：" + knighthood);
					int active = in.readInt();
					GameActivity.print("活跃度：" + active);
					int datetime = in.readInt();
					GameActivity.print("登录次数：" + datetime);
					// A nested appearance block holds the star sign, a title count followed by
					// that many title bytes, the job again, the race, and a counted list of int
					// appearance components.
					byte[] ap = in.readByteArray();
					ByteArrayInputStream apBis = new ByteArrayInputStream(ap);
					GameDataInputStream apIn = new GameDataInputStream(apBis);
					byte star = apIn.readByte();
					GameActivity.print("星座：" + star);
					byte title = apIn.readByte();
					GameActivity.print("称号数量：" + title);
					for (int j = 0; j < title; j++) {
						byte address = apIn.readByte();
						GameActivity.print("称号：" + address);

					}
					byte job1 = apIn.readByte();
					GameActivity.print("职业：" + job1);
					byte race = apIn.readByte();
					GameActivity.print("种族：" + race);
					byte sum1 = apIn.readByte();
					int datas[] = new int[sum1];
					GameActivity.print("人物形象组件数量：" + sum1);
					for (byte k = 0; k < sum1; k++) {
						datas[k] = apIn.readInt();
						GameActivity.print("组件" + k + "：" + datas[k]);
					}
					// These two fields follow the appearance block in the outer role stream. The
					// flag later decides whether a card gets an UnlockEvent.
					boolean flag = in.readBoolean();
					String serverName = in.readUTF();
					role[i] = new Role(datas, (byte) 5);
					role[i].name = name;
					role[i].reincarnationLevel = reincarnationLevel;
					role[i].level = level;
					role[i].star = star;
					role[i].job = job;
					role[i].loginTime = datetime; // 登陆次数
					role[i].pkValue = pk; // pk
					roleData[i] = new RData2();
					roleData[i].prestige = prestige; // 声望
					roleData[i].pk = pk; // pk
					roleData[i].rank = knighthood; // 爵位名字
					roleData[i].active = active;
					roleData[i].exp = experence;
					roleData[i].nextExp = nextGrade;
					// Flag and server name are kept in pairs until the CardData loop, which
					// unboxes them by index.
					oldData[i][0] = new Boolean(flag);
					oldData[i][1] = serverName;
					bis.close();
					in.close();

				}

				begin.setRole(role);
				CardData[] cardData = new CardData[n];
				for (int i = 0; i < n; i++) {
					cardData[i] = new CardData();
				}
				for (int i = 0; i < n; i++) {
					cardData[i].setActionData(role[i].getActionData());
					cardData[i].setName(role[i].name); // 姓名
					cardData[i].setReincarnationLevel(role[i].reincarnationLevel);
					cardData[i].setLevel(role[i].level); // 等级
					// Experience left to the next level. Example: nextGrade 1000 and exp 250 give
					// 750.
					cardData[i].setExp(roleData[i].nextExp - roleData[i].exp);// 经验升级
					cardData[i].setProfess(role[i].job); // 职业
					cardData[i].setConstellation(role[i].star); // 星座
					cardData[i].setKnighthood(roleData[i].rank); // 爵位名字
					cardData[i].setPrestige(roleData[i].prestige);// 声望
					cardData[i].setPK(roleData[i].pk);
					cardData[i].setActive(roleData[i].active);
					cardData[i].setOldServer((Boolean) oldData[i][0]);
					cardData[i].setOldServerName((String) oldData[i][1]);
					cardData[i].setRole(role[i]);
				}
				begin.getPreviewScreen().setRoleData(role, roleData);
				// Center receives the cards last, after begin and the preview screen already hold
				// the same roles.
				center.create(cardData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());

		}

		public void sendPreview() {
			try {
				// The screen is locked and the handler registered before sending, so the handler
				// exists when the reply arrives.
				Config.lockScreen("加载人物数据");
				GameManage.net.addReply(this);
				GameManage.net.sendData(GameConfig.ACOM_PREVIEW);
				isLocked = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Card strip showing two RoleCards side by side. Index is the data position of the left card,
	 * and the arrows shift the pair by one entry.
	 */
	private class Center extends JObject {
		/**
		 * Set by an arrow action and cleared by paint when the slide finishes; it blocks presses
		 * and releases during a slide.
		 */
		private boolean lock;
		/**
		 * Center's own NORMAL, LEFT and RIGHT slide state, separate from the module's state field.
		 */
		private int state;
		private final byte NORMAL = 0;
		private final byte LEFT = 1;
		private final byte RIGHT = 2;
		private Vector cards;
		private CardData[] data;
		private int index;
		private RightArrow rightArrow;
		private LeftArrow leftArrow;

		private RoleCard createRoleCard(CardData data) {
			// Each card is half the screen wide and as tall as Center, so exactly two fill the
			// strip.
			RoleCard card = new RoleCard(GameCanvas.width >> 1, getHeight());
			card.setCreateEvent(new CreateEvent());
			// A null data argument gives a card carrying only the create event.
			if (data != null) {
				card.setData(data);
				card.setDeleteEvent(new DeleteEvent(card.getData().getName()));
				if (data.isOldServer()) {
					card.setUnlockEvent(new UnlockEvent(card.getData().getName()));
				}
			}
			
			return card;
		}

		public Center() {
			initialization(x, y, GameCanvas.width, 440, this.anchor);
			leftArrow = new LeftArrow();
			rightArrow = new RightArrow();
			cards = new Vector();
			// Two empty cards are shown until the preview reply arrives.
			for (int i = 0; i < 2; i++) {
				RoleCard card = createRoleCard(null);
				cards.addElement(card);
			}
		}

		public void create(CardData[] data) {
			this.data = data;
			// Only the first min(2, n) entries are applied. Example: with one role the second card
			// stays an empty creation slot, and with five roles the right arrow appears because 0
			// + 2 < 5.
			for (int i = 0; i < Math.min(cards.size(), data.length); i++) {
				RoleCard card = (RoleCard)cards.elementAt(i);
				card.setData(data[i]);
				card.setCreateEvent(new CreateEvent());
				card.setDeleteEvent(new DeleteEvent(card.getData().getName()));
				if (data[i].isOldServer()) {
					card.setUnlockEvent(new UnlockEvent(card.getData().getName()));
				}
			}
		}

		@Override
		public void paint(Graphics g) {

			if (cards.isEmpty()) {
				return;
			}
			RoleCard card = (RoleCard) cards.firstElement();

			switch (state) {
			case NORMAL:
				// A card of width W/2 centred at left + W/4 puts its left edge exactly on Center's
				// left.
				card.position(getLeft() + getWidth() / 4, getMiddleY(), 3);
				break;
			case LEFT:
				// After a left arrow press the strip briefly holds three cards. When the inserted
				// front card reaches Center's left, the card pushed off the right end is dropped.
				card.setLeft(Tool.wave(getLeft(), card.getLeft(), 2));
				if (card.getLeft() == getLeft()) {
					cards.remove(cards.size() - 1);
					lock = false;
					state = NORMAL;
				}
				break;
			case RIGHT:
				// The front card slides left until it is a full card width beyond Center's left.
				// Then it is removed and the next card snaps into the normal position.
				card.setLeft(Tool.wave(getLeft() - card.getWidth(), card.getLeft(), 2));
				if (getLeft() - card.getWidth() == card.getLeft()) {
					cards.remove(card);
					card = (RoleCard) cards.firstElement();
					card.position(getLeft() + getWidth() / 4, getMiddleY(), 3);
					lock = false;
					state = NORMAL;
				}
				break;
			}
			card.paint(g);
			// Each later card is chained to the right edge of the one before it, so moving the
			// front card drags the rest along.
			for (int i = 1; i < cards.size(); i++) {
				card = (RoleCard) cards.elementAt(i);
				card.position(((RoleCard) cards.elementAt(i - 1)).getRight(), getMiddleY(), 6);
				card.paint(g);
			}
			if (data != null) {
				// Example: with three roles and index 1, the left arrow shows but the right one
				// does not, because 1 + 2 is not less than 3.
				if (index > 0) {
					leftArrow.position(getLeft() + 4, getMiddleY(), 6);
					leftArrow.paint(g);
				}
				if (index + 2 < data.length) {
					rightArrow.position(getRight() - 4, getMiddleY(), 10);
					rightArrow.paint(g);
				}
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (lock) {
				return;
			}
			if (leftArrow.collideWish(x, y)) {
				leftArrow.push(true);
				return;
			}
			if (rightArrow.collideWish(x, y)) {
				rightArrow.push(true);
				return;
			}
			for (int i = 0; i < cards.size(); i++) {
				RoleCard card = (RoleCard) cards.elementAt(i);
				if (card.collideWish(x, y)) {
					card.pointerPressed(x, y);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x_, int y_) {
			if (lock) {
				return;
			}
			// An arrow acts only when it was pressed and released over itself. Any other release
			// goes to every card, and both arrows' pressed flags are then cleared.
			if (leftArrow.ispush() && leftArrow.collideWish(x_, y_)) {
				leftArrow.action();
			} else if (rightArrow.ispush() && rightArrow.collideWish(x_, y_)) {
				rightArrow.action();
			} else {
				for (int i = 0; i < cards.size(); i++) {
					RoleCard card = (RoleCard) cards.elementAt(i);
					card.pointerReleased(x_, y_);
				}
			}
			leftArrow.push(false);
			rightArrow.push(false);
		}

		private class LeftArrow extends JButton {
			private Image img;

			public LeftArrow() {
				img = ImageReader.getImage("big_arrow_left.png", ImageReader.WORLDBOSS);
				// The hit box is 16 pixels wider than the image.
				initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					// A pressed arrow is drawn 3 pixels outward. Anchor 3 centres the image on
					// both axes.
					g.drawImage(img, getMiddleX() - 3, getMiddleY(), 3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (index > 0) {
					lock = true;
					// Index is decremented first, so the new card shows the entry just before the
					// current left card and is placed against Center's left edge to slide in.
					index--;
					RoleCard card = createRoleCard(data[index]);
					card.position(Center.this.getLeft(), Center.this.getMiddleY(), 10);
					cards.insertElementAt(card, 0);
					Center.this.state = Center.this.LEFT;
				}
			}

		}

		private class RightArrow extends JButton {
			private Image img;

			public RightArrow() {
				img = getImage("big_arrow_right.png", ImageReader.WORLDBOSS);
				initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() + 3, getMiddleY(), 3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (index + 2 < data.length) {
					lock = true;
					// The new card shows the entry just beyond the visible pair. It is appended at
					// the last card's right edge before index advances.
					RoleCard card = createRoleCard(data[index + 2]);

					RoleCard card_ = (RoleCard) cards.lastElement();
					card.position(card_.getRight(), card_.getMiddleY(), 6);
					cards.addElement(card);
					index++;
					Center.this.state = Center.this.RIGHT;
				}
			}
		}

		/**
		 * Wraps Event6, created from the card's role name and begin.
		 */
		private class DeleteEvent implements EventConnect {
			private Event6 event;

			public DeleteEvent(String name) {
				event = new Event6(name, begin, 0, 0);
			}

			@Override
			public void action() {
				event.event();

			}
		}

		private class CreateEvent implements EventConnect {
			private Event3 event;

			public CreateEvent() {
				event = new Event3(begin);
			}

			@Override
			public void action() {
				event.event();

			}
		}

		/**
		 * Attached only to old-server cards. Every request uses command -90 with a mode byte: 0
		 * checks the role name, and 1 merges from the old name to a new one. Each request
		 * registers a fresh MergeReply first.
		 */
		private class UnlockEvent implements EventConnect {
			private String name;

			public UnlockEvent(String name) {
				this.name = name;
			}

			@Override
			public void action() {
				sendCheckOld();
			}

			private void sendCheckOld() {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());
					ByteArrayOutputStream ba = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(ba);
					out.writeByte(0);
					out.writeUTF(name);
					byte[] b = ba.toByteArray();
					ba.close();
					out.close();
					GameManage.net.sendData((byte) -90, b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Requests the merge keeping the current name, sent as both the old and the new name.
			 */
			private void sendMerge() {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());
					ByteArrayOutputStream ba = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(ba);
					out.writeByte(1);
					out.writeUTF(name);
					out.writeUTF(name);
					byte[] b = ba.toByteArray();
					ba.close();
					out.close();
					GameManage.net.sendData((byte) -90, b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private void sendMerge(String newName) {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());
					ByteArrayOutputStream ba = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(ba);
					out.writeByte(1);
					out.writeUTF(name);
					out.writeUTF(newName);
					byte[] b = ba.toByteArray();
					ba.close();
					out.close();
					GameManage.net.sendData((byte) -90, b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class MergeReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(166);
				}

				@Override
				public void readData(ByteArrayInputStream bis) {
					// The handler is removed and the screen unlocked before parsing, so a
					// malformed reply still leaves neither behind.
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					try {
						GameDataInputStream input = new GameDataInputStream(bis);
						byte state = input.readByte();
						// Outcome 0 answers the check: type 0 merges under the same name, and type
						// 1 asks for a new name. Outcome 1 answers the merge: success rebuilds
						// this screen entering over the current one, which reloads the role list.
						switch (state) {
						case 0:
							byte type = input.readByte();
							if (type == 0) {
								sendMerge();
							} else if (type == 1) {
								GameManage.loadModule(new InputName());
							} else {
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
							}
							break;
						case 1:
							byte type2 = input.readByte();
							if (type2 == 0) {
								new ModuleEnter(begin).enter(begin.getPrevious());
								MessageBox.getInstance().sendMessage("解锁成功");
							} else if (type2 == 1) {
								MessageBox.getInstance().sendMessage("角色名称已存在");
							} else {
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
							}
							break;
						}

						input.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

			/**
			 * Module whose first paint opens the name dialog. Confirm, cancel and the dialog
			 * button each remove it from GameManage.
			 */
			private class InputName extends engineModule.Module {
				private boolean once;

				@Override
				public void paint(Graphics g) {
					if (!once) {
						once = true;
						new AndroidInput("请输入新的名称", 100,
								new InputAction() {
									@Override
									public void action(EditText et) {
										GameManage.remove(InputName.this);
										// This local name shadows UnlockEvent's field. sendMerge
										// therefore sends the field as the old name and the typed
										// text as the new one. Blocked words show a message, and
										// an empty entry is silently dropped.
										String name = et.getText().toString().trim();
										if (Shield.hasWord(name)) {
											MessageBox.getInstance().sendMessage("内容非法，请重新输入");
										} else if (!name.equals("")) {
											sendMerge(name);
										}
									}
								},
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										GameActivity.print("onCancel");
										GameManage.remove(InputName.this);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										GameActivity.print("onCancelonClick");
										GameManage.remove(InputName.this);
									}

								});
					}
				}
			}
		}

	}

}
