/*
 * Runs a tournament shop screen: building a Data immediately sends a network request, and its
 * reply sorts each received item into five category lists plus an all-items list. When the reply
 * arrives, create() fills the tab counts and the point and rank displays, and selects the last
 * tab. Selecting a tab rebuilds the paged item grid through Label.action(). Tapping an item opens
 * an amount picker whose Event sends a buy request and, on success, subtracts the cost from the
 * shared Data.point. Replies for both the list and the buy share key "109" and are told apart by
 * their first byte.
 */
package HD.screen.sports.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TournamentShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.TournamentPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberV;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * Screen wrapper: paint() lays out the children again each frame and polls logic(); finish()
 * reports whether the item list has loaded.
 */
public class TournamentShopScreen extends JObject implements Screen
{
	/**
	 * Latches true in logic() once data.finish is set, and never goes back to false.
	 */
	private boolean allfinish;
	/**
	 * Null until create() runs after the list reply, so paint() skips it until then.
	 */
	private PointValue honor;
	private RankValue rank;
	/**
	 * These constants index both Data.props and the LabelList options, so the order of addOption
	 * calls must follow their values 0 to 5.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;
	private SportsBaseScreen sbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	
	/**
	 * Created last because its constructor sends the list request, and that reply's handler uses
	 * labelList and propList.
	 */
	private Data data;
	public TournamentShopScreen(SportsBaseScreen sb,int x,int y,int width,int height,int anchor)
	{
		initialization(x, y, width, height, anchor);
		sbs = sb;
		// Anchor 3 is HCENTER|VCENTER in MIDP Graphics, so the title is centred on that point.
		this.title = getImage("screen_title_tournamentshop_larger.png", ImageReader.UI);
		this.labelList = new LabelList(260,272);
		this.propList = new PropBox();
		this.nextPage = new NextPage(propList);
		data = new Data();
	}
	
	/**
	 * Runs from the list reply: tab counts must be set before init() triggers the first tab's
	 * action().
	 */
	private void create(Data data)
	{
		labelList.updata(data);
		labelList.init();
		this.honor = new PointValue(data.point);
		this.rank = new RankValue(data.rank);
		this.rank.setRank(data.rank);
	}
	
	public void paint(Graphics g)
	{
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.position(getLeft(), getTop() + 112, 20);
		labelList.paint(g);
		// Anchor 20 is TOP|LEFT; the grid starts 8 px right of the tab list, which is positioned
		// first so getRight() is current.
		propList.position(labelList.getRight()+8, getTop() +112, 20);
		propList.paint(g);
		if(honor != null)
		{
			honor.position(getLeft() + 288, getTop() +80, 6);
			honor.paint(g);
		}
		if(rank != null)
		{
			rank.position(getLeft()+480,getTop()+80,6);
			rank.paint(g);
		}
		
		// Anchor 17 is TOP|HCENTER, which centres the pager under the tab column, shifted 8 px
		// left.
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, 17);
		nextPage.paint(g);
		logic();
	}
	private void logic()
	{
		if(!allfinish)
		{
			if(data != null && data.finish)
			{
				allfinish = true;
			}
		}
	}
	/**
	 * Only the first hit child receives the press, checked in the order pager, tabs, grid; release
	 * and drag go to all three.
	 */
	public void pointerPressed(int px, int py)
	{
		if(nextPage.collideWish(px, py))
		{
			nextPage.pointerPressed(px, py);
		}
		else if(labelList.collideWish(px, py))
		{
			this.labelList.pointerPressed(px, py);
		}
		else if(propList.collideWish(px, py))
		{
			this.propList.pointerPressed(px, py);
		}
	}
	public void pointerReleased(int px, int py)
	{
		nextPage.pointerReleased(px, py);
		labelList.pointerReleased(px, py);
		propList.pointerReleased(px, py);
	}
	public void pointerDragged(int px, int py)
	{
		this.nextPage.pointerDragged(px, py);
		labelList.pointerDragged(px, py);
		propList.pointerDragged(px, py);
	}
	public boolean finish()
	{
		return allfinish;
	}
	/**
	 * Clears both lists when the screen is released; each null check skips a list that was never
	 * built.
	 */
	protected void released()
	{
		if(this.labelList != null)
		{
			labelList.clear();
		}
		if(this.propList != null)
		{
			this.propList.clear();
		}
	}
	/**
	 * Vertical tab list with one Label per category; selected holds the current tab.
	 */
	private class LabelList extends PreciseList
	{
		private Label selected;
		public LabelList(final int width,final int height)
		{
			super(0, 0, width, height, 20);
			// Tab captions, indexed by the category constants.
			final String[] labelList = new String[]{"武器","防具","消耗品","材料","特殊","全部"};
			final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(font,labelList[WEAPON],WEAPON));
			super.addOption(new Label(font,labelList[ARMAR],ARMAR));
			super.addOption(new Label(font,labelList[CONSUMABLE],CONSUMABLE));
			super.addOption(new Label(font,labelList[MATERIAL],MATERIAL));
			super.addOption(new Label(font,labelList[SPECIAL],SPECIAL));
			super.addOption(new Label(font,labelList[ALL],ALL));
		}
		
		/**
		 * Each category tab shows its own vector's size, but ALL shows data.size, the record
		 * count. For example, equipment whose cate is outside 1 to 23 is counted only under ALL.
		 */
		public void updata(Data data)
		{
			((Label)elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);
			((Label)elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);
			((Label)elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(), 0);
			((Label)elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(), 0);
			((Label)elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);
			
			((Label)elementAt(ALL)).setSize(data.size,0);
		}
		/**
		 * On first call it selects the last option, the ALL tab. Every call then reloads the grid
		 * from the selected tab.
		 */
		public void init()
		{
			if(selected == null)
			{
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		
		public Label getSelected()
		{
			return this.selected;
		}
		
		public void pointerPressed(int px, int py)
		{
			super.pointerPressed(px, py);
			// A label is marked pushed only when the base list reports isDragged().
			if(!super.isDragged()) return;
			final Label label = (Label) getObject(px, py);
			if(label != null)
			{
				label.push(true);
			}
		}

		/**
		 * Selection changes only if the release stays within the drag threshold, lands on a pushed
		 * label and that label is not already selected. Push state is then cleared on every label.
		 */
		public void pointerReleased(int px, int py)
		{
			super.pointerReleased(px, py);
			if(!super.overDraggedHeight(py))
			{
				final Label label = (Label) getObject(px, py);
				if(label != null)
				{
					if(label.ispush())
					{
						if(selected != label)
						{
							if(selected != null)
							{
								selected.push(false);
								selected.selected(false);
							}
							label.selected(true);
							selected = label;
							label.action();
						}
					}
				}
			}
			final Vector options = getOptions();
			final int size = options.size();
			for(int i = 0; i < size ; i++)
			{
				((Label)options.elementAt(i)).push(false);
			}
		}
		public void pointerDragged(int px, int py)
		{
			super.pointerDragged(px, py);
			// Once the drag passes the threshold, the selected tab's pushed state is dropped so
			// the release does not count as a tap.
			if(overDraggedHeight(py))
			{
				if(selected != null)
				{
					selected.push(false);
				}
			}
		}
	}
	private class Label extends JLabel
	{
		private int type;
		public Label(Font font, String context,int type)
		{
			super(font, context);
			this.type = type;
		}
		public int getType()
		{
			return type;
		}
		/**
		 * Empties the grid and wraps each CargoData of this tab's type in a new Cargo, then hands
		 * the whole set to propList.init.
		 */
		public void action()
		{
			propList.removeAllElements();
			final Vector vector = data.props[type];
			
			final Vector cargos = new Vector();
			
			for(int i = 0;i < vector.size();i++)
			{
				final CargoData cd = (CargoData) vector.elementAt(i);
				final Cargo cargo = new Cargo();
				cargo.add(cd);
				cargos.addElement(cargo);
			}
			propList.init(cargos);
		}
	}
	/**
	 * Item grid of 680×328 showing 14 items per page; tapping an item calls action().
	 */
	public class PropBox extends PropBoxShell
	{
		public PropBox()
		{
			this(0,0,20);
		}
		public PropBox(int x,int y,int anchor)
		{
			super(x, y, 680, 328, anchor);
		}
		protected int getPagePropLimit()
		{
			return 14;
		}
		
		protected void action(PropShellConnect p)
		{
			final Prop prop = p.getProp();
			// Amount picker centred on the shop screen (anchor 3), 368 wide; its currency comes
			// from the item and its Event sends the purchase.
			PropAmountScreen pas = new PropAmountScreen(prop,TournamentShopScreen.this.getMiddleX(),TournamentShopScreen.this.getMiddleY(),368,3);
			pas.setCurrency(prop.getCurrencyType());
			pas.setEvent(new Event(prop));
			GameManage.loadModule(pas);
		}
		
	}
	/**
	 * Reply state shared between the network handler and the UI: props holds six lists indexed by
	 * the category constants, and finish marks the reply as processed.
	 */
	private class Data
	{
		public boolean finish;
		public int size;
		public int point;
		public int rank;
		public Vector[] props;
		public Data()
		{
			this.props = new Vector[6];
			for(int i = 0; i < props.length;i++)
			{
				props[i] = new Vector();
			}
			// The request goes out as soon as Data is built; the vectors must exist first because
			// the reply handler appends to them.
			sendOrder();
		}
		private void sendOrder()
		{
			try
			{
				CargoListReply cargo = new CargoListReply();
				GameManage.net.addReply(cargo);
				// Command 109 with sub-byte 0 asks for the item list; the reply is matched by the
				// key getKey() returns.
				GameManage.net.sendData((byte) 109, (byte) 0);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		private class CargoListReply implements NetReply
		{
			public String getKey() 
			{
				return String.valueOf(109);
			}
			/**
			 * Fields must be read in exact stream order; unnamed reads skip values this screen
			 * does not use.
			 */
			public void readData(ByteArrayInputStream data) 
			{
				try
				{
					GameDataInputStream in = new GameDataInputStream(data);
					byte atr = in.readByte();
					if(atr == 0)
					{
						// The count is read unsigned, so it ranges from 0 to 255.
						size = in.readByte() & 0xff;
						for(int i = 0;i < size;i++)
						{
							int code = in.readInt();
							String name = in.readUTF();
							String explain = in.readUTF();
							byte type = in.readByte();
							in.readByte();
							in.readInt();
							short stack = in.readShort();
							int iconCode = in.readInt();
							byte function = in.readByte();
							byte grade = in.readByte();
							in.readShort();
							// Masked to an unsigned value, 0 to 255.
							int level = in.readByte() & 0xff;
							
							
							byte createWayType = in.readByte();
							String createFrom = in.readUTF();
							in.readByte();
							
							CargoData cd = new CargoData();
							// sort the cargo into its category list by prop type
							switch(type)
							{
							// Types 1, 2 and 33 are consumables, 3 and 9 materials, 7 equipment,
							// and any other type is special.
							case 1:
							case 2:
							case 33:
								cd.prop = new Prop();
								props[CONSUMABLE].addElement(cd);
								break;
							case 3:
							case 9:
								cd.prop = new Prop();
								props[MATERIAL].addElement(cd);
								break;
							// Only type 7 carries the extra equipment block, and it has to be read
							// here, before otherType and buyPrice, or every later field would be
							// misaligned.
							case 7:
								Equipment e = new Equipment();
								cd.prop = e;
								e.setEquiplevel(in.readByte());
								e.setSlot(in.readByte());
								e.setAtk(in.readShort());
								e.setMag(in.readShort());
								e.setDef(in.readShort());
								e.setInv(in.readShort());
								e.setCri(in.readShort());
								e.setHit(in.readShort());
								e.setAvo(in.readShort());
								e.setRat(in.readShort());
								e.setStr(in.readShort());
								e.setCon(in.readShort());
								e.setSpi(in.readShort());
								e.setWis(in.readShort());
								e.setAgi(in.readShort());
								e.setLuk(in.readShort());
								e.setCate(in.readByte());
								e.setDurable(in.readShort());
								e.setMaxDurable(in.readShort());
								// Category 1 to 9 goes to weapons and 10 to 23 to armour; any
								// other category lands in neither tab, only in ALL.
								switch(e.getCate()){
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									props[WEAPON].addElement(cd);
									break;
									
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
								case 18:
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
									props[ARMAR].addElement(cd);
									break;
								}
								break;
							default:
								cd.prop = new Prop();
								props[SPECIAL].addElement(cd);
								break;
							}
							byte otherType = in.readByte();
							int buyPrice = in.readInt();
							
							// This local rank is the item's rank requirement; after the loop, rank
							// refers to the Data field again.
							int rank = in.readShort();
							
							if(cd.prop == null)
							{
								cd.prop = new Prop();
							}
							Prop prop = cd.prop;
							prop.setCode(code);
							prop.setName(name);
							prop.setType(type);
							prop.setStack(stack);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setLevel(level);
							prop.setBuyPrice(buyPrice);
							prop.setExplain(explain);
							prop.setCurrencyType(otherType);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.create();
							cd.rank = rank;
							
							// Every record, whatever its type, is also appended to the ALL list.
							props[ALL].addElement(cd);
						}
					// The player's current points and rank follow the item records.
					point = in.readInt();
					rank = in.readShort();
					
					TournamentShopScreen.this.data.finish = true;
					}
					in.close();
					// Runs even when the first byte is not 0; the tabs then show zero counts and
					// an empty grid.
					create(Data.this);
					Data.this.finish = true;
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				// The reply is removed whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
				
			}
		}
	}
	/**
	 * Pairs an item with its rank requirement; a rank of 0 or less means no rank label is drawn.
	 */
	private class CargoData
	{
		public int rank;
		public Prop prop;
		public CargoData()
		{
			this.prop = new Prop();
		}
	}
	/**
	 * One grid cell: the item block with its price below it, and a rank requirement between them
	 * when one is set.
	 */
	private class Cargo extends Component implements PropShellConnect
	{
		
		private PropBlock pb;
		private TournamentPrice price;
		private RankPrice rank;
		public Cargo() 
		{
			this.pb = new PropBlock();
			price = new TournamentPrice(0);
			price.setNumberStyle(new NumberP());
			// Height reserves the block, an 8 px gap and the price line; the rank line is not
			// counted.
			initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(), anchor);
		}
		
		public void push(boolean is)
		{
			pb.push(is);
		}
		public boolean ispush()
		{
			return pb.ispush();
		}
		public Prop getProp()
		{
			return pb.getProp();
		}
		public void add(CargoData cd) 
		{
			pb.add(cd.prop);
			// The rank line is created only for positive requirements, which sends paint() down
			// the branch that includes it.
			if(cd.rank > 0)
			{
				rank = new RankPrice(cd.rank);
			}
			price.setPrice(cd.prop.getBuyPrice());
		}

		public void paint(Graphics g) 
		{
			pb.position(getMiddleX(), getTop() , 17);
			pb.paint(g);
			if(rank != null)
			{
				rank.position(pb.getMiddleX(), pb.getBottom()+4,17);
				rank.paint(g);
				price.position(rank.getMiddleX(), rank.getBottom(), 17);
				price.paint(g);
			}
			else
			{
				price.position(pb.getMiddleX(), pb.getBottom() + 8, 17);
				price.paint(g);
			}
		}

		public void choiceInit()
		{
			pb.choiceInit();
		}
		public void choiceClear()
		{
			pb.choiceClear();
		}
		public void select(boolean is)
		{
			pb.select(is);
		}
		public boolean hasSelected()
		{
			return pb.hasSelected();
		}
		/**
		 * Rank requirement badge: a fixed 24 px high row whose width is icon plus 4 px plus
		 * digits.
		 */
		private class RankPrice extends Component
		{
			private NumberV priceImg;
			private ImageObject icon;
			public RankPrice(int price)
			{
				icon = new ImageObject(getImage("word_eg_rank.png", ImageReader.WORD));
				priceImg  = new NumberV(String.valueOf(price));
				initialization(x, y, icon.getWidth()+4+priceImg.getWidth(), 24, anchor);
			}
			public void setPrice(int price)
			{
				priceImg.setNumber(String.valueOf(price));
				initialization(x, y, icon.getWidth()+4+priceImg.getWidth(), 24, anchor);
			}
			
			public void paint(Graphics g)
			{
				// Anchor 6 is LEFT|VCENTER and anchor 10 is RIGHT|VCENTER, so the icon hugs the
				// left edge and the number the right edge.
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				priceImg.position(getRight(), getMiddleY(), 10);
				priceImg.paint(g);
			}
		}
	}
	/**
	 * Header display of the player's rank; width is the icon, 8 px and the digits.
	 */
	private class RankValue extends JObject
	{
		private ImageObject icon;
		private NumberC rank;
		public RankValue(int h)
		{
			icon = new ImageObject(getImage("eg_word_t_rank.png", ImageReader.WORD));
			rank = new NumberC(String.valueOf(h));
			initialization(x, y, icon.getWidth()+8+rank.getWidth(), icon.getHeight(), anchor);
		}
		
		/**
		 * Replaces the digits without recomputing the width set in the constructor.
		 */
		public void setRank(int h)
		{
			rank.setNumber(String.valueOf(h));
		}
		
		public void paint(Graphics g)
		{
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			rank.position(getRight(), getMiddleY(), 10);
			rank.paint(g);
		}
	}
	/**
	 * Header display of the player's points, laid out like RankValue; setHonor is how a purchase
	 * updates it.
	 */
	private class PointValue extends JObject
	{
		private ImageObject icon;
		private NumberC point;
		public PointValue(int h)
		{
			icon = new ImageObject(getImage("icon_point.png", ImageReader.ICON));
			point = new NumberC(String.valueOf(h));
			initialization(x, y, icon.getWidth()+8+point.getWidth(), icon.getHeight(), anchor);
		}
		public void setHonor(int h)
		{
			point.setNumber(String.valueOf(h));
		}
		public void paint(Graphics g)
		{
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			point.position(getRight(), getMiddleY(), 10);
			point.paint(g);
		}
	}
	/**
	 * Pager buttons that forward paging to the item grid; with no grid it reports a single page
	 * with index 0.
	 */
	private class NextPage extends NextPageShell
	{
		private PropBoxShell pbs;
		public NextPage(PropBoxShell pbs)
		{
			super(200);
			this.pbs = pbs;
		}
		
		protected void pageUp()
		{
			if(pbs == null) return;
			pbs.pageUp();
		}
		
		protected void pageDown()
		{
			if(pbs == null) return;
			pbs.pageDown();
		}
		
		protected int getPageLimit()
		{
			if(pbs == null) return 1;
			return pbs.getPageLimit();
		}
		
		protected int getPage()
		{
			if(pbs == null) return 0;
			return pbs.getPage();
		}
	}
	/**
	 * Callbacks from the amount picker for one item: detailed() opens its info screen, and
	 * action() buys a given amount.
	 */
	private class Event implements PropAmountsConnect
	{
		private Prop prop;
		
		public Event(Prop prop)
		{
			this.prop = prop;
		}
		
		public void detailed(Prop p)
		{
			GameManage.loadModule(
					new ItemInfoScreenData(
							new TournamentShopItemInfo(p.getCode())));
		}
		public void action(int amounts)
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try
			{
				// Input is locked until BuyReply unlocks it when the answer arrives.
				Config.lockScreen();
				BuyReply reply = new BuyReply(prop,amounts);
				GameManage.net.addReply(reply);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream div = new GameDataOutputStream(out);
				// Buy request layout: sub-byte 1, item code, amount. writeByte sends only the low
				// 8 bits of amounts.
				div.writeByte(1);
				div.writeInt(prop.getCode());
				div.writeByte(amounts);
				
				byte[] data = out.toByteArray();
				out.close();
				div.close();
				
				GameManage.net.sendData((byte) 109, data);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		private class BuyReply implements NetReply
		{
			private Prop prop;
			private int amounts;
			public BuyReply(Prop prop,int amounts)
			{
				this.prop = prop;
				this.amounts = amounts;
			}
			public String getKey() 
			{
				return String.valueOf(109);
			}

			/**
			 * Unlocks the screen before parsing, so a parse failure does not leave input locked.
			 */
			public void readData(ByteArrayInputStream data) 
			{
				try
				{
					Config.UnlockScreen();
					GameDataInputStream in = new GameDataInputStream(data);
					byte atr = in.readByte();
					// Only a reply whose first byte is 1 (a buy result) is handled; a code outside
					// 0 to 4 shows nothing.
					if(atr == 1)
					{
						byte result = in.readByte();
						switch(result)
						{
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS,1);
							ASSETS.REFRESH();
							
							// Updates the local total without asking the server again. For
							// example, price 50 × 3 units takes 200 points down to 50.
							TournamentShopScreen.this.data.point -= prop.getBuyPrice() * amounts;
							
							honor.setHonor(TournamentShopScreen.this.data.point);
							
							StringBuffer sb = new StringBuffer();
							sb.append("获得").append('\u00a4').append("ffffff")
							.append("『").append('\u00a4')
							.append(ItemData.getLevelColor(prop.getType(),prop.getGrade()))
							.append(prop.getName()).append('\u00a4')
							.append("ffffff").append("』×").append(amounts);
							
							MessageBox.getInstance().sendMessage(sb.toString());
							break;
						case 1:
							MessageBox.getInstance().sendMessage("键值错误");
							break;
						case 2:
							// Codes 1 to 4 each show a fixed message; only code 2 also plays the
							// error sound.
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE,1);
							MessageBox.getInstance().sendMessage("你的角斗点不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("你的背包满了");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您的Rank点数未达购买要求");
							break;
						}
					}
					in.close();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
}
