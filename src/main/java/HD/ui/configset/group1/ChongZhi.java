/*
 * Settings tile that, when activated, plays a sound, calls closeReturnCity on the shared
 * ConfigStatus and then loads the recharge screen as the new module.
 */
package HD.ui.configset.group1;

import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 充值
 *
 */
public class ChongZhi  extends IconManageS1{
		private ConfigStatus status;
	
		
		public ChongZhi(ConfigStatus status,int ptx,int pty,int mp) {
			super(ptx,pty,mp);
			this.status=status;
			icon = new SetIcon("icon_chongzhi.png", "", getMiddleX(), getTop()+55, 3);
			imgword =getImage("word_chongzhi.png",20);
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// The ConfigStatus given to the constructor must be non-null, because it is
			// dereferenced here without a check.
			status.closeReturnCity();
			GameManage.loadModule(new RechargeBaseScreen());
		}

		@Override
		protected void render(Graphics g) {
			
		}

		@Override
		public void released() {
			// Releasing the tile clears the SetIcon built in the constructor.
			icon.clear();
		}

		@Override
		public void close() {
		}
	

}
