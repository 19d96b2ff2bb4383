/*
 * Keeps an ordered party of Npc objects and moves them as a chain on the map grid. npcvec holds
 * the member keys as strings in walking order, and hashlist maps each key to its Npc; the add and
 * remove methods update both together so they stay in step. move and TeamWalk_test send each
 * follower to the cell the member ahead of it just left, and the b_walk bitmask records which
 * positions have started following. Remove_Npc detaches one member or the whole party, using
 * TeamRemoveNpc to shift followers and bitmask bits, and updates chat, head area, control and the
 * network.
 */
package npc.team;

import HD.ui.chat.ChatManage;
import HD.ui.map.HeadArea;
import HD.ui.map.MapScreenUI;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;

public class Team {
	/**
	 * Bit i marks that member i has begun following. Because this is a byte and compound
	 * assignments narrow back to byte, only bits 0 to 7 can be kept.
	 */
	public byte b_walk;
	private Vector npcvec = new Vector();
	private Hashtable hashlist=new Hashtable();

	public Team() {
	}

	/**
	 * The vector check stops a key that is already listed but missing from hashlist from being
	 * listed twice. _hash must contain the key, because Hashtable throws NullPointerException on a
	 * null value.
	 */
	public void addNpcKey(int _key, Hashtable _hash){
		if(!this.hashlist.containsKey(String.valueOf(_key))){
			 if(!NpcVecHave(String.valueOf(_key))){
				 
			 this.npcvec.addElement(String.valueOf(_key));
			 }
			 this.hashlist.put(String.valueOf(_key), _hash.get(String.valueOf(_key)));
		}
	}
	
	public void addNpc(Npc _npc) {
		if(!this.hashlist.containsKey(String.valueOf(_npc.key))) {
			this.npcvec.addElement(String.valueOf(_npc.key));
			this.hashlist.put(String.valueOf(_npc.key), _npc);
		}
	}
	

	
	/**
	 * Tests only index i. On a non-empty vector, an index outside 0..size-1 throws
	 * ArrayIndexOutOfBoundsException instead of returning false.
	 */
	public boolean haveKey(int i, String _key){

		 if(this.npcvec!=null && !this.npcvec.isEmpty()){
		 
		if(this.getKey(i).equals(_key)){
			return true;
		}
		 }
	return false;
	
	}

	/**
	 * Unlike the int overload, this one does not check npcvec, so it relies on the vector and hash
	 * already agreeing.
	 */
	public void addNpcKey(String _key, Hashtable _hash) {
		if(!this.hashlist.containsKey(_key)) {
			this.npcvec.addElement(_key);
			this.hashlist.put(_key, _hash.get(_key));
		}
	}

	public int getTeamSize() {
		return this.npcvec.size();
	}
	
	public Vector getNpcVec(){
		return this.npcvec;
	}
	
	/**
	 * Resolves the key at position i through hashlist, so it returns null when a listed key has no
	 * entry in the hash.
	 */
	public Npc getTeamNpc(int i) {
		return (Npc)this.hashlist.get(getKey(i));
	}
	public Npc getTeamNpc(String _strkey) {
		return (Npc)this.hashlist.get(_strkey);
	}
	
	public synchronized String getKey(int i){
		return (String)this.npcvec.elementAt(i);
	}
	
	public Hashtable getNpcHash() {
		return this.hashlist;
	}
	
	

	
	public void restwalk(){
		b_walk = 0;
	}
	
	public void clearTeam(){
		this.npcvec.removeAllElements();
	}
	
	public void clearHash() {
		this.hashlist.clear();
	}
	
	
	/**
	 * Resets nextdir first, which needs position i to resolve to an Npc, and reads the key before
	 * the vector element is dropped. Bits in b_walk are not shifted here.
	 */
	public synchronized void  removeTeamNpc(int i) {
		
		this.getTeamNpc(i).nextdir = 0;
		this.hashlist.remove(this.getKey(i));
		this.npcvec.removeElementAt(i);
	}
	
	public String getlastkey(){
		return  (String)npcvec.lastElement();
		}
	
	/**
	 * Throws NoSuchElementException on an empty team and NumberFormatException on a non-numeric
	 * key.
	 */
	public int getfirstkey(){
		return  Integer.parseInt((String)npcvec.firstElement());
		}
	
	public boolean NpcVecHave(String skey){
	if(npcvec!=null){
		for ( int i =0;i<this.getTeamSize();i++){
			if(getKey(i).equals(skey)){
				return true;
			}
		}
	}
	return false;	
	}
	
	/**
	 * The trail starts at the leader's previous cell. Each follower is sent to the target (r, c),
	 * and then that follower's own previous cell becomes the target for the next one.
	 */
	public void TeamWalk_test(int step){
		
		
		Npc npc0 = getTeamNpc(0);
		int r = npc0.prerow;
		int c = npc0.precol;
		int d = npc0.predir;

		//遵队玩家
		for(byte i=1 ; i<this.getTeamSize() ; ++i){
			Npc npc = this.getTeamNpc(i);
			// A follower already marked in b_walk copies the trail direction. An unmarked one
			// waits until it is at least one Manhattan step from the target, then starts with its
			// own facing and has its bit set.
			if((this.b_walk & (1<<i))>0){
				// Directions above 4 are folded into 1..4, so for example 6 becomes 2.
				if(d>4) d -= 4;
				npc.setStep(r,c,d,step);
				r = npc.prerow;
				c = npc.precol;
				d = npc.predir;
			}
			else{
				if(Math.abs(Math.abs(npc.row-r)+Math.abs(npc.col-c))>=1){
					d = npc.dir;
					if(d>4) d -= 4;
					npc.setStep(r,c,d,step);
					r = npc.prerow;
					c = npc.precol;
					this.b_walk |= (1<<i);
				}
			}
		}
	
	}
	
	//组队行走算法
	public synchronized void move(int r,int c,int d,int step){
		Npc tempNpc = null;
		Npc npc = null;
	
	//遵队玩家
		for(byte i=0;i<this.getTeamSize();i++){
			if(tempNpc==null){
				tempNpc = this.getTeamNpc(i);
				if(tempNpc!=null){
				tempNpc.setStep(r,c,d,step);
				}
			}
			else{
			
				npc = this.getTeamNpc(i);
				// A listed key without an Npc breaks the chain. Every resolvable member loses its
				// team link and is removed from the role manager's npcHash, the leader's info is
				// sent with its key, and the walk stops.
				if(npc==null){
				
					if(this.getTeamNpc(0)!=null){
						int leadkey = Integer.parseInt(this.getKey(0));
						for(int n=0;n<this.getTeamSize();n++){
							Npc memberNpc = this.getTeamNpc(n);
							if(memberNpc!=null){
								memberNpc.team = null;
								MapManage.role.getRoleManage().npcHash.remove(memberNpc.getKey());
							}
						}
						this.getTeamNpc(0). sendNpcInfo(leadkey);
					}
					return;
				}
				else{
				
					if(Math.abs(tempNpc.getCol() - npc.getCol()) + Math.abs(tempNpc.getRow() - npc.getRow())>1){
						// Example: the previous member's prior cell is (5,6) and this member is at
						// (5,7). The rows match and 6 < 7, so getNeedDir returns 2.
						d = this.getNeedDir(tempNpc.prerow, tempNpc.precol, npc.row, npc.col);
						npc.setStep(tempNpc.prerow, tempNpc.precol, d, step);
						b_walk |= (1<<i);
					}
					tempNpc = npc;
				}
			
			}
			
				
		}
	
	}
	
	/**
	 * Adds one frame of offset. Directions 2 and 3 add speedx to offsetx, 1 and 4 add speedy to
	 * offsety, and any other value leaves the Npc unchanged.
	 */
	public void moveTeam(Npc _npc, int dir){
		switch(dir)
		{
			case 3:
				_npc.offsetx += _npc.speedx;
				break;
			case 1:
				_npc.offsety += _npc.speedy;
				break;
			case 2:
				_npc.offsetx += _npc.speedx;
				break;
			case 4:
				_npc.offsety += _npc.speedy;
		}
	}
	
	private Npc getNpc(String keyStr) {
		return this.getTeamNpc(keyStr);
	}
	
	/**
	 * Removes member _delkey2 from the party keyed by _key1, or disbands the party when both keys
	 * are equal. Both keys must resolve through this team's hash.
	 */
	public void Remove_Npc(int _key1, int _delkey2, npc.Role role, ControlZhu cz,boolean battletomap, HeadArea headArea) {
		String key1Str = String.valueOf(_key1);
		String delkeyStr = String.valueOf(_delkey2);
		if(_delkey2 != _key1) {
			byte no = 0;
			// no stays 0 when _delkey2 is not matched.
			for(byte i = 0; i < this.getNpc(key1Str).team.getTeamSize(); ++i) {
				if(_delkey2 == this.getTeamNpc(i).key) {
					no = i;
					break;
				}
			}
            // When returning from battle, the followers are removed without being re-stepped.
            if(!battletomap)
            	TeamRemoveNpc(key1Str, delkeyStr, no);
			this.getNpc(key1Str).team.getNpc(delkeyStr);
			if(role.team != null && role.team.getNpcHash().containsKey(delkeyStr)) {
				// The leaving notice is skipped when the map's own role is the one leaving.
				if(MapManage.role.key != _delkey2)
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "¤FFFFFF"+this.getNpc(delkeyStr).name+" ¤FFCC33退出队伍!");
				if(_delkey2 == role.key){
					if(headArea != null){
						for(int i=0; i<role.team.getTeamSize(); i++){
							headArea.removeElement(role.team.getTeamNpc(i).key);
						}
					}
				}else if(headArea != null)
					headArea.removeElement(this.getNpc(delkeyStr).key);
			}
			// The member is looked up here because removeTeamNpc drops its key. If the leader's
			// team is this object, a later lookup would return null.
			this.getNpc(delkeyStr).team  = null;
			this.getNpc(key1Str).team.removeTeamNpc(no);
			// Byte -69 is sent once the party is down to one member, or when the local role itself
			// left.
			if(this.getNpc(key1Str).team.getTeamSize() == 1 || _delkey2 == role.key){
				try {
					GameManage.net.sendData((byte)-69);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// One remaining member dissolves the party: the leader's collections are emptied. If
			// the role is that leader, control returns to cz and the team button is removed.
			if( this.getNpc(key1Str).team.getTeamSize() == 1){
				System.out.println(role.key+" role.key队伍只有1人"+_key1);
				Npc npc = this.getNpc(key1Str);
				npc.setTeamC(null);
				npc.team.clearTeam();
				npc.team.clearHash();
				npc.team = null;
				if(role.key == _key1){
					role.setTeamC(null);
					cz.setNpc(role);
					role.setControlZhu(cz);
					MapScreenUI.chatWindow.removeTeamBtn();
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "队伍已解散！");
					role.team = null;
				}
			}
			if(_delkey2 == role.key){
				cz.setNpc(role);
				role.setControlZhu(cz);
			}
			return;
		}else{
			// Disbanding: the role's head area and chat are reset only if the role belongs to this
			// party.
			if(role.team != null && role.team.getNpcHash().containsKey(delkeyStr))
			{
				if(headArea != null){
					for(int i=0; i<role.team.getTeamSize(); i++){
						headArea.removeElement(role.team.getTeamNpc(i).key);
					}
				}
				MapScreenUI.chatWindow.removeTeamBtn();
				MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "队伍已解散！");
			}
			this.getNpc(key1Str).setTeamC(null);
			if(role.team != null && role.team.getTeamNpc(0).key == _delkey2 ){
				cz.setNpc(role);
				role.setControlZhu(cz);
				role.setTeamC(null);
				role.DelTeam = false;
				try {
					GameManage.net.sendData((byte)-69);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Every member in the hash loses its team link, but the hash itself keeps its entries.
			Enumeration enumeration = this.getNpcHash().elements();
			while(enumeration.hasMoreElements()) {
				Npc npc = (Npc)enumeration.nextElement();
				npc.team = null;
			}
		}
	}
	
	/**
	 * Moves each follower behind index no forward one place. Each is stepped, with step 3, onto
	 * the current cell and direction of the one ahead, and its bit moves from i to i-1. walk is a
	 * snapshot, so bits changed inside the loop do not affect later tests. Example: four members,
	 * no = 1, bits 2 and 3 set. At i=3, bit 3 is cleared (bit 4 unset) and bit 2 is set. At i=2,
	 * bit 2 is kept (bit 3 was set) and bit 1 is set, leaving bits 1 and 2.
	 */
	private void TeamRemoveNpc(String _key1, String _delkey, byte no) {
		byte walk = this.getNpc(_key1).team.b_walk;
		for(int i = this.getNpc(_key1).team.getTeamSize()-1; i > no ; --i) {
			String key = (new StringBuilder()).append(this.getNpc(_key1).team.getTeamNpc(i).key).toString();
			String rdkey = (new StringBuilder()).append(this.getNpc(_key1).team.getTeamNpc(i - 1).key).toString();
			this.getNpc(key).setStep(this.getNpc(rdkey).row, this.getNpc(rdkey).col, this.getNpc(rdkey).dir, 3);
			if((walk & 1 << i) > 0) {
				if((walk & 1 << (i + 1)) == 0)
					this.getNpc(key).team.NullPos(i);
				this.getNpc(key).team.setTeamPos(i-1);
			}
		}

	}
	
	/**
	 * The bit is tested first so that XOR only clears it and never sets an unset bit.
	 */
	public void NullPos(int _no){
		if((this.b_walk & (1<<_no))>0){
			this.b_walk ^= (1<<_no);
		}
	}
	
	public void setTeamPos(int _no){
		this.b_walk |= (1<<_no);
	}
	
	private void sendDelTeam()
	{
	}

	/**
	 * Returns a code for moving from (nextrow, nextcol) toward (leadrow, leadcol), comparing rows
	 * first. It gives 4 when the target row is smaller and 1 when larger, then 2 or 3 for a
	 * smaller or larger column, and 5 for the same cell.
	 */
	private byte getNeedDir(int leadrow, int leadcol, int nextrow, int nextcol){
		if(leadrow<nextrow) return 4;
		else
		if(leadrow>nextrow) return 1;
		else
		if(leadcol<nextcol) return 2;
		else
		if(leadcol>nextcol) return 3;
		else return 5;
	}
	
	
}
