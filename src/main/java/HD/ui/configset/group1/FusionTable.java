/*
 * Settings tile that, when activated, calls closeReturnCity on the shared ConfigStatus, plays the
 * default sound and loads the fusion combination table screen; releasing it clears its icon.
 */
package HD.ui.configset.group1;

import HD.screen.fashion.screen.FusionCombinationTableScreen;
import HD.tool.ImageReader;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 合体攻略
 *
 */
public class FusionTable extends IconManageS1{
	
	private ConfigStatus status;
	
	public FusionTable(ConfigStatus status,int ptx,int pty,int mp) {
		super(ptx,pty,mp);
		this.status=status;
		icon = new SetIcon("icon_gonglue.png", "", getMiddleX(), getTop()+55, 3);
		imgword= getImage("word_fusion_table.png",ImageReader.WORD);
	}

	public void action() {
		// Unlike ChongZhi and GameHelp, closeReturnCity runs before the sound plays; status must
		// be non-null since it is not checked.
		status.closeReturnCity();
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(null);
		GameManage.loadModule(new FusionCombinationTableScreen());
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
