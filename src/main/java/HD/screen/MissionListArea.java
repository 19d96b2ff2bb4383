/*
 * Shows the missions the player can accept, fetched from the server, and opens a detail screen
 * when a row is tapped. The constructor registers a reply handler keyed "82" and requests the
 * list. Reply kind 1 parses the entries, sorts them and fills Plate, then Center, then List with
 * MissionComponent rows. Tapping a row locks the screen and asks for that mission's details; reply
 * kind 2 builds a Task, hides this module and loads TaskInfoScreen, whose callback shows it again.
 * Input is ignored while hidden or while the waiting box `later` is set, and `later` is cleared
 * once a reply parses without error.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.InfoPlate;
import HD.screen.task.TaskInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/** 描述:可接任务一览表 */
public class MissionListArea extends engineModule.Module {
	/** 当前任务编码 */
	private String missionCode;
	/** 是否显示 */
	private boolean show = true;
	/** 背景面板 */
	private Plate plate;
	/** 等待提示框 */
	private Later later;

	public MissionListArea() {
		// The plate and the waiting box exist before any request goes out, so paint can run at
		// once; because `later` is non-null, all input is blocked until the first reply clears it.
		plate = new Plate();
		later = new Later();

		sendList();

		try {
			// This second message goes out on command -52 independently of the list request; a
			// failure is only logged.
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(84);
			ss.send((byte) -52);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 发送可接任务列表 */
	private void sendList() {
		try {
			// The handler is added before the request is sent, so the reply is never left without
			// a handler; its key "82" must match getKey and the key removed in end().
			GameManage.net.addReply(new MissionListReply());
			// Sub-command 1 asks for the acceptable list and is answered by reply case 1.
			GameManage.net.sendData((byte) 82, (byte) 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 排列显示 */
	private void createList(Vector v) {
		// Rows are appended to the existing list without clearing it.
		plate.init(v);
	}

	@Override
	public void paint(Graphics g) {
		// The module stays hidden while TaskInfoScreen is open.
		if (!show) {
			return;
		}
		plate.paint(g);

		if (later != null) {
			later.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!show) {
			return;
		}
		// Taps are dropped until the waiting box has been cleared by a parsed reply.
		if (later != null) {
			return;
		}

		// Only presses are bounded by the plate; release and drag are passed on wherever they
		// occur, so a press that started inside can still finish outside.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!show) {
			return;
		}
		if (later != null) {
			return;
		}

		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!show) {
			return;
		}
		if (later != null) {
			return;
		}

		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		// Removes the handler by the same key "82" that getKey returns.
		GameManage.net.removeReply(String.valueOf(82));
	}

	/** 退出界面 */
	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * 根据任务等级排序
	 * 
	 * @param vec 任务数据
	 * @return 排序过后的任务数据
	 */
	private Vector sort(Vector vec) {
		// Binary insertion sort by level that keeps arrival order for ties. Example with levels
		// 5,3,5: v=[5]; 3<5 goes left, so it is inserted at 0, giving [3,5]; then 5 is never less
		// than 3 or 5, so begin ends at 2 and it is inserted at middle+1=2, giving [3,5,5]. An
		// empty input returns an empty vector.
		Vector v = new Vector();

		if (!vec.isEmpty()) {
			v.addElement(vec.firstElement());
		}

		boolean isAdd; // 是否插入到中间节点之前
		MissionData data; // 任务节点
		MissionData selected; // 选中的节点

		for (int i = 1; i < vec.size(); i++) {
			data = (MissionData) vec.elementAt(i);

			isAdd = false;
			int begin = 0;
			int end = v.size() - 1;
			int middle = 0;
			while (begin <= end) {
				middle = (begin + end) >> 1;

				selected = (MissionData) v.elementAt(middle);
				if (data.level < selected.level) {
					end = middle - 1;
					isAdd = true;
				} else {
					begin = middle + 1;
					isAdd = false;
				}
			}
			// If the last comparison went left, the new item belongs at middle; otherwise it
			// belongs just after middle.
			if (isAdd) {
				v.insertElementAt(vec.elementAt(i), middle);
			} else {
				v.insertElementAt(vec.elementAt(i), middle + 1);
			}
		}

		// 再讲主线任务放至首端
		Vector mains = new Vector();
		// Main-line missions are found in the original order and each is pushed to index 0, so
		// main missions A then B come out as B, A ahead of all side missions.
		for (int i = 0; i < vec.size(); i++) {
			selected = (MissionData) vec.elementAt(i);

			if (selected.type == 1) {
				mains.add(selected);
				v.remove(selected);
			}
		}
		for (int i = 0; i < mains.size(); i++) {
			v.insertElementAt(mains.elementAt(i), 0);
		}

		return v;
	}

	/** 描述:任务数据节点 */
	private class MissionData {
		/** 任务标题 */
		public String title;
		/** 任务类型 [1、主线任务 其他、支线任务] */
		public byte type;
		/** 任务接取等级 */
		public short level;
		/** 任务目标地图 */
		public int mapID;
		/** 任务目标x坐标 */
		public short target_x;
		/** 任务目标y坐标 */
		public short target_y;
		/** 任务序号 */
		public String serical;
	}

	/** 描述:通信模块 */
	private class MissionListReply implements NetReply {
		@Override
		public String getKey() {
			// The network layer uses this key to route replies for command 82 here.
			return String.valueOf(82);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				// The first byte selects the reply kind: 1 for the list, 2 for one mission's
				// details.
				int type = gdis.readByte();
				switch (type) {
				case 1: {// 可接任务列表
					// Each entry is read in a fixed field order that must match the server's write
					// order exactly, or every later field is misread.
					int amounts = gdis.readInt();
					Vector v = new Vector();
					for (int i = 0; i < amounts; i++) {
						MissionData data = new MissionData();
						data.title = gdis.readUTF();
						data.type = gdis.readByte();
						data.level = gdis.readShort();
						data.serical = gdis.readUTF();
						data.mapID = gdis.readInt();
						data.target_x = gdis.readShort();
						data.target_y = gdis.readShort();
						v.addElement(data);
					}

					// 根据接受任务等级排序
					v = sort(v);

					// 创建列表
					createList(v);
				}
					break;
				case 2: {// 任务详细数据
					Task data = new Task();
					// The detail reply carries no serial, so the key comes from missionCode, which
					// action() set before sending the request.
					data.setKey(missionCode);
					data.setType(gdis.readByte()); // 任务大类
					data.setMissontype(gdis.readByte());
					data.setId(gdis.readInt());
					data.setName(gdis.readUTF());
					data.setIntroduction(gdis.readUTF());
					data.setStartnpc(gdis.readUTF());
					data.setEndnpc(gdis.readUTF());
					data.setNeedlevel(gdis.readByte());
					data.setRepeat(gdis.readBoolean());
					data.setGiveup(gdis.readBoolean());
					data.setExp(gdis.readInt());
					data.setMoney(gdis.readInt());
					data.setGem(gdis.readInt());
					data.setPrestige(gdis.readInt());
					data.setTitle(gdis.readUTF());
					// 选择奖励数组
					byte selectiveRewardsLength = gdis.readByte();
					data.selectiveReward = new Prop[selectiveRewardsLength];
					for (int i = 0; i < data.selectiveReward.length; i++) {
						Prop p = new Prop();
						p.setCode(gdis.readInt());
						p.setType(gdis.readByte());// 种类
						p.setName(gdis.readUTF());// 名称
						p.setIconCode(gdis.readInt());// 图片
						p.setGrade(gdis.readByte());// 品级
						// Masking with 0xFF reads the amount and level as unsigned 0–255.
						p.setAmounts(gdis.readByte() & 0xFF);// 数量
						p.setLevel(gdis.readByte() & 0xFF);// 等级
						p.create();
						data.selectiveReward[i] = p;

					}
					// 固定奖励数组
					byte fixedRewardLength = gdis.readByte();
					data.fixedReward = new Prop[fixedRewardLength];
					for (int i = 0; i < data.fixedReward.length; i++) {
						Prop p = new Prop();
						p.setCode(gdis.readInt());
						p.setType(gdis.readByte());// 种类
						p.setName(gdis.readUTF());// 名称
						p.setIconCode(gdis.readInt());// 图片
						p.setGrade(gdis.readByte());// 品级
						p.setAmounts(gdis.readByte() & 0xFF);// 数量
						p.setLevel(gdis.readByte() & 0xFF);// 等级
						p.create();
						data.fixedReward[i] = p;
					}
					// 任务目标
					TaskTarget source;
					// The target layout depends on the mission subtype; a subtype not listed reads
					// nothing more and leaves the target list empty.
					switch (data.getMissontype()) {
					case 2:
						source = new TaskTarget();
						source.setName(gdis.readUTF());
						source.setLimit(1);
						// A single target with limit 1; the flag marks it complete by setting the
						// amount to the limit, otherwise to 0.
						source.setAmount(gdis.readBoolean() ? source.getLimit() : 0);
						source.setTransfer(true);// 移动前往
						data.target.addElement(source);
						break;
					case 4: {
						byte lenth = gdis.readByte();
						for (int i = 0; i < lenth; i++) {
							TaskTarget t = new TaskTarget();
							t.setName(gdis.readUTF());
							// One int per entry is read and discarded so that limit and amount are
							// read from the right position.
							gdis.readInt();// 跳过该字段
							t.setLimit(gdis.readInt());
							t.setAmount(gdis.readInt());
							data.target.addElement(t);
						}

					}
						break;
					case 3: {
						byte lenth = gdis.readByte();
						for (int i = 0; i < lenth; i++) {
							TaskTarget t = new TaskTarget();
							// The displayed name joins two consecutive strings.
							t.setName(gdis.readUTF() + gdis.readUTF());
							t.setLimit(gdis.readByte() & 0xFF);
							t.setAmount(gdis.readByte() & 0xFF);
							t.setTransfer(true);// 移动前往
							data.target.addElement(t);
						}
					}
						break;
					case 5:
						source = new TaskTarget();
						source.setName(gdis.readUTF());
						// Here the amount is read before the limit; a true completion flag then
						// raises the amount to the limit.
						source.setAmount(gdis.readByte() & 0xFF);
						source.setLimit(gdis.readByte() & 0xFF);
						boolean over1 = gdis.readBoolean();
						if (over1) {
							source.setAmount(source.getLimit());
						}
						data.target.addElement(source);
						break;
					case 1:
						source = new TaskTarget();
						source.setName(gdis.readUTF());
						source.setTransfer(true);
						source.setLimit(1);
						// The amount is only set when the flag is true; otherwise it keeps
						// TaskTarget's default.
						boolean over = gdis.readBoolean();
						if (over) {
							source.setAmount(source.getLimit());
						}
						data.target.addElement(source);
						break;
					}
					// Hiding first stops this module from painting or taking input under the
					// detail screen; the callback shows it again and adds a fresh MissionListReply
					// so later replies reach this module.
					show = false;
					GameManage.loadModule(new TaskInfoScreen(data, new EventConnect() {
						@Override
						public void action() {
							show = true;
							GameManage.net.addReply(new MissionListReply());// 重新注册回调
						}
					}));

				}
					break;
				}
				gdis.close();

				// Cleared only when parsing succeeds; after an exception the waiting box stays and
				// input stays blocked.
				later = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs even after an exception, balancing the lockScreen call made in action().
			Config.UnlockScreen();
		}
	}

	/** 描述:面板对象 */
	private class Plate extends InfoPlate {
		/** 中间列表对象 */
		private Center center;

		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72, 6);
			// The centre area is 64 pixels narrower and 92 pixels shorter than the plate.
			center = new Center(getWidth() - 64, getHeight() - 92);

			// 设置背景图片
			super.setBgImage(getImage("rect13.png", ImageReader.UI));
			// 设置中间对象
			super.setContext(center);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, "· 可接任务一览表");
			title.setInsideColor(0xFFffff);
			super.setTitle(title);
			// Closing the plate removes the whole module.
			setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					exit();
				}
			});
		}

		/** 初始化列表数据 */
		public void init(Vector v) {
			center.init(v);
		}

		/** 描述:中间列表对象 */
		private class Center extends JObject {
			/** 列表对象 */
			private List list;
			/** 背景图片 */
			private Image bg;
			/** 提示文字 */
			private CString tip;

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);

				// One background image the width of the centre is built once and shared by every
				// row.
				bg = new LinearFrame(getImage("rect3.png", ImageReader.UI), getWidth()).getImage();

				list = new List(w, h);
				tip = new CString(Config.FONT_16, "暂无可接任务");
				tip.setInsideColor(0xC0C0C0);
			}

			/** 创建列表数据 */
			public void init(Vector v) {
				for (int i = 0; i < v.size(); i++) {
					list.addOption(new MissionComponent(bg, (MissionData) v.elementAt(i)));
				}
			}

			@Override
			public void paint(Graphics g) {
				// The tip text is shown instead of the list when it has no rows.
				if (list.isEmpty()) {
					tip.position(getMiddleX(), getMiddleY(), 3);
					tip.paint(g);
				} else {
					list.position(getMiddleX(), getMiddleY(), 3);
					list.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			@Override
			protected void released() {
				// Clears the rows when the centre is released.
				if (list != null) {
					list.clear();
				}
			}

			/** 描述:任务列表对象 */
			private class List extends PreciseList {
				/** 滑块对象 */
				private JSlipC slip;

				/** 当前选中的列表项 */
				private MissionComponent selected;

				public List(int w, int h) {
					super(w, h);

					slip = new JSlipC(getHeight() - 24);
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);

					// The scrollbar needs firstElement(), so it is drawn only when there are rows.
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), 6);
						slip.updataradio(getTop(), // 容器顶部y坐标
								firstElement().getTop(), // 列表顶部y坐标
								getTotalHeight(), // 列表总计高度
								getHeight(), // 容器高度
								getMoveHeight() // 列表移动高度
						);
						slip.paint(g);
					}
				}

				/** 返回当前选中的列表项 */
				public MissionComponent getSelected() {
					return selected;
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row is marked pressed and remembered only when the base class reports
					// isDragged() after handling the press.
					if (super.isDragged()) {
						MissionComponent object = (MissionComponent) getObject(x, y);
						if (object != null) {
							object.push(true); // 选中当前项
							selected = object; // 更新选中项
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);

					// A mission is opened only if the gesture stayed within the drag threshold,
					// the remembered row is still pressed and the release lands on it; in that
					// branch the row is then unpressed whether or not it was opened.
					if (!overDraggedHeight(y)) {
						if (selected != null) {
							if (selected.ispush()) {
								if (selected.collideWish(x, y)) {
									// 播放点击音效
									OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

									if (selected.getData() != null) {
										action(selected.getData().serical);
									}
								}
							}
							selected.push(false);
						}
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);

					// 若超过拖动范围，则不选中任何项
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
						}
					}

					// 开始计时
					if (isDragged()) {
						slip.startTime();
					}
				}

				/** 触发行为 */
				private void action(String missionSerical) {
					// Saved so that reply case 2 can key the Task it builds.
					missionCode = missionSerical;

					try {
						// The screen stays locked until readData unlocks it after the reply.
						Config.lockScreen();

						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						// Sub-command 2 plus the serial on command 82 asks for details, answered
						// by reply case 2.
						gdos.writeByte(2);
						gdos.writeUTF(missionSerical);
						ss.send((byte) 82);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** 描述:任务列表项 */
	private class MissionComponent extends Component {
		/** 背景图片 */
		private ImageObject bg;
		/** 标题 */
		private CString name;
		/** 等级 */
		private CString level;
		/** 目标 */
		private CString target;
		/** 所属数据节点 */
		private MissionData data;

		public MissionComponent(Image bg, MissionData data) {
			this.data = data;

			this.bg = new ImageObject(bg);

			// Main-line missions (type 1) get a yellow label; every other type is shown as a side
			// mission in white.
			if (data.type == 1) {
				name = new CString(Config.FONT_20, "<主线> " + data.title);
				name.setInsideColor(0xffff00);
			} else {
				name = new CString(Config.FONT_20, "<支线> " + data.title);
				name.setInsideColor(0xffffff);
			}

			level = new CString(Config.FONT_14, "[等级." + data.level + "]");
			level.setInsideColor(0xffffff);

			target = new CString(Config.FONT_14, Mapclass.getMapName(data.mapID) + " (x:" + data.target_x + ",y:"
					+ data.target_y + ")");
			target.setInsideColor(0xffffff);

			// The row is 8 pixels wider and 3 taller than its background, leaving room for the
			// 1-pixel shift when pressed.
			initialization(x, y, bg.getWidth() + 8, bg.getHeight() + 3, anchor);
		}

		/** 返回所属的数据节点 */
		public MissionData getData() {
			return data;
		}

		@Override
		public void paint(Graphics g) {
			// 列表项被按下时，背景向右下偏移一像素
			if (ispush()) {
				bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				bg.position(getMiddleX(), getMiddleY(), 3);
			}
			bg.paint(g);

			// The title is placed at the left, vertically centred on the background.
			name.position(bg.getLeft() + 16, bg.getMiddleY() - 2, 6);
			name.paint(g);

			// Level and target are chained to the right of the previous text, 8 pixels apart,
			// using anchor 36 (BOTTOM|LEFT in lcdui terms), so they share its bottom line.
			level.position(name.getRight() + 8, name.getBottom(), 36);
			level.paint(g);

			target.position(level.getRight() + 8, level.getBottom(), 36);
			target.paint(g);
		}
	}
}
