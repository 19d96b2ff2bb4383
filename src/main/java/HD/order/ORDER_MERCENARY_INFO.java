/*
 * Asks the server for one mercenary's full record by its unique code, then decodes the reply into
 * a Mercenary. send writes the code and sends it under byte -104. The reply comes in through
 * readData under key "152", which builds the object with createMercenary, closes the stream and
 * passes it to the subclass's event. createMercenary reads fields strictly in wire order, so
 * adding, removing or resizing any read shifts every later field. Its skill sections share one
 * local table keyed by skill id as a string, so the upgrade section can find skills read earlier.
 */
package HD.order;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

public abstract class ORDER_MERCENARY_INFO implements NetReply {
	
	/**请求佣兵信息
	 * @param code 佣兵唯一编号
	 * */
	public static void send(int code){
		try {       
		 SendStream sendDate=new SendStream();
		 sendDate.getGdos().writeInt(code);
		 sendDate.send((byte)-104);	 
		} catch (IOException e) {
		e.printStackTrace();
		}
	}
	
	public static Mercenary createMercenary(GameDataInputStream gdis) throws IOException{
		Mercenary mercenary = new Mercenary();
		mercenary.setCode(gdis.readInt());
		mercenary.setId(gdis.readInt());
		mercenary.setName(gdis.readUTF());
		// The action count is a signed byte. A negative count makes the array allocation throw,
		// and readData catches and prints that.
		int length = gdis.readByte();
		int[] act = new int[length];
		for ( int i = 0; i < length; i++ )
		{
			act[i] = gdis.readInt();
		}
		mercenary.setActionData(act);
		mercenary.setStr(gdis.readInt());
		mercenary.setCon(gdis.readInt());
		mercenary.setSpi(gdis.readInt());
		mercenary.setWis(gdis.readInt());
		mercenary.setAgi(gdis.readInt());
		mercenary.setLuk(gdis.readInt());
		mercenary.setConstellation(gdis.readUTF());
		mercenary.setJob(JobData.getJobType(gdis.readUTF()));
		mercenary.setType(gdis.readByte());
		mercenary.setLevel(gdis.readByte());
		mercenary.setExp(gdis.readInt());
		mercenary.setNextexp(gdis.readInt());
		mercenary.setHp(gdis.readInt());
		mercenary.setMaxhp(gdis.readInt());
		mercenary.setMp(gdis.readInt());
		mercenary.setMaxmp(gdis.readInt());
		mercenary.setAtk(gdis.readShort());
		mercenary.setDef(gdis.readShort());
		mercenary.setMag(gdis.readShort());
		mercenary.setInv(gdis.readShort());
		mercenary.setHit(gdis.readShort());
		mercenary.setAvo(gdis.readShort());
		mercenary.setRat(gdis.readShort());
		// These nine values arrive as ints but are stored as shorts, so only the low 16 bits
		// survive; for example, 70000 becomes 4464.
		mercenary.setLoa((short)gdis.readInt());
		mercenary.setPar((short)gdis.readInt());
		mercenary.setCtk((short)gdis.readInt());
		mercenary.setSwi((short)gdis.readInt());
		mercenary.setFoc((short)gdis.readInt());
		mercenary.setMed((short)gdis.readInt());
		mercenary.setSna((short)gdis.readInt());
		mercenary.setCom((short)gdis.readInt());
		mercenary.setEve((short)gdis.readInt());
		Hashtable<String, Skill> skillssm = new Hashtable<String, Skill>();//保存所有技能，以便过程中根据ID得到其实例
		//---------技能
		int sSize = gdis.readByte();//兵的特技
		// Special skills are only flagged and put in the table, not in the skill list. They reach
		// the list only if the upgrade section below names their id.
		for ( int i = 0; i < sSize; i++ )
		{
			short id = gdis.readShort();
			Skill sk = SkillLibrary.getSkill(id);
			sk.setSuperior(true);
			skillssm.put(id+"", sk);
		}
		int skillSize = gdis.readByte();//加入佣兵技能数组
		for ( int i = 0; i < skillSize; i++ )
		{
			short id = gdis.readShort();
			Skill sk = SkillLibrary.getSkill(id);
			sk.setLevel(gdis.readByte());
			sk.setExp(gdis.readInt());
			sk.setNextexp(gdis.readInt());
			// The mask reads the byte as unsigned, so a wire value of -56 is stored as 200.
			sk.setExpend((short)(gdis.readByte()&0xff));
			mercenary.addSkill(sk);
			skillssm.put(id+"", sk);
		}
		int soSkillSize = gdis.readShort();//符文
		for ( int i = 0; i < soSkillSize; i++ )
		{
			short id = gdis.readShort();
			Skill sk = SkillLibrary.getSkill(id);
			sk.setLevel((byte)1);
			// Skills with function type 7, 8 or 9 stay in the table for later lookup but are not
			// added to the mercenary's skill list.
			if (sk.getFunctionType()!=7 && sk.getFunctionType()!=8 && sk.getFunctionType()!=9) {
				mercenary.addSkill(sk);
			}
			skillssm.put(id+"", sk);
		}
		//--------------加入更新的技能的升级 和 更新 并 加有没有的技能
		int upSkillSize = gdis.readByte();
		for ( int i = 0; i < upSkillSize; i++ )
		{
			short id = gdis.readShort();
			int level = gdis.readByte();
			int expend = (gdis.readByte()&0xff);
			Skill sk = skillssm.get(id+"");//得到保存在桌面内存中的此ID技能
			if (sk==null) {//更新技能中包含未有的技能，
				sk = SkillLibrary.getSkill(id);
				skillssm.put(id+"", sk);
			}
			// The received level is added to the current one, not used in its place; for example,
			// level 3 plus 2 gives 5. The expend value is overwritten.
			sk.setLevel((byte) (sk.getLevel()+level));//加上新技能的等级
			sk.setExpend((short)(expend));
			// The indexOf check keeps a skill that is already in the list, for example from the
			// regular section, from being added twice.
			if (mercenary.getSkill().indexOf(sk)==-1) {
				mercenary.addSkill(sk);
			}
		}
		
		
		//-------原有佣兵上新加的技能
		int newSkillSize = gdis.readShort();
		for ( int i = 0; i < newSkillSize; i++ )
		{
			short id = gdis.readShort();
			Skill sk = SkillLibrary.getSkill(id);
			sk.setLevel((byte)1);
			if (sk.getFunctionType()!=7 && sk.getFunctionType()!=8 && sk.getFunctionType()!=9) {
				mercenary.addSkill(sk);
			}
			skillssm.put(id+"", sk);
		}
		//-------佣兵成长率
		mercenary.setGrowthStr(gdis.readShort());
		mercenary.setGrowthCon(gdis.readShort());
		mercenary.setGrowthSpi(gdis.readShort());
		mercenary.setGrowthWis(gdis.readShort());
		mercenary.setGrowthAgi(gdis.readShort());
		mercenary.setGrowthLuk(gdis.readShort());
		//loyalty
		mercenary.setLoyalty(gdis.readByte());
		//water
		mercenary.setWater(gdis.readInt());
		//fire, wind, soil
		mercenary.setFire(gdis.readInt());
		mercenary.setWind(gdis.readInt());
		mercenary.setSoil(gdis.readInt());
		mercenary.setEvolutionLevel(gdis.readByte());
		
		return mercenary;
	}

	@Override
	public String getKey() {
		return String.valueOf(152);
	}
	@Override
	public void readData(ByteArrayInputStream b) {			
		// Any failure, including a short or malformed stream, is printed, and event is not called.
		try {
			GameDataInputStream gdis = new GameDataInputStream(b);
			Mercenary mercenary = createMercenary(gdis);
			gdis.close();
			event(mercenary);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public abstract void event(Mercenary m);
}
