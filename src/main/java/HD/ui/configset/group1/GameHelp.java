/*
 * Settings tile that plays the default sound, calls closeReturnCity on the shared ConfigStatus and
 * loads the game guide screen. It also holds a private toggle for the quick-battle flag on
 * GameActivity, which reports the new state in a long toast.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.GameGuide;
import HD.tool.ImageReader;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import android.widget.Toast;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 游戏帮助
 *
 */
public class GameHelp extends IconManageS1 {
	
	private ConfigStatus status;

	public GameHelp(ConfigStatus status,int ptx,int pty,int mp) {
		super(ptx,pty,mp);
		icon = new SetIcon("icon_help.png", "", getMiddleX(), getTop()+55, 3);
		imgword= getImage("word_help.png",ImageReader.CONFIG);
		this.status = status;
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		status.closeReturnCity();
		GameManage.loadModule(new GameGuide());
	}

	@Override
	public void released() {
		icon.clear();
	}

	/**
	 * 开启快速战斗
	 */
	private void fastestBattle(){
		// The flag is static on GameActivity, so flipping it here changes it app-wide; each call
		// inverts it, so two calls restore the original value.
		GameActivity.quickBattle = !GameActivity.quickBattle;
		if(GameActivity.quickBattle){
			Toast.makeText(GameActivity.activity, "开启快速战斗", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(GameActivity.activity, "关闭快速战斗", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void render(Graphics g) {
		
	}
	

	@Override
	public void close() {
		
	}
}
