/*
 * Holds the data shown for one character on a card: setters fill name, levels, experience,
 * profession, constellation, knighthood, prestige, pk, activity, role and old-server details, and
 * getters return them unchanged. As ActionBrowseData it supplies the figure's body, clothing and
 * hair from entries 0, 1 and 2 of actionData. String fields start as "" and numbers as 0 until
 * they are set.
 */
package A.begin.card;

import A.others.ActionBrowseData;

import npc.Role;

public class CardData implements ActionBrowseData
{
	/**
	 * Must be set, with at least three entries, before getBody, getClothing or getHair is called,
	 * or they throw; Card calls getBody in its constructor, so this must be filled before a Card
	 * is built.
	 */
	private int[]	actionData;

	private String	name		= "";		// 姓名

	/**
	 * Stored as a byte, so only values from -128 to 127 fit here.
	 */
	private byte	level;						// 等级

	private byte	reincarnationLevel;			// 轮回等级

	private int		exp;						// 经验

	private byte	profess;					// 职业

	private byte	constellation;				// 星座

	private String	knighthood	= "";		// 爵位

	private int		prestige;					// 声望

	private int		pk;

	private int		active;						// 活跃度

	private Role	role;						// 角色

	/**
	 * Paired with oldServerName; neither is checked against the other here.
	 */
	private boolean	isOldServer;				// 旧服务器

	private String	oldServerName	= "";		// 旧服务器名称

	public void setActionData(int[] actionData)
	{
		this.actionData = actionData;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setLevel(byte level)
	{
		this.level = level;
	}

	public void setReincarnationLevel(byte l)
	{
		reincarnationLevel = l;
	}

	public void setExp(int exp)
	{
		this.exp = exp;
	}

	public void setProfess(byte profess)
	{
		this.profess = profess;
	}

	public void setConstellation(byte constellation)
	{
		this.constellation = constellation;
	}

	public void setKnighthood(String knighthood)
	{
		this.knighthood = knighthood;
	}

	public void setPrestige(int prestige)
	{
		this.prestige = prestige;
	}

	public void setPK(int pk)
	{
		this.pk = pk;
	}

	public void setActive(int active)
	{
		this.active = active;
	}

	public void setRole(Role role)
	{
		this.role = role;
	}

	public void setOldServer(boolean isOldServer)
	{
		this.isOldServer = isOldServer;
	}

	public void setOldServerName(String oldServerName)
	{
		this.oldServerName = oldServerName;
	}

	@Override
	public int getBody()
	{
		// Entry 0 is the body value; Card draws a figure only when it is positive.
		return actionData[0];
	}

	@Override
	public int getClothing()
	{
		return actionData[1];
	}

	@Override
	public int getHair()
	{
		return actionData[2];
	}

	public String getName()
	{
		return name;
	}

	public byte getLevel()
	{
		return level;
	}

	public byte getReincarnationLevel()
	{
		return reincarnationLevel;
	}

	public int getExp()
	{
		return exp;
	}

	@Override
	public byte getProfess()
	{
		return profess;
	}

	public byte getConstellation()
	{
		return constellation;
	}

	public String getKnighthood()
	{
		return knighthood;
	}

	public int getPrestige()
	{
		return prestige;
	}

	public int getPK()
	{
		return pk;
	}

	public int getActive()
	{
		return active;
	}

	public Role getRole()
	{
		return role;
	}

	public boolean isOldServer()
	{
		return isOldServer;
	}

	public String getOldServerName()
	{
		return oldServerName;
	}

}
