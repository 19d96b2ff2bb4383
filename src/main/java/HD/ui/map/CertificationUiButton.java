/*
 * A certification button that draws a block background with an icon and a caption on top, followed
 * by one frame of a 16-frame flash effect on each paint. All images share a single Matrix scaled
 * to 0.75. action plays a sound and sends a two-byte request through GameManage.net.
 */
package HD.ui.map;

import HD.tool.ImageReader;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 显示认证图示
 *
 */
public class CertificationUiButton extends JButton implements UIConnect{

	private ImageObject bg, icon, word;
	private ImageObject[] effect;
	private int effectIndex;
	/**
	 * One Matrix instance is shared by every image here, so any change to it affects all of them.
	 */
	private Matrix matrix = new Matrix();
	
	public CertificationUiButton(){
		matrix.setScale(0.75f, 0.75f);
		bg = new ImageObject(getImage("block.png", ImageReader.UI));
		icon = new ImageObject(getImage("icon_certification.png", ImageReader.CONFIG));
		word = new ImageObject(getImage("word_certification.png", ImageReader.CONFIG));
		// The frames come from block_flash0.png through block_flash15.png, in that order.
		effect = new ImageObject[16];
		for(int i=0;i<effect.length;i++)
		{
			effect[i] = new ImageObject(getImage("block_flash"+i+".png", ImageReader.EFFECT));
			effect[i].setMatrix(matrix);
		}
		bg.setMatrix(matrix);
		icon.setMatrix(matrix);
		word.setMatrix(matrix);
		// The component takes the size that bg reports.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);
		icon.position(bg.getMiddleX(), bg.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		icon.paint(g);
		word.position(bg.getMiddleX(), bg.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		word.paint(g);
		
		// One frame is drawn each paint at the centre, cycling through all frames.
		effect[effectIndex].position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		effect[effectIndex].paint(g);
		// After frame 15 the index wraps to 0, so the flash speed follows how often paint is
		// called.
		effectIndex = (effectIndex + 1) % effect.length;
	}

	@Override
	public void action() {
		// 向服务器发送认证请求
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		try {
			// A failed send is only printed. No state changes, so the button can simply be pressed
			// again.
			GameManage.net.sendData((byte) -42, (byte) 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
