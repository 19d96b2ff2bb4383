/*
 * Keeps MissionNpcSmap entries in a Hashtable keyed by the decimal string of their int key.
 */
package HD.ui.map;

import java.util.Hashtable;

/**
 *地图npc持有
 */
public class MissionNpcSmapGM {
private Hashtable table = new Hashtable();

public MissionNpcSmapGM(){}

public void addData(int key,int row,int col,int type)
{

	MissionNpcSmap npc = new MissionNpcSmap(key,row,col,type);
	table.put(String.valueOf(key),npc);
}

public Hashtable getht()
{
	return table;
}

/**
 * A known key only gets its type updated and keeps its old row and column; an unknown key is
 * added.
 */
public void updata(int key,int row,int col,int type)
{

	if(table.containsKey(String.valueOf(key)))
	{
		MissionNpcSmap npc = (MissionNpcSmap)table.get(String.valueOf(key));
		npc.setType(type);
	}else
	{
		addData( key, row, col, type);
	}
}

public void remove(int key)
{
	if(table.containsKey(String.valueOf(key)))
	{
		table.remove(String.valueOf(key));
	}	
}

}
