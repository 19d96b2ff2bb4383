/*
 * Estimates network delay. Each send adds a timestamp to a first-in, first-out list, and each
 * received reply removes the oldest one. getDelay averages the ages of the pending sends, counting
 * each timed-out send at 10 seconds, and blends in the previous average.
 */
package torveRo;

import java.util.Enumeration;
import java.util.Vector;

//延时计算
public class Delay 
{
	//平均延时
	private int delayAver;	
	//超时数量
	private int timeOut;
	
	//指令发送时间 和 接收时间
	private final int TIME_OUT_VALUE = 1000*10;
	private Vector delayVec;
	
	public Delay()
	{
		delayVec = new Vector();
	}
	
	public synchronized void addCommandTime()
	{
		delayVec.addElement(new Long(System.currentTimeMillis()));
	}
	
	public synchronized void delCommandTime()
	{
		if(delayVec.size()==0)
			return;
		// Removing an entry also resets the timeout count to zero.
		if(delayVec.removeElement(delayVec.firstElement()))
		{
			timeOut = 0;
		}
	}
	
	public synchronized int getDelay()
	{
		int all = 0;
		int timekey = 0;
		long time;
		Long long1;
		Enumeration delayVec_elements = delayVec.elements();
		while(delayVec_elements.hasMoreElements())
		{
			
			long1 = (Long)delayVec_elements.nextElement();
			time = System.currentTimeMillis()-long1.longValue();
			all+=time;
			if(time>TIME_OUT_VALUE)
			{
				delayVec.removeElement(long1);
				timeOut++;
			}
			timekey++;
		}
		all += timeOut*TIME_OUT_VALUE;
		if(all!=0)
		{	
			all+=delayAver;
			// For example, two pending sends aged 100 and 300 ms, no timeouts and a previous
			// average of 200 give (400 + 200) / 3 = 200.
			delayAver = all/(++timekey);
		}
		return delayAver;
	}
}
