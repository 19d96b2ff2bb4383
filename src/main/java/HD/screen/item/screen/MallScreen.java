/*
 * Shows an in-game mall. It asks the server for the shop list, sorts the items into six tab
 * buckets and shows the chosen tab's items as a paged grid with prices. A Mall sends the request
 * in its constructor. Its ShopReply fills and sorts the buckets, updates the tab counts and sets
 * the flag that paint turns into finish(). Tapping an item opens an amount dialog, whose Event
 * sends the purchase and reports the server's result code. A refresh button, shown only on the
 * weapon and armour tabs, fetches a gem cost and, once confirmed, rebuilds the Mall and reselects
 * the current tab.
 */
package HD.screen.item.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MallItemInfo;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MallScreen extends JObject implements Screen
{
	/**
	 * Set on the first paint after the current Mall has its shop list; refresh() clears it, so
	 * finish() reports false while a new list loads.
	 */
	private boolean allfinish;
	/**
	 * Each constant is both the index of its label in LabelList and the index of its bucket in
	 * Mall.props, so this order must match the label order and the six-slot array.
	 */
	private final byte WEAPON = 0, ARMAR = 1, CONSUMABLE = 2, MATERIAL = 3, SPECIAL = 4, ALL = 5;
	private ScreenEventConnect bs;

	private Image title;

	/**
	 * The item grid starts at this column's right edge and shares its top offset of 112.
	 */
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;

	private ButtonArea btnArea;

	/**
	 * Creating a Mall sends the shop request at once, so building the screen already starts
	 * loading.
	 */
	private Mall mall;

	public MallScreen(ScreenEventConnect bs, int left, int top, int width, int height, int anchor)
	{
		this.initialization(left, top, width, height, anchor);
		this.bs = bs;

		this.title = this.getImage("screen_title_mall_larger.png", ImageReader.UI);

		this.labelList = new LabelList(this.getLeft(), this.getTop() + 112, 260, 272, Graphics.TOP | Graphics.LEFT);
		this.propList = new PropBox(this.labelList.getRight(), this.getTop() + 112, Graphics.TOP | Graphics.LEFT);
		this.nextPage = new NextPage(this.propList);

		this.mall = new Mall();

		this.btnArea = new ButtonArea();
		// The button is created for every screen but only painted and pressed on the weapon and
		// armour tabs.
		this.btnArea.addButton(new RefreshBtn());
	}

	/**
	 * Called from ShopReply after all items are parsed: sorts each of the six buckets, writes
	 * their sizes into the tab labels, then lets init rebuild the grid for the selected tab.
	 */
	private void create(Mall mall)
	{
		for (int i = 0; i < mall.props.length; i++)
			mall.props[i] = this.sort(mall.props[i]);

		this.labelList.updata(mall);
		this.labelList.init();
	}

	public void paint(Graphics g)
	{
		g.drawImage(this.title, this.getLeft() + 128, this.getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		this.labelList.paint(g);
		this.propList.paint(g);

		// getLabelSide is the selected label's index, which equals its tab constant.
		if (this.labelList.getLabelSide() == WEAPON || this.labelList.getLabelSide() == ARMAR)
		{
			this.btnArea.position(this.getRight() - 16, this.getTop() + 96, Graphics.RIGHT | Graphics.BOTTOM);
			this.btnArea.paint(g);
		}

		this.nextPage.position(this.labelList.getMiddleX() - 8, this.labelList.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
		this.nextPage.paint(g);

		// Polled each frame, so finish() turns true only on a paint after the reply has set
		// Mall.finish.
		this.logic();
	}

	private void logic()
	{
		if (!this.allfinish && this.mall != null && this.mall.finish)
			this.allfinish = true;
	}

	public void pointerPressed(int x, int y)
	{
		// Only the first control under the point, checked in this order, receives the press.
		if (this.nextPage.collideWish(x, y))
			this.nextPage.pointerPressed(x, y);
		else if (this.labelList.collideWish(x, y))
			this.labelList.pointerPressed(x, y);
		else if (this.propList.collideWish(x, y))
			this.propList.pointerPressed(x, y);
		else if (this.btnArea.collideWish(x, y))
		{
			// The button area is hidden on the other tabs, so a press in its area is dropped
			// there.
			if (this.labelList.getLabelSide() == WEAPON || this.labelList.getLabelSide() == ARMAR)
				this.btnArea.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		// Releases go to every control, so each can clear its own pressed state wherever the press
		// began.
		this.nextPage.pointerReleased(x, y);
		this.labelList.pointerReleased(x, y);
		this.propList.pointerReleased(x, y);
		this.btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		this.labelList.pointerDragged(x, y);
		this.propList.pointerDragged(x, y);
	}

	public boolean finish()
	{
		return this.allfinish;
	}

	protected void released()
	{
		if (this.labelList != null)
			this.labelList.clear();
		if (this.propList != null)
			this.propList.clear();
	}

	/**
	 * Empties the grid, asks the event connector to reload and replaces the Mall; the new Mall's
	 * constructor sends a fresh shop request and the old buckets are dropped.
	 */
	private void refresh()
	{
		this.propList.removeAllElements();
		this.bs.reload();

		this.allfinish = false;
		this.mall = new Mall();
	}

	/**
	 * Returns a new Vector of the same Cargo objects in ascending Prop.getLoc() order; the input
	 * Vector is left as it was, and an empty input gives an empty result.
	 */
	private Vector sort(Vector vec)
	{
		Vector vector = new Vector();
		if (!vec.isEmpty())
			vector.addElement(vec.firstElement());
		for (int i = 1; i < vec.size(); i++)
		{
			Prop prop = ((Cargo) vec.elementAt(i)).prop;
			boolean mark = false;
			int index = 0, left = 0, right = vector.size() - 1;
			// The search finds the slot after every element whose loc is not greater than the new
			// one, so equal locs keep their input order.
			while (left <= right)
			{
				index = (left + right) >> 1;
				Prop find = ((Cargo) vector.elementAt(index)).prop;
				if (prop.getLoc() < find.getLoc())
				{
					right = index - 1;
					mark = true;
				}
				else
				{
					left = index + 1;
					mark = false;
				}
			}
			// mark tells whether the last probe went left (insert at that probe) or right (insert
			// after it). Example: sorted locs 1,3,5 and a new loc 3. Probe 1 is not less, so the
			// search goes right. Probe 2 is less, so it goes left. The item lands at index 2,
			// giving 1,3,3,5.
			if (mark)
				vector.insertElementAt(vec.elementAt(i), index);
			else
				vector.insertElementAt(vec.elementAt(i), index + 1);
		}
		return vector;
	}

	/**
	 * Page arrows that forward to the item grid; without a grid they report page 0 of 1.
	 */
	private class NextPage extends NextPageShell
	{
		private PropBoxShell pbs;

		public NextPage(PropBoxShell propbox)
		{
			super(200);

			this.pbs = propbox;
		}

		protected void pageUp()
		{
			if (this.pbs == null)
				return;
			this.pbs.pageUp();
		}

		protected void pageDown()
		{
			if (this.pbs == null)
				return;
			this.pbs.pageDown();
		}

		protected int getPage()
		{
			if (this.pbs == null)
				return 0;
			return this.pbs.getPage();
		}

		protected int getPageLimit()
		{
			if (this.pbs == null)
				return 1;
			return this.pbs.getPageLimit();
		}
	}

	/**
	 * Item grid with 14 items per page; tapping an item opens the amount dialog.
	 */
	public class PropBox extends PropBoxShell
	{
		public PropBox(int left, int top, int anchor)
		{
			super(left, top, 680, 328, anchor);
		}

		protected int getPagePropLimit()
		{
			return 14;
		}

		protected void action(PropShellConnect block)
		{
			Prop prop = block.getProp();

			// Each tap builds a new dialog with its own Event bound to this prop, so the purchase
			// sent later uses this item's code.
			PropAmountScreen screen = new PropAmountScreen(prop, MallScreen.this.getMiddleX(), MallScreen.this.getMiddleY(), 368, Graphics.HCENTER | Graphics.VCENTER);
			screen.setCurrency((byte) 1);
			screen.setEvent(new Event(prop));
			GameManage.loadModule(screen);
		}
	}

	/**
	 * One shop entry. It holds the Prop built from the reply and the price shown struck through;
	 * that price starts as the server price and may be replaced by the reply's second section.
	 */
	private class Cargo
	{
		public int price;
		public Prop prop;
	}

	/**
	 * One shop list. It has six buckets indexed by the tab constants, the item count used by the
	 * ALL tab, and a finish flag set only when parsing completes.
	 */
	private class Mall
	{
		public boolean finish;

		public int size;
		public Vector[] props;

		public Mall()
		{
			this.props = new Vector[6];
			for (int i = 0; i < this.props.length; i++)
				this.props[i] = new Vector();

			// sendOrder registers the reply handler before sending, so an early answer finds it; a
			// send failure is only printed and leaves finish false.
			this.sendOrder();
		}

		private void sendOrder()
		{
			try
			{
				GameManage.net.addReply(new ShopReply());
				GameManage.net.sendData((byte) -30);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		private class ShopReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(226);
			}

			public void readData(ByteArrayInputStream bais)
			{
				// Removed first, so this handler serves only one response even if parsing fails.
				GameManage.net.removeReply(this.getKey());
				try
				{
					// Maps item codes to their Cargo so the second section can be matched by code;
					// a repeated code keeps only the last Cargo.
					Hashtable hashtable = new Hashtable();
					
					GameDataInputStream in = new GameDataInputStream(bais);
					in.readUTF();// 商城信息

					Mall.this.size = in.readByte();
					for (int i = 0; i < Mall.this.size; i++)
					{
						int code = in.readInt();
						String name = in.readUTF();
						byte type = in.readByte();
						short pile = in.readShort();
						int iconcode = in.readInt();
						byte function = in.readByte();
						byte grade = in.readByte();
						// Masked so the level runs from 0 to 255; a byte of -56 becomes 200.
						int level = in.readByte() & 0xFF;
						byte createway = in.readByte();
						String createfrom = in.readUTF();
						short sprice = in.readShort();
						String explain = in.readUTF();
						
						Cargo cargo = new Cargo();
						cargo.price = sprice;
						// Type picks the bucket: 1, 2 and 33 are consumables, 3 and 9 are
						// materials, 7 is equipment, and any other type goes to special. Every
						// item is also added to ALL below.
						switch (type)
						{
							case 1:
							case 2:
							case 33:
							{
								cargo.prop = new Prop();
								Mall.this.props[CONSUMABLE].addElement(cargo);
							}
							break;
							case 3:
							case 9:
							{
								cargo.prop = new Prop();
								Mall.this.props[MATERIAL].addElement(cargo);
							}
							break;
							case 7:
							{
								// Equipment entries carry their stat fields at this point in the
								// stream, so they must be read before the next item's fields.
								Prop pp = new Equipment();
								cargo.prop = pp;

								Equipment rop = (Equipment) pp;
								rop.setEquiplevel(in.readByte());
								rop.setSlot(in.readByte());
								rop.setAtk(in.readShort());
								rop.setMag(in.readShort());
								rop.setDef(in.readShort());
								rop.setInv(in.readShort());
								rop.setCri(in.readShort());
								rop.setHit(in.readShort());
								rop.setAvo(in.readShort());
								rop.setRat(in.readShort());
								rop.setStr(in.readShort());
								rop.setCon(in.readShort());
								rop.setSpi(in.readShort());
								rop.setWis(in.readShort());
								rop.setAgi(in.readShort());
								rop.setLuk(in.readShort());
								rop.setCate(in.readByte());

								// Category 1 to 9 goes to weapons and 10 to 23 to armour; any
								// other category lands in no tab bucket but still reaches ALL.
								switch (rop.getCate())
								{
									case 1 :
									case 2 :
									case 3 :
									case 4 :
									case 5 :
									case 6 :
									case 7 :
									case 8 :
									case 9 :
										Mall.this.props[WEAPON].addElement(cargo);
										break;
									case 10 :
									case 11 :
									case 12 :
									case 13 :
									case 14 :
									case 15 :
									case 16 :
									case 17 :
									case 18 :
									case 19 :
									case 20 :
									case 21 :
									case 22 :
									case 23 :
										Mall.this.props[ARMAR].addElement(cargo);
										break;
								}

							}
							break;
							default:
							{
								cargo.prop = new Prop();
								Mall.this.props[SPECIAL].addElement(cargo);
							}
							break;
						}

						if (cargo.prop != null)
						{
							// The common fields are set after the switch, so each branch only has
							// to create the right Prop subtype.
							cargo.prop.setCode(code);
							cargo.prop.setName(name);
							cargo.prop.setType(type);

							cargo.prop.setStack(pile);

							cargo.prop.setIconCode(iconcode);
							cargo.prop.setFunction(function);
							cargo.prop.setGrade(grade);
							cargo.prop.setLevel(level);// 最低等级限制
							cargo.prop.setCreateWayType(createway);
							cargo.prop.setCreateFrom(createfrom);
							cargo.prop.setBuyPrice(sprice);

							cargo.prop.setExplain(explain);

							Mall.this.props[ALL].addElement(cargo);

							hashtable.put(String.valueOf(code), cargo);
						}
					}

					// The second section pairs item codes with the price shown struck through.
					// Cargo.price then holds this value, while the server price remains in
					// Prop.getBuyPrice(). MallPropBlock.add passes them as (buyPrice,
					// cargo.price). A code not in the list is ignored.
					int size = in.readInt();
					for (int i = 0; i < size; i++)
					{
						int propcode = in.readInt();
						int oldprice = in.readInt();
						
						Cargo cargo = (Cargo) hashtable.get(String.valueOf(propcode));
						if (cargo != null)
							cargo.price = oldprice;
					}
					
					in.close();

					// create runs before finish is set, so the tabs are filled by the time
					// finish() can turn true; an exception anywhere leaves finish false.
					MallScreen.this.create(Mall.this);

					Mall.this.finish = true;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * A tab whose type is the index of the bucket it shows.
	 */
	private class Label extends JLabel
	{
		private int type;

		public Label(Font font, String text, int type)
		{
			super(font, text);
			this.type = type;
		}

		public int getType()
		{
			return this.type;
		}

		/**
		 * Rebuilds the grid from this tab's bucket in the current Mall, with one MallPropBlock per
		 * Cargo in bucket order.
		 */
		public void action()
		{
			MallScreen.this.propList.removeAllElements();

			Vector vector = MallScreen.this.mall.props[this.type];
			Vector blocks = new Vector();
			for (int i = 0; i < vector.size(); i++)
			{
				Cargo cargo = (Cargo) vector.elementAt(i);

				MallPropBlock block = new MallPropBlock();
				block.add(cargo);

				blocks.addElement(block);
			}
			MallScreen.this.propList.init(blocks);
		}
	}

	private class LabelList extends PreciseList
	{
		private Label selected;

		public LabelList(int left, int top, int width, int height, int anchor)
		{
			super(left, top, width, height, anchor);

			// Captions for weapons, armour, consumables, materials, special and all. They are
			// added in tab-constant order, so elementAt(type) finds the label of that type.
			String[] contents = { "武器", "防具", "消耗品", "材料", "特殊", "全部" };
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);

			super.addOption(new Label(font, contents[0], WEAPON));
			super.addOption(new Label(font, contents[1], ARMAR));
			super.addOption(new Label(font, contents[2], CONSUMABLE));
			super.addOption(new Label(font, contents[3], MATERIAL));
			super.addOption(new Label(font, contents[4], SPECIAL));
			super.addOption(new Label(font, contents[5], ALL));
		}

		/**
		 * ALL uses Mall.size, the number of items read, instead of a bucket size.
		 */
		public void updata(Mall mall)
		{
			((Label) this.elementAt(WEAPON)).setSize(mall.props[WEAPON].size(), 0);
			((Label) this.elementAt(ARMAR)).setSize(mall.props[ARMAR].size(), 0);
			((Label) this.elementAt(CONSUMABLE)).setSize(mall.props[CONSUMABLE].size(), 0);
			((Label) this.elementAt(MATERIAL)).setSize(mall.props[MATERIAL].size(), 0);
			((Label) this.elementAt(SPECIAL)).setSize(mall.props[SPECIAL].size(), 0);
			((Label) this.elementAt(ALL)).setSize(mall.size, 0);
		}

		/**
		 * On first use this selects the last label, the ALL tab; later calls keep the current tab
		 * and only rebuild its grid.
		 */
		public void init()
		{
			if (this.selected == null)
			{
				this.selected = (Label) this.lastElement();
				this.selected.selected(true);
			}
			this.selected.action();
		}

		/**
		 * Indexes out of range are ignored; when a tab is already selected, this rebuilds that
		 * tab's grid rather than switching to side.
		 */
		public void labelSelect(int side)
		{
			if (side < 0 || side > this.size() - 1)
				return;
			if (this.selected == null)
			{
				this.selected = (Label) this.elementAt(side);
				this.selected.selected(true);
			}
			this.selected.action();
		}

		public int getLabelSide()
		{
			return this.indexOf(this.selected);
		}

		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			if (!this.isDragged())
				return;
			Label label = (Label) this.getObject(x, y);
			if (label != null)
				label.push(true);
		}

		/**
		 * A release selects the pressed label only if the pointer stayed within the drag limit and
		 * the label differs from the current tab; every label's pressed state is cleared
		 * afterwards.
		 */
		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);

			if (!this.overDraggedHeight(y))
			{
				Label label = (Label) this.getObject(x, y);
				if (label != null && label.ispush())
				{
					if (this.selected != label)
					{
						if (this.selected != null)
						{
							this.selected.push(false);
							this.selected.selected(false);
						}
						label.selected(true);
						this.selected = label;

						label.action();
					}
				}
			}

			Vector labels = this.getOptions();
			int size = labels.size();
			for (int i = 0; i < size; i++)
			{
				Label tempLabel = (Label) labels.elementAt(i);
				tempLabel.push(false);
			}
		}

		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);

			// Once a drag passes the height limit, the selected label loses its pressed look.
			if (this.overDraggedHeight(y) && this.selected != null)
				this.selected.push(false);
		}
	}

	/**
	 * Grid cell that stacks a PropBlock above its Price row with an 8-pixel gap and forwards press
	 * and selection calls to the PropBlock.
	 */
	private class MallPropBlock extends Component implements PropShellConnect
	{
		private PropBlock pb;
		private Price price;

		public MallPropBlock()
		{
			this.pb = new PropBlock();
			this.price = new Price();

			int width = this.pb.getWidth();
			int height = this.pb.getHeight() + 8 + this.price.getHeight();

			this.initialization(x, y, width, height, anchor);
		}

		public Prop getProp()
		{
			return this.pb.getProp();
		}

		public void add(Cargo cargo)
		{
			this.pb.add(cargo.prop);
			// The first argument is the server buy price; the second is the Cargo price from the
			// struck-through section.
			this.price.set(cargo.prop.getBuyPrice(), cargo.price);
		}

		public void paint(Graphics g)
		{
			this.pb.position(this.getMiddleX(), this.getTop(), Graphics.HCENTER | Graphics.TOP);
			this.pb.paint(g);
			this.price.position(this.pb.getMiddleX(), this.pb.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
			this.price.paint(g);
		}

		public void push(boolean push)
		{
			this.pb.push(push);
		}

		public boolean ispush()
		{
			return this.pb.ispush();
		}

		public void choiceInit()
		{
			this.pb.choiceInit();
		}

		public void choiceClear()
		{
			this.pb.choiceClear();
		}

		public void select(boolean selected)
		{
			this.pb.select(selected);
		}

		public boolean hasSelected()
		{
			return this.pb.hasSelected();
		}

		/**
		 * Gem icon plus the current price; when the struck-through price differs, both prices are
		 * stacked at the right edge.
		 */
		private class Price extends JObject
		{
			private NumberP number;

			private NumberR oldnumber;

			private ImageObject icon;

			public Price()
			{
				this.icon = new ImageObject(this.getImage("icon_gem.png", ImageReader.ICON));

				this.initialization(x, y, 0, 32, anchor);
			}

			/**
			 * Equal prices leave oldnumber null, so only the current price is drawn, centred
			 * vertically. The width counts only the icon, a 4-pixel gap and the current price.
			 * Example: set(80, 100) draws 80 at the bottom right and 100 at the top right with a
			 * line through it.
			 */
			public void set(int newprice, int oldprice)
			{
				this.number = new NumberP(String.valueOf(newprice));
				if (newprice != oldprice)
					this.oldnumber = new NumberR(String.valueOf(oldprice));

				this.initialization(x, y, this.icon.getWidth() + 4 + this.number.getWidth(), this.getHeight(), anchor);
			}

			public void paint(Graphics g)
			{
				if (this.number != null)
				{
					this.icon.position(this.getLeft(), this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					this.icon.paint(g);

					if (this.oldnumber != null)
					{
						this.number.position(this.getRight(), this.getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
						this.number.paint(g);

						this.oldnumber.position(this.getRight(), this.getTop(), Graphics.RIGHT | Graphics.TOP);
						this.oldnumber.paint(g);

						// 删除线
						g.setColor(0xCCCCCC);
						// The line overhangs the old price by 4 pixels on each side and drops 4
						// pixels from left to right.
						g.drawLine(this.oldnumber.getLeft() - 4, this.oldnumber.getMiddleY() - 2, this.oldnumber.getRight() + 4, this.oldnumber.getMiddleY() + 2);
					}
					else
					{
						this.number.position(this.getRight(), this.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
						this.number.paint(g);
					}
				}
			}
		}
	}

	/**
	 * Callbacks from the amount dialog for one prop: detailed opens the item info screen by code,
	 * and action sends the purchase.
	 */
	private class Event implements PropAmountsConnect
	{
		private Prop prop;

		public Event(Prop prop)
		{
			this.prop = prop;
		}

		public void detailed(Prop prop)
		{
			GameManage.loadModule(new ItemInfoScreenData(new MallItemInfo(prop.getCode())));
		}

		public void action(int amount)
		{
			try
			{
				// The reply is registered before the request; the payload is the item code as an
				// int followed by the amount as a byte.
				GameManage.net.addReply(new BuyReply(this.prop, amount));

				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(buffer);

				out.writeInt(this.prop.getCode());
				out.writeByte(amount);

				// The bytes are taken before the streams are closed.
				byte[] data = buffer.toByteArray();

				out.close();
				buffer.close();

				GameManage.net.sendData((byte) -29, data);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		private class BuyReply implements NetReply
		{
			private Prop prop;
			private int amounts;

			public BuyReply(Prop prop, int amounts)
			{
				this.prop = prop;
				this.amounts = amounts;
			}

			public String getKey()
			{
				return String.valueOf(227);
			}

			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					// The screen is unlocked before parsing. Result 0 plays a sound, refreshes
					// assets and reports the item name and amount; 1 to 9 show an error message,
					// and other codes show nothing.
					Config.UnlockScreen();

					GameDataInputStream in = new GameDataInputStream(bais);
					byte buy = in.readByte();
					switch (buy)
					{
						case 0:
						{
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							ASSETS.REFRESH();

							StringBuffer factory = new StringBuffer();
							factory.append("获得");
							factory.append('¤' + "ffffff" + "『");
							factory.append('¤' + ItemData.getLevelColor(this.prop.getType(), this.prop.getGrade()) + this.prop.getName());
							factory.append('¤' + "ffffff" + "』×");
							factory.append(this.amounts);
							MessageBox.getInstance().sendMessage(factory.toString());
						}
						break;
						case 1:
							MessageBox.getInstance().sendMessage("目标人物不存在");
							break;
						case 2:
						{
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！");
						}
						break;
						case 3:
						{
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("您的金钱不足");
						}
						break;
						case 4:
							MessageBox.getInstance().sendMessage("距离太远");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("无商店功能");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("商品不存在");
							break;
						case 7:
							MessageBox.getInstance().sendMessage("数量错误");
							break;
						case 8:
							MessageBox.getInstance().sendMessage("添加道具失败");
							break;
						case 9:
						{
							OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
							MessageBox.getInstance().sendMessage("您的宝石不够了，充值送宝石哦！");
						}
					}
					in.close();

					GameManage.net.removeReply(this.getKey());
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * The constructor asks for the refresh cost with act 2; its PriceReply also handles the act-3
	 * refresh result that confirm requests.
	 */
	private class RefreshBtn extends JButton
	{
		private int iPrice;
		private CString price;
		private Image bg_on, bg_off, icon;
		private CString context;

		public RefreshBtn()
		{
			this.bg_on = this.getImage("black_button_on.png", ImageReader.UI);
			this.bg_off = this.getImage("black_button_off.png", ImageReader.UI);
			this.icon = this.getImage("icon_gem.png", ImageReader.ICON);

			this.context = new CString(Config.FONT_20, "刷新");
			this.context.setInsideColor(0xFFFFFF);

			this.initialization(x, y, this.bg_on.getWidth(), this.bg_on.getHeight(), anchor);

			try
			{
				GameManage.net.addReply(new PriceReply());
				GameManage.net.sendData((byte) -112, (byte) 2);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		public void paint(Graphics g)
		{
			if (this.ispush())
				g.drawImage(this.bg_off, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			else
				g.drawImage(this.bg_on, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

			this.context.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.context.paint(g);

			// The cost and gem icon appear only after the price reply has arrived, and only for a
			// cost above zero.
			if (this.price != null)
			{
				if (this.iPrice > 0)
				{
					this.price.position(this.context.getRight() + 8, this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					this.price.paint(g);

					g.drawImage(this.icon, this.price.getRight() + 2, this.price.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				}
			}
		}

		/**
		 * The hit box reaches 8 pixels above and below the button; the strict comparisons exclude
		 * the edges.
		 */
		public boolean collideWish(int x, int y)
		{
			int left = this.getLeft();
			int right = this.getRight();
			int top = this.getTop() - 8;
			int bottom = this.getBottom() + 8;
			return (x > left) && (x < right) && (y > top) && (y < bottom);
		}

		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The dialog uses the cost known now, which is 0 if the price reply has not arrived
			// yet.
			GameManage.loadModule(new Request(this.iPrice));
		}

		private class Request extends RequestScreen
		{
			private int price;

			public Request(int price)
			{
				this.price = price;

				this.init(MallScreen.this.getMiddleX(), MallScreen.this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}

			protected String getContext()
			{
				StringBuffer buffer = new StringBuffer();
				// Uses the same '¤' markup as the purchase message: the cost in one colour, then
				// the rest in ffffff.
				buffer.append("刷新列表，需『" + '¤' + "6666cc" + (this.price + "宝石") + '¤' + "ffffff" + "』，确定这样做吗？");
				return buffer.toString();
			}

			/**
			 * Closes the dialog and locks the screen; PriceReply unlocks it as its first step.
			 */
			protected void confirm()
			{
				GameManage.remove(this);

				Config.lockScreen();

				try
				{
					GameManage.net.sendData((byte) -112, (byte) 3);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

			protected void cancel()
			{
				GameManage.remove(this);
			}
		}

		/**
		 * This handler never removes itself, so it receives both the cost answer and later refresh
		 * results.
		 */
		private class PriceReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(144);
			}

			public void readData(ByteArrayInputStream bais)
			{
				Config.UnlockScreen();

				try
				{
					GameDataInputStream in = new GameDataInputStream(bais);
					byte act = in.readByte();
					switch (act)
					{
						case 2:
						{
							RefreshBtn.this.iPrice = in.readInt();
							RefreshBtn.this.price = new CString(Config.FONT_20, String.valueOf(iPrice));
							RefreshBtn.this.price.setInsideColor(0xFFFFFF);
						}
						break;
						case 3:
						{
							byte result = in.readByte();
							switch (result)
							{
								case 0:
								{
									OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
									// refresh() starts a new shop request. The current tab is
									// rebuilt now from the empty new buckets, then again by
									// create() when the list arrives, because init reruns the
									// selected tab.
									MallScreen.this.refresh();

									ASSETS.REFRESH();

									int side = MallScreen.this.labelList.getLabelSide();
									if (side != -1)
										MallScreen.this.labelList.labelSelect(side);
								}
								break;
								case 1:
									// Result 1 means not enough gems; other results are ignored.
									MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哦！");
									break;
							}
						}
					}
					in.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
}
