/*
 * Asks the server for the player's current buffs and lists them in a scrolling plate on the left
 * side of the screen. The constructor registers a reply handler keyed "55", then sends four
 * code-55 messages and a separate 0xCC message. Each reply is decoded by its first byte into
 * BuffData entries, which go through Plate.add to Center.add. There each entry becomes a
 * BuffComponent showing an icon, name, description and a countdown. end() unregisters the handler
 * by the same key.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.BuffData;
import HD.layout.Component;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

// 增益列表屏幕
public class BuffListScreen extends engineModule.Module {
	private Plate plate;

	public BuffListScreen() {
		// The plate is assigned before the handler is registered, so readData always finds it.
		plate = new Plate();
		try {
			// 发送数据
			byte[] bytes = new byte[] { 0, 2, 1, 3 };
			// The handler is registered before any request goes out.
			GameManage.net.addReply(new BuffListReply());
			// Each byte is sent as its own code-55 message. An IOException skips the remaining
			// sends, but the 0xCC block below still runs.
			for (int i = 0; i < bytes.length; i++) {
				GameManage.net.sendData((byte) 55, bytes[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try{
			// This is a separate try, so its failure does not undo the sends above. The message
			// carries byte 1 then short 40.
			SendStream out = new SendStream();
			GameDataOutputStream gdos = out.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(40);
			out.send((byte)0xCC);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void end() {
		// The key must match getKey below, or the handler stays registered.
		GameManage.net.removeReply(String.valueOf(55));
	}

	private class BuffListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(55);
		}

		@Override
		public void readData(ByteArrayInputStream stream) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(stream);
				// The first byte selects the layout of the rest of the packet.
				byte replyId = gdis.readByte();
				Log.i("telderen", "replyType:" + replyId);
				switch (replyId) {
				case 0:
					// Two ints follow. Each positive one becomes a category-0 entry of type 1 or
					// 2, with the int as its value. Zero or negative values add nothing.
					int telderenTime = gdis.readInt();
					int expTime = gdis.readInt();
					if (telderenTime > 0) {
						BuffData data = new BuffData();
						data.setCategory((byte) 0);
						data.setType((byte) 1);
						data.setValue(telderenTime);
						plate.add(data);
					}
					if (expTime > 0) {
						BuffData data = new BuffData();
						data.setCategory((byte) 0);
						data.setType((byte) 2);
						data.setValue(expTime);
						plate.add(data);
					}
					break;
				case 1:
					// A signed count is followed by that many (byte, long) pairs. A count of zero
					// or less adds nothing. Pairs with time <= 0 are skipped, and the byte is
					// stored as the type under category 2.
					byte buffSize = gdis.readByte();
					for (int i = 0; i < buffSize; i++) {
						byte value = gdis.readByte();
						long time = gdis.readLong();
						if (time > 0) {
							BuffData data = new BuffData();
							data.setCategory((byte) 2);
							data.setType(value);
							data.setLasttime(time);
							plate.add(data);
						}
					}
					break;
				case 2:
					// A single (byte, long) pair follows. Under category 3, the byte is stored as
					// the value, not the type.
					byte value = gdis.readByte();
					long time = gdis.readLong();
					if (time > 0) {
						BuffData data = new BuffData();
						data.setCategory((byte) 3);
						data.setValue(value);
						data.setLasttime(time);
						plate.add(data);
					}
					break;
				case 3:
					// This reuses the buffSize local declared in case 1, since both cases share
					// the switch scope. The byte is stored as the value under category 1.
					buffSize = gdis.readByte();
					for (int i = 0; i < buffSize; i++) {
						byte type = gdis.readByte();
						long lasttime = gdis.readLong();
						if (lasttime > 0) {
							BuffData data = new BuffData();
							data.setCategory((byte) 1);
							data.setValue(type);
							data.setLasttime(lasttime);
							plate.add(data);
						}
					}
					break;
				// Unknown ids read nothing more, and the stream is still closed.
				default:
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 增益组件
	private class BuffComponent extends Component {
		private BuffData data;
		private ImageObject bg;
		private RgbObject iconBg;
		private ImageObject icon;
		private CString name;
		private CString explain;
		private CString lasttime;// 剩余时间
		/**
		 * This is the creation time, used as the start of the countdown in paint.
		 */
		private long time;//计时器

		public BuffComponent(Image bg, BuffData data) {
			this.data = data;
			this.bg = new ImageObject(bg);
			iconBg = new RgbObject(50, 50, 0xbf000000);
			iconBg.setStyle((byte) 1);
			icon = new ImageObject(data.getIcon());
			name = new CString(Config.FONT_BLOD_ITALIC_20, data.getName());
			name.setInsideColor(0xffffff);
			explain = new CString(Config.FONT_16, data.getState());
			explain.setInsideColor(0xffffff);
			lasttime = new CString(Config.FONT_16BLODIT,
					Tool.getLastTimeSM(data.getLasttime()));
			lasttime.setInsideColor(0xffffff);
			time = System.currentTimeMillis();
			// The component is 8 px wider and 3 px taller than its background, leaving room for
			// the 1 px press shift.
			initialization(x, y, bg.getWidth() + 8, bg.getHeight() + 3, anchor);
		}

		@Override
		public void paint(Graphics g) {

			// When pressed, the background moves 1 px right and 1 px down compared with its
			// unpressed place.
			if (ispush()) {
				bg.position(getMiddleX() + 1, getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			} else {
				bg.position(getMiddleX(), getMiddleY() - 1, Graphics.HCENTER
						| Graphics.VCENTER);
			}
			bg.paint(g);
			iconBg.position(getLeft() + 16, bg.getMiddleY() - 2, Graphics.LEFT
					| Graphics.VCENTER);
			iconBg.paint(g);
			icon.position(iconBg.getMiddleX(), iconBg.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			icon.paint(g);
			name.position(iconBg.getRight() + 16, iconBg.getMiddleY() - 2,
					Graphics.LEFT | Graphics.BOTTOM);
			name.paint(g);
			explain.position(iconBg.getRight() + 16, iconBg.getMiddleY() + 6,
					Graphics.LEFT | Graphics.TOP);
			explain.paint(g);
			// The remaining time is the received lasttime minus the time since this component was
			// created. For example, 60000 with 15000 elapsed gives 45000.
			long Lasttime = data.getLasttime()
					- (System.currentTimeMillis() - time);
			// The test uses the received value, not the computed remaining time.
			if (data.getLasttime() > 0) {
				lasttime.setString(Tool.getLastTimeSM(Lasttime));
				lasttime.position(getRight() - 20, iconBg.getMiddleY() - 2,
						Graphics.RIGHT | Graphics.BOTTOM);
				lasttime.paint(g);
			}
		}

		public BuffData getData() {
			return data;
		}

	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			// The plate is anchored by its left edge at x 8 and centred vertically. It is 480 wide
			// and 72 px shorter than the canvas.
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72, Graphics.LEFT
					| Graphics.VCENTER);
			// The content is inset by 64 px in width and 92 px in height.
			center = new Center(getWidth() - 64, getHeight() - 92);
			super.setContext(center);
			CString string = new CString(Config.FONT_22BLODIT, "当前增益状态一览表");
			string.setInsideColor(0xffffff);
			super.setTitle(string);
			super.setOnCloseListener(new EventConnect() {

				@Override
				public void action() {
					exit();
				}
			});
		}

		public void add(BuffData data) {
			// Each call adds a new row, so a repeated reply adds duplicate rows.
			center.add(data);
		}

		private class Center extends JObject {
			private Image bg;
			private List list;
			private CString tip;// 提示

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
				// A single frame image, the content width and 64 px tall, is built once and shared
				// by every BuffComponent.
				bg = new ViewFrame(getImage("rect3.png", ImageReader.UI), getWidth(), 64).getImage();
				list = new List(w, h);
				tip = new CString(Config.FONT_14, "暂无任何增益效果");
				tip.setInsideColor(0xc0c0c0);
			}

			public void add(BuffData data) {
				BuffComponent component = new BuffComponent(bg, data);
				list.addOption(component);
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				list.paint(g);
				// The tip is drawn over the empty list area.
				if (list.isEmpty()) {
					tip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					tip.paint(g);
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

			private class List extends PreciseList {
				private BuffComponent selected;
				private JSlipC slip;

				public List(int w, int h) {
					super(w, h);
					// The scrollbar is 24 px shorter than the list.
					slip = new JSlipC(getHeight() - 24);
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(),
								Graphics.LEFT | Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(),
								getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				public BuffComponent getSelected() {
					return selected;
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row is marked pushed and remembered only when isDragged() is true after
					// the base press handling.
					if (isDragged()) {
						BuffComponent component = (BuffComponent) getObject(x, y);
						if (component != null) {
							component.push(true);
							selected = component;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// If the pointer moved past the drag threshold, pointerDragged has already
					// released the row, so only short gestures clear it here.
					if (!overDraggedHeight(y)) {
						if (selected != null) {
							if (selected.ispush()
									&& selected.collideWish(x, y)) {
								selected.getData();
							}
							selected.push(false);
						}
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Once a drag passes overDraggedHeight, the pushed row is released so a scroll
					// does not read as a tap. selected stays set.
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
						}
					}
					// The scrollbar timer restarts only while the list reports dragging.
					if (isDragged()) {
						slip.startTime();
					}
				}

			}
		}
	}

}
