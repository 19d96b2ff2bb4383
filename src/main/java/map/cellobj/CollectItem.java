/*
 * Draws a collectible map object and, on every paint, runs the collection or synthesis sequence on
 * top of it. A caller attaches a CaiJin bar, optional smoke and a Collect_Up marker. paint waits
 * for the bar to finish, plays the smoke, idles one frame, then removes the bar's map keys and
 * drops it. Type 7 objects also carry a growth countdown, and an attached crop dialog is placed
 * and queued each frame.
 */
package map.cellobj;

import HD.effect.connect.StarFlashEffect;

import Object.Eff_Smoke;
import Object.MapShell;
import Object.ShowConnect;

import crop.frame.CalTime;
import crop.frame.CropPlate;

import effect.Collect_Up;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;
import map.MapManage;

import menu.list.function.dialog.NpcDialogConnect;

import other.GameConfig;

public class CollectItem extends innerObj implements CellObjConnect{
	//比自然物品多了采集
	private byte select ;
	private CaiJin caijin;
	private Eff_Smoke smoke;  
    public short collidex;  
	public short collidey;
	private byte caiType;
	private byte zhitype;//合成方式  1 为合成
	private boolean startchan;  //制作类   
	private byte chanselect;  
	private String strfailure = "";  
	private Collect_Up 		collectname; 
	private Map map; 
	private StarFlashEffect 	starflash; 
	private String objname = "";
	private String npcname = "";
	private byte objlev = 1;//划线所需等级
	private long shengtime ;//剩余生长时间
	private CalTime caltime;//处理类
	private ObjectHeadShow 		objshow;
	private NpcDialogConnect  			cropcon; 
 
	public CollectItem(MapShell _ms, int x, int y, String key,int _cx,int _cy ,int _type  ,byte _caitype  ,Map _map) {
		super(_ms, x, y, key,_type);
		 collidex = (short)_cx;
		 collidey = (short)_cy ;
		 caiType = _caitype;
		 map = _map;
		 starflash = new StarFlashEffect(3, 40, 40);
		 starflash.start();
	}

	public CollectItem(MapShell _ms, int x, int y, String key,int _cx,int _cy ,int _type  ,byte _caitype	,Map _map
			, String _objname ,String _npcname,long _shengtime,byte _objlev) {
		super(_ms, x, y, key,_type);
		 collidex = (short)_cx;
		 collidey = (short)_cy ;
		 caiType = _caitype;
		 map = _map;
		 starflash = new StarFlashEffect(3, 40, 40);
		 starflash.start();
		 objname = _objname;
		 npcname = _npcname;
		 shengtime = _shengtime;
		 objlev = _objlev;
		 // Negative growth time is stored as zero, so the timer starts from zero instead.
		 if(_shengtime<0){
			 shengtime = 0;
		 }
		 
		 // Only type 7 gets a timer. Without one, getShengTimeL returns the stored value and
		 // getShengTime returns a zero clock string.
		 if(getType()==7){
			 if(caltime==null){ 
				 caltime = new CalTime(shengtime);//时间控制类 
			 }
		 } 
	}
	public void setShengTime(long _shengtime){
		shengtime = _shengtime;
		if(_shengtime<0){
			 shengtime = 0;
		 } 
		if(getType()==7){
			caltime = new CalTime(shengtime);//时间控制类 
		}
	}  
	public String getNpcName(){
		return npcname;
	}
	public String getObjName(){
		return objname;
	}
	public long getShengTimeL(){
		if(caltime!=null){
			return caltime.gettime();
		} 
		return shengtime;
	}
	public String getShengTime(){ 
		if(caltime!=null){
			return caltime.getStringTime();
		} 
		return "00:00:00";
	}
	public byte getobjlev(){
		return objlev;
	} 
	/**
	 * The previous dialog is told to end before it is replaced, so it can shut down before the new
	 * one takes over.
	 */
	public void setPlateCon(NpcDialogConnect _plate) {
		if(cropcon!=null){
			cropcon.willend();
		} 
		cropcon = _plate;
	} 
	public void setMapShell(MapShell _ms2){
		this.ms = _ms2;
	} 
	
	@Override
	public void paint(Graphics g) {
		ms.paint(g,sx, sy); 
		starflash.position(ms.getMiddleX(), ms.getBottom()-34, Graphics.HCENTER| Graphics.VCENTER);
		starflash.paint(g);  
		
		// The head marker shows only while the object can be collected and no bar is attached. It
		// is also hidden when the shell has no image or the map table holds "caijin". It is
		// released as soon as a bar is attached.
		if(cancollect&&caijin==null){ 
				//动画角标
				if(objshow==null){
					objshow = new ObjectHeadShow(4);
				} 
				if(ms.objects.image!=null&&!map.getValHash().containsKey("caijin")){
					objshow.position(ms.getMiddleX() , sy - 55, Graphics.HCENTER|Graphics.BOTTOM);
					objshow.paint(g);
				} 
		}else{
			if(objshow!=null){
				objshow.clear();
				objshow = null;
			}
		} 
 
		if(caijin!=null){
			caijin.position(ms.getMiddleX()-3,sy-75, Graphics.HCENTER|Graphics.BOTTOM);
			caijin.renderobj(g);
		}
	 
		if(zhitype==0){//普通采集
			// Finished collection with a marker runs as follows. Step 0 plays the smoke, or skips
			// it if none was added. Step 1 waits one frame. Step 2 removes the per-use key when
			// flagged, plus "caijin", then drops the bar and marker and resets to 0.
			if(caijin!=null&&caijin.getfinish()){
				if(collectname!=null){
					caijin.setshow(false);
					switch(select){
					case 0: 
						if(smoke!=null){
							smoke.paint(g,sx, sy );
							if(smoke.getisfinish()){
								smoke.clear();
								smoke = null;
								select = 1;
							} 
						}else{
							select = 1;
							System.out.println("烟雾是空");
						}
						break;
					case 1:
						select = 2; 
						break;
					case 2: 
						if(caijin.getcaidel()){
							caijin.removeHash(caijin.getcaikey()+"");
						}
						caijin.removeHash("caijin");
						caijin.clear();
						caijin = null;
						collectname = null;
						if(objshow!=null){
							objshow.clear();
							objshow = null;
						} 
						select = 0;
						break;
					default:
						break;
					}
				}else{ 
					// Without a marker, only a failed bar is torn down. A finished bar with
					// neither a marker nor failure stays hidden-free on screen until one is set.
					if(caijin.getCaifailure()){//采集失败
						if(caijin.getcaidel()){
							caijin.removeHash(caijin.getcaikey()+"");
						}
						caijin.removeHash("caijin");
						caijin.clear();
						caijin = null; 
						GameConfig.addsendNOP(strfailure,0 ,true);//提示采集失败原因
						if(getType()==7){  
							map.rolemg.chanCheck();
						}
					}    
				} 
			} 
		}
		//时间控制处理
		if(caltime!=null){
			caltime.reducetime();
		}
		
		//合成处理
		chan(g);
		
 		if(cropcon!=null){
 			ShowConnect connect = (ShowConnect)cropcon;
 			// Converts the dialog's cell to screen pixels using 48 px cells and a 3-cell margin.
 			// Column 10 with map.x 5 gives (10-5-3)*48 = 96 plus offsetx. Rows add one, so row 10
 			// with map.y 5 gives 144 plus offsety.
 			connect.setsx((connect.getObjCol()-map.x-3)*48 + map.offsetx); 
			connect.setsy((connect.getObjRow()-map.y+1-3)* 48 + map.offsety);
 			map.drawobj.Add(connect);
 			// When the role may not move, the dialog is cleared and dropped. cropcon must be a
 			// CropPlate here, or the cast throws.
 			if(!MapManage.role.getStepState()){//禁止走动
 				((CropPlate)cropcon).clear();
 				cropcon = null;
 			} 
 		} 
	}

	/**
	 * This is the synthesis counterpart, active only when zhitype is 1 and startchan was set. The
	 * smoke is drawn 15 px lower, then one idle frame passes. After that the bar and its
	 * "caijinchan" key are removed, and zhitype, startchan and chanselect return to 0, so the
	 * object falls back to normal collection.
	 */
	public void chan(Graphics g){
		//合成
		if(zhitype==1){
			if(caijin!=null&&caijin.getfinish()){
				if(startchan){
					caijin.setshow(false);
					switch(chanselect){
					case 0:
						if(smoke!=null){
							smoke.paint(g,sx, sy+15 );
							if(smoke.getisfinish()){
								smoke.clear();
								smoke = null;
								chanselect = 1;
							} 
						}  
						break;
					case 1:
						chanselect = 2;
						break;
					case 2:
						if(caijin.getcaidel()){
							caijin.removeHash(caijin.getcaikey()+"");
						}
						caijin.removeHash("caijinchan");
						caijin.clear();
						caijin = null;
						startchan = false;
						zhitype = 0;
						chanselect = 0;
						
						break;
					default:
						break;
					}
				}else{
					if(caijin.getCaifailure()){//异常
						if(caijin.getcaidel()){
							caijin.removeHash(caijin.getcaikey()+"");
						}
						caijin.removeHash("caijinchan");
						caijin.clear();
						caijin = null; 
						zhitype = 0;

						if(getType()==7){   
							map.rolemg.chanCheck();
						}
					} 
				}
			}
		}
	}
 
	public NpcDialogConnect getcon(){
		return cropcon;
	}
 
	public short getCldCol() {
		return collidex;
	}

	public short getCldRow() {
		return collidey;
	}
 
	public byte getCaiType(){
		return caiType;
	}
	public void addSmoke(Eff_Smoke psmoke){
		smoke = psmoke;
	}
	public void addJin(CaiJin  pjin){
		caijin = pjin;
		
	}
	public CaiJin getcaijin(){
		return caijin;
	}
	public void addCollectup(Collect_Up cl){ 
		collectname = cl;
	}
	public void setCaifailure(boolean bool){
		if(caijin!=null){
			caijin.setCaifailure(bool);
		}
	}
	public void addstrfailure(String _str){
		strfailure = _str;
	}
	public void setStarchanEff(boolean bool){
		startchan = bool;
	}
	public void setchantype(int _zhitype){
		zhitype = (byte)_zhitype;
	}
	public byte getzhitype(){
		return zhitype;
	}
	public Image getImage() {
		if(this.ms.objects.image!=null){
			return this.ms.objects.image;
		}else{

			return null;
		}
	}

	/**
	 * Releases the marker, smoke and bar. The map table keys the bar used are not removed here.
	 */
	public void clear() {
		if(objshow!=null){
			objshow.clear();
			objshow = null;
		}
		if(smoke!=null){
			smoke.clear();
			smoke = null;
		}
		if(caijin!=null){
			caijin.clear();
			caijin = null;
		}


	}
 
	 
 
 
}
