/*
 * Millisecond countdown that loses one second per reducetime call once a second of wall time has
 * passed, and formats the rest as HH:MM:SS.
 */
package crop.frame;

public class CalTime{
	private long temptime;
	private long time;
	
	public CalTime(long time){
		this.time=time;
	}
	
	public long gettime(){
		return time;
	}
	
	/**
	 * The first call only stamps the clock. Each later call subtracts at most 1000, so a gap of
	 * several seconds still costs one second, and time stops at 0.
	 */
	public void reducetime(){
		if(temptime==0){
			temptime=System.currentTimeMillis();
			
		}else{
			if(time>0&&System.currentTimeMillis()-temptime>=1000){
				time-=1000;
				temptime=System.currentTimeMillis();
				if(time<=0){
					time=0;
				}
			}	
		}
	}
	
	public String getStringTime(){
		if(time<0){
			time=0;
		}
		// For 3661000 ms this gives 3661 s, which is hour 1, minute 1, second 1, so the result is
		// "01:01:01". Hours above 99 print in full.
		long tparam=time/1000;
		int hour=(int)(tparam/3600);
		int minute=(int)((tparam%3600)/60);
		int second =(int)(tparam%60);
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
	
}
