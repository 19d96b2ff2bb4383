/*
 * Settings tile that calls closeReturnCity on the shared ConfigStatus, plays the default sound and
 * loads the boss info screen; it shares its icon image with FusionTable but has its own caption.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.BossInfoRaidersScreen;
import HD.tool.ImageReader;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 佣兵图鉴
 *
 */
public class MenuStrategy extends IconManageS1{
	
	private ConfigStatus status;
	
	public MenuStrategy(ConfigStatus status,int ptx,int pty,int mp) {
		super(ptx,pty,mp);
		this.status=status;
		icon = new SetIcon("icon_gonglue.png", "", getMiddleX(), getTop()+55, 3);
		imgword= getImage("word_mercenary_illustrated.png",ImageReader.WORD);
	}
	
	public void action() {
		// status must be non-null; closeReturnCity runs before the sound, matching FusionTable.
		status.closeReturnCity();
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(null);
		GameManage.loadModule(new BossInfoRaidersScreen());
	}

	@Override
	protected void render(Graphics g) {
		
	}
	
	@Override
	public void released() {
		icon.clear();
	}
	
	@Override
	public void close() {
		
	}
	
}
