/*
 * Keeps the task bar: a TaskJList of TaskObject rows ordered by task state, drawn either expanded
 * (up to five rows visible) or collapsed to a single row, with a counter under the rows. add and
 * removeTask change the rows and refresh the counter, and paint resizes the list every frame to
 * fit the row count. The pointer methods forward touches to the list and switch between expanded
 * and collapsed. The static staticextend flag carries that choice across instances, and paint also
 * advances the new-player guide once the row with key "1_0" is on the bar.
 */
package HD.taskbar;

import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event3.NewHandEventScreen3;
import HD.ui.object.number.NumberE;
import HD.ui.tracetask.TraceTask;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

/**
 * @Description  任务列表
 */
public class TaskListManage extends JObject{
	
   private NumberE number;                   //数字
   private TaskLinear dilinear;
   public TaskJList taskjlist;
   public static boolean staticextend=true;  //静态扩展
   /**
    * Most rows shown at once when expanded; it also decides where the counter sits.
    */
   private byte num=5;

	public TaskListManage(int x,int y,int anchor){
		// The bar claims a fixed 184 by 224 area; the list starts with the same bounds and is
		// shrunk to fit its rows later.
		initialization(x,y,184,224,anchor);
		taskjlist=new TaskJList(getLeft(), getTop(), getWidth(),getHeight(), TaskJList.LEFT|TaskJList.TOP);
		taskjlist.setExpand(staticextend);
		number=new NumberE();
		number.setNumber("0/0");
		dilinear=new TaskLinear();
	}
	
	public void add(TraceTask tt){
		
		if (taskjlist.size()==0) {
			taskjlist.addOption(new TaskObject(tt));
		}else{
			addTaskSort(tt);
		}


		// While there are five or fewer rows, the list height is the row count times the first
		// row's height, e.g. three 40-pixel rows give 120.
		if (taskjlist.size()<=num) {
			JObject jobject=(JObject)taskjlist.getOptions().firstElement();
			taskjlist.initialization(x, y, jobject.getWidth(), taskjlist.size()*jobject.getHeight(),TaskJList.LEFT|TaskJList.TOP);
		}

		// The counter leaves one row out of the count, so three rows show "2/20"; max keeps it at
		// 0 when the list is empty.
		number.setNumber(Math.max(0, taskjlist.size()-1)+"/20");
		initpos();
	}
	
	private void initpos(){
		
		for (int i = 0; i < taskjlist.size(); i++) {
			TaskObject taskobj=(TaskObject)taskjlist.getOptions().elementAt(i);
			taskobj.setTaskx(taskjlist.getLeft());
			taskobj.setTasky(taskjlist.getTop()+taskobj.getHeight()*i);
		}
	}
	
	  //同等级下给与出现在界面的先后顺序
	 private void addTaskSort(TraceTask tt){
		 boolean boolsort=false;
		 // Rank per state, indexed by getState(), so states must lie in 0..4; states 0 and 3 share
		 // the lowest rank and state 4 has the highest.
		 byte[] statevalue=new byte[]{0,1,2,0,3};
		 
		 for (int i = 0; i < taskjlist.size(); i++) {
			 TaskObject taskobj=(TaskObject)taskjlist.getOptions().elementAt(i);
			 if (taskobj!=null&&taskobj.getTraceTask()!=null) {
				// Inserts before the first row of equal or higher rank, so rows stay in ascending
				// rank and a new task goes ahead of older ones of the same rank. Example: ranks
				// [0,2,3] plus a state-1 task (rank 1) gives an insert at index 1. Rows without a
				// TraceTask are skipped.
				if (statevalue[tt.getState()]<=statevalue[taskobj.getTraceTask().getState()]) {
					taskjlist.insterOption(new TaskObject(tt), i);
					boolsort=true;
					break;
				 }
			 }
		 }
	     // No row ranks as high, so the task goes to the end.
	     if (!boolsort) {
	    	 taskjlist.addOption(new TaskObject(tt));
		}
	    
	}
	
	public void removeTask(TaskObject tt){
		taskjlist.removeOption(tt);
		taskjlist.reset();
		tt.clear();
		number.setNumber(Math.max(0, taskjlist.size()-1)+"/20");
	}

	public void paint(Graphics g) {
		if (taskjlist.size()==0) return;
	
		if (taskjlist.getExpand()) {   //展开
			JObject jobject=(JObject)taskjlist.getOptions().firstElement();
			// Past five rows the height stays at five rows.
			if (taskjlist.size()<=num)  taskjlist.initialization(getLeft(), getTop(), getWidth(), taskjlist.size()*jobject.getHeight(), TaskJList.LEFT|TaskJList.TOP);
			else taskjlist.initialization(getLeft(), getTop(), getWidth(), num*jobject.getHeight(), TaskJList.LEFT|TaskJList.TOP);
			taskjlist.paint(g);
		}else{              //压缩
			
			if (taskjlist.getAtTop()) {   //有任务被按到最顶部
				
				if (!taskjlist.getOptions().isEmpty()) {
					
					// Collapsed with a row pushed to the top: only the last row is drawn. The
					// backdrop behind it is shifted 3 pixels down and right and appears only when
					// other rows lie behind, and the list shrinks to one row.
					JObject jobject=(JObject)taskjlist.getOptions().lastElement();
					dilinear.position(jobject.getLeft()+3, jobject.getTop()+3, TaskJList.LEFT|TaskJList.TOP);

					if (taskjlist.size()>1) {
						dilinear.paint(g);
					}
					jobject.paint(g);
					taskjlist.initialization(getLeft(), getTop(), getWidth(),taskjlist.firstElement().getHeight(), TaskJList.LEFT|TaskJList.TOP);
				}
			}else taskjlist.paint(g);
		}
		// 新手引导：接受的任务出现在任务条上以后，指向它
		if (NewHandManage.canStart() && NewHandManage.hasActive(NewHandManage.TASK_BLOCK) && TaskBlockManage.screen == 3) {
			for (int i = 0; i < taskjlist.size(); i++) {
				TaskObject taskobj=(TaskObject)taskjlist.getOptions().elementAt(i);
				// The guide step fires for each row keyed "1_0", on every frame while the guide is
				// on screen 3.
				if (taskobj.getTraceTask()!=null && "1_0".equals(taskobj.getTraceTask().getKey())) {
					TaskBlockManage.next(new NewHandEventScreen3(this, taskobj));
				}
			}
		}
		
		if (number!=null) {
		  if (taskjlist.size()>1) {
			// With more than five rows the counter sits 8 pixels above the bar's bottom; otherwise
			// it sits 5 pixels below the last visible row.
			number.position(taskjlist.getRight()-28,
					taskjlist.size()>num?getBottom()-8:(taskjlist.elementAt(Math.min(num, taskjlist.size())-1).getBottom()+5),Graphics.RIGHT|Graphics.TOP);
			 number.paint(g);
		  }
		}
	}
	
	public boolean collideWish(int x,int y){
		
		if (taskjlist.size()==0) return false;
		// The hit area is the list's strict interior extended 40 pixels below it, which covers the
		// counter.
		if (x>taskjlist.getLeft()&&x<taskjlist.getRight()&&y>taskjlist.getTop()&&y<(taskjlist.getBottom()+40)) {
			return true;
		}
		return false;
	}
	
	public void pointerPressed(int x, int y) {
		
		if (taskjlist.size()==0) return;
		if (taskjlist.size()==1){
			taskjlist.pointerPressed(x, y);
		}else{
			// A collapsed bar with several rows ignores presses, so only a release can expand it.
			if (taskjlist.getExpand())  taskjlist.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {

		if (taskjlist.size()==0) return;
		if (taskjlist.size()==1){
			if (!taskjlist.overDraggedHeight(y)) { //未被拖放到下面
				taskjlist.pointerReleased(x, y);
			}
		}else{
			if (taskjlist.getExpand()) {   //展开
				
				if (!taskjlist.overDraggedHeight(y)) { //未被拖放到下面
					taskjlist.pointerReleased(x, y);
				}
				// After the release is forwarded, a tap inside the hit area collapses the bar when
				// it hits no row, or hits a row that the release did not select; an over-drag
				// never collapses it.
				TaskObject taskob=(TaskObject)taskjlist.getObject(x, y);
				if (collideWish(x, y)) {
					if (taskob==null&&!taskjlist.overDraggedHeight(y)) {
						staticextend=false;
						taskjlist.setExpand(false);
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					}
					if (taskob!=null) {
						if (!taskob.isselect()&&!taskjlist.overDraggedHeight(y)) {
							staticextend=false;
							taskjlist.setExpand(false);
							OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						}
					}
				}
			}else{  //压缩
				// Collapsed: any release inside the hit area expands the bar.
				if (taskjlist.size()>1) {
					if (collideWish(x, y)) {
						staticextend=true;
						taskjlist.setExpand(true);
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					}
				}
			}
		}
		// Sent on every release while rows exist, including after an over-drag that skipped the
		// earlier forward.
		taskjlist.pointerReleased(0, 0);
	}

	public void pointerDragged(int x, int y) {

		taskjlist.pointerDragged(x, y);
	}
}
