/*
 * Draws a minus button, the current amount and a plus button in one row, and sends taps on the two
 * buttons to the abstract cut() and add() that subclasses supply. Until setScale is called, paint
 * lays the parts out directly on the screen graphics. After setScale, paint draws them into an
 * offscreen image and draws that image through a scale matrix, and the pointer handlers map touch
 * points back into the image's unscaled space. A press only marks a button; the release fires its
 * action if the same button is still under the pointer.
 */
package HD.ui.pack;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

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
 * 多余个数的组件
 *
 */
public abstract class AmountComponent extends JObject{
/**
 * Offscreen layer; it stays null until setScale, and paint uses that null to choose between direct
 * and scaled drawing.
 */
private Image render;		//渲染
private Graphics renderGraphics;
/**
 * Screen top-left of the component, stored on each scaled paint and read by the pointer handlers,
 * so a scaled instance must be painted once before its touch points map correctly.
 */
private int POSITION_X,POSITION_Y;
private float SCALE_WIDTH,SCALE_HEIGHT;
private Matrix matrix;

	//=====================================================================================
	
	public AmountComponent(int width) {
		// cutBtn, addBtn and number are field initializers, which Java runs before this body, so
		// cutBtn already exists here; the row takes its height from the minus button.
		initialization(x, y, width, cutBtn.getHeight(), anchor);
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
		// Resizes the component to the scaled layer: width 100, height 30, c=1.5 and r=1.0 give a
		// 104x30 layer and a 156x30 component. This reads the current size, which this call then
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
			cutBtn.position(2,render.getHeight()>>1,Graphics.LEFT|Graphics.VCENTER);
			cutBtn.paint(renderGraphics);
			addBtn.position(render.getWidth()-2,render.getHeight()>>1,Graphics.RIGHT|Graphics.VCENTER);
			addBtn.paint(renderGraphics);
			number.setNumber(String.valueOf(getAmount()));
			number.position(render.getWidth()>>1,render.getHeight()>>1,Graphics.HCENTER|Graphics.VCENTER);
			number.paint(renderGraphics);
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
		cutBtn.position(this.getLeft(),this.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		cutBtn.paint(g);
		addBtn.position(this.getRight(),this.getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
		addBtn.paint(g);
		// The amount is read again on every paint, so the display follows the subclass value
		// without a separate refresh call.
		number.setNumber(String.valueOf(getAmount()));
		number.position(this.getMiddleX(),this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		number.paint(g);
	}
	
	
//==============================================================================================================
	

	/**
	 * 按压
	 */
	public void pointerPressed(int x, int y) {
if(matrix!=null){//缩放条件成立
	 // Converts a screen point into layer space: POSITION_X=100, SCALE_WIDTH=1.5 and x=130 give
	 // (130-100)/1.5 = 20, the same space the buttons were positioned in.
	 x=(int) ((x-POSITION_X)/SCALE_WIDTH);
	 y=(int) ((y-POSITION_Y)/SCALE_HEIGHT);
}
		
		// else-if marks at most one button per press, and the minus button wins where the two
		// overlap.
		if(cutBtn.collideWish(x,y)){
			cutBtn.push(true);
		}else if(addBtn.collideWish(x,y)){
			addBtn.push(true);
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
		if(cutBtn.ispush()&&cutBtn.collideWish(x,y)){
			cutBtn.action();
		}else if(addBtn.ispush()&&addBtn.collideWish(x,y)){
			addBtn.action();
		}
		// Both flags are cleared on every release, hit or miss, so no button stays drawn as
		// pressed.
		cutBtn.push(false);
		addBtn.push(false);
		
	}
//===============================================================================================================
	/**
	 * 加
	 */
	protected abstract void add();
	
	/**
	 * 减
	 */
	protected abstract void cut();
	
	/**
	 * 当前的数量
	 * @return
	 */
	protected int getAmount(){
		// The default shows 0; subclasses override this to supply the count.
		return 0;
	}
	
//------------------------------------------------------------------------------------------
	private JButton cutBtn=new LeftBtn();			//减
	/**
	 * 减法按钮
	 *
	 */
	private class LeftBtn extends JButton{
		private ImageObject io;
		
		public LeftBtn(){
			io=new ImageObject(getImage("amount_minus_small.png", ImageReader.UI));
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
           if(ispush()){
        	   // When pressed, the icon shifts 2 px left (the plus icon shifts 2 px right), so a
        	   // press shows without a second image.
        	   io.position(getMiddleX()-2,getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
           }else{
        	   io.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
           }
           io.paint(g);
		}
		
		public void action() {
			// Plays the click sound first, then hands off to the subclass's cut().
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			cut();
		}

		
	}
	
	
	
	
	//------------------------------------------------------------------------------------------
	private JButton addBtn=new RightBtn();			//加
	/**
	 * 加法按钮
	 *
	 */
	private class RightBtn extends JButton{
		private ImageObject io;
		
		public RightBtn(){
			Image face=getImage("amount_plus_small.png", ImageReader.UI);
			// Blank image of the same size, then the plus image is drawn into it with MIRROR,
			// so io holds the flipped copy.
			Image gray=GameManage.shadeImage(face.getWidth(), face.getHeight());
			Graphics g=gray.getGraphics();
			GameCanvas.flipConnect.drawImage(g, face, 0, 0, FlipConnect.MIRROR);
			io=new ImageObject(gray);
			// The button takes the size of the flipped copy, which is the same as the original
			// image.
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
			add();
		}
		
	}
	
	
	
	
	//------------------------------------------------------------------------------------------
	private NumberC number=new NumberC();

}
