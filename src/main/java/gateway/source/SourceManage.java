/*
 * Keeps a table of resource files keyed by name, built at construction from a private config file
 * of name=version lines, where each entry's size on disk decides whether it is present. create
 * merges an incoming list into the table, getDownloadFileName picks an entry with no bytes yet,
 * and fileUpdata stores downloaded bytes and rewrites the config. Every file access goes through
 * GameActivity.activity, so it must be set before construction.
 */
package gateway.source;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import android.content.Context;

import ysj.main.GameActivity;

public class SourceManage 
{
	public static final String CONFIG_FILE_NAME = "_config.txt";
	/**
	 * Keyed by file name; Hashtable enumeration order is unspecified, so which missing file
	 * getDownloadFileName returns is not fixed.
	 */
	private Hashtable<String, Source> sources;
	public SourceManage()
	{
		sources = getLocalSourceList();
	}
	
	public void create(Vector<Source> source)
	{
		int length = source.size();
		Source srcClient, srcServer;
		for(int i = 0; i < length; i++)
		{
			srcClient = source.elementAt(i);
			srcServer = sources.get(srcClient.getFileName());
			if(srcServer != null)// 此包文件已有
			{
				// On a version mismatch the incoming Source replaces the local one, and its
				// available count stays 0 unless the caller set it, so it is fetched again.
				if(srcClient.getVersion() != srcServer.getVersion())
				{
					System.out.println(srcClient.getFileName() + " 版本号不一致  " + srcClient.getVersion() + "," + srcServer.getVersion());
					sources.remove(srcServer.getFileName());
					sources.put(srcClient.getFileName(), srcClient);
				}
			}
			else
			{
				sources.put(srcClient.getFileName(), srcClient);
			}
		}
	}
	
	/**
	 * Rewrites the whole config from the table as one name=version line per entry, ending in CRLF;
	 * sizes are not stored and are measured again on the next load.
	 */
	private void updataConfigFile()
	{
		try 
		{
			FileOutputStream config = GameActivity.activity.openFileOutput(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(config);
			Source src;
			Enumeration<Source> elements = sources.elements(); 
			while(elements.hasMoreElements())
			{
				src = elements.nextElement();
				writer.append(src.getFileName());
				writer.append("=");
				writer.append(String.valueOf(src.getVersion()));
				writer.append("\r\n");
			}
			writer.flush();
			config.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Any failure stops reading and returns the entries added so far: a missing config, a line
	 * without '=', a version that is not a number, or a listed file that cannot be opened.
	 */
	private Hashtable<String, Source> getLocalSourceList()
	{
		Hashtable<String, Source> list = new Hashtable<String, Source>();
		try 
		{
			InputStream input = GameActivity.activity.openFileInput(CONFIG_FILE_NAME);
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			Source src;
			String line;
			String[] splitLine;
			InputStream fileInput;
			while(true)
			{
				line = reader.readLine();
				if(line == null)
					break;
				splitLine = line.split("=");
				splitLine[0] = splitLine[0].trim();
				splitLine[1] = splitLine[1].trim();
				if(splitLine != null)
				{
					src = new Source(splitLine[0], Integer.parseInt(splitLine[1]));
					fileInput = GameActivity.activity.openFileInput(src.getFileName());
					if(fileInput != null)
						src.setAvailable(fileInput.available());
					list.put(splitLine[0], src);
				}
			}
			input.close();
			reader.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return list;
	}
	
	public String getDownloadFileName()
	{
		Source src;
		Enumeration<Source> elements = sources.elements(); 
		while(elements.hasMoreElements())
		{
			src = elements.nextElement();
			if(!src.hasSource())
				return src.getFileName();
		}
		return null;
	}
	
	/**
	 * Writes only for a known name that is not yet present, so unknown or repeated deliveries are
	 * ignored; the size is set before the config is rewritten.
	 */
	public void fileUpdata(String fileName, byte[] buf)
	{
		Source src = sources.get(fileName);
		if(src != null && !src.hasSource())
		{
			try 
			{
				FileOutputStream output = GameActivity.activity.openFileOutput(fileName, Context.MODE_PRIVATE);				
				if(output != null)
				{
					output.write(buf);
					output.flush();
				}
				src.setAvailable(buf.length);
				updataConfigFile();
				output.close();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

}
