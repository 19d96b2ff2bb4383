/*
 * Builds an Android dialog with six single-line text fields for a new character, prefilled from a
 * static array so the values from the last confirm reappear the next time the dialog opens.
 * Confirming copies the trimmed texts back into that array and encodes them into a packet that
 * starts with the byte 20, then hands the packet to the network with type -2. Comma-separated
 * input is split by getData into a flat int array, and '|'-grouped input is split by getData2 into
 * rows of ints. The encoder then reads these arrays at fixed positions.
 */
package master.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

/**
 * 添加一个人物
 */
public class MasterOrder20{
	private EditText name;
	private EditText base;
	private EditText serials;
	private EditText describeSerials;
	private EditText passiveSkill;
	private EditText skillSerials;
	/**
	 * Static, so the texts outlive each dialog instance. The index order is name, base, gems,
	 * decorations, passive skills, skills, which matches the field order used when filling and
	 * saving.
	 */
	private static String data[] = {"","","","","",""};
	public MasterOrder20(){
		// Name and base share one horizontal row inside the vertical layout, and the other four
		// fields stack below it.
		LinearLayout ll = new LinearLayout(GameActivity.activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ll_transverse = new LinearLayout(GameActivity.activity);
		ll_transverse.setOrientation(LinearLayout.HORIZONTAL);
		
		name = new EditText(GameActivity.activity);
		name.setHint("人物名称");
		name.setSingleLine();
		base = new EditText(GameActivity.activity);
		base.setHint("类型,编号,材质,绑定,孔洞");
		base.setSingleLine();
		serials = new EditText(GameActivity.activity);
		serials.setHint("镶嵌的宝石编号，当中以\",\"分割");
		serials.setSingleLine();
		describeSerials = new EditText(GameActivity.activity);
		describeSerials.setHint("修饰，当中以\"|\"分割");
		describeSerials.setSingleLine();
		passiveSkill = new EditText(GameActivity.activity);
		passiveSkill.setHint("被动技能[技能编号,状态]，当中以\"|\"分割");
		passiveSkill.setSingleLine();
		skillSerials = new EditText(GameActivity.activity);
		skillSerials.setHint("技能编号，当中以\"|\"分割");
		skillSerials.setSingleLine();
		
		// On first use every field starts empty. After that, each field shows what was last
		// confirmed.
		name.setText(data[0]);
		base.setText(data[1]);
		serials.setText(data[2]);
		describeSerials.setText(data[3]);
		passiveSkill.setText(data[4]);
		skillSerials.setText(data[5]);
		
		ll_transverse.addView(name);
		ll_transverse.addView(base);
		ll.addView(ll_transverse);
		ll.addView(serials);
		ll.addView(describeSerials);
		ll.addView(passiveSkill);
		ll.addView(skillSerials);
		AlertDialog.Builder adb = new AlertDialog.Builder(GameActivity.activity);
		// The confirm button runs OnClick, which reads, saves and sends the field values.
		adb.setPositiveButton("确定", new MasterOrder20.OnClick());
		// This listener does nothing, so the back button only dismisses the dialog.
		adb.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		adb.setView(ll);
		adb.show();
	}
	/**
	 * Returns the string's bytes in the platform default charset.
	 */
	public byte[] parse(String strData) {
		return strData.getBytes();
	}
	
	/**
	 * 获取数据
	 */
	private int[] getData(String strData){
		// Splits on ',' and parses each piece as an int, e.g. "1,2,300,0,3" gives [1,2,300,0,3].
		// Empty input gives an empty array. An empty or non-numeric piece, such as the middle of
		// "1,,2", makes parseInt throw.
		Vector<String> vector = new Vector<String>();
		char array[] = strData.toCharArray();
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < array.length; i++){
			if(array[i] == ','){
				vector.addElement(sb.toString());
				sb = new StringBuffer();
				continue;
			}
			sb.append(array[i]);
			// Flushes the last piece at the end of the input. For "1,2", the '1' is flushed by the
			// comma and the '2' is flushed here.
			if(i == (array.length-1)){
				vector.addElement(sb.toString());
			}
		}
		int bArray[] = new int[vector.size()];
		for(int i = 0; i < bArray.length; i++){
			bArray[i] = Integer.parseInt(vector.elementAt(i));
		}
		return bArray;
	}
	/**
	 * 获取数据
	 */
	private int[][] getData2(String strData){
		// Splits the input into groups at '|' and into values at ',', e.g. "101,1|102,0" becomes
		// [[101,1],[102,0]]. Groups may differ in length.
		Vector<Vector<String>> vector = new Vector<Vector<String>>();
		Vector<String> vector2 = new Vector<String>();
		char array[] = strData.toCharArray();
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < array.length; i++){
			if(array[i] == ','){
				vector2.addElement(sb.toString());
				sb = new StringBuffer();
				continue;
			}else if(array[i] == '|'){
				vector2.addElement(sb.toString());
				vector.addElement(vector2);
				sb = new StringBuffer();
				vector2 = new Vector<String>();
			}else{
				sb.append(array[i]);
				// The last character flushes the final value and its group. Input ending in '|'
				// has already closed that group, so no empty group is added.
				if(i == (array.length-1)){
					vector2.addElement(sb.toString());
					vector.addElement(vector2);
				}
			}
		}
		int bArray[][] = new int[vector.size()][];
		for(int i = 0; i < bArray.length; i++){
			vector2 = vector.elementAt(i);
			bArray[i] = new int[vector2.size()];
			for(int j = 0; j < vector2.size(); j++){
				bArray[i][j] = Integer.parseInt(vector2.elementAt(j));
			}
		}
		return bArray;
	}
	/**
	 * Runs on confirm. It holds the trimmed texts in fields so that getByteArray can read them
	 * without taking parameters.
	 */
	private class OnClick implements DialogInterface.OnClickListener{
		private String sName;
		private String sBase;
		private String sSerials;
		private String sDescribeSerials;
		private String sPassiveSkill;
		private String sSkillSerials;
		public void onClick(DialogInterface dialog, int which) {
			sName = MasterOrder20.this.name.getText().toString().trim();
			sBase = MasterOrder20.this.base.getText().toString().trim();
			sSerials = MasterOrder20.this.serials.getText().toString().trim();
			sDescribeSerials = MasterOrder20.this.describeSerials.getText().toString().trim();
			sPassiveSkill = MasterOrder20.this.passiveSkill.getText().toString().trim();
			sSkillSerials = MasterOrder20.this.skillSerials.getText().toString().trim();
			// Saved before encoding, so the texts are kept even if encoding then fails.
			MasterOrder20.data[0] = sName;
			MasterOrder20.data[1] = sBase;
			MasterOrder20.data[2] = sSerials;
			MasterOrder20.data[3] = sDescribeSerials;
			MasterOrder20.data[4] = sPassiveSkill;
			MasterOrder20.data[5] = sSkillSerials;
			try{
				// The outer packet is the byte 20 followed by the body from getByteArray. Any
				// exception is printed and the send is skipped.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
				gd.writeByte((byte)20);
				gd.writeByteArray(getByteArray());
				byte d[] = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();
				gd.close();
				GameManage.net.sendData((byte) -2, d);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * 获取byte数据
		 **/
		private byte[] getByteArray(){
			// Body layout: the name as UTF, five base values, a gem count byte with one byte per
			// gem, then three sections. Each section is a count byte followed by (short, byte)
			// pairs. Any exception returns null.
			try{
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
				gd.writeUTF(sName);
				{//基本资料
					int iBase[] = getData(sBase);
					for(int i=0;i<iBase.length;i++){
						System.out.println("iBase["+i+"]:"+iBase[i]);
					}
					// Base needs at least five comma values; with fewer, indexing throws and null
					// is returned. For "1,2,300,0,3", material 300 goes out as a short and the
					// other values go out as bytes.
					gd.writeByte(iBase[0]);	//类型
					gd.writeByte(iBase[1]);	//编号
					gd.writeShort(iBase[2]);	//材质
					gd.writeByte(iBase[3]);	//绑定
					gd.writeByte(iBase[4]);	//孔洞
				}
				if(!serials.equals("")){//宝石编号
					// Each gem number is written as one byte after the count.
					int iSerials[] = getData(sSerials);
					gd.writeByte(iSerials.length);
					for(int i=0;i<iSerials.length;i++){
						gd.writeByte(iSerials[i]);
					}
				}else{
					gd.writeByte(0);
				}
				if(!describeSerials.equals("")){//人物修饰
					// Each decoration group needs at least two values: the first is written as a
					// short and the second as a byte. Any extra values in a group are ignored.
					int iDescribeSerials[][] = getData2(sDescribeSerials);
					gd.writeByte(iDescribeSerials.length);
					for(int i=0;i<iDescribeSerials.length;i++){
						gd.writeShort(iDescribeSerials[i][0]);
						gd.writeByte(iDescribeSerials[i][1]);
					}
				}else{
					gd.writeByte(0);
				}
				if(!passiveSkill.equals("")){//被动技能
					// A passive-skill group written as "skill,state", e.g. "101,1", gives the
					// short 101 and the byte 1.
					int iPassiveSkill[][] = getData2(sPassiveSkill);
					gd.writeByte(iPassiveSkill.length);
					for(int i=0;i<iPassiveSkill.length;i++){
						gd.writeShort(iPassiveSkill[i][0]);		//技能编号
						gd.writeByte(iPassiveSkill[i][1]);	//技能状态
					}
				}else{
					gd.writeByte(0);
				}
				if(!skillSerials.equals("")){//技能编号
					// Skill groups use the same (short, byte) pair shape, so a group with one
					// value throws and the body becomes null.
					int iSkillSerials[][] = getData2(sSkillSerials);
					gd.writeByte(iSkillSerials.length);
					for(int i=0;i<iSkillSerials.length;i++){
						gd.writeShort(iSkillSerials[i][0]);
						gd.writeByte(iSkillSerials[i][1]);
					}
				}else{
					gd.writeByte(0);
				}
				// The bytes are copied out before the streams are closed.
				byte d[] = byteArrayOutputStream.toByteArray();
				gd.close();
				byteArrayOutputStream.close();
				return d;
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
