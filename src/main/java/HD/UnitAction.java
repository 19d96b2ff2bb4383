/*
 * Draws a unit's animated figure together with its shadow and any reincarnation, special-title and
 * star effects, optionally scaled. reload builds the figure from a Player, and createEffect
 * decides which effects it gets. draw paints the layers in a fixed back-to-front order. After
 * setScale, paint renders into an off-screen buffer and draws that buffer through a scale matrix;
 * otherwise it draws straight onto the target.
 */
package HD;

import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.MercenaryStarLevel;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class UnitAction extends Component{
	private ActRole act;
	private ImageObject shadow;
	private ReincarnationRingEffect reincarnationRingEffect;
	private ReincarnationLightEffect reincarnationLightEffect;
	private SpecialMercenaryEffect specialMercenaryEffect;
	private MercenaryStarLevel starLevel;
	private Matrix matrix;
	private Image canvas;
	private Graphics gBuff;
	/**
	 * The scale factors stay 1 until setScale is called, so reload sizes the component unscaled
	 * before then.
	 */
	private float sx = 1,sy = 1;
	
	
	public UnitAction(){
		shadow = new ImageObject(getImage("shadow1.png", ImageReader.UI));
		// A blank figure gives the component a size before any player is loaded.
		act = new ActRole(0,0,0);
		initialization(x, y, act.getWidth(),act.getHeight() , anchor);
	}
	
	public UnitAction(Player m){
		shadow = new ImageObject(getImage("shadow1.png", ImageReader.UI));
		reload(m);
	}
	
	public void setScale(float sx,float sy){
		this.sx = sx;
		this.sy = sy;
		if(matrix == null){
			matrix = new Matrix();
		}
		matrix.setScale(sx, sy);
		// The component's own size is scaled, but the buffer is four times the unscaled figure in
		// each dimension, so a 60x80 figure gets a 240x320 buffer.
		w = (int) (act.getWidth()*sx);
		h = (int) (act.getHeight()*sy);
		canvas = GameManage.shadeImage(act.getWidth()*4, act.getHeight()*4);
		gBuff = canvas.getGraphics();
	}
	
	public void reload(Player m){
		// Effects are cleared first so a previous player's effects never carry over, because
		// createEffect only sets the ones that apply.
		reincarnationRingEffect = null;
		reincarnationLightEffect = null;
		specialMercenaryEffect = null;
		starLevel = null;
		act = new ActRole(m.getActionData());
		createEffect(m);
		initialization(x, y, (int) (act.getWidth()*sx),(int) (act.getHeight()*sy) , anchor);
	}
	
	public void createEffect(Player m){
		int lv = m.getReincarnation();
		if(m instanceof Mercenary){
			Mercenary s = (Mercenary)m;
			// For a mercenary, the level comes from Config by id and replaces the reincarnation
			// value read above.
			lv = Config.getSpecialMercenaryLevel(s.getId());
			if(MercenaryTitleData.getInstance().isSpecialMercenary(s.getId())){
				specialMercenaryEffect = new SpecialMercenaryEffect();
			}
			if(s.getEvolutionLevel()>0){
				starLevel = new MercenaryStarLevel(s.getEvolutionLevel(), (byte) 1);
			}
		}
		if(lv>0){
			// This local matrix is separate from the scale field and shrinks both reincarnation
			// effects to 0.65.
			Matrix matrix = new Matrix();
			matrix.setScale(0.65f, 0.65f);
			reincarnationRingEffect = new ReincarnationRingEffect(lv);
			reincarnationLightEffect = new ReincarnationLightEffect(lv);
			reincarnationRingEffect.setMatrix(matrix);
			reincarnationLightEffect.setMatrix(matrix);
		}
	}
	
	public void paint(Graphics g){
		if(matrix!=null){
			// Draws the figure centred in the buffer. The locals sx and sy below are pixel offsets
			// that shadow the scale fields, which is why the scale is read as this.sx.
			draw(gBuff, canvas.getWidth()>>1, canvas.getHeight()>>1, 3);
			g.setColor(0xFFFF00);
			// Centres the scaled buffer on the component: a 240-wide buffer at scale 0.5 is 120
			// wide, so it starts 60 px left of the middle.
			int sx = getMiddleX()-(int)(canvas.getWidth()*this.sx)/2;
			int sy = getMiddleY()-(int)(canvas.getHeight()*this.sy)/2;
			// The translation is undone straight after drawing so that later drawing on g is not
			// shifted.
			g.translate(sx, sy);
			g.drawImage(canvas, matrix);
			g.translate(-sx, -sy);
			gBuff.createBitmap();
		}else{
			draw(g, getMiddleX(), getMiddleY(), 3);
		}
	}
	
	private void draw(Graphics g,int x,int y,int anchor){
		act.position(x, y, anchor);
		shadow.position(act.getMiddleX(), act.getBottom() - 4, 3);
		// Layer order: the shadow and ring go under the figure, while the light, special effect
		// and stars go over it.
		shadow.paint(g);
		if(reincarnationRingEffect!=null){
			reincarnationRingEffect.position(act.getMiddleX()+12, act.getBottom()+2, 3);
			reincarnationRingEffect.paint(g);
		}
		act.paint(g);
		if(reincarnationLightEffect!=null){
			reincarnationLightEffect.position(act.getMiddleX()+20, act.getBottom()+52, 33);
			reincarnationLightEffect.paint(g);
		}
		if(specialMercenaryEffect!=null){
			specialMercenaryEffect.paint(g, act.getMiddleX()+1, act.getBottom() + 24, 33);
		}
		if(starLevel!=null){
			starLevel.position(act.getLeft()-8, act.getBottom(), 36);
			starLevel.paint(g);
		}
	}
	
}
