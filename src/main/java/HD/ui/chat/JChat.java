/*
 * Builds the chat window: a titled plate with channel tabs, a scrolling message panel with a
 * slider, an input line, and Send and Insert buttons, and it packs outgoing chat messages for the
 * network. paint positions every child relative to the plate on each frame. On its first call it
 * also resizes the panel to end at the bottom strip and opens any pending private chat. A press
 * goes to the first child hit, checked in the order tabs, buttons, panel, input line, while a
 * release goes to every child so each can clear its pressed flag. Typed text lives in the static
 * strinput, which the input dialogs, the item-insert path and sendText all share; inserted item
 * links sit in chatdata until a send resets both.
 */
package HD.ui.chat;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_REQUEST_PRICE;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.MiniPack;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.OtherPackInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.chat.componemt.ChatLabel;
import HD.ui.chat.componemt.ChatLabel_Comprehensive;
import HD.ui.chat.componemt.ChatLabel_Exit;
import HD.ui.chat.componemt.ChatLabel_Guild;
import HD.ui.chat.componemt.ChatLabel_Private;
import HD.ui.chat.componemt.ChatLabel_Team;
import HD.ui.chat.componemt.ChatLabel_World;
import HD.ui.chat.componemt.FunctionButton;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.frame.NormalTitlePlate;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;
import android.widget.Toast;

import engineModule.GameCanvas;
import engineModule.Module;

import torleNia.Brush;
import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import telderen.game.main.R;

import other.JSlipC;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class JChat extends JObject {
	private ImageManage im;
	private NormalTitlePlate plate = new NormalTitlePlate();
	private FunctionLayout function;
	private LabelLayout label;
	private ChatPanel panel;
	private JSlipC jslip;
	private InputList inputlist;
	private ImageObject bottomground;
	private Image title = getImage("title_liaotian.png", ImageReader.CHATSCREENUI);
	private JCharData chatdata;
	/**
	 * Pending message text. Because it is static, it keeps its value after this window goes away
	 * and shows up again in the next JChat.
	 */
	private static String strinput = "";
	/**
	 * Private-chat target. An empty string means no target, and sendText then sends on channel
	 * byte 1 and writes a single space as the name.
	 */
	private static String privatename = "";
	/**
	 * Set by friendchat before the first paint. When it is non-null, the first paint opens a
	 * private chat with this name and LabelFirst skips its default tab selection.
	 */
	private String privatefirstname;
	/**
	 * Guards the one-time setup in paint that needs the children's final positions.
	 */
	private boolean first;

	public JChat() {
		function = new FunctionLayout(plate.getTitleRight() - 40, plate
				.getTitleBottom() - 48, Graphics.RIGHT | Graphics.VCENTER);
		// The 870x350 size is only a starting size; the first paint recomputes the height so the
		// panel reaches down to the bottom strip. The ChatList passed in receives the panel's name
		// and item clicks.
		panel = new ChatPanel(plate.getTitleLeft() + 40 + 0, plate
				.getTitleBottom()
				+ 10 + 0, 870, 350, 3, new ChatList());
		panel.setFont(Config.FONT_24);
		label = new LabelLayout(plate.getTitleLeft() + 210, plate
				.getTitleBottom() + 6, Graphics.BOTTOM | Graphics.LEFT);
		// Fills a 960x74 image with black and runs it through Brush.shadeImage to make the strip
		// drawn behind the input line and buttons.
		Image shadeimg = Image.createImage(960, 74);
		Graphics g = shadeimg.getGraphics();
		g.setColor(0x0);
		g.fillRect(0, 0, shadeimg.getWidth(), shadeimg.getHeight());
		bottomground = new ImageObject(Brush.shadeImage(shadeimg, 229, 0, 0, 0));
		// The height fits two lines of the 24 font with 2 px of spacing each, so wrapped input can
		// show on two lines.
		inputlist = new InputList(plate.getLeft() + 28, plate.getBottom() - 65,
				680, (Config.FONT_24.getHeight() + 2) * 2, Graphics.TOP | Graphics.LEFT);
	}

	/** 好友聊天 */
	public void friendchat(String name) {
		// Only records the name; the private chat is opened on the first paint, once the panel has
		// its final size.
		privatefirstname = name;

	}

	public ChatPanel getChatPanel() {
		return panel;
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		g.drawImage(title, plate.getLeft() + 10, plate.getTitleBottom() - 5,
				Graphics.BOTTOM | Graphics.LEFT);
		// If the plate runs past the bottom of the screen, the strip is anchored 20 px above the
		// screen edge instead of 16 px above the plate bottom, so it stays visible.
		if (plate.getBottom() > GameCanvas.height) {
			bottomground.position(plate.getLeft(), GameCanvas.height - 20,
					Graphics.BOTTOM | Graphics.LEFT);
		} else {
			bottomground.position(plate.getLeft(), plate.getBottom() - 16,
					Graphics.BOTTOM | Graphics.LEFT);
		}
		// The buttons and input line are placed from the strip, so they follow it when the strip
		// moves.
		function.position(bottomground.getRight() - 30, bottomground
				.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		panel
				.position(plate.getTitleLeft() + 50,
						plate.getTitleBottom() + 10, Graphics.TOP | Graphics.LEFT);
		label.position(plate.getTitleLeft() + 210, plate.getTitleBottom() - 11,
				Graphics.BOTTOM | Graphics.LEFT);
		inputlist.position(bottomground.getLeft() + 28, bottomground
				.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		// Runs once and only after the positioning above. Example: panel top 150 and strip top 560
		// give a height of 410. With a pending friend name it sets ChatScreen.type to 1, the
		// private tab's index, and starts the private chat.
		if (!first) {
			first = true;
			int height = bottomground.getTop() - panel.getTop();
			panel.initialization(panel.getLeft(), panel.getTop(), panel
					.getWidth(), height, Graphics.TOP | Graphics.LEFT);
			if (privatefirstname != null) {
				ChatScreen.type = 1;
				panel.ClickPrivate(privatefirstname);
			}
		}
		bottomground.paint(g);
		// Called every frame, but LabelFirst acts only once through its own flag.
		label.LabelFirst();
		label.paint(g);
		panel.paint(g);
		// Created here, after the one-time resize above, so the slider's height comes from the
		// resized panel.
		if (jslip == null) {
			jslip = new JSlipC(plate.getRight() - 5, plate.getTop() + 32, panel
					.getHeight(), 24);
		}
		jslip.position(panel.getRight() + 5, panel.getTop(), Graphics.TOP | Graphics.LEFT);
		// Passes the panel's geometry and scroll offset each frame so the slider thumb matches the
		// visible part of the messages.
		jslip.updataradio(panel.getTop(), panel.getfirstTop(), panel
				.getTotalHeight(), panel.getHeight(), panel.getMoveH());
		jslip.paint(g);
		function.paint(g);
		inputlist.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (label.collideWish(x, y)) {
			label.pointerPressed(x, y);
		} else {
			// The buttons ignore presses on channel 64, the type getChatTypeString labels 『系统』. A
			// press on the panel also restarts the slider's timer.
			if (panel.getChatType() != 64
					&& function.collideWish(x, y)) {
				function.pointerPressed(x, y);
			} else if (panel.collideWish(x, y)) {
				if (jslip != null) {
					jslip.startTime();
				}
				panel.pointerPressed(x, y);
			} else if (inputlist.collideWish(x, y)) {
				inputlist.pointerPressed(x, y);
			}
		}
		
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Sent to every child without a hit test, so a press that slides off its target still has
		// its pushed flag cleared.
		label.pointerReleased(x, y);
		function.pointerReleased(x, y);
		panel.pointerReleased(x, y);
		inputlist.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {

		// The drag always goes to the panel; the slider timer restarts only while the pointer is
		// inside the panel.
		panel.pointerDragged(x, y);
		if (panel.collideWish(x, y)) {
			if (jslip != null) {
				jslip.startTime();
			}
		}

	}

	@Override
	public void released() {
		plate.clear();
		function.clear();
		panel.clear();
		label.clear();
		inputlist.clear();
	}

	/** 插入文本 */
	public void insterContext(String chatstring, int code, byte grade) {
		// Keeps at most 9 item links. At 9 it first drops links whose bracketed text the user has
		// since deleted from the input, and gives up if 9 remain. A code that is already present
		// is ignored. Example: item 长剑 with code 111 appends "[长剑]" to strinput and stores its
		// code and grade.
		if (chatdata == null) {
			chatdata = new ChatData();
		}
		if (chatdata.getsize() >= 9) {
			checkChatData();
		}
		if (chatdata.getsize() >= 9) {
			return;
		}
		if (!chatdata.isHaveKey(code)) {
			String word = "[" + chatstring + "]";
			((ChatData) chatdata).addtext(word);
			((ChatData) chatdata).addkey(code);
			((ChatData) chatdata).addgrade(grade);
			strinput += word;
			inputlist.updatatext(strinput);
		}
	}

	/** 检查 插入文本 */
	private void checkChatData() {
		if (chatdata != null) {
			// Walks backwards so removing entry i does not shift entries that have not been
			// visited yet. A link survives as long as its "[name]" text still appears anywhere in
			// strinput.
			for (int i = chatdata.getsize() - 1; i >= 0; i--) {
				String word = chatdata.gettext(i);
				int index = strinput.indexOf(word);
				if (index < 0) {
					((ChatData) chatdata).removekey(i);
					((ChatData) chatdata).removetext(word);
					((ChatData) chatdata).removegrade(i);
				}
			}
		}
	}

	/** 发送文本资料 */
	private void sendText() {
		// With no text nothing is sent, and the text and links are left as they are.
		if (strinput == null)
			return;
		if (strinput.length() == 0)
			return;
		GameDataOutputStream out = null;
		try {
			ByteArrayOutputStream dos = new ByteArrayOutputStream();
			out = new GameDataOutputStream(dos);

			// The channel byte is 1 for a private chat with no target and for the comprehensive
			// channel; every other case sends the panel's type as a byte.
			if (panel.getChatType() == ChatManage.CHAT_PRIVATE) {
				// 没有私聊对象时按普通频道发送
				if (privatename.length() == 0) {
					out.writeByte(1);
				} else {
					out.writeByte((byte) panel.getChatType());
				}
			} else {
				if (panel.getChatType() == ChatManage.CHAT_COMPREHENSIVE) {
					out.writeByte(1);
				} else {
					out.writeByte((byte) panel.getChatType());
				}

			}
			// Shield.doFilter may return null, in which case "*" is sent instead of the text.
			String context = Shield.doFilter(strinput);
			out.writeUTF(context == null ? "*" : context);
			// Writes the link count, then for each link its text, int key and byte grade; it
			// writes 0 when no links exist.
			if (chatdata == null) {
				out.writeByte(0);
			} else {
				out.writeByte((byte) chatdata.getsize());
				for (int i = 0; i < chatdata.getsize(); i++) {
					out.writeUTF(chatdata.gettext(i));
					out.writeInt(chatdata.getkey(i));
					out.writeByte(chatdata.getgrade(i));
				}
			}
			// Only private packets end with a name field, which is the target or a single space.
			if (panel.getChatType() == ChatManage.CHAT_PRIVATE) {
				if (privatename.length() > 0)
					out.writeUTF(privatename);
				else
					out.writeUTF(" ");
			}
			// The finished bytes are sent with command -101.
			byte[] sendids = dos.toByteArray();
			dos.close();
			out.close();
			GameManage.net.sendData((byte) -101, sendids);
		} catch (IOException e) {
			e.printStackTrace();
			chatdata = null;
		}
		// Resets the text and links after every attempt, so each message starts empty.
		strinput = "";
		inputlist.updatatext("");
		chatdata = null;

	}

	/**
	 * A 200x44 area whose buttons are right-aligned, each 95 px left of the one before: Send at
	 * the right edge, Insert 95 px to its left.
	 */
	private class FunctionLayout extends JObject {
		private Vector v;

		public FunctionLayout(int i, int j, int k) {
			initialization(i, j, 200, 44, k);
			v = new Vector();
			add(new Function_Send(im));
			add(new Function_Insert(im));
		}

		private void add(FunctionButton f) {
			v.addElement(f);
		}

		public void paint(Graphics g) {
			for (int i = 0; i < v.size(); i++) {
				FunctionButton fb = (FunctionButton) v.elementAt(i);
				fb.position(getRight() - (i * 95), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				fb.paint(g);
			}
		}

		/**
		 * Marks only the first button hit, so overlapping buttons never both arm.
		 */
		public void pointerPressed(int i, int j) {
			for (int k = 0; k < v.size(); k++) {
				FunctionButton fb = (FunctionButton) v.elementAt(k);
				if (fb.collideWish(i, j)) {
					fb.push(true);
					break;
				}
			}
		}

		/**
		 * A button acts only if it was armed and the release is still over it; every button is
		 * then disarmed.
		 */
		public void pointerReleased(int i, int j) {
			for (int k = 0; k < v.size(); k++) {
				FunctionButton fb = (FunctionButton) v.elementAt(k);
				if (fb.ispush()) {
					if (fb.collideWish(i, j))
						fb.action();
				}
				fb.push(false);
			}
		}

		public void released() {
			for (int i = 0; i < v.size(); i++) {
				((FunctionButton) v.elementAt(i)).clear();
			}
		}

	}

	/**
	 * Opens the mini pack. Confirming a prop inserts its name, code and grade as a link through
	 * insterContext, subject to that method's 9-link limit.
	 */
	public class Function_Insert extends FunctionButton {


		public Function_Insert(ImageManage im) {
			super(im);
		}

		protected Image getWordOff() {
			return null;
		}

		protected Image getWordOn() {
			return getImage("word_charu.png", ImageReader.CHATSCREENUI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			MiniPack pack = new MiniPack();
			pack.setEvent(new MiniPackEvent());
			GameManage.loadModule(pack);
		}

		private class MiniPackEvent implements MiniPackEventConnect {

			public void confiremEvent(Prop prop) {
				insterContext(prop.getName(), prop.getCode(), prop.getGrade());
			}

			public void exitEvent() {
			}

		}
	}

	/** 发送按钮 */
	public class Function_Send extends FunctionButton {

		

		public Function_Send(ImageManage im) {
			super(im);
		}

		protected Image getWordOff() {
			return null;
		}

		protected Image getWordOn() {
			return getImage("word_fasong.png", ImageReader.CHATSCREENUI);
		}

		/**
		 * The world channel needs a price check first. It registers the reply handler, locks the
		 * screen and sends command -6 with 0x01, and the handler unlocks the screen. Other
		 * channels send at once.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (panel.getChatType() == ChatManage.CHAT_WORLD) {
				// 世界频道需要请求发送消息
				GameManage.net.addReply(new RequestMoneyReply());
				Config.lockScreen();
				try {
					GameManage.net.sendData((byte) -6,
							(byte) 0x01);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				sendText();
			}
		}

		/** 询问金币 */
		public class RequestMoneyReply extends ORDER_REQUEST_PRICE {
			/**
			 * The screen is unlocked before anything else. Only reply type 1 leads anywhere.
			 * Example: a price of 10 with 8 gold opens the not-enough notice for 10, while 10 with
			 * 12 gold opens the paid confirmation.
			 */
			protected void event() {
				Config.UnlockScreen();
				if (getType() == 1) {
					if (getGoldPrice() <= getCurrentGoldPrice()) {
						GameManage.loadModule(new MoneyRequest(getGoldPrice()));
					} else {
						GameManage.loadModule(new NoEnoughScreen(
								getGoldPrice()));
					}
				}

			}
		}

		/**
		 * A centred single-button notice whose button removes this module. The ¤ markers followed
		 * by hex set the colour of the text after them.
		 */
		private class NoEnoughScreen extends Module {
			private SingleRequestFrame f;

			public NoEnoughScreen(int money) {
				String info = "¤ffffff您的金币不足¤F3F317" + money
						+ "¤ffffff个，不能使用世界聊天！";
				f = new SingleRequestFrame(info, GameCanvas.width >> 1,
						GameCanvas.height >> 1,
						Graphics.HCENTER | Graphics.VCENTER) {

					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.remove(NoEnoughScreen.this);
					}
				};
			}

			@Override
			public void paint(Graphics g) {
				f.paint(g);
			}

			/**
			 * Presses reach the frame only inside its bounds, while releases are always forwarded
			 * so its pressed state can reset.
			 */
			@Override
			public void pointerPressed(int x, int y) {
				if (f.collideWish(x, y)) {
					f.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				f.pointerReleased(x, y);
			}

		}

		private class MoneyRequest extends RequestScreen {
			private int money;
			private ChoiceBlock cb;

			/**
			 * Holds the price shown in the confirmation text.
			 */
			public MoneyRequest(int money) {
				this.money = money;
				cb = new ChoiceBlock();
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
						| Graphics.VCENTER);
			}

			protected String getContext() {
				return new StringBuffer().append("¤ffffff").append("『")
						.append("¤ff0000").append("世界").append("¤ffffff")
						.append("』发送")
						.append("需消耗").append("¤FFD700").append(money + "金币")
						.append("¤ffffff").append("确定要发送吗？").toString();
			}

			public void paint(Graphics g) {

				super.paint(g);
			}

			/**
			 * Removes the dialog and then sends, so sendText reads the panel's current channel and
			 * the shared input at confirm time.
			 */
			protected void confirm() {
				GameManage.remove(this);
				sendText();
			}

			/**
			 * Cancelling keeps the typed text and links.
			 */
			protected void cancel() {
				GameManage.remove(this);
			}

		}

		
	}

	/** 测试发送文字 */
	private void sendTexttest() {
		String testword = "现出售现出出售现出售现出售长剑，宝，盔甲，谁要啊！";
		if (chatdata != null) {
			for (int i = chatdata.getsize() - 1; i >= 0; i--) {
				String word = chatdata.gettext(i);
				int index = testword.indexOf(word);
				if (index >= 0) {
					testword = testword.substring(0, index)
							+ Context.WORD_MARKA
							+ testword.substring(index + word.length(),
									testword.length());
				} else {
					((ChatData) chatdata).removekey(i);
					((ChatData) chatdata).removecolor(i);
					((ChatData) chatdata).removetext(word);
				}
			}
		}
		// This local chatdata hides the field, so this.chatdata below refers to the field.
		ChatData chatdata = new ChatData();
		if (this.chatdata != null) {
			for (int i = 0; i < this.chatdata.getsize(); i++) {
				chatdata.addtext(this.chatdata.gettext(i));
				chatdata.addkey(this.chatdata.getkey(i));
				chatdata.adddownline(true);
				chatdata.addcolor(this.chatdata.getcolor(i));
			}
		}
		ChatData npcdata = new ChatData();
		npcdata.addtext("教主");
		npcdata.addkey(8765);
		npcdata.addcolor(0xff0000);
		this.chatdata = null;
		strinput = "";
		inputlist.updatatext("");
		panel.addChat(ChatManage.CHAT_PUBLIC, String.valueOf(Context.WORD_NPCNAMEA), testword, npcdata, chatdata);
	}

	/** 测试插入文本 */
	private void insterTexttest() {
		// Builds one message with a single link, swaps the linked word for the marker, then adds
		// the same object ten times to each of the seven channel lists.
		String testword = "出售长剑谁要啊！";
		ChatString cs = new ChatString(ChatManage.CHAT_COMPREHENSIVE, "名字", "出售长剑谁要啊！");
		cs.addnpckey(147);
		cs.addnpccolor(0xff00);
		cs.addtext("长剑");
		cs.addkey(111);
		cs.addcolor(0xff0000);
		for (int i = cs.getChatdata().getsize() - 1; i >= 0; i--) {
			String word = cs.getChatdata().gettext(i);
			System.out.println("变色：" + word);
			int index = testword.indexOf(word);
			if (index >= 0) {
				testword = testword.substring(0, index)
						+ Context.WORD_MARKA
						+ testword.substring(index + word.length(), testword
								.length());
			} else {
				cs.getChatdata().removekey(i);
				cs.getChatdata().removecolor(i);
				cs.getChatdata().removetext(word);
			}
		}
		cs.setContext(testword);
		for (int i = 0; i < 10; i++) {
			ChatManage.addComprehensive(cs);
			ChatManage.addWorld(cs);
			ChatManage.addPublic(cs);
			ChatManage.addPrivate(cs);
			ChatManage.addTeam(cs);
			ChatManage.addGuild(cs);
			ChatManage.addArea(cs);
		}
	}

	/**
	 * Receives clicks from inside the panel. time holds the moment of the last accepted input and
	 * starts at 0, so the first input always passes the 3-second check.
	 */
	public class ChatList implements ChatConnect {
		private In in = new In();
		long time;

		/**
		 * A null name becomes a space, and clicking your own name does nothing. Otherwise it
		 * selects tab index 1, stores the target, rebuilds the "to name:" header and opens the
		 * input dialog.
		 */
		public void ClickPrivate(String name) {
			if (name == null)
				name = " ";
			if (name.equals(MapManage.role.name)) {
				return;
			}

			if (label != null) {
				label.selectLab(1);
			}
			JChat.privatename = name;
			inputlist.createprivate();
			in.Input();

		}

		/**
		 * Team, NPC and blacklist clicks have no effect in this window.
		 */
		public void ClickTeam() {

		}

		public void ClickNpcInfo(int code) {

		}

		/**
		 * Opens the item info screen for the clicked link's name and code.
		 */
		public void ClickItemInfo(String name, int code) {
			GameManage.loadModule(new ItemInfoScreenData(new OtherPackInfo(name, code)));
		}

		public void ClickBlack(String name) {

		}

		public class In extends Module {
			public void Input() {
				new AndroidInput("请输入聊天内容！",
						R.layout.chatinput, R.id.chatEditText,
						50, new InputAction() {
							// Filters the typed text; a null or empty result clears the input
							// line, and anything else goes through readString. Afterwards the last
							// child view of GameActivity.fl is removed.
							public void action(EditText editText) {
								String temp = editText.getText().toString();
								String value = Shield.doFilter(temp);
								if (value == null) {
									inputlist.updatatext("");
								}
								if (value != null && value.length() == 0) {
									inputlist.updatatext("");
								}
								if (value != null && !value.equals("")) {
									readString(value, 0);
								}
								GameActivity.removeView(GameActivity.fl
										.getChildCount() - 1);
							}
						});
			}

			public void readString(String s, int _mcode) {
				// Rejects text that comes within 3000 ms of the last accepted text and leaves
				// strinput unchanged. Example: text accepted at t and more at t+2500 gets the
				// warning.
				if (System.currentTimeMillis() - time <= 3000) {
					MessageBox
							.getInstance()
							.sendMessage(
									"您说话太快了，坐下来喝杯茶休息下吧！");
					return;
				}
				strinput = s;
				inputlist.updatatext(s);
				time = System.currentTimeMillis();

			}
		}

	}

	/**
	 * Shows the channel header followed by the wrapped pending text. push records whether a press
	 * began on the line, and inputtype is the channel last seen by paint.
	 */
	public class InputList extends JObject {
		private In in;
		private TitleString titlestring;
		private boolean push;
		private CString incs;
		private int inputtype = -1;

		public InputList(int i, int j, int w, int h, int k) {
			initialization(i, j, w, h, k);
			titlestring = new TitleString(i, j, h, Graphics.TOP | Graphics.LEFT);
			in = new In();
			incs = new CString(2, Config.FONT_24, strinput);
			incs.setInsideColor(0xffffff);
		}

		public void paint(Graphics g) {
			g.setFont(Config.FONT_24);
			titlestring.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			titlestring.paint(g);
			g.setClip(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xffffff);
			// Starts at -1, so the first paint only records the channel. Switching into or out of
			// private re-wraps the text because the header width changes with the "to name:" part.
			if (inputtype != panel.getChatType()) {
				if (inputtype == ChatManage.CHAT_PRIVATE
						|| panel.getChatType() == ChatManage.CHAT_PRIVATE) {
					updatatext(strinput);
				}
				inputtype = panel.getChatType();
			}

			// A single line is centred vertically; wrapped text is top-aligned so both lines fit.
			if (incs.getlineNum() <= 1) {
				incs.position(getLeft() + titlestring.getWidth() + 6,
						getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			} else {
				incs.position(getLeft() + titlestring.getWidth() + 6, getTop(),
						Graphics.TOP | Graphics.LEFT);
			}
			incs.paint(g);
			// Restores the default font and the full-screen clip so later drawing is not cut to
			// this box.
			g.setFont(GameCanvas.font);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		}

		/**
		 * Writes the shared strinput and re-wraps the text into the width left after the header
		 * and a 6 px gap.
		 */
		public void updatatext(String context) {
			strinput = context;
			incs.setString(context, getLeft() + titlestring.getWidth() + 6,
					getMiddleY(), getWidth() - (titlestring.getWidth() + 6),
					Graphics.VCENTER | Graphics.LEFT);

		}

		public void push(boolean b) {
			push = b;
		}

		public boolean ispush() {
			return push;
		}

		public void createprivate() {
			titlestring.createprivate();
		}

		public void pointerPressed(int i, int j) {
			if (collideWish(i, j)) {
				push(true);
			}
		}

		/**
		 * Opens input only when the release lands on the line after a press on it. On channel 64
		 * it shows a notice instead of the dialog.
		 */
		public void pointerReleased(int i, int j) {
			if (ispush()) {
				if (collideWish(i, j)) {
					if (panel.getChatType() != 64)
						in.Input();
					else
						GameManage.loadModule(new SFrame("系统功能，您不能输入！",
								GameCanvas.width >> 1, GameCanvas.height >> 1,
								Graphics.HCENTER | Graphics.VCENTER));
				}
			}
			push(false);
		}

		public void released() {
			titlestring.clear();
		}

		public class In extends Module {

			public void Input() {
				// Existing text is handed to the dialog first so the user edits it; otherwise only
				// the prompt is given.
				if (strinput.length() > 0) {
					new NormalAndroidInput(strinput,
							"输入想要发表的内容", 50,
							new InputAction() {
								public void action(EditText editText1) {
									String temp = editText1.getText()
											.toString();
									String value = Shield.doFilter(temp);
									if (value == null) {
										inputlist.updatatext("");
									}
									if (value != null && value.length() == 0) {
										inputlist.updatatext("");
									}
									if (value != null && !value.equals("")) {
										readString(value, 0);
									}
								}
							});

				} else {
					new NormalAndroidInput("输入想要发表的内容",
							50, new InputAction() {
								public void action(EditText editText1) {
									String temp = editText1.getText()
											.toString();
									String value = Shield.doFilter(temp);
									if (value == null) {
										inputlist.updatatext("");
									}
									if (value != null && value.length() == 0) {
										inputlist.updatatext("");
									}
									if (value != null && !value.equals("")) {
										readString(value, 0);
									}
								}
							});

				}
			}

			/**
			 * Two exact phrases create or delete the private file test.cfg and show a toast. Any
			 * other text becomes the pending input, and this path has no 3-second limit, unlike
			 * ChatList's reader.
			 */
			public void readString(String s, int _mcode) {
				if (s.equals("open test mode")) {
					try {
						GameActivity.activity.openFileOutput("test.cfg",
								GameActivity.activity.MODE_PRIVATE);
						Toast.makeText(GameActivity.activity, "开启测试模式", Toast.LENGTH_LONG)
								.show();
					} catch (FileNotFoundException e) {
						Toast.makeText(GameActivity.activity, "开启测试模式发生异常", Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
					}
				} else if (s.equals("close test mode")) {
					GameActivity.activity.deleteFile("test.cfg");
					Toast.makeText(GameActivity.activity, "关闭测试模式", Toast.LENGTH_LONG).show();
				} else {
					strinput = s;
					inputlist.updatatext(s);
				}
			}
		}

		/**
		 * Draws the channel icon and, in private chat, the "to name:" text. It keeps its width w
		 * in step so the input text starts right after it.
		 */
		public class TitleString extends JObject {
			private Image img_icon;
			private int iconw;
			private int privatenamew;
			private String headtile = "";
			private String toprivatename = "";
			private int chattype = -1;

			public TitleString(int i, int j, int h, int k) {
				initialization(i, j, 4, h, k);
			}

			public void paint(Graphics g) {
				// createString rebuilds the icon only when the channel changes, with chattype
				// caching the last one. The icon file name comes from ChatManage.getTransNumber of
				// the channel type.
				createString();
				g.setColor(getChatColor(panel.getChatType()));
				if (img_icon != null)
					g.drawImage(img_icon, getLeft(), getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
				// w resets to the icon width on each frame and grows by the name width only for
				// private chat with a target.
				w = iconw;
				g.setFont(Config.FONT_24);
				if (panel.getChatType() == ChatManage.CHAT_PRIVATE && privatename.length()>0) {
					w = iconw + privatenamew;
					g.drawString(toprivatename, x + iconw + 2, this.getMiddleY()
							- (Config.FONT_24.getHeight() / 2) - 2,
							Graphics.TOP | Graphics.LEFT);
				}
			}

			/** 创建标题头 */
			public void createString() {
				if (chattype == panel.getChatType())
					return;
				img_icon = getImage("" + "chat_icon_type_"
						+ (int) ChatManage.getTransNumber(panel.getChatType()) + ".png",
						ImageReader.CHATSCREENUI);
				getChatTypeString(panel.getChatType()).length();
				iconw = 0;
				if (img_icon != null) {
					iconw = img_icon.getWidth();
				}

				w = iconw + privatenamew;
				chattype = panel.getChatType();

			}

			/** 创建私聊目标文字 */
			public void createprivate() {
				// Measures the header by adding up each character's width in the 24 font, the same
				// font paint draws it with.
				toprivatename = "to " + privatename + ":";
				int length = toprivatename.length();
				privatenamew = 0;
				for (byte i = 0; i < length; i++) {
					privatenamew += Config.FONT_24
							.charWidth(toprivatename.charAt(i));
				}
			}

		}

		/**
		 * Maps channel bit values to text colours. 64 and 256 share a colour, and unknown types
		 * get white.
		 */
		private int getChatColor(int type) {
			switch (type) {
			case 2:
				return 0xba55d3;
			case 4:
				return 0x6a5acd;
			case 8:
				return 0x00fa9a;
			case 16:
				return 0xed9121;
			case 32:
				return 0xff0000;
			case 64:
			case 256:
				return 0xffcc33;
			case 1024:
				return 0xffff00;
			default:
				break;

			}
			return 0xffffff;
		}

		/**
		 * Label text for each channel bit value; unknown types get an empty string.
		 */
		private String getChatTypeString(int type) {
			switch (type) {
			case 1:
				return "『普通』";
			case 2:
				return "『密语』";
			case 4:
				return "『队伍』";
			case 8:
				return "『公会』";
			case 16:
				return "『区域』";
			case 32:
				return "『世界』";
			case 64:
				return "『系统』";
			case 256:
				return "『号角』";
			case 1024:
				return "『公告』";
			default:
				break;

			}
			return "";
		}

	}

	/**
	 * Holds six tabs spaced 119 px apart, so the Vector index is the tab number that selectLab and
	 * ChatScreen.type use; index 1 is the private tab.
	 */
	private class LabelLayout extends JObject {
		private boolean first;
		private ChatLabel selected;
		private Vector v;

		public LabelLayout(int i, int j, int k) {
			initialization(i, j, 800, 64, k);
			v = new Vector();
			addLabel(new ChatLabel_Comprehensive(panel));
			addLabel(new ChatLabel_Private(panel));
			addLabel(new ChatLabel_Team(panel));
			addLabel(new ChatLabel_Guild(panel));
			addLabel(new ChatLabel_World(panel));
			addLabel(new ChatLabel_Exit(panel));
		}

		private void addLabel(ChatLabel cl) {
			v.addElement(cl);
		}

		/** 首次显示时选中初始标签 */
		public void LabelFirst() {
			if (!first) {
				first = true;
				if (privatefirstname == null) {
					inputlist.createprivate();
					if (ChatScreen.ischatopen) {
						label.selectLab(ChatScreen.type);
					} else {
						selected = (ChatLabel) v.firstElement();
						selected.action();
					}
				}
			}
		}

		public void paint(Graphics g) {
			for (int i = 0; i < v.size(); i++) {
				ChatLabel cl = (ChatLabel) v.elementAt(i);
				cl.position(getLeft() + i * 119, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
				cl.paint(g);
			}
		}

		public void pointerPressed(int i, int j) {
			for (int k = 0; k < v.size(); k++) {
				ChatLabel cl = (ChatLabel) v.elementAt(k);
				if (cl.collideWish(i, j)) {
					cl.push(true);
					break;
				}
			}
		}

		/**
		 * Switches tabs only when the release lands on a pressed tab that is not already selected.
		 * It deselects the old tab, runs the new tab's action and records its index.
		 */
		public void pointerReleased(int i, int j) {
			for (int k = 0; k < v.size(); k++) {
				ChatLabel cl = (ChatLabel) v.elementAt(k);
				if (cl.ispush() && cl.collideWish(i, j) && !cl.getselect()) {
					selected.select(false);
					selected = cl;
					cl.action();
					labletype(selected);
				}
				cl.push(false);
			}
		}

		/** 记录当前选中的标签序号 */
		private void labletype(ChatLabel selected) {
			// Maps a channel type to its tab index; types 0 and 1 both go to tab 0. Example:
			// world, 32, gives 4, the fifth tab added. Other types leave ChatScreen.type
			// unchanged.
			switch (selected.getType()) {
			case 0:
			case 1:
				ChatScreen.type = 0;
				break;
			case 2:
				ChatScreen.type = 1;
				break;
			case 4:
				ChatScreen.type = 2;
				break;
			case 8:
				ChatScreen.type = 3;
				break;
			case 32:
				ChatScreen.type = 4;
				break;
			default:
				break;
			}
		}

		/**
		 * index must be 0 to 5, because Vector.elementAt throws outside its range. Selecting the
		 * tab that is already selected does nothing.
		 */
		public void selectLab(int index) {
			ChatLabel cl = (ChatLabel) v.elementAt(index);
			if (!cl.getselect()) {
				if (selected != null) {
					selected.select(false);
				}
				selected = cl;
				cl.action();
			}
		}

		public void released() {
			for (int i = 0; i < v.size(); i++) {
				((ChatLabel) v.elementAt(i)).clear();
			}
		}
	}

	/**
	 * A module that shows a single-button notice. The button passes null to GameManage.loadModule
	 * rather than removing this module, as NoEnoughScreen does.
	 */
	public class SFrame extends Module {
		private SystemRequest frame;

		public SFrame(String name, int x, int y, int anchor) {
			frame = new SystemRequest(name, x, y, anchor);
		}

		/**
		 * Clears the frame's resources when the module ends.
		 */
		public void end() {
			frame.clear();

		}

		public void paint(Graphics g) {
			frame.paint(g);
		}

		public void pointerPressed(int x, int y) {
			frame.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			frame.pointerReleased(x, y);
		}

		public class SystemRequest extends SingleRequestFrame {
			public SystemRequest(String name, int x, int y, int anchor) {
				super(name, x, y, anchor);
			}

			public void action() {
				GameManage.loadModule(null);
			}
		}
	}

}
