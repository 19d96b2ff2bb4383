/*
 * Shows the items the player can redeem, split into six tabs, and lets the player redeem one.
 * Building a RedemptionData registers a reply under key "33" and sends a list request. When the
 * reply arrives, each record is parsed into a Cargo, filed into a category vector and the "all"
 * vector, and passed to create() to fill the tab counts and the list; then finish is set, and the
 * next paint copies it into allfinish. Tapping a row opens an InfoRequestScreen module, whose
 * redeem button asks for confirmation and sends command 33 with sub-byte 1 and the item code. On
 * success the reply removes the cargo from both the list and the data.
 */
package HD.screen.blackmarket.screen;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.RedemptionInfoFrame;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.RedemptionItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class RedemptionScreen extends JObject implements Screen
{
	/**
	 * Becomes true only once the list reply has been fully parsed; until then the empty-list
	 * message is not drawn, so a screen that is still loading stays blank.
	 */
	private boolean allfinish;
	/**
	 * Tab whose vector the cargo area shows; it starts at 5, the "all" tab, and Label.action
	 * changes it.
	 */
	private int index = 5;
	private ScreenEventConnect eventConnect;

	private Image title;
	private LabelList labelList;
	private CargoArea cargoArea;
	private ButtonArea btnArea;

	private RedemptionData data;

	public RedemptionScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor)
	{
		super();
		initialization(x, y, w, h, anchor);

		this.eventConnect = sec;

		title = getImage("screen_title_redemption_larger.png", ImageReader.UI);
		labelList = new LabelList(260,320);
		cargoArea = new CargoArea(680, 328);
		btnArea = new ButtonArea();

		// Building the data object sends the list request at once, so the screen starts loading as
		// soon as it is constructed.
		data = new RedemptionData();
	}

	private void reset()
	{
		allfinish = false;
		cargoArea.clear();
	}

	/**
	 * Called from the list reply after parsing, so it runs when the reply is handled rather than
	 * on a paint; select(5) re-runs Label.action for the "all" tab, which sets index back to 5 and
	 * fills the cargo area again.
	 */
	private void create(RedemptionData data)
	{
		labelList.init(data);
		cargoArea.init(data.props[index]);
		labelList.select(5);
	}

	@Override
	public void paint(Graphics g)
	{
		// Anchor VCENTER|HCENTER centres the title image on that point.
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER | Graphics.HCENTER);
		// Anchor 40 is BOTTOM|RIGHT in MIDP, so the button area's bottom-right corner sits 16 px
		// in from the right edge.
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);

		// Anchor 20 is TOP|LEFT; the cargo area is placed against the label list's right edge, so
		// its position follows the list's width.
		labelList.position(getLeft(), getTop() + 112, 20);
		labelList.paint(g);
		cargoArea.position(labelList.getRight(), getTop() + 112, 20);
		cargoArea.paint(g);

		// Polled after every paint, because the finish flag is set from the network reply and not
		// on the paint path.
		logic();
	}

	private void logic()
	{
		if (!allfinish && data != null && data.finish)
		{
			allfinish = true;
		}
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// A press goes only to the first component that contains the point, so overlapping areas
		// cannot both react.
		if (labelList.collideWish(x, y))
		{
			labelList.pointerPressed(x, y);
		}
		else if (cargoArea.collideWish(x, y))
		{
			cargoArea.pointerPressed(x, y);
		}
		else if (btnArea.collideWish(x, y))
		{
			btnArea.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		// Release is sent to every component, so one that was pressed can clear its pushed state
		// even if the pointer ended outside it.
		labelList.pointerReleased(x, y);
		cargoArea.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y)
	{
		labelList.pointerDragged(x, y);
		cargoArea.pointerDragged(x, y);
	}

	@Override
	public boolean finish()
	{
		return allfinish;
	}

	@Override
	protected void released()
	{
		if (labelList != null)
		{
			labelList.clear();
		}
		if (cargoArea != null)
		{
			cargoArea.clear();
		}
		if (btnArea != null)
		{
			btnArea.clear();
		}
	}

	/**
	 * Clears the finished state, reloads through the event connection and builds a new
	 * RedemptionData, which sends a new list request.
	 */
	private void refresh()
	{
		allfinish = false;
		eventConnect.reload();

		data = new RedemptionData();
	}

	/**
	 * Scrollable area that holds one RedemptionInfoFrame per Cargo of the current tab.
	 */
	private class CargoArea extends JObject
	{
		private List list;

		public CargoArea(int w, int h)
		{
			super();
			// Only the size matters here; x, y and anchor are the inherited fields, and the real
			// position is set each frame in paint.
			initialization(x, y, w, h, anchor);
			// The list is 8 px narrower than the area, and List.paint draws its slider 8 px to the
			// right of the list.
			list = new List(getWidth() - 8, getHeight());
		}

		public Cargo getOption(long code)
		{
			return list.getOption(code);
		}

		public void remove(Cargo cargo)
		{
			list.remove(cargo);
		}

		public void init(Vector cargo)
		{
			// Clears the old rows first, so switching tabs replaces the rows instead of appending
			// to them.
			list.removeAllElements();
			for (int i = 0; i < cargo.size(); i++)
			{
				Cargo cargo2 = (Cargo) cargo.elementAt(i);
				RedemptionInfoFrame frame = new RedemptionInfoFrame();
				frame.create(cargo2);
				list.addOption(frame);
			}
		}

		@Override
		public void paint(Graphics g)
		{
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			if (list.collideWish(x, y))
			{
				list.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y)
		{
			list.pointerDragged(x, y);
		}
	}

	/**
	 * JList whose rows are RedemptionInfoFrames; a row opens its detail module only when it is
	 * pressed and released without being dragged too far.
	 */
	private class List extends JList
	{
		private RedemptionInfoFrame selected;
		private JSlipC slip;

		public List(int w, int h)
		{
			super(w, h);

			setDelay(8);
			setAlwaysCanDragged(true);

			// The slider is 6/7 of the list height, for example 285 px for a list 333 px high.
			slip = new JSlipC(getHeight() * 6 / 7);
		}

		@Override
		public void paint(Graphics g)
		{
			super.paint(g);
			if (!isEmpty())
			{
				slip.position(getRight() + 8, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				// The slider's ratio comes from the first row's offset from the list top, compared
				// with the total and visible heights.
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
			else
			{
				// The message reads "no items can be redeemed", and it is shown only after loading
				// has finished, so an empty list while loading shows nothing.
				if (allfinish)
				{
					g.setColor(0xC0C0C0);
					g.setFont(Config.FONT_20);
					g.drawString("没有可以赎回的道具", getMiddleX(), getMiddleY() - (Config.FONT_20.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
					g.setFont(GameCanvas.font);
				}
			}
		}

		/**
		 * Linear search by item code; returns the first match, or null when the list is empty or
		 * no row has that code.
		 */
		public Cargo getOption(long code)
		{
			if (!isEmpty())
			{
				for (int i = 0; i < size(); i++)
				{
					RedemptionInfoFrame frame = (RedemptionInfoFrame) elementAt(i);
					if (frame != null)
					{
						if (frame.getCargo() != null && frame.getCargo().getCode() == code)
						{
							return frame.getCargo();
						}
					}
				}
			}
			return null;
		}

		/**
		 * Matches by reference, not by code, and removes only the first frame holding that exact
		 * Cargo.
		 */
		public void remove(Cargo cargo)
		{
			if (!isEmpty())
			{
				for (int i = 0; i < size(); i++)
				{
					RedemptionInfoFrame frame = (RedemptionInfoFrame) elementAt(i);
					if (frame != null)
					{
						if (frame.getCargo() != null && frame.getCargo() == cargo)
						{
							removeOption(frame);
							return;
						}
					}
				}
				return;
			}
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			if (collideWish(x, y))
			{
				for (int i = 0, size = size(); i < size; i++)
				{
					// getObject returns the row under the point; the first non-null row is marked
					// pushed and kept as selected for the release.
					RedemptionInfoFrame object = (RedemptionInfoFrame) getObject(x, y);
					if (object != null)
					{
						object.push(true);
						selected = object;
						return;
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);
			if (selected != null)
			{
				// The push flag is still set only if no drag cleared it, so a scroll gesture does
				// not open the detail screen.
				if (selected.ispush())
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (selected.getCargo() != null)
					{
						// Opens the detail plate as a separate module on top of this screen.
						GameManage.loadModule(new InfoRequestScreen(selected.getCargo()));
					}
				}
				selected.push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
			if (isDragged())
			{
				slip.startTime();
			}
			// Once a drag passes the list's threshold, the pushed row is released, which cancels
			// its tap.
			if (overDraggedHeight(y) && selected != null)
			{
				selected.push(false);
			}
		}
	}

	/**
	 * Column of six tab labels; exactly one is selected at a time, and selecting one refills the
	 * cargo area.
	 */
	private class LabelList extends JObject
	{
		private PreciseList list;
		private Label selected;

		public LabelList(int w, int h)
		{
			super();
			initialization(x, y, w, h, anchor);
			list = new PreciseList(w, h);
			for (int i = 0; i < 6; i++)
			{
				list.addOption(new Label(i));
			}
			if (!list.isEmpty())
			{
				// Element 5 is the "all" tab, which matches the starting value of index.
				selected = (Label) list.elementAt(5);
				selected.selected(true);
			}
		}

		public void select(int label)
		{
			// An index past the last label is ignored without changing anything.
			if (list.isEmpty() || label >= list.size())
			{
				return;
			}
			for (int i = 0; i < list.size(); i++)
			{
				((Label) list.elementAt(i)).selected(false);
			}
			selected = (Label) list.elementAt(label);
			selected.selected(true);
			// action() sets index and reloads the cargo area, so select is the code path that
			// switches tabs.
			selected.action();
		}

		/**
		 * Writes each category's item count onto its label; it expects at least as many labels as
		 * data.props has vectors, six in both.
		 */
		public void init(RedemptionData data)
		{
			for (int i = 0; i < data.props.length; i++)
			{
				((Label) list.elementAt(i)).setSize(data.props[i].size(), 0);
			}
		}

		@Override
		public void paint(Graphics g)
		{
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			if (list.collideWish(x, y))
			{
				list.pointerPressed(x, y);
				for (int i = 0, size = list.size(); i < size; i++)
				{
					Label label = (Label) list.elementAt(i);
					if (label.collideWish(x, y))
					{
						label.push(true);
						return;
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			// A tab changes only if the same label got both the press and the release. For
			// example, pressing and releasing on label 0 while label 5 is selected sets selected
			// to label 0 and runs its action, so index becomes 0 and the weapons vector is shown.
			list.pointerReleased(x, y);
			for (int i = 0, size = list.size(); i < size; i++)
			{
				Label label = (Label) list.elementAt(i);
				if (label.ispush() && label.collideWish(x, y))
				{
					if (selected != label)
					{
						selected = label;
						label.action();
					}
					break;
				}
			}
			// Every label is then unpushed, and all labels except the selected one lose their
			// highlight.
			for (int i = 0, size = list.size(); i < size; i++)
			{
				Label label = (Label) list.elementAt(i);
				label.push(false);
				if (label != selected)
				{
					label.selected(false);
				}
			}
		}

		@Override
		public void pointerDragged(int x, int y)
		{
			list.pointerDragged(x, y);
		}
	}

	private class Label extends JLabel
	{
		private int label;

		public Label(int label)
		{
			super(Config.FONT_22, getTypeName(label));
			this.label = label;
		}

		/**
		 * Reads the outer data field, so it shows whichever RedemptionData is current at the time
		 * of the call.
		 */
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			selected(true);
			index = label;
			cargoArea.init(data.props[label]);
		}
	}

	/**
	 * Maps tab numbers 0–5 to weapons, armour, consumables, materials, special and all; any other
	 * number gives an empty string.
	 */
	private String getTypeName(int label)
	{
		switch (label)
		{
			case 0:
				return "武器";
			case 1:
				return "防具";
			case 2:
				return "消耗品";
			case 3:
				return "材料";
			case 4:
				return "特殊";
			case 5:
				return "全部";
			default:
				return "";
		}
	}

	/**
	 * Holds six vectors matching the tab numbers; each Cargo goes into one category vector and
	 * also into vector 5.
	 */
	private class RedemptionData
	{
		public boolean finish;
		public Vector[] props = new Vector[6];

		public RedemptionData()
		{
			for (int i = 0; i < props.length; i++)
			{
				props[i] = new Vector();
			}

			// The reply is added before the request is sent, so a fast response still finds a
			// handler; if either call throws, finish stays false.
			try
			{
				GameManage.net.addReply(new RedemptionListReply());
				GameManage.net.sendData((byte)33, (byte)0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Vector.remove(Object) removes the first equal element from each vector, which covers
		 * both the cargo's category and the "all" vector.
		 */
		public void remove(Cargo cargo)
		{
			for (int i = 0; i < props.length; i++)
			{
				props[i].remove(cargo);
			}
		}

		private class RedemptionListReply implements NetReply
		{
			@Override
			public String getKey()
			{
				return String.valueOf((byte)33);
			}

			@Override
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream stream = new GameDataInputStream(bais);
					// The leading byte is read and ignored before the record count.
					stream.readByte();
					Cargo cargo;
					Prop prop;
					// Fields are read in exactly the order the records are laid out; type 7
					// records carry extra equipment fields, so reading them out of order would
					// misalign every later record.
					int count = stream.readInt();
					for (int i = 0; i < count; i++)
					{
						int code = stream.readInt();
						String seller = stream.readUTF();
						int price = stream.readInt();
						long timeLeft = stream.readLong();

						String name = stream.readUTF();
						String explain = stream.readUTF();
						byte type = stream.readByte();
						short id = stream.readShort();
						byte amounts = stream.readByte();
						int iconCode = stream.readInt();
						byte function = stream.readByte();
						byte grade = stream.readByte();
						// Two bytes are read and dropped here to keep the stream aligned.
						stream.readShort();
						// Masking makes the level unsigned 0–255, so a raw byte of -56 becomes
						// 200.
						int level = stream.readByte() & 0xff;
						byte createWayType = stream.readByte();
						String createFrom = stream.readUTF();
						byte binging = stream.readByte();

						prop = null;
						cargo = null;

						switch (type)
						{
							// Types 1, 2 and 33 go to tab 2.
							case 1:
							case 2:
							case 33:
							{
								prop = new Prop();
								cargo = new Cargo(prop);
								props[2].addElement(cargo);
								break;
							}
							case 7:
							{
								prop = new Equipment();
								Equipment equip = (Equipment) prop;
								equip.setEquiplevel(stream.readByte());
								equip.setSlot(stream.readByte());
								equip.setAtk(stream.readShort());
								equip.setMag(stream.readShort());
								equip.setDef(stream.readShort());
								equip.setInv(stream.readShort());
								equip.setCri(stream.readShort());
								equip.setHit(stream.readShort());
								equip.setAvo(stream.readShort());
								equip.setRat(stream.readShort());
								equip.setStr(stream.readShort());
								equip.setCon(stream.readShort());
								equip.setSpi(stream.readShort());
								equip.setWis(stream.readShort());
								equip.setAgi(stream.readShort());
								equip.setLuk(stream.readShort());
								equip.setCate(stream.readByte());
								equip.setDurable(stream.readShort());
								equip.setMaxDurable(stream.readShort());
								// categories 1-9 are listed as weapons, all others as armour
								switch (equip.getCate())
								{
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 7:
									case 8:
									case 9:
										cargo = new Cargo(equip);
										props[0].addElement(cargo);
										break;
									default:
										cargo = new Cargo(equip);
										props[1].addElement(cargo);
										break;
								}
								break;
							}
							// Types 3 and 9 go to tab 3, and every other type goes to tab 4.
							case 3:
							case 9:
							{
								prop = new Prop();
								cargo = new Cargo(prop);
								props[3].addElement(cargo);
								break;
							}
							default:
							{
								prop = new Prop();
								cargo = new Cargo(prop);
								props[4].addElement(cargo);
								break;
							}
						}
						if (prop != null)
						{
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(explain);
							prop.setType(type);
							prop.setId(id);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							// The same server price is stored as the prop's sell price and as the
							// cargo's redemption price.
							prop.setSellPrice(price);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setBinging(binging);

							// create() runs after all setters, so it sees the full set of fields.
							prop.create();

							if (cargo != null)
							{
								cargo.setSeller(seller);
								cargo.setPrice(price);
								cargo.setTimeLeft(timeLeft);
								props[5].addElement(cargo);
							}
						}
					}
					stream.close();

					// The UI is filled before finish is set, so allfinish never turns true while
					// the list is still empty.
					create(RedemptionData.this);

					finish = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Runs after success or failure, so this handler fires once per request; if
				// parsing throws, create is not called and finish stays false.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Modal detail plate for one Cargo, with a title, a description, a price line and
	 * close/info/redeem buttons.
	 */
	private class InfoRequestScreen extends engineModule.Module
	{
		private InfoPlate plate;

		public InfoRequestScreen(Cargo cargo)
		{
			super();
			// A 368-px plate centred on the canvas.
			plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 368, Graphics.HCENTER | Graphics.VCENTER);
			plate.setTitle(new Title(cargo));
			plate.setContext(new Context(cargo));
			plate.setBottomContext(new RightBottom(cargo));
			plate.addFunctionBtn(new CloseBtn());
		}

		@Override
		public void paint(Graphics g)
		{
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			if (plate.collideWish(x, y))
			{
				plate.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			plate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y)
		{
			plate.pointerDragged(x, y);
		}

		@Override
		public void end()
		{
			if (plate != null)
			{
				plate.clear();
			}
		}

		private void exit()
		{
			// Removes this module from the game manager, which closes the plate.
			GameManage.remove(this);
		}

		private class CloseBtn extends GlassButton
		{
			@Override
			public Image getWordImage()
			{
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				InfoRequestScreen.this.exit();
			}
		}

		private class Title extends JObject
		{
			private PropIcon icon;
			private CString context;
			private StarLevel level;

			public Title(Cargo cargo)
			{
				super();
				icon = new PropIcon(cargo.getProp());

				StringBuffer buffer = new StringBuffer();
				// '¤' followed by a colour code starts a coloured span in CString; the name takes
				// the colour for its type and grade.
				buffer.append("¤" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName());
				// Type 7 (equipment) shows no "x amount" suffix; every other type shows its amount
				// in white.
				if (cargo.getType() != 7)
				{
					buffer.append("¤ffffff x" + cargo.getAmounts());
				}

				context = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 28), buffer.toString());
				context.setInsideColor(0xffffff);

				// Stars are shown only for a grade above zero.
				if (cargo.getGrade() > 0)
				{
					level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
				}

				// Width is the icon, the text and an 8-px gap; height is the text's height.
				initialization(x, y, icon.getWidth() + context.getWidth() + 8, context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g)
			{
				// Anchor 6 is LEFT|VCENTER and anchor 10 is RIGHT|VCENTER, so the icon is drawn at
				// the left end and the text at the right end.
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
				if (level != null)
				{
					level.position(context.getRight() + 16, context.getMiddleY(), 6);
					level.paint(g);
				}
			}
		}

		public class Context extends JObject
		{
			private ImageObject titleStrip;
			private CString titleContext;
			private FunctionBtnArea btnArea;

			private Image line;
			private CString explain;

			public Context(Cargo cargo)
			{
				super();
				// Fixed 216-px-high body as wide as the plate.
				initialization(x, y, plate.getWidth(), 216, anchor);

				titleStrip = new ImageObject(getImage("name_strip.png", ImageReader.UI));
				titleContext = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 24),
						ItemData.getTypeName(cargo.getType()) + " · Lv" + cargo.getLevel());
				titleContext.setInsideColor(0xffffff);
				btnArea = new FunctionBtnArea(cargo);

				line = getImage("line9.png", ImageReader.UI);
				explain = new CString(Config.FONT_22, "" + cargo.getExplain(), 448, 20);
				explain.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g)
			{
				titleStrip.position(getLeft(), getTop(), 20);
				titleStrip.paint(g);
				titleContext.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), 6);
				titleContext.paint(g);
				btnArea.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				btnArea.paint(g);
				// The description is centred between the strip's bottom and the button row's top,
				// raised by 4 px.
				explain.position(getMiddleX(), titleStrip.getBottom() + ((btnArea.getTop() - titleStrip.getBottom()) >> 1) - 4,
						Graphics.HCENTER | Graphics.VCENTER);
				explain.paint(g);

				// Draws two divider lines, at 22 and 62 px below the top of the description.
				for (int i = 0; i < 2; i++)
				{
					g.drawImage(line, explain.getMiddleX(), explain.getTop() + 22 + i * 40, Graphics.HCENTER | Graphics.VCENTER);
				}
			}

			@Override
			public void pointerPressed(int x, int y)
			{
				if (btnArea.collideWish(x, y))
				{
					btnArea.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y)
			{
				btnArea.pointerReleased(x, y);
			}

			/**
			 * Handles the result of one redemption request; it is registered under the same key
			 * "33" as the list reply.
			 */
			private class RedemptionReply implements NetReply
			{
				private Cargo cargo;

				public RedemptionReply(Cargo cargo)
				{
					this.cargo = cargo;
				}

				@Override
				public String getKey()
				{
					return String.valueOf((byte) 33);
				}

				@Override
				public void readData(ByteArrayInputStream bais)
				{
					// Unlocks the screen and removes itself before parsing, so input comes back
					// even if parsing throws.
					Config.UnlockScreen();
					GameManage.net.removeReply(getKey());
					try
					{
						GameDataInputStream stream = new GameDataInputStream(bais);
						stream.readByte();
						byte result = stream.readByte();
						switch (result)
						{
							// Result 0 is a success: the cargo is removed from the visible list
							// and from every data vector, and the tab counts are rewritten.
							case (byte) 0:
							{
								OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
								MessageBox.getInstance().sendMessage("赎回物品成功");
								ASSETS.REFRESH();
								cargoArea.remove(cargo);
								data.remove(cargo);
								labelList.init(data);
								break;
							}
							case (byte) 1:
							{
								MessageBox.getInstance().sendMessage("赎回物品失败");
								break;
							}
							// Result 2 opens the not-enough-gems screen, and result 3 reports a
							// full bag; any other value shows nothing.
							case (byte) 2:
							{
								GameManage.loadModule(new NotEnoughGemScreen(0));
								break;
							}
							case (byte) 3:
							{
								MessageBox.getInstance().sendMessage("您的背包满了，赶快去扩充背包吧！");
								break;
							}
						}
						stream.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			/**
			 * Confirmation dialog that shows the item, its amount and its price in gold before
			 * anything is sent.
			 */
			private class BuyRequest extends RequestScreen
			{
				private Cargo cargo;

				public BuyRequest(Cargo cargo)
				{
					super();
					this.cargo = cargo;
					init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				}

				@Override
				protected String getContext()
				{
					StringBuffer buffer = new StringBuffer();
					// Each '¤' plus a hex colour switches the text colour: the item is in its
					// grade colour, the price in FFD700 gold, and the rest in white.
					buffer.append("赎回物品『").append('¤').append(ItemData.getLevelColor(cargo.getType(), cargo.getGrade()))
							.append(cargo.getName() + "×" + cargo.getAmounts()).append('¤').append("ffffff").append("』需『").append('¤')
							.append("FFD700").append(cargo.getPrice() + "金币").append('¤').append("ffffff").append("』，确定购买吗？");
					return buffer.toString();
				}

				@Override
				protected void confirm()
				{
					// Both the detail module and this dialog are closed first, then the screen is
					// locked until RedemptionReply unlocks it.
					InfoRequestScreen.this.exit();
					GameManage.remove(this);
					Config.lockScreen();
					try
					{
						// The reply is registered before sending; the payload is sub-byte 1
						// followed by the prop's int code, sent under command 33.
						GameManage.net.addReply(new RedemptionReply(cargo));
						ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
						GameDataOutputStream out = new GameDataOutputStream(bytesOut);
						out.writeByte((byte) 1);
						out.writeInt(cargo.getProp().getCode());

						byte[] bytes = bytesOut.toByteArray();
						bytesOut.close();
						out.close();
						GameManage.net.sendData((byte) 33, bytes);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				protected void cancel()
				{
					GameManage.remove(this);
				}
			}

			/**
			 * Row of two buttons, info and redeem, centred with 120-px spacing.
			 */
			public class FunctionBtnArea extends JObject
			{
				private JButton selected;
				private final int DES = 120;
				private Cargo cargo;
				private Vector btn;

				public FunctionBtnArea(Cargo cargo)
				{
					super();
					initialization(x, y, plate.getWidth(), 64, anchor);
					this.cargo = cargo;
					btn = new Vector();
					btn.addElement(new InfoBtn());
					btn.addElement(new BuyBtn());
				}

				@Override
				public void paint(Graphics g)
				{
					for (int i = 0, size = btn.size(); i < size; i++)
					{
						JButton btn = (JButton) this.btn.elementAt(i);
						// Centres the row of buttons. With two buttons the centres are middle -
						// 120 + 60 + i*120, which gives middle - 60 and middle + 60.
						btn.position(getMiddleX() - ((size * DES) >> 1) + (DES >> 1) + i * DES, getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
						btn.paint(g);
					}
				}

				@Override
				public void pointerPressed(int x, int y)
				{
					// Only the first button under the point is pushed and remembered.
					for (int i = 0, size = btn.size(); i < size; i++)
					{
						JButton btn = (JButton) this.btn.elementAt(i);
						if (btn.collideWish(x, y))
						{
							btn.push(true);
							selected = btn;
							break;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y)
				{
					if (selected != null)
					{
						// The action fires only if the same button is still pushed and the release
						// lands on it.
						if (selected.ispush() && selected.collideWish(x, y))
						{
							selected.action();
						}
						selected.push(false);
					}
				}

				private class InfoBtn extends LagerGlassButton
				{
					@Override
					public Image getWordImage()
					{
						return getImage("function_icon_info.png", ImageReader.UI);
					}

					@Override
					public void action()
					{
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// Opens a detail view keyed by the prop's code, centred on the plate.
						ItemInfoScreenData data = new ItemInfoScreenData(new RedemptionItemInfo(cargo.getProp().getCode()));
						data.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						GameManage.loadModule(data);
					}
				}

				private class BuyBtn extends LagerGlassButton
				{
					@Override
					public Image getWordImage()
					{
						return getImage("function_icon_redemption.png", ImageReader.UI);
					}

					@Override
					public void action()
					{
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// Redeeming first asks for confirmation through BuyRequest; nothing is
						// sent until it is confirmed.
						GameManage.loadModule(new BuyRequest(cargo));
					}
				}
			}
		}

		private class RightBottom extends JObject
		{
			private Image word;
			private JObject price;

			public RightBottom(Cargo cargo)
			{
				super();
				word = getImage("word_ui_cargoprice.png", ImageReader.WORD);
				price = new GoldPrice(cargo.getPrice());
				// A fixed 256-px strip as tall as the label image; the label is drawn on the left
				// and the GoldPrice right-aligned (anchor 10).
				initialization(x, y, 256, word.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g)
			{
				g.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				price.position(getRight(), getMiddleY(), 10);
				price.paint(g);
			}
		}
	}
}
