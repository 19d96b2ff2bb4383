/*
 * A slot frame that holds at most one CompItem and answers the PropShellConnect calls through that
 * item or through an optional ChoiceBlock. paint draws the frame, shifted 1 px when pressed, then
 * a shadow and the item centered on it, then the choice box once choiceInit has run, and a flash
 * effect while lit. An empty slot returns null from getProp.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.ChoiceBlock;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

/**
 * 道具的图标
 * 
 *
 */
public class ItemBlock extends Component implements PropShellConnect{
	private ImageObject frame;
	private ImageObject shadow;
	private CompItem item;
	private FlashRectEffect effect;
	private ChoiceBlock cb;

	public ItemBlock() {
		frame=new ImageObject(this.getImage("block.png", ImageReader.UI));
		// The effect box is 2 px narrower and 6 px taller than the frame.
		effect=new FlashRectEffect(frame.getWidth()-2,frame.getHeight()+6);
		shadow=new ImageObject(getImage("prop_shadow.png", ImageReader.UI));
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}
	
	/**
	 * 创建框
	 */
	public void createFrame(){
		// Replaces the frame object; its position is set again on the next paint.
		frame=new ImageObject(this.getImage("block.png", ImageReader.UI));
	}
	
	
	/**
	 * 获得框
	 */
	public ImageObject getFrame(){
		return frame;
	}
	
		/* (non-Javadoc)
		 * @see HD.connect.PropShellConnect#choiceInit()
		 */
		public void choiceInit() {
			// Selection works only between choiceInit and choiceClear; while cb is null, select
			// does nothing and hasSelected returns false.
			cb=new ChoiceBlock(16, 16, 16, 16);
		}
		
//------------------------------------------------------------------------------------------
		
		/* (non-Javadoc)
		 * @see HD.connect.PropShellConnect#choiceClear()
		 */
		public void choiceClear(){
			cb=null;
		}
//------------------------------------------------------------------------------------------
	
	/**
	 * 绘制框
	 */
	public void paint(Graphics g) {
		if(ispush()){
			frame.position(getLeft()+1,getTop()+1, Graphics.TOP|Graphics.LEFT);
		}else{
			frame.position(getLeft(),getTop(), Graphics.TOP|Graphics.LEFT);
		}
		frame.paint(g);
		if(item!=null){//有道具
			//拖影
			shadow.position(frame.getMiddleX(),frame.getMiddleY()+14,Graphics.HCENTER|Graphics.VCENTER);
			shadow.paint(g);
			
			//绘制图标
			item.position(frame.getMiddleX(),frame.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			item.paint(g);
		}
		if(cb!=null){//选择框
			// The choice box is inset 2 px from the frame's top-right corner.
			cb.position(frame.getRight()-2,frame.getTop()+2,Graphics.RIGHT|Graphics.TOP);
		    cb.paint(g);
		}
		if(islight()){
			effect.position(frame.getMiddleX(),frame.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			effect.paint(g);
		}
	}
	
	/**
	 * 获得图标
	 */
	public CompItem getItem(){
		return item;
	}
	
	/**
	 * 添加图标
	 * @param item 图标
	 */
	public void add(CompItem item){
		// Replaces any item already held; passing null empties the slot the same way remove does.
		this.item=item;
	}
	
	/**
	 * 移除道具
	 */
	public void remove(){
		item=null;
	}
	
	/**
	 * 是否有图标
	 * @return 是否有
	 */
	public boolean hasItem(){
		return item!=null;
	}
	
	
	/* (non-Javadoc)
	 * @see HD.connect.PropShellConnect#select(boolean)
	 */
	public void select(boolean useable) {
       if(cb!=null){
    	   cb.select(useable);
       }
		
	}
	

	/* (non-Javadoc)
	 * @see HD.connect.PropShellConnect#hasSelected()
	 */
	public boolean hasSelected() {
		if(cb!=null){
			return cb.hasSelected();
	       }
		return false;
	}
	
	/* (non-Javadoc)
	 * @see HD.connect.PropShellConnect#getProp()
	 */
	public Prop getProp(){
		if(item!=null){
			return item.getProp();
		}
		return null;
	}



}
