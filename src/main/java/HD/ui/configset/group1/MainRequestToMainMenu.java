/*
 * Confirmation dialog centred on the canvas; confirming removes it, loads a ChangeMap carrying
 * ReturnCoverCon, then notifies the SDK only when one exists, while cancelling just removes it.
 */
package HD.ui.configset.group1;

import HD.screen.RequestScreen;

import engineModule.GameCanvas;

import main.GameManage;

import map.ChangeMap;

import ui.OutMedia;

import ysj.main.GameActivity;

public class MainRequestToMainMenu extends RequestScreen{
	public MainRequestToMainMenu() {
		init(GameCanvas.width>>1,GameCanvas.height>>1,3);
	}
	@Override
	protected String getContext() {
		return "¤ffffff"+"是否要回到主菜单？";
	}
	
	@Override
	protected void confirm() {
		GameManage.remove(this);
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new ChangeMap(new ReturnCoverCon()));
		if(GameActivity.getSDK() !=null){
			GameActivity.getSDK().onBackToCoverEvent(GameActivity.activity);
		}
	}

	@Override
	protected void cancel() {
		GameManage.remove(this);
	}
}
