/*
 * Callback that receives a chosen Job.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;

public interface JobInfoListEventConnect {
	
	public void action(Job job);
	
}
