/*
 * Draws a previous-page button, a "current/total" page label and a next-page button in one row,
 * and sends taps to the abstract pageUp() and pageDown() that subclasses supply. Until setScale is
 * called, paint lays the parts out directly on the screen graphics. After setScale, paint draws
 * them into an offscreen image and draws that image through a scale matrix, and the pointer
 * handlers map touch points back into the image's unscaled space. A press only marks a button; the
 * release fires its action if the same button is still under the pointer.
 */
package HD.ui.pack;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 翻页容器
 * 
 *
 */
public abstract class NextPageShell extends JObject{
/**
 * Offscreen layer; it stays null until setScale, and paint uses that null to choose between direct
 * and scaled drawing.
 */
private Image render;		//渲染
private Graphics renderGraphics;
private Matrix matrix;//缩放矩阵
/**
 * Screen top-left of the component, stored on each scaled paint and read by the pointer handlers,
 * so a scaled instance must be painted once before its touch points map correctly.
 */
private int POSITION_X,POSITION_Y;
private float SCALE_WIDTH,SCALE_HEIGHT;

	//=====================================================================================
	
	public NextPageShell(int width) {
		// pageUp, pageDown and pageInfo are field initializers, which Java runs before this body,
		// so pageUp already exists here and gives the row its height.
		initialization(x, y, width, pageUp.getHeight(), anchor);
	}


	/**
	 * 设置缩放
	 */
	public void setScale(float c,float r){
		SCALE_WIDTH=c;
		SCALE_HEIGHT=r;//设置放大倍率
//渲染层创建准备:
		render=GameManage.shadeImage(this.getWidth()+4,this.getHeight());
		renderGraphics=render.getGraphics();
//缩放准备:
		matrix = new Matrix();
	    matrix.setScale(SCALE_WIDTH,SCALE_HEIGHT);
		// Resizes the component to the scaled layer: width 120, height 40, c=0.5 and r=0.5 give a
		// 124x40 layer and a 62x20 component. This reads the current size, which this call then
		// replaces with the scaled one.
		initialization(x, y, (int)(render.getWidth()*c), (int)(render.getHeight()*r), anchor);

	}
//------------------------------------------------------------------------------------------
	
	/**
	 * 绘制
	 */
	public void paint(Graphics g) {
		if(render==null){
			render(g);
		}else{
//渲染层的创建:
			pageUp.position(2,render.getHeight()>>1,Graphics.LEFT|Graphics.VCENTER);
			pageUp.paint(renderGraphics);
			pageDown.position(render.getWidth()-2,render.getHeight()>>1,Graphics.RIGHT|Graphics.VCENTER);
			pageDown.paint(renderGraphics);
			pageInfo.setNumber(new StringBuilder().append(getPage()+1).append("/").append(Math.max(1,getPageLimit())).toString());
			pageInfo.position(render.getWidth()>>1,render.getHeight()>>1,Graphics.HCENTER|Graphics.VCENTER);
			pageInfo.paint(renderGraphics);
			POSITION_X=getLeft();
			POSITION_Y=getTop();
			// The matrix scales about the origin, so the graphics is moved to the component's
			// corner before drawing and moved back afterwards.
			g.translate(POSITION_X,POSITION_Y);
			g.drawImage(render,matrix);
			g.translate(-POSITION_X,-POSITION_Y);
			renderGraphics.createBitmap();
		}
	}
	
//------------------------------------------------------------------------------------------------------------------
	/**
	 * 真正的绘制
	 */
	private void render(Graphics g){
		pageUp.position(this.getLeft(),this.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		pageUp.paint(g);
		pageDown.position(this.getRight(),this.getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
		pageDown.paint(g);
		// getPage is zero-based, so 1 is added, and Math.max keeps the total at 1 or more: page 2
		// with a limit of 0 shows "3/1".
		pageInfo.setNumber(new StringBuilder().append(getPage()+1).append("/").append(Math.max(1,getPageLimit())).toString());
		pageInfo.position(this.getMiddleX(),this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		pageInfo.paint(g);
	}
	
//==============================================================================================================
	

	/**
	 * 按压
	 */
	public void pointerPressed(int x, int y) {
if(matrix!=null){//缩放条件成立
	 // Converts a screen point into layer space: POSITION_Y=50, SCALE_HEIGHT=0.5 and y=60 give
	 // (60-50)/0.5 = 20.
	 x=(int) ((x-POSITION_X)/SCALE_WIDTH);
	 y=(int) ((y-POSITION_Y)/SCALE_HEIGHT);
}
		
		// else-if marks at most one button per press, and the previous-page button wins where the
		// two overlap.
		if(pageUp.collideWish(x,y)){
			pageUp.push(true);
		}else if(pageDown.collideWish(x,y)){
			pageDown.push(true);
		}
	}


	/**
	 * 抬起
	 */
	public void pointerReleased(int x, int y) {
if(matrix!=null){//缩放条件成立
	 x=(int) ((x-POSITION_X)/SCALE_WIDTH);
	 y=(int) ((y-POSITION_Y)/SCALE_HEIGHT);
}
		
		// An action runs only when the press started on that button and the release still lands on
		// it; sliding off cancels it.
		if(pageUp.ispush()&&pageUp.collideWish(x,y)){
			pageUp.action();
		}else if(pageDown.ispush()&&pageDown.collideWish(x,y)){
			pageDown.action();
		}
		// Both flags are cleared on every release, hit or miss, so no button stays drawn as
		// pressed.
		pageUp.push(false);
		pageDown.push(false);
		
	}
//===============================================================================================================
	/**
	 * 上一页
	 */
	protected abstract void pageUp();
	
	/**
	 * 下一页
	 */
	protected abstract void pageDown();
	
	
	/**
	 * With these defaults the label reads "1/1"; subclasses override both to show the real page.
	 */
	protected int getPage(){
		return 0;
	}
	
	protected int getPageLimit(){
		return 1;
	}
	
	
	//------------------------------------------------------------------------------------------
	private JButton pageUp=new LeftBtn();			//上一页
	/**
	 * 上一页 按钮
	 *
	 */
	private class LeftBtn extends JButton{
		private ImageObject io;
		
		public LeftBtn(){
			io=new ImageObject(getImage("arrowbtn.png", ImageReader.UI));
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
           if(ispush()){
        	   // When pressed, the arrow shifts 2 px left (the next-page arrow shifts 2 px right),
        	   // so a press shows without a second image.
        	   io.position(getMiddleX()-2,getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
           }else{
        	   io.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
           }
           io.paint(g);
		}
		
		public void action() {
			// Plays the click sound first, then hands off to the subclass's pageUp().
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			pageUp();
		}

		
	}
	
	
	
	
	//------------------------------------------------------------------------------------------
	private JButton pageDown=new RightBtn();			//下一页
	/**
	 * 下一页按钮
	 *
	 */
	private class RightBtn extends JButton{
		private ImageObject io;
		
		public RightBtn(){
			// Both arrows use the same image; the next-page button draws it flipped with MIRROR
			// into a blank copy so it points the other way.
			Image face=getImage("arrowbtn.png", ImageReader.UI);
			Image gray=GameManage.shadeImage(face.getWidth(), face.getHeight());
			Graphics g=gray.getGraphics();
			GameCanvas.flipConnect.drawImage(g, face, 0, 0, FlipConnect.MIRROR);
			io=new ImageObject(gray);
			// The button takes the size of the flipped copy, which is the same as arrowbtn.png.
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
           if(ispush()){
        	   io.position(getMiddleX()+2,getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
           }else{
        	   io.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
           }
           io.paint(g);
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			pageDown();
		}
		
	}
	
	
	
	
//------------------------------------------------------------------------------------------
	private NumberF pageInfo=new NumberF();

}
