/*
 * Runs a five-frame face animation and draws the current frame, with its image and offset picked
 * by the frame number.
 */
package face;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

/**
 * Animated face shown beside the role; mirrored when the role faces the other way.
 */
public class Face_Base {

	private Image img_face[];
	/**
	 * Image count per face index; face 0 has two images, loaded as "0-0.png" and "0-1.png".
	 */
	private byte  imagenum[]={2};
	private byte frame;
	private byte select;
	private long times;
	private boolean isfinish;
	private byte  limitcount=8;
    /**
     * Maps frame to image: frames 0 and 4 use image 0, frames 1 to 3 use image 1.
     */
    private byte[] imageindex={0,1,1,1,0};
    private byte[][] offx={{12,4,-2,0,5},{0}};
    private byte[][] offy={{-20,-12,2,-2,-12},{0}};
    private byte[] posx;
    private byte[] posy;
    private byte index;
	public Face_Base() {
		
	}
	public Face_Base(byte index,byte posx[],byte posy[]) {
		super();
		this.posx=posx;
		this.posy=posy;
		img_face=new Image[imagenum[index]];
		for(int i=0;i<imagenum[index];i++)
		img_face[i]=ImageReader.getImage(""+index+'-'+i+".png",ImageReader.FACEMANAGE);
        this.index=index;
	}
	public void  paint(Graphics g,int x,int y) {
	         		renderFace(g,x,y);		
	}
	public void  render(Graphics g,int x,int y) {
        renderFace(g, x, y);
	}
	
    
	/**
	 * Draws only while select is 4 or less, so nothing shows during the pause of step 5.
	 * Directions 7 and 3 draw the image directly with anchor 33 (BOTTOM|HCENTER); other directions
	 * go through flipConnect with the position worked out by hand. Alpha is put back to 1.0
	 * afterward so later drawing is not faded.
	 */
	public void   renderFace(Graphics g,int a,int b){
		   g.setAlpha(0.7f);
		   if(select<=4){
		       if(MapManage.role.dir==7||MapManage.role.dir==3){
		      
			          g.drawImage(img_face[imageindex[frame]], a+posx[frame]-offx[0][frame], b+posy[frame]+offy[0][frame], 33);
			
			  
		       }
			    else {
			        
			    	GameCanvas.flipConnect.drawImage(g,img_face[imageindex[frame]],
			                
			    			a+posx[frame]+(img_face[imageindex[frame]].getWidth()>>1)+offx[0][frame]-5, 
			                b+posy[frame]-img_face[imageindex[frame]].getHeight()+offy[0][frame], 
			                Graphics.HCENTER);
			    	
			    }
	
	}
	   g.setAlpha(1.0f);
}
	
	public void run() {
		facerun();	
	}
    
	// steps: start, animate in, hold, advance frame, start pause, wait and restart
	public void facerun(){
		switch(select){
		case 0:
			frame=0;
			times=System.currentTimeMillis();
			select++;
			isfinish=false;
		break;
		case 1:
			frame++;
			if(frame>=3)
				{
				select++;
				times=System.currentTimeMillis();
				}
			break;
			
		case 2:
			if(System.currentTimeMillis()-times>1000){
				select++;
				times=0;
			}
			break;
		case 3:
			frame++;
			select++;
			break;
		case 4:
			select++;
			times=System.currentTimeMillis();
			break;
		
		case 5:
			isfinish=true;
			if(System.currentTimeMillis()-times>3000){
				frame=0;
				select=0;
				times=0;
				isfinish=false;
				
			}
			break;
		   
		}
	}
	
	public boolean getEnd(){
		return isfinish;
	}
	
	/**
	 * Does not reset select or times, so the animation goes on from its current step.
	 */
	public void reset(){
		frame = 0;
		isfinish = false;
	}
	
	private void runMissionGan() {
		
	}
	
		public void setCount(int Count) {
			limitcount=(byte)Count;
		}
		public void setstable(boolean s) {
			
		}
		public byte getindex() {
			return index;
		}
		
		
		
}
