/*
 * Draws a map object with a two-part bar and a name label, plus an optional rise-up animation. The
 * outer paint places the inner innStone and any particle effects, queues them in a DrawObject,
 * then paints and clears it each frame. innStone draws the static bar with the name. While
 * iswillshow is true it instead runs a sequence: the bar slides up inside a clip, fills to its
 * value, then waits for four smoke effects to fade before switching to the static view.
 */
package map.cellobj;

import HD.tool.ImageReader;

import Object.DrawObject;
import Object.Eff_SmokeC;
import Object.MapShell;
import Object.ShowConnect;

import battle.effect.EffectConnect;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;

import other.Tools;

public class UnionStone extends innerObj{
	private Image[] smokeImage;
	private Hashtable hashval;
	private short upH;
	/**
	 * Rise distance in pixels and name offset above the object: 140 by default, 210 for no 217 and
	 * 240 for 218 or 219.
	 */
	private short upY=140;
	/**
	 * Horizontal jitter of plus or minus one pixel, flipped every frame while the bar rises.
	 */
	private byte LRValue=1;
	private int scoreval;
	private byte tiaoscore;
	private byte count;
	private int val;
	private byte tiaoh;
	private byte select;
	public short collidex;
	public short collidey;
	private byte offx,offy;
	private String key;
	public boolean iswillshow;
	private innStone innstone;
	private DrawObject inndraw;
	private Map map;
	private String name;
	public UnionStone(MapShell _ms,int _col,int row,String _key,int type,String name,int maxval,int var,Map _map,int no,boolean d){
		super(_ms, _col,row, _key, type);
		collidex = (short)_col;
		collidey = (short)row;
		this.name = name;
		map = _map;
		offx = _ms.objdata.offx;
		offy = _ms.objdata.offy;
		iswillshow = d;
		if(no==217)upY = 210;
		else if(no == 218){
			upY = 240;
		}else if(no == 219){
			upY = 240;
		}
		setValue(var, maxval);
		effVec = new Vector();
		innstone = new innStone(ms, maxY);
		inndraw = new DrawObject();
	}
	
	/**
	 * tiaoh is v scaled out of 55 by Tools.getPercent, and val is the rest of the 55. A zero tiaoh
	 * is lifted to 2 and val is recomputed, so v 0 gives tiaoh 2 and val 53, and some bar always
	 * shows.
	 */
	public void setValue(int v,int maxv) {
		tiaoh = (byte)Tools.getPercent(v, maxv, 55) ;
		val = 55 - tiaoh;
		if(tiaoh == 0) tiaoh = 2;
		if(val==55) val=55-tiaoh;
	}
	
	public  void paint(Graphics g) {
		int objcol = 0,objrow=0;
		// Screen position of the tile three cells right and down from the map origin, at 48 pixels
		// per cell; every effect is drawn there.
		objcol = (map.x+3)*48-map.offsetx ;
		objrow = (map.y+3)*48-map.offsety ;
		innstone.setsx(sx);
		innstone.setsy(sy);
		inndraw.Add(innstone);
		// Elements must be both EffectConnect and ShowConnect. A finished effect is reset and left
		// out of this frame instead of drawn.
		for (int i = 0; i < effVec.size(); i++) {    //粒子集合
			EffectConnect effect = (EffectConnect) effVec.elementAt(i);
			if (effect.isEnd()) {
				effect.reset();
			}else{
				ShowConnect o = (ShowConnect) effVec.elementAt(i);
				o.setsx(objcol);
				o.setsy(objrow);
				inndraw.Add(o);
			}
		}
		for (int i = 0; i < effVec.size(); i++) {    //粒子集合
			ShowConnect o = (ShowConnect) effVec.elementAt(i);
			o.run();
		}
		// Cleared after painting, so the queue is rebuilt from scratch on the next frame.
		inndraw.paint(g);
		inndraw.clear();
	}
	
	public String getName(){
		return name;
	}
	
	public boolean isshowUP(){
		return iswillshow;
	}
	
	public short getCldCol(){
		return collidex;
	}
	
	public short getCldRow(){
		return collidey;
	}
	
	public class innStone extends innerObj{
		private Eff_SmokeC smokeA;
		private Eff_SmokeC smokeB;
		private Eff_SmokeC smokeC;
		private Eff_SmokeC smokeD;
		public innStone(MapShell ms,int maxY){
			this.ms = ms;
			this.maxY = maxY;
			addSmoke();
		}
		
		
		public  void paint(Graphics g){
			// Static view: the bar drawn from tiaoh and val, and the name drawn twice, white and
			// then black one pixel right and down, so the black text has a white edge.
			if(!iswillshow){
			ms.paint(g, sx, sy, 7, tiaoh, val);
			g.setColor(16777215);
			GameManage.drawString(g, name, sx+offx+26,sy+offy-upY-18,17);
			g.setColor(0x000000);
			GameManage.drawString(g, name, sx+offx+27,sy+offy-upY-17,17);
			}else{
				this.renderUP(g) ;
			}
		}
		
		public void renderUP(Graphics g){
			// Smokes D and A are drawn behind the bar, and B and C in front of it.
			smokeD.paint(g, sx+offx-10, sy+offy-17);
			smokeA.paint(g, sx+offx-10, sy+offy-13);
			int x = sx + offx - 25,y = sy + offy - 3 - upY;
			// The bar is drawn upY-upH pixels below sy, so it rises as upH grows, and the clip
			// hides whatever lies outside this band.
			g.setClip(x, y, 180,upY+2);
			ms.paint(g, sx+LRValue, sy+upY-upH, 7, tiaoscore, scoreval);
			// The clip goes back to the full canvas so that later drawing is not cut off.
			g.setClip(0,0,GameCanvas.width,GameCanvas.height);
			smokeB.paint(g, sx+offx-10, sy+offy-8);
			smokeC.paint(g, sx+offx-10, sy+offy-4);
			smokeA.run();
			smokeB.run();
			smokeC.run();
			smokeD.run();
			runUP();
		}
		
		private void runUP(){
			// State 0 rises one pixel per frame until upH reaches upY, which takes 140 frames for
			// the default. State 1 counts scoreval up by one per frame to val. State 2 waits for
			// the smoke. The value 100 matches no case, so the sequence stops there.
			switch(select){
			case 0:
				if(LRValue==1) LRValue = -1;
				else if(LRValue==-1) LRValue = 1;
				if(upH<upY) upH++;
				else select = 1;
				break;
			case 1:
				if(scoreval<val){
					scoreval+=1;
					tiaoscore = tiaoh;
				}else {
					scoreval = val ;
					smokeA.setstable(false) ;
					smokeB.setstable(false) ;
					smokeC.setstable(false) ;
					smokeD.setstable(false) ;
					select=2;
				}
				break;
			case 2:
				if(smokeA.getisfinish()&&smokeB.getisfinish()&&smokeC.getisfinish()&&smokeD.getisfinish()){
					smokeA = null ;
					smokeB = null ;
					smokeC = null ;
					smokeD = null ;
					// With iswillshow off, later paints take the static branch, so the nulled
					// smokes are not touched again.
					iswillshow = false ;
					select = 100;
				}
			}
		}
		
		public int getmaxy() {
			return maxY;
		}
		
		public void addSmoke(){
			// The smoke frames are loaded and greyed once per UnionStone and shared by all four
			// effects.
			if(smokeImage==null){
				smokeImage = new Image[3];
				for(byte i = 0 ;i  < 3 ; i++){
					Image smoke = ImageReader.getImage("smoke"+i+".png",ImageReader.BATTLEEFFECT);
					smoke = Brush.grayImage(smoke, 0);
					smokeImage[i] = smoke;
				}
			}
			smokeA = new Eff_SmokeC(smokeImage, 50, 140, 24) ;
			// The smokes stay stable until runUP clears the flag in state 1; state 2 then waits
			// for getisfinish on each one.
			smokeA.setstable(true);
			smokeB = new Eff_SmokeC(smokeImage, 50, 140, 24) ;
			smokeB.setstable(true);
			smokeC = new Eff_SmokeC(smokeImage, 50, 140, 24) ;
			smokeC.setstable(true);
			smokeD = new Eff_SmokeC(smokeImage, 50, 140, 24) ;
			smokeD.setstable(true);
		}
	}
	
}
