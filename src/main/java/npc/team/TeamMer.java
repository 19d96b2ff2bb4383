/*
 * Runs a second kind of party with the same ordered key vector, key-to-Npc hash and b_walk bitmask
 * as Team, but links members through Npc.teammer. move and TeamWalk_test chain followers onto the
 * cell each predecessor just left. Remove_Npc shifts followers through TeamRemoveNpc before
 * dropping a member, or clears the teammer link of every member. No method here is synchronized,
 * and removal changes no chat, head area, control or network state.
 */
package npc.team;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;

public class TeamMer {
	public byte b_walk;
	private Vector npcvec = new Vector();
	private Hashtable hashlist=new Hashtable();

	public TeamMer() {
	}

	/**
	 * There is no npcvec check here, so a key listed in the vector but absent from the hash is
	 * appended again. A key missing from _hash makes Hashtable throw NullPointerException.
	 */
	public void addNpcKey(int _key, Hashtable _hash){
		if(!this.hashlist.containsKey(String.valueOf(_key))){
			 this.npcvec.addElement(String.valueOf(_key));
			 this.hashlist.put(String.valueOf(_key), _hash.get(String.valueOf(_key)));
		}
	}
	
	public void addNpc(Npc _npc) {
		if(!this.hashlist.containsKey(String.valueOf(_npc.key))) {
			this.npcvec.addElement(String.valueOf(_npc.key));
			this.hashlist.put(String.valueOf(_npc.key), _npc);
		}
	}
	

	
	public boolean haveKey(int i, String _key){

		 if(this.npcvec!=null && !this.npcvec.isEmpty()){
		 
		if(this.getKey(i).equals(_key)){
			return true;
		}
		 }
	return false;
	
	}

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
	 * Returns null when a listed key has no hash entry.
	 */
	public Npc getTeamNpc(int i) {
		return (Npc)this.hashlist.get(getKey(i));
	}
	public Npc getTeamNpc(String _strkey) {
		return (Npc)this.hashlist.get(_strkey);
	}
	
	public String getKey(int i){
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
	 * nextdir is reset before removal, so index i must resolve to an Npc. The b_walk bits are not
	 * moved.
	 */
	public void  removeTeamNpc(int i) {
		
		this.getTeamNpc(i).nextdir = 0;
		this.hashlist.remove(this.getKey(i));
		this.npcvec.removeElementAt(i);
	}
	
	public String getlastkey(){
		return  (String)npcvec.lastElement();
		}
	
	
	
	/**
	 * An unmarked follower starts only when it is exactly one Manhattan cell from its target. At
	 * any other distance it keeps waiting, and the target stays the same for the next follower.
	 */
	public void TeamWalk_test(int step){
		
		
		Npc npc0 = getTeamNpc(0);
		int r = npc0.prerow;
		int c = npc0.precol;
		int d = npc0.predir;

		//遵队玩家
		for(byte i=1 ; i<this.getTeamSize() ; ++i){
			Npc npc = this.getTeamNpc(i);
			if((this.b_walk & (1<<i))>0){
				if(d>4) d -= 4;
				npc.setStep(r,c,d,step);
				r = npc.prerow;
				c = npc.precol;
				d = npc.predir;
			}
			else{
				if(Math.abs(Math.abs(npc.row-r)+Math.abs(npc.col-c))==1){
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
	public void move(int r,int c,int d,int step){
		Npc tempNpc = null;
		Npc npc = null;
	
	//遵队玩家
		for(byte i=0;i<this.getTeamSize();i++){
			if(tempNpc==null){
				tempNpc = this.getTeamNpc(i);
				tempNpc.setStep(r,c,d,step);
			}
			else{
			
					npc = this.getTeamNpc(i);
	
				if(Math.abs(tempNpc.getCol() - npc.getCol()) + Math.abs(tempNpc.getRow() - npc.getRow())>1){
					d = this.getNeedDir(tempNpc.prerow, tempNpc.precol, npc.row, npc.col);
					npc.setStep(tempNpc.prerow, tempNpc.precol, d, step);
					b_walk |= (1<<i);
				}
				tempNpc = npc;
			}
			
				
		}
	
	}
	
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
	 * Uses the same key contract as Team.Remove_Npc, but only the party structure changes. When
	 * one member remains, the teammer links of that Npc and of role are both cleared, whatever
	 * role's key is.
	 */
	public void Remove_Npc(int _key1, int _delkey2, npc.Role role, ControlZhu cz,boolean battletomap) {
		String key1Str = String.valueOf(_key1);
		String delkeyStr = String.valueOf(_delkey2);
		if(_delkey2 != _key1) {
			byte no = 0;
			// no defaults to 0 if _delkey2 is not found.
			for(byte i = 0; i < this.getNpc(key1Str).teammer.getTeamSize(); ++i) {
				if(_delkey2 == this.getTeamNpc(i).key) {
					no = i;
					break;
				}
			}
            if(!battletomap)
            	TeamRemoveNpc(key1Str, delkeyStr, no);
			this.getNpc(key1Str).teammer.getNpc(delkeyStr);
			if(role.teammer != null && role.teammer.getNpcHash().containsKey(delkeyStr)) {
				
			}
			// The member is looked up before removeTeamNpc, which may drop its key from this hash.
			this.getNpc(delkeyStr).teammer  = null;
			this.getNpc(key1Str).teammer.removeTeamNpc(no);
			if( this.getNpc(key1Str).teammer.getTeamSize() == 1){
				int leaderkey = role.key;
				Npc npc = this.getNpc(key1Str);
				npc.teammer.clearTeam();
				npc.teammer.clearHash();
				npc.teammer = null;
				role.teammer = null;
			}
		}else{
			if(role.teammer != null && role.teammer.getNpcHash().containsKey(delkeyStr))
			{
			}
			// role.teammer must hold at least one member here, since index 0 is read.
			if(role.teammer != null && role.teammer.getTeamNpc(0).key == _delkey2 ){
				role.DelTeam = false;
			}
			// Only the links are cleared; the hash keeps its entries.
			Enumeration enumeration = this.getNpcHash().elements();
			while(enumeration.hasMoreElements()) {
				Npc npc = (Npc)enumeration.nextElement();
				npc.teammer = null;
			}
		}
	}
	
	/**
	 * Works like Team.TeamRemoveNpc: each follower behind no is stepped, with step 3, onto its
	 * predecessor's cell and direction, and its bit in the walk snapshot moves down one place.
	 */
	private void TeamRemoveNpc(String _key1, String _delkey, byte no) {
		byte walk = this.getNpc(_key1).teammer.b_walk;
		for(int i = this.getNpc(_key1).teammer.getTeamSize()-1; i > no ; --i) {
			String key = (new StringBuilder()).append(this.getNpc(_key1).teammer.getTeamNpc(i).key).toString();
			String rdkey = (new StringBuilder()).append(this.getNpc(_key1).teammer.getTeamNpc(i - 1).key).toString();
			this.getNpc(key).setStep(this.getNpc(rdkey).row, this.getNpc(rdkey).col, this.getNpc(rdkey).dir, 3);
			if((walk & 1 << i) > 0) {
				if((walk & 1 << (i + 1)) == 0)
					this.getNpc(key).teammer.NullPos(i);
				this.getNpc(key).teammer.setTeamPos(i-1);
			}
		}

	}
	
	/**
	 * The bit is checked first so that XOR only clears it.
	 */
	public void NullPos(int _no){
		if((this.b_walk & (1<<_no))>0){
			this.b_walk ^= (1<<_no);
		}
	}
	
	public void setTeamPos(int _no){
		this.b_walk |= (1<<_no);
	}
	


	/**
	 * Uses the same ordering as Team.getNeedDir: rows before columns, and 5 for the same cell.
	 * Example: target (3,4) from (4,4) gives 4.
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
