/*
 * Plain record of one guild member: name, level, job, job level, online flag, purview values,
 * constellation and purview name. It holds no logic, and every field stays 0, false or null until
 * its setter runs.
 */
package HD.screen.guild;

public class GuildMember
{
	private String name;
	private int level;
	private int job;
	private int jobLevel;
	private boolean online;
	
	private int purviewLevel;
	private int purview;
	private String constellation;
	private String purviewName;
	
	public GuildMember()
	{
	}
	
	/**
	 * GuildData.addMember stores a member under this name, so renaming one already added leaves it
	 * under its old key.
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public void setJob(int job)
	{
		this.job = job;
	}
	
	public void setJobLevel(int jobLevel)
	{
		this.jobLevel = jobLevel;
	}
	
	public void setOnline(boolean online)
	{
		this.online = online;
	}
	
	public void setPurviewLevel(int purviewLevel)
	{
		this.purviewLevel = purviewLevel;
	}
	
	public void setPurview(int purview)
	{
		this.purview = purview;
	}
	
	public void setConstellation(String constellation)
	{
		this.constellation = constellation;
	}
	
	public void setPurviewName(String purviewName)
	{
		this.purviewName = purviewName;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getLevel()
	{
		return level;
	}
	
	public int getJob()
	{
		return job;
	}
	
	public int getJobLevel()
	{
		return jobLevel;
	}
	
	public boolean getOnline()
	{
		return online;
	}
	
	public int getPurviewLevel()
	{
		return purviewLevel;
	}
	
	public int getPurview()
	{
		return purview;
	}
	
	public String getConstellation()
	{
		return constellation;
	}
	
	public String getPurviewName()
	{
		return purviewName;
	}
}
