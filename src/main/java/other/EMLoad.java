/*
 * Receives server replies about character progress and system notices, queues them, and applies
 * them to the player, team members, mercenaries and other characters on the map. A reply handler
 * registered under key 145 stores each raw stream in a FIFO queue, tagged -111. The game loop
 * calls run, which releases at most one queued entry every seven calls and passes it to UpTong.
 * UpTong reads a leading subtype byte and branches to code that updates hit and magic points,
 * levels, guild, VIP and PK values, shows floating effects and chat lines, or opens a screen
 * module. Two other handlers read a mercenary list under key 151 and collect script streams under
 * key 112 in a second queue that is only stored here.
 */
package other;

import HD.data.ItemData;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.figure.screen.StateScreen;
import HD.screen.guild.GuildData;
import HD.screen.guild.screen.InviteRequestScreen;
import HD.screen.newtype.FantasyMercenarySelectScreen;
import HD.screen.newtype.LevelupScreen;
import HD.screen.newtype.SportsBattleReportScreen;
import HD.screen.worldboss.screen.challenge.DoubleDamageInfo;
import HD.screen.worldboss.screen.challenge.DoubleDamageScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import android.util.Log;

import effect.Collect_LevelUp;
import effect.Collect_Up;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;
import npc.UnionData;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class EMLoad extends engineModule.Module{

	
	/**
	 * Queue of RelpyData entries in arrival order: addEmData appends, getStream takes from the
	 * front and clear empties it.
	 */
	private Vector vec = new Vector();
	/**
	 * Raw script streams from the key-112 handler; nothing in this class reads them, and callers
	 * get the vector itself through getStreambat.
	 */
	private Vector vecbat = new Vector();
	/**
	 * Frame counter used by isstart; it goes back to 0 on every seventh call.
	 */
	private byte time;
	private byte sysbagNum;
	/**
	 * Shared across instances. While it is non-null, later subtype-6 messages are added to this
	 * screen instead of opening a new one.
	 */
	public static LevelupScreen levelupScreen;
	/**
	 * Set once the player's VIP state is first confirmed and the VIP time request is sent; subtype
	 * 18 uses it to decide whether to send again.
	 */
	public static boolean once_vip;
	/**
	 * Registers the handler that feeds vec; without it run never has anything to process.
	 */
	@Override
	public void createNet() {
		GameManage.net.addReply(new LevelUPReply());		
	}
	/**
	 * Registers a one-shot handler for the mercenary list. The handler removes itself after
	 * reading one reply, so this must be called again before each request whose answer should be
	 * read.
	 */
	public void createMerList(){
		GameManage.net.addReply(new MerListReply());
	}
	/**
	 * Throttle. The post-increment compares the old value, so with time starting at 0 the first
	 * six calls return false and the seventh returns true and resets to 0, which gives one true in
	 * every seven calls.
	 */
	public boolean isstart(){
		if (time++ > 5) {
			time = 0;
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Removes and returns the oldest entry, or null when the queue is empty.
	 */
	public RelpyData getStream(){
		RelpyData da = null;
		if (!vec.isEmpty()) {
			da = (RelpyData)vec.firstElement();
			vec.removeElement(da);
		}
		return da;
	}
	
	/**
	 * Drops every pending entry without processing it; the script queue is cleared separately by
	 * clearbat.
	 */
	public void clear(){
		if (vec != null) {
			vec.removeAllElements();
		}
	}
	
	/**
	 * Called per game tick. At most one queued reply is handled per seven calls, so a burst of
	 * messages is spread over several ticks.
	 */
	public void run(MapManage map){
		if (isstart()) {
			RelpyData da = getStream();
			if (da != null) {
				EmLoadlogic(da,map);
			}
		}
	}
	/**
	 * Only entries tagged -111, which come from the key-145 handler, are decoded; any other tag is
	 * dropped, because getStream has already removed it from the queue.
	 */
	private void EmLoadlogic(RelpyData da,MapManage map){
		if (da.getReplyNo() == -111) {
			UpTong(da.getStream(),map);
		}
	}
	
	//生命、魔力恢复
	public void SystemHpMp(GameDataInputStream dis,MapManage map){
		// Reads the key, the added HP and MP, then current and maximum HP and MP, in that order.
		// The target is resolved in a fixed order: the player, a team member, a mercenary, then
		// any character on the map, and only the first match is updated. An added amount of zero
		// or less skips that half entirely, and read failures are silently ignored.
		try {			
			int systemactorKey=dis.readInt();
			short addhp=dis.readShort();
			short addmp=dis.readShort();
			short curhp=dis.readShort();
			short curmaxhp=dis.readShort();
			short curmp=dis.readShort();
			short curmaxmp=dis.readShort();
			Npc role = null;
			if (addhp>0) {
				if (MapManage.role.key==systemactorKey) {
					UpdataHp(MapManage.role,curhp,curmaxhp);
					String  info="¤ffffff生命恢复  ¤009900"+MapManage.role.name+" ¤ffffff生命¤FF4500+"+addhp;
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);	
					showhead(MapManage.role,"生命恢复"+addhp,"4.png",map);
				}
				else if (MapManage.role.team!=null&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					role=MapManage.role.team.getTeamNpc(String.valueOf(systemactorKey));
					UpdataHp(role,curhp,curmaxhp);
					String name=role.name;
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(role,"生命恢复"+addhp,"4.png",map);
					}
				}
				else if (MapManage.role.ContainMerKey(systemactorKey)) {
					role=MapManage.role.getMerNpc(systemactorKey);
					UpdataHp(role,curhp,curmaxhp);
					String  info="¤ffffff生命恢复  ¤009900"+role.name+" ¤ffffff生命¤FF4500+"+addhp;					
					// A mercenary shows the floating effect only when the player has no team and
					// the mercenary is on this map; the chat line is added either way.
					if (MapManage.role.team==null&&map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(role,"生命恢复"+addhp,"4.png",map);
					}
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);	
				}
				else if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					role=map.rolemg.getNpc(String.valueOf(systemactorKey));
					UpdataHp(role,curhp,curmaxhp);
				}
			}
			if (addmp>0) {
				if (MapManage.role.key==systemactorKey) {
					UpdataMp(MapManage.role,curmp,curmaxmp);
					String  info="¤ffffff魔力恢复 ¤009900"+MapManage.role.name+" ¤ffffff魔力¤3399FF+"+addmp;				
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);	
					// Unlike the HP case, the player's MP effect is shown only if the player's own
					// key is in the map's character table.
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(MapManage.role,"魔力恢复"+addmp,"8.png",map);
					}
				}
				else if(MapManage.role.team!=null&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(systemactorKey))){
					Npc rolemp=MapManage.role.team.getTeamNpc(String.valueOf(systemactorKey));
					UpdataMp(rolemp,curmp,curmaxmp);
					String name=rolemp.name;
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(rolemp,"魔力恢复"+addmp,"8.png",map);
					}
				}
				else if(MapManage.role.ContainMerKey(systemactorKey)){
					role=MapManage.role.getMerNpc(systemactorKey);				
					UpdataMp(role,curmp,curmaxmp);
					String  info="¤ffffff魔力恢复 ¤009900"+role.name+" ¤ffffff魔力¤3399FF+"+addmp;				
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);	
					if (MapManage.role.team==null&&map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(role,"魔力恢复"+addmp,"8.png",map);
					}
				}else if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					UpdataMp(map.rolemg.getNpc(String.valueOf(systemactorKey)),curmp,curmaxmp);
				}
			}
		} catch (IOException e) {
		}
		
	}
	
	//格子+药品回复
	public void SystemHpMpBag(GameDataInputStream dis,MapManage map){
		// Follows the same target order and effect rules as SystemHpMp, but adds no chat lines and
		// uses different icons. The int after each added amount is read and discarded so that the
		// following shorts line up.
		try {			
			int systemactorKey=dis.readInt();
			short addhp=dis.readShort();
			dis.readInt();
			short addmp=dis.readShort();
			dis.readInt();
			//curHP curMaxHp curMp  curMaxMp
			short curhp=dis.readShort();
			short curmaxhp=dis.readShort();
			short curmp=dis.readShort();
			short curmaxmp=dis.readShort();			
			if (addhp>0) {
				if (MapManage.role.key==systemactorKey) {
					UpdataHp(MapManage.role,curhp,curmaxhp);
					showhead(MapManage.role,"生命恢复"+addhp,"371.png",map);
				}
				else if (MapManage.role.team!=null&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					Npc role=MapManage.role.team.getTeamNpc(String.valueOf(systemactorKey));
					UpdataHp(role,curhp,curmaxhp);
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(role,"生命恢复"+addhp,"371.png",map);
					}
				}
				else if (MapManage.role.ContainMerKey(systemactorKey)) {
					Npc role=MapManage.role.getMerNpc(systemactorKey);
					UpdataHp(role,curhp,curmaxhp);
					if (MapManage.role.team==null&&map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(role,"生命恢复"+addhp,"371.png",map);
					}
				}else if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					UpdataHp(map.rolemg.getNpc(String.valueOf(systemactorKey)),curhp,curmaxhp);
				}
			}
			if (addmp>0) {
				if (MapManage.role.key==systemactorKey) {
					UpdataMp(MapManage.role,curmp,curmaxmp);
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(MapManage.role,"魔力恢复"+addmp,"372.png",map);						
					}
				}
				else if (MapManage.role.team!=null&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					Npc rolemp=MapManage.role.team.getTeamNpc(String.valueOf(systemactorKey));
					UpdataMp(rolemp,curmp,curmaxmp);
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(rolemp,"魔力恢复"+addmp,"372.png",map);
					}
				}
				else if(MapManage.role.ContainMerKey(systemactorKey)){
					Npc role=MapManage.role.getMerNpc(systemactorKey);				
					UpdataMp(role,curmp,curmaxmp);
					if (MapManage.role.team==null&&map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
						showhead(role,"魔力恢复"+addmp,"372.png",map);
					}
				}else if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					UpdataMp(map.rolemg.getNpc(String.valueOf(systemactorKey)),curmp,curmaxmp);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies the server values and clamps hp to maxhp: curhp 120 with curmaxhp 100 leaves hp at
	 * 100. No lower bound is applied.
	 */
	private void UpdataHp(Npc role,short curhp,short curmaxhp){
		role.hp=curhp;
		role.maxhp=curmaxhp;
		if (role.hp>role.maxhp) role.hp=role.maxhp;
	}
	/**
	 * Applies the same clamp to magic points: 80 with a maximum of 50 gives mp 50.
	 */
	private void UpdataMp(Npc role,short curmp,short curmaxmp){
		role.mp=curmp;
		role.maxmp=curmaxmp;
		if (role.mp>role.maxmp) role.mp=role.maxmp;
	}
	/**
	 * Adds a floating icon-and-text effect above the character, using an item icon image and a
	 * vertical offset of -55.
	 */
	private void showhead(Npc role,String str,String name,MapManage map){
		Collect_Up effect= new Collect_Up(role,name,ImageReader.ITEM_ICON,str,role.row,role.col,0);
		effect.setOffh(-55);
		map.rolemg.addCaiManage(effect);
	}
	/**
	 * Called from the network handler; entries wait here until run takes them one at a time.
	 */
	public void addEmData(byte data,ByteArrayInputStream bais){
		vec.addElement(new RelpyData(data,bais));
	}
	/**
	 * Pairs a reply tag with its unread payload; UpTong consumes the stream once.
	 */
	public class RelpyData{
		private byte ReplyNo;
		private ByteArrayInputStream bais;
		public RelpyData(byte ReplyNo,ByteArrayInputStream stream){
			this.ReplyNo = ReplyNo;
			this.bais = stream;
		}
		/**
		 * Widens the stored byte, so a tag of -111 still compares equal to -111.
		 */
		public short getReplyNo(){
			return ReplyNo;
		}
		public ByteArrayInputStream getStream(){
			return bais;
		}
	}
	//按消息类型处理角色属性更新与系统提示
	public void UpTong(ByteArrayInputStream stream,MapManage map){		
		// Each branch reads exactly the fields its subtype carries, in order, from the single
		// payload; a subtype not listed reads only the first byte. Any exception, including one
		// from a short payload, is printed and the rest of that message is abandoned. Most
		// branches resolve the target in this order: the player, a team member, a mercenary, then
		// any character on the map.
		try {
			GameDataInputStream dis = new GameDataInputStream(stream);
			byte byteoff=dis.readByte();
			if (byteoff==1) {
				// Subtype 1 carries the actor key, a skill name and its new level. The player also
				// gets a skill prompt, while characters that are only on the map get just the
				// floating text.
				int  actorkey=dis.readInt();
				String startName=dis.readUTF();	
				byte startlv=dis.readByte();
				if (MapManage.role.key==actorkey) {
					String info="¤009900"+MapManage.role.name+"¤ffffff技能升级，¤ffcc33"+startName+"¤ffffff提升至¤ffcc33"+startlv+"级！";
					showhead2(MapManage.role,"starskill.png",(byte)29, startName+"+1",map);
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);
					RoleManage.itemprompt.add("skill.png", startName, 4, 0, 0);
				}
				else if (MapManage.role.team!=null&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(actorkey))) {
					Npc tempNpc =MapManage.role.team.getTeamNpc(String.valueOf(actorkey));
					String info="¤009900"+tempNpc.name+"¤ffffff技能升级，¤ffcc33"+startName+"¤ffffff提升至¤ffcc33"+startlv+"级！";
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
						showhead2(tempNpc,"starskill.png",(byte)29, startName+"+1",map);
					}
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);	
				}
				else if (MapManage.role.ContainMerKey(actorkey)) {
					Npc tempNpc =MapManage.role.getMerNpc(actorkey);
					String info="¤009900"+tempNpc.name+"¤ffffff技能升级，¤ffcc33"+startName+"¤ffffff提升至¤ffcc33"+startlv+"级！";
					if (MapManage.role.team==null&&map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
						showhead2(tempNpc,"starskill.png",(byte)29, startName+"+1",map);
					}
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);	
				}else if (map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
					Npc role = map.rolemg.getNpc(String.valueOf(actorkey));
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
						showhead2(role,"starskill.png",(byte)29, startName+"+1",map);
					}
					
				}
			}
			else if (byteoff==2) {
				// Subtype 2 announces a newly learned skill with its name and description. The
				// player's case goes to ContextShow.showStudySkill and team members go to
				// showStudySkillChat; mercenaries get a chat line built here.
				int  actorkey=dis.readInt();
				String startName=dis.readUTF();
				String info=dis.readUTF();
				if (MapManage.role.key==actorkey) {
					ContextShow.showStudySkill(MapManage.role,startName, info);
				}
				else if (MapManage.role.team!=null&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(actorkey))) {
					Npc tempNpc =MapManage.role.team.getTeamNpc(String.valueOf(actorkey));
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
						showhead2(tempNpc,"starskill.png",(byte)29,"习得特殊技'"+startName+"'",map);
					}
					ContextShow.showStudySkillChat("",tempNpc,startName, info);
					
				}
				else if (MapManage.role.ContainMerKey(actorkey)) {
					Npc tempNpc =MapManage.role.getMerNpc(actorkey);
					if (MapManage.role.team==null&&map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
						showhead2(tempNpc,"starskill.png",(byte)29,"习得特殊技'"+startName+"'",map);
					}
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "¤009900"+tempNpc.name+"¤ffffff习得新技能'¤ffcc33"+startName+"¤ffffff'，"+info+"。");	
					
				}else if (map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
					Npc role= map.rolemg.getNpc(String.valueOf(actorkey));
					if (map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
						showhead2(role,"starskill.png",(byte)29,"习得特殊技'"+startName+"'",map);
					}
				}
			}

			//等级提升
			else if (byteoff==3) {			
				// Subtype 3 fields in order: key, level, then four shorts stored into hp, maxhp,
				// mp and maxmp in that order. The level byte is used only in messages and is not
				// stored, unlike in subtype 14.
				int  actorkey=dis.readInt();		
				byte LEVEL= dis.readByte();
				short	MAXHP= dis.readShort();//生命值
				short	MINHP= dis.readShort();
				short	MAXMP= dis.readShort(); //魔力值
				short	MINMP= dis.readShort();				
				if (MapManage.role.key==actorkey) {
					MapManage.role.hp=MAXHP;//生命值
					MapManage.role.maxhp=MINHP;
					MapManage.role.mp=MAXMP; //魔力值
					MapManage.role.maxmp=MINMP;
					showheadlevup(MapManage.role,1,map);
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "¤009900"+MapManage.role.name+"¤ffffff等级提升至¤ffcc33"+LEVEL+"¤ffffff级。");			
					RoleManage.itemprompt.add("level.png",LEVEL+"" , 3, 0, 0);
				}
				else if (MapManage.role.team!=null&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(actorkey))) {
					Npc tempNpc =MapManage.role.team.getTeamNpc(String.valueOf(actorkey));
					tempNpc.hp=MAXHP;//生命值
					tempNpc.maxhp=MINHP;
					tempNpc.mp=MAXMP; //魔力值
					tempNpc.maxmp=MINMP;
					showheadlevup(tempNpc,1,map);
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "¤009900"+tempNpc.name+"¤ffffff等级提升至¤ffcc33"+LEVEL+"¤ffffff级。");			
				}
				else if (MapManage.role.ContainMerKey(actorkey)) {
					Npc tempNpc =MapManage.role.getMerNpc(actorkey);	
					tempNpc.hp=MAXHP;//生命值
					tempNpc.maxhp=MINHP;
					tempNpc.mp=MAXMP; //魔力值
					tempNpc.maxmp=MINMP;
					if (MapManage.role.team==null) {
						showheadlevup(tempNpc,1,map);
					}
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "佣兵¤009900"+tempNpc.name+"¤ffffff等级提升至¤ffcc33"+LEVEL+"¤ffffff级。");						
				}				
				else if (map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
					Npc role= map.rolemg.getNpc(String.valueOf(actorkey));
					role.hp=MAXHP;//生命值
					role.maxhp=MINHP;
					role.mp=MAXMP; //魔力值
					role.maxmp=MINMP;
				}	
				// The SDK level-up hook runs for every subtype-3 message, whatever character it
				// concerns, and is skipped when no SDK is present.
				if(GameActivity.getSDK()!=null){	
				GameActivity.getSDK().OnLevelUp();
				}
			}
			//职业等级提升
			else if (byteoff==4) {			
				// Subtype 4 carries the key, the job level and the job id; the job id picks the
				// color code and the name, prefixed with the ¤ marker.
				int  actorkey=dis.readInt();		
				byte index= dis.readByte();
				byte profession=dis.readByte();
				String value= "¤"+JobData.getJobColor(profession)+JobData.getName(profession);
				if (MapManage.role.key==actorkey) {
					showheadlevup(MapManage.role,1,map);
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "¤009900"+MapManage.role.name+"¤ffffff的"+value+"¤ffffff职业等级提升至¤ffcc33"+index+"¤ffffff级。");
					RoleManage.itemprompt.add("pross.png", index+"", 2, 0, 0);
				}
				else if (MapManage.role.team!=null&&MapManage.role.team.getNpcHash().containsKey(String.valueOf(actorkey))) {
					Npc tempNpc =MapManage.role.team.getTeamNpc(String.valueOf(actorkey));
					showheadlevup(tempNpc,1,map);
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "¤009900"+tempNpc.name+"¤ffffff的"+value+"¤ffffff职业等级提升至¤ffcc33"+index+"¤ffffff级。");														
				}
				else if (MapManage.role.ContainMerKey(actorkey)) {
					Npc tempNpc =MapManage.role.getMerNpc(actorkey);							
					if (MapManage.role.team==null) {
						showheadlevup(tempNpc,1,map);
					}
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", "佣兵¤009900"+tempNpc.name+"¤ffffff当前职业等级提升至¤ffcc33"+index+"¤ffffff级。");							
				}								
				else if (map.rolemg.getNpcHash().containsKey(String.valueOf(actorkey))) {
					Npc role1= map.rolemg.getNpc(String.valueOf(actorkey));
					showheadlevup(role1,1,map);	
				}
			}
			//竞技战报
			else if (byteoff==5) {				
				
				// Before a full screen opens, the map target, the A* path and the on-screen stick
				// are stopped so the character does not keep moving behind it. The same three
				// steps come before every screen opened in this method.
				map.rolemg.clearMapAim();
				map.rolemg.clearAstar();
				if (map.rolemg != null && map.rolemg.getRocker() != null) {
					map.rolemg.getRocker().stopno();
				}
				// The report screen reads the rest of the report from the same stream.
				GameManage.loadModule(new SportsBattleReportScreen(dis));

			}
			//等级提升2
			else if (byteoff==6) {
				
				// The first level-up message creates and opens the screen; later ones, while
				// levelupScreen is still set, only append their data.
				if (levelupScreen == null) {
					levelupScreen = new LevelupScreen();
					levelupScreen.add(dis);
					map.rolemg.clearMapAim();
					map.rolemg.clearAstar();
					if (map.rolemg != null && map.rolemg.getRocker() != null) {
						map.rolemg.getRocker().stopno();
					}
					GameManage.loadModule(levelupScreen);
				} else {
					levelupScreen.add(dis);
				}

			}
			else if (byteoff==7) {				
				// Subtype 7 reads score, prestige and money in that order but shows them as score,
				// money, prestige, each only when positive.
				int score=dis.readInt();		
				int prestige= dis.readInt();
				int money=dis.readInt();			
				if(score>0){					
					Collect_LevelUp effect= new Collect_LevelUp("icon_point.png",ImageReader.ICON, "获得竞技点+"+score,MapManage.role.row,MapManage.role.col,0,MapManage.role);
					effect.setOffh(-55);
					map.rolemg.addCaiManage(effect);
					MapScreenUI.chatWindow.addSystemCpvChat(score);
				}
				if(money>0){					
					Collect_LevelUp effect= new Collect_LevelUp("icon_money.png",ImageReader.ICON,"获得金币+"+money,MapManage.role.row,MapManage.role.col,0,MapManage.role);
					effect.setOffh(-55);
					map.rolemg.addCaiManage(effect);
					MapScreenUI.chatWindow.addSystemMoneyChat(money);
				}
				if(prestige>0){					
					Collect_LevelUp effect= new Collect_LevelUp("prestige.png",ImageReader.COMPETITIVE, "获得声望+"+prestige,MapManage.role.row,MapManage.role.col,0,MapManage.role);
					effect.setOffh(-55);
					map.rolemg.addCaiManage(effect);
					MapScreenUI.chatWindow.addSystemPrestigeChat(prestige);
				}
			}
			//8附加消息
			else if(byteoff==8){
				// Subtype 8 posts the server text unchanged as a system chat line.
				String get = dis.readUTF();
				if(get!=null){
					ChatString chatString = new ChatString(ChatManage.CHAT_SYSTEM,"",get);
					MapScreenUI.chatWindow.addSystemChat(chatString);
				}
			}
			//9人物爵位值	
			else if(byteoff==9){
				String srting=dis.readUTF();
				if (srting!=null) {
					ChatString sc= new ChatString(ChatManage.CHAT_SYSTEM, "", "¤ffffff人物爵位提升至¤ffcc33"+srting);
					MapScreenUI.chatWindow.addSystemChat(sc);
				}
			}
			else if(byteoff==10){
				// Subtype 10 removes the mercenary with this key from the player.
				int keynpc = dis.readInt();
				MapManage.role.removeMer(keynpc);
			}
			//任务系统信息提示
			else if(byteoff==11){
				// Subtype 11 floats the task text over the player and repeats it in white in chat.
				String srting=dis.readUTF();
				Collect_LevelUp effect= new Collect_LevelUp("newtask.png",(byte)29, srting,MapManage.role.row,MapManage.role.col,0,MapManage.role);
				effect.setOffh(-55);
				map.rolemg.addCaiManage(effect);
				ChatString chatString= new ChatString(ChatManage.CHAT_SYSTEM, "", "¤ffffff"+srting);
				MapScreenUI.chatWindow.addSystemChat(chatString);
			}
			else if(byteoff==12){
				// Subtypes 12 and 13 hand the same stream to the recovery readers, which continue
				// reading after the subtype byte.
				SystemHpMpBag(dis,map);
			}
			else if(byteoff==13){
				SystemHpMp(dis,map);
			}
			else if (byteoff == 14) {
				// Subtype 14 silently overwrites hp, maxhp, mp, maxmp and level for the first
				// matching character. Here the level byte is read last, after the four shorts.
				int systemactorKey = dis.readInt();
				short MAXHP= dis.readShort();//生命值
				short MINHP= dis.readShort();
				short MAXMP= dis.readShort(); //魔力值
				short MINMP= dis.readShort();
				byte level= dis.readByte();
				if (MapManage.role.key == systemactorKey) {
					MapManage.role.hp = MAXHP;//生命值
					MapManage.role.maxhp = MINHP;
					MapManage.role.mp = MAXMP; //魔力值
					MapManage.role.maxmp = MINMP;
					MapManage.role.level = level;
				} else if (MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					Npc tempNpc =MapManage.role.team.getTeamNpc(String.valueOf(systemactorKey));
					tempNpc.hp=MAXHP;//生命值
					tempNpc.maxhp=MINHP;
					tempNpc.mp=MAXMP; //魔力值
					tempNpc.maxmp=MINMP;
					tempNpc.level = level;
				} else if (MapManage.role.ContainMerKey(systemactorKey)) {
					Npc tempNpc =MapManage.role.getMerNpc(systemactorKey);	
					tempNpc.hp=MAXHP;//生命值
					tempNpc.maxhp=MINHP;
					tempNpc.mp=MAXMP; //魔力值
					tempNpc.maxmp=MINMP;
					tempNpc.level = level;
				} else if (map.rolemg.getNpcHash().containsKey(String.valueOf(systemactorKey))) {
					Npc role = map.rolemg.getNpc(String.valueOf(systemactorKey));
					role.hp = MAXHP;//生命值
					role.maxhp = MINHP;
					role.mp = MAXMP; //魔力值
					role.maxmp = MINMP;
					role.level = level;
				}
			}
			else if (byteoff == 15) {
				// Subtype 15: type 0 acts only if cp is not started, and type 1 only if it is
				// started. Any other type always passes but then only sets cp.type, without
				// starting or stopping. For example, type 0 with btCPType 3 while stopped sets
				// cp.type to 3, then starts and refreshes.
				boolean doit = false;
				byte type = dis.readByte();
				byte btCPType = dis.readByte();
				
				if (type == 0) {
					if (MapScreenUI.cp.getStart()) {
						doit = false;
					} else {
						doit = true;
					}
				} else if (type == 1) {
					if (MapScreenUI.cp.getStart()) {
						doit = true;
					} else {
						doit = false;
					}
				} else {
					doit = true;
				}
				
				if (doit) {
					// cp is changed only for btCPType 0, 1 or 3; other values are ignored even
					// when doit is true.
					if (btCPType == 0 || btCPType == 1 || btCPType == 3) {
						MapScreenUI.cp.type = btCPType;
						if (type == 0) {
							MapScreenUI.cp.start();
							MapScreenUI.cp.refresh();
						} else if (type == 1) {
							MapScreenUI.cp.stop();
							MapScreenUI.cp.refresh();
						}
					}
				}
			}
			else if (byteoff == 16) {
				// Subtype 16 looks up the rune entry in runeinfo.dat by item name, passes it
				// through replaceWrap with '$', and takes the text from the 效果： marker up to the
				// first '$' in the string. If either marker is missing, substring throws and the
				// outer catch drops the message.
				String strItemName = dis.readUTF().trim();
				String strWpName = dis.readUTF().trim();
				TxtConfigReader txtreader = new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));
				String strbuf = txtreader.getRuneDebrisInfo(strItemName);
				strbuf = txtreader.replaceWrap(strbuf, String.valueOf('$'));
				
				String strEft = strbuf.substring(strbuf.indexOf("效果："), strbuf.indexOf('$'));
				
				ContextShow.showFuWen(strItemName, 1, 0, strWpName, strEft);
			}
			else if (byteoff == 17) {
				int keynpc = dis.readInt();
				String name = dis.readUTF();
				// Masked to an unsigned count, so a byte of -1 reads as 255.
				int amount = dis.readByte() & 0xFF;
				int picIndex = dis.readInt();
				byte btColor = dis.readByte();
				
				// Item pickups float only over other characters visible on the map, never over the
				// player.
				if (keynpc != MapManage.role.key && map.rolemg.getNpcHash().containsKey(String.valueOf(keynpc))) {
					Npc rolets = map.rolemg.getNpc(String.valueOf(keynpc));
					showhead2(rolets, picIndex+".png", (byte)2, "¤"+ItemData.getLevelColor(0, btColor) + name + "¤ffffff×" + amount, map);
				}
			}
			else if (byteoff == 18) {
				// Subtype 18 treats a positive endTime as VIP. The role's flag is set early only
				// while once_vip is false, so after that the isVip check runs without this
				// message's early update. A role that still reports VIP while endTime is 0 or less
				// gets the expiry notice before the final setVip.
				byte btVipLev = dis.readByte();
				long endTime = dis.readLong();
				
				boolean isVip = false;
				if (endTime > 0) {
					isVip = true;
				} else {
					isVip = false;
				}
				
				
				MapManage.role.setVipLev(btVipLev);
				MapManage.role.setVipTime(endTime);
				
				if (!once_vip) {
					MapManage.role.setVip(isVip);
				}
				
				if (MapManage.role.isVip()) {
					if (isVip) {
						if (!once_vip){
							once_vip = true;
							// 更新会员数据
							Config.sendVipTime();
						}
					} else {
						MapScreenUI.chatWindow.addSystemChat(64, "", "您的会员权限已过期，请至商城补充。");	
					}
				} else {
					// A role that does not report VIP but now has a positive endTime clears
					// once_vip and requests the VIP time again.
					if (isVip) {
						// 获得会员数据
						once_vip = false;
						Config.sendVipTime();
					}
				}
				
				MapManage.role.setVip(isVip);
			}
			else if(byteoff == 19){
				String strTemp = dis.readUTF();
				MessageBox.getInstance().sendMessage(strTemp);
			}
			else if (byteoff == 20) {	
				// Subtype 20 warns for each essence pool that is zero or below, so one message can
				// produce both warnings.
				int eNpcExp=dis.readInt();
				int eMagicExp=dis.readInt();
				if (eNpcExp<=0) {
					MessageBox.getInstance().sendMessage("生命精华已经耗尽");	
				}
				if (eMagicExp<=0) {
					MessageBox.getInstance().sendMessage("魔力精华已经耗尽");	
				}
			}
			else if (byteoff == 21) {
				String strTemp = dis.readUTF();
				RoleManage.itemprompt.add("menu_icon_friend_big.png", strTemp, (byte)8, 0, 0);
			}
			else if (byteoff == 22) {
				// Subtype 22 sets the absolute PK value; only the player gets a chat line.
				int charkey = dis.readInt();
				int pkPoint = dis.readInt();
				System.out.println( charkey + " 22类型  "+pkPoint);
				if (charkey==MapManage.role.key) {
					MapManage.role.pkValue=pkPoint;
					String  info="¤009900"+MapManage.role.name+"¤ffffff当前¤ff0000邪恶值"+pkPoint;
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);
					
				}else if (map.rolemg.getNpcHash().containsKey(String.valueOf(charkey))) {
					Npc role = map.rolemg.getNpc(String.valueOf(charkey));
					role.pkValue=pkPoint;

				}
			}
			else if (byteoff == 23) {
				// Subtype 23 shows a change, not a total: 5 displays "+5", -3 displays "-3", and 0
				// returns at once with nothing shown.
				int charkey = dis.readInt();
				int pkPoint = dis.readInt();
				if (pkPoint==0) return;
				String temp="";
				if (pkPoint>=0) {
					temp="+"+pkPoint;
				}else {
					temp=pkPoint+"";
				}
				if (charkey==MapManage.role.key) {
					showhead2(MapManage.role,"pkz.png",(byte)6,"¤ff0000邪恶值¤ffffff"+temp,map);
					String  info="¤009900"+MapManage.role.name+" ¤ff0000邪恶值"+temp;
					MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", info);
				}else if (map.rolemg.getNpcHash().containsKey(String.valueOf(charkey))) {
					Npc role = map.rolemg.getNpc(String.valueOf(charkey));
					showhead2(role,"pkz.png",(byte)6,"¤ff0000邪恶值¤ffffff"+temp,map);

				}
			}
			//公会邀请
			else if (byteoff == 24) {	
				
				 OutMedia.playVoice(OutMedia.VOICE_NEWINFO, 1);
				 // Subtype 24 plays a notice sound, then reads the inviter name and the guild
				 // fields in this fixed order, followed by two counted lists of alliance and
				 // hostile guild names. The counts come from the stream, so a count of zero adds
				 // none.
				 String charName=dis.readUTF(); 
				 GuildData data=new GuildData(); 
				 data.setCode(dis.readInt());
				 data.setName(dis.readUTF());
				 data.setLevel(dis.readInt());
				 data.setRank(dis.readInt()); 
				 data.setMemberAmount(dis.readInt());
				 data.setIntroduction(dis.readUTF());
				 data.setLeader(dis.readUTF());
				 data.setAreaAmount(dis.readByte()); 
				 int counter=dis.readInt();
				 for(int i=0;i<counter;i++){
					 data.addAlliance(dis.readUTF()); 
					 } 
				 counter=dis.readInt();
				 for(int i=0;i<counter;i++){
					 data.addHostile(dis.readUTF()); 
				 } 
				
				 map.rolemg.clearMapAim();
				 map.rolemg.clearAstar();
				if (map.rolemg != null && map.rolemg.getRocker() != null) {
					map.rolemg.getRocker().stopno();
				}
				 GameManage.loadModule(new InviteRequestScreen(charName,data));
			}
			//更新公会信息
			else if(byteoff==25){
				 // Subtype 25: an empty guild name clears the player's union. Otherwise the union
				 // is created or the existing one is updated, and only the update path refreshes
				 // the displayed name. The fourth field is read and discarded.
				 String guildname=dis.readUTF();
				 String guildjog=dis.readUTF();  
				 int guildpost=dis.readInt();  
				 dis.readInt();
				 if (guildname.length()>0) {
					 if (MapManage.role.getUnion()==null) {
					     UnionData union=new UnionData();
						 union.setUnionJob(guildjog);
						 union.setUnionName(guildname);
						 union.setCompetence(guildpost);
						 MapManage.role.setUnionData(union);
					}
					else {
						MapManage.role.getUnion().setUnionJob(guildjog);
						MapManage.role.getUnion().setUnionName(guildname);
						MapManage.role.getUnion().setCompetence(guildpost);
						MapManage.role.clearUninName();
						MapManage.role.checkUnionName();
					}
				}
				 else {
					 MapManage.role.setUnionData(null);
				}
			}
			else if(byteoff==26){
				// Subtype 26 reads text, type, level and alpha, but passes them to the prompt as
				// level, alpha, type.
				String	info=dis.readUTF(); //提示信息
				byte	type=dis.readByte();
				byte	leval=dis.readByte();
				byte	alpha=dis.readByte();
				RoleManage.itemprompt.add("icon_warning.png",info , leval, alpha, type);
			}
			//物品提示
			else if(byteoff==27){
				String info = dis.readUTF();
				// Uses the same unsigned count read as subtype 17.
				int countIndex =  dis.readByte() & 0xFF;
				int picIndex=dis.readInt();
				byte levelColor = dis.readByte();
				ContextShow.showItem(picIndex,info,countIndex,levelColor);
			}
			else if(byteoff==28){
				String richtext = dis.readUTF();
				GameManage.NOTICE.addScreenMessage(richtext);
			}
			else if(byteoff==29){
				// Subtype 29: type 0 adds the guild as hostile and any other type removes it. When
				// the player has no union, nothing happens, not even recoloring.
				byte type = dis.readByte();
				String enemyName = dis.readUTF();
				if (MapManage.role.getUnion() != null) {
					if (type == 0) {
						MapManage.role.getUnion().addHostile(enemyName);
					} else {
						MapManage.role.getUnion().removeHostile(enemyName);
					}
					// Recolors every visible character: red for the named guild when it is added as
					// an enemy, otherwise one color for our own guild and another for the rest.
					for (Enumeration<Npc> enu = map.rolemg.getNpcHash().elements(); enu.hasMoreElements(); ) {
						Npc p = enu.nextElement();
						// Characters without a union keep their current color.
						if (p.getUnion() != null) {
							if (type == 0 && enemyName.equals(p.getUnion().getUnionName())) {
								p.setUnionColor(16711680);
							} else {
								if (MapManage.role.getUnion().getUnionName().equals(p.getUnion().getUnionName())) {
									p.setUnionColor(2003199);
								} else {
									p.setUnionColor(8900331);
								}
							}
						}
					}
				}
			} else if(byteoff == 30) {
				String sMessage = dis.readUTF();
				MessageBox.getInstance().sendMessage(sMessage);
				MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "", sMessage);
			} else if(byteoff == 31) { // 声望
				int nPrestige = dis.readInt();
				// Prestige of zero or less is ignored.
				if(nPrestige > 0) {
					ContextShow.showPrestige(nPrestige);
				}
			} else if(byteoff == 32) { // 荣誉
				// Honour of zero or less is ignored.
				int nHonour = dis.readInt();
				if(nHonour > 0) {
					ContextShow.showHonour(nHonour);
				}
			} else if(byteoff == 33) {
				// Subtype 33 reads a byte count, then for each entry an index, a type, a damage
				// value in hundredths (150 becomes 1.5) and a price, followed by a remaining time.
				byte btCount = dis.readByte();
				DoubleDamageInfo[] doubleDamageInfo = new DoubleDamageInfo[btCount];
				
				for(int i = 0; i < btCount; i++) {
					doubleDamageInfo[i] = new DoubleDamageInfo();
					doubleDamageInfo[i].index = dis.readByte();
					doubleDamageInfo[i].type = dis.readByte();
					doubleDamageInfo[i].damange = ((float)dis.readInt()) / 100;
					doubleDamageInfo[i].price = dis.readInt();
				}
				
				int nLastTime = dis.readInt();
				
				map.rolemg.clearMapAim();
				map.rolemg.clearAstar();
				if (map.rolemg != null && map.rolemg.getRocker() != null) {
					map.rolemg.getRocker().stopno();
				}
				
				GameManage.loadModule(new DoubleDamageScreen(doubleDamageInfo,nLastTime));
			} else if(byteoff == 34) {
				// Subtype 34's payload byte is read and discarded.
				dis.readByte();
			} else if(byteoff == 35) {
				// Subtype 35 floats and logs gladiator points only when positive.
				int nOfferPoint = dis.readInt();
				if (nOfferPoint>0) {
					Collect_LevelUp effect= new Collect_LevelUp("icon_point.png",ImageReader.ICON, "获得角斗点+"+nOfferPoint,MapManage.role.row,MapManage.role.col,0,MapManage.role);
					effect.setOffh(-55);
					map.rolemg.addCaiManage(effect);
					MapScreenUI.chatWindow.addSystemJiaoChat(nOfferPoint);
				}
			}
			//联盟权限
			else if(byteoff==36){
				Vector action = new Vector();
				// Subtype 36 replaces the player's union permission list with a counted list of
				// strings before each map character rechecks against it.
				int countNO=dis.readInt();
				for(int i=0;i<countNO;i++){
					action.addElement(dis.readUTF());
				}
				MapManage.role.setUnionGX(action);
				//逐个刷新地图上的角色
				for (Enumeration<Npc> enu = map.rolemg.getNpcHash().elements(); enu.hasMoreElements(); ) {
					enu.nextElement().checkGXku();
				}
			} else if(byteoff == 37) {
				// Subtype 37 reads a byte count of shorts, widened to int for the mercenary
				// selection screen.
				byte btCount = dis.readByte();
				int[] array = new int[btCount];
				for(int i = 0; i < btCount; i++) {
					array[i] = dis.readShort();
				}
				
				map.rolemg.clearMapAim();
				map.rolemg.clearAstar();
				if (map.rolemg != null && map.rolemg.getRocker() != null) {
					map.rolemg.getRocker().stopno();
				}
				
				GameManage.loadModule(new FantasyMercenarySelectScreen(array));
			} else if(byteoff == 38) {
				// Subtype 38's payload is read and discarded.
				dis.readByte();
				dis.readLong();
			} else if(byteoff == 39) {
				// Subtype 39 gives the status array to the map character with this key. The team
				// lookup is tried only when the key is not on the map and the player has a team
				// mercenary. A count of 0 updates nothing but still marks a map character as
				// found.
				int charnpckey = dis.readInt();
				byte count = dis.readByte();
				int[] actionData = new int[count];
				for (byte b = 0; b < count; b++) {
					actionData[b] = dis.readInt();
					Log.i("telderen", "actionData["+b+"]:" + actionData[b]);
				}
				
				boolean isnpc = false;
				
				if (map.rolemg.getNpcHash().containsKey(String.valueOf(charnpckey))) {
					if (count > 0) {
						(map.rolemg.getNpc(String.valueOf(charnpckey))).setStatus(actionData);
					}
					isnpc = true;
				}
				if (!isnpc) {
					if (MapManage.role.isTeamMerC()) {
						if (count > 0) {
							Npc tempnpc = MapManage.role.teammer.getTeamNpc(String.valueOf(charnpckey));
							
							if (tempnpc != null) {
								tempnpc.setStatus(actionData);
							}
						}
					}
				}
				
			} else if(byteoff == 40) {
				// Subtype 40 adds the boss transport entry only when the current map has no name,
				// either null or empty.
				short sBossID = dis.readShort();
				String sName = Mapclass.getMapName(MapManage.role.mapNO);
				if(sName == null || sName.equals("")) {
					MapScreenUI.mapFunction.addBossTransport(sBossID);
				}
			} else if(byteoff == 41) {
				String sMessage = dis.readUTF();
				// Subtypes 41 and 42 forward to the activity handler with codes 0 and 5; subtype
				// 42 carries no payload.
				GameActivity.handlerMessage(0, "message", sMessage);
			} else if(byteoff == 42) {
				GameActivity.handlerMessage(5, "message", "");
			} else if(byteoff == 43) {
				// Only a byte value of exactly 1 enables the flag.
				StateScreen.isOpenResetMercenary = (dis.readByte() == 1);
			} else if (byteoff == 44) {
				// Subtype 44 updates the SVIP level and end time and sends a notify. The quick
				// battle button is shown only for SVIP level above 2 and is removed otherwise.
				byte vipLev = dis.readByte();
				MapManage.role.svip.setLevel(vipLev);
				MapManage.role.svip.setEndtime(dis.readLong());
				MapManage.role.svip.sendNotify();
				
				if (MapManage.role.svip.isSVIP() && MapManage.role.svip.getSVIPLevel() > 2) {
					MapScreenUI.rightSideArea.addQuickBattleBtn();
				} else {
					MapScreenUI.rightSideArea.removeQuickBattleBtn();
				}
			}
			// Reached only when no exception was thrown and no branch returned early.
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a floating image-and-text effect above the character. type is passed as the effect's
	 * second argument, the same slot where other calls pass ImageReader constants.
	 */
	private void showhead2(Npc role,String str,byte type,String put,MapManage map){
		Collect_LevelUp effect= new Collect_LevelUp(str,type, put,role.row,role.col,0,role);
		effect.setOffh(-55);
		map.rolemg.addCaiManage(effect);
	}
	/**
	 * Level-up effect variant; every caller in this class passes 1.
	 */
	private void showheadlevup(Npc role,int i,MapManage map){
		Collect_LevelUp effect= new Collect_LevelUp(role,i);
		effect.setOffh(-55);
		map.rolemg.addCaiManage(effect);
	}
	/**
	 * Bound to reply key 145. It only queues the payload, so decoding happens later inside run.
	 */
	private class LevelUPReply implements NetReply {
		public String getKey() {
			return String.valueOf(145);
		}

		public void readData(ByteArrayInputStream bais) {
			addEmData((byte)-111, bais);
		}

	}
	/**
	 * Mercenary list reply under key 151: a byte that is skipped, then a byte count of entries.
	 * Only entries whose first byte is 1 are added, but the others are still read through so the
	 * next entry starts at the right place.
	 */
	private class MerListReply implements NetReply {
		public String getKey() {
			return String.valueOf(151);
		}
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream dis = new GameDataInputStream(bais);
			try {
				dis.readByte();
				byte size = dis.readByte();
				
				for (int i = 0; i < size; i++) {
					byte btInfallible = dis.readByte();
					int keynpc = dis.readInt();
					dis.readInt();
					String name = dis.readUTF();
					byte btLev = dis.readByte();
					dis.readByte();
					dis.readUTF();
					byte CounterSize = dis.readByte();
					int[] Counter = new int[CounterSize];
					for(int j = 0; j < CounterSize; j++) {
						Counter[j] = dis.readInt();
					}
					short MAXHP = dis.readShort();//生命值
					short MINHP = dis.readShort();
					short MAXMP = dis.readShort(); //魔力值
					short MINMP = dis.readShort();
					if (btInfallible == 1) {
						MapManage.role.MerListAdd(keynpc, name, Counter);
						MapManage.role.setMerName(keynpc, name);
						MapManage.role.setMerHp(keynpc, MAXHP);//生命值
						MapManage.role.setMerHpMax(keynpc, MINHP);
						MapManage.role.setMerMp(keynpc, MAXMP); //魔力值
						MapManage.role.setMerMpMax(keynpc, MINMP);
						MapManage.role.setMerLevel(keynpc,btLev);
					}
				}
				
				// Runs only if the whole list was read without an IOException.
				MapManage.role.NoTeamShowMer();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Unregisters after one reply, whether or not reading succeeded.
			GameManage.net.removeReply(this.getKey());
		}
	}
	
	/**
	 * Appends a raw script stream; nothing in this class consumes it.
	 */
	public void addEmDatabat(ByteArrayInputStream bais){
		vecbat.addElement(bais);
	}
	public void createNetbat() {
		GameManage.net.addReply(new ScriptRunReply());		
	}

	/**
	 * Key 112 handler; it stores payloads untouched.
	 */
	private class ScriptRunReply implements NetReply {
		public String getKey() {
			return String.valueOf(112);
		}

		public void readData(ByteArrayInputStream bais) {
			addEmDatabat(bais);
		}

	}
	/**
	 * Returns the live queue, so a caller that removes elements changes it here too.
	 */
	public Vector getStreambat(){
		return vecbat;
	}
	
	/**
	 * Empties only the script queue, not vec.
	 */
	public void clearbat(){
		if (vecbat != null) {
			vecbat.removeAllElements();
		}
	}
}
