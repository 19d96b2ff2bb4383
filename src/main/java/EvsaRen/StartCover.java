/*
 * Runs the start screen. createRes builds a StartManage, and paint draws it along with a version
 * image. run waits for the star animation to end, draws one last frame into a full-screen image,
 * releases StartManage and switches the desk to Begin with that image. StartManage draws six
 * falling figures with staggered delays into an offscreen buffer the size of bg, then scales it to
 * the canvas with a matrix. The star animation starts once the sixth figure finishes.
 */
package EvsaRen;

import A.begin.Begin;

import EvsaRen.star.MoControl;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;
import engineModule.Manage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class StartCover extends engineModule.Module {
	private StartManage sm;
	private Image BinImage;
	int alpha;
	@Override
	public void createRes() {
		sm = new StartManage();
	}
	/**
	 * Built when the field is initialized, before createRes, so it can be drawn even while sm is
	 * still null.
	 */
	private ImageObject ver=new ImageObject(ImageReader.getImage("ver.png",ImageReader.MAP));
	public void paint(Graphics g) {
		if(sm!=null)
		sm.paint(g);
		if(ver!=null){
			ver.position(GameCanvas.width>>1,GameCanvas.height-GameCanvas.height/5,Graphics.HCENTER|Graphics.VCENTER);
			ver.paint(g);
		}
	}

	@Override
	public void run() {
		// The BinImage null check and clearing sm make the switch to Begin happen only once.
		if(sm!=null&&sm.isend()&&BinImage==null){
			BinImage=GameManage.shadeImage(GameCanvas.width,GameCanvas.height);
			Graphics g=BinImage.getGraphics();
			// The matrix scales to canvas size, so this final frame fills the whole snapshot.
			sm.paint(g);
			sm.clear();
			sm=null;
			Manage.changeDesk(new Begin(BinImage));
		}
		
	}

	@Override
	public void end() {
	}
	public class StartManage extends JObject{
		private Image bg;
		private DownControl[]dcontrol;
		private MoControl mostarcontrol;
		private Image buffimg;
		private Graphics buffg;
		private Matrix matrix;
		public StartManage(){
			bg=getImage("bg.png",ImageReader.EVSAREN);
			dcontrol=new DownControl[6];
			
			int width=0, index=0 ;
			String[][]str=new String[][]{
				{"M0","M1","M2","M3","M4","M5"},
				{"oa0","oa1","oa2","oa3","oa4","oa5"},
				{"ha0","ha1","ha2","ha3","ha4","ha5"},
				{"ob0","ob1","ob2","ob3","ob4","ob5"},
				{"hb0","hb1","hb2","hb3","hb4","hb5"},
				{"oc0","oc1","oc2","oc3","oc4","oc5"}
			};
			for(int i=0;i<dcontrol.length;i++){
				// Every figure lands at 310 with anchor 33 (horizontal center, bottom), and delays
				// run 0, 200, up to 1000 ms.
				dcontrol[i]=new DownControl(0,0,33,310,str[i],6);
				dcontrol[i].setTime(200*i);
				width+=dcontrol[i].getWidth();
			}
			mostarcontrol=new MoControl();
			// Centers the row on bg; for example, a bg width of 800 and total width of 600 start
			// it at 100.
			index=(bg.getWidth()-width)/2;
			for(int i=0;i<dcontrol.length;i++){
				if(i==0){
					// Anchor 36 is left plus bottom, so each figure sits just right of the
					// previous one.
					dcontrol[i].position(index,0,36);
					index+=dcontrol[i].getWidth();
					continue;
				}
				dcontrol[i].position(index,0,36);
				index+=dcontrol[i].getWidth();
			}
			buffimg=GameManage.shadeImage(bg.getWidth(),bg.getHeight());
			buffg=buffimg.getGraphics();
			// Example: a 1280-wide canvas over an 800-wide bg gives sx = 1.6; x and y scale
			// separately, so the aspect ratio can change.
			float sx=(float)GameCanvas.width/(float)bg.getWidth();
			float sy=(float)GameCanvas.height/(float)bg.getHeight();
			matrix=new Matrix();
			matrix.setScale(sx, sy);
			matrix.postTranslate(0, 0);
		}
		public void paint(Graphics g){
			if(buffimg!=null){
				render(buffg);
				g.drawImage(buffimg,matrix);
			}
		}
		
		public void render(Graphics g){
			g.drawImage(bg, 0, 0, 20);
			for(int i=0;i<dcontrol.length;i++){
				dcontrol[i].paint(g);
			}
			// The position is in bg coordinates, before the matrix scaling.
			mostarcontrol.position(610,365,20);
			// The last figure has the longest delay, so the stars wait until the whole row has
			// landed.
			if(dcontrol[5].isfinish())
			mostarcontrol.setplay(true);
			mostarcontrol.paint(g);
		}
		public boolean isend(){
			return mostarcontrol.isfinish();
		}
		/**
		 * Setting buffimg to null makes paint skip drawing after release.
		 */
		public void released() {
			for(int i=0;i<dcontrol.length;i++){
				dcontrol[i].clear();
			}
			mostarcontrol.clear();
			buffimg=null;
		}
	}
}
