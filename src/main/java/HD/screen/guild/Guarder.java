/*
 * A Mercenary that also carries a reborn time and a team name, each set and read through plain
 * accessors. Until set they are 0 and null, and the copy constructor hands its source to
 * Mercenary.
 */
package HD.screen.guild;

import HD.data.instance.Mercenary;

public class Guarder extends Mercenary
{
	private long rebornTime;
	private String teamName;
	
	public Guarder()
	{
		super();
	}
	
	public Guarder(Mercenary m)
	{
		super(m);
	}
	
	
	public void setRebornTime(long rebornTime)
	{
		this.rebornTime = rebornTime;
	}
	
	public void setTeamName(String teamName)
	{
		this.teamName = teamName;
	}
	
	public long getRebornTime()
	{
		return rebornTime;
	}
	
	public String getTeamName()
	{
		return teamName;
	}
}
