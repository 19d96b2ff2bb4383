/*
 * Builds the row of functions shown above an NPC from a 32-bit function mask. It adds one
 * NpcFunctionLab per qualifying bit, plus index 32 when npc.status is 4. With no entries, the
 * module unloads itself and opens a greeting dialog and chat line instead. run sends a PK request
 * with PKReply registered when the NPC's union is hostile and the robber bit is set, or when the
 * player is a robber facing a type-0 NPC. Otherwise run2 fires a lone entry or freezes movement
 * for the menu.
 */
package menu.list.function;

import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event1.NewHandEventScreen1;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class NpcFunctionList extends engineModule.Module{
	/**
	 * Handles the server answer to the PK request. The first byte selects a system chat message.
	 * SUCCED and unknown codes add no message.
	 */
	public class PKReply implements NetReply{
        public final byte SUCCED=0;
        public final byte NOBEING=1;
        public final byte NOOPTION=2;
        public final byte NOSIDE=3;
        public final byte NOLEISURE=4;
        public final byte TEAM=5;
        public final byte PROTECT=6;
        public final byte KIGHTHOOD=7;
        public final byte SAFE=8;
        public final byte SELFKIGH=9;

        public String getKey() {
            // The key is the string "212".
            return String.valueOf(32+180);
        }

       
        public void readData(ByteArrayInputStream dataIn) {
            GameDataInputStream in=new GameDataInputStream(dataIn);
            try {
                switch(in.readByte()){
                    case NOBEING:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","对方不存在。");
                    }break;
                    case NOOPTION:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","对方PK功能未开启。");
                    }break;
                    case NOSIDE:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","对象不在身边。");
                    }break;
                    case NOLEISURE:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","对象不在空闲状态。");
                    }break;
                    case TEAM:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","队员不能PK！");
                    }break;
                    case PROTECT:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","对象在保护时间内！");
                    }break;
                    case KIGHTHOOD:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","对象爵位等级不够！");
                    }break;
                    case SAFE:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","这附近守卫森严，还是出城再说吧！");
                    }break;
                    case SELFKIGH:{
                        MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM,"","男爵爵位以上才能开启此功能！");
                    }break;
                };
                // The reply unregisters itself only after a byte has been read. If that read
                // fails, it stays registered.
                GameManage.net.removeReply(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }
        
    }
	public NpcFunctionGroup group;
	private NpcFunctionLab lab;
	private NpcFunctionConnect connect;
	private long time;
	private int function;
	private RoleManage rolemg;
	private Npc npc;
	private byte endcount;
	private boolean isshowsingle;
	private boolean isBattlehosTile;
	private boolean haveRobber;
	/**
	 * npc must not be null, because check reads npc.status unconditionally.
	 */
	public NpcFunctionList(RoleManage rolemg,Npc japc,int function,int x,int y,int anchor){
		npc=japc;
		this.function=function;
		group=new NpcFunctionGroup(x,y,anchor);
		this.rolemg=rolemg;

		checkHosTile();
		check();
		if(japc!=null){
			japc.setnpcfuning(true);
			japc.setnpcfunction(true);
		}
		if(group!=null){
			// When the list has no entries, it is replaced by a greeting: a dialog plate tied to
			// the NPC and a chat line tagged with its key. A single entry keeps the module.
			if(group.getSize()<=1){
				if(group.getSize()==0){
					GameManage.loadModule(null);
					NpcDialogPlate dialog=new NpcDialogPlate("你好！",japc);
					rolemg.addDialogFun(dialog);
					japc.setDialogCon(dialog);
					ChatString cs=new ChatString(ChatManage.CHAT_NPC,japc.name,"你好！");
					cs.addnpckey(japc.key);
					MapScreenUI.chatWindow.addChat(cs);
				}
			}
		}
	}
	
	/**判断*/
	private void check(){
		// Bit 17 of the mask is passed to every entry as isBattle.
		boolean isBattle=(function&0x00020000)>0?true:false;
		for(int i=0;i<=31;i++){
			if(havefunction(i)){
				// Bit 16 sets haveRobber. Together with a hostile union, this makes paint and run
				// skip the menu and send a PK request. For example, mask 0x00010021 yields entries
				// 0, 5 and 16 and sets haveRobber.
				if(i==16){
					haveRobber=true;
				}
				int p=group.getSize();
				group.add(new NpcFunctionLab(rolemg, npc, i, 0, 0, 0,p,isBattle));	
			}
		}
		
		if(npc.status==4){
			int p=group.getSize();
			group.add(new NpcFunctionLab(rolemg, npc, 32, 0, 0, 0,p,isBattle));	
		}
		group.init();
	}
	private void checkHosTile(){
		if(npc==null)
			return;
		if(npc.getUnion()==null)
			return;
		if(MapManage.role.getUnion()==null)
			return;
		// Hostility is set only when the NPC and the player both have a union and the player's
		// union lists the NPC's union name as hostile.
		if(MapManage.role.getUnion().isHostile(npc.getUnion().getUnionName())){
			isBattlehosTile=true;
		}	
	}
	/**判断相应位是否为1，标志这个序号有功能被打开*/
	private boolean getValue(int index){
	    int i2=0x01<<index&function;
	    // The test uses != 0, unlike a > 0 check, so bit 31 counts even though it makes the result
	    // negative.
	    if(i2!=0){
	        return true;
	    }else{
	        return false;
	    }
	}
	private boolean havefunction(int i){
		if(getValue(i))
			switch(i){
			case 0:return true;//捕捉   
			case 1:return true;//拆除
			case 2:return true;//移动
			case 3:return true;//收取
			case 5:return true;//买卖   
			case 6:return true;//返回木偶师   
			case 8:return true;//仓储   
			case 9:return true;//免疫伤害   
			case 11:return true;//语言   
			case 12:return true;//拜访   
			case 13:return true;//招待   
			case 14:return true;//床   
			case 15:return true;//履历   
			case 16:return true;//强盗转化卖国者
			case 21:return true;//关闭双修   
			case 25:return true;//送鲜花
			case 26:return true;//送故乡
			case 27:return true;//送水果
			case 28:return true;//送烟花
			case 29:return true;//送花瓣
			case 31:return true;//创建结婚   
			}
		return false;
	}
	public void paint(Graphics g) {
		// Nothing is drawn in this case, because run removes the module and sends a PK request.
		if(isBattlehosTile&&haveRobber){
			return;
		}else{
			paint2(g);
		}
	}
	public void paint2(Graphics g) {
		if(group.getSize()==1){
			if(isshowsingle==true){
				// The row sits bottom-centred 20 pixels above the NPC's posy.
				group.position(npc.yinx,npc.posy-20,Graphics.BOTTOM| Graphics.HCENTER);
				group.paint(g);
			}
		}else{
			group.position(npc.yinx,npc.posy-20,Graphics.BOTTOM| Graphics.HCENTER);
			group.paint(g);
			// The newbie task step advances when the row is shown for the NPC numbered 54 while
			// the task block is on screen 1.
			if(NewHandManage.canStart()
					&&NewHandManage.hasActive(NewHandManage.TASK_BLOCK)
					&&TaskBlockManage.screen==1
					&&npc.npcNO==54
					){
				TaskBlockManage.next(new NewHandEventScreen1(NpcFunctionList.this));
			}	
		}
	}
	
	public void run() {
		if(isBattlehosTile&&haveRobber){
			// The reply is registered before sending, so it is in place when the answer arrives. A
			// failing writeInt is ignored, which leaves the payload shorter than the key.
			GameManage.remove(this);
			try {
				GameManage.net.addReply(new PKReply());
				ByteArrayOutputStream dataOut=new ByteArrayOutputStream();
		        GameDataOutputStream out=new GameDataOutputStream(dataOut);
		        try{
			        out.writeInt(npc.key);
		        }catch(Exception ex){}
		        byte[] realVec=dataOut.toByteArray();
		        GameManage.net.sendData((byte)-44,realVec);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}else{
			run3();
		}
	}
	public void run3(){
		// A robber player tapping a type-0 NPC gets a PK request instead of the menu, with the
		// same payload and opcode -44 as in run.
		if(MapManage.role.getisRobber()){
			GameManage.loadModule(null);
			if(npc!=null&&npc.getTypeEng()==0){//玩家
				try {
				GameManage.net.addReply(new PKReply());
				ByteArrayOutputStream dataOut=new ByteArrayOutputStream();
		        GameDataOutputStream out=new GameDataOutputStream(dataOut);
		        try{
			        out.writeInt(npc.key);
		        }catch(Exception ex){}
		        byte[] realVec=dataOut.toByteArray();
		        GameManage.net.sendData((byte)-44,realVec);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			}else{
				run2();
			}
		}else{
			run2();
		}	
	}
	public void run2() {
		// A lone entry fires at once. When the mask is exactly 1, only bit 0 is set, and then the
		// player's target, path and rocker are left as they are.
		if(group.getSize()==1&&isshowsingle==false){
			GameManage.loadModule(null);
			if(function!=1){
				rolemg.clearMapAim();
				rolemg.clearAstar();
				if (rolemg.getRocker() != null) {
					rolemg.getRocker().stopno();
				}
			}
			group.getfirstLab().action();
		}else{
			// time is zero only on the first call, so movement is stopped once. Later calls do
			// nothing while the menu waits for taps.
			if(time==0){
				time=System.currentTimeMillis();
				rolemg.clearMapAim();
				rolemg.clearAstar();
				if (rolemg.getRocker() != null) {
					rolemg
							.getRocker()
							.pointerReleased(
									0,0);
				}
			}
			
		}
	}
	
	
	public void pointerPressed(int x, int y) { 
		group.pointerPressed(x, y);
		endcount=1;
	}
	
	public void pointerReleased(int x, int y) {
		group.pointerReleased(x, y);
		// A release that triggers no entry closes the module, but only after a press on this list.
		if(group.ispush()==false&&endcount==1){
			GameManage.loadModule(null);
		}
	}
	public void end() {
		// Clears the NPC's function flag set in the constructor. The npcfuning flag is left set.
		if(npc!=null)
			npc.setnpcfunction(false);
		group.clear();
	}

}
