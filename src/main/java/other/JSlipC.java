/*
 * Thin scroll indicator that shows only after startTime and hides again once delaytime seconds
 * pass. init sizes the thumb from the ratio of visible height to content height, and updata places
 * it from a scroll offset. paint draws the track and thumb, then clears the timer once it expires.
 */
package other;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class JSlipC extends JObject{

	private int move,length;
	private byte delaytime;
	private boolean isshow;
	private long counttime;
	
	public JSlipC(int x,int y,int h,int p) {
		
		super();
		delaytime=1;
		
		initialization(x, y, 3, h, p);
	}
	
	public JSlipC(int h) {
		this(0, 0, h, 20);
	}
	
	public void paint(Graphics g) {
		
			if(counttime==0){
				return;
			}
			if(!isshow){
				return;
			}
			g.setColor(0);
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xffffff);
			 g.fillRect(getLeft(), getTop()+move, getWidth(),length);
			 if(counttime!=0&&System.currentTimeMillis()-counttime>delaytime*1000){
				 counttime=0;
			 }
	}
	

	/**
	 * 根据显示高度和文本高度计算滑块长度
	 * @param showh 显示区域高度
	 * @param texth 文本高度
	 */
	public void init(int showh, int texth) {
		if(texth==0){
			return;
		}
		if(texth<=showh){
			isshow=false;
			return;
		}else{
			isshow=true;
		}
		// The thumb length is showh*H/texth in integer steps, where H is the bar's height: showh
		// 50, H 100 and texth 200 give 25. It is never below 1.
		length = showh * getHeight()*100/texth/100;
		if (length < 1) {
			length = 1;
		}
	}
	
	public void updata(int height,int selectY){
		
		if(height==0){
			return;
		}
		
		// The offset is clamped to [0, H-length]: selectY 180 of 200 with H 100 gives 90, which is
		// cut to 75 when length is 25.
		move = selectY * getHeight()*100/height/100;
		if (move < 0) {
			move = 0;
		} else if (move > getHeight() - length) {
			move = getHeight() - length;
		}
	}
	
	
	public void updataradio(int start,int select,int la,int num,int move){
		
		
		if (la <= num) {
			isshow = false;
		} else{
			
			isshow = true;
		}
		//选中没到开始点
		if(select>start){
			init(num, la+(select-start));
			//选中超过末尾
		}else if(select+la<start+num){
			init(num, la+(start+num-select-la));
			this.move=getHeight()-length;
		
			//选中在中间
		}else{
			
			updata(la, move);
			init(num, la);
			
		}
		
	}
	
	
	
	public void startTime(){
		if(!isshow){
			
			return;
		}
		counttime=System.currentTimeMillis();
	}
	
	public void reset() {
		move = 0;
		length=0;
	}
}
