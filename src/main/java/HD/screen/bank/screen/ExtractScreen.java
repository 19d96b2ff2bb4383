/*
 * Builds the bank extraction screen: on creation and on every refresh it asks the server for the
 * bank's contents, parses the reply into per-category prop lists, sorts each list by storage slot
 * and shows them through a category label list and a paged prop box. Tapping a prop either opens a
 * single-item bank dialog or, in multi-select mode, toggles it for a batch extract. The batch
 * sends one request per chosen prop and counts the replies down to zero. The Data object is
 * replaced on each refresh, and allfinish is raised from paint() only once that Data's reply has
 * been parsed. Reply handlers are registered before their matching request is sent and are removed
 * once handled.
 */
package HD.screen.bank.screen;

import HD.connect.EventConnect;
import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.PropBaseInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.BankFunctionScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 提取模块
 */
public class ExtractScreen extends JObject implements Screen {

	/**
	 * Reported by finish(). It is set from paint() through logic() once the current Data has been
	 * filled, and cleared again by refresh().
	 */
	private boolean allfinish;

	/**
	 * Non-null only while multi-select mode has taken the expand button out of btnArea; it is then
	 * drawn and hit-tested separately.
	 */
	private ExpandBtn expandBtn;

	/**
	 * 多选模块
	 */
	private MultipleChoice mc;
	/**
	 * 多选提取回应对象
	 */
	private MultipleChoiceExtractReply multipleChoiceExtractReply;

	/**
	 * 模块常量
	 */
	private final byte WEAPON = 0, ARMAR = 1, CONSUMABLE = 2, MATERIAL = 3, SPECIAL = 4, ALL = 5;

	// 上级控制器银行
	private BankBaseScreen bbs;

	/**
	 * 标题
	 */
	private Image title;

	/**
	 * 简单类型列表
	 */
	private LabelList labelList;

	/**
	 * 道具列表
	 */
	private PropBox propList;
	/**
	 * 下一页按钮
	 */
	private NextPage nextPage;

	/**
	 * 按钮区
	 */
	private ButtonArea btnArea;

	/**
	 * 多选按钮
	 */
	private ChoiceBtn choiceBtn;
	/**
	 * 多选状态的提取按钮
	 */
	private MultipleChoiceExtractBtn mExtractBtn;

	/**
	 * 数据
	 */
	private Data data;

	/**
	 * Lays out the title, category list, prop box and page control. It fills the button area in
	 * the order expand, tidy, choice, so the expand button sits at index 0. It creates Data last,
	 * and the Data constructor immediately sends the bank request.
	 */
	public ExtractScreen(BankBaseScreen bbs, int x, int y, int w, int h, int p) {
		initialization(x, y, w, h, p);

		this.bbs = bbs;

		// 初始化组件
		title = getImage("screen_title_bank_larger.png", ImageReader.UI);
		labelList = new LabelList(getLeft(), getTop() + 104, 260, 272, Graphics.TOP | Graphics.LEFT);

		// The prop box starts at the label list's right edge, at the same top.
		propList = new PropBox(labelList.getRight(), getTop() + 104, Graphics.TOP | Graphics.LEFT);

		nextPage = new NextPage(propList);

		btnArea = new ButtonArea();
		// This button is at index 0; ChoiceBtn.multiple() removes the button at that index and
		// single() reinserts one there.
		btnArea.addButton(new ExpandBtn());
		btnArea.addButton(new RefreshBankBtn());

		choiceBtn = new ChoiceBtn();
		// Created here but added to the button area only while multi-select mode is active.
		mExtractBtn = new MultipleChoiceExtractBtn();
		btnArea.addButton(choiceBtn);

		data = new Data();

	}

	/**
	 * Called from the bank reply once all entries are parsed. Each of the six category vectors,
	 * the combined one included, is replaced by a copy ordered by slot; then the label counts are
	 * updated and the selected category's props are rebuilt.
	 */
	private void create(Data data) {
		for (int i = 0; i < data.props.length; i++) {
			data.props[i] = sort(data.props[i]);
		}

		labelList.updata(data);
		labelList.init();
	}

	/**
	 * 刷新界面
	 */
	private void refresh() {
		// Clearing allfinish makes finish() report false until the new reply arrives; the new Data
		// sends a fresh request from its constructor.
		allfinish = false;
		bbs.reload();
		data = new Data();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);

		labelList.paint(g);
		propList.paint(g);

		btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT | Graphics.BOTTOM);
		btnArea.paint(g);

		// Present only in multi-select mode, and then drawn just above the button area instead of
		// inside it.
		if (expandBtn != null) {
			expandBtn.position(getRight() - 16, getTop() + 60, Graphics.RIGHT | Graphics.BOTTOM);
			expandBtn.paint(g);
		}

		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
		nextPage.paint(g);

		// Polled on every paint, because the reply handler only sets data.finish and never touches
		// allfinish.
		logic();
	}

	private void logic() {
		if (!allfinish) {
			if (data != null && data.finish) {

				allfinish = true;

			}

		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first component containing the point, in this order; the
		// detached expand button is checked last.
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		}
		else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		}
		else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		}
		else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
		else {
			if (expandBtn != null && expandBtn.collideWish(x, y)) {
				expandBtn.push(true);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Releases go to every component, so each one can clear its pressed state even if the
		// pointer moved off it.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);

		if (expandBtn != null) {
			// The expand action fires only when the release lands on the button that was pressed.
			if (expandBtn.ispush() && expandBtn.collideWish(x, y)) {
				expandBtn.action();
			}
			expandBtn.push(false);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	@Override
	protected void released() {
		if (labelList != null) {
			labelList.clear();
		}

		if (propList != null) {
			propList.clear();
		}

		if (btnArea != null) {
			btnArea.clear();
		}

	}

	// 排列 按控次序
	private Vector sort(Vector vec) {
		// Binary insertion sort by getLoc(). The first element seeds the result, and each later
		// prop is placed by a binary search over the part already sorted; equal slots go after
		// existing ones because ties take the else branch. Example: with slots [2,5,9] and a new
		// slot 6, k=1 compares 6 with 5 and moves low to 2. Then k=2 finds 6 below 9, so bln is
		// true and the prop is inserted at index 2, giving [2,5,6,9].
		Vector vector = new Vector();
		if (!vec.isEmpty()) {
			vector.addElement(vec.firstElement());
		}
		for (int i = 1; i < vec.size(); i++) {
			// 查找
			// ===============================================================================
			Prop prop = (Prop) vec.elementAt(i);

			int high = vector.size() - 1; // 尾
			int low = 0; // 头
			boolean bln = false;
			int k = 0;

			// When the loop ends, k is the last midpoint probed and bln records whether the new
			// prop was smaller than it, which decides insertion before or after k.
			while (low <= high) {
				k = (low + high) >> 1;// 找中值
				Prop prop1 = (Prop) vector.elementAt(k);

				if (prop.getLoc() < prop1.getLoc()) {
					high = k - 1;
					bln = true;
				}
				else {
					low = k + 1;
					bln = false;
				}
			}

			// 排序
			if (bln) {
				// 前插
				vector.insertElementAt(vec.elementAt(i), k);
			}
			else {
				// 后插
				vector.insertElementAt(vec.elementAt(i), k + 1);
			}

		}

		// The input vector is left as it was; an empty input gives an empty result.
		return vector;
	}
	/**
	 * 分类标签
	 */
	private class LabelList extends PreciseList {

		/**
		 * 标签已选中
		 */
		private Label selected;

		/**
		 * Labels are added in constant order, so elementAt(WEAPON) through elementAt(ALL) line up
		 * with the indexes of Data.props.
		 */
		public LabelList(int x, int y, int w, int h, int p) {
			super(x, y, w, h, p);

			String[] arr = new String[] { "武器", "防具", "消耗品", "材料", "特殊", "全部", };

			Font bImp = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);

			addOption(new Label(bImp, arr[WEAPON], WEAPON));
			addOption(new Label(bImp, arr[ARMAR], ARMAR));
			addOption(new Label(bImp, arr[CONSUMABLE], CONSUMABLE));
			addOption(new Label(bImp, arr[MATERIAL], MATERIAL));
			addOption(new Label(bImp, arr[SPECIAL], SPECIAL));
			addOption(new Label(bImp, arr[ALL], ALL));

		}

		/**
		 * The five single categories show their entry count with a limit of 0. The combined label
		 * shows the occupied-slot count and the capacity read from the reply.
		 */
		public void updata(Data data) {
			((Label) elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);
			((Label) elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);
			((Label) elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(), 0);
			((Label) elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(), 0);
			((Label) elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);

			((Label) elementAt(ALL)).setSize(data.size, data.limit);
		}

		/**
		 * On the first load the last label, the combined category, becomes selected. On later
		 * loads the existing selection is kept, and its action rebuilds the prop box from the new
		 * data.
		 */
		public void init() {
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}

			selected.action();
		}

		public Label getSelected() {
			return selected;
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);

			// A label is armed only when the base list reports isDragged() after handling the
			// press.
			if (isDragged()) {
				Label label = (Label) getObject(x, y);
				if (label != null) {
					label.push(true);
				}
			}

		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// A selection change needs three things: the release stays within the drag threshold,
			// the label under it is armed, and it differs from the current label. Re-tapping the
			// selected label does nothing.
			if (!overDraggedHeight(y)) {
				Label label = (Label) getObject(x, y);
				if (label != null && label.ispush()) {
					if (selected != label) {
						if (selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						label.selected(true);
						selected = label;
						label.action();
					}
				}
			}

			// All labels are disarmed after every release, whether or not the selection changed.
			int size = getOptions().size();
			Vector options = getOptions();
			for (int i = 0; i < size; i++) {
				((Label) options.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);

			// Once the movement passes the drag threshold the press becomes a scroll, and the
			// selected label is disarmed.
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}

	}

	/**
	 * 目录标签
	 */
	private class Label extends JLabel {

		/**
		 * 模块
		 */
		private int type;

		/**
		 * type is one of the category constants and indexes Data.props directly.
		 */
		public Label(Font font, String context, int type) {
			super(font, context);
			this.type = type;
		}

		/**
		 * Leaving multi-select first means mc never holds blocks from the list being discarded.
		 * The prop box is then rebuilt with one PropBlock per prop of this category, in sorted
		 * slot order.
		 */
		public void action() {
			if (choiceBtn != null) {
				choiceBtn.single();
			}

			propList.removeAllElements();

			Vector props = data.props[type];

			Vector block = new Vector();
			for (int i = 0; i < props.size(); i++) {
				Prop prop = (Prop) props.elementAt(i);

				PropBlock pb = new PropBlock();

				pb.add(prop);

				block.addElement(pb);
			}
			propList.init(block);

		}

	}

	/**
	 * 道具框
	 */
	private class PropBox extends PropBoxShell {

		public PropBox(int x, int y, int p) {
			super(x, y, 680, 328, p);
		}

		/**
		 * In multi-select mode a tap toggles the block in mc and the extract button shows the new
		 * count. Otherwise a single-item bank dialog opens, and when its event fires the screen
		 * reloads through refresh().
		 */
		protected void action(PropShellConnect psc) {
			if (mc != null) {
				if (psc.hasSelected()) {
					mc.cancel(psc);
				}
				else {
					mc.choice(psc);
				}

				mExtractBtn.setAmount(mc.getChoices().size());
			}
			else {
				BankFunctionScreen bfs = new BankFunctionScreen(
					bbs.getBankCode(), psc.getProp(), ExtractScreen.this.getMiddleX(), ExtractScreen.this.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
				bfs.setEvent(new RefreshEvent());
				GameManage.loadModule(bfs);
			}
		}

	}

	/**
	 * 道具区
	 */
	private class PropList extends ComponentList {

		/**
		 * 已选中
		 */
		private PropBlock selected;

		private JSlipC slip;

		public PropList(int x, int y, int w, int h, int p) {
			super(x, y, w, h, p);

			// Rows are spaced by 8 and columns by 24; the scroll indicator is 24 shorter than the
			// list.
			super.setRowDes(8);
			super.setColDes(24);

			slip = new JSlipC(getHeight() - 24);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);

			if (!isEmpty()) {
				slip.position(getRight(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				// The indicator is fed the list top, the first block's current top, the total
				// content height, the visible height and the scrolled distance.
				slip.updataradio(
					getTop(), ((PropBlock) firstElement()).getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		/**
		 * Same decision as PropBox.action, applied to a PropBlock.
		 */
		private void action(PropBlock pb) {
			if (mc != null) {
				if (pb.hasSelected()) {
					mc.cancel(pb);
				}
				else {
					mc.choice(pb);
				}

				mExtractBtn.setAmount(mc.getChoices().size());
			}
			else {
				BankFunctionScreen bfs = new BankFunctionScreen(
					bbs.getBankCode(), pb.getProp(), ExtractScreen.this.getMiddleX(), ExtractScreen.this.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
				bfs.setEvent(new RefreshEvent());

				GameManage.loadModule(bfs);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);

			if (isDragged()) {
				selected = (PropBlock) getObject(x, y);
				if (selected != null) {
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// The action runs only if the block pressed earlier is still armed and the release is
			// inside it. selected is cleared afterwards, so a later release cannot repeat the
			// action.
			if (selected != null && selected.ispush() && selected.collideWish(x, y)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				selected.push(false);
				action(selected);
				selected = null;
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);

			// Dragging past the threshold cancels the pending tap.
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
					selected = null;
				}
			}

			if (isDragged()) {
				slip.startTime();
			}
		}

	}

	/**
	 * 提取下一页
	 */
	private class NextPage extends NextPageShell {

		/**
		 * 道具框
		 */
		private PropBoxShell pbs;

		/**
		 * Paging is delegated to the given prop box.
		 */
		public NextPage(PropBoxShell pbs) {
			super(200);

			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			if (pbs == null) {
				return;
			}
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if (pbs == null) {
				return;
			}
			pbs.pageDown();
		}

		@Override
		protected int getPage() {
			// Without a prop box the control shows page 0 of 1.
			if (pbs == null) {
				return 0;
			}
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if (pbs == null) {
				return 1;
			}
			return pbs.getPageLimit();
		}

	}

	/**
	 * 消息数据
	 */
	private class Data {

		/**
		 * 仓位数
		 */
		public int deposit;

		/**
		 * 上限
		 */
		public int limit;

		/**
		 * 个数
		 */
		public int size;

		/**
		 * 数据列
		 */
		public Vector props[];

		/**
		 * 结束
		 */
		public boolean finish;

		/**
		 * One empty vector is created per category constant, six in all, before the request goes
		 * out, so the reply handler can append to any of them.
		 */
		public Data() {
			props = new Vector[6];

			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}

			// Constructing Data is enough to start a network round trip; refresh() relies on this.
			sendBankOrder();
		}

		/**
		 * 发送银行指令
		 */
		public void sendBankOrder() {
			try {
				// The reply handler is registered after the -84 byte is sent and before the -88
				// request it answers. Its key 168 is the unsigned value of the byte -88.
				GameManage.net.sendData((byte) -84);
				GameManage.net.addReply(new BankReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);

				// The request payload is only the bank code, written with writeInt.
				dos.writeInt(bbs.getBankCode());

				byte[] data = baos.toByteArray();
				baos.close();
				dos.close();

				GameManage.net.sendData((byte) -88, data);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 银行已经回复了
		 */
		private class BankReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(168);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Before parsing, the role is released for this bank code, or given control back
				// when there is no bank screen; then the screen is unlocked.
				if (MapManage.role != null) {
					if (bbs != null) {
						MapManage.role.clearload(bbs.getBankCode());
					}
					else {
						MapManage.role.setControl(true);
					}
				}

				Config.UnlockScreen();

				GameDataInputStream input = new GameDataInputStream(bais);

				try {
					// The header is the deposit as an int, then capacity and occupied count as
					// unsigned bytes, so each lies between 0 and 255. That many entries follow.
					deposit = input.readInt(); // 仓位
					limit = input.readByte() & 0xff; // 上限
					size = input.readByte() & 0xff; // 已占据仓位

					for (int i = 0; i < size; i++) {
						// Every entry starts with the same common fields in this fixed order. A
						// read added or dropped here shifts every later field and entry.
						int loc = input.readByte() & 0xff; // 仓库位置

						// 基础数据
						// =======================================================================
						int code = input.readInt(); // 道具ID
						String name = input.readUTF();// 道具名字

						// 道具分类
						// ====================================================================
						byte type = input.readByte();// 道具类型
						short amounts = input.readShort(); // 道具数目
						int iconCode = input.readInt(); // 道具图标
						byte function = input.readByte(); // 道具功能
						byte grade = input.readByte();
						int level = input.readByte() & 0xff; // 道具等级
						byte createWayType = input.readByte(); // 道具获取方式
						String createFrom = input.readUTF(); // 道具来源
						String explain = input.readUTF(); // 道具说明
						short sellPrice = input.readShort(); // 道具价钱

						// 私有属性
						// ======================================================================
						Prop prop = null;
						// Types 1, 2 and 33 go to consumables, 7 to equipment, 9 and 3 to
						// materials, and any other type to special.
						if (type == 1 || type == 2 || type == 33) { // 消耗品
							prop = new Prop();
							props[CONSUMABLE].addElement(prop);
						}
						else if (type == 7) { // 装备
							prop = new Equipment();
							Equipment equipment = (Equipment) prop;

							// Equipment carries these extra fields right after the common ones,
							// and all of them must be read before the next entry, whatever the
							// category.
							equipment.setEquiplevel(input.readByte());
							equipment.setSlot(input.readByte());

							equipment.setAtk(input.readShort());
							equipment.setMag(input.readShort());

							equipment.setDef(input.readShort());
							equipment.setInv(input.readShort());

							equipment.setCri(input.readShort());
							equipment.setHit(input.readShort());
							equipment.setAvo(input.readShort());
							equipment.setRat(input.readShort());

							equipment.setStr(input.readShort());
							equipment.setCon(input.readShort());
							equipment.setSpi(input.readShort());
							equipment.setWis(input.readShort());
							equipment.setAgi(input.readShort());
							equipment.setLuk(input.readShort());

							// Categories 1 to 9 are filed as weapons and 10 to 23 as armor.
							// Equipment with any other category reaches only the combined list.
							equipment.setCate(input.readByte());

							// 武器
							switch (equipment.getCate()) {
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									props[WEAPON].addElement(equipment);
									break;

								// 防具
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
									props[ARMAR].addElement(equipment);
									break;
							}

						}
						else if (type == 9 || type == 3)// 材料
						{
							prop = new Prop();
							props[MATERIAL].addElement(prop);
						}
						else {
							prop = new Prop();
							props[SPECIAL].addElement(prop);
						}

						// 装配
						// ====================================================================
						if (prop != null) {
							prop.setLoc(loc);
							prop.setCode(code);
							prop.setName(name);
							prop.setType(type);

							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setLevel(level);

							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);

							prop.setExplain(explain);

							prop.setSellPrice(sellPrice);

							// create() runs only after all the common fields have been set.
							prop.create();

							// A non-empty explanation from the server is kept. Otherwise one is
							// looked up by name in PropBaseInfo, and the received value stays if
							// there is no match.
							if (explain != null && !explain.equals("")) {
								prop.setExplain(explain);
							}
							else {
								Prop p = PropBaseInfo.getInstance().getProp(name);
								if (p != null) {
									prop.setExplain(p.getExplain());
								}
							}

							// Every parsed prop is added to the combined list, so its size equals
							// the number of entries read.
							props[ALL].addElement(prop);
						}

					}

					input.close();

					// Sorting and the label refresh happen before finish is raised, so the screen
					// reports done only once the lists are shown.
					create(Data.this);
					finish = true;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// The handler unregisters itself whether or not parsing succeeded. After a parse
				// error finish stays false, so finish() keeps returning false.
				GameManage.net.removeReply(getKey());
			}
		}

	}

	/**
	 * 扩展容量按钮
	 */
	private class ExpandBtn extends BlackButton {

		public ExpandBtn() {
			setContext("扩展容量");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// Opens the special shop with argument 5; when that screen fires its event, the bank
			// is reloaded.
			SpecialShopScreen ss = new SpecialShopScreen(5);
			ss.setEvent(new LuckyEvent());

			GameManage.loadModule(ss);
		}

		private class LuckyEvent implements EventConnect {

			@Override
			public void action() {
				refresh();
			}

		}

	}

	/**
	 * Event given to single-item bank dialogs so that finishing an operation reloads the bank.
	 */
	private class RefreshEvent implements EventConnect {

		@Override
		public void action() {
			refresh();
		}

	}

	/**
	 * 回复
	 */
	private class MultipleChoiceExtractReply implements NetReply {
		/**
		 * Number of extract replies still expected in the current batch.
		 */
		private int sellAmounts;

		public void setAmount(int n) {
			this.sellAmounts = n;
		}

		@Override
		public String getKey() {
			return String.valueOf(170);
		}

		/**
		 * Any non-zero result ends the batch at once: the screen unlocks, reloads, leaves
		 * multi-select and shows a full-bag message. A zero result counts down, and only the reply
		 * that brings the count to zero reloads and reports success. In a batch of 3, that is the
		 * third zero reply.
		 */
		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte result = dis.readByte();
				if (result != 0) {
					Config.UnlockScreen();
					refresh();
					choiceBtn.single();

					MessageBox.getInstance().sendMessage("您的背包满了");
				}
				else {
					Config.UnlockScreen();

					sellAmounts--;

					if (sellAmounts <= 0) {
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						refresh();
						MessageBox.getInstance().sendMessage("提取成功");
						choiceBtn.single();
					}
				}
				dis.close();
			}
			catch (Exception e) {
				e.printStackTrace();

				// 读取数据无用，出现错误直接解锁
				Config.UnlockScreen();

				refresh();
				choiceBtn.single();
			}
		}
	}

	/**
	 * 多选提取按钮
	 */
	private class MultipleChoiceExtractBtn extends BlackButton {

		public MultipleChoiceExtractBtn() {
			super();
			setContext("提取");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// The batch runs only in multi-select mode, with the shared reply handler present, and
			// only when at least one block is chosen.
			if (multipleChoiceExtractReply != null && mc != null) {
				Vector<MultipleChoiceConnect> choice = mc.getChoices();

				if (choice.size() > 0) {
					// The screen stays locked until a reply unlocks it. The expected count is set
					// before any request goes out.
					Config.lockScreen();

					multipleChoiceExtractReply.setAmount(choice.size());

					for (int i = 0; i < choice.size(); ++i) {
						PropBlock pb = (PropBlock) choice.elementAt(i);

						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream dos = new GameDataOutputStream(baos);

							// Each request carries the bank code and the prop code and is sent
							// with byte -86, whose unsigned value 170 is the handler key.
							dos.writeInt(bbs.getBankCode());
							dos.writeInt(pb.getProp().getCode());

							byte[] data = baos.toByteArray();

							baos.close();
							dos.close();

							GameManage.net.sendData((byte) -86, data);
						}
						catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			}

		}

		/**
		 * A count of zero or less shows the plain label; for example, 2 shows the label followed
		 * by (2).
		 */
		public void setAmount(int n) {
			if (n <= 0) {
				setContext("提取");
			}
			else {
				setContext("提取" + "(" + n + ")");
			}
		}

	}

	/**
	 * 多选按钮
	 */
	private class ChoiceBtn extends BlackButton {

		public ChoiceBtn() {
			// mc is still null when the button is built, so it starts with the single-select
			// label. The shared reply handler is created here once and reused for every batch.
			setContext(mc == null ? "多选" : "单选");

			multipleChoiceExtractReply = new MultipleChoiceExtractReply();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			if (mc == null) {
				multiple();
			}
			else {
				single();
			}
		}

		/**
		 * Registers every block now in the prop box with a new MultipleChoice. It then swaps the
		 * expand button at index 0 for the extract button plus a separately drawn expand button,
		 * and starts listening for extract replies. Calling it while mc exists does nothing.
		 */
		public void multiple() {
			if (mc == null) {
				mc = new MultipleChoice();

				for (int i = 0; i < propList.size(); i++) {
					mc.add((PropBlock) propList.elementAt(i));
				}

				setContext("取消多选");

				btnArea.addButton(mExtractBtn);
				// Index 0 holds the expand button, which the constructor added first.
				btnArea.removeButton(0); // 扩展移除
				expandBtn = new ExpandBtn();

				GameManage.net.addReply(multipleChoiceExtractReply);

			}
		}

		/**
		 * Undoes multiple(): it resets the extract count, removes every block of the prop box from
		 * mc and puts a new expand button back at index 0. It also stops listening for extract
		 * replies. Outside multi-select mode it does nothing, so Label.action and the reply
		 * handlers can call it at any time.
		 */
		public void single() {
			if (mc != null) {
				setContext("多选");

				mExtractBtn.setAmount(0);
				btnArea.removeButton(mExtractBtn);

				for (int i = 0; i < propList.size(); i++) {
					mc.remove((PropBlock) propList.elementAt(i));
				}
				mc = null;

				btnArea.insertButton(new ExpandBtn(), 0); // 扩展插入
				expandBtn = null;

				GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
			}
		}

	}

	/**
	 * 整理银行按钮
	 */
	private class RefreshBankBtn extends BlackButton {

		public RefreshBankBtn() {
			setContext("整理银行");
		}

		@Override
		public void action() {
			// Locks the screen and registers the reply before sending the -14 request with the
			// bank code; the handler key 242 is the unsigned value of -14.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Config.lockScreen();

			try {
				GameManage.net.addReply(new RefreshBankReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);

				dos.writeInt(bbs.getBankCode());

				byte[] data = baos.toByteArray();
				
				baos.close();
				dos.close();

				GameManage.net.sendData((byte) -14, data);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}

		private class RefreshBankReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(242);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocked before parsing, so the screen is released even if reading fails.
				Config.UnlockScreen();

				try {
					GameDataInputStream dis = new GameDataInputStream(bais);

					byte result = dis.readByte();

					// Result 0 reloads the bank and 1 shows a slow-down message; any other value
					// only unlocks.
					if (result == 0) {
						ExtractScreen.this.refresh();
					}
					else if (result == 1) {
						MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
					}

					dis.close();
				}
				catch (Exception e) {

					e.printStackTrace();
				}

				// Removed after every reply; each button press registers a new handler.
				GameManage.net.removeReply(getKey());

			}

		}

	}

}
