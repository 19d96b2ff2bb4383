/*
 * Shows a 224×56 strip for the selected mercenary portrait, holding a button that toggles whether
 * it is in battle, with a now/limit count, and a dismiss button. `loadData` must run first,
 * because it captures the portrait, builds both buttons and requests the count. Each server
 * request registers a one-shot `NetReply`, keyed by the opcode's decimal string, before sending.
 * The toggle and dismiss requests lock the screen, and their replies unlock it. The toggle reply
 * flips the local battle flag, adds the mercenary to or removes it from the map role, and requests
 * the count again. The dismiss reply removes the portrait from the portrait area.
 */
package HD.screen.figure.area;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.figure.Portrait;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class JoinTheBattleArea extends JObject {
	private Portrait portrait;
	private BattleBtn battle;
	private JButton fire;
	private PortraitArea portraitArea;
	
	public JoinTheBattleArea() {
		// Both buttons stay null until `loadData`, so painting and pointer input do nothing before
		// then.
		super.initialization(x, y, 224, 56, anchor);
	}
	
	/**
	 * The portrait is captured once. When the selection in the portrait area changes, `loadData`
	 * must run again, and the selected portrait must be non-null because `BattleBtn` reads its
	 * data at construction.
	 */
	public void loadData(PortraitArea portraitArea) {
		this.portraitArea = portraitArea;
		this.portrait = portraitArea.getSelected();
		this.battle = new BattleBtn();
		this.fire = new FireBtn();
		// Runs after the buttons exist, because the count reply writes into `battle`.
		this.updataMercenaryBattleAmount();
	}

	public void updataMercenaryBattleAmount() {
		try {
			// The reply is registered before the request is sent. On an exception the count keeps
			// its previous value, which is "0/0" for a new button.
			GameManage.net.addReply(new BattleMercenaryAmountReply());
			GameManage.net.sendData((byte) 0x81);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void paint(Graphics g) {
		if(this.fire != null) {
			// The dismiss button is anchored bottom-right and the battle button left, vertically
			// centred.
			this.fire.position(this.getRight(), this.getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			this.fire.paint(g);
		}
		if(this.battle != null) {
			this.battle.position(this.getLeft(), this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.battle.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// The dismiss button is tested first, so it wins if both buttons contain the point.
		if(this.fire != null && this.fire.collideWish(x, y)) {
			this.fire.push(true);
		}
		else if(this.battle != null && this.battle.collideWish(x, y)) {
			this.battle.push(true);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// Each button acts only if it was pressed and the release lands inside it. Both pressed
		// flags are then cleared.
		if(this.fire != null) {
			if(this.fire.ispush() && this.fire.collideWish(x, y)) {
				this.fire.action();
			}
			this.fire.push(false);
		}
		if(this.battle != null) {
			if(this.battle.ispush() && this.battle.collideWish(x, y)) {
				this.battle.action();
			}
			this.battle.push(false);
		}
	}

	private class BattleMercenaryAmountReply implements NetReply {

		@Override
		public String getKey() {
			// String.valueOf(0x81) is "129", the same value as the opcode byte sent in
			// `updataMercenaryBattleAmount`.
			return String.valueOf(0x81);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removes itself before reading, so each count request gets exactly one handler.
			GameManage.net.removeReply(this.getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The payload is two single bytes: the current count, then the limit.
				byte now = gdis.readByte();
				byte limit = gdis.readByte();
				battle.setBattleAmount(now, limit);
				gdis.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	private class BattleBtn extends JButton {
		private ImageObject frame;
		private Image imgLight;
		private Context context;
		
		public BattleBtn() {
			this.frame = new ImageObject(this.getImage("frame_button2.png", ImageReader.UI));
			this.imgLight = this.getImage("frame_button2_light.png", ImageReader.UI);
			this.context = new Context();
			// A battle value of 1 marks the mercenary as in battle, and it picks the starting
			// label image.
			this.context.battle(portrait.getData().getBattle() == 1);
			// The clickable width is 8 pixels narrower than the frame image; the height matches
			// it.
			this.initialization(x, y, this.frame.getWidth() - 8, this.frame.getHeight(), anchor);
		}
		
		public void setBattleAmount(int now, int limit) {
			this.context.setBattleAmount(now, limit);
		}
		
		@Override
		public void paint(Graphics g) {
			// The highlight is drawn before the frame, so it appears behind it while the button is
			// pressed.
			if(this.ispush()) {
				g.drawImage(imgLight, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			this.frame.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.frame.paint(g);
			this.context.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.context.paint(g);
		}
		
		@Override
		public void action() {
			// For the mercenary with this one id, a message is shown instead of sending a request.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(portrait.getPlayerData() != null && portrait.getPlayerData() instanceof Mercenary 
				&& ((Mercenary)portrait.getPlayerData()).getId() == 16600) {
				MessageBox.getInstance().sendMessage("新手教官之魂必须出战");
			}
			else {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new ToBattleReply());
					SendStream ss = new SendStream();
					// The payload is a single int, the portrait's code, sent under opcode 0x99.
					ss.getGdos().writeInt(portrait.getData().getCode());
					ss.send((byte) 0x99);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		private class ToBattleReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(0x99);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(this.getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Result 0 toggles the flag. Results 1 and 2 only show a message. Any other
					// value changes nothing, and the screen is still unlocked afterwards.
					switch(gdis.readByte()) {
					case 0: // 成功
						// The new state is worked out locally by flipping the current flag, not
						// read from the reply: 0 becomes 1 and the mercenary is added, otherwise
						// it becomes 0 and is removed.
						if(portrait.getData().getBattle() == 0) {
							portrait.getData().setBattle((byte) 1);
							this.addMer();
						}
						else {
							portrait.getData().setBattle((byte) 0);
							this.removeMer();
						}
						// The label, the portrait and the count are refreshed after the toggle,
						// and the count needs a new 0x81 round trip.
						BattleBtn.this.context.battle(portrait.getData().getBattle() == 1);
						portrait.updata();
						updataMercenaryBattleAmount();
						break;
					case 1: // 出战人数已达上限 
						MessageBox.getInstance().sendMessage("佣兵出战人数已达上限");
						break;
					case 2: // 该同种佣兵只可出战一位
						MessageBox.getInstance().sendMessage("该同种佣兵只可出战一位");
						break;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				// Runs after the switch whether it succeeded, failed or threw, and balances the
				// lock taken in `action`.
				Config.UnlockScreen();
			}
			
			private void addMer() {
				// Copies name, action data, HP and MP with their maxima, and level from the
				// portrait's player data into the role's entry for this code.
				MapManage.role.addMer(portrait.getData().getCode(), portrait.getPlayerData().getName(), 
						portrait.getPlayerData().getActionData());
				MapManage.role.setMerHp(portrait.getData().getCode(), portrait.getPlayerData().getHp());
				MapManage.role.setMerHpMax(portrait.getData().getCode(), portrait.getPlayerData().getMaxhp());
				MapManage.role.setMerMp(portrait.getData().getCode(), portrait.getPlayerData().getMp());
				MapManage.role.setMerMpMax(portrait.getData().getCode(), portrait.getPlayerData().getMaxmp());
				MapManage.role.setMerLevel(portrait.getData().getCode(), portrait.getPlayerData().getLevel());
			}
			
			private void removeMer() {
				MapManage.role.removeMer(portrait.getData().getCode());
			}
		}
		
		/**
		 * Draws the word image on the left and the now/limit number on the right, inside 112×36.
		 */
		private class Context extends JObject {
			public int now; // 当前
			public int limit; // 上限
			private Image word; // 出战 and 待机
			private NumberO number;
			
			public Context() {
				super.initialization(x, y, 112, 36, anchor);
				this.number = new NumberO("0/0");
			}
			
			public void setBattleAmount(int now, int limit) {
				this.now = now;
				this.limit = limit;
				// The number text is rebuilt on each update; for example, now 3 and limit 5 give
				// "3/5".
				this.number = new NumberO(now + "/" + limit);
			}
			
			public void battle(boolean isBattle) {
				// In battle, the stay image is shown; otherwise, the battle image is.
				this.word = this.getImage(isBattle ? "word_mer_stay.png" : "word_mer_battle.png", ImageReader.WORD);
			}

			@Override
			public void paint(Graphics g) {
				// Nothing is drawn until `battle` has picked an image, which the `BattleBtn`
				// constructor always does.
				if(this.word != null) {
					g.drawImage(word, this.getLeft(), this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					this.number.position(this.getRight(), this.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					this.number.paint(g);
				}
			}
		}
	}
	
	private class FireBtn extends JButton {
		private CString word;
		
		public FireBtn() {
			this.word = new CString(Config.FONT_16BLODIT, "解雇");
			this.word.setInsideColor(0xe3170d);
			// The size is fixed at 40×32 rather than taken from the text.
			this.initialization(x, y, 40, 32, anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			if(this.ispush()) {
				// Moving the text 1 pixel right and down while pressed gives the pressed look.
				this.word.position(this.getMiddleX() + 1, this.getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			}
			else {
				this.word.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			this.word.paint(g);
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Only opens a confirmation dialog; the dismiss request is sent from `confirm`.
			GameManage.loadModule(new AskRequestModule());
		}
		
		private class Reply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(0x9a);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte result = gdis.readByte();
					// On result 0, reads the code of the dismissed mercenary and removes it from
					// the map role. Any other result leaves everything as it was, with no message.
					if(result == 0) {
						// 解雇成功
						int code = gdis.readInt();
						MapManage.role.removeMer(code);
						// The index is read before removal because the portrait can no longer be
						// found afterwards; the selection is then reset to that position.
						int index = portraitArea.getIndex(portrait);
						portraitArea.remove(portrait);
						portraitArea.resetSelect(index);
						MessageBox.getInstance().sendMessage("解雇成功");
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				// Unlike the other replies, this one unregisters itself after reading. It also
				// unlocks the screen whether or not the read succeeded.
				GameManage.net.removeReply(this.getKey());
				Config.UnlockScreen();
			}
			
		}
		
		private class AskRequestModule extends RequestScreen {
			
			public AskRequestModule() {
				// `>> 1` halves the canvas size, centring the dialog on screen.
				this.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			protected String getContext() {
				// Each "¤" segment starts with a colour code: the name takes its job's colour, and
				// the text after it switches to ffffff.
				return "解雇" + "¤" + JobData.getJobColor(portrait.getPlayerData().getJob()) 
						+ portrait.getPlayerData().getName() + "¤ffffff，确定这样做吗？";
			}

			@Override
			public void confirm() {
				// The dialog is removed first. The screen stays locked until `Reply.readData`
				// unlocks it.
				GameManage.remove(this);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new Reply());
					// The payload is a single int, the portrait's code, sent under opcode 0x9a.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeInt(portrait.getData().getCode());
					byte[] data = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte) 0x9a, data);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
				// Cancelling only closes the dialog; no request is sent.
				GameManage.remove(this);
			}
			
		}
	}
}
