/*
 * A guild record holding scalar details, a member table keyed by member name, and alliance and
 * hostile lists of names. It also defines the permission bit constants. Every field is set and
 * read through plain accessors, and the add and remove helpers edit the shared collections in
 * place.
 */
package HD.screen.guild;

import java.util.Hashtable;
import java.util.Vector;

public class GuildData
{
	private int code;
	private String name;
	private int level;
	private String leader;
	private int memberAmount;
	private int memberLimit;
	private int rank;
	private int areaAmount;
	private String introduction;
	private String announcement;
	private String area;
	/**
	 * Keys are GuildMember.getName(); adding a second member with the same name replaces the
	 * first.
	 */
	private Hashtable guildMember = new Hashtable();
	private Vector alliance = new Vector();
	private Vector hostile = new Vector();
	
//公会权限
	public final static int INVITE_MEMBER = (1 << 0);
	/**
	 * Each permission is a distinct bit, so they combine with | and are tested with &:
	 * INVITE_MEMBER | DEPOT is 1 + 128 = 129.
	 */
	public final static int REMOVE_MEMBER = (1 << 1);
	public final static int EDITOR_ANNOUNCEMENT = (1 << 2);
	public final static int EDITOR_INTRODUCTION = (1 << 3);
	public final static int EDITOR_POSITION = (1 << 4);
	public final static int APPOINT = (1 << 5);
	public final static int GUARD = (1 << 6);
	public final static int DEPOT = (1 << 7);
	public final static int ANTAGONIZE = (1 << 30);
	/**
	 * 1 << 31 is Integer.MIN_VALUE, a negative int, so test it with (p & DISBAND) != 0 rather than
	 * > 0.
	 */
	public final static int DISBAND = (1 << 31);

	public GuildData()
	{
	}
	
	public void setCode(int code)
	{
		this.code = code;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public void setMemberAmount(int memberAmount)
	{
		this.memberAmount = memberAmount;
	}
	
	public void setMemberLimit(int memberLimit)
	{
		this.memberLimit = memberLimit;
	}
	
	public void setIntroduction(String introduction)
	{
		this.introduction = introduction;
	}
	
	public void setAnnouncement(String announcement)
	{
		this.announcement = announcement;
	}
	
	public void setLeader(String leader)
	{
		this.leader = leader;
	}
	
	public void setAreaAmount(int areaAmount)
	{
		this.areaAmount = areaAmount;
	}
	
	public void setRank(int rank)
	{
		this.rank = rank;
	}
	
	/**
	 * Collection setters replace the field with the caller's object, so later edits through either
	 * reference affect both.
	 */
	public void setGuildMember(Hashtable guildMember)
	{
		this.guildMember = guildMember;
	}
	
	public void setAlliance(Vector alliance)
	{
		this.alliance = alliance;
	}
	
	public void setHostile(Vector hostile)
	{
		this.hostile = hostile;
	}
	
	public int getCode()
	{
		return code;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getLevel()
	{
		return level;
	}
	
	public int getMemberAmount()
	{
		return memberAmount;
	}
	
	public int getMemberLimit()
	{
		return memberLimit;
	}
	
	public String getIntroduction()
	{
		return introduction;
	}
	
	public String getAnnouncement()
	{
		return announcement;
	}
	
	public String getLeader()
	{
		return leader;
	}
	
	public int getAreaAmount()
	{
		return areaAmount;
	}
	
	public int getRank()
	{
		return rank;
	}
	
	public Hashtable getGuildMember()
	{
		return guildMember;
	}
	
	public Vector getAlliance()
	{
		return alliance;
	}
	
	public Vector getHostile()
	{
		return hostile;
	}
	
	/**
	 * Hashtable rejects a null key, so a member must have a name before being added.
	 */
	public void addMember(GuildMember gm)
	{
		guildMember.put(gm.getName(), gm);
	}
	
	public void removeMember(String name)
	{
		guildMember.remove(name);
	}
	
	/**
	 * Duplicates are allowed; removeAlliance and removeHostile drop only the first equal entry.
	 */
	public void addAlliance(String name)
	{
		alliance.addElement(name);
	}
	
	public void removeAlliance(String name)
	{
		alliance.remove(name);
	}
	
	public void addHostile(String name)
	{
		hostile.addElement(name);
	}
	
	public void removeHostile(String name)
	{
		hostile.remove(name);
	}
	
	public boolean isInGuild(String name)
	{
		return guildMember.containsKey(name);
	}
	
	/**
	 * Returns null when no member has that name.
	 */
	public GuildMember getMemberInfo(String name)
	{
		return (GuildMember) guildMember.get(name);
	}
}
