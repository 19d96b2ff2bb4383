/*
 * Holds a character's account and combat data, fetched from the server with request code 220. The
 * constructor registers InfoReply and then sends the request; when the response arrives, readData
 * parses it in a fixed order into the public fields and info, and sets finish. Fields stay at
 * defaults until then, so callers must wait for finish before reading them. getInstance caches one
 * Leader for the current map role.
 */
package HD;

import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**获取主角信息*/
public class Leader
{
	/**
	 * Set only by getInstance; Leaders built directly with the constructor are not cached here.
	 */
	private static Leader instance;
	
	/**
	 * A Player when the response's id is 0, otherwise a Mercenary; null until a status-0 reply is
	 * parsed.
	 */
	public Player info;
	public Vector<Skill>initiative,passive;//主角技能信息
	/**
	 * Keyed by the decimal string of the skill key. It holds superior, active, passive and updated
	 * skills, and shares the same Skill objects as the two vectors.
	 */
	public Hashtable<String, Skill> skills;
	
	public String title;//主角称号
	public int gold,gem;
	public int soul;//魂值
	public int prestige;//声望
	public int sportsPoint;//竞技点
	public int honorPoint;//荣誉点
	public int towerPoint;//爬塔积分
	public byte parttime;//打工时间
	public byte parttimelimit;//打工时间上限
	public byte guard;//剩余守护塔挑战次数
	public byte guardlimit;//守护塔挑战上限
	
	/**
	 * Set once any reply has been handled, whether it carried data, reported a missing object, or
	 * failed to parse; never cleared.
	 */
	public boolean finish;
	
	public static Leader getInstance()
	{
		// The id is the role's own key, so the request flag byte is 0; later calls return the
		// cached object even if its data has not arrived.
		if(instance == null)
			instance = new Leader(MapManage.role.key);
		return instance;
	}
	
	public Leader(int id)
	{
		// The handler is added before the request goes out, so it is in place when the response
		// arrives.
		GameManage.net.addReply(new InfoReply());
		try
		{
			SendStream ss=new SendStream();
			GameDataOutputStream gdos=ss.getGdos();
			// The flag byte is 1 when the id is not the current role's key, for example when
			// asking for another character, else 0; the id follows as an int.
			gdos.writeByte(MapManage.role.key!=id?1:0);
			gdos.writeInt(id);
			ss.send((byte)220);//获取主角信息（需要id，英雄不是自己则为1）
		}
		catch (Exception e)
		{
			// Send errors are only printed, so the constructor always returns.
			e.printStackTrace();
		}
	}
	
	private class InfoReply implements NetReply
	{
		
		public String getKey()
		{
			// Matches the code sent in the constructor so this reply is paired with that request.
			return String.valueOf(220);
		}
		
		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream gdis= new GameDataInputStream(bais);
				// Status 0 carries data and 1 means the object was not found; any other value
				// reads nothing. The byte i is reused below as a loop counter.
				byte i=gdis.readByte();
				switch(i)//0 正常；1对象不存在
				{
				case 0:
					gem=gdis.readInt();//钻石
					gold=gdis.readInt();//金币
					title=gdis.readUTF();//称号
					String name=gdis.readUTF();//名字
					int code=gdis.readInt();
					byte job=gdis.readByte();//职阶
					int joblevel=gdis.readInt();//职阶等级
					int level=gdis.readInt();//等级
					String constellation=gdis.readUTF();//星座
					byte type=gdis.readByte();
					byte reincarnation=gdis.readByte();
					int exp=gdis.readInt();
					int nextexp=gdis.readInt();
					int hp=gdis.readInt();
					int maxhp=gdis.readInt();
					int mp=gdis.readInt();
					int maxmp=gdis.readInt();
					byte number=gdis.readByte();
					// Counts are signed bytes, so at most 127 entries; a negative count throws
					// here, which the outer catch prints before finish is set.
					int []actions=new int[number];
					for(i=0;i<number;i++)
						actions[i]=gdis.readInt();
					short atk=gdis.readShort();
					short mag=gdis.readShort();
					short def=gdis.readShort();
					short inv=gdis.readShort();
					short cri=gdis.readShort();
					short abs=gdis.readShort();
					short hit=gdis.readShort();
					short avo=gdis.readShort();
					short loa=gdis.readShort();
					short rat=gdis.readShort();
					int str=gdis.readInt();
					int con=gdis.readInt();
					int spi=gdis.readInt();
					int wis=gdis.readInt();
					int agi=gdis.readInt();
					int luk=gdis.readInt();
					short par=gdis.readShort();
					short ctk=gdis.readShort();
					short swi=gdis.readShort();
					short foc=gdis.readShort();
					short med=gdis.readShort();
					short sna=gdis.readShort();
					short com=gdis.readShort();
					short eve=gdis.readShort();
					int soil=gdis.readInt();
					int water=gdis.readInt();
					int fire=gdis.readInt();
					int wind=gdis.readInt();
					int defRate=gdis.readInt();
					int invRate=gdis.readInt();
					int jobexp=gdis.readInt();
					int jobnextexp=gdis.readInt();
					
					parttime=gdis.readByte();
					parttimelimit=gdis.readByte();
					guard=gdis.readByte();
					guardlimit=gdis.readByte();
					soul=gdis.readInt();
					prestige=gdis.readInt();
					sportsPoint=gdis.readInt();
					honorPoint=gdis.readInt();
					towerPoint=gdis.readInt();
					// Fresh collections each time, so a second reply replaces rather than merges
					// earlier skills.
					skills=new Hashtable<String, Skill>();
					initiative=new Vector<Skill>();//主动技能
					passive=new Vector<Skill>();//被动技能
					number=gdis.readByte();
					for(i=0;i<number;i++)//神技能
					{
						short key=gdis.readShort();
						Skill s=SkillLibrary.getSkill(key);
						// Superior skills go only into the map, not into either vector.
						s.setSuperior(true);
						skills.put(String.valueOf(key), s);
					}
					number=gdis.readByte();
					for(i=0;i<number;i++)//主动技能
					{
						short key=gdis.readShort();
						Skill s=SkillLibrary.getSkill(key);
						// Each active entry is a key short, then level byte, exp int, next-exp int
						// and cost short.
						s.setLevel(gdis.readByte());
						s.setExp(gdis.readInt());
						s.setNextexp(gdis.readInt());
						s.setExpend(gdis.readShort());
						initiative.addElement(s);
						skills.put(String.valueOf(key), s);
					}
					// The passive count is a short, unlike the other byte counts, and passive
					// skills start at level 1.
					short passiveNumber=gdis.readShort();
					for(int j=0;j<passiveNumber;j++)//被动技能
					{
						short key=gdis.readShort();
						Skill s=SkillLibrary.getSkill(key);
						s.setLevel((byte)1);
						passive.addElement(s);
						skills.put(String.valueOf(key), s);
					}
					// Each update is a key short, a level increase byte, a skipped short and a
					// cost short. A key not seen yet is fetched from SkillLibrary and added. For
					// example, level 3 with an increase of 2 becomes 5; the byte cast wraps past
					// 127.
					number=gdis.readByte();//技能更新信息
					for(i=0;i<number;i++)
					{
						short key=gdis.readShort();
						byte addLevel=gdis.readByte();
						gdis.readShort();
						short expend=gdis.readShort();
						Skill s=skills.get(String.valueOf(key));
						if(s==null)
						{
							s=SkillLibrary.getSkill(key);
							skills.put(String.valueOf(key), s);
						}
						s.setLevel((byte)(s.getLevel()+addLevel));
						s.setExpend(expend);
						// Keys 1 to 99 count as active and all others, 0 included, as passive;
						// indexOf keeps a skill from being listed twice.
						if(key>0 && key<100)
						{
							if(initiative.indexOf(s)==-1)
								initiative.addElement(s);
						}
						else if(passive.indexOf(s)==-1)
							passive.addElement(s);
					}
					int id=gdis.readInt();//佣兵ID,0是玩家
					short Base_GrowthStr=0,Base_GrowthCon=0,Base_GrowthSpi=0;
					short Base_GrowthWis=0,Base_GrowthAgi=0,Base_GrowthLuk=0;
					short GrowthStr=0,Growth_Con=0,Growth_Spi=0;
					short Growth_Wis=0,Growth_Agi=0,Growth_Luk=0;
					byte loyalty=0;
					// The growth and loyalty block exists only for mercenaries; for the player
					// every value stays 0.
					if(id !=0)
					{
						// If this block fails partway, the values read so far are kept, the rest
						// stay 0, and info is still built.
						try{
						Base_GrowthStr=gdis.readShort();
						Base_GrowthCon=gdis.readShort();
						Base_GrowthSpi=gdis.readShort();
						Base_GrowthWis=gdis.readShort();
						Base_GrowthAgi=gdis.readShort();
						Base_GrowthLuk=gdis.readShort();
						GrowthStr=gdis.readShort();
						Growth_Con=gdis.readShort();
						Growth_Spi=gdis.readShort();
						Growth_Wis=gdis.readShort();
						Growth_Agi=gdis.readShort();
						Growth_Luk=gdis.readShort();
						loyalty=gdis.readByte();
						}
						catch(Exception e)
						{e.printStackTrace();}
					}
					// Mercenary is assigned to a Player field, so it is a subtype of Player and
					// gets every setter below.
					info=(id==0?new Player():new Mercenary());
					info.setName(name);
					info.setCode(code);
					info.setJob(job);
					info.setJoblevel(joblevel);
					info.setLevel(level);
					info.setConstellation(constellation);
					info.setType(type);
					info.setReincarnation(reincarnation);
					info.setExp(exp);
					info.setNextexp(nextexp);
					info.setHp(hp);
					info.setMaxhp(maxhp);
					info.setMp(mp);
					info.setMaxmp(maxmp);
					info.setActionData(actions);
					info.setAtk(atk);
					info.setMag(mag);
					info.setDef(def);
					info.setInv(inv);
					info.setCri(cri);
					info.setAbs(abs);
					info.setHit(hit);
					info.setAvo(avo);
					info.setLoa(loa);
					info.setRat(rat);
					info.setStr(str);
					info.setCon(con);
					info.setSpi(spi);
					info.setWis(wis);
					info.setAgi(agi);
					info.setLuk(luk);
					info.setPar(par);
					info.setCtk(ctk);
					info.setSwi(swi);
					info.setFoc(foc);
					info.setMed(med);
					info.setSna(sna);
					info.setCom(com);
					info.setEve(eve);
					info.setSoil(soil);
					info.setWater(water);
					info.setFire(fire);
					info.setWind(wind);
					info.setDefRate(defRate);
					info.setInvRate(invRate);
					info.setJobexp(jobexp);
					info.setJobnextexp(jobnextexp);
					if(info instanceof Mercenary)
					{
						Mercenary m=(Mercenary)info;
						m.setId(id);
						m.setBase_GrowthStr(Base_GrowthStr);
						m.setBase_GrowthCon(Base_GrowthCon);
						m.setBase_GrowthSpi(Base_GrowthSpi);
						m.setBase_GrowthWis(Base_GrowthWis);
						m.setBase_GrowthAgi(Base_GrowthAgi);
						m.setBase_GrowthLuk(Base_GrowthLuk);
						m.setGrowthStr(GrowthStr);
						m.setGrowthCon(Growth_Con);
						m.setGrowthSpi(Growth_Spi);
						m.setGrowthWis(Growth_Wis);
						m.setGrowthAgi(Growth_Agi);
						m.setGrowthLuk(Growth_Luk);
						m.setLoyalty(loyalty);
					}
					break;
				case 1:
					// Only shows a message; info and the other fields keep whatever an earlier
					// reply set.
					MessageBox.getInstance().sendMessage("对象不存在");
					break;
				}
				// Skipped when parsing throws, since the catch follows it.
				gdis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Outside the try, so waiting callers are released even after a parse error.
			finish = true;
		}
		
	}
}
