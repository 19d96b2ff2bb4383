/*
 * Keeps the active chases, each a UnionNpc stored under the mover's key as a string, and ticks all
 * of them from run. Chases whose mover is not yet on screen wait in hashtemp as ScoreNpc records
 * until haveScoreNpc finds both characters in RoleManage and turns them into chases. A single
 * UnionLockMG is shared by all of them, so ending or deleting a player-owned chase or pending
 * record releases that lock.
 */
package npc.auto;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import map.Map;

import npc.Npc;
import npc.RoleManage;

/**
 * 玩家归属管理器
 * 
 */
public class UnionNpcMG {

	// 帮助玩家在组队及帮会走路
	private Hashtable hash;
	
	//临时保护当前的NPC
	private Hashtable hashtemp;
	
	//自动跟随锁
	private UnionLockMG lockmg;
	
	public UnionNpcMG(){
		hash=new Hashtable();
		hashtemp=new Hashtable();
		lockmg=new UnionLockMG();
	}
	
	public void run(){
		for (Enumeration en = hash.elements(); en.hasMoreElements();) {
			((UnionNpc)en.nextElement()).runstep();
		}
	}
	
	public void paint(Graphics g){
	}
		
	//增加可以归属的NPC
	public void addUnionNpc(Map map,Npc mernpc,Npc aimnpc,RoleManage mp,boolean bool,int fun){
		// A mover that already has a chase is ignored, so a second request for it is dropped
		// rather than replacing the first.
		if(!hash.containsKey(String.valueOf(mernpc.getCode()))){
			UnionNpc un=new UnionNpc(map,mernpc,aimnpc,mp,bool,this,fun,lockmg);
			// A pursuit with no path has handed over in its constructor, so it is not stored.
			if(un.hasPath()){
				hash.put(String.valueOf(mernpc.getKey()),un);
			}
		}
	}
	
	//此人未在画面内将该临时数据保护
	public void addUnionNullNpc(int mernpckey,int aimnpckey,boolean bool,int fun){
		// Only the first pending request per mover is kept; a player-owned one takes the lock at
		// once in the ScoreNpc constructor.
		if(!hashtemp.containsKey(String.valueOf(mernpckey))){
			hashtemp.put(String.valueOf(mernpckey),new ScoreNpc(mernpckey,aimnpckey,fun,bool));
		}
	}
	
	public void removeUnionNpc(int key) {
		if (this.hash == null)
			return;
		if (this.hash.containsKey(String.valueOf(key))) {
			this.hash.remove(String.valueOf(key));
		}
	}
	
	/**
	 * This acts only when the mover is in RoleManage's table. If either character then cannot be
	 * fetched, the pending record is dropped and the lock released.
	 */
	public void haveScoreNpc(int mernpckey,Map map,RoleManage rolemg){
		if(this.hashtemp.containsKey(String.valueOf(mernpckey))){
			if(rolemg.getNpcHash().containsKey(String.valueOf(mernpckey))){
				ScoreNpc scorenpc=(ScoreNpc)this.hashtemp.get(String.valueOf(mernpckey));
				Npc mernpc=rolemg.getNpc(String.valueOf(mernpckey));
				Npc aimnpc=rolemg.getNpc(String.valueOf(scorenpc.aimkey));
				if(mernpc!=null&&aimnpc!=null){
					this.addUnionNpc(map, mernpc, aimnpc, rolemg, scorenpc.bool,scorenpc.function);
					this.hashtemp.remove(String.valueOf(mernpckey));
				}else{
					this.hashtemp.remove(String.valueOf(mernpckey));
					lockmg.willclose();
				}
			}
			
		}
	}
	
	
	/**
	 * 只要存在该角色的就全部清除掉
	 * 
	 * @param delkey
	 *            角色组合键
	 */
	public void del(int delkey) {
		// Removes both the chase run by delkey and any chase aimed at delkey, in the active and
		// the pending tables, releasing the lock for each player-owned one it removes.
		if(this.hash.containsKey(String.valueOf(delkey))){
			UnionNpc un=(UnionNpc)this.hash.get(String.valueOf(delkey));
			this.hash.remove(String.valueOf(delkey));
			if(un.isself()){
				lockmg.willclose();
			}
		}
		for(Enumeration en=this.hash.elements();en.hasMoreElements();){
			UnionNpc un=(UnionNpc)en.nextElement();
			if(un.getaimkey()==delkey){//是待归属的人
				this.hash.remove(String.valueOf(un.getmerkey()));
				if(un.isself()){
					lockmg.willclose();
				}
			}
		}
		
		if(this.hashtemp.containsKey(String.valueOf(delkey))){
			ScoreNpc un=(ScoreNpc)this.hashtemp.get(String.valueOf(delkey));
			this.hashtemp.remove(String.valueOf(delkey));
			if(un.bool){
				lockmg.willclose();
			}
		}
		for(Enumeration en=this.hashtemp.elements();en.hasMoreElements();){
			ScoreNpc un=(ScoreNpc)en.nextElement();
			if(un.aimkey==delkey){//是待归属的人
				this.hashtemp.remove(String.valueOf(un.merkey));
				if(un.bool){
					lockmg.willclose();
				}
			}
		}
		
	}
	
	public class ScoreNpc{
		public int merkey;
		public int aimkey;
		public boolean bool;
		public int function;
		
		/**
		 * Taking the lock here means a pending player request holds it until the request is
		 * promoted or deleted.
		 */
		public ScoreNpc(int mernpckey,int aimnpckey,int fun,boolean b){
			this.merkey=mernpckey;
			this.aimkey=aimnpckey;
			this.bool=b;
			this.function=fun;
			if(b){
				lockmg.lock();
			}
		}
	}
}
