/*
 * Draws a formation hero portrait: a blue or red backing chosen by isplayer, a rotating halo and
 * full-colour bust when lit, a mercenary word image for non-player figures, an optional battle
 * icon beside that word, and a star badge. updata() creates or drops the word and the battle icon
 * from isplayer and data.getBattle(), so it must run again after those values change. The second
 * constructor also takes an explicit size and builds the star badge when the star level is above
 * zero.
 */
package HD.screen.figure;

import HD.data.instance.Player;
import HD.effect.MercenaryStarLevel;
import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.Bust;

import JObject.ImageObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**编队英雄*/
public class Portrait extends Component{
	private boolean isplayer;
	private MercenaryStarLevel starLevel;
	private RotateObject halo;
	private FigureData data;
	private Bust bust;
	private ImageObject wordMercenary,bg,battleIcon;
	/**玩家信息组件*/
	private Player player;
	
	public Portrait(FigureData data,boolean isplayer) {
		this.data=data;
		this.isplayer=isplayer;
		this.bust = new Bust(data.getHair(), false);
		this.bg = new ImageObject(getImage(isplayer?"bust_back_blue.png":"bust_back_red.png", ImageReader.UI));
		Image haloImg = getImage("bust_back_halo.png", ImageReader.EFFECT);
		// The halo rotates about its own centre; >>1 halves the image width and height to get the
		// pivot.
		this.halo = new RotateObject(haloImg, 0, 15, haloImg.getWidth()>>1, haloImg.getHeight()>>1);
		updata();
		// The component's size is the backing image's size.
		initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
	}
	
	public Portrait(FigureData data,boolean isplayer, int width, int height) {
		this.data=data;
		this.isplayer=isplayer;
		this.bust = new Bust(data.getHair(), false);
		this.bg = new ImageObject(getImage(isplayer?"bust_back_blue.png":"bust_back_red.png", ImageReader.UI));
		Image haloImg = getImage("bust_back_halo.png", ImageReader.EFFECT);
		this.halo = new RotateObject(haloImg, 0, 15, haloImg.getWidth()>>1, haloImg.getHeight()>>1);
		if (data.getStarLevel() > 0)
			this.starLevel = new MercenaryStarLevel(data.getStarLevel(), (byte) 0);
		updata();
		// The given size sets the component's bounds and centre. The backing still draws at its
		// own image size around that centre.
		initialization(x, y, width, height, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// The pressed state nudges the backing one pixel right and down. The halo and bust follow
		// because they are placed from the backing.
		if (ispush()) {
			this.bg.position(getMiddleX()+1, getMiddleY()+17, Graphics.VCENTER|Graphics.HCENTER);
		}else {
			this.bg.position(getMiddleX(), getMiddleY()+16, Graphics.VCENTER|Graphics.HCENTER);
		}
		this.bg.paint(g);
		
		if (light) {
			this.halo.position(this.bg.getMiddleX()-4, this.bg.getMiddleY()-4, Graphics.VCENTER|Graphics.HCENTER);
			this.halo.paint(g);
		}
		this.bust.position(this.bg.getMiddleX()-4, this.bg.getMiddleY()-4,Graphics.VCENTER|Graphics.HCENTER);
		this.bust.paint(g);
		if (this.wordMercenary!=null) {
			// The battle icon only draws together with the mercenary word, so a player portrait
			// shows no icon even when battle is 1. With the icon present, the word shifts 8 px
			// right and the icon sits flush against the word's left edge.
			if (battleIcon!=null) {
				this.wordMercenary.position(this.bust.getMiddleX()+8, this.bust.getTop()-4, Graphics.TOP|Graphics.HCENTER);
				this.battleIcon.position(this.wordMercenary.getLeft(), this.wordMercenary.getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
				this.battleIcon.paint(g);
			}else {
				this.wordMercenary.position(this.bust.getMiddleX(), this.bust.getTop()-4, Graphics.TOP|Graphics.HCENTER);
			}
			this.wordMercenary.paint(g);
		}
		
		if (this.starLevel != null) {
			this.starLevel.position(this.bust.getLeft(), this.bust.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			this.starLevel.paint(g);
		}
	}
	
	public void updata(){
		if (!isplayer) {
			if (wordMercenary==null)
				wordMercenary = new ImageObject(getImage("word_mercenary.png", ImageReader.WORD));
		}else{
			wordMercenary = null;
		}
		// A battle value of 1 shows the icon and any other value drops it. Images that already
		// exist are kept rather than reloaded.
		if (data.getBattle()==1) {
			if (battleIcon==null)
				battleIcon = new ImageObject(getImage("battle_icon.png", ImageReader.ICON));
		}else {
			battleIcon = null;
		}
	}
	
	public boolean isplayer(){
		return this.isplayer;
	}
	
	/**
	 * False by default, so no halo draws until light(true) is called.
	 */
	private boolean light;
	@Override
	public void light(boolean light) {
		this.light=light;
		if (light)bust.gray(false);
		else bust.gray(true);
	}
	
	public boolean isLight() {
		return this.light;
	}
	
	public FigureData getData(){
		return this.data;
	}
	
	/**
	 * Only the backing, halo and bust images are cleared here.
	 */
	@Override
	public void released() {
		if (this.bg!=null) {
			this.bg.clear();
		}
		if (this.halo!=null) {
			this.halo.clear();
		}
		if (this.bust!=null) {
			this.bust.clear();
		}
	}

	/**
	 * Holds the player info set by initPlayer. It is null until then and plays no part in drawing.
	 */
	public Player getPlayerData() {
		return this.player;
	}

	public void initPlayer(Player data) {
		this.player = data;
	}
}
