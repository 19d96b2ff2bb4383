/*
 * Draws a slot frame for one FashionProp, with the prop's generated icon centered on it. While
 * pressed, frame and icon shift 1 px right and down, and while lit a flash effect is drawn over
 * them.
 */
package HD.ui.pack;

import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.fashionshop.FashionProp;
import HD.tool.ImageReader;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

/**
 * 时装的图标
 * 
 *
 */
public class FusionItemBlock extends Component {
	private FashionProp fusion;
	private ImageObject bg;
	private ImageObject itemicon;
	private FlashRectEffect effect;

	public FusionItemBlock() {
		bg=new ImageObject(this.getImage("block.png", ImageReader.UI));
		// The effect box is 2 px narrower and 6 px taller than the frame.
		effect=new FlashRectEffect(bg.getWidth()-2,bg.getHeight()+6);

		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}


	/**
	 * 绘制框
	 */
	public void paint(Graphics g) {
		if(ispush()){
			bg.position(getLeft()+1,getTop()+1, Graphics.TOP|Graphics.LEFT);
		}else{
			bg.position(getLeft(),getTop(), Graphics.TOP|Graphics.LEFT);
		}
		bg.paint(g);
		if(itemicon!=null){//有道具
			itemicon.position(bg.getMiddleX(),bg.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			itemicon.paint(g);
		}
		if(islight()){
			effect.position(bg.getMiddleX(),bg.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			effect.paint(g);
		}
	}
	
	/**
	 * 添加
	 * @param fusion 时装
	 */
	public void add(FashionProp fusion){
		this.fusion=fusion;
		// fusion must be non-null, because its image is built at once; each add creates a new
		// icon.
		this.itemicon=new ImageObject(fusion.createImage());
	}
	
	/**
	 * 移除
	 */
	public void remove(){
		fusion=null;
		itemicon=null;
	}
	
	
	public FashionProp getFusion(){
		return fusion;
	}
	
	/**
	 * 是否有熔合道具
	 * @return 是否有
	 */
	public boolean hasItem(){
		// Filled state follows fusion; add and remove always set fusion and icon together.
		return fusion!=null;
	}

}
