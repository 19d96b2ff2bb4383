/*
 * Loads an item description, then swaps itself for an ItemInfoScreen. A waiting layer is shown
 * meanwhile. The description comes from one of three sources: a Prop's stored info, a stream
 * passed in, or a server reply to request 75 built by an ItemInfoConnect. The Prop and stream
 * constructors parse at once. The connect path registers CheckReply and parses when the reply
 * arrives. In every case finish ends up true, and the next logic call, run from paint, removes
 * this module. If a description was built, that same call also loads the screen with the stored
 * event and buttons.
 */
package HD.screen.iteminfo;

import HD.connect.ItemInfoScreenEvent;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.iteminfo.connect.ItemInfoConnect;
import HD.ui.PropDescribe;
import HD.ui.object.button.JButton;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**
 * 物品信息屏幕数据
 */
public class ItemInfoScreenData extends Module {
	/**
	 * 描述加载的界面事件
	 */
	private ItemInfoScreenEvent event;

	/**
	 * 加载坐标
	 */
	private int x, y, anchor;

	/* 等待层 */
	private Later later;

	/**
	 * Stays null when there is no info or the reply reports an error. logic then just exits.
	 */
	private PropDescribe pd;

	/** 功能按钮 */
	private JButton[] btns;

	/** 数据加载结束 */
	private boolean finish;

	/**
	 * 用数据加载
	 * 
	 * @param p
	 */
	public ItemInfoScreenData(Prop p) {
		// The description defaults to the screen centre. position only affects descriptions built
		// after it, which in practice means the network path.
		this.x = GameCanvas.width >> 1;
		this.y = GameCanvas.height >> 1;
		this.anchor = Graphics.VCENTER | Graphics.HCENTER;

		init(p);
	}

	public ItemInfoScreenData(Prop p, JButton[] btns) {
		this.x = GameCanvas.width >> 1;
		this.y = GameCanvas.height >> 1;
		this.anchor = Graphics.VCENTER | Graphics.HCENTER;
		this.btns = btns;
		init(p);
	}

	/**
	 * 用物品信息加载
	 * 
	 * @param ii
	 */
	public ItemInfoScreenData(ItemInfoConnect ii) {
		this.x = GameCanvas.width >> 1;
		this.y = GameCanvas.height >> 1;
		this.anchor = Graphics.VCENTER | Graphics.HCENTER;
		init(ii);
	}

	/**
	 * 用物品信息加载
	 */
	public ItemInfoScreenData(ItemInfoConnect ii, JButton[] btns) {
		this.x = GameCanvas.width >> 1;
		this.y = GameCanvas.height >> 1;
		this.anchor = Graphics.VCENTER | Graphics.HCENTER;
		this.btns = btns;
		init(ii);
	}

	/**
	 * 直接读取数据
	 */
	public ItemInfoScreenData(GameDataInputStream gdis) {
		// The stream is read at once at the default centre position, and no buttons are attached.
		this.x = GameCanvas.width >> 1;
		this.y = GameCanvas.height >> 1;
		this.anchor = Graphics.VCENTER | Graphics.HCENTER;
		createPropDescribe(gdis);
		finish = true;
	}

	private void init(ItemInfoConnect connect) {
		try {
			// getData may throw IOException. It is caught below and only printed.
			byte[] data = connect.getData();
			if (connect != null && data != null) {
				// The reply handler is registered before the request goes out, and its key matches
				// the request code 75.
				GameManage.net.addReply(new CheckReply());
				GameManage.net.sendData((byte) 75, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据中构建
	 * 
	 * @param p
	 */
	private void init(Prop p) {
		// A Prop without info leaves pd null, so logic closes the loader without showing anything.
		if (p.hasInfo()) {
			ByteArrayInputStream bais = new ByteArrayInputStream(p.getInfo());
			createPropDescribe(new GameDataInputStream(bais));
		}
		finish = true;
	}

	/**
	 * 设置加载界面后触发的事件
	 * 
	 * @param event
	 */
	public void setEvent(ItemInfoScreenEvent event) {
		this.event = event;
	}

	public void createRes() {
		// later is only created here, so createRes has to run before paint.
		later = new Later();
	}

	public void paint(Graphics g) {
		later.paint(g);
		// Each painted frame also runs logic. This is how a finished load is noticed.
		logic();
	}

	public void position(int x, int y, int anchor) {
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}

	public void logic() {
		if (finish) {
			finish = false;
			if (pd != null) {
				// The loader is removed before the screen replaces it. The buttons are handed over
				// unchanged, and the event is passed even if it is null.
				exit();
				// 创建详细物品界面，当数据完备后创建
				ItemInfoScreen iis = new ItemInfoScreen(pd);
				iis.setEvent(event);
				if (btns != null) {
					for (int i = 0; i < btns.length; i++) {
						iis.addBtn(btns[i]);
					}
				}
				GameManage.loadModule(iis);
			} else {
				// 没有描述信息，直接退出
				exit();
			}
		}
	}

	/**
	 * 退出详细界面
	 */
	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * 创建物品信息界面
	 * 
	 * @param gdis
	 */
	private void createPropDescribe(GameDataInputStream gdis) {
		pd = new PropDescribe(gdis, x, y, anchor);
	}

	/**
	 * 现在的查看检查信息
	 */
	private class CheckReply implements NetReply {

		/**
		 * Matches the request code sent in init, so the network layer routes the reply here.
		 */
		public String getKey() {
			return String.valueOf(75);
		}

		public void readData(ByteArrayInputStream bais) {
			// The handler unregisters itself before parsing, so one registration handles exactly
			// one reply.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				int value = 0;

				// The first byte picks the view type. Type 4 (recipe) carries no result code.
				// Types 8, 13 and 17 read a result byte whose non-zero values map to their own
				// messages. Any other type treats a non-zero result as not viewable. A zero result
				// means a description follows.
				switch (gdis.readByte()) {
				/** 配方信息，不带结果码 */
				case 4:
					// 读取描述信息
					createPropDescribe(gdis);
					break;

				/** 查看副本中道具的信息 */
				case 8:
					value = gdis.readByte();
					if (value != 0) {
						switch (value) {
						case 1:
							// 副本已经关闭
							MessageBox.getInstance().sendMessage("副本已经关闭");
							break;
						case 2:
							// 查看道具异常
							MessageBox.getInstance().sendMessage("查看道具异常");
							break;
						default:
							// 物品信息错误
							MessageBox.getInstance().sendMessage("物品信息错误");
						}
					} else {
						// 读取描述信息
						createPropDescribe(gdis);
					}
					break;

				/** 邮件中道具的信息 */
				case 13:
					value = gdis.readByte();
					if (value != 0) {
						switch (value) {
						case 1:
							// 邮件信息错误
							MessageBox.getInstance().sendMessage("邮件信息错误");
							break;
						case 2:
							// 物品信息错误
							MessageBox.getInstance().sendMessage("物品信息错误");
							break;
						default:
							// 物品信息错误
							MessageBox.getInstance().sendMessage("物品信息错误");
						}
					} else {
						// 读取描述信息
						createPropDescribe(gdis);
					}
					break;

				/** 查看公会仓库中道具的信息 */
				case 17:
					value = gdis.readByte();
					if (value != 0) {
						switch (value) {
						case 1:
							// 您还没有公会
							MessageBox.getInstance().sendMessage("您还没有公会");
							break;
						case 2:
							// 该区域不属于己方势力
							MessageBox.getInstance().sendMessage("该区域不属于己方公会势力");
							break;
						case 3:
							// 该物品不存在
							MessageBox.getInstance().sendMessage("该物品不存在");
							break;
						default:
							MessageBox.getInstance().sendMessage("物品信息错误");
						}
					} else {
						// 读取描述信息
						createPropDescribe(gdis);
					}
					break;

				/** 其余查看类型 */
				default:
					value = gdis.readByte();
					if (value != 0) {
						MessageBox.getInstance().sendMessage("当前物品不能查看！");
					} else {
						// 读取描述信息
						createPropDescribe(gdis);
					}
					break;
				}

				// value stays 0 for type 4 and on success. Any error code removes the loader here.
				if (value != 0) {
					exit();
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after an exception, so logic still ends the loading. If pd was not built,
			// it only exits.
			finish = true;
		}
	}
}
