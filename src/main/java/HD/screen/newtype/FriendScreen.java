/*
 * Shows the player's friend list in a titled panel, with two more views reached from header
 * buttons: a shield list of blocked players and a list of nearby players. The outer module paints
 * the panel under a loading overlay and ignores touches until the panel raises finish. That
 * happens once the initial friend data has arrived, or at once when the feature is restricted.
 * Each view is filled by registering a NetReply, sending a request and building FriendComponent
 * rows in the shared List when the reply comes; every reply handler removes itself from
 * GameManage.net. Views change by swapping a header button array into btn, while confirmations,
 * mail, chat and transfer open as separate modules through GameManage.
 */
package HD.screen.newtype;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.ActRole;
import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.FriendRMS;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.restrict.RestrictLogic;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.FunctionMenu;
import HD.screen.mail.screen.SendMailScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.frame.NormalTitlePlate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.PreciseList;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Module wrapper that owns the panel and a Later overlay; the overlay is dropped for good once the
 * panel's finish flag turns true, and only then do touches reach the panel.
 */
public class FriendScreen extends engineModule.Module
{

	private Screen screen;
	/**
	 * Non-null while the initial data is still loading; every pointer handler returns early during
	 * that time.
	 */
	private Later later;

	public FriendScreen()
	{
		screen = new Screen();
		later = new Later();
	}

	@Override
	public void paint(Graphics g)
	{
		// The overlay is painted after the panel so it covers it, and logic runs last, so the
		// frame in which finish turns true still draws the overlay once.
		Config.renderBackGround(g);
		screen.paint(g);
		if (later != null)
		{
			later.movement();
			later.paint(g);
		}
		logic();
	}

	private void logic()
	{
		if (later != null && screen.finish() == true)
		{
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		if (later != null)
		{
			return;
		}
		// Presses outside the panel are ignored, while releases and drags below are always
		// forwarded so push states set earlier are still cleared.
		if (screen.collideWish(x, y))
		{
			screen.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		if (later != null)
		{
			return;
		}
		screen.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y)
	{
		if (later != null)
		{
			return;
		}
		screen.pointerDragged(x, y);
	}

	@Override
	public void end()
	{
		screen.clear();
	}

	private void exit()
	{
		// Used by the exit button and by the mail button before the mail screen is loaded.
		GameManage.remove(this);
	}

	/**
	 * Panel holding the three header button sets, the scrolling List and the friend cache; btn
	 * always points at one of friendBtns, rimBtns or pingBtns, which decides both what the header
	 * draws and which events fire.
	 */
	public class Screen extends NormalTitlePlate
	{

		private ImageObject title;

		private FunctionMenu[] btn;
		private FunctionMenu[] friendBtns;
		private FunctionMenu[] rimBtns;
		private FunctionMenu[] pingBtns;

		/**
		 * Friend records from the initial server reply, kept across view switches so FriendEvent
		 * can rebuild the list without a new request; null in restricted mode.
		 */
		private Data data;
		private List list;
		/**
		 * Local store of Player records, used to fill in offline friends' details and updated on
		 * add and remove.
		 */
		private FriendRMS rms;

		/**
		 * Non-null only when the friend feature is closed; the panel then shows this notice
		 * instead of the list, and only the exit button works.
		 */
		private HD.restrict.Request restrictRequest;

		/**
		 * Read by the outer module to drop its loading overlay.
		 */
		private boolean finish;

		public Screen()
		{
			title = new ImageObject(getImage("screen_title_friend_larger.png", ImageReader.UI));
			// When the feature is open, all three button sets are built and new Data() sends the
			// initial friend request; otherwise only an exit button and a notice are set up, and
			// finish is raised at once because no data will arrive.
			if (RestrictLogic.isOpen(RestrictLogic.FRIEND))
			{
				friendBtns = new FunctionMenu[5];
				friendBtns[0] = new FunctionMenu(getImage("function_icon_ping.png", ImageReader.UI));
				friendBtns[0].setEvent(new PingEvent());
				friendBtns[1] = new FunctionMenu(getImage("function_icon_periphery.png", ImageReader.UI));
				friendBtns[1].setEvent(new PeripheryEvent());
				friendBtns[2] = new FunctionMenu(getImage("function_icon_add.png", ImageReader.UI));
				friendBtns[2].setEvent(new AddBtnEvent());
				friendBtns[3] = new FunctionMenu(getImage("function_icon_remove.png", ImageReader.UI));
				friendBtns[3].setEvent(new RemoveBtnEvent());
				friendBtns[4] = new FunctionMenu(getImage("function_icon_exit.png", ImageReader.UI));
				friendBtns[4].setEvent(new ExitBtnEvent());

				rimBtns = new FunctionMenu[2];
				rimBtns[0] = new FunctionMenu(getImage("function_icon_friend.png", ImageReader.UI));
				rimBtns[0].setEvent(new FriendEvent());
				// The exit button object is shared by all three sets, so its state carries across
				// view switches.
				rimBtns[1] = friendBtns[friendBtns.length - 1];

				pingBtns = new FunctionMenu[4];
				pingBtns[0] = new FunctionMenu(getImage("function_icon_friend.png", ImageReader.UI));
				pingBtns[0].setEvent(new FriendEvent());
				pingBtns[1] = new FunctionMenu(getImage("function_icon_add.png", ImageReader.UI));
				pingBtns[1].setEvent(new AddPingBtnEvent());
				pingBtns[2] = new FunctionMenu(getImage("function_icon_remove.png", ImageReader.UI));
				pingBtns[2].setEvent(new RemovePingBtnEvent());
				pingBtns[3] = friendBtns[friendBtns.length - 1];

				// The list sits 98 pixels below the panel top and is 102 pixels shorter than the
				// panel, which leaves room for the header; 840 is its fixed width.
				list = new List(getMiddleX(), getTop() + 98, 840, getHeight() - 102, Graphics.TOP | Graphics.HCENTER);

				rms = new FriendRMS();

				btn = friendBtns;
				// list and rms are assigned before this line because the reply handler that Data
				// registers writes to both.
				data = new Data();
			}
			else
			{
				friendBtns = new FunctionMenu[1];
				friendBtns[0] = new FunctionMenu(getImage("function_icon_exit.png", ImageReader.UI));
				friendBtns[0].setEvent(new ExitBtnEvent());
				btn = friendBtns;
				restrictRequest = new HD.restrict.Request("该功能尚未开启！", RestrictLogic.getCloseText(RestrictLogic.FRIEND));

				finish = true;
			}

		}

		/**
		 * Reads the shield list sent back for resetShieldList's request; the key 218 is the
		 * unsigned value of the byte -38 that request is sent with.
		 */
		private class ShieldListReply implements NetReply
		{

			@Override
			public String getKey()
			{
				return String.valueOf(218);
			}

			@Override
			public void readData(ByteArrayInputStream istream)
			{
				// Unregisters itself before reading, so a later request on the same key can
				// register a fresh handler.
				GameManage.net.removeReply(getKey());
				GameDataInputStream in = null;
				try
				{
					in = new GameDataInputStream(istream);
					byte command = in.readByte();
					// Only command 0 carries a name list; any other command leaves the list empty.
					if (command == 0)
					{
						// The count is a signed byte, so at most 127 names are read, and a value
						// above 127 comes back negative and the loop runs zero times.
						byte len = in.readByte();
						for (int i = 0; i < len; i++)
						{
							String name = in.readUTF();
							FriendInfo info = new FriendInfo();
							info.player.setName(name);
							// Each listed name is also added to the role's ping set if it is
							// missing, keeping the in-game set in step with the server list.
							if (!MapManage.role.IsPing(name))
							{
								MapManage.role.addping(name);
							}
							// Only the name is set, so map stays null and the row is drawn in the
							// offline grey with no state text and no transfer button.
							list.addShield(info);
						}
					}
					in.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Unlock runs after the catch, so the screen is released even when reading fails.
				Config.UnlockScreen();
			}
		}

		/**
		 * Locks the screen and asks the server for the shield list with command byte -38 and
		 * sub-byte 0; ShieldListReply refills the list and unlocks.
		 */
		private void resetShieldList()
		{
			// Clearing first means the old rows vanish even if no reply arrives.
			list.clear();
			try
			{
				Config.lockScreen();
				GameManage.net.addReply(new ShieldListReply());
				GameManage.net.sendData((byte) -38, (byte) 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Data for one row: map is null for offline friends and shield entries, and rim is true
		 * only for players gathered from the local role table in the nearby view.
		 */
		public class FriendInfo
		{
			public Player player;
			public String map;
			public String title;
			public boolean rim;

			public FriendInfo()
			{
				player = new Player();
			}
		}

		/**
		 * Requests a player list with command 0xFF when constructed; its reply replaces the list
		 * contents with the received records and raises finish.
		 */
		private class PingData
		{

			private Vector friends;

			public PingData()
			{
				friends = new Vector();
				try
				{
					GameManage.net.addReply(new PingReply());
					GameManage.net.sendData((byte) 0xFF);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			private class PingReply implements NetReply
			{

				@Override
				public String getKey()
				{
					return String.valueOf(0xFF);
				}

				@Override
				public void readData(ByteArrayInputStream istream)
				{
					GameDataInputStream in = new GameDataInputStream(istream);
					try
					{
						// Clears the list before adding, so the reply replaces whatever view was
						// shown.
						list.clear();
						byte len = in.readByte();
						for (int i = 0; i < len; i++)
						{
							FriendInfo info = new FriendInfo();
							info.player.setName(in.readUTF());
							info.player.setJob(in.readByte());
							info.player.setLevel(in.readByte());
							info.map = in.readUTF();
							info.title = in.readUTF();
							list.add(info);
						}
						in.close();
						finish = true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}
		}

		/**
		 * Loads the friend list once: the constructor registers InputReply and sends 0xA2, and the
		 * reply fills friends, builds the rows and raises finish.
		 */
		private class Data
		{
			private Vector friends;

			public Data()
			{
				friends = new Vector();
				try
				{
					GameManage.net.addReply(new InputReply());
					GameManage.net.sendData((byte) 0xA2);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			private class InputReply implements NetReply
			{

				@Override
				public String getKey()
				{
					return String.valueOf(0xA2);
				}

				@Override
				public void readData(ByteArrayInputStream istream)
				{
					GameDataInputStream in = new GameDataInputStream(istream);
					try
					{
						// First block: online friends with full details, each ending in an action
						// id array whose length is given by a byte before the ints.
						byte len = in.readByte();
						for (int i = 0; i < len; i++)
						{
							FriendInfo info = new FriendInfo();
							info.player.setName(in.readUTF());
							info.player.setJob(in.readByte());
							info.player.setLevel(in.readByte());
							info.map = in.readUTF();
							info.title = in.readUTF();
							// For example, a length byte of 3 followed by three ints gives an
							// idArr of length 3, which is passed to setActionData.
							int[] idArr = new int[in.readByte()];
							for (int j = 0; j < idArr.length; j++)
							{
								idArr[j] = in.readInt();
							}
							info.player.setActionData(idArr);
							friends.addElement(info);
						}
						// Second block: offline friends, sent as names only; their map stays null,
						// which create uses to look them up in rms.
						len = in.readByte();
						for (int i = 0; i < len; i++)
						{
							FriendInfo info = new FriendInfo();
							info.player.setName(in.readUTF());
							friends.addElement(info);
						}
						in.close();
						// Rows are built only after both blocks are read; a read error skips
						// create and finish, so the outer module keeps its overlay and ignores
						// touches.
						create(Data.this);
						finish = true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}
		}

		/**
		 * Appends one row per cached friend in cache order. For an offline friend, the Player that
		 * rms holds under that name replaces the name-only one, so job, level and look can still
		 * be shown; a friend with no stored record keeps just its name.
		 */
		private void create(Data data)
		{
			for (int i = 0; i < data.friends.size(); i++)
			{
				FriendInfo info = (FriendInfo) data.friends.elementAt(i);
				if (info.map == null)
				{
					Player rmsInfo = rms.getRmsInfo(info.player.getName());
					if (rmsInfo != null)
					{
						info.player = rmsInfo;
					}
				}
				list.add(info);
			}
		}

		public boolean finish()
		{
			return finish;
		}

		@Override
		public void paint(Graphics g)
		{
			super.paint(g);
			title.position(getTitleLeft() + 128, getTitleBottom() - 44, Graphics.HCENTER | Graphics.VCENTER);
			title.paint(g);
			for (int i = 0; i < btn.length; i++)
			{
				// Buttons are right-aligned in 130-pixel steps from the header's right edge: with
				// five buttons, index 4 sits at right minus 16 and index 0 at right minus 16 minus
				// 520.
				btn[i].position(getTitleRight() - 16 - (btn.length - 1 - i) * 130, getTitleMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				btn[i].paint(g);
			}
			// In restricted mode list is null, so the notice is drawn instead.
			if (restrictRequest == null)
			{
				list.paint(g);
			}
			else
			{
				restrictRequest.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				restrictRequest.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			// In restricted mode only header buttons take presses; otherwise a press inside the
			// list goes to the list and never also to a header button.
			if (restrictRequest != null)
			{
				for (int i = 0; i < btn.length; i++)
				{
					if (btn[i].collideWish(x, y))
					{
						btn[i].push(true);
						// Only the first button hit is pushed.
						break;
					}
				}
			}
			else
			{
				if (list.collideWish(x, y))
				{
					list.pointerPressed(x, y);
				}
				else
				{
					for (int i = 0; i < btn.length; i++)
					{
						if (btn[i].collideWish(x, y))
						{
							btn[i].push(true);
							break;
						}
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			if (restrictRequest != null)
			{
				for (int i = 0; i < btn.length; i++)
				{
					// An action fires only when the same button was pressed and the release is
					// still inside it; every button's push is then cleared, so dragging off a
					// button cancels it.
					if (btn[i].ispush() && btn[i].collideWish(x, y))
					{
						btn[i].action();
					}
					btn[i].push(false);
				}
			}
			else
			{
				for (int i = 0; i < btn.length; i++)
				{
					if (btn[i].ispush() && btn[i].collideWish(x, y))
					{
						btn[i].action();
					}
					btn[i].push(false);
				}
				// The list always gets the release, even one outside it, so it can finish a drag
				// and reset its rows' push states.
				list.pointerReleased(x, y);
			}
		}

		@Override
		public void pointerDragged(int x, int y)
		{
			if (restrictRequest == null)
			{
				list.pointerDragged(x, y);
			}

		}

		@Override
		public void released()
		{
			for (int i = 0; i < btn.length; i++)
			{
				btn[i].clear();
			}
			// list is null in restricted mode.
			if (list != null)
			{
				list.clear();
			}
		}

		/**
		 * One row of the list: a shared background with the avatar, level, name, a status area and
		 * up to three row buttons chained from right to left.
		 */
		public class FriendComponent extends Component
		{

			/**
			 * Name colour used when the row is not selected; it is set to grey for offline rows.
			 */
			private int defaultColor = 0xffffff;
			private FriendInfo data;

			private ActRole act;
			private CString level;
			private CString name;
			private CString job_and_title;
			private CString state;
			private ImageObject bg;

			/**
			 * Rightmost row button: mail by default, replaced by an add-friend button for rows
			 * from the local nearby scan.
			 */
			private BaseBtn btn;
			private ImageObject line;
			private BaseBtn talkBtn;
			private BaseBtn transferBtn;

			public FriendComponent(Image img)
			{
				bg = new ImageObject(img);

				btn = new MailBtn(FriendComponent.this);
				talkBtn = new TalkBtn(FriendComponent.this);

				// Row height is the background height plus 7 pixels of spacing.
				initialization(x, y, img.getWidth(), img.getHeight() + 7, anchor);
			}

			public FriendComponent(Image img, boolean shield)
			{
				this(img);

			}

			/**
			 * paint draws nothing over the background until this has run, because it checks name
			 * first.
			 */
			public void set(FriendInfo info, boolean shield)
			{
				data = info;

				// A level of 0 is shown as "--".
				level = new CString(Font.getFont(0, 2, 24), "等级." + (info.player.getLevel() == 0 ? "--" : info.player.getLevel()));
				level.setInsideColor(0xffffff);

				name = new CString(Config.FONT_24, info.player.getName());
				name.setInsideColor(0xffffff);

				// Rows from the nearby scan get an add button in place of mail.
				if (info.rim)
				{
					btn = new FriendBtn();
				}

				// A null map marks an offline or shield row: all texts go grey and no job line or
				// divider is created, and paint uses that absence to choose the single-state
				// layout.
				if (info.map == null)
				{
					// 离线
					defaultColor = 0xcccccc;
					// Shield rows show no status text at all.
					if (!shield)
					{
						state = new CString(Config.FONT_20, "离线");
						state.setInsideColor(0xcccccc);
					}
					level.setInsideColor(0xcccccc);
					name.setInsideColor(0xcccccc);
				}
				else
				{
					StringBuffer buf = new StringBuffer();
					buf.append(JobData.getName(info.player.getJob()));
					// An empty title leaves just the job name; otherwise the job and title are
					// joined with a middle dot.
					if (!info.title.equals(""))
					{
						buf.append(" · " + info.title);
					}
					job_and_title = new CString(Config.FONT_20, buf.toString());
					job_and_title.setInsideColor(0xffffff);
					state = new CString(Config.FONT_20, info.map);
					state.setInsideColor(0xffffff);

					line = new ImageObject(getImage("line6.png", ImageReader.UI));
				}

				act = new ActRole(data.player.getCloth(), data.player.getHair(), 0);
				// Shield rows never get a transfer button, so transferBtn stays null for them and
				// every use checks for that.
				if (!shield)
				{
					transferBtn = new TransferBtn(FriendComponent.this);
				}
			}

			public FriendInfo getData()
			{
				return data;
			}

			public void selected(boolean is)
			{
				// A selected row shows its name in gold, and deselecting restores the grey or
				// white default.
				name.setInsideColor(is ? 0xffcc33 : defaultColor);
			}

			@Override
			public void paint(Graphics g)
			{
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);

				if (name != null)
				{
					// The avatar is centred 56 pixels in from the background's left edge.
					act.position(bg.getLeft() + 56 - (act.getWidth() >> 1), bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					act.paint(g);

					level.position(bg.getLeft() + 136, bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					level.paint(g);

					// The name follows the level text 16 pixels to its right and is bottom-aligned
					// with it.
					name.position(level.getRight() + 16, level.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
					name.paint(g);

					// line exists only for online rows, which show job and title above the divider
					// and the map name below it; offline rows show just the centred state, if they
					// have one.
					if (line != null)
					{
						line.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						line.paint(g);

						job_and_title.position(line.getMiddleX(), line.getMiddleY() - 6, Graphics.HCENTER | Graphics.BOTTOM);
						job_and_title.paint(g);

						state.position(line.getMiddleX(), line.getMiddleY() + 6, Graphics.HCENTER | Graphics.TOP);
						state.paint(g);
					}
					else if (state != null)
					{
						state.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						state.paint(g);
					}

					// Buttons are chained leftwards: each is right-anchored at the left edge of
					// the one before, so transfer ends up leftmost.
					btn.position(bg.getRight() - 16, bg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					btn.paint(g);

					talkBtn.position(btn.getLeft(), btn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					talkBtn.paint(g);

					if (transferBtn != null)
					{
						transferBtn.position(talkBtn.getLeft(), talkBtn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						transferBtn.paint(g);
					}
				}

			}

			@Override
			public void pointerPressed(int x, int y)
			{
				// Only the first hit, in the order transfer, right button, talk, is pushed.
				if (transferBtn != null && transferBtn.collideWish(x, y))
				{
					transferBtn.push(true);
					return;
				}
				else if (btn.collideWish(x, y))
				{
					btn.push(true);
				}
				else if (talkBtn.collideWish(x, y))
				{
					talkBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y)
			{
				// Fires the pressed button only if the release is still inside it, then clears all
				// push states whatever happened.
				if (transferBtn != null && transferBtn.ispush() && transferBtn.collideWish(x, y))
				{
					transferBtn.action();
				}
				else if (btn.ispush() && btn.collideWish(x, y))
				{
					btn.action();
				}
				else if (talkBtn.ispush() && talkBtn.collideWish(x, y))
				{
					talkBtn.action();
				}
				if (transferBtn != null)
				{
					transferBtn.push(false);
				}
				btn.push(false);
				talkBtn.push(false);
			}

			/**
			 * Framed row button that shows a highlight while pushed and carries a word image;
			 * action plays the default sound and then runs event.
			 */
			private abstract class BaseBtn extends JButton
			{

				private ImageObject frame;
				private Image imgLight, word;

				public BaseBtn()
				{
					frame = new ImageObject(getImage("frame_button1.png", ImageReader.UI));
					imgLight = getImage("frame_button1_light.png", ImageReader.UI);
					// getWord is called from this constructor, before a subclass constructor has
					// assigned its own fields, so overrides must not read them; the ones shown
					// only load an image.
					word = getWord();
					// The touch area is 24 pixels narrower than the frame image.
					initialization(x, y, frame.getWidth() - 24, frame.getHeight(), anchor);
				}

				protected abstract Image getWord();

				@Override
				public void paint(Graphics g)
				{
					// The highlight is drawn before the frame, so the frame is painted over it.
					if (ispush())
					{
						g.drawImage(imgLight, frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					}
					if (frame != null)
					{
						frame.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						frame.paint(g);
					}
					if (word != null)
					{
						g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					}
				}

				public abstract void event();

				@Override
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					event();
				}
			}

			private class MailBtn extends BaseBtn
			{

				private FriendComponent fc;

				public MailBtn(FriendComponent fc)
				{
					this.fc = fc;
				}

				@Override
				protected Image getWord()
				{
					return getImage("word_mail.png", ImageReader.WORD);
				}

				@Override
				public void event()
				{
					// Needs a row with a player; this screen is removed before the mail screen is
					// loaded with the friend's name.
					if (fc.getData() != null && fc.getData().player != null)
					{
						FriendScreen.this.exit();
						GameManage.loadModule(new SendMailScreen(fc.getData().player.getName()));
					}
				}
			}

			private class TalkBtn extends BaseBtn
			{

				private FriendComponent fc;

				public TalkBtn(FriendComponent fc)
				{
					this.fc = fc;
				}

				@Override
				protected Image getWord()
				{
					return getImage("word_talk.png", ImageReader.WORD);
				}

				@Override
				public void event()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Removes this screen, then opens a chat screen addressed to the friend's
					// name.
					GameManage.remove(FriendScreen.this);
					GameManage.loadModule(new ChatScreen(fc.getData().player.getName()));
				}
			}

			private class FriendBtn extends BaseBtn
			{

				@Override
				protected Image getWord()
				{
					return getImage("word_friend.png", ImageReader.WORD);
				}

				@Override
				public void event()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					try
					{
						// Sends the same add request as the header add button, -96 with sub-byte 1
						// and the name, but the reply is built with rim true, so the new friend is
						// cached and stored without a row being added to the nearby list.
						GameManage.net.addReply(new AddFriendReply(true));
						SendStream sender = new SendStream();
						GameDataOutputStream gdos = sender.getGdos();
						gdos.writeByte(1);
						gdos.writeUTF(FriendComponent.this.data.player.getName());
						sender.send((byte) -96);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			private class TransferBtn extends BaseBtn
			{

				private FriendComponent fc;

				public TransferBtn(FriendComponent fc)
				{
					this.fc = fc;
				}

				@Override
				protected Image getWord()
				{
					return getImage("word_transfer.png", ImageReader.WORD);
				}

				@Override
				public void event()
				{
					// Opens a confirmation module; the transfer request is sent only from its
					// confirm.
					GameManage.loadModule(new Request());
				}

				private class Request extends RequestScreen
				{

					public Request()
					{
						// The dialog is centred on the panel.
						super(Screen.this.getMiddleX(), Screen.this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					}

					@Override
					protected void confirm()
					{
						// The dialog is removed first, and the screen then stays locked until
						// FriendTransferReply unlocks it.
						GameManage.remove(Request.this);
						Config.lockScreen();

						GameManage.net.addReply(new FriendTransferReply());
						try
						{
							ByteArrayOutputStream ostream = new ByteArrayOutputStream();
							GameDataOutputStream out = new GameDataOutputStream(ostream);

							// Payload is sub-byte 0 then the friend's name, sent under 0xF7, the
							// same value the reply handler is keyed on.
							out.writeByte(0);
							out.writeUTF(fc.getData().player.getName());
							byte[] data = ostream.toByteArray();
							ostream.close();
							out.close();
							GameManage.net.sendData((byte) 0xF7, data);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					protected void cancel()
					{
						GameManage.remove(Request.this);
					}

					@Override
					protected String getContext()
					{
						// \u00a4 followed by a hex colour switches the text colour
						StringBuffer buf = new StringBuffer();
						// The friend's name and the crystal word get their own colours, each
						// followed by a switch back to white.
						buf.append("传送至").append("\u00a4c79c6e").append(fc.getData().player.getName()).append('\u00a4').append("ffffff").append("身边，需消耗『").append("\u00a4ba55d8").append("时空水晶").append("\u00a4ffffff").append("』（特权用户不消耗）").append('$');
						buf.append("确定要传送吗？");
						return buf.toString();
					}
				}

				private class FriendTransferReply implements NetReply
				{

					@Override
					public String getKey()
					{
						return String.valueOf(0xF7);
					}

					@Override
					public void readData(ByteArrayInputStream istream)
					{
						// Unlocks before parsing, so even a reply that fails to read leaves the
						// screen unlocked.
						Config.UnlockScreen();
						try
						{
							GameDataInputStream in = new GameDataInputStream(istream);
							int flag = in.readByte();
							// Flags 1 to 5 map to messages; any other value shows nothing here.
							switch (flag)
							{
							case 1:
								MessageBox.getInstance().sendMessage("他还不是你的好友！");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("好友不在线！");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("\u00a4ffffff『" + "\u00a4ba55d8" + "时空水晶" + "\u00a4ffffff" + "』不足");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("不在空闲状态");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("好友所处区域无法传送！");
							default:
								break;
							}
							in.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						GameManage.net.removeReply(getKey());
					}
				}
			}

		}

		/**
		 * Confirmation module for removing the selected friend: on confirm it sends 0xA1 with the
		 * name, then drops the friend from the cache, the list, the selection and rms.
		 */
		private class RemoveFriendRequest extends engineModule.Module
		{
			private FriendComponent fc;
			private AskScreen ask;

			public RemoveFriendRequest(FriendComponent fc)
			{
				this.fc = fc;

				StringBuffer buf = new StringBuffer();
				buf.append("将好友").append("\u00a4ffcc33" + fc.getData().player.getName() + "\u00a4ffffff移出你的好友列表").append("，确定这样做吗？");

				ask = new AskScreen(buf.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER)
				{

					@Override
					public void confirm()
					{
						GameManage.remove(RemoveFriendRequest.this);

						try
						{
							ByteArrayOutputStream ostream = new ByteArrayOutputStream();
							GameDataOutputStream out = new GameDataOutputStream(ostream);
							out.writeUTF(RemoveFriendRequest.this.fc.getData().player.getName());
							byte[] data = ostream.toByteArray();
							out.close();
							ostream.close();
							GameManage.net.sendData((byte) 0xA1, data);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						// Local removal runs after the try block, so it happens even if sending
						// threw.
						Screen.this.data.friends.remove(RemoveFriendRequest.this.fc.getData());
						Screen.this.list.removeOption(RemoveFriendRequest.this.fc);
						// The selection must be cleared because it still points at the removed
						// row.
						Screen.this.list.clean();
						Screen.this.rms.removeRecord(RemoveFriendRequest.this.fc.getData().player);
					}

					@Override
					public void cancel()
					{
						GameManage.remove(RemoveFriendRequest.this);
					}
				};
			}

			@Override
			public void paint(Graphics g)
			{
				ask.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y)
			{
				// A press is forwarded only inside the dialog, but a release always is, so the
				// dialog can clear its pushed buttons.
				if (ask.collideWish(x, y))
				{
					ask.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y)
			{
				ask.pointerReleased(x, y);
			}

			@Override
			public void end()
			{
				if (ask != null)
				{
					ask.clear();
				}
			}
		}

		/**
		 * Confirmation module for unblocking the selected shield entry: the row is removed first,
		 * then -38 is sent with sub-byte 2 and the name.
		 */
		private class RemovePingRequest extends engineModule.Module
		{
			private FriendComponent fc;
			private AskScreen ask;

			public RemovePingRequest(FriendComponent fc)
			{
				this.fc = fc;

				StringBuffer buf = new StringBuffer();
				buf.append("将屏蔽玩家").append("\u00a4ffcc33" + fc.getData().player.getName() + "\u00a4ffffff移出你的屏蔽列表").append("，确定这样做吗？");

				ask = new AskScreen(buf.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER)
				{

					@Override
					public void confirm()
					{
						GameManage.remove(RemovePingRequest.this);

						Screen.this.list.removeOption(RemovePingRequest.this.fc);
						Screen.this.list.clean();
						try
						{
							ByteArrayOutputStream ostream = new ByteArrayOutputStream();
							GameDataOutputStream out = new GameDataOutputStream(ostream);
							out.writeByte(2);
							out.writeUTF(RemovePingRequest.this.fc.getData().player.getName());
							byte[] temp = ostream.toByteArray();
							ostream.close();
							out.close();
							GameManage.net.sendData((byte) -38, temp);
							// The name leaves the role's ping set only if sending did not throw.
							MapManage.role.removeping(RemovePingRequest.this.fc.getData().player.getName());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void cancel()
					{
						GameManage.remove(RemovePingRequest.this);
					}
				};
			}

			@Override
			public void paint(Graphics g)
			{
				ask.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y)
			{
				if (ask.collideWish(x, y))
				{
					ask.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y)
			{
				ask.pointerReleased(x, y);
			}

			@Override
			public void end()
			{
				if (ask != null)
				{
					ask.clear();
				}
			}
		}

		/**
		 * Scrolling list of FriendComponent rows with a scroll indicator and at most one selected
		 * row.
		 */
		private class List extends PreciseList
		{

			private FriendComponent selected;
			/**
			 * Background for every row, stretched once to the list width and shared by all rows.
			 */
			private Image bg;
			private JSlipC slip;

			public List(int x, int y, int w, int h, int anchor)
			{
				super(x, y, w, h, anchor);
				this.bg = new LinearFrame(getImage("rect7.png", ImageReader.UI), getWidth()).getImage();
				// Scroll indicator sized to the list height.
				slip = new JSlipC(getHeight());
			}

			/**
			 * Normal row: an offline row shows a status text, and each row gets a transfer button.
			 */
			public void add(FriendInfo data)
			{
				FriendComponent temp = new FriendComponent(bg);
				temp.set(data, false);
				super.addOption(temp);
			}

			/**
			 * Shield row: no status text and no transfer button.
			 */
			public void addShield(FriendInfo data)
			{
				FriendComponent temp = new FriendComponent(bg);
				temp.set(data, true);
				super.addOption(temp);
			}

			@Override
			public void paint(Graphics g)
			{
				super.paint(g);
				if (!isEmpty())
				{
					slip.position(getRight() + 4, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					// The indicator position comes from the first row's top relative to the list
					// top, the total content height, the visible height and the move height
					// reported by the base list.
					slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
					slip.paint(g);
				}
			}

			public FriendComponent getSelected()
			{
				return selected;
			}

			public void clean()
			{
				selected = null;
			}

			@Override
			public void pointerPressed(int x, int y)
			{
				super.pointerPressed(x, y);
				// A row is marked pushed only when the base list reports isDragged after the
				// press.
				if (isDragged())
				{
					FriendComponent temp = (FriendComponent) getObject(x, y);
					if (temp != null)
					{
						temp.push(true);
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y)
			{
				super.pointerReleased(x, y);
				// Selection changes only when overDraggedHeight(y) is false and the row under the
				// pointer is still pushed; the old selection is unpushed and deselected first.
				if (!overDraggedHeight(y))
				{
					FriendComponent temp = (FriendComponent) getObject(x, y);
					if (temp != null)
					{
						if (temp.ispush())
						{
							if (selected != null)
							{
								selected.push(false);
								selected.selected(false);
							}
							temp.selected(true);
							selected = temp;
						}
					}
				}
				// Afterwards every row is unpushed, whatever happened, so no row stays
				// highlighted.
				Vector vec = getOptions();
				final int size = vec.size();
				for (int i = 0; i < size; i++)
				{
					FriendComponent remove = (FriendComponent) vec.elementAt(i);
					remove.push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y)
			{
				super.pointerDragged(x, y);
				// Once overDraggedHeight(y) holds, the selected row loses its pushed state.
				if (overDraggedHeight(y))
				{
					if (selected != null)
					{
						selected.push(false);
					}
				}
				if (isDragged())
				{
					// Restarts the indicator's timer while scrolling.
					slip.startTime();
				}
			}
		}

		/*
		 * 邀请/添加好友回复
		 */
		public class AddFriendReply implements NetReply
		{
			/**
			 * True when the add came from a nearby row, so the new friend is not appended to the
			 * list currently shown.
			 */
			private boolean rim;

			public AddFriendReply(boolean rim)
			{
				this.rim = rim;
			}

			@Override
			public String getKey()
			{
				// Keyed on 0xF1, not on the -96 the add request is sent with.
				return String.valueOf(0xF1);
			}

			@Override
			public void readData(ByteArrayInputStream istream)
			{
				Config.UnlockScreen();
				try
				{
					GameDataInputStream in = new GameDataInputStream(istream);
					byte flag = in.readByte();
					switch (flag)
					{
					// Flag 0 carries the new friend's full record, in the same layout as an online
					// entry in the initial friend list.
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						FriendInfo info = new FriendInfo();
						info.player.setName(in.readUTF());
						info.player.setJob(in.readByte());
						info.player.setLevel(in.readByte());
						info.map = in.readUTF();
						info.title = in.readUTF();
						int[] idArr = new int[in.readByte()];
						for (int j = 0; j < idArr.length; j++)
						{
							idArr[j] = in.readInt();
						}
						info.player.setActionData(idArr);
						// The new friend is cached and stored in rms on every success, so it
						// appears when the friend view is rebuilt even if no row was added now.
						data.friends.addElement(info);
						rms.addRecord(info.player);
						if (!rim)
						{
							list.add(info);
						}
						MessageBox.getInstance().sendMessage("添加好友成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("对象不在线！");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("对方好友功能未开启!");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("对方已经是好友了！");
						break;
					// Flags 3 and 4, and any other unlisted value, show no message.
					default:
						break;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

		/**
		 * Asks for a player name and sends a block request (-38, sub-byte 1, name); blank input
		 * does nothing, and the player's own name is refused locally.
		 */
		private class AddPingBtnEvent implements EventConnect
		{

			@Override
			public void action()
			{
				new AndroidInput("输入屏蔽人物的名称", 100, new InputAction()
				{

					@Override
					public void action(EditText text)
					{
						String name = text.getText().toString().trim();
						if (name != null && !name.equals(""))
						{
							if (name.equals(MapManage.role.getName()))
							{
								MessageBox.getInstance().sendMessage("不能屏蔽自己");
								return;
							}
							try
							{
								// The screen stays locked until ShieldPlayerReply unlocks it.
								Config.lockScreen();
								GameManage.net.addReply(new ShieldPlayerReply());
								SendStream stream = new SendStream();
								GameDataOutputStream out = stream.getGdos();
								out.writeByte(1);
								out.writeUTF(name);
								stream.send((byte) -38);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				});
			}

			/**
			 * Shares key 218 with ShieldListReply and removes itself first, so resetShieldList can
			 * register the list handler under that key inside this call.
			 */
			private class ShieldPlayerReply implements NetReply
			{

				@Override
				public String getKey()
				{
					return String.valueOf(218);
				}

				@Override
				public void readData(ByteArrayInputStream istream)
				{
					GameManage.net.removeReply(getKey());
					GameDataInputStream in = null;
					try
					{
						in = new GameDataInputStream(istream);
						// Only a reply whose first byte is 1 carries a result; results 0 to 3 have
						// their own messages, and any other is reported as unknown.
						if (in.readByte() == 1)
						{
							byte line = in.readByte();
							switch (line)
							{
							case 0:
								OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
								MessageBox.getInstance().sendMessage("添加成功");
								// On success the whole shield list is fetched again rather than
								// the name being added locally.
								resetShieldList();
								break;
							case 1:
								MessageBox.getInstance().sendMessage("屏蔽列表已达上限");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("该玩家已在您的屏蔽列表中");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("查无此人");
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
								break;
							}
						}
						in.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}
		}

		/**
		 * Same input flow as blocking, but sends an add-friend request; AddFriendReply(false)
		 * appends the new friend to the list as well as the cache.
		 */
		private class AddBtnEvent implements EventConnect
		{

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				new AndroidInput("输入好友的名称", 100, new InputAction()
				{

					@Override
					public void action(EditText text)
					{
						String name = text.getText().toString().trim();
						if (name != null && !name.equals(""))
						{
							if (name.equals(MapManage.role.getName()))
							{
								MessageBox.getInstance().sendMessage("不能添加自己为好友");
								return;
							}
							try
							{
								GameManage.net.addReply(new AddFriendReply(false));

								SendStream sender = new SendStream();
								GameDataOutputStream gdos = sender.getGdos();
								gdos.writeByte(1);
								gdos.writeUTF(name);
								sender.send((byte) -96);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				});
			}
		}

		/**
		 * Switches back to the friend view and rebuilds the rows from the cached data with no
		 * network request, so adds and removes made here show up.
		 */
		private class FriendEvent implements EventConnect
		{

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				title = new ImageObject(getImage("screen_title_friend_larger.png", ImageReader.UI));
				btn = friendBtns;
				list.clear();
				create(data);
			}
		}

		/**
		 * Switches title and buttons to the shield view and fetches the list from the server.
		 */
		private class PingEvent implements EventConnect
		{

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				title = new ImageObject(getImage("screen_title_shield_larger.png", ImageReader.UI));
				btn = pingBtns;
				resetShieldList();
			}
		}

		/**
		 * Does nothing unless a row with data is selected.
		 */
		private class RemovePingBtnEvent implements EventConnect
		{

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				FriendComponent selected = list.getSelected();
				if (selected != null && selected.getData() != null)
				{
					GameManage.loadModule(new RemovePingRequest(selected));
				}
			}
		}

		/**
		 * Builds the nearby-players view from role entries already loaded on this map, then merges
		 * in a server list by name; the title image is left unchanged.
		 */
		private class PeripheryEvent implements EventConnect
		{

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				btn = rimBtns;
				list.clear();
				// Keyed by name, so a player found by both sources appears once.
				final Hashtable ht = new Hashtable();
				Enumeration elements = RoleManage.npcHash.elements();
				while (elements.hasMoreElements())
				{
					Npc elem = (Npc) elements.nextElement();
					// Keeps entries of type 0, except the player's own role.
					if (elem.getTypeEng() == 0 && elem.key != MapManage.role.key)
					{
						FriendInfo info = new FriendInfo();
						info.rim = true;
						info.player.setName(elem.name);
						info.player.setJob(elem.job);
						info.player.setLevel(elem.level);
						// Local entries take the current map's name and rim true, so their rows
						// show an add-friend button instead of mail.
						info.map = Mapclass.getMapName(MapManage.role.mapNO);
						info.title = "";
						info.player.setActionData(elem.getActionData());
						ht.put(info.player.getName(), info);
					}
				}
				try
				{
					Config.lockScreen();
					GameManage.net.addReply(new NetReply()
					{
						@Override
						public String getKey()
						{
							return String.valueOf(0xE0);
						}

						@Override
						public void readData(ByteArrayInputStream istream)
						{
							try
							{
								GameManage.net.removeReply(getKey());
								GameDataInputStream in = new GameDataInputStream(istream);
								// Only a first byte of 1 carries records, and here the count is a
								// full int rather than a byte.
								if (in.readByte() == 1)
								{
									int length = in.readInt();
									for (int i = 0; i < length; i++)
									{
										FriendInfo friend = new FriendInfo();
										friend.player.setName(in.readUTF());
										friend.player.setJob(in.readByte());
										friend.player.setLevel(in.readByte());
										friend.map = in.readUTF();
										friend.title = in.readUTF();
										int[] idArr = new int[in.readByte()];
										for (int j = 0; j < idArr.length; j++)
										{
											idArr[j] = in.readInt();
										}
										friend.player.setActionData(idArr);
										// Local entries win: a server record whose name is already
										// present is dropped.
										if (!ht.containsKey(friend.player.getName()))
										{
											ht.put(friend.player.getName(), friend);
										}
									}
								}

								in.close();

								// Rows are added in Hashtable enumeration order, which is
								// unspecified.
								Enumeration enumeration = ht.elements();
								while (enumeration.hasMoreElements())
								{
									list.add((FriendInfo) enumeration.nextElement());
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							// Unlock runs after the catch, so an IOException still releases the
							// screen.
							Config.UnlockScreen();
						}
					});
					GameManage.net.sendData((byte) 0xE0, (byte) 1);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		/**
		 * Opens the removal confirmation only when a row with data is selected.
		 */
		private class RemoveBtnEvent implements EventConnect
		{

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				FriendComponent selected = list.getSelected();
				if (selected != null && selected.getData() != null)
				{
					GameManage.loadModule(new RemoveFriendRequest(selected));
				}
			}
		}

		/**
		 * Plays the back sound and closes the whole module.
		 */
		private class ExitBtnEvent implements EventConnect
		{

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				FriendScreen.this.exit();
			}
		}

	}
}
