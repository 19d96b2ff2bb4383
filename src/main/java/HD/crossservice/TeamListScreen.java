/*
 * Shows a cross-server list of teams that the player can view or challenge, next to a panel for
 * the player's own entered team. Construction registers a Reply with GameManage.net and sends
 * sub-command 9 to fetch the player's own team. A successful answer fills the info panel and
 * requests the teams ranked from 20 above to 9 below it (sub-command 6), and the answer to that
 * fills a list paged three rows at a time. Reply counts unanswered requests; until all are
 * answered, pointer input is ignored and the Later overlay is painted. Challenge (4) and disband
 * (3) requests go through the same Reply, and a successful disband resets both panels.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.RoleImage;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torleNia.FlipConnect;
import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class TeamListScreen extends engineModule.Module
{
	private Plate plate;
	private Reply reply;
	/**
	 * Painted over the plate while any request is still unanswered.
	 */
	private Later lock;

	public TeamListScreen()
	{
		plate = new Plate();
		reply = new Reply();
		lock = new Later();
		// Sends the first request, which raises the pending count, so input stays blocked until
		// the answer arrives.
		reply.checkMyTeam();
	}
	
	public void reset()
	{
		// Empties the team list and clears the own-team panel, which also turns its disband button
		// back into a join button; the reply to a successful disband calls this.
		plate.context.reset();
	}
	
	public void refresh()
	{
		// Re-sends the own-team query, starting the same request chain as construction.
		reply.checkMyTeam();
	}

	public void end()
	{
		// Removes the Reply registered in the constructor, looked up by its key, so this screen no
		// longer handles answers for that order.
		GameManage.net.removeReply(reply.getKey());
	}

	public void paint(Graphics g)
	{
		// Centred again on every frame, so the 800x480 plate follows any change to
		// GameCanvas.width or height.
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		plate.paint(g);

		if (reply.finish == false)
		{
			lock.paint(g);
		}
	}

	public void pointerPressed(int x, int y)
	{
		// While finish is false, presses, releases and drags are all dropped, so no button can
		// send another request before the current ones are answered.
		if (reply.finish == false)
		{
			return;
		}

		plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		if (reply.finish == false)
		{
			return;
		}

		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		if (reply.finish == false)
		{
			return;
		}

		plate.pointerDragged(x, y);
	}

	/**
	 * Framed 800x480 window whose close listener removes the whole screen module.
	 */
	private class Plate extends InfoPlate
	{
		private Context context;

		public Plate()
		{
			super(800, 480);
			context = new Context();
			setContext(context);

			setOnCloseListener(new EventConnect(){public void action(){GameManage.remove(TeamListScreen.this);}});

			Image img = getImage("title_server_battle.png", ImageReader.UI);
			// The title art is scaled to 75% with integer arithmetic, e.g. a 203x60 image becomes
			// 152x45.
			img = Image.createImage(img, img.getWidth()*75/100, img.getHeight()*75/100);
			setTitle(new ImageObject(img));
		}
	}

	/**
	 * Lays out a 784x384 region: the 520-wide list sits at the top-left and the panel built from a
	 * 256-wide frame sits at the bottom-right, leaving an 8 px gap (520+256=776).
	 */
	private class Context extends JObject
	{
		private TeamListArea teamListArea;
		private InfoArea infoArea;

		public Context()
		{
			initialization(x, y, 784, 384, anchor);
			teamListArea = new TeamListArea();
			infoArea = new InfoArea();
		}
		
		public void reset()
		{
			teamListArea.reset();
			infoArea.reset();
		}

		public void paint(Graphics g)
		{
			teamListArea.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			teamListArea.paint(g);

			infoArea.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			infoArea.paint(g);
		}

		/**
		 * Every pointer event goes to both areas, and each one hit-tests its own buttons, so only
		 * the button under the pointer reacts.
		 */
		public void pointerPressed(int x, int y)
		{
			teamListArea.pointerPressed(x, y);
			infoArea.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y)
		{
			teamListArea.pointerReleased(x, y);
			infoArea.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y)
		{
			teamListArea.pointerDragged(x, y);
			infoArea.pointerDragged(x, y);
		}
	}

	/**
	 * Holds every received team row in all and the rows of the current page in render; page is
	 * zero-based and each page shows up to PAGE_LIMIT rows spaced 112 px apart.
	 */
	private class TeamListArea extends JObject
	{
		private int page;
		private final byte PAGE_LIMIT = 3;
		private Vector<TeamComponent> all;
		private Vector<TeamComponent> render;
		private JButton upBtn, downBtn;

		private CString tip;

		public TeamListArea()
		{
			initialization(x, y, 520, 384, anchor);
			all = new Vector<TeamComponent>();
			render = new Vector<TeamComponent>();

			upBtn = new Up();
			downBtn = new Down();
			
			tip = new CString(Config.FONT_16, "暂无可挑战的队伍");
			tip.setInsideColor(0xc0c0c0);
		}

		/**
		 * Clears both lists and returns to the first page; it runs through the screen's reset().
		 */
		public void reset()
		{
			all.removeAllElements();
			render.removeAllElements();
			page = 0;
		}
		
		/**
		 * Wraps each ServerTeamData in a TeamComponent, appends it to all and then rebuilds the
		 * current page; entries already in all are kept, and only reset() removes them.
		 */
		public void init(Vector memberData)
		{
			for (int i=0; i<memberData.size(); i++)
			{
				ServerTeamData std = (ServerTeamData)memberData.elementAt(i);
	
				TeamComponent component = new TeamComponent();
				component.init(std);
				all.add(component);
			}
			
			refresh();
		}
		
		public void paint(Graphics g)
		{
			// With no teams, the grey placeholder text is centred in the area and neither the
			// arrows nor any rows are drawn.
			if (all.isEmpty())
			{
				tip.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				tip.paint(g);
				return;
			}
			
			for (int i=0; i<render.size(); i++)
			{
				TeamComponent component = render.elementAt(i);
				component.position(getLeft(), getTop()+i*112, Graphics.TOP|Graphics.LEFT);
				component.paint(g);
			}

			upBtn.position(getMiddleX()-16, getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			upBtn.paint(g);

			downBtn.position(getMiddleX()+16, getBottom(), Graphics.BOTTOM|Graphics.LEFT);
			downBtn.paint(g);

			// Refills the current page when it shows fewer than three rows although later rows
			// exist, e.g. page 0 showing 2 rows after all has grown to 5 (3 < 5 and 2 < 3).
			if ((1+page)*PAGE_LIMIT < all.size() && render.size() < PAGE_LIMIT)
			{
				refresh();
			}
		}
		
		public void pointerPressed(int x, int y)
		{
			// The arrow buttons are tested before the rows; the first hit marks that button pushed
			// and stops there.
			if (upBtn.collideWish(x, y))
			{
				upBtn.push(true);
				return;
			}
			
			if (downBtn.collideWish(x, y))
			{
				downBtn.push(true);
				return;
			}

			for (int i=0; i<render.size(); i++)
			{
				render.elementAt(i).pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y)
		{
			// An action fires only if the release lands on the button that was pushed, and all
			// push flags are cleared afterwards, so dragging off a button cancels it.
			if (upBtn.ispush() && upBtn.collideWish(x, y))
			{
				upBtn.action();
			}
			else if (downBtn.ispush() && downBtn.collideWish(x, y))
			{
				downBtn.action();
			}
			else
			{
				for (int i=0; i<render.size(); i++)
				{
					render.elementAt(i).pointerReleased(x, y);
				}
			}

			upBtn.push(false);
			downBtn.push(false);
		}
		
		/**
		 * Copies the slice from page*3 up to page*3+min(3, size-page*3) into render; e.g. with 7
		 * teams on page 2, 6 < 7 and len is 6+min(3,1)=7, so only the seventh team shows. A page
		 * past the end leaves render empty.
		 */
		private void refresh()
		{
			render.removeAllElements();
			if (page*PAGE_LIMIT < all.size())
			{
				int len = page*PAGE_LIMIT+Math.min(PAGE_LIMIT, all.size()-page*PAGE_LIMIT);
				for (int i=page*PAGE_LIMIT; i<len; i++)
				{
					render.addElement(all.elementAt(i));
				}
			}
		}
		
		/**
		 * Does nothing on page 0; otherwise it steps back a page and rebuilds render with the same
		 * slice rule as refresh().
		 */
		public void pageUp()
		{
			if (page > 0)
			{
				page--;

				render.removeAllElements();

				int len = page*PAGE_LIMIT+Math.min(PAGE_LIMIT, all.size()-page*PAGE_LIMIT);
				for (int i=page*PAGE_LIMIT; i<len; i++)
				{
					render.addElement(all.elementAt(i));
				}
			}
		}

		/**
		 * Moves on only if rows exist past the current page: with 7 teams, page 1 advances because
		 * 2*3=6 < 7, but page 2 stops because 9 is not < 7.
		 */
		public void pageDown()
		{
			if ((1+page)*PAGE_LIMIT < all.size())
			{
				render.removeAllElements();

				page++;
				
				int len = page*PAGE_LIMIT+Math.min(PAGE_LIMIT, all.size()-page*PAGE_LIMIT);
				for (int i=page*PAGE_LIMIT; i<len; i++)
				{
					render.addElement(all.elementAt(i));
				}
			}
		}

		/**
		 * Page-up arrow; its action plays a sound and calls pageUp().
		 */
		private class Up extends JButton
		{
			private ImageObject img;
			
			public Up()
			{
				try
				{
					Image org = getImage("arrowbtn.png", ImageReader.UI);
					// The rotated arrow is drawn into a same-size image from
					// GameManage.shadeImage, and the button's bounds are taken from that image.
					Image img = GameManage.shadeImage(org.getWidth(), org.getHeight());
					// The same arrow image is drawn with flip ROT_90 here and ROT_270 in Down, so
					// one file serves both buttons.
					GameCanvas.flipConnect.drawImage(img.getGraphics(), org, 0, 0, FlipConnect.ROT_90);
					this.img = new ImageObject(img);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			public void paint(Graphics g)
			{
				if (ispush())
				{
					// A pushed state is shown by drawing 2 px higher; Down draws 2 px lower
					// instead.
					img.position(getLeft(), getTop()-2, Graphics.TOP|Graphics.LEFT);
				}
				else
				{
					img.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
				}
				
				img.paint(g);
			}
			
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				pageUp();
			}
		}
		
		/**
		 * Page-down arrow built like Up; its action plays the same sound and calls pageDown().
		 */
		private class Down extends JButton
		{
			private ImageObject img;
			
			public Down()
			{
				try
				{
					Image org = getImage("arrowbtn.png", ImageReader.UI);
					Image img = GameManage.shadeImage(org.getWidth(), org.getHeight());
					GameCanvas.flipConnect.drawImage(img.getGraphics(), org, 0, 0, FlipConnect.ROT_270);
					this.img = new ImageObject(img);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			public void paint(Graphics g)
			{
				if (ispush())
				{
					img.position(getLeft(), getTop()+2, Graphics.TOP|Graphics.LEFT);
				}
				else
				{
					img.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
				}

				img.paint(g);
			}
			
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				pageDown();
			}
		}
	}

	/**
	 * One 520x112 row for a team: a header line with team name, server and rank, a stacked detail
	 * and challenge button pair at the left, and five member slots.
	 */
	private class TeamComponent extends Component
	{
		private ServerTeamData data;
		
		private TipWord title[];
		private Vector member;
		private ImageObject line;
		private DetailedBtn detailedBtn;
		private BattleBtn battleBtn;
		
		public TeamComponent()
		{
			initialization(x, y, 520, 112, anchor);
			member = new Vector();
			line = new ImageObject(getImage("line2.png", ImageReader.UI));
			detailedBtn = new DetailedBtn();
			battleBtn = new BattleBtn();
		}

		public void init(ServerTeamData std)
		{
			data = std;
			
			Vector<Mercenary> memberData = std.getMercenary();
			// Always builds exactly five slots: missing members become null slots that show only
			// the empty frame, and members past the fifth are not shown.
			for (int i=0; i<5; i++)
			{
				if (i < memberData.size())
				{
					addMember(memberData.elementAt(i));
				}
				else
				{
					addMember(null);
				}
			}
			
			// title[0] is drawn rightmost, because x = line.getRight()-184-128*i gives offsets
			// -184, -312 and -440 for team, server and rank.
			title = new TipWord[3];
			
			CString content = new CString(Config.FONT_16, String.valueOf(std.getRank()));
			content.setInsideColor(0xffffff);
			title[2] = new TipWord("排名：", content);
			
			content = new CString(Config.FONT_16, std.getServerName());
			content.setInsideColor(0xffffff);
			title[1] = new TipWord("区服：", content);
			
			content = new CString(Config.FONT_16, std.getTeamName());
			content.setInsideColor(0xffffff);
			title[0] = new TipWord("战队：", content);
		}
		
		private void addMember(Mercenary m)
		{
			member.add(new Member(m));
		}

		public void paint(Graphics g)
		{
			line.position(getRight(), getTop()+24, Graphics.BOTTOM|Graphics.RIGHT);
			line.paint(g);
			
			// title stays null until init() runs, so a row that was never initialised draws only
			// its line and buttons.
			if (title != null)
			{
				for (int i=0; i<title.length; i++)
				{
					title[i].position(line.getRight()-184-128*i, line.getTop()+2, Graphics.BOTTOM|Graphics.LEFT);
					title[i].paint(g);
				}
			}
			
			battleBtn.position(getLeft(), getBottom()-2, Graphics.BOTTOM|Graphics.LEFT);
			battleBtn.paint(g);
			
			// The detail button's bottom is set to the challenge button's top, which stacks the
			// two 40 px buttons at the row's left edge.
			detailedBtn.position(getLeft(), battleBtn.getTop(), Graphics.BOTTOM|Graphics.LEFT);
			detailedBtn.paint(g);
			
			for (int i=0; i<member.size(); i++)
			{
				Member mc = (Member) member.elementAt(i);

				// Slots start 80 px in and sit 72 px apart, matching the 72 px frame width, so the
				// five slots span x+80 to x+440.
				mc.position(getLeft()+80+72*i, getBottom(), Graphics.BOTTOM|Graphics.LEFT);
				mc.paint(g);
			}
		}

		/**
		 * Only the two buttons take input; member slots receive no pointer events.
		 */
		public void pointerPressed(int x, int y)
		{
			if (detailedBtn.collideWish(x, y))
			{
				detailedBtn.push(true);
				return;
			}

			if (battleBtn.collideWish(x, y))
			{
				battleBtn.push(true);
				return;
			}
		}

		public void pointerReleased(int x, int y)
		{
			if (detailedBtn.ispush() && detailedBtn.collideWish(x, y))
			{
				detailedBtn.action();
			}
			else if (battleBtn.ispush() && battleBtn.collideWish(x, y))
			{
				battleBtn.action();
			}

			detailedBtn.push(false);
			battleBtn.push(false);
		}
		
		private class DetailedBtn extends BtnMatrix
		{
			public DetailedBtn()
			{
				super(72, 40, 0.85f);
			}

			protected Image getBg()
			{
				return getImage("frame_button1.png", ImageReader.UI);
			}

			protected Image getBgLight()
			{
				return getImage("frame_button1_light.png", ImageReader.UI);
			}

			public Image getContext()
			{
				return getImage("word_detailed.png", ImageReader.WORD);
			}

			/**
			 * Leaves this screen and opens the battle list for this row's team.
			 */
			public void action()
			{
				GameManage.remove(TeamListScreen.this);
				GameManage.loadModule(new BattleListScreen(data));
			}
		}
		
		private class BattleBtn extends BtnMatrix
		{
			public BattleBtn()
			{
				super(72, 40, 0.85f);
			}

			protected Image getBg()
			{
				return getImage("frame_button1.png", ImageReader.UI);
			}

			protected Image getBgLight()
			{
				return getImage("frame_button1_light.png", ImageReader.UI);
			}

			public Image getContext()
			{
				return getImage("word_battle.png", ImageReader.WORD);
			}

			/**
			 * Sends the challenge request; its answer arrives in Reply.readData under sub-command
			 * 4, and input stays blocked until then.
			 */
			public void action()
			{
				reply.battle(data.getTeamId());
			}
		}
	}

	/**
	 * Right-hand panel built on a 256x384 frame, with TeamInfoArea at the top for the player's own
	 * team and BtnArea at the bottom holding the rank button and a join or disband button.
	 */
	private class InfoArea extends JObject
	{
		private ImageObject bg;
		private TeamInfoArea info;
		private BtnArea btnArea;

		public InfoArea()
		{
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", ImageReader.UI), 256, 384).getImage();
			bg = new ImageObject(img);
			
			info = new TeamInfoArea();
			btnArea = new BtnArea();

			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		/**
		 * Clears the own-team data and shows the join button again.
		 */
		public void reset()
		{
			info.reset();
			btnArea.sport(false);
		}
		
		/**
		 * Called when the own-team query succeeds; shows the disband button in place of the join
		 * button.
		 */
		public void setData(ServerTeamData data)
		{
			info.setData(data);
			btnArea.sport(true);
		}

		public void paint(Graphics g)
		{
			bg.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			bg.paint(g);

			info.position(bg.getMiddleX(), bg.getTop()+8, Graphics.TOP|Graphics.HCENTER);
			info.paint(g);

			btnArea.position(bg.getMiddleX(), bg.getBottom()-8, Graphics.BOTTOM|Graphics.HCENTER);
			btnArea.paint(g);
		}

		public void pointerPressed(int x, int y)
		{
			info.pointerPressed(x, y);
			btnArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y)
		{
			info.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y)
		{
			info.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
		}

		private class BtnArea extends JObject
		{
			private RankBtn rankBtn; 
			private JButton sportBtn;
			
			public BtnArea()
			{
				rankBtn = new RankBtn();
				sportBtn = new JoinBtn();

				initialization(x, y, 240, 72, anchor);
			}
			
			/**
			 * Replaces the button object rather than toggling it, so any push state on the old
			 * button is dropped.
			 */
			public void sport(boolean is)
			{
				sportBtn = is?new QuitBtn():new JoinBtn();
			}
			
			public void paint(Graphics g)
			{
				// Both buttons share the centre line: the sport button ends at the middle x and
				// the rank button starts there.
				sportBtn.position(getMiddleX(), getMiddleY()+2, Graphics.VCENTER|Graphics.RIGHT);
				sportBtn.paint(g);

				rankBtn.position(getMiddleX(), getMiddleY()+2, Graphics.VCENTER|Graphics.LEFT);
				rankBtn.paint(g);
			}

			public void pointerPressed(int x, int y)
			{
				if (rankBtn.collideWish(x, y))
				{
					rankBtn.push(true);
					return;
				}

				if (sportBtn.collideWish(x, y))
				{
					sportBtn.push(true);
					return;
				}
			}

			public void pointerReleased(int x, int y)
			{
				if (rankBtn.ispush() && rankBtn.collideWish(x, y))
				{
					rankBtn.action();
				}
				else if (sportBtn.ispush() && sportBtn.collideWish(x, y))
				{
					sportBtn.action();
				}

				rankBtn.push(false);
				sportBtn.push(false);
			}

			private class RankBtn extends LagerGlassButton
			{
				public RankBtn()
				{
				}
	
				public Image getWordImage()
				{
					return ImageReader.getImage("function_icon_play.png", ImageReader.UI);
				}
	
				/**
				 * Opens the battle list for the player's own team, or shows a no-entered-team
				 * message when the info panel holds no data.
				 */
				public void action()
				{
					if (info.getData() != null)
					{
						GameManage.remove(TeamListScreen.this);
						GameManage.loadModule(new BattleListScreen(info.getData()));
					}
					else
					{
						MessageBox.getInstance().sendMessage("您还没有参赛的队伍");
					}
				}
			}

			private class JoinBtn extends LagerGlassButton
			{
				public JoinBtn()
				{
				}
	
				public Image getWordImage()
				{
					return ImageReader.getImage("function_icon_match.png", ImageReader.UI);
				}
	
				/**
				 * Opens team editing only when the player has no entered team; otherwise it
				 * reports that a team is already entered.
				 */
				public void action()
				{
					if (info.getData() == null)
					{
						GameManage.remove(TeamListScreen.this);
						GameManage.loadModule(new EditTeamScreen());
					}
					else
					{
						MessageBox.getInstance().sendMessage("您已有队伍参赛");
					}
				}
			}

			private class QuitBtn extends LagerGlassButton
			{
				public QuitBtn()
				{
				}
	
				public Image getWordImage()
				{
					return ImageReader.getImage("function_icon_disband.png", ImageReader.UI);
				}
	
				/**
				 * Loads a confirmation dialog without removing this screen; nothing is sent until
				 * the dialog is confirmed.
				 */
				public void action()
				{
					if (info.getData() != null)
					{
						GameManage.loadModule(new QuitRequestScreen());
					}
					else
					{
						MessageBox.getInstance().sendMessage("您还没有参赛的队伍");
					}
				}
	
				private class QuitRequestScreen extends RequestScreen
				{
					public QuitRequestScreen()
					{
						super.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
					}
	
					/**
					 * Removes the dialog before sending the disband request, whose answer is
					 * handled under sub-command 3.
					 */
					protected void confirm()
					{
						GameManage.remove(this);
						reply.quit();
					}
	
					protected void cancel()
					{
						GameManage.remove(this);
					}
	
					protected String getContext()
					{
						return "是否解散你的队伍？";
					}
				}
			}
		}
	}

	/**
	 * A 72x84 frame; for a non-null mercenary it also draws the role image 4 px above the frame
	 * bottom and a level label at the top-left corner, while a null slot leaves role and lv unset
	 * and paints only the frame.
	 */
	private class Member extends Component
	{
		private Mercenary m;
		private ImageObject bg;
		private RoleImage role;
		private CString lv;
		
		public Member(Mercenary m)
		{
			this.m = m;
			bg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", ImageReader.UI), 72, 84).getImage());
			
			if (m != null)
			{
				role = new RoleImage();
				role.init(m);
				
				lv = new CString(Config.FONT_12, "Lv."+m.getLevel());
				lv.setStyle(3);
				lv.setColor(0xffffff, 0xcccccc);
			}
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public Mercenary getData()
		{
			return m;
		}

		public void paint(Graphics g)
		{
			// A pushed slot draws its frame 1 px right and 1 px down.
			if (ispush())
			{
				bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER|Graphics.HCENTER);
			}
			else
			{
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			}
			
			bg.paint(g);
			
			if (m != null)
			{
				role.position(bg.getMiddleX(), bg.getBottom()-4, Graphics.BOTTOM|Graphics.HCENTER);
				role.paint(g);
				
				lv.position(bg.getLeft()+8, bg.getTop()+8, Graphics.TOP|Graphics.LEFT);
				lv.paint(g);
			}
		}
	}


	/**
	 * Sends every request for this screen under order byte 0xba with a leading sub-command byte,
	 * and receives the answers. event counts requests sent but not yet answered, and finish turns
	 * true once that count drops to zero.
	 */
	private class Reply implements NetReply
	{
		private byte event;
		private boolean finish;

		private final byte ORDER = (byte)0xba;

		public Reply()
		{
			GameManage.net.addReply(this);
		}

		public String getKey()
		{
			// the key is the unsigned value of the order byte
			return String.valueOf(ORDER & 0xff);
		}

		/**
		 * Runs only after a send succeeds: it marks the screen busy and counts one more
		 * outstanding answer, so a send that throws adds nothing to the count.
		 */
		private void up()
		{
			finish = false;
			event++;
		}

		/**
		 * Requests teams ranked from..to, with from clamped at 0, so rank 5 asks for 0..14 and
		 * rank 40 asks for 20..49.
		 */
		public void checkTeamList(int from, int to)
		{
			try
			{
				SendStream st = new SendStream();
				GameDataOutputStream gdos = st.getGdos();
				gdos.writeByte(6);
				gdos.writeInt(Math.max(0, from));
				gdos.writeInt(to);
				st.send(ORDER);
				up();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void checkMyTeam()
		{
			try
			{
				// Sub-command 9 has no payload, so it is sent with sendData and just that byte.
				GameManage.net.sendData(ORDER, (byte)9);
				up();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void battle(String teamId)
		{
			try
			{
				SendStream st = new SendStream();
				GameDataOutputStream gdos = st.getGdos();
				gdos.writeByte(4);
				gdos.writeUTF(teamId);
				st.send(ORDER);
				up();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void quit()
		{
			try
			{
				GameManage.net.sendData(ORDER, (byte)3);
				up();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void readData(ByteArrayInputStream is)
		{
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(is);
				byte code = gdis.readByte();
				switch (code)
				{
					// Own-team answer. The list request is sent before this answer is counted off,
					// so the screen stays locked: event goes to 1, then 2 on the new send, back to
					// 1 here, and to 0 only when the list arrives.
					case 9:
						byte res = gdis.readByte();
						// A nonzero result means there is no entered team: no list is requested,
						// and the list area keeps its placeholder.
						if (res == 0)
						{
							ServerTeamData std = new ServerTeamData(gdis);
							plate.context.infoArea.setData(std);
							checkTeamList(std.getRank()-20, std.getRank()+9);
						}
						break;
					
					// List answer: an int count followed by that many team records, all appended
					// to the list area.
					case 6:
						Vector team = new Vector();
						int len = gdis.readInt();
						for (int i=0; i<len; i++)
						{
							ServerTeamData teamData = new ServerTeamData(gdis);
							team.addElement(teamData);
						}
						
						plate.context.teamListArea.init(team);
						break;
						
					case 3:
						res = gdis.readByte();
						if (res != 0)
						{
							MessageBox.getInstance().sendMessage("解散队伍失败！");
						}
						else
						{
							// Reply has no reset(), so this calls TeamListScreen.reset(), which
							// empties the list and brings back the join button.
							reset();
							MessageBox.getInstance().sendMessage("解散队伍成功！");
						}
						break;
						
					case 4:
						res = gdis.readByte();
						switch (res)
						{
							case 0:
								// Result 0 shows no message; it only records this screen's class
								// name in Config.battleBack.
								Config.battleBack = TeamListScreen.this.getClass().getName();
								break;
								
							case 1:
								MessageBox.getInstance().sendMessage("你尚未组建队伍");
								break;
								
							case 2:
								MessageBox.getInstance().sendMessage("挑战队伍未找到");
								break;
								
							case 3:
								MessageBox.getInstance().sendMessage("无法挑战自己的队伍");
								break;
								
							case 4:
								MessageBox.getInstance().sendMessage("你正忙，不可发起挑战");
								break;
								
							case 5:
								MessageBox.getInstance().sendMessage("你正在组队中，不可发起挑战");
								break;
								
							default:
								MessageBox.getInstance().sendMessage("操作失败");
								break;
						}
						break;
				}
				
				gdis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// finish becomes true only when every pending request has been answered. The <=
			// check keeps an unsolicited reply from locking the screen. This and the unlock run
			// even if parsing threw, so the screen is always unlocked.
			if (--event <= 0)
			{
				finish = true;
			}
			Config.UnlockScreen();
		}
	}
}
