/*
 * Label drawn beside the volume slider: a fixed volume image, with an on or off image 85 px to its
 * right. The on or off image is chosen on each paint from the slider's amount, so an amount below
 * 50 shows off.
 */
package A.begin.music;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VolumeWord extends JObject {

	private Music music ;
	private Image volume ;
	private Font font;
	private Image imgOn ;
	private Image imgOff ;

	private int onOffX ;

	public VolumeWord(Music music, int y){
		this.music = music ;

		volume = super.getImage("volume1.png", ImageReader.A_BEGIN);
		// The label starts 225 px right of the slider's left edge at the given y, is sized to the
		// volume image and uses anchor 20.
		initialization(music.getLeft()+225, y, volume.getWidth(), volume.getHeight(), 20);

		font = Font.getFont(0, 3, 26);
		imgOn = super.getImage("on.png", ImageReader.A_BEGIN);
		imgOff = super.getImage("off.png", ImageReader.A_BEGIN);

		onOffX = music.getLeft() + music.getWidth();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(volume, x, y, anchor);
		if(music.getAmounts()<50){
			g.drawImage(imgOff, x+85, y, anchor);
		}else {
			g.drawImage(imgOn, x+85, y, anchor);
		}
	};

}
