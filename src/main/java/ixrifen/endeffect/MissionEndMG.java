/*
 * Manages at most one mission-complete effect. MissionFinish starts a new one. paint draws it, and
 * run advances it and clears it once it reports finished. released clears any effect that is still
 * running.
 */
package ixrifen.endeffect;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class MissionEndMG extends JObject{

	private MissionComplete miscomplete;
	
	@Override
	public void paint(Graphics g) {
		if(miscomplete!=null){
		// Anchor 3 is HCENTER|VCENTER, so the effect is centred horizontally and 20 pixels above
		// the screen's middle.
		miscomplete.position(GameCanvas.width>>1, (GameCanvas.height>>1)-20, 3);
		miscomplete.paint(g);
		}
	}
	
	public void run(){
      if(miscomplete!=null){
    	  miscomplete.run();
    	  if(miscomplete.getfinish()){
    		  miscomplete.clear();
    		  miscomplete=null;
    	  }
      }
	  
	}
	
	public void MissionFinish(){
		miscomplete=new MissionComplete();
	}
	
	@Override
	public void released() {
		if(miscomplete!=null){
			miscomplete.clear();
			miscomplete=null;
		}
	}
	
	

}
