/*
 * Settings tile whose activation plays the default sound and sends a two-byte request over the
 * game network connection.
 */
package HD.ui.configset.group1;

import HD.tool.ImageReader;
import HD.ui.configset.SetIcon;

import java.io.IOException;

import main.GameManage;

import ui.OutMedia;

/**
 * 防沉迷认证
 */
public class Certification extends IconManageS1{
	
	public Certification(int ptx,int pty,int mp) {
		super(ptx,pty,mp);
		icon = new SetIcon("icon_certification.png", "", getMiddleX(), getTop()+55, 3);
		imgword= getImage("word_certification.png",ImageReader.CONFIG);
	}

	public void action() {
		// 播放选中声音
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		try {
			GameManage.net.sendData((byte) -42, (byte) 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
