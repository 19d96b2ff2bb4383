/*
 * Holds one resource's file name and version plus its byte count on disk; only a positive count
 * marks the file as present.
 */
package gateway.source;

public class Source
{
	private int available;
	private int version;
	private String fileName;
	public Source(String fileName, int version)
	{
		this.version = version;
		this.fileName = fileName;		
	}
	
	public void setAvailable(int available)
	{
		this.available = available;
	}
	
	public int getVersion()
	{
		return version;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public int available()
	{
		return available;
	}
	
	public boolean hasSource()
	{
		return available > 0 ? true : false;
	}
}
