/*
 * Opens a discount screen: a centred InfoPlate whose body is a scrollable PreciseList of rows,
 * each a RebateList of up to four cards. The constructor fills it with six stone discount cards,
 * and pointer events pass from plate to Context to the list. Closing the plate removes the module
 * from GameManage, and end unregisters the network reply kept under key 203. RebateListReply reads
 * that reply's byte layout.
 */
package HD.screen.newtype.rebate;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;

import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**
 * 打折楼
 */
public class RebateScreen extends engineModule.Module {
	private InfoPlate plate;
	private Context context;

	public RebateScreen() {
		plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 368, 3);
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(RebateScreen.this);
			}
		});

		context = new Context();
		plate.setContext(context);
		
		create();
	}
	
	private void create() {
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
	}

	@Override
	public void end() {
		GameManage.net.removeReply(String.valueOf(203));
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int px, int py) {
		// Presses outside the plate are ignored, while release and drag are forwarded to it
		// regardless of position.
		if (plate.collideWish(px, py)) {
			plate.pointerPressed(px, py);
		}
	}

	@Override
	public void pointerReleased(int px, int py) {
		plate.pointerReleased(px, py);
	}

	@Override
	public void pointerDragged(int px, int py) {
		plate.pointerDragged(px, py);
	}

	private class Context extends JObject {
		private PreciseList list;

		public Context() {
			// The body is the plate's size less 48 pixels in width and 104 in height; each row is
			// given this full size.
			this.initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 104, anchor);
			list = new PreciseList(getWidth(), getHeight());
		}
		
		public void add(RebateCompoment component) {
			// Cards go into the first row that is not full, otherwise into a new row of capacity
			// four; the local list shadows the field, so this.list is the PreciseList. For six
			// cards: card 1 opens row 0, cards 2 to 4 join it, card 5 finds row 0 full and opens
			// row 1, and card 6 joins row 1.
			if (list.isEmpty()) {
				RebateList list = new RebateList(4, getWidth(), getHeight());
				list.add(component);
				this.list.addOption(list);
			} else {
				for (int i=0; i<list.size(); i++) {
					RebateList list = (RebateList) this.list.elementAt(i);
					if (!list.full()) {
						list.add(component);
						return;
					}
				}
				
				RebateList list = new RebateList(4, getWidth(), getHeight());
				list.add(component);
				this.list.addOption(list);
			}
		}

		@Override
		public void paint(Graphics g) {
			drawRect(g, 0xFF0000);

			list.position(getMiddleX(), getMiddleY(), 3);
			list.paint(g);
		}

		@Override
		public void pointerPressed(int px, int py) {
			if (list.collideWish(px, py)) {
				list.pointerPressed(px, py);
			}
		}

		@Override
		public void pointerReleased(int px, int py) {
			list.pointerReleased(px, py);
		}

		@Override
		public void pointerDragged(int px, int py) {
			list.pointerDragged(px, py);
			// When overDraggedHeight(py) reports true, every row is un-pushed, so a card pressed
			// at the start of the drag is not left pressed.
			if (list.overDraggedHeight(py)) {
				for (int i=0; i<list.size(); i++) {
					RebateList l = (RebateList) list.elementAt(i);
					l.push(false);
				}
			}
		}
	}
	
	private class RebateListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(203);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The reply unregisters its own key from GameManage.net before reading any data.
			GameManage.net.removeReply(getKey());
			
			try {
				GameDataInputStream in = new GameDataInputStream(bais);
				// The first byte selects the layout: 0 carries the discount list, 1 carries a
				// result code shown in the message box, and any other value reads nothing more.
				byte mark = in.readByte();

				if (mark == 0) {// 成功获取列表
					// The list holds a heading string, then a byte count of items with their
					// fields in the order below, then a byte count of combinations, each holding
					// two bytes and a long.
					in.readUTF(); // 从*到*位折扣项目
					byte plen = in.readByte(); // 数量

					// 解析列表
					for (int i = 0; i < plen; i++) {
						int code = in.readInt(); // 道具号
						String name = in.readUTF(); // 名称
						byte type = in.readByte(); // 卡片类型
						short stack = in.readShort();// 是否可叠加 0：可以 1：不可以
						int iconCode = in.readInt(); // 图标
						byte function = in.readByte(); // 功能
						byte grade = in.readByte(); // 品阶
						// Masking with 0xFF reads the byte as unsigned, so a wire byte of -1
						// becomes level 255.
						int level = in.readByte() & 0xFF; // 卡片所属辉煌等级
						int buyPrice = in.readInt(); // 价格
						String explain = in.readUTF(); // 说明

						Prop prop = new Prop();
						prop.setCode(code);
						prop.setName(name);
						prop.setExplain(explain);
						prop.setType(type);
						prop.setStack(stack);
						prop.setIconCode(iconCode);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setBuyPrice(buyPrice);
						prop.setLevel(level);
					}

					byte slen = in.readByte(); // 组合数量

					// The combination fields are read only to advance the stream.
					for (int i = 0; i < slen; i++) {
						in.readByte(); // 最小折扣
						in.readByte(); // 最大折扣
						in.readLong(); // 购后结束标记
					}

				} else if (mark == 1) {// 获取其他模块列表有消息盒子解析
					
					byte code = in.readByte();
					
					// Codes other than 0, 1 and 2 show no message.
					switch (code) {
					case 0:
						int proce = in.readInt(); // 宝石数量
						MessageBox.getInstance().sendMessage("成功领取\u00a46666cc" + proce + "宝石");
						break;
					case 1: // 今日已领取
						MessageBox.getInstance().sendMessage("今日已领取");
						break;
					case 2: // 无项目信息
						MessageBox.getInstance().sendMessage("该项目不存在");
						break;
					}
				}
				
				in.close();
			} catch (Exception e) {
				// A read failure such as a truncated stream is printed and stops parsing, and the
				// key stays removed.
				e.printStackTrace();
			}
		}
	}
}
