/*
 * Info panel for a crop: a 220 by 110 background stacking a level-coloured name, an owner line and
 * a remaining-time line from its top-left. run ticks a millisecond countdown and rewrites the time
 * label on each one-second step.
 */
package crop.frame;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;

public class CropInfoFrame extends JObject{
	private DesLine desline;
	private ViewClipObject bg;
	private CString csname;
	private CString cstime;
	private long time;
	private long temptime;
	
	public CropInfoFrame(String name,String sname,int lev,long time) {
		// The label starts at all zeros. It is first rewritten about a second after run begins,
		// whatever time holds.
		cstime=new CString(Config.FONT_18,"剩余时间：00:00:00");
		cstime.setInsideColor(0xffffff);
		csname=new CString(Config.FONT_18,"所属："+sname);
		csname.setInsideColor(0xffffff);
		desline=new DesLine(name,lev);
		this.time=time;
		bg=new ViewClipObject(getImage("rect5.png",ImageReader.UI),x,y,220,110,anchor);
		initialization(x,y,bg.getWidth(),bg.getHeight(),anchor);
	}
	
	public void paint(Graphics gl){
		bg.position(getLeft(), getTop(), 20);
		bg.paint(gl);
		
		desline.position(bg.getMiddleX(), bg.getTop()+12,17);
		desline.paint(gl);
		
		csname.position(bg.getLeft()+20, desline.getBottom()+8, 20);
		csname.paint(gl);
		
		cstime.position(csname.getLeft(), csname.getBottom()+8, 20);
		cstime.paint(gl);
	}
	
	public void run(){
		reducetime();
	}
	
	/**
	 * The first call records the start. After that, each call that finds at least 1000 ms elapsed
	 * subtracts exactly one second, clamps at 0 and refreshes the label.
	 */
	private void reducetime(){
		if(temptime==0){
			temptime=System.currentTimeMillis();
		}else{
			if(time>0&&(System.currentTimeMillis()-temptime)>=1000){
				time-=1000;
				temptime=System.currentTimeMillis();
				if(time<=0){
					time=0;
				}
				cstime.setString("剩余时间："+getStringTime(time/1000));
			}
		}
		
	}
	
	/**
	 * Takes seconds, not milliseconds, so 59 yields "00:00:59".
	 */
	public String getStringTime(long time){
		int hour=(int)(time/3600);
		int minute=(int)((time%3600)/60);
		int second =(int)(time%60);
		String str="";
		if(hour>=10){
			str=hour+":";
		}else{
			str="0"+hour+":";
		}
		
		if(minute>=10){
			str+=minute+":";
		}else{
			str+="0"+minute+":";
		}
		
		if(second>=10){
			str+=second;
		}else{
			str+="0"+second;
		}
		return str;
	}
	
	protected void released() {
		bg.clear();
	}
	
	private class DesLine extends JObject{
		private CString text;
		
		public DesLine(String name,int lev){
			text=new CString(Config.FONT_20,name);
			text.setInsideColor(ItemData.getLevelColorInt(0, lev));
			// The height adds 5 pixels under the name as spacing before the owner line.
			initialization(x,y,text.getWidth(),text.getHeight()+5,anchor);
		}
		
		public void paint(Graphics gl){
			text.position(getLeft(), getTop(), 20);
			text.paint(gl);
		}
		
	}

}
