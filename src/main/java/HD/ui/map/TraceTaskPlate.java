/*
 * Shows a task list that mirrors TraceTaskManage.traceTask, with a fixed option that opens the
 * mission list. Each paint draws the list first and then syncs it, so changes appear on the
 * following frame. The sync removes entries whose trace task is gone and adds tasks not yet
 * listed. Input and hit tests are handed to the TaskListManage.
 */
package HD.ui.map;

import HD.connect.EventConnect;
import HD.screen.MissionListArea;
import HD.taskbar.TaskListManage;
import HD.taskbar.TaskObject;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTaskManage;

import JObject.JObject;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/** 
 *任务追踪条 
 */ 
public class TraceTaskPlate  extends JObject implements UIConnect{
	
	public TaskListManage manage;
	
	public TraceTaskPlate(int x, int y, int anchor) {
		manage = new TaskListManage(x, y, anchor);
		initialization(x, y, 184, 42, anchor);
		
		// This option carries no trace task, so logic skips it and never removes it.
		TaskObject option = new TaskObject(3,"当前可接任务");
		option.setEvent(new EventConnect()
		{
			public void action() {
				GameManage.loadModule(new MissionListArea());

			}
		});
		manage.taskjlist.addOption(option);
	}
	
	public void paint(Graphics g) {
		manage.paint(g);
		logic();
	}
	
	private void logic(){
		Enumeration e = manage.taskjlist.getOptions().elements();
		while (e.hasMoreElements()) {
			TaskObject object = (TaskObject) e.nextElement();
			if(object == null || object.getTraceTask() == null)
				continue;
			if(!TraceTaskManage.traceTask.containsKey(object.getTraceTask().getKey()))
				manage.removeTask(object);
		}
		Enumeration ee = TraceTaskManage.traceTask.elements();
		while (ee.hasMoreElements()) {
			TraceTask t = (TraceTask) ee.nextElement();
			if(t == null || manage.taskjlist.hasObject(t))
				continue;
			manage.add(t);
			// The plate's height is updated to the list's height after each addition.
			h = manage.getHeight();
		}
	}

	public void pointerPressed(int px, int py) {
		// Presses are ignored while no task is traced.
		if(!TraceTaskManage.traceTask.isEmpty())
			manage.pointerPressed(px, py);
	}
	
	public void pointerReleased(int px, int py) {
		manage.pointerReleased(px, py);
	}

	public void pointerDragged(int px, int py) {
		manage.pointerDragged(px, py);
	}

	public boolean collideWish(int _x, int _y) {
		return manage.collideWish(_x,_y);
	}
	
	public int size(){
		return manage.taskjlist.size();
		}
}
