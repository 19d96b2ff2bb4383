/*
 * Shows a dialog for building and mailing a gift set, with a recipient field, one soul-stone line,
 * three item lines, a 生成 button and a 发送 button. 生成 sends order 41, and when its ORDER_PACK reply
 * fires it sends order 51 once for each prop that getPropOfSide(5) returns. It then passes one
 * 制造魂石 and three 制造物品 command strings to a MasterScreen. 发送 sends order 41 again, then mails up to
 * four of those prop codes to the recipient with order -122 and waits on reply key 134. In both
 * flows the reply handler is added to GameManage.net before its request is sent.
 */
package master.order;

import HD.data.prop.Prop;
import HD.order.ORDER_PACK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import master.MasterScreen;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class GuoQingLiBao {
	private EditText name, one, two, three, four;

	/**
	 * The dialog is shown from the constructor, so creating an instance is all a caller does; the
	 * fields live on the outer instance so the click handlers can read them later.
	 */
	public GuoQingLiBao() {
		LinearLayout linear = new LinearLayout(GameActivity.activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		name = new EditText(GameActivity.activity);
		name.setHint("收件人");
		name.setSingleLine();
		one = new EditText(GameActivity.activity);
		one.setText("100,欧律诺墨,14011");
		one.setSingleLine();
		two = new EditText(GameActivity.activity);
		two.setText("25,72,2,0,2");
		two.setSingleLine();
		three = new EditText(GameActivity.activity);
		three.setText("25,81,2,0,2");
		three.setSingleLine();
		four = new EditText(GameActivity.activity);
		four.setText("25,4,60,0,2");
		four.setSingleLine();
		linear.addView(name, 640, 80);
		linear.addView(one, 640, 80);
		linear.addView(two, 640, 80);
		linear.addView(three, 640, 80);
		linear.addView(four, 640, 80);
		Button btn = new Button(GameActivity.activity);
		btn.setText("生成");
		btn.setOnClickListener(new OnClick());
		linear.addView(btn, 640, 80);

		AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.activity);
		dialog.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The recipient is trimmed; an empty one still triggers order 41, but MailPack's
				// reply handler then returns without mailing.
				new MailPack(name.getText().toString().trim());
			}
		});
		dialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setView(linear);
		dialog.show();
	}

	private class MailPack {
		public MailPackReply packData;
		private String addressee;

		public MailPack(String target) {
			addressee = target;
			packData = new MailPackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class MailPackReply extends ORDER_PACK {
			protected void event() {
				if (addressee == null || addressee.equals("")) {
					return;
				}
				Vector<Prop> list = getPropOfSide(5);
				// At most four codes are mailed: with six props, ids holds the first four codes;
				// with none, an empty array is written.
				int size = Math.min(4, list.size());
				int[] ids = new int[size];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = list.elementAt(i).getCode();
				}
				try {
					// The key-134 handler is added before the mail goes out so it is already
					// registered when the reply arrives.
					GameManage.net.addReply(new SendMailReply());
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					GameDataOutputStream output = new GameDataOutputStream(out);
					output.writeUTF(addressee);
					output.writeUTF("测试邮件");
					output.writeUTF("测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！");
					output.wirteIntArray(ids);
					byte[] data = out.toByteArray();
					GameManage.net.sendData((byte) -122, data);
					out.close();
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class SendMailReply implements NetReply {
			public String getKey() {
				// 134 is the unsigned value of the byte -122 used as the mail opcode above.
				return String.valueOf(134);
			}

			public void readData(ByteArrayInputStream input) {
				try {
					GameDataInputStream in = new GameDataInputStream(input);
					in.readByte();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler removes itself after one read, so each mail send is paired with one
				// response; the byte read is discarded.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	// 分析
	public byte[] parse(String str) {
		return str.getBytes();
	}

	/**
	 * Splits on commas into ints, e.g. "25,72,2,0,2" gives {25,72,2,0,2}; an empty string gives an
	 * empty array, and an empty piece such as in ",5" makes parseInt throw.
	 */
	private int[] getData(String str) {
		Vector<String> vec = new Vector<String>();
		char[] dat = str.toCharArray();
		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < dat.length; i++) {
			if (dat[i] == ',') {
				vec.addElement(bf.toString());
				bf = new StringBuffer();
				continue;
			} else {
				bf.append(dat[i]);
			}
			if (i == dat.length - 1) {
				vec.addElement(bf.toString());
			}
		}
		int size = vec.size();
		int[] id = new int[size];
		for (int i = 0; i < id.length; i++) {
			String getVal = vec.elementAt(i);
			id[i] = Integer.parseInt(getVal);
		}
		return id;
	}

	/**
	 * Splits groups on '|' and values on ',', e.g. "1,2|3,4" gives {{1,2},{3,4}}; rows are two
	 * ints wide, and a one-value group such as "1|3,4" leaves its second slot 0.
	 */
	private int[][] getData2(String str) {
		Vector<Vector<String>> vec = new Vector<Vector<String>>();
		Vector<String> v = new Vector<String>();
		char[] dat = str.toCharArray();
		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < dat.length; i++) {
			if (dat[i] == ',') {
				v.addElement(bf.toString());
				bf = new StringBuffer();
				continue;
			}
			if (dat[i] == '|') {
				v.addElement(bf.toString());
				vec.addElement(v);
				bf = new StringBuffer();
				v = new Vector<String>();
			} else {
				bf.append(dat[i]);
				if (i == dat.length - 1) {
					v.addElement(bf.toString());
					vec.addElement(v);
				}
			}
		}

		int size = vec.size();
		int[][] id = new int[size][2];
		for (int i = 0; i < id.length; i++) {
			Vector<String> dat2 = vec.elementAt(i);
			for (int b = 0; b < dat2.size(); b++) {
				String getVal = dat2.elementAt(b);
				id[i][b] = Integer.parseInt(getVal);
			}
		}
		return id;
	}

	private class OnClick implements View.OnClickListener {
		public void onClick(View v) {
			new Pack();
		}

		private class Pack {
			public PackReply packData;

			public Pack() {
				packData = new PackReply();
				GameManage.net.addReply(packData);
				try {
					GameManage.net.sendData((byte) 41);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class PackReply extends ORDER_PACK {
				protected void event() {
					Vector<Prop> list = getPropOfSide(5);
					// One order-51 request is sent per prop, each carrying only that prop's code;
					// a failure on one prop is printed and the loop goes on.
					for (int i = 0; i < list.size(); i++) {
						Prop dat = list.elementAt(i);
						try {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							GameDataOutputStream output = new GameDataOutputStream(out);
							output.writeInt(dat.getCode());
							byte[] sendDat = out.toByteArray();
							out.close();
							output.close();
							GameManage.net.sendData((byte) 51, sendDat);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					name.getText().toString().trim();
					String[] strs = { one.getText().toString().trim(), two.getText().toString().trim(), three.getText().toString().trim(), four.getText().toString().trim() };
					MasterScreen mt = new MasterScreen();
					// Index 0 pairs 制造魂石 with the first line and the rest use 制造物品, so for role
					// name A with default text the first string is "制造魂石 A 100,欧律诺墨,14011".
					for (int i = 0; i < 4; i++) {
						if (i == 0) {
							mt.readString("制造魂石 " + MapManage.role.name + " " + strs[i]);
						} else {
							mt.readString("制造物品 " + MapManage.role.name + " " + strs[i]);
						}
					}
				}
			}
		}
	}
}
