/*
 * Draws one task-bar row and reacts to taps on it. A row built from a TraceTask gets bird frames,
 * a state icon (or, for state 4, a portal with a rotating glow), a title font and a TaskLab status
 * label. A row built from just a type and a name gets a green title and no label. paint lays all
 * of this out against the TaskLinear backdrop and refreshes the label's finished flag each frame.
 * pointerPressed and pointerReleased together decide whether action runs, which fires the set
 * event or opens a task screen.
 */
package HD.taskbar;

import HD.connect.EventConnect;
import HD.screen.task.EveryDayTaskScreen;
import HD.screen.task.TaskInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTaskManage;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.RoleManage;

import ui.OutMedia;

/**
 * @Description  任务栏 元素
 */
public class TaskObject  extends JObject{

	private TaskLinear linear;
	private FlyObject fly;
	private CString cstitle;
	private ImageObject line;
	private RotateObject roate;
	private TaskLab lab;
	
	private TraceTask tt;
	private EventConnect event;
	private boolean bool_select;
	private Image imgtypeTe,imgtype;
	/**
	 * Set by TaskListManage when it lays out rows; paint positions from getLeft and getTop
	 * instead.
	 */
	private int taskx,tasky;

	public TaskObject(TraceTask tt){
		this.tt=tt;
		linear=new TaskLinear();
		fly=new FlyObject(getImage(tt.getState()), 3, 2, 3);
		lab=new TaskLab(false);
		// Titles longer than 10 width units (see getLength) use the smaller 16-point font; six CJK
		// characters, for example, count 12.
		if (getLength(tt.getName())>10) {
			cstitle=new CString(Config.FONT_16BLODIT,tt.getName());
		}else{
			cstitle=new CString(Config.FONT_BLOD_ITALIC_20,tt.getName());
		}

		// State 4 gets a gold title, the portal image in imgtypeTe and a glow rotated around its
		// centre. Other states get a white title and their icon in imgtype, so a task row draws
		// one of the two.
		if (tt.getState()==4) {
			cstitle.setInsideColor(0xffcc33);
			imgtypeTe=getImage(tt.getState()+".png",ImageReader.MISSIONLINE);
			Image image=getImage("telight.png",ImageReader.MISSIONLINE);
			roate=new RotateObject(image, 2, 20, image.getWidth()>>1, image.getHeight()>>1);
		}else{
			cstitle.setInsideColor(0xffffff);
			imgtype=getImage(tt.getState()+".png",ImageReader.MISSIONLINE);
		}
		line=new ImageObject(getImage("fenline.png",ImageReader.COMPETITIVE));
		// Bounds take the backdrop's size at the origin; the owning list places the row.
		initialization(0,0,linear.getWidth(),linear.getHeight(),TaskJList.LEFT|TaskJList.TOP);
	}
	
	/**
	 * This variant has no TraceTask and no label, so action skips the task-screen path only when
	 * setEvent was called.
	 */
	public TaskObject(int taskType,String name){
		linear=new TaskLinear();
		fly=new FlyObject(getImage(taskType), 3, 2, 3);
		if (getLength(name)>10) {
			cstitle=new CString(Config.FONT_16BLODIT,name);
		}else{
			cstitle=new CString(Config.FONT_BLOD_ITALIC_20,name);
		}
		cstitle.setInsideColor(0x7fff00);
		line=new ImageObject(getImage("fenline.png",ImageReader.COMPETITIVE));
		initialization(0,0,linear.getWidth(),linear.getHeight(),TaskJList.LEFT|TaskJList.TOP);
	}
	
	public void setEvent(EventConnect event){
		this.event=event;
	}
	
	/**
	 * Types 1 to 4 each pick a pair of bird frames. Any other type, or a pair with a missing
	 * frame, falls back to the type 1 pair, so type 0 yields the a-frames.
	 */
	public Image[] getImage(int type){
		Image[] image=new Image[2];
		if (type==1) {
			image[0]=getImage("task_flya0.png",ImageReader.EFFECT);
			image[1]=getImage("task_flya1.png",ImageReader.EFFECT);
		}else if (type==2) {
			image[0]=getImage("task_flyc0.png",ImageReader.EFFECT);
			image[1]=getImage("task_flyc1.png",ImageReader.EFFECT);
		}else if (type==3) {
			image[0]=getImage("task_flyb0.png",ImageReader.EFFECT);
			image[1]=getImage("task_flyb1.png",ImageReader.EFFECT);
		}else if (type==4) {
			image[0]=getImage("task_flyd0.png",ImageReader.EFFECT);
			image[1]=getImage("task_flyd1.png",ImageReader.EFFECT);
		}
		if (image[0]==null||image[1]==null) {
			image[0]=getImage("task_flya0.png",ImageReader.EFFECT);
			image[1]=getImage("task_flya1.png",ImageReader.EFFECT);
		}
		return image;
	}
	
	public void paint(Graphics g) {
		
		// A pressed row is drawn 1 pixel down and right so it looks pushed in.
		if (linear.ispush()) {
			linear.position(getLeft()+1, getTop()+1,TaskJList.LEFT|TaskJList.TOP);
		}else{
			linear.position(getLeft(), getTop(),TaskJList.LEFT|TaskJList.TOP);
		}
		linear.paint(g);
		
		fly.position(linear.getLeft()+7, linear.getMiddleY()-10,Graphics.VCENTER|Graphics.LEFT);
		if (imgtype!=null) {
			g.drawImage(imgtype, fly.getMiddleX()+4, linear.getBottom()+2,Graphics.BOTTOM|Graphics.HCENTER);
		}
		//飞鸟
		fly.paint(g);
		
		// The glow is drawn first so the portal sits on top of it; both are centred 24 pixels into
		// the row.
		if (imgtypeTe!=null) {
			roate.position(linear.getLeft()+24,linear.getMiddleY(),RotateObject.VCENTER|RotateObject.HCENTER);
			roate.paint(g); //碟光
			//传送门
			g.drawImage(imgtypeTe,linear.getLeft()+24,linear.getMiddleY(),RotateObject.VCENTER|RotateObject.HCENTER);
		}
		// Refreshed every frame so the label follows the task's finished state without a separate
		// update call.
		if (tt!=null) {
			if (tt.finish()) {
				setfinish(true);
			}else{
				setfinish(false);
			}
		}
		line.position(linear.getLeft()+46, linear.getMiddleY()+1, ImageObject.VCENTER|ImageObject.LEFT);
		line.paint(g);
		//标题
		cstitle.position(linear.getLeft()+53, linear.getMiddleY()+1, CString.VCENTER|CString.LEFT);
		cstitle.paint(g);

		if (lab!=null) {
			lab.position(linear.getRight(),linear.getBottom(),TaskJList.RIGHT|TaskJList.BOTTOM);
			lab.paint(g);
		}
	}
	
	public void action(){

		// A set event replaces the default behaviour. Otherwise a finished type-5 task opens the
		// daily task screen, and any other task opens its info screen by key.
		if (event!=null) {
			event.action();
		}else{
			TaskInfoScreen taskinfo=null;
			EveryDayTaskScreen everytas=null;
			try {
				if (tt.finish()&&tt.getType()==5) {
					everytas=new EveryDayTaskScreen(tt);
					GameManage.loadModule(everytas);
				}else{
					taskinfo=new TaskInfoScreen(tt.getKey());
					GameManage.loadModule(taskinfo);
				}

			} catch (Exception e) {
				// If opening fails, whichever screen was created is removed, the task is dropped
				// from the traced list and the role's tasks are refreshed.
				e.printStackTrace();
				if (everytas!=null) GameManage.remove(everytas);
				if (taskinfo!=null) GameManage.remove(taskinfo);
				TraceTaskManage.remove(tt.getKey());
				RoleManage.taskRefresh();
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		// Marks the press wherever it lands; the list decides which row receives it.
		linear.push(true);
	}

	public void pointerReleased(int x, int y) {
		// Selection becomes true only when this row was pressed and the release lands inside it,
		// which is also when action runs; TaskListManage reads it to decide whether to collapse.
		bool_select=false;
		if (linear.ispush()) {
			if (collideWish(x, y)) {
				action();
				bool_select=true;
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
		}
		linear.push(false);
	}

	public boolean isselect(){
		return bool_select;
	}
	
	public void setfinish(boolean finish){
		if (lab!=null) {
			lab.setfinish(finish);
		}
	}
	public TraceTask getTraceTask(){
		return tt;
	}
	
	/**
	 * Releases the backdrop, bird, separator and, when present, the label.
	 */
	public void released(){
		fly.clear();
		if (lab!=null) {
			lab.clear();
		}
		linear.clear();
		line.clear();
	}
	
	
	/**
	 * Width units: each char below 0xff counts 1 and any other char counts 2, so two Latin letters
	 * plus two CJK characters count 6.
	 */
	private int getLength(String str){
		 char[] chs=str.toCharArray();
		 int num=0;
		 for (int i = 0; i < chs.length; i++) {
			if (chs[i]<0xff) {
				num+=1;
			}else{
				num+=2;
			}
		}
		 return num;
	}

	public void setTaskx(int taskx) {
		this.taskx = taskx;
	}

	public void setTasky(int tasky) {
		this.tasky = tasky;
	}

	public int getTaskx() {
		return taskx;
	}

	public int getTasky() {
		return tasky;
	}
	
}
