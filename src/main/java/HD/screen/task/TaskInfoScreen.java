/*
 * Shows one quest's detail panel, a TaskPlate centred on screen, with buttons to abandon the quest
 * or teleport toward its hand-in NPC or targets. The screen can be built from a Task already in
 * hand, or from a key alone: in that case TaskData requests the details from the server and a
 * Later placeholder is painted until the reply has been parsed, create has run and logic drops the
 * placeholder. Each server exchange registers a NetReply before sending, so the answer is routed
 * by the reply's getKey. Config.lockScreen is called before each request and Config.UnlockScreen
 * in the matching reply handler. Teleporting goes list item, then an optional server query and a
 * confirmation module, then transfer; closing the screen runs end, which clears the plate, sends
 * opcode -13 and fires the optional event.
 */
package HD.screen.task;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event4.NewHandEventScreen4;
import HD.newhand.connect.task_block.event5.NewHandEventScreen5;
import HD.screen.component.GlassButton;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.tracetask.TraceTaskManage;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class TaskInfoScreen extends engineModule.Module
{
	/**
	 * The task shown; set by create, so it stays null on the key constructor until the detail
	 * reply arrives.
	 */
	private Task task;
	/**
	 * Numeric prefix of the task key before the first underscore, e.g. "12_3" gives 12.
	 */
	private int taskid;
	/**
	 * Screen centre; the plate and the transfer list are both first placed here with the centred
	 * anchor.
	 */
	private int x = GameCanvas.width >> 1;
	private int y = GameCanvas.height >> 1;
	private int anchor = Graphics.HCENTER | Graphics.VCENTER;
	private TaskPlate plate;
	public TransferList transferList;
	public JButton transferBtn;
	/**
	 * Optional callback run from end(), so the opener learns when this screen has closed.
	 */
	private EventConnect event;
	/**
	 * Non-null only while waiting for task details; while set, painting shows only it and all
	 * pointer input is ignored.
	 */
	private Later later;
	private TaskData data;

	public TaskInfoScreen(Task task)
	{
		plate = new TaskPlate();
		create(task);
	}

	/**
	 * Variant with a close callback: create adds the standard buttons, which are then dropped and
	 * replaced by a single TransferBtn2 that teleports straight to the task.
	 */
	public TaskInfoScreen(Task task, EventConnect event)
	{
		plate = new TaskPlate();
		this.event = event;
		create(task);
		plate.removeAllButtons();
		plate.setOnCloseListener(new EventConnect()
		{
			@Override
			public void action()
			{
				exit();
			}
		});
		plate.addFunctionBtn(new TransferBtn2());
	}

	/**
	 * Starts empty: the plate is not initialised here, and TaskData's reply later calls create
	 * once the task has arrived.
	 */
	public TaskInfoScreen(String key)
	{
		later = new Later();
		plate = new TaskPlate();
		data = new TaskData(key);
	}

	/**
	 * One-step teleport: sends sub-command 3 with the task key under opcode 82, with no
	 * destination list and no confirmation.
	 */
	private class TransferBtn2 extends GlassButton
	{
		@Override
		public Image getWordImage()
		{
			return getImage("word_transfer.png", ImageReader.WORD);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Config.lockScreen();
			try
			{
				GameManage.net.addReply(new MissionListReply());
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				gdos.writeByte(3);
				gdos.writeUTF(TaskInfoScreen.this.task.getKey());
				stream.send((byte)82);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private class MissionListReply implements NetReply
		{

			@Override
			public String getKey()
			{
				return String.valueOf(82);
			}

			@Override
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only answers echoing sub-command 3 are handled; result 0 closes the screen,
					// 1 and 2 show errors, and 3 sends the player to the mall for the teleport
					// item.
					if (gdis.readByte() == 3)
					{
						byte result = gdis.readByte();
						switch (result)
						{
							case 0:
								exit();
								break;

							case 1:
								MessageBox.getInstance().sendMessage("任务信息错误");
								break;

							case 2:
								MessageBox.getInstance().sendMessage("该任务无法传送");
								break;

							case 3:
								Config.MessageGotoMall("时空水晶");
								break;
						}
					}
					gdis.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Unlocks after both success and failure, because the exception is caught above.
				Config.UnlockScreen();
			}
		}
	}

	/**
	 * Fetches a task by key; finish turns true only after a full parse and create, and logic polls
	 * it to drop the placeholder.
	 */
	private class TaskData
	{
		private Task task;
		public boolean finish;

		public TaskData(String key)
		{
			task = new Task();
			task.setKey(key);
			try
			{
				GameManage.net.addReply(new TaskDetailReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(2 /*任务详情*/);
				gdos.writeUTF(key);
				byte[] data = baos.toByteArray();
				// Opcode -119 as a byte is 137 when read unsigned, which is the key
				// TaskDetailReply registers under.
				GameManage.net.sendData((byte)-119, data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private class TaskDetailReply implements NetReply
		{

			@Override
			public String getKey()
			{
				return String.valueOf(137 /*任务模块*/);
			}

			/**
			 * The fields must be read in exactly the server's write order, because every later
			 * read depends on the stream position.
			 */
			@Override
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					task.setType(gdis.readByte());  // 任务级别
					task.setMissontype(gdis.readByte());  // 任务类型
					task.setId(gdis.readInt());  // 序号
					task.setName(gdis.readUTF());  // 名称
					task.setIntroduction(gdis.readUTF());  // 介绍
					task.setStartnpc(gdis.readUTF());  // 接任务的npc
					task.setEndnpc(gdis.readUTF());  // 结束任务交的npc
					task.setNeedlevel(gdis.readByte());  // 接任务的需要等级
					task.setRepeat(gdis.readBoolean());  // 任务是否可重复
					task.setGiveup(gdis.readBoolean());  // 任务是否可放弃
					task.setExp(gdis.readInt());
					task.setMoney(gdis.readInt());
					task.setGem(gdis.readInt());
					task.setPrestige(gdis.readInt());
					task.setTitle(gdis.readUTF());
					// The count is a signed byte, so a count above 127 comes out negative; the
					// array allocation then throws, which lands in the catch, shows an error and
					// closes the screen.
					byte selectiveRewardLen = gdis.readByte();  // 可选奖励
					task.selectiveReward = new Prop[selectiveRewardLen];
					for (int i = 0; i < task.selectiveReward.length; i++)
					{
						Prop prop = new Prop();
						prop.setCode(gdis.readInt());  // 物品id
						prop.setType(gdis.readByte());
						prop.setName(gdis.readUTF());
						prop.setIconCode(gdis.readInt());
						prop.setGrade(gdis.readByte());
						// Masking with 0xff reads the byte as unsigned, so amounts and levels
						// range from 0 to 255 rather than going negative past 127.
						int amount = gdis.readByte() & 0xff;
						prop.setAmounts(amount);
						int level = gdis.readByte() & 0xff;
						prop.setLevel(level);
						prop.create();
						task.selectiveReward[i] = prop;
					}
					byte fixedRewardLen = gdis.readByte();  // 固定奖励
					task.fixedReward = new Prop[fixedRewardLen];
					for (int i = 0; i < task.fixedReward.length; i++)
					{
						Prop prop = new Prop();
						prop.setCode(gdis.readInt());  // 物品id
						prop.setType(gdis.readByte());
						prop.setName(gdis.readUTF());
						prop.setIconCode(gdis.readInt());
						prop.setGrade(gdis.readByte());
						int amount = gdis.readByte() & 0xff;
						prop.setAmounts(amount);
						int level = gdis.readByte() & 0xff;
						prop.setLevel(level);
						prop.create();
						task.fixedReward[i] = prop;
					}
					// Every mission type reads a different target layout; a type not listed reads
					// nothing more and leaves the target list empty.
					switch (task.getMissontype())
					{
						case 1:  // 交付任务
						{
							TaskTarget target = new TaskTarget();
							target.setName(gdis.readUTF());  // 提交的物品目标名字 如防风草
							target.setTransfer(true);  // 可交付
							// Delivery and bounty targets are a single item with limit 1, so a
							// finished flag is turned into amount 1 of 1.
							target.setLimit(1);  // 限制要提交的物品数量
							boolean over = gdis.readBoolean();  // 是否达成目标
							if (over)
							{
								target.setAmount(target.getLimit());
							}
							task.target.addElement(target);
						}
						break;

						case 2:  // 悬赏任务
						{
							TaskTarget target = new TaskTarget();
							target.setName(gdis.readUTF());  // 提交的物品目标名字 如蜂族蜂蜜
							target.setLimit(1);  // 限制要提交的物品数量
							boolean over = gdis.readBoolean();  // 是否达成目标
							target.setAmount(over ? target.getLimit() : 0);
							target.setTransfer(true);  // 可交付
							task.target.addElement(target);
						}
						break;

						case 3:  // 杀怪任务
						{
							byte len = gdis.readByte();
							for (int i = 0; i < len; i++)
							{
								TaskTarget target = new TaskTarget();
								// The name is two strings joined with no separator, so a monster
								// and layer pair such as "Wolf" plus "Forest" shows as
								// "WolfForest".
								target.setName(gdis.readUTF() + gdis.readUTF());  // 怪物名称 + 图层名称
								int limit = gdis.readByte() & 0xff;
								target.setLimit(limit);
								int amount = gdis.readByte() & 0xff;
								target.setAmount(amount);
								target.setTransfer(true);  // 可交付
								task.target.addElement(target);
							}
						}
						break;

						case 4:  // 收集任务
						{
							byte len = gdis.readByte();
							for (int i = 0; i < len; i++)
							{
								TaskTarget target = new TaskTarget();
								target.setName(gdis.readUTF());
								// The item code is read only to move the stream past it;
								// collection targets are not marked transferable, and TransferBtn
								// lists none for this type.
								gdis.readInt();  // 物品code
								target.setLimit(gdis.readInt());
								target.setAmount(gdis.readInt());
								task.target.addElement(target);
							}
						}
						break;

						case 5:  // 交互任务
						{
							TaskTarget target = new TaskTarget();
							target.setName(gdis.readUTF());
							// Amount comes before limit here, unlike kill targets; a true finished
							// flag then overrides the amount with the limit.
							int amount = gdis.readByte() & 0xff;
							target.setAmount(amount);
							int limit = gdis.readByte() & 0xff;
							target.setLimit(limit);
							boolean over = gdis.readBoolean();  // 是否达成目标
							if (over)
							{
								target.setAmount(target.getLimit());
							}
							task.target.addElement(target);
						}
						break;
					}
					// Built on the network reply, so the plate gets its buttons only now; finish
					// is set after create, so the placeholder stays up until the panel is ready.
					create(task);
					finish = true;
					gdis.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					MessageBox.getInstance().sendMessage("任务信息异常");
					exit();
				}
				// The reply is deregistered whether parsing succeeded or failed.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Binds the task to the plate, closes the screen on the plate's exit event, and adds the
	 * transfer button (except for type 3 tasks) and then the give-up button.
	 */
	private void create(Task task)
	{
		this.task = task;
		plate.init(task);
		plate.setEvent(new ExitEvent());
		try
		{
			// A key with no underscore makes substring(0, -1) throw; the exception is caught and
			// taskid keeps its previous value.
			taskid = Integer.parseInt(task.getKey().substring(0, task.getKey().indexOf('_')));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (task.getType() != 3)
		{
			TransferBtn btn = new TransferBtn(task);
			transferBtn = btn;
			plate.addBtn(btn);
		}
		plate.addBtn(new GiveupBtn(task));
	}

	@Override
	public void paint(Graphics g)
	{
		if (later != null)
		{
			later.paint(g);
		}
		else
		{
			plate.position(x, y, anchor);
			plate.paint(g);
			// The destination list hangs 8 pixels below the transfer button and is re-anchored
			// every frame, so it follows the plate.
			if (transferBtn != null && transferList != null)
			{
				transferList.position(transferBtn.getMiddleX(), transferBtn.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
				transferList.paint(g);
			}

			// Beginner-guide hooks: step 4 advances as soon as this screen paints, while step 5
			// waits until the list is open for the guide task "1_0".
			if (NewHandManage.canStart() && NewHandManage.hasActive(NewHandManage.TASK_BLOCK))
			{
				switch (TaskBlockManage.screen)
				{
					case 4:  // 打开传送列表
					{
						NewHandEventScreen4 new_board = new NewHandEventScreen4(this);
						TaskBlockManage.next(new_board);
					}
					break;

					case 5:  // 点第一个传送
					{
						if (transferList != null && task != null && task.getKey().equals("1_0"))
						{
							NewHandEventScreen5 new_board = new NewHandEventScreen5(this);
							TaskBlockManage.next(new_board);
						}
					}
					break;
				}
			}
		}
		// Runs after painting, so the placeholder is removed no earlier than the frame after the
		// details arrive.
		logic();
	}

	private void logic()
	{
		if (later != null && data != null && data.finish)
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
		// While the list is open it owns every press: a press outside closes and clears it, and in
		// either case the plate does not see the press.
		if (transferList != null)
		{
			if (transferList.collideWish(x, y))
			{
				transferList.pointerPressed(x, y);
			}
			else
			{
				transferList.clear();
				transferList = null;
			}
			return;
		}
		if (plate.collideWish(x, y))
		{
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		if (later != null)
		{
			return;
		}
		if (transferList != null)
		{
			transferList.pointerReleased(x, y);
		}
		// Releases always reach the plate as well, so a button pressed before the list opened can
		// still finish its release.
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y)
	{
		if (later != null)
		{
			return;
		}
		plate.pointerDragged(x, y);
	}

	@Override
	public void end()
	{
		if (plate != null)
		{
			plate.clear();
		}
		try
		{
			// Opcode -13 is sent on every close, whatever closed the screen.
			GameManage.net.sendData((byte)-13);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (event != null)
		{
			event.action();
		}
	}

	private class ExitEvent implements EventConnect
	{

		@Override
		public void action()
		{
			exit();
		}

	}

	private void exit()
	{
		GameManage.remove(this);
	}

	/**
	 * Asks for confirmation in its own module and, on yes, sends the task key under opcode -106
	 * (150 unsigned, matching RemoveTaskReply's key).
	 */
	private class GiveupBtn extends GlassButton
	{
		private Task task;

		public GiveupBtn(Task task)
		{
			this.task = task;
		}

		@Override
		public Image getWordImage()
		{
			return getImage("word_giveup.png", ImageReader.WORD);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new AskModule(task.getName()));
		}

		private class AskModule extends engineModule.Module
		{
			private AskScreen ask;

			public AskModule(String taskName)
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("放弃任务").append("\u00a400ffff" + taskName).append("\u00a4ffffff，确定这样做吗？");
				ask = new AskScreen(buffer.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER)
				{
					@Override
					public void confirm()
					{
						// The dialog module is removed before the request is sent, so it is gone
						// even if building or sending the request throws.
						GameManage.remove(AskModule.this);
						try
						{
							Config.lockScreen();
							GameManage.net.addReply(new RemoveTaskReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeUTF(GiveupBtn.this.task.getKey());
							byte[] data = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData((byte)-106 /*删除任务*/, data);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void cancel()
					{
						GameManage.remove(AskModule.this);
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
		}

		private class RemoveTaskReply implements NetReply
		{

			@Override
			public String getKey()
			{
				return String.valueOf(150 /*删除任务*/);
			}

			@Override
			public void readData(ByteArrayInputStream bais)
			{
				// Unlocked before parsing, so a malformed reply cannot leave the lock in place.
				Config.UnlockScreen();
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte result = gdis.readByte();
					if (result != 0)
					{
						MessageBox.getInstance().sendMessage("删除任务失败");
					}
					else
					{
						// On success the screen closes, the task is dropped from the tracker, and
						// role task state is refreshed.
						exit();
						TraceTaskManage.remove(task.getKey());
						RoleManage.taskRefresh();
					}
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
	 * Opens the destination list: the hand-in NPC always comes first with index {0}, and each
	 * target follows unless the mission is a collection.
	 */
	private class TransferBtn extends GlassButton
	{
		private Task task;

		public TransferBtn(Task task)
		{
			this.task = task;
		}

		@Override
		public Image getWordImage()
		{
			return getImage("word_transfer.png", ImageReader.WORD);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (task != null)
			{
				transferList = new TransferList();
				transferList.add(new TransferComponent("交付人：" + task.getEndnpc(), task.getKey(), new byte[] { 0 /*自己*/ }));

				if (task.getMissontype() != 4)  // 收集任务不列出目标
				{
					// Index scheme: kill targets send {1, i}, other targets send {i + 1}; a kill
					// task with two monsters gives {0}, {1,0}, {1,1}, and a delivery task gives
					// {0}, {1}.
					for (byte i = 0; i < task.target.size(); i++)
					{
						byte[] index = null;
						if (task.getMissontype() == 3)  // 杀怪
						{
							index = new byte[] { 1, i };
						}
						else
						{
							index = new byte[] { (byte)(i + 1) };
						}
						TaskTarget target = (TaskTarget)task.target.elementAt(i);
						transferList.add(new TransferComponent(target.getName(), task.getKey(), index));
					}
				}
			}
		}
	}

	/**
	 * Shown when the server says the teleport is not free; it warns about the crystal cost, and on
	 * confirm it calls transfer before removing itself.
	 */
	private class RequestModule extends engineModule.Module
	{
		private String key;
		private byte[] index;
		private AskScreen ask;

		public RequestModule(String key, byte[] index)
		{
			this.key = key;
			this.index = index;
			StringBuffer buffer = new StringBuffer();
			buffer.append("消耗").append("\u00a4ffffff『").append("\u00a4ba55d8时空水晶").append("\u00a4ffffff").append("』进行传送（特权用户不消耗）")
					.append('$').append("确定这样做吗？");
			ask = new AskScreen(buffer.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER)
			{
				@Override
				public void confirm()
				{
					transfer(RequestModule.this.key, RequestModule.this.index);
					GameManage.remove(RequestModule.this);
				}

				@Override
				public void cancel()
				{
					GameManage.remove(RequestModule.this);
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
	}

	/**
	 * Handles the real teleport (sub-command 1); its first byte is skipped and the result codes
	 * match those in MissionListReply.
	 */
	private class TranferReply implements NetReply
	{
		private String key;
		private byte[] index;

		public TranferReply(String key, byte[] index)
		{
			this.key = key;
			this.index = index;
		}

		@Override
		public String getKey()
		{
			// (byte)88 prints as "88", the same key TranferAskReply uses, so both kinds of
			// transfer reply are routed under one key.
			return String.valueOf((byte)88 /*传送*/);
		}

		@Override
		public void readData(ByteArrayInputStream bais)
		{
			Config.UnlockScreen();
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte result = gdis.readByte();
				switch (result)
				{
					case 0:
						exit();
						break;

					case 1:
						MessageBox.getInstance().sendMessage("任务信息错误");
						break;

					case 2:
						MessageBox.getInstance().sendMessage("该任务无法传送");
						break;

					case 3:
						Config.MessageGotoMall("时空水晶");
						break;
				}
				gdis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			GameManage.net.removeReply(this);
		}
	}

	/**
	 * Payload is sub-command 1, the task key, and then the raw index bytes with no length prefix,
	 * so the server must know the index length from the mission type.
	 */
	private void transfer(String key, byte[] index)
	{
		Config.lockScreen();
		try
		{
			GameManage.net.addReply(new TranferReply(key, index));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(1);
			gdos.writeUTF(key);
			for (int i = 0; i < index.length; i++)
			{
				gdos.writeByte(index[i]);
			}
			byte[] data = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte)88 /*传送*/, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A list entry that carries the task key and target index and starts the teleport when tapped.
	 */
	private class TransferComponent extends BlackButton
	{
		public String key;
		public byte[] index;

		public TransferComponent(String context, String key, byte[] index)
		{
			this.setContext(context);
			this.key = key;
			this.index = index;
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The guide task skips the cost query and both confirmation dialogs.
			if (key.equals("1_0"))  // 该任务直接传送，不询问
			{
				transfer(key, index);
			}
			else
			{
				Config.lockScreen();
				try
				{
					GameManage.net.addReply(new TranferAskReply(getContext(), key, index));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Sub-command 0 is a query only; the answer arrives in TranferAskReply and
					// decides which confirmation dialog to show.
					gdos.writeByte(0);
					gdos.writeUTF(key);
					for (int i = 0; i < index.length; i++)
					{
						gdos.writeByte(index[i]);
					}
					byte[] data = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte)88 /*传送*/, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		private class QAskModule extends engineModule.Module
		{
			private AskScreen ask;
			private String key;
			private byte[] index;

			public QAskModule(String name, String key, byte[] index)
			{
				this.key = key;
				this.index = index;
				StringBuffer buffer = new StringBuffer();
				buffer.append("传送至『").append("\u00a400ffff" + name).append("\u00a4ffffff』，确定这样做吗？");
				ask = new AskScreen(buffer.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER)
				{
					@Override
					public void confirm()
					{
						GameManage.remove(QAskModule.this);
						transfer(QAskModule.this.key, QAskModule.this.index);
					}

					@Override
					public void cancel()
					{
						GameManage.remove(QAskModule.this);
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

		}

		private class TranferAskReply implements NetReply
		{
			private String name;
			private String key;
			private byte[] index;

			public TranferAskReply(String name, String key, byte[] index)
			{
				this.name = name;
				this.key = key;
				this.index = index;
			}

			@Override
			public String getKey()
			{
				return String.valueOf((byte)88 /*传送*/);
			}

			@Override
			public void readData(ByteArrayInputStream bais)
			{
				Config.UnlockScreen();
				// Deregistered before parsing, so a later transfer reply under the same key is not
				// handled by this object.
				GameManage.net.removeReply(this);
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					byte result = gdis.readByte();
					switch (result)
					{
						case 0:
							// An int of 0 chooses the plain confirmation dialog; any other value
							// chooses RequestModule with its crystal-cost warning.
							boolean agree = gdis.readInt() == 0;
							if (agree)
							{
								GameManage.loadModule(new QAskModule(name, key, index));
							}
							else
							{
								GameManage.loadModule(new RequestModule(key, index));
							}
							break;

						case 1:
							MessageBox.getInstance().sendMessage("任务信息错误");
							break;

						case 2:
							MessageBox.getInstance().sendMessage("该任务无法传送");
							break;
					}
					gdis.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	// 传送列表
	public class TransferList extends JObject
	{
		/**
		 * Holds TransferComponent entries in display order; each add grows the list height by DES.
		 */
		public Vector v;

		private TransferComponent selected;

		private final byte DES = 42;  // 项目间距

		private boolean once;

		/**
		 * Width is fixed at 216 and height starts at 0; the initial position is overridden each
		 * frame by the outer paint.
		 */
		public TransferList()
		{
			initialization(x, y, 216, 0, anchor);
			v = new Vector();
		}

		public void add(TransferComponent b)
		{
			v.addElement(b);
			h += DES;
		}

		public TransferComponent lastElement()
		{
			return v.isEmpty()? null: (TransferComponent)v.lastElement();
		}

		/**
		 * Returns the slot top of the given entry, e.g. the third entry at getTop() + 84, or 0 if
		 * the entry is not in the list.
		 */
		public int getEndY(JObject tc)
		{
			int index = v.indexOf(tc);
			return index == -1? 0: getTop() + index * DES;
		}

		public void paint(Graphics g)
		{
			// On the first paint every entry is placed at the list top, so each starts from there
			// before being moved toward its slot.
			if (!once)
			{
				once = true;
				if (!v.isEmpty())
				{
					for (int i = 0, len = v.size(); i < len; i++)
					{
						TransferComponent comp = (TransferComponent)v.elementAt(i);
						comp.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
					}
				}
			}
			for (int i = 0, len = v.size(); i < len; i++)
			{
				TransferComponent comp = (TransferComponent)v.elementAt(i);
				// The slot y, getTop() + i * 42, and the entry's current top go through Tool.wave,
				// and the result becomes this frame's y.
				comp.position(getMiddleX(), Tool.wave(getTop() + i * DES, comp.getTop(), 1), Graphics.HCENTER | Graphics.TOP);
				comp.paint(g);
			}
		}

		protected void released()
		{
			for (int i = 0; i < v.size(); i++)
			{
				((TransferComponent)v.elementAt(i)).clear();
			}
		}

		/**
		 * Only the first entry under the pointer is pushed and remembered for the release.
		 */
		public void pointerPressed(int x, int y)
		{
			for (int i = 0; i < v.size(); i++)
			{
				TransferComponent tc = (TransferComponent)v.elementAt(i);
				if (tc.collideWish(x, y))
				{
					tc.push(true);
					selected = tc;
					break;
				}
			}
		}

		public void pointerReleased(int x, int y)
		{
			if (selected != null)
			{
				// The action runs only if the release lands on the same pushed entry; the entry is
				// un-pushed either way.
				if (selected.ispush() && selected.collideWish(x, y))
				{
					selected.action();
				}
				selected.push(false);
			}
		}
	}
}
