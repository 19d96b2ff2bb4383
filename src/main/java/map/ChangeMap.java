/*
 * Draws a screen-covering fade for map changes, using one tile half the screen wide and
 * one-sixteenth as tall, repeated in two columns. paint fades the tile in by 80 alpha per frame up
 * to 255, and can fire a GroupConnect action once when fully dark. render fades it out by 60 per
 * call. end forces full black before release, and clear drops the images.
 */
package map;

import HD.messagebox.Later;
import HD.ui.configset.group1.GroupConnect;

import SMG.ConnectInfo;

import engineModule.GameCanvas;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 换地图效果
 *
 */
public class ChangeMap extends engineModule.Module{
	private Image imgback;
	private byte index;
	private short alpha;
	private byte num;
	private boolean isTransMap;
	private boolean willshow=true;
	private GroupConnect groupconnect;
	private Later later;
	public ChangeMap(int index){
		// Only index 1 fills the tile with black; for other indexes it stays as created.
		imgback=Image.createImage(GameCanvas.width>>1,GameCanvas.height>>4);
		if(index==1){
			Graphics g=imgback.getGraphics();
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas.width>>1, GameCanvas.height>>4);
			imgback=Brush.shadeImage(imgback, 1, 0, 0, 0);
		}
		this.index=(byte)index;
		// Rows needed to cover the height: 480 gives tile height 30 and 16 rows, 500 gives 31 and
		// 16 plus 1 for the 4-pixel remainder.
		num=(byte)(GameCanvas.height/(GameCanvas.height>>4));
		if(GameCanvas.height%(GameCanvas.height>>4)>0){
			num+=1;
		}
		later=new Later();
	}
	public ChangeMap(){
		this(1);
	}
	public ChangeMap(boolean _bool){
		this(1);
		willshow=_bool;
	}
	public ChangeMap(GroupConnect _groupconnect){
		this(1);
		groupconnect=_groupconnect;
	}
	public void paint(Graphics g) {
		if(imgback!=null){
			// Goes 80, 160, 240, then clamps to 255 on the fourth frame, and stays clamped on
			// later frames.
			alpha+=80;
			Image temp=imgback;
			if(alpha>=0xff){
				alpha=0xff;
				temp=Brush.shadeImage(imgback, 0xff, 0, 0, 0);
			}else{
				temp=Brush.shadeImage(imgback, alpha, 0, 0, 0);
			}
			int h=GameCanvas.height>>4;
			for(int i=0;i<num;i++){
				int y=i*(h);
				// Anchor 20 is TOP|LEFT; the second column starts at mid-screen.
				g.drawImage(temp,0,y,20);
				g.drawImage(temp,GameCanvas.width>>1,y,20);
			}
			if(willshow) ConnectInfo.paint(g);
			// The group action runs only once the screen is fully covered, and only once, since
			// the reference is then cleared.
			if(alpha==255&&groupconnect!=null){
				groupconnect.action();
				groupconnect=null;
				// The action may close the session and release its images (the spinner's too)
				return;
			}
		}
		later.movement();
		later.paint(g);
	}
	public void render(Graphics g){
		alpha-=60;
		Image temp;
		// Below 20 the alpha is pinned to 1 rather than 0.
		if(alpha<20){
			alpha=1;
			temp=Brush.shadeImage(imgback, 1, 0, 0, 0);
		}else{
			temp=Brush.shadeImage(imgback, alpha, 0, 0, 0);
		}
		int h=GameCanvas.height>>4;
		for(int i=0;i<num;i++){
			int y=i*(h);
			g.drawImage(temp,0,y,20);
			g.drawImage(temp,GameCanvas.width>>1,y,20);
		}
		if(willshow) ConnectInfo.paint(g);
	}
	public void setisTransMap(boolean _bool){
		isTransMap=_bool;
	}
	public short getalpha(){
		return alpha;
	}
	public void clear(){
		later.clear();
		imgback = null;
		later=null;
	}
	public void run() {
		
	}
	public void end() {
		// Leaves the module fully black so that the screen is opaque when it is released.
		if(index==1){              //如果是黑色淡出效果则模块释放之前加一次黑色
			alpha = 255;
			imgback = Brush.shadeImage(imgback, 255, 0, 0, 0);
		}
	}	
}
