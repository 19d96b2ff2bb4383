/*
 * Registers a fixed set of handlers for server messages with the shared network module, and keeps
 * its own list of them so they can be removed together. Each handler returns a numeric command key
 * as a string and parses its payload with GameDataInputStream in a fixed field order. It then
 * updates the role, map, chat window or message box, or loads a screen. create fills the list only
 * while it is null, and clearNetReply unregisters every handler and nulls the list, so the pair
 * can be called repeatedly to re-register. Handlers reach map state through the MapManage passed
 * to the constructor.
 */
package HD;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.restrict.RestrictLogic;
import HD.screen.newtype.MercenaryEnjoyScreen;
import HD.screen.newtype.MercenaryOutOfSizeScreen;
import HD.screen.newtype.PropOutOfPackScreen;
import HD.screen.newtype.SwitchScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.map.MapTitle;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTask1;
import HD.ui.tracetask.TraceTask2;
import HD.ui.tracetask.TraceTask3;
import HD.ui.tracetask.TraceTask4;
import HD.ui.tracetask.TraceTask5;
import HD.ui.tracetask.TraceTaskManage;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import map.Map;
import map.MapManage;

import ixrifen.MissionNpcMG;
import ixrifen.MissionNpcShow;
import ixrifen.MissionNpcStatus;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.ContextShow;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 游戏静态指令
 * */
public class StaticOrder {
	/**
	 * Null after clearNetReply; create rebuilds it only in that state, which prevents registering
	 * the same handlers twice.
	 */
	private Vector replies; // 记录所有order
	private MapManage manage;//地图管理器
	
	public StaticOrder(MapManage manage) {
		this.manage = manage;
		new InherentOrder();
		create();
	}

	/**
	 * 添加一个
	 */
	public void addNetReply(NetReply nr) {
		// replies must be non-null here; create only calls this after allocating the vector.
		GameManage.net.addReply(nr); // 注册到网络模块
		replies.addElement(nr); // 本地添加，为了方便移除
	}

	/**
	 * 清空所用指令
	 */
	public void clearNetReply() {
		if (replies != null) {
			int size = replies.size();
			for (int i = 0; i < size; i++) {
				// Removal goes by each handler's key, the same string it was registered under.
				GameManage.net.removeReply(((NetReply) replies
						.elementAt(i)).getKey());
			}
			replies.removeAllElements();
			replies = null;
		}
	}

	/**
	 * 创建指令
	 */
	public void create() {
		if (replies == null){
			replies = new Vector();
			// Twelve handlers are registered in this order, each also recorded in replies.
			addNetReply(new InformTradingReply());		//通知是否进入交易
			addNetReply(new NpcMissionReply());			//用于更新任务指示面板
			addNetReply(new CallAddMerReply());			//增员成功
			addNetReply(new CallFullMerReply());			//满员
			addNetReply(new FullBagRelpy());			//满包
			addNetReply(new ChangeArea());				//地区切换
			addNetReply(new PlayerInfoReply());			//更新玩家血蓝
			addNetReply(new Message());					//ui显示信息
			addNetReply(new GainItem());				//获得物品
			addNetReply(new OrderFormStateReply());		//充值订单结果
			addNetReply(new GainExp());					//获得经验
			addNetReply(new TaskReply());					//任务成功相关回复
		}
	}
	
	
	/**
	 * 任务成功
	 */
	private class TaskReply implements NetReply{
		public String getKey() {
			// Key 87. Payload is a type byte and a state byte, then fields depending on both; type
			// 1 handles accepting a task and type 3 completing one, other types read nothing
			// further.
			return String.valueOf(87);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				byte type = in.readByte();			//操作类型
				byte state = in.readByte();			//操作状态
				switch (type) {
				case 1:
					switch (state) {
					case 0:
						String value = in.readUTF();	//任务键值
						String name = in.readUTF();		//任务名称
						RoleManage.taskRefresh();		//更新人物头像任务面板
						// updataTask sends the task key back on command 89 before the chat line is
						// built.
						updataTask(value);					//更新数据
						
						//聊天栏打出成功横屏显示任务名称
						StringBuffer buffer = new StringBuffer();
						// Each chat segment is char 164, a six-digit hex code and text; the chat
						// window receives the joined string.
						buffer.append((char)164).append("ffcc33" + "接受任务");
						buffer.append((char)164).append("ffffff" + "『");
						buffer.append((char)164).append("33A1C9" + name);
						buffer.append((char)164).append("ffffff" + "』");
						MapScreenUI.chatWindow.addNormalChat(new ChatString(ChatManage.CHAT_NPC,"",buffer.toString()));
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1); 
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						MessageBox.getInstance().sendMessage("任务状态异常");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("任务已达接取上限");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("该任务已存在");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("没有完成前置任务");
						break;
					case 9:
						MessageBox.getInstance().sendMessage("等级不足，无法接受此任务");
						break;
					case 10:
						MessageBox.getInstance().sendMessage("队长任务分享次数已达上限");
						break;
					}
					break;
				case 3:
					switch (state) {
					case 0:
						String taskname = in.readUTF();//任务名称
						
						// Reads must follow the server's order exactly: exp, money and prestige as
						// ints, a title string, two item lists, then the task key; each reward is
						// shown only if positive or, for the title, non-empty.
						int exp = in.readInt();			//获得经验
						if(exp > 0)
							ContextShow.ShowExp(exp);
						int money = in.readInt();		//获得银币
						if(money > 0)
							ContextShow.showMoney(money);
						int prestige = in.readInt();	//获得威望
						if (prestige > 0)
							ContextShow.showPrestige(prestige);
						
						String tmpTitle = in.readUTF(); //得到称号
						if (!tmpTitle.equals("")) {
							ContextShow.showTitle(tmpTitle); // 显示称号
						}
						
						// Counts are signed bytes, so a negative count reads no items; each entry
						// here is name, code, amount and grade.
						byte itemCount_0 = in.readByte();// 物品数量
						int pcode;
						String pname;
						byte pamounts;
						byte pgrade;
						byte ptype;
						for (int i = 0; i < itemCount_0; i++) {
							pname = in.readUTF();
							pcode = in.readInt();
							pamounts = in.readByte();
							pgrade = in.readByte();// 品级
							ContextShow.showItem(pcode, pname, pamounts, pgrade);
						}

						// The second list has the same layout except its last byte is a type,
						// passed to showItem in the slot the grade used above.
						byte itemCount_1 = in.readByte();// 物品数量
						for (int i = 0; i < itemCount_1; i++) {
							pname = in.readUTF();
							pcode = in.readInt();
							pamounts = in.readByte();
							ptype = in.readByte();
							ContextShow.showItem(pcode, pname, pamounts, ptype);
						}
						
						//聊天栏打出成功横屏显示任务名称
						StringBuffer buffer1 = new StringBuffer();
						buffer1.append((char)164).append("ffcc33" + "完成任务");
						buffer1.append((char)164).append("ffffff" + "『");
						buffer1.append((char)164).append("33A1C9" + taskname);
						buffer1.append((char)164).append("ffffff" + "』");
						MapScreenUI.chatWindow.addNormalChat(new ChatString(ChatManage.CHAT_NPC,"",buffer1.toString()));
						OutMedia.playVoice(OutMedia.VOICE_MISSIONOK, 1); 
						
						// The task key comes last in the payload, so it is only available after
						// all reward fields have been consumed.
						String taskKey = in.readUTF();	//任务键值
						
						TraceTaskManage.remove(taskKey);//清除任务追踪记录
						
						//更新人物头像
						RoleManage.taskRefresh();
						
						//弹出任务完成面板
						MapManage.missionend.MissionFinish();

						//新手教程
						if(NewHandManage.canStart()) {
							// Only when the tutorial can start and the use-item block is active
							// does finishing task 1_1 end the shop step: the equipment tutorial is
							// initialised, use-item cleared, and block entries 1 and 2 set to 2
							// and 1, then saved.
							if(NewHandManage.hasActive(NewHandManage.USEITEM_BLOCK)){
								if(taskKey.equals("1_1")){
									//第一个任务的时候，新手商店表示结束
									EquipmentBlockManage.init();
									UseItemBlockManage.clear();
									//删除商店新手标记
									NewHandManage.block[1] = 2;
									NewHandManage.block[2] = 1;
									NewHandManage.saveBlock();
								}
							}
						}
						
						//点将任务成功之后
						if(taskKey.equals("1_2")){
							// 发送点将指令
							RestrictLogic.specialEvent(-1);
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						System.out.println("错误状态：" + state);
						MessageBox.getInstance().sendMessage("任务状态异常");
						break;
					// State 5 reports a full bag; unknown states are only logged.
					case 5:
						MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！");
						break;
					default:
						System.out.println("任务未知错误");
						break;
					}
					break;
				}
				in.close();
			} catch (Exception e) {
				// A read failure is printed and abandons the rest of the message; effects already
				// applied stay.
				e.printStackTrace();
			}
		}
		
		/**
		 * 更新任务完成信息
		 * */
		private void updataTask(String value){
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream output = new GameDataOutputStream(out);
				// The payload is just the task key string, sent on command 89.
				output.writeUTF(value);
				byte[] d = out.toByteArray();
				out.close();
				output.close();
				
				// 发送
				GameManage.net.sendData((byte) 89,d);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 获得经验
	 * */
	private class GainExp implements NetReply{
		public String getKey() {
			// Key 142. Reads an exp int, a total exp long and a level int; only the exp gain goes
			// to the chat window.
			return String.valueOf(142);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				int exp = in.readInt();	//经验
				long texp = in.readLong();
				MapScreenUI.chatWindow.addSystemExpChat(exp);
				int level = in.readInt();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
		
	/**
	 * 充值订单结果
	 * */
	private class OrderFormStateReply implements NetReply{
		public String getKey() {
			return String.valueOf(17);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				// State 0 means success and is followed by an int amount, which is forwarded to
				// the SDK only if one is present.
				byte state = in.readByte();
				switch (state) {
				case 0:
					int amounts = in.readInt();
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					ASSETS.REFRESH();
					GameActivity.handlerMessage(0, "message", "充值成功");
					if(GameActivity.getSDK() != null){
						GameActivity.getSDK().onPaySuccess(GameActivity.activity, amounts);
					}
					break;
				default:
					GameActivity.handlerMessage(0, "message", "订单异常");
					break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获得物品
	 * */
	private class GainItem implements NetReply{
		public String getKey() {
			return String.valueOf(140);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				// Key 140. The payload starts with an int and a byte that are skipped; name, code,
				// type and amount follow in that order.
				in.readInt();
				in.readByte();
				String pname = in.readUTF();	//道具名称
				int pcode = in.readInt();		//道具编号
				byte ptype = in.readByte();		//道具类型
				byte pamounts = in.readByte();	//道具数量
				ContextShow.showItem(pcode, pname, pamounts, ptype);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 持续性增益障碍效果
	 * */
	private class BuffReply implements NetReply {
		public String getKey() {
			return "";
		}

		public void readData(ByteArrayInputStream bais) {
		}
	}
	
	/**
	 * 更新自己信息指令
	 * */
	private class PlayerInfoReply implements NetReply{
		public String getKey() {
			return String.valueOf(50);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				// Fixed layout: level byte; hp, max hp, mp and max mp as signed shorts; job byte;
				// then hp and mp bag counts as ints. Values are written straight into
				// MapManage.role.
				MapManage.role.level = in.readByte();//等级
				MapManage.role.hp = in.readShort();	//血
				MapManage.role.maxhp = in.readShort();	//血上限
				MapManage.role.mp = in.readShort();// 蓝
				MapManage.role.maxmp = in.readShort();//蓝上限
				MapManage.role.job = in.readByte();//职业
				MapManage.role.hpbag = in.readInt();//血包插槽数
				MapManage.role.mpbag = in.readInt();//蓝包插槽数
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 地区切换
	 * */
	private class ChangeArea implements NetReply{
		public String getKey() {
			return String.valueOf(187);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				// The first string and the byte after the area name are skipped; the area type
				// byte sets the role's area and the name updates the map display.
				in.readUTF();
				String changName = in.readUTF();
				in.readByte();
				byte changType = in.readByte();
				
				MapManage.role.setAreaType(changType);//改变所属区域
				MapManage.smp.setArea(changName);//设置地区名称，与更新显示
				
				//打出地区切换的提示
				if(MapManage.role.mapType == Map.NORMALWORLD && MapManage.role.getAreaType() != 0){
					manage.mapScreenUI.addDynamic(new MapTitle(MapManage.role.getAreaType(), GameCanvas.width >> 1, GameCanvas.height >> 2, 33));
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	/**
	 * 任务面板跟新
	 * */
	private class TraceTasqkReply implements NetReply{
		public String getKey() {
			return String.valueOf(89);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				byte state = in.readByte();			//操作状态
				byte type = in.readByte();			//操作类型
				String name = in.readUTF();
				String ke = in.readUTF();
				TraceTask task = null;
				switch (type) {
				case 1:
					task = new TraceTask1();
					break;
				case 2:
					task = new TraceTask2();
					break;
				case 3:
					task = new TraceTask3();
					break;
				case 4:
					task = new TraceTask4();
					break;
				case 5:
					task = new TraceTask5();
					break;
				}
				
				if(task != null){
					task.setState(state);
					task.setType(type);
					task.setName(name);
					task.setKey(ke);
					task.stream(in);			//解析数据
					TraceTaskManage.add(task);
				}				
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 支援成功
	 * */
	private class CallAddMerReply implements NetReply{
		public String getKey() {
			return String.valueOf(39);
		}

		public void readData(ByteArrayInputStream bais) {
			// The screen constructor takes the raw stream and does the parsing itself, so no
			// exception handling is done here.
			GameManage.loadModule(new MercenaryEnjoyScreen(bais));
		}
	}
	
	/**
	 * 满员
	 * */
	private class CallFullMerReply implements NetReply{
		public String getKey() {
			return String.valueOf(47);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.loadModule(new MercenaryOutOfSizeScreen(bais));
		}
	}
	
	/**
	 * 满包
	 * */
	private class FullBagRelpy implements NetReply{
		public String getKey() {
			return String.valueOf(32);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				Vector vector = new Vector();
				Prop p;								//道具
				// A negative count reads no props; PropOutOfPackScreen is opened only after every
				// prop parses.
				byte size = in.readByte();			//道具总数
				for (int i = 0; i < size; i++) {
					p = new Prop();
					p.setCode(in.readInt());		//道具的唯一键值
					p.setName(in.readUTF());		//道具名称
					p.setType(in.readByte());		//道具类型
					
					p.setIconCode(in.readInt());	//图标编号
					p.setAmounts(in.readShort());	//道具数量
					p.setExplain(in.readUTF());		//道具描述
					
					// Masked with 0xff so the level reads as unsigned; for example, byte -56
					// becomes 200.
					p.setLevel((in.readByte()) & 0xff);		//使用等级限制
					p.setCreateWayType(in.readByte());//获取方式
					p.setCreateFrom(in.readUTF());	//获取途径
					p.setGrade(in.readByte());		//级别
					p.create();
					vector.addElement(p);			//加入列表
				}
				in.close();
				
				GameManage.loadModule(new PropOutOfPackScreen(vector));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * npc任务标识显示
	 * */
	private class NpcMissionReply implements NetReply{
		public String getKey() {
			return String.valueOf(85);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				int key = in.readInt();		//npc的key
				byte state = in.readByte();
				// NPCs are looked up by the decimal string of the int key; an unknown NPC ends
				// handling with no change.
				Npc npc = manage.rolemg.getNpc(String.valueOf(key));
				if (npc == null) {
					return;
				}
				
				// The status is looked up for every state but only used for states 1 to 4, which
				// attach a MissionNpcShow.
				MissionNpcStatus mns = MissionNpcMG.getStatus(state);
				
				switch (state) {
				case 0:
					// State 0 removes the marker and also drops the NPC from the minimap if one
					// exists.
					npc.setMissionNpc(null);
					//小地图更新
					if(manage.rolemg.getNpcSmap() != null)
						manage.rolemg.getNpcSmap().remove(key);
					break;
				case 1:
					npc.setMissionNpc(new MissionNpcShow(mns));
					break;
				case 2:
					npc.setMissionNpc(new MissionNpcShow(mns));
					break;
				case 3:
					npc.setMissionNpc(new MissionNpcShow(mns));
					break;
				case 4:
					npc.setMissionNpc(new MissionNpcShow(mns));
					break;
				}
				// States 1 to 4 also push the NPC's row, column and state to the minimap; other
				// values change nothing.
				if (state >= 1 && state <= 4) {
					// 同步更新小地图npc状态键值
					if (manage.rolemg.getNpcSmap() != null)
						manage.rolemg.getNpcSmap().updata(key, npc.row, npc.col, state);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 交易请求返回
	 * */
	private class InformTradingReply implements NetReply{
		public String getKey() {
			return String.valueOf(101);
		}

		public void readData(ByteArrayInputStream bais) {
			// The screen unlock, the clearMapAim and clearAstar calls and the rocker stop run for
			// every reply, before the type is read and whatever the result.
			Config.UnlockScreen();
			manage.rolemg.clearMapAim();
			manage.rolemg.clearAstar();
			if (manage.rolemg.getRocker() != null)
				manage.rolemg.getRocker().stopno();
			GameDataInputStream in = new GameDataInputStream(bais);
			try {
				byte type = in.readByte();
				switch (type) {
				case 0:
					// Type 0 reads the partner's int key; the lookup result is passed to
					// SwitchScreen as is, even if null.
					int key = in.readInt();
					Npc npc = manage.rolemg.getNpc(String.valueOf(key));
					GameManage.loadModule(new SwitchScreen(npc));
					break;
				case 1:
					MessageBox.getInstance().sendMessage("交易对象不存在");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("对方未开启交易功能");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("交易对象不在身边");
					break;
				// Type 4 and any other value show nothing.
				case 5:
					MessageBox.getInstance().sendMessage("当前不能交易");
					break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	
	/**
	 * 信息栏显示
	 * */
	private class Message implements NetReply {
		public String getKey() {
			return String.valueOf(211);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				// Key 211: a single UTF string shown in the message box.
				MessageBox.getInstance().sendMessage(in.readUTF()); // 信息内容
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
