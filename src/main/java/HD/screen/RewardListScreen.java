/*
 * Module that lists reward items as PropBlock tiles, six per row, in a panel sized to the item
 * count under a title and a divider line. A tile opens an item info module for its prop when it is
 * both pressed and released on. A press outside the panel followed by a release outside it removes
 * this module. Both constructors build the same state, one from a Vector and one from an array.
 */
package HD.screen;

import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class RewardListScreen extends engineModule.Module {
	//一行显示6个道具块
	private final byte LINE_LIMIT = 6;
	//道具块之间的偏移
	private final int DELAY_Y = 136;
	
	private CString name;
	private RgbObject bg;
	private ImageObject line;
	private Vector<PropBlock> rewards;

	//触碰判断
	private boolean touch;
	
	/**
	 * The row count is the item count divided by six, rounded up: 6 items give 0 then 1 row, 7
	 * give 1 then 2 rows, and 0 items give -1 then 0 rows. Panel height is 72 plus 136 per row, so
	 * 7 items make a 640 by 344 panel.
	 */
	public RewardListScreen(String name,Vector<Prop> rewards){
		//初始化背景
		int lin_cu;
		if (rewards.size() % LINE_LIMIT == 0) {
			lin_cu = rewards.size() / LINE_LIMIT - 1;
		} else {
			lin_cu = rewards.size() / LINE_LIMIT;
		}
		lin_cu++;
		bg = new RgbObject(640, 72+DELAY_Y*lin_cu, 0xbf000000);
		
		//初始化名称
		this.name = new CString(Config.FONT_22, name);
		this.name.setInsideColor(0xffffff);
		
		//初始化line
		line = new ImageObject(ImageReader.getImage("line13.png",
				ImageReader.UI));
		
		//初始化道具信息区域
		this.rewards = new Vector<PropBlock>();
		for(int i=0;i<rewards.size();i++){
			PropBlock prop = new PropBlock();
			prop.add(rewards.elementAt(i));
			this.rewards.add(prop);
		}
	}
	
	/**
	 * Same sizing and setup as the Vector constructor, reading from an array.
	 */
	public RewardListScreen(String name,Prop[] rewards){
		//初始化背景
		int lin_cu;
		if (rewards.length % LINE_LIMIT == 0) {
			lin_cu = rewards.length / LINE_LIMIT - 1;
		} else {
			lin_cu = rewards.length / LINE_LIMIT;
		}
		lin_cu++;
		bg = new RgbObject(640, 72+DELAY_Y*lin_cu, 0xbf000000);
		
		//初始化名称
		this.name = new CString(Config.FONT_22, name);
		this.name.setInsideColor(0xffffff);
		
		//初始化line
		line = new ImageObject(ImageReader.getImage("line13.png",
				ImageReader.UI));
		
		//初始化道具信息区域
		this.rewards = new Vector<PropBlock>();
		for(int i=0;i<rewards.length;i++){
			PropBlock prop = new PropBlock();
			prop.add(rewards[i]);
			this.rewards.add(prop);
		}
	}
	
	
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		bg.paint(g);
		
		//line in
		line.position(bg.getLeft()+24, bg.getTop()+50, 20);
		line.paint(g);
		
		//name
		name.position(line.getLeft(), line.getTop()-8, 36);
		name.paint(g);
		
		for(int i=0;i<rewards.size();i++){
			PropBlock prop = rewards.elementAt(i);
			// The tile index picks the column and row: i = 7 gives column 1 and row 1, so x = line
			// left + 96 and y = line bottom + 136 + 16.
			int px = line.getLeft() + i % LINE_LIMIT*96;
			int py = line.getBottom() + i / LINE_LIMIT*DELAY_Y+16;
			// A pressed tile is drawn one pixel down and to the right, giving visible press
			// feedback.
			if(prop.ispush()){
				px++;
				py++;
				prop.position(px, py, 20);
			}else{
				prop.position(px, py, 20);
			}
			prop.paint(g);
		}
		bg.drawRect(g, 0xffffff);
	}
	
	@Override
	public void pointerPressed(int px, int py) {
		// A press outside the panel only arms touch. A press inside marks every tile under the
		// point as pushed.
		if(!bg.collideWish(px, py)){
			touch = true;
		}else{
			for(int i=0;i<rewards.size();i++){
				PropBlock prop = rewards.elementAt(i);
				if(prop.collideWish(px, py)){
					prop.push(true);
				}
			}
		}
	}
	
	@Override
	public void pointerReleased(int px, int py) {
		// The screen closes only when touch is set and the release also falls outside the panel.
		// Otherwise the release goes on to the tiles.
		if(touch){
			if(!bg.collideWish(px, py)){
				GameManage.remove(this);
				return;
			}
		}
		
		for(int i=0;i<rewards.size();i++){
			PropBlock prop = rewards.elementAt(i);
			// The info screen opens only for a tile that was pushed and is still under the finger.
			// Every tile's push state is cleared on each release.
			if(prop.ispush()&&prop.collideWish(px, py)){
				Prop pp = prop.getProp();
				ItemInfoScreenData isd = new ItemInfoScreenData(new AnyItemInfo(pp.getType(), pp.getId()));
				GameManage.loadModule(isd);
			}
			prop.push(false);
		}
	}
}
