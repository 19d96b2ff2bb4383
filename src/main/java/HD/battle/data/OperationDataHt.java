/*
 * Keeps six hashtables of BattleSelectConnect values keyed by string. Every put, remove and lookup
 * uses the table chosen by the current index, so setIndex with a value from 0 to 5 must come
 * first; the index is stored as a byte.
 */
package HD.battle.data;

import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;

import java.util.Hashtable;

public class OperationDataHt {
private byte index;
private Hashtable[] ht = new Hashtable[6];

public OperationDataHt(){
	for(int i = 0 ; i < 6 ; i ++)
		ht[i] = new Hashtable();
}
public void setIndex(int index){
	this.index = (byte)index;
}
public int getIndex(){
	return index;
}
public void setData(String key,BattleSelectConnect value){
	ht[index].put(key, value);
}
public void removeData(String key){
	ht[index].remove(key);
}
/**
 * Unlike getCon and getindex, getx and gety do not check for the key, so an absent key raises
 * NullPointerException.
 */
public int getx(String key){
	return ((BattleSelectConnect)(ht[index].get(key))).getX();
}
public int gety(String key){
	return ((BattleSelectConnect)(ht[index].get(key))).getY();
}
public BattleSelectConnect getCon(String key){
	if(ht[index].containsKey(key))
		return (BattleSelectConnect)(ht[index].get(key));
		return null;
}
/**
 * The id of the stored connection, or -1 if the key is absent.
 */
public int  getindex(String key){
	if(ht[index].containsKey(key))
	return ((BattleSelectConnect)(ht[index].get(key))).getId();
	return -1;
}
}
