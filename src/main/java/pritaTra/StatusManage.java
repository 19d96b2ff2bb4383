/*
 * Maps a status code to a Status_Base display. For each known code, getStatus picks an image set,
 * and for numbered-image sets passes the matching rows of posx and posy. The chosen set is usually
 * another constant than the status itself, since the constants double as row indices into the
 * offset tables. S_NULL and any code without a case return null.
 */
package pritaTra;

public class StatusManage {
	
	public static final byte S_NULL=0;
	public static final byte S_SHOPPING=2;//购物
	public static final byte S_CHANGE=3;//交易
	public static final byte S_AUTOWALK=18;//自动走路
	public static final byte S_COLLECT=7;//收集NPC
	public static final byte S_MISSIONDIG=8;//活动等待对话
	public static final byte S_CURE=11;//治疗
	public static final byte S_RECOVER=10;//复活
	public static final byte S_TRAVEL=12;//传送
	public static final byte S_BANK=9;//存档
	public static final byte S_WATCHBAT=6;//观战
	public static final byte S_BATTLE=4;//战斗
	public static final byte S_SKILL=5;//技能
	public static final byte S_SEAL=14;//封印
	public static final byte S_GOBATTLE=13;//合体出击
	public static final byte S_BOX=15;//开箱子
	public static final byte S_OPENBOX=16;//开宝箱
	public static final byte S_MOLD=17;//捏脸
	public static final byte S_HEISHI=19;//鬼市
	public static final byte S_PKPROP=20;//PK道具
	public static final byte S_PKREQUEST=21;//PK切磋
	public static final byte S_ADDFRIEND=22;//加为好友
	
	/**
	 * S_OK用于判断是否完成
	 */
	public static final byte S_OK=100;										
	
	// per-image frame offsets, indexed by image set
	private static byte[][] posx={{6,6,6}
								 ,{17,3,2}
								 ,{10,10,10}
								 ,{6,7,7}
								 ,{8,8,8}
								 ,{8,8,8,8,8,8,8}
								 ,{15,6,4}
								 ,{7}
								 ,{10}
	                             ,{8}
	                             ,{4}
	                             ,{17}
	                             ,{9}
	                             ,{9}
	                             ,{20}
								 };
	/**
	 * posx and posy run in parallel: row r holds one x and one y per frame of image set r. For
	 * example, row 5 has seven entries to match the seven images Status_Base loads for set 5.
	 */
	private static byte[][] posy={{5,3,1}
								 ,{1,6,6}
								 ,{2,3,2}
								 ,{1,1,1}
								 ,{3,3,3}
								 ,{5,5,5,5,5,5,5}
	                             ,{2,6,5}
	                             ,{7}
	                             ,{4}
	                             ,{4}
	                             ,{4}
	                             ,{8}
	                             ,{4}
	                             ,{4}
	                             ,{7}
								 };
	
	/**
	 * The set index picks the frame count, the files named set-frame.png and the offset rows; e.g.
	 * S_BATTLE (4) uses set S_SKILL (5), loading 5-0.png to 5-6.png with posx[5] and posy[5].
	 */
	public static Status_Base getStatus(int status){
		Status_Base sb=null;
		switch (status) {
		case S_OK:
			// S_OK draws with set 7 and keeps type 100, which renderStatus uses to apply the
			// offsets unscaled.
			sb = new Status_Base(S_COLLECT,posx[S_COLLECT],posy[S_COLLECT], status);
			break; 
		case S_RECOVER:
			sb = new Status_Base(S_BANK,posx[S_BANK],posy[S_BANK], status);
			break;	
		case S_CURE:
			sb = new Status_Base(S_BANK,posx[S_BANK],posy[S_BANK], status);
			break;	
		case S_CHANGE:
			sb = new Status_Base(S_CURE,posx[S_CURE],posy[S_CURE], status);
			break;			
		case S_SKILL:
			sb = new Status_Base(S_CURE,posx[S_CURE],posy[S_CURE], status);
			break;			
		case S_BATTLE:
			sb = new Status_Base(S_SKILL,posx[S_SKILL],posy[S_SKILL], status);
			break;
		case S_WATCHBAT:
			sb = new Status_Base(S_RECOVER,posx[S_RECOVER],posy[S_RECOVER], status);
			break;			
		case S_MISSIONDIG:
			// The two-argument form passes no offset rows; set 10 loads the single image 10-0.png.
			sb = new Status_Base(10,status);
			break;			
		case S_COLLECT:
			// For S_COLLECT and S_BOX the set number is only stored, since Status_Base builds a
			// StatusHeadIcon instead of loading images.
			sb = new Status_Base(1,status);
			break;			
		case S_SHOPPING:
			sb = new Status_Base(S_BANK,posx[S_BANK],posy[S_BANK], status);
			break;
		case S_BANK:
			sb = new Status_Base(S_BANK,posx[S_BANK],posy[S_BANK], status);
			break;
		// Status_Base sees S_TRAVEL and builds a RotateWait rather than loading 14-0.png.
		case S_TRAVEL:
			sb = new Status_Base(S_SEAL,posx[S_SEAL],posy[S_SEAL], status);
			break;
		case S_SEAL:
			sb = new Status_Base(S_MISSIONDIG,posx[S_MISSIONDIG],posy[S_MISSIONDIG], status);
			break;
		case S_GOBATTLE:
			sb = new Status_Base(S_MISSIONDIG,posx[S_MISSIONDIG],posy[S_MISSIONDIG], status);
			break;			
		case S_BOX:
			sb = new Status_Base(1,status);
			break;
		case S_OPENBOX:
			sb = new Status_Base(S_GOBATTLE,posx[S_GOBATTLE],posy[S_GOBATTLE], status);
			break;
		case S_MOLD:
			sb = new Status_Base(S_WATCHBAT,posx[S_WATCHBAT],posy[S_WATCHBAT], status);
			break;
		case S_AUTOWALK:
		    // S_AUTOWALK likewise gets a RotateGear, and 15 is only stored.
		    sb = new Status_Base(15,status);
			break;
		case S_HEISHI:
			sb = new Status_Base(S_CURE,posx[S_CURE],posy[S_CURE], status);
			break;
		case S_PKPROP:
			sb = new Status_Base(S_CURE,posx[S_CURE],posy[S_CURE], status);
			break;
		case S_PKREQUEST:
			sb = new Status_Base(S_NULL,posx[S_NULL],posy[S_NULL], status);
			break;
		case S_ADDFRIEND:
			sb = new Status_Base(10,status);
			break;
		}
		return sb;
	}
	
	
	
	
}
