/*
 * Implements gem removal as two screens that talk to the server. UnloadGemScreen asks for the bag
 * contents (command 41), and PackReply fills a grid with the equipment. Tapping an item opens an
 * item info screen whose unload button swaps this screen for UnloadArea. UnloadArea asks for the
 * item's slots (command 75, subcommand 1), and InfoReply builds the description and the slot list.
 * The dismantle button sends command 124, subcommand 11, with the hammer code, item code and slot
 * index. In each screen the `later` wait indicator blocks touch input until a reply clears it, and
 * `hammerCode` is carried along so closing UnloadArea can rebuild the selection screen.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.PropDescribe;
import HD.ui.describe.propdata.SlotDescribe;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 原石拆卸的装备选择界面
 *
 */
public class UnloadGemScreen extends engineModule.Module {
	
	//界面结束时触发的事件
	private EventConnect event;
	//道具描述
	private PropDescribe pd;
	//锤子编号
	private int hammerCode;
	//主面板
	private PropPlate plate;
	//等待表现
	private Later later;
	
	
	/**
	 * The reply handler is registered before request 41 is sent, so the answer has somewhere to
	 * go. `later` is created non-null, so touch input is ignored until PackReply.event sets it
	 * back to null.
	 */
	public UnloadGemScreen(int hammerCode) {
		//锤子编号
		this.hammerCode = hammerCode;
		//创建主面板
		plate = new PropPlate();
		//原始的等待表现
		later = new Later();
		try {
			//添加背包管理业务的接收器
			GameManage.net.addReply(new PackReply());
			//发送背包管理消息
			GameManage.net.sendData((byte) 41);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEvent(EventConnect e) {
		this.event = e;
	}
	
	@Override
	public void paint(Graphics g) {
		// Read as MIDP Graphics anchor bits, 3 is HCENTER|VCENTER. The plate is re-centred on the
		// screen every frame.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		
		//等待表现
		if (later != null) {
			later.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A non-null `later` means the bag reply has not arrived yet, so the press is dropped. The
		// release and drag handlers below follow the same rule.
		if (later != null) {
			return ;
		}
		
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return ;
		}
		
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return ;
		}
		
		plate.pointerDragged(x, y);
	}

	/**
	 * Fires the caller's event when the module ends. The removal Reply also fires the same event
	 * after a successful removal.
	 */
	@Override
	public void end() {
		if (event != null) {
			event.action();
		}
	}
	
	/**
	 * 主面板
	 *
	 */
	private class PropPlate extends InfoPlate {
		
		//上下文
		private Context context;
		
		public PropPlate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 360, 3);
			// Closing the plate removes the whole selection screen from GameManage.
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					//移除原始的容器
					GameManage.remove(UnloadGemScreen.this);
				}
			});
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 原石拆卸");
			title.setInsideColor(0xffffff);
			super.setTitle(title);
			//创建上下文
			context = new Context(getWidth() - 64, getHeight() - 96);
			super.setContext(context);
		}
		
		/**
		 * 上下文信息
		 *
		 */
		private class Context extends JObject {
			
			
			/**
			 * 列表
			 */
			private PropList list;
			
			//初始化对象
			public Context(int width, int height) {
				// x, y and anchor are the object's current inherited fields. The real position is
				// set later by position() in paint.
				initialization(x, y, width, height, anchor);
				
				//创建列表
				list = new PropList(width, height);
			}
			
			//画上下文
			public void paint(Graphics g) {
				//画列表
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
			}

			//按下
			public void pointerPressed(int x, int y) {
				//发送事件到列表
				list.pointerPressed(x, y);
			}

			//释放
			public void pointerReleased(int x, int y) {
				//发送事件到列表
				list.pointerReleased(x, y);
			}

			//拖动
			public void pointerDragged(int x, int y) {
				//发送事件到列表
				list.pointerDragged(x, y);
			}
			
			/**
			 * 道具列表
			 *
			 */
			private class PropList extends PropComponentList {

				public PropList(int width, int height) {
					super(width, height);
					//修改列表显示
					super.setRowDes(8);
					super.setColDes(24);
				}

				//接收事件
				protected void action(PropShellConnect p) {
					//没有道具时不处理
					if (p.getProp() == null) {
						return ;
					}
					
					JButton[] buttons = new JButton[1];
					buttons[0] = new Btn(p.getProp());
					GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(p.getProp().getCode()), buttons));
				}
				
				/**
				 * 道具信息界面上的拆卸按钮
				 * 
				 */
				private class Btn extends ItemInfoButton {
					
					//要拆卸的道具
					private Prop prop;
					
					public Btn(Prop prop) {
						this.prop = prop;
					}
					
					@Override
					public Image getWordImage() {
						return getImage("button_word_unload.png", ImageReader.UI);
					}

					@Override
					public void action() {
						// The new UnloadArea is loaded before this screen is removed. It receives
						// the chosen prop and this screen as its predecessor.
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						//直接进入拆卸界面
						GameManage.loadModule(new UnloadArea(UnloadGemScreen.this,prop));
						//移除原始拆卸界面
						GameManage.remove(UnloadGemScreen.this);
					}
				}
			}
		}
	}
	
	/**
	 * 拆卸区域
	 *
	 */
	private class UnloadArea extends engineModule.Module {
		//道具描述
		private PropDescribe pd;
		//道具信息
		private Prop prop;
		//主面板
		private Plate plate;
		
		//等待表现
		private Later later;

		/**
		 * Registers InfoReply before sending command 75, whose payload is subcommand 1 followed by
		 * the item code as an int. `later` blocks input until InfoReply.readData runs.
		 */
		public UnloadArea(engineModule.Module last, Prop prop) {
			
			//获取道具信息
			this.prop = prop;
			
			//创建主面板
			plate = new Plate();
			
			//原始的等待表现
			later = new Later();
			try {
				//添加网络接收
				GameManage.net.addReply(new InfoReply());
				//发送服务器消息
				SendStream stream = new SendStream();
				GameDataOutputStream gdos = stream.getGdos();
				//子命令
				gdos.writeByte((byte) 1);
				//装备编号
				gdos.writeInt(prop.getCode());
				//发送给服务器
				stream.send((byte) 75);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//画拆卸区域
		public void paint(Graphics g) {
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			plate.paint(g);
			
			//等待表现
			if (later != null) {
				later.paint(g);
			}
		}
		
		//按下
		public void pointerPressed(int x, int y) {
			if (later != null) {
				return ;
			}
			
			plate.pointerPressed(x, y);
		}

		//释放
		public void pointerReleased(int x, int y) {
			if (later != null) {
				return ;
			}
			
			plate.pointerReleased(x, y);
		}

		//拖动
		public void pointerDragged(int x, int y) {
			if (later != null) {
				return ;
			}
			
			plate.pointerDragged(x, y);
		}
		
		// 解析拆卸的信息
		private class InfoReply implements NetReply {
			@Override
			public String getKey() {
				// The key "75" matches the command byte sent in the constructor, so this handler
				// receives that reply.
				return String.valueOf((byte) 75);
			}

			/**
			 * The handler unregisters itself first, so it serves exactly one reply. Only
			 * subcommand 1 is handled: status 0 builds the description and slot list, and status 1
			 * shows an error. `later` is cleared after the try block, so input is unblocked on
			 * every outcome, including a parse exception.
			 */
			@Override
			public void readData(ByteArrayInputStream bais) {
				// 移除自己
				GameManage.net.removeReply(this.getKey());

				try {
					GameDataInputStream in = new GameDataInputStream(bais);
					byte key = in.readByte();
					if (key == 1) {
						key = in.readByte();
						switch (key) {
						case 0:
							// PropDescribe.FONT is static. It is switched to FONT_16 before
							// construction and restored to FONT_18 right after, so only this
							// description uses the smaller font.
							PropDescribe.FONT = Config.FONT_16;
							pd = new PropDescribe(in, 304);
							pd.noBg(true);
							//恢复默认字体
							PropDescribe.FONT = Config.FONT_18;
							//初始化信息面板
							plate.context.init(pd.slots);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("物品信息错误");
							break;
						}
					}

					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				later = null;
			}
		}
		
		/**
		 * 底板
		 *
		 */
		private class Plate extends InfoPlate {
			
			//上下文
			private Context context;
			
			public Plate() {
				super(400);
				// Closing removes this area and builds a fresh UnloadGemScreen with the same
				// hammer code. That new screen sends request 41 again and reloads the bag.
				super.setOnCloseListener(new EventConnect() {
					@Override
					public void action() {
						//移除区域
						GameManage.remove(UnloadArea.this);
						//重新打开装备选择界面
						GameManage.loadModule(new UnloadGemScreen(hammerCode));
					}
				});
				CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 原石拆卸");
				title.setInsideColor(0xffffff);
				super.setTitle(title);
				//创建上下文
				context = new Context(getWidth() - 64, getHeight() - 96);
				super.setContext(context);
			}
			
			private class Context extends JObject {
				
				//插槽列表
				private JList list;
				
				//滑动条
				private JSlipC slip;
				
				//选中的洞
				private SlotValue selected;
				//线条
				private ImageObject line;
				//线条
				private ImageObject line2;
				
				//拆卸按钮
				private Btn btn;
				
				public Context(int width, int height) {
					
					initialization(x, y, width, height, anchor);
					
					//创建线条
					Image image = Image.createImage(this.getImage("line7.png", ImageReader.UI), 90.0F);
					line = new ImageObject(image);
					line2 = new ImageObject(this.getImage("line6.png", ImageReader.UI));
					//创建列表
					list = new JList(this.getWidth() / 2 - 16, this.getHeight() - 96);
					list.setDelay(4);
					//创建滑动条
					slip = new JSlipC(list.getHeight() * 5 / 7);
					//拆卸按钮
					btn = new Btn();
				}
				
				//初始化信息
				public void init(Vector slots) {
					
					
					//初始化列表
					for (int i = 0; i < slots.size(); i++) {
						SlotDescribe sd = (SlotDescribe) slots.elementAt(i);
						SlotValue sv = new SlotValue(list.getWidth(), i);
						if (sd.data != null) {
							sv.create(sd.data[0][0], sd.data[0][1]);
						}
						list.addOption(sv);
					}

					//获取第一个选中
					selected = (SlotValue) list.firstElement();
					selected.select(true);
				}

				//画
				public void paint(Graphics g) {
					
					//画道具描述
					if (pd != null) {
						pd.position(this.getLeft() + 8, this.getMiddleY(), 6);
						pd.paint(g);
					}
					
					//画线条
					line.position(this.getMiddleX(), getBottom(), 33);
					line.paint(g);
					
					//画列表,靠右
					list.position(this.getRight(), this.getTop(), 24);
					list.paint(g);
					
					// The scrollbar is drawn only when there are rows. Its ratio comes from the
					// list top, the first row's top, and the list's total, visible and moved
					// heights.
					if (!list.isEmpty()) {
						//画滑动条，在右边
						slip.position(list.getRight(), list.getMiddleY(), 3);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
					//画线条
					line2.position(list.getMiddleX(), getBottom() - 80, 3);
					line2.paint(g);
					
					//画按钮
					btn.position(line2.getMiddleX(), line2.getBottom() + 8, 17);
					btn.paint(g);
				}

				//接受事件
				public void pointerPressed(int x, int y) {
					
					// Hit order is description first, then button, then list. A press only sets
					// push flags; actions happen on release.
					if (pd != null && pd.collideWish(x, y)) {
						pd.pointerPressed(x, y);
					} else if (btn.collideWish(x, y)) {
						btn.push(true);
					} else {
						//直接发送列表进去就好了
						list.pointerPressed(x, y);
						//查看选中
						for (int i = 0; i < list.size(); i++) {
							SlotValue sv = (SlotValue) list.elementAt(i);
							if (sv.collideWish(x, y)) {
								sv.push(true);
								return ;
							}
						}
					}
				}

				//释放
				public void pointerReleased(int x, int y) {
					
					if (pd != null) {
						pd.pointerReleased(x, y);
					}
					
					//释放列表
					list.pointerReleased(x, y);
					
					//触发事件
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					}
					//选中消失
					btn.push(false);
					
					//查看选中
					for (int i = 0; i < list.size(); i++) {
						SlotValue sv = (SlotValue) list.elementAt(i);
						if (sv.ispush() && sv.collideWish(x, y)) {
							for (int j = 0; j < list.size(); j++) {
								((SlotValue) list.elementAt(j)).select(false);
							}
							selected = sv;
							sv.select(true);
						}
						//选中消失
						sv.push(false);
					}
				}

				//移动
				public void pointerDragged(int x, int y) {
					
					//描述拖动
					if (pd != null) {
						pd.pointerDragged(x, y);
					}
					
					//给list发消息
					list.pointerDragged(x, y);
					//拖动时显示滑动条
					if (list.isDragged()) {
						slip.startTime();
					}
				}
				
				/**
				 * 拆卸按钮
				 *
				 */
				private class Btn extends LagerGlassButton {
					
					@Override
					public Image getWordImage() {
						return getImage("function_icon_dismantle.png", ImageReader.UI);
					}

					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if (selected == null) {
							return ;
						}
						//检测是否有宝石
						if (selected.hasGem()) {
							Config.lockScreen();
							//发送请求到服务器
							try {
								GameManage.net.addReply(new Reply());
								SendStream stream = new SendStream();
								GameDataOutputStream gdos = stream.getGdos();
								gdos.writeByte((byte) 11);
								gdos.writeInt(hammerCode);
								gdos.writeInt(prop.getCode());
								gdos.writeByte(selected.getIndex());
								
								stream.send((byte) 124);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							MessageBox.getInstance().sendMessage("该位置没有宝石可拆卸");
						}
					}
					
					/**
					 * 返回自己的接收业务
					 *
					 */
					private class Reply implements NetReply {

						@Override
						public String getKey() {
							// The key "124" matches the removal command byte.
							return String.valueOf((byte) 124);
						}

						/**
						 * The body is read only when the subcommand is 11. Status 0 removes the
						 * area, fires the outer screen's event and shows success. Statuses 1 to 5
						 * map to specific errors, and any other value shows an unknown error.
						 * UnlockScreen runs after the try block, so the screen unlocks even if
						 * parsing throws.
						 */
						@Override
						public void readData(ByteArrayInputStream bais) {
							try {
								GameDataInputStream in = new GameDataInputStream(bais);
								if (in.readByte() == 11) {
									byte key = in.readByte();
									//开始处理接收信息
									switch (key) {
									case 0:
										//返回界面
										GameManage.remove(UnloadArea.this);
										//触发事件
										if (UnloadGemScreen.this.event != null) {
											UnloadGemScreen.this.event.action();
										}
										//提示消息
										MessageBox.getInstance().sendMessage("拆卸成功！！！");
										break;
									case 1:
										MessageBox.getInstance().sendMessage("道具不存在");
										break;
									case 2:
										MessageBox.getInstance().sendMessage("道具不是装备类型");
										break;
									case 3:
										MessageBox.getInstance().sendMessage("您的背包已满");
										break;
									case 4:
										MessageBox.getInstance().sendMessage("没有解石锤");
										break;
									case 5:
										MessageBox.getInstance().sendMessage("拆卸的孔洞索引不正确");
										break;
										default:
											MessageBox.getInstance().sendMessage("未知错误");
											break;
									}
								}
								in.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							//解锁界面
							Config.UnlockScreen();
						}
					}
				}
				
				/**
				 * 槽值
				 *
				 */
				private class SlotValue extends Component {
					//属性文字
					private CString context;
					//左端字符
					private CString left;
					//右端字符
					private CString right;
					//选中
					private ChoiceBlock cb;
					
					//槽位
					private int index;
					
					/**
					 * The row is w wide and 24 px tall, which matches the 24×24 choice box drawn
					 * at its right edge.
					 */
					public SlotValue(int w, int index) {
						//槽位索引
						this.index = index;
						//初始化下级字符
						left = new CString(Config.FONT_18, "插槽：");
						left.setInsideColor(0xcc99ff);
						
						right = new CString(Config.FONT_18, "（未镶嵌）");
						right.setInsideColor(0xcc99ff);
						
						//创建选框
						cb = new ChoiceBlock(24, 24);
						
						initialization(x, y, w, 24, anchor);
					}
					
					//创建
					public void create(int type, int value) {
						
						String tail = "";
						if (type == 9 || type == 10) {
							tail = "%";
						}
						if (type == 36) {
							context = new CString(Config.FONT_18, ItemData.getStatusName(type) + "-" + value);
						} else {
							context = new CString(Config.FONT_18, ItemData.getStatusName(type) + "+" + value + tail);
						}
						context.setStyle(3);
						context.setColor(0xcc99ff, 0);
					}
					
					//是否镶嵌了宝石
					public boolean hasGem() {
						return context != null;
					}
					
					//选中
					public void select(boolean b) {
						cb.select(b);
					}
					
					//获取索引
					public int getIndex() {
						return index;
					}
					
					/**
					 * A slot with a gem shows its stat text. An empty slot shows the "插槽：" label
					 * on the left and "（未镶嵌）" right-aligned 32 px in from the edge, leaving room
					 * for the choice box at the right.
					 */
					public void paint(Graphics g) {
						//画左端字符
						if (context != null) {
							context.position(getLeft(), getMiddleY(), 6);
							context.paint(g);
						} else {
							left.position(getLeft(), getMiddleY(), 6);
							left.paint(g);
							//画右端字符
							right.position(getRight() - 32, getMiddleY(), 10);
							right.paint(g);
						}
						
						//画选框
						cb.position(getRight(), getMiddleY(), 10);
						cb.paint(g);
					}
				}
			}
		}
	}
	
	//背包数据接收
	private class PackReply extends ORDER_PACK{

		@Override
		protected void event() {
			//获取第一侧的装备
			Vector vs = this.getPropOfSide(WEAPON);
			//获取第二侧的装备
			Vector cs = this.getPropOfSide(ARMAR);
			
			//向里面添加数据
			for (int i = 0; i < vs.size(); i++) {
				Equipment equipment = (Equipment) vs.elementAt(i);
				PropBlock block = new PropBlock();
				block.add(equipment);
				plate.context.list.addOption(block);
			}
			
			for (int i = 0; i < cs.size(); i++) {
				Equipment equipment = (Equipment) cs.elementAt(i);
				PropBlock block = new PropBlock();
				block.add(equipment);
				plate.context.list.addOption(block);
			}
			
			//结束等待
			later = null;
		}
		
	}
}
