/*
 * Holds one NPC entry's key, row, column and type; only the type can change after construction.
 */
package HD.ui.map;

/**
 *地图npc持有
 */
public class MissionNpcSmap {
private int key;
private int row;
private int col;
private int type;
public MissionNpcSmap(int key,int row,int col,int type)
{
	this.key = key;
	this.row = row;
	this.col = col;
	this.type = type;
}

public int getkey()
{
	return key;
}

public int getrow()
{
	return row;
}
public int getcol()
{
	return col;
}

public int gettype()
{
	return type;
}
public void setType(int type)
{
	this.type = type;
}

}
