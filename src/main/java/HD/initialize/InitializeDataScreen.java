/*
 * Screen that shows the progress of its own MapInitializeData. Each run tick calls updata on that
 * data. When the state turns 2, run starts a three-second timer, after which it calls
 * GameManage.loadModule(null). paint reads the same state to choose its message. A tap either
 * skips the wait or, after a failure, closes the application.
 */
package HD.initialize;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**
* 资源更新屏幕
*/
public class InitializeDataScreen extends engineModule.Module{
	/**等待时间*/
	private long lasttime;
	
	/**地图更新数据*/
	private MapInitializeData mapInit;
	
	public InitializeDataScreen(){
		mapInit = new MapInitializeData();
	}
	
	public void paint(Graphics g){
		g.setColor(0xffffff);

		/*画文字背景*/
		g.fillRect((GameCanvas.width>>1)-160, (GameCanvas.fontHeight>>1)-10, 320, 20);

		// States follow MapInitializeData: 0 idle, 1 updating, 2 finished, -1 failed. Any other
		// value draws only the white bar.
		switch(mapInit.getState()){
		/*没有状态*/
		case 0:
			Tool.borderString(g,  "正在检测更新，请稍后...", GameCanvas.width>>1, (GameCanvas.fontHeight>>1)-(GameCanvas.fontHeight>>1), g.TOP|g.HCENTER, 0xffffff, 0x0);
			break;
		/*更新中*/
		case 1:
			// Progress reads finished/total; with limit 10 and 3 items still queued it shows
			// (7/10).
			Tool.borderString(g,  "更新中 ("+mapInit.updatasize()+"/"+mapInit.limit()+")" , GameCanvas.width>>1, (GameCanvas.fontHeight>>1)-(GameCanvas.fontHeight>>1), g.TOP|g.HCENTER, 0xffffff, 0x0);
			break;
		/*更新完毕*/
		case 2:
			// Seconds left are 3 minus whole seconds since lasttime, so 1.5 s elapsed shows 2.
			Tool.borderString(g,  "更新完毕，"+(3-(System.currentTimeMillis()-lasttime)/1000)+"秒后关闭窗口" , GameCanvas.width>>1, (GameCanvas.fontHeight>>1)-(GameCanvas.fontHeight>>1), g.TOP|g.HCENTER, 0xffffff, 0x0);
			break;
		/*出错*/
		case -1:
			Tool.borderString(g, "更新失败", GameCanvas.width>>1, (GameCanvas.fontHeight>>1)-(GameCanvas.fontHeight>>1), g.TOP|g.HCENTER, 0xff0000, 0x0);
			break;
		}
	}

	public void run(){
		mapInit.updata();
		// Zero means the timer has not started, so the timestamp is taken on the first tick in
		// state 2 and not moved on later ticks.
		if(mapInit.getState() == 2 && lasttime == 0)
			lasttime = System.currentTimeMillis();

		// Closing fires once more than 3000 ms have passed, the same span the countdown in paint
		// shows.
		if(mapInit.getState() == 2&&System.currentTimeMillis()-lasttime > 3000)
			GameManage.loadModule(null);
	}

	/**
	 * Taps are ignored while checking or updating. In state 2 they close at once without waiting
	 * for the timer, and in state -1 they exit the app.
	 */
	public void pointerPressed(int x, int y){
		switch(mapInit.getState()){
		case 2:
			GameManage.loadModule(null);
			break;
		case -1:
			GameCanvas.closeApp();
		}
	}
}
