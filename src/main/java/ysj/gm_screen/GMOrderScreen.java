/*
 * Gives a GM two tools: a dialog that lists the command help text and passes typed commands to
 * MasterScreen, and an online-player screen built from a server reply. The 人数 button calls
 * sendOnline, which registers a one-shot GMOrder reply handler and then sends command byte 16.
 * When the reply arrives, readData decodes the player records and either loads a new OnlineScreen
 * or refills the one already loaded. The onlineScreen field is the state shared between reply
 * handling and the screen's own buttons, which set it back to null when they close the screen.
 * Rows are sorted by level, highest first, before they are shown.
 */
package ysj.gm_screen;

import HD.data.JobData;
import HD.screen.component.Background;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Mapclass;

import master.MasterScreen;
import master.RedBagScreen;
import master.order.MasterOrder20;
import master.order.MasterOrder41;
import master.order.MasterOrder42;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

public class GMOrderScreen {
	/**
	 * Holds the online list while it is loaded; null means the next reply builds and loads a new
	 * screen, and the 关闭 and 红包 buttons reset it to null.
	 */
	private OnlineScreen onlineScreen;

	private Activity activity;
	/**
	 * Supplies the help lines shown in the dialog and receives each confirmed command through
	 * readString.
	 */
	private MasterScreen masterScreen;
	// GM指令
	private LinearLayout layout;

	private EditText input;
	private AlertDialog.Builder builder;

	/**
	 * Builds and shows the dialog at once: a scrollable view of masterScreen.context with one
	 * entry per line, then the command field and a 确定 button. 确定 is a plain View inside the
	 * layout, so pressing it does not dismiss the dialog and several commands can be entered in a
	 * row. The three AlertDialog buttons close the dialog as usual.
	 */
	public GMOrderScreen(Activity activity) {
		this.activity = activity;
		masterScreen = new MasterScreen();
		layout = new LinearLayout(this.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(this.activity);
		tv.setWidth(640);
		tv.setHeight(240);
		tv.setMovementMethod(new ScrollingMovementMethod());
		String[] s = masterScreen.context;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length; i++) {
			sb.append(s[i]);
			sb.append("\n");
		}
		tv.setText(sb.toString());
		layout.addView(tv);

		input = new EditText(this.activity);
		input.setSingleLine();
		input.setWidth(640);

		builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("GM指令集");

		builder.setPositiveButton("广播", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 弹出输入框
				new GM_Screen(GMOrderScreen.this.activity);
			}
		});
		builder.setNeutralButton("人数",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 发送查询
						sendOnline();
					}
				});
		builder.setNegativeButton("装备",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new MasterOrder20();
					}
				});

		layout.addView(input);

		Button b = new Button(GameActivity.activity);
		b.setText("确定");
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed first, so blank or whitespace-only text never reaches
				// readString.
				String msg = input.getText().toString().trim();
				if (!msg.equals("")) {
					masterScreen.readString(msg);
				}
			}
		});
		layout.addView(b);

		builder.setView(layout);
		builder.show();
	}

	/**
	 * Builds nothing, so masterScreen and activity stay null; only members such as sendOnline,
	 * which do not use them, are usable from an instance made this way.
	 */
	public GMOrderScreen() {}

	/**
	 * 获取在线人数返回
	 * 
	 */
	private class GMOrder implements NetReply {

		/**
		 * The key is the text form of 16, the same number that sendOnline sends as its command
		 * byte.
		 */
		@Override
		public String getKey() {
			return String.valueOf(16);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			// The handler removes itself before reading, so each registration serves one reply;
			// sendOnline registers a fresh GMOrder on every request.
			GameManage.net.removeReply(getKey());// 注销方法
			GameDataInputStream in = new GameDataInputStream(data);
			Vector v = new Vector();
			int amount = 0;
			try {
				// Reads a count, then that many records, each in this fixed order: name, level,
				// reincarnation byte, map id turned into a map name, x, y, job byte turned into a
				// job name, bosstime, ip.
				amount = in.readInt();
				for (int i = 0; i < amount; i++) {
					PeopleData pd = new PeopleData();
					pd.name = in.readUTF();
					pd.lv = in.readShort();
					pd.reincarnation = in.readByte();
					pd.map = Mapclass.getMapName(in.readInt());
					pd.x = in.readShort();
					pd.y = in.readShort();
					pd.job = JobData.getName(in.readByte());
					pd.bosstime = in.readShort();
					pd.ip = in.readUTF();
					v.addElement(pd);
					Log.i("telderen", pd.name);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The first reply creates and loads the screen with the header count; later replies,
			// for example after 刷新, only replace the rows of the screen already loaded.
			if (onlineScreen == null) {
				onlineScreen = new OnlineScreen(amount, v);
				GameManage.loadModule(onlineScreen);
			} else {
				onlineScreen.create(v);
			}
		}
	}

	/**
	 * 获取在线人数
	 */
	public void sendOnline() {
		// The handler is registered before sending, so it is already in place when the answer
		// comes back.
		GameManage.net.addReply(new GMOrder());
		try {
			GameManage.net.sendData((byte) 16);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 排序（按等级从高到低）
	 * 
	 * @param data
	 * @return 返回目标 排序完成的队列
	 */
	private Vector sort(Vector data) {
		// Binary insertion sort into a new Vector, highest lv first, leaving the input untouched.
		// Equal levels go to the right, so they keep their arrival order. Example: with sorted
		// [50,30] and 40 to insert, mid=0 and 40>50 fails, so start=1; then mid=1 and 40>30, so
		// end=0 and isbl is true. The value is inserted at index 1, giving [50,40,30].
		Vector v = new Vector();
		// An empty input returns an empty Vector, and the loop below does not run.
		if (!data.isEmpty()) {
			v.addElement(data.firstElement());
		}
		for (int i = 1; i < data.size(); i++) {
			PeopleData pd = (PeopleData) data.elementAt(i);
			int start = 0;
			int end = v.size() - 1;
			int mid = 0;
			boolean isbl = false;
			while (start <= end) {
				mid = (start + end) >> 1;
				PeopleData c = (PeopleData) v.elementAt(mid);
				if (pd.lv > c.lv) {
					end = mid - 1;
					isbl = true;
				} else {
					start = mid + 1;
					isbl = false;
				}
			}
			// isbl records the last comparison: if the new level was higher, it goes before mid;
			// otherwise it goes after mid.
			if (isbl) {
				v.insertElementAt(data.elementAt(i), mid);
			} else {
				v.insertElementAt(data.elementAt(i), mid + 1);
			}
		}
		return v;
	}

	/**
	 * One decoded player record; map and job already hold display names, not the ids read from the
	 * stream.
	 */
	private class PeopleData {
		public String job;
		public String name;
		public int lv;
		public int reincarnation;
		public String map;
		public int x;
		public int y;
		public String ip;
		public short bosstime;
	}

	// 在线人数显示窗口
	private class OnlineScreen extends engineModule.Module {
		/**
		 * The panel is 96 pixels narrower and 72 pixels shorter than the canvas, and the
		 * constructor centres it.
		 */
		private Background bg = new Background(GameCanvas.width - 96, GameCanvas.height - 72);
		private CString amounts;
		private JList list;
		private JSlipC slip;
		private Btn refreshBtn, closeBtn,redBagBtn;

		/**
		 * amount is used only for the header text; the rows come from data after sorting.
		 */
		public OnlineScreen(int amount, Vector data) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);

			// The list starts 48 pixels below the panel top and is 64 pixels narrower and shorter
			// than the panel; each Line uses the same width.
			list = new JList(bg.getMiddleX(), bg.getTop() + 48, bg.getWidth() - 64, bg.getHeight() - 64,
					Graphics.HCENTER | Graphics.TOP);
			list.setDelay(4);

			// 显示在线人数
			amounts = new CString(Config.FONT_24, "当前在线人数：" + amount);
			amounts.setInsideColor(0xffffff);

			Vector v = sort(data);
			for (int i = 0; i < v.size(); i++) {
				list.addOption(new Line((PeopleData) v.elementAt(i)));
			}

			// The scroll indicator is 24 pixels shorter than the list.
			slip = new JSlipC(list.getHeight() - 24);
			refreshBtn = new Btn("刷新", 96, 24) {
				@Override
				public void action() {
					sendOnline();
				}
			};
			closeBtn = new Btn("关闭", 96, 24) {
				@Override
				public void action() {
					// Clearing the field makes the next reply build a new screen instead of
					// refilling this removed one.
					GameManage.remove(onlineScreen);
					onlineScreen = null;
				}
			};
			redBagBtn = new Btn("红包", 96, 24) {
				@Override
				public void action() {
					// Like 关闭, this drops the screen and clears the field before loading
					// RedBagScreen.
					GameManage.remove(onlineScreen);
					onlineScreen = null;
					GameManage.loadModule(new RedBagScreen());
				}
			};
		}

		public void create(Vector data) {
			list.removeAllElements();
			Vector v = sort(data);
			for (int i = 0; i < v.size(); i++) {
				list.addOption(new Line((PeopleData) v.elementAt(i)));
			}
		}

		@Override
		public void paint(Graphics g) {
			// Positions are recomputed every frame. The count text is centred 16 pixels below the
			// panel top. The buttons are laid out right to left on its centre line, each 16 pixels
			// left of the one before.
			Config.renderBackGround(g);
			bg.paint(g);
			amounts.position(bg.getMiddleX(), bg.getTop() + 16, Graphics.HCENTER | Graphics.TOP);
			amounts.paint(g);
			closeBtn.position(bg.getRight() - 24, amounts.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			closeBtn.paint(g);
			refreshBtn.position(closeBtn.getLeft() - 16, closeBtn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			refreshBtn.paint(g);
			redBagBtn.position(refreshBtn.getLeft() - 16, refreshBtn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			redBagBtn.paint(g);
			list.paint(g);
			// The indicator is drawn only when the list has rows, since it reads the first row's
			// top.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The list always gets the press; then at most one button is marked as pushed, checked
			// in the order 关闭, 刷新, 红包.
			list.pointerPressed(x, y);

			if (closeBtn.collideWish(x, y)) {
				closeBtn.push(true);
			} else if (refreshBtn.collideWish(x, y)) {
				refreshBtn.push(true);
			} else if (redBagBtn.collideWish(x, y)){
				redBagBtn.push(true);
				
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);

			// A button acts only if it was pushed and the release is still over it. All three are
			// then reset, so a press that slides off a button does nothing.
			if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
				closeBtn.action();
			} else if (refreshBtn.ispush() && refreshBtn.collideWish(x, y)) {
				refreshBtn.action();
			} else if (redBagBtn.ispush() && redBagBtn.collideWish(x, y)){
				redBagBtn.action();
			}
			closeBtn.push(false);
			refreshBtn.push(false);
			redBagBtn.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			// Dragging the list restarts the scroll indicator's timer.
			if (list.isDragged()) {
				slip.startTime();
			}
		}

		private class Line extends JObject {
			private Font font = Config.FONT_20;
			private CString name;
			private CString lv;
			private CString reincarnation;
			private CString job;
			private CString bosstime;
			private CString place;
			private CString ip;
			private Btn bossTranBtn, sevenDayBtn;

			/**
			 * Builds one 24-pixel-high row from a record, with every text in white.
			 */
			public Line(final PeopleData pd) {
				initialization(x, y, bg.getWidth() - 64, 24, anchor);
				name = new CString(font, pd.name);
				name.setInsideColor(0xffffff);
				lv = new CString(font, "Lv." + pd.lv);
				lv.setInsideColor(0xffffff);
				reincarnation = new CString(font, pd.reincarnation + "转");
				reincarnation.setInsideColor(0xffffff);
				job = new CString(font, pd.job);
				job.setInsideColor(0xffffff);
				bosstime = new CString(font, "魔王传送：" + pd.bosstime);
				bosstime.setInsideColor(0xffffff);
				place = new CString(font, pd.map + "[" + pd.x + "," + pd.y + "]");
				place.setInsideColor(0xffffff);
				ip = new CString(font, pd.ip);
				ip.setInsideColor(0xffffff);

				bossTranBtn = new Btn("千飞", 48, 20) {
					@Override
					public void action() {
						// Sends the player's name followed by " 1000" through MasterOrder41,
						// taking the name from this row's own text.
						new MasterOrder41().send(Line.this.name.getString() + " 1000");
					}
				};

				sevenDayBtn = new Btn("七日", 48, 20) {
					@Override
					public void action() {
						// Sends only the player's name through MasterOrder42.
						new MasterOrder42().send(Line.this.name.getString());
					}
				};
			}

			@Override
			public void paint(Graphics g) {
				// Texts sit on the row's bottom edge at fixed offsets from its left: 0, 144, 232,
				// 344 (centred), 438, 622 and 810. The two buttons are right-aligned, with 七日
				// placed 8 pixels left of 千飞.
				name.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				name.paint(g);
				lv.position(getLeft() + 144, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				lv.paint(g);
				reincarnation.position(getLeft() + 232, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				reincarnation.paint(g);
				job.position(getLeft() + 344, getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				job.paint(g);
				bosstime.position(getLeft() + 438, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				bosstime.paint(g);
				place.position(getLeft() + 622, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				place.paint(g);
				ip.position(getLeft() + 810, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				ip.paint(g);
				bossTranBtn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				bossTranBtn.paint(g);
				sevenDayBtn.position(bossTranBtn.getLeft() - 8, bossTranBtn.getMiddleY(), Graphics.RIGHT
						| Graphics.VCENTER);
				sevenDayBtn.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Uses the same press-then-release rule as the screen buttons; 千飞 is checked
				// before 七日.
				if (bossTranBtn.collideWish(x, y)) {
					bossTranBtn.push(true);
				} else if (sevenDayBtn.collideWish(x, y)) {
					sevenDayBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (bossTranBtn.ispush() && bossTranBtn.collideWish(x, y)) {
					bossTranBtn.action();
				} else if (sevenDayBtn.ispush() && sevenDayBtn.collideWish(x, y)) {
					sevenDayBtn.action();
				}
				bossTranBtn.push(false);
				sevenDayBtn.push(false);
			}
		}

		private abstract class Btn extends JButton {
			private CString cs;

			/**
			 * Each subclass supplies action(); the label uses FONT_16 in white.
			 */
			public Btn(String name, int width, int height) {
				cs = new CString(Config.FONT_16, name);
				cs.setInsideColor(0xffffff);
				initialization(x, y, width, height, anchor);
			}

			@Override
			public void paint(Graphics g) {
				// When pushed, the box and label are drawn 1 pixel down and right in a slightly
				// darker grey, which gives a pressed look.
				if (this.ispush()) {
					g.setColor(0xc0c0c0);
					g.fillRect(getLeft() + 1, getTop() + 1, getWidth(), getHeight());
					cs.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.setColor(0xcccccc);
					g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
					cs.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
				cs.paint(g);
			}
		}
	}
}
