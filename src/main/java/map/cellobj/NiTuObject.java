/*
 * Draws a shell object and runs the crop sequence over it. Once an attached CaiJin bar finishes
 * and setStarEff(true) was called, the bar hides and the smoke plays. Next, the bar's pending
 * ShowConnect is put into the map table under its own key, and the bar's keys are then removed.
 */
package map.cellobj;

import Object.Eff_Smoke;
import Object.MapShell;

import javax.microedition.lcdui.Graphics;

public class NiTuObject  extends innerObj{
	//比自然物品多了 采集的合成效果
	private byte select ; 
	private CaiJin caijin;
	private Eff_Smoke smoke;  
	private boolean startcrop; 
	 
	public NiTuObject(MapShell _ms, int x, int y, String key, int _type) {
		super(_ms, x, y, key,_type);
	}

	public void paint(Graphics g) {
		super.paint(g);
		if(caijin!=null){
			caijin.position(sx+24, sy -75, Graphics.BOTTOM | Graphics.HCENTER);
			caijin.renderobj(g);
		}
		
		if(caijin!=null&&caijin.getfinish()){
			if(startcrop){
				caijin.setshow(false);
				switch(select){
				// Step 0 advances only once a smoke effect has finished. Step 1 publishes the
				// pending object, and step 2 cleans up and resets to 0.
				case 0: 
					if(smoke!=null){
						smoke.paint(g,sx, sy+15 );
						if(smoke.getisfinish()){
							smoke.clear();
							smoke = null;
							select = 1;
						} 
					}
					
					break;
				case 1:
					select = 2; 
					
					if(caijin.getShowCon()!=null){
						caijin.getMapHash().put(caijin.getShowCon().getKey(), caijin.getShowCon());
						caijin.setShowCon(null);
					}
					
					break;
				case 2: 
					if(caijin.getcaidel()){
						caijin.removeHash(caijin.getcaikey()+"");
					}
					caijin.removeHash("caijinzhi");
					caijin.clear();
					caijin = null;
					startcrop = false;
					select = 0;
					break;
				default:
					break;
				}
			}else{
				// A failed bar removes only "caijinzhi", not the per-use key.
				if(caijin.getCaifailure()){//采集失败
					caijin.removeHash("caijinzhi");
					caijin.clear();
					caijin = null;
				} 
			}
		}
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
 
	public void setStarEff(boolean bool){
		startcrop = bool;
	}
	public void setCaifailure(boolean bool) {
		if(caijin!=null){
			caijin.setCaifailure(bool);
		} 
	}  
	
}
