/*
 * Shows the arena battle result: a settlement panel parsed once from a game data stream, where
 * three currency amounts count up digit by digit and gained and lost items appear in a scrolling
 * list. Data reads the stream in the constructor, and Plate assembles a title, the Center content
 * and a BattleComplete footer. Every paint drives two clocks: each AssetStrip advances its counter
 * one step, and Plate.logic ticks the footer at most once a second. Leaving takes two triggers,
 * the first calling setfinish(true) and a later one exiting once getcountfinish() reports true; a
 * tap during counting only skips the animation.
 */
package HD.screen.newtype;

import HD.battle.ui.frame.BattleComplete;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberO;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataInputStream;

/**
 * 竞技场 战报界面
 */
public class SportsBattleReportScreen extends engineModule.Module {
	private Plate plate;

	public SportsBattleReportScreen(GameDataInputStream gdis) {
		plate = new Plate(new Data(gdis));
	}

	@Override
	public void paint(Graphics g) {
		// Re-anchored on every frame, so the panel stays centred on the screen.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER// 相对于屏幕的对齐
				| Graphics.HCENTER);
		plate.paint(g);
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the panel are dropped here, while release and drag are forwarded without
		// that check.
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
		// Leaves the report by handing GameManage a null module instead of a successor screen.
		GameManage.loadModule(null);
	}

	private class Plate extends InfoPlate {
		/**
		 * Time of the last one-second tick; because it starts at 0, the first paint ticks at once.
		 */
		private long timeconut;
		private BattleComplete bcomplete;// 等待界面
		private Center center;// 显示界面
		private Image dragon;

		public Plate(Data data) {
			super(500);
			super.setTitle(new Title());
			bcomplete = new BattleComplete();
			super.setBottomContext(bcomplete);
			center = new Center(data);
			super.setContext(center);
			dragon = Brush.shadeImage(getImage("dragon.png", ImageReader.SCENARIO), 153, 0, 0, 0);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			g.drawImage(dragon, getRight(), getTop() - 20, Graphics.TOP
					| Graphics.RIGHT);
			// Because logic runs from paint, the countdown only advances while the screen is being
			// drawn.
			logic();
		}

		private void logic() {
			// Limits the footer to one WaitTime call per second. Once getWaitTime() reaches 0 or
			// below, a tick calls setfinish(true), and a later tick exits if getcountfinish() then
			// reports true.
			if (System.currentTimeMillis() - timeconut > 1000) {
				timeconut = System.currentTimeMillis();
				bcomplete.WaitTime();
				if (bcomplete.getWaitTime() <= 0) {
					if (bcomplete.getcountfinish()) {
						exit();
					} else {
						bcomplete.setfinish(true);
					}
				}
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// While any strip is still counting, a tap only jumps every strip to its final value.
			// Once all strips are complete, taps follow the same finish-then-exit steps as the
			// timer.
			if (center.complete()) {
				if (bcomplete.getcountfinish()) {
					exit();
				} else {
					bcomplete.setfinish(true);
				}
			} else {
				center.gofinish();
			}
		}

		/** 标题 */
		private class Title extends JObject {
			private Image big;
			private Image small;

			public Title() {
				big = getImage("word_sportsover.png", ImageReader.WORD);
				small = getImage("word_competitionisover.png", ImageReader.WORD);
				// Width is both word images plus an 8-pixel gap, and height, position and anchor
				// reuse the inherited fields; paint then lays the images out against this box.
				initialization(x, y, big.getWidth() + 8 + small.getWidth(), h,
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				g.drawImage(big, getLeft(), getMiddleY(), Graphics.VCENTER
						| Graphics.LEFT);
				g.drawImage(small, getRight(), getMiddleY() + 8, Graphics.VCENTER
						| Graphics.RIGHT);
			}
		}

		/** 主要显示界面 */
		private class Center extends JObject {
			private Assets assets;
			private Items items;

			public Center(Data data) {
				// Fixed 560 by 336 box; paint stacks assets at the top and items below them.
				initialization(x, y, 560, 336, anchor);
				assets = new Assets(data);
				items = new Items(data);
			}

			public void gofinish() {
				assets.gofinish();
			}

			public boolean complete() {
				return assets.complete();
			}

			@Override
			public void paint(Graphics g) {
				assets.position(getMiddleX(), getTop(), Graphics.TOP
						| Graphics.HCENTER);
				assets.paint(g);
				// Items is placed 16 pixels under the actual bottom of assets, recomputed on each
				// frame.
				items.position(getMiddleX(), assets.getBottom() + 16,
						Graphics.TOP | Graphics.HCENTER);
				items.paint(g);
			}

			@Override
			protected void released() {
				if (assets != null) {
					assets.clear();
				}
				if (items != null) {
					items.clear();
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Only the item list takes pointer input here; the currency strips react to taps
				// through Plate calling gofinish.
				if (items.collideWish(x, y)) {
					items.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				items.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				items.pointerDragged(x, y);
			}

			/** 收获的道具 */
			private class Items extends JObject {
				private ImageObject title;
				private PreciseLinearList list;
				private PropBlock selected;// 选中的道具

				public Items(Data data) {
					initialization(x, y, 546, 144, anchor);
					title = new ImageObject(getImage("word_items.png", ImageReader.WORD));
					// List width grows by 110 pixels per item but is capped at the box width minus
					// 32. For example, 3 items give 330, while 6 give min(514, 660) = 514.
					list = new PreciseLinearList(Math.min(getWidth() - 32,
							(data.get.size() + data.lost.size()) * 110), 120);
					// Gained items are added first, so lost items always follow them at the end of
					// the list.
					for (int i = 0; i < data.get.size(); i++) {
						list.addOption(new Item((Prop) (data.get.elementAt(i))));
					}
					for (int i = 0; i < data.lost.size(); i++) {
						Item item = new Item((Prop) (data.lost.elementAt(i)));
						// Only lost items load the overlay image, which paint then draws centred
						// over the prop block.
						item.lost();
						list.addOption(item);
					}
				}

				@Override
				public void paint(Graphics g) {
					title.position(getLeft(), getTop(), Graphics.TOP
							| Graphics.LEFT);
					title.paint(g);
					// The list is bottom-aligned and indented 16 pixels, which leaves the title at
					// the top of the box.
					list.position(getLeft() + 16, getBottom(),
							Graphics.BOTTOM | Graphics.LEFT);
					list.paint(g);
				}

				@Override
				protected void released() {
					list.clear();
				}

				@Override
				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
						// An item becomes the selection and is shown pressed only if its block
						// actually holds a prop.
						Item object = (Item) list.getObject(x, y);
						if (object != null && object.pb != null
								&& object.pb.getProp() != null) {
							selected = object.pb;
							selected.push(true);
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					if (selected != null) {
						if (selected.ispush()) {
							// The info screen opens only if the press is still active and the
							// release lands on the same block; in every case the press is cleared
							// afterwards.
							if (selected.collideWish(x, y)) {
								GameManage.loadModule(new ItemInfoScreenData(
										new PackItemInfo(selected.getProp()
												.getCode())));
							}
						}
						selected.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if (selected != null && selected.ispush()) {
						// Cancelling the press once the list reports a drag beyond 8 pixels keeps
						// a scroll gesture from opening the item info on release.
						if (list.overDraggedSize(8)) {
							selected.push(false);
						}
					}
				}

				private class Item extends JObject {
					private Image lost;
					public PropBlock pb;

					public Item(Prop p) {
						pb = new PropBlock();
						pb.add(p);
						// Each item is its prop block plus 16 pixels of horizontal padding.
						initialization(x, y, pb.getWidth() + 16,
								pb.getHeight(), anchor);
					}

					public void lost() {
						lost = getImage("word_lost.png", ImageReader.WORD);
					}

					@Override
					public void paint(Graphics g) {
						pb.position(getMiddleX(), getMiddleY(),
								Graphics.VCENTER | Graphics.HCENTER);
						pb.paint(g);
						if (lost != null) {
							g.drawImage(lost, pb.getMiddleX(),
									pb.getMiddleY(), Graphics.VCENTER
											| Graphics.HCENTER);
						}
					}

					@Override
					protected void released() {
						pb.clear();
					}
				}
			}

			/** 资产 */
			private class Assets extends JObject {
				private ImageObject title;
				private AssetStrip[] strip;

				public Assets(Data data) {
					initialization(x, y, 546, 150, anchor);
					title = new ImageObject(getImage("r_jiesuan.png", ImageReader.BATTLE));
					// Three fixed strips showing data.diamond, data.gold and data.prestige in that
					// order, all using data.win to pick the sign.
					strip = new AssetStrip[3];
					strip[0] = new AssetStrip(getImage("word_cpvpoint.png", ImageReader.WORD),
							data.diamond, data.win);
					strip[1] = new AssetStrip(getImage("r_jinbi.png", ImageReader.BATTLE),
							data.gold, data.win);
					strip[2] = new AssetStrip(getImage("r_shengwang.png", ImageReader.BATTLE),
							data.prestige, data.win);
				}

				public void gofinish() {
					for (int i = 0; i < strip.length; i++) {
						strip[i].gofinish();
					}
				}

				public boolean complete() {
					// True only when every strip has either finished counting or been forced to
					// finish.
					for (int i = 0; i < strip.length; i++) {
						if (!strip[i].complete()) {
							return false;
						}
					}
					return true;
				}

				@Override
				public void paint(Graphics g) {
					title.position(getLeft(), getTop(), Graphics.TOP
							| Graphics.LEFT);
					title.paint(g);
					for (int i = 0; i < strip.length; i++) {
						// Strips are bottom-aligned 40, 80 and 120 pixels below the title, giving
						// one 40-pixel row each.
						strip[i].position(title.getLeft(),
								title.getBottom() + (i + 1) * 40, Graphics.BOTTOM
										| Graphics.LEFT);
						strip[i].paint(g);
					}
				}

				@Override
				protected void released() {
					for (int i = 0; i < strip.length; i++) {
						strip[i].clear();
					}
				}

				private class AssetStrip extends JObject {
					private boolean complete;// 完成
					private ImageObject line;// 背景
					private ImageObject word;// 文本
					private NumberO number;// 数字
					private NumberQ numberq;// 数字
					private int value;// 当前值
					private int num;// 结果值
					private char[] amount;// 字符
					private int index;// 计数器
					private boolean win;// 胜利

					/**
					 * The amount is kept both as the target num and as its decimal characters,
					 * whose count limits how many digit positions logic walks. Only one of number
					 * and numberq is built, chosen by win, and paint, logic and gofinish use the
					 * same flag to pick it.
					 */
					public AssetStrip(Image img, int amount, boolean win) {
						this.win = win;
						this.num = amount;
						this.amount = String.valueOf(amount).toCharArray();
						word = new ImageObject(img);
						if (win) {
							if (value == 0) {
								number = new NumberO(String.valueOf(value));
							} else {
								number = new NumberO("+ " + value);
							}
						} else {
							if (value == 0) {
								numberq = new NumberQ(String.valueOf(value));
							} else {
								numberq = new NumberQ("- " + value);
							}
						}
						line = new ImageObject(getImage("line9.png", ImageReader.UI));
						initialization(x, y, line.getWidth(), line.getHeight(),
								anchor);
					}

					@Override
					public void paint(Graphics g) {
						line.position(getMiddleX(), getBottom(),
								Graphics.BOTTOM | Graphics.HCENTER);
						line.paint(g);
						word.position(line.getLeft() + 50,
								line.getBottom() - 7, Graphics.BOTTOM
										| Graphics.LEFT);
						word.paint(g);
						if (win) {
							number.position(line.getLeft() + 255,
									line.getBottom() - 7, Graphics.BOTTOM
											| Graphics.RIGHT);
							number.paint(g);
						} else {
							numberq.position(line.getLeft() + 255,
									line.getBottom() - 7, Graphics.BOTTOM
											| Graphics.RIGHT);
							numberq.paint(g);
						}
						logic();
					}

					/**
					 * Counts up one step per frame, lowest digit first. While value is below num
					 * modulo 10^(index+1), it adds 10^index; otherwise it moves to the next digit
					 * or, after the last one, sets complete. For 352 the display runs 1, 2, then
					 * 12 to 52 in tens, then 152, 252, 352, then completes. A negative num never
					 * passes the comparison, so value stays 0 until index runs out.
					 */
					private void logic() {
						if (!complete) {
							if ((double) value < (num % (Math.pow(10,
									(index + 1))))) {
								value += Math.pow(10, index);
								if (win) {
									number
											.setNumber("+" + String.valueOf(value));
								} else {
									numberq
											.setNumber("-" + String.valueOf(value));
								}
							} else {
								if (index < amount.length - 1) {
									index++;
								} else {
									complete = true;
								}
							}
						}
					}

					/**
					 * Jumps straight to num and sets complete, so Assets.complete reports true on
					 * the next tap.
					 */
					public void gofinish() {
						value = num;
						if (win) {
							number.setNumber("+" + String.valueOf(value));
						} else {
							numberq.setNumber("-" + String.valueOf(value));
						}
						complete = true;
					}

					public boolean complete() {
						return complete;
					}

					@Override
					protected void released() {
						if (number != null) {
							number.clear();
						}
						if (numberq != null) {
							numberq.clear();
						}
					}
				}
			}
		}
	}

	private class Data {
		public int diamond;
		public int prestige;
		public int gold;
		public boolean win;
		public Vector get = new Vector();
		public Vector lost = new Vector();

		public Data(GameDataInputStream gdis) {
			try {
				// The read order is fixed by the stream: result byte, then diamond, prestige and
				// gold, then the lost items before the gained ones, each list preceded by a signed
				// byte count. A result byte of 0 means victory, and any other value means a loss.
				win = gdis.readByte() == 0;
				diamond = gdis.readInt();
				prestige = gdis.readInt();
				gold = gdis.readInt();
				int lostSize = gdis.readByte();
				for (int i = 0; i < lostSize; i++) {
					lost.addElement(createProp(gdis));
				}
				int getSize = gdis.readByte();
				for (int i = 0; i < getSize; i++) {
					get.addElement(createProp(gdis));
				}
			} catch (Exception e) {
				// A failed read is only logged, so fields read before the failure keep their
				// values and the rest stay at their defaults.
				e.printStackTrace();
			}
		}

		/**
		 * Reads one prop record. The common fields are always consumed, and the equipment block
		 * follows only for type 7; any other type returns null after the common fields.
		 */
		private Prop createProp(GameDataInputStream gdis) throws IOException {
			int code = gdis.readInt();
			String name = gdis.readUTF();
			String explain = gdis.readUTF();
			byte type = gdis.readByte();
			// id and level are read as unsigned bytes in the range 0 to 255 through the & 0xff
			// mask.
			int id = gdis.readByte() & 0xff;
			short amounts = gdis.readShort();
			int iconCode = gdis.readInt();
			byte function = gdis.readByte();
			byte grade = gdis.readByte();
			short sellPrice = gdis.readShort();
			int level = gdis.readByte() & 0xff;
			byte createWayType = gdis.readByte();
			String createFrom = gdis.readUTF();
			Equipment ep = null;

			// 只有装备类型会被创建
			if (type == 7) {
				ep = new Equipment();
				ep.setEquiplevel(gdis.readByte());
				ep.setSlot(gdis.readByte());
				ep.setAtk(gdis.readShort());
				ep.setMag(gdis.readShort());
				ep.setDef(gdis.readShort());
				ep.setInv(gdis.readShort());
				ep.setCri(gdis.readShort());
				ep.setHit(gdis.readShort());
				ep.setAvo(gdis.readShort());
				ep.setRat(gdis.readShort());
				ep.setStr(gdis.readShort());
				ep.setCon(gdis.readShort());
				ep.setSpi(gdis.readShort());
				ep.setWis(gdis.readShort());
				ep.setAgi(gdis.readShort());
				ep.setLuk(gdis.readShort());
				ep.setCate(gdis.readByte());
			}

			// The shared fields are copied onto the equipment only after its own block is read,
			// and create() is called last.
			if (ep != null) {
				ep.setCode(code);
				ep.setName(name);
				ep.setExplain(explain);
				ep.setType(type);
				ep.setId(id);
				ep.setAmounts(amounts);
				ep.setIconCode(iconCode);
				ep.setFunction(function);
				ep.setGrade(grade);
				ep.setSellPrice(sellPrice);
				ep.setLevel(level);
				ep.setCreateWayType(createWayType);
				ep.setCreateFrom(createFrom);
				ep.create();
			}
			return ep;
		}
	}
}
