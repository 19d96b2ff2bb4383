/*
 * Decodes the bag contents reply (key "41") into six vectors of Prop: five category vectors plus
 * one holding every item. readData first unregisters itself from GameManage.net, so it handles a
 * single reply. It then reads the header and, for each item, the common fields; it builds a Prop,
 * or for type 7 an Equipment with extra fields, and files it under its category and under ALL.
 * After all items it sorts every vector, calls event and then sets finish. Callers poll finish()
 * and read results through the getters, which return the live vectors.
 */
package HD.order;

import HD.data.PropDescribeInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**查看背包信息*/
public abstract class ORDER_PACK implements NetReply{
	
	/**武器*/
	public static final byte WEAPON = 0;
	/**盔甲*/
	public static final byte ARMAR = 1;
	/**消耗品*/
	public static final byte CONSUMABLE = 2;
	/**材料*/
	public static final byte MATERIAL = 3;
	/**特殊*/
	public static final byte SPECIAL = 4;
	/**所有道具*/
	public static final byte ALL = 5;
	
	/**
	 * limit and amounts are unsigned bytes, so each lies in 0..255.
	 */
	private int limit;//背包上限
	private int amounts;
	/**
	 * Indexes match the constants WEAPON..ALL. Each item ends up in exactly two vectors: its
	 * category vector and ALL, as the same object.
	 */
	private Vector<Prop>[] props = new Vector[6];//道具数组
	/**
	 * finish becomes true only after event returns, and only if no exception occurred.
	 */
	private boolean finish;
	
	public ORDER_PACK(){
		for(int i=0; i<props.length; i++){
			props[i] = new Vector<Prop>();
		}
	}
	
	public boolean finish(){
		return finish;
	}
	public Vector[] getProps(){
		return props;
	}
	public Vector getPropOfSide(int side){
		return props[side];
	}
	public int getLimit(){
		return limit;
	}
	public int getAmounts(){
		return amounts;
	}
	
	private void add(Prop p, int side){
		props[side].addElement(p);
	}
	
	/**
	 * Each vector is copied to a list, sorted and refilled in place, so references held through
	 * getProps see the new order.
	 */
	private void sort(){
		for(int i=0; i<props.length; i++){
			List<Prop> propList = new ArrayList<Prop>();
			for(Prop _p : props[i]){
				propList.add(_p);
			}
			Collections.sort(propList, new Sort());
			props[i].removeAllElements();
			for(int j=0; j<propList.size(); j++){
				props[i].add(propList.get(j));
			}
		}
	}
	
	/**
	 * Orders by type, then id, then level, all ascending, and returns 0 only when all three are
	 * equal. For example, (type 7, id 3, level 2) comes before (7, 3, 5), which comes before (7,
	 * 4, 1).
	 */
	private class Sort implements Comparator{
		@Override
		public int compare(Object o1, Object o2) {
			Prop m1 = (Prop)o1;
			Prop m2 = (Prop)o2;
			if(m1.getType()>m2.getType()){
				return 1;
			}
			else if(m1.getType()==m2.getType()){
				if(m1.getId()>m2.getId()){
					return 1;
				}
				else if(m1.getId()==m2.getId()){
					if(m1.getLevel()>m2.getLevel()){
						return 1;
					}
					else if(m1.getLevel()==m2.getLevel()){
						return 0;
					}
					else if(m1.getLevel()<m2.getLevel()){
						return -1;
					}
					else{
						return -1;
					}
				}
				else if(m1.getId()<m2.getId()){
					return -1;
				}
			}
			else if(m1.getType()<m2.getType()){
				return -1;
			}
			else{
				return -1;
			}
			return -1;
		}
	}

	@Override
	public final String getKey() {
		return String.valueOf(41);
	}
	
	@Override
	public final void readData(ByteArrayInputStream b) {
		// Removed before parsing, so this handler gets at most one reply even if parsing then
		// fails.
		GameManage.net.removeReply(getKey());
		try{
			GameDataInputStream gdis = new GameDataInputStream(b);
			// Charm and gold are read only to move the stream past them.
			gdis.readInt();//魅力
			gdis.readInt();//金币
			limit = gdis.readByte()&0xff; //背包上限
			amounts = gdis.readByte()&0xff; //背包中物品个数
			
			for(int i=0; i<amounts; i++){
				int loc = gdis.readByte()&0xff; //位置
				int code = gdis.readInt(); //唯一编号
				String name = gdis.readUTF();//名称
				String explain = gdis.readUTF();//道具介绍
				byte type = gdis.readByte();//物品的类型
				// The id is masked to an unsigned 0..255, and the same id is used below for the
				// description lookup.
				int id = gdis.readByte()&0xff;//物品id
				int value = gdis.readInt();//物品价值
				short amountsOfProp = gdis.readShort();//数量
				int iconCode = gdis.readInt();//ICON编号
				byte function = gdis.readByte();//功能类型
				byte grade = gdis.readByte();//watergrade
				
				
				
				short sellPrice = gdis.readShort();//售价
				int level = gdis.readByte()&0xff;//级别
				byte createWayType = gdis.readByte();
				String createFrom = gdis.readUTF();
				byte binding = gdis.readByte();
				
				Prop p = null;
				// Types 1, 2 and 33 go to CONSUMABLE, 3 and 9 to MATERIAL, and 7 becomes
				// Equipment; any other type goes to SPECIAL. The item is added to its category
				// before its fields are set, which works because the vector holds the same object.
				switch(type){
				case 1:
				case 2:
					p = new Prop();
					add(p, CONSUMABLE);
					break;
				case 3:
					p = new Prop();
					add(p, MATERIAL);
					break;
				case 7:
					p = new Equipment();
					Equipment equip = (Equipment)p;
					// These extra equipment fields follow the common fields only for type 7, so
					// their read order must match the server exactly, or every later item is
					// misread.
					equip.setEquiplevel(gdis.readByte());
					byte slot = gdis.readByte();
					equip.setSlot(slot);
					equip.setAtk(gdis.readShort());
					equip.setMag(gdis.readShort());
					equip.setDef(gdis.readShort());
					equip.setInv(gdis.readShort());
					equip.setCri(gdis.readShort());
					equip.setHit(gdis.readShort());
					equip.setAvo(gdis.readShort());
					equip.setRat(gdis.readShort());
					equip.setStr(gdis.readShort());
					equip.setCon(gdis.readShort());
					equip.setSpi(gdis.readShort());
					equip.setWis(gdis.readShort());
					equip.setAgi(gdis.readShort());
					equip.setLuk(gdis.readShort());
					
					
					equip.setCate(gdis.readByte());//用以判断类型
					equip.setDurable(gdis.readShort());
					equip.setMaxDurable(gdis.readShort());
					equip.setIncreaseLevel(gdis.readByte());
					
					// A cate value of 1 to 9 marks a weapon; any other value, including 0, files
					// the item as armor.
					switch(equip.getCate()){
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						add(p, WEAPON);
						break;
					default: add(p, ARMAR);
					}
					break;
				case 9:
					p = new Prop();
					add(p, MATERIAL);
					break;
				case 33:
					p = new Prop();
					add(p, CONSUMABLE);
					break;
				default:
					p = new Prop();
					add(p, SPECIAL);
				}
				
				if(p!=null){
					p.setLoc(loc);
					p.setCode(code);
					p.setName(name);
					p.setType(type);
					p.setId(id);
					p.setValue(value);
					p.setAmounts(amountsOfProp);
					p.setIconCode(iconCode);
					p.setFunction(function);
					p.setGrade(grade);
					p.setSellPrice(sellPrice);
					p.setLevel(level);
					p.setCreateWayType(createWayType);
					p.setCreateFrom(createFrom);
					p.setBinging(binding);
					// An empty or null description falls back to the local description table by
					// type and id. If that table has no entry, the description stays unset.
					if(explain==null || explain.equals("")){
						Prop prop = PropDescribeInfo.getInstance().getProp(type, id);
						if(prop!=null){
							p.setExplain(prop.getExplain());
						}
					}else{
						p.setExplain(explain);
					}
					add(p, ALL);
				}
			}
			// Sorting after all items are read makes the order independent of the slot order the
			// server sends.
			sort();
			gdis.close();
			event();
			finish = true;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	protected abstract void event();
}
