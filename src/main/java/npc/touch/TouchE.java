/*
 * Runs a long-range path search to a fixed target cell on a background thread while a waiting
 * message is shown.
 */
package npc.touch;

import engineModule.GameCanvas;

import main.GameManage;

import npc.Role;

/**
 * 
 *	传送点跳转计算行走路径
 */
public class TouchE implements TouchBase {
	private short aimCol;	//逻辑列坐标
	private short aimRow;	//逻辑行坐标
	private AKStar akstar; 	//搜索
	private Role role;
	private boolean isastar;//搜索路径
	public TouchE(Role _role,AKStar _akstar,int _aimRow, int _aimCol){
		aimRow = (short)_aimRow;
		aimCol = (short)_aimCol;
		akstar = _akstar;
	}
	private void runAstar(){
		akstar.setAim(aimRow, aimCol);
		akstar.aStarBig();
	}
	/**
	 * isastar blocks a second start until the thread finishes; the message module is loaded before
	 * the thread starts and unloaded by the thread once the search returns.
	 */
	public void runAstartest(){//显示提示
		if(isastar){
			return ;
		}
		isastar=true;
			MessageShow msg = new MessageShow("\u641c\u7d22\u8def\u5f84\u4e2d...",GameCanvas.width>>1,GameCanvas.height>>1,200,80,3);
			msg.setBool(false);
			GameManage.loadModule(msg);
			// The search runs off the calling thread, so the caller returns at once while the
			// message stays up.
			new Thread(){
				@Override
				public void run() {
					runAstar();
					isastar=false;
					GameManage.loadModule(null);
				}
			}.start();
	}
	@Override
	public void pointerPressed(int _x, int _y) {
	
	}
	
	
	@Override
	public void pointerDragged(int _x, int _y) {
		
	}

	@Override
	public void pointerRealsed(int _x, int _y) {
		
	}

	@Override
	public void run() {

	}

	@Override
	public void close() {
		
	}

	@Override
	public void setmark(byte mark) {
		
	}
	
	
	

}
