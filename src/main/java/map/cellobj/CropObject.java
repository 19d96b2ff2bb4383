/*
 * Draws a crop map object: its shell image and a looping star flash 34 px above the shell's
 * bottom. When a non-empty name was given, it also draws a name label just above the shell's top,
 * in the colour ItemData gives for level arguments 0 and 2. It also carries collision cell and
 * collection type values for callers.
 */
package map.cellobj;

import HD.data.ItemData;
import HD.effect.connect.StarFlashEffect;
import HD.tool.CString;
import HD.tool.Config;

import Object.Eff_Smoke;
import Object.Eff_Star;
import Object.MapShell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CropObject extends innerObj implements CellObjConnect{
	//比自然物品多了 采集的合成效果
	private Eff_Smoke smoke;  
	private Eff_Star  star;
    public short collidex;  
	public short collidey;
	private byte caiType;
	private StarFlashEffect starflash;
	private CString		csname; 
	
	
	
	public CropObject(MapShell _ms, int x, int y, String key,int _cx,int _cy ,int _type  ,byte _caitype, String _name) {
		super(_ms, x, y, key,_type);
		 collidex = (short)_cx;
		 collidey = (short)_cy ;
		 caiType = _caitype;
		 starflash = new StarFlashEffect(3, 40, 40);
		 starflash.start();
		 // Null or empty names create no label, so paint skips drawing it.
		 if(_name!=null&&_name.length()>0){
			 csname = new CString(Config.FONT_20, _name);
			 csname.setInsideColor(ItemData.getLevelColorInt(0, 2));
		 }
	}

	 
	

	@Override
	public void paint(Graphics g) {
		ms.paint(g,sx, sy); 
		starflash.position(ms.getMiddleX(), ms.getBottom()-34, Graphics.HCENTER| Graphics.VCENTER);
		starflash.paint(g);  
		if(csname!=null){  
			csname.position(ms.getMiddleX(), ms.getTop() - 3, Graphics.BOTTOM|Graphics.HCENTER);
			csname.paint(g);
		}   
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

	/**
	 * Only flags the smoke as not stable; the reference itself is kept.
	 */
	public void clearSmoke(){
		if(smoke!=null){
			smoke.setStable(false);
		}
	}
	public Eff_Smoke getSmoke(){
		return smoke;
	}
 
	public Image getImage() {
		if(this.ms.objects.image!=null){
			return this.ms.objects.image;
		}else{

			return null;
		}  
	} 
	
 
}
