/*
 * Shows an animated fire with a round label on it: six fire frames loop at the object's
 * bottom-centre, and one of five word images, picked by roundIndex, is drawn 18 pixels above the
 * bottom.
 */
package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class ReincarnationEffect extends JObject {
	private ImageObject[] fire;
	private ImageObject word;
	private boolean isPlay = true;
	private int frame, frameDelay;
	private final String[] WORD_PATH = { "word_one.png", "word_two.png", "word_three.png", "word_four.png",
			"word_five.png" };

	public ReincarnationEffect(int roundIndex) {
		fire = new ImageObject[6];
		for (int i = 0; i < fire.length; i++) {
			fire[i] = new ImageObject(ImageReader.getImage("fire" + i + ".png", ImageReader.INHERENTEEFFECT));
		}
		// Only a roundIndex from 0 to 4 loads a word; any other index leaves word null, and paint
		// then draws nothing at all.
		if (roundIndex >= 0 && roundIndex < WORD_PATH.length)
			word = new ImageObject(ImageReader.getImage(WORD_PATH[roundIndex], ImageReader.INHERENTEEFFECT));
		initialization(x, y, fire[0].getWidth(), fire[0].getHeight(), anchor);
	}

	public void play(boolean play) {
		isPlay = play;
	}

	@Override
	public void paint(Graphics g) {
		if (word == null)
			return;
		fire[frame].position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
		fire[frame].paint(g);
		word.position(getMiddleX(), getBottom() - 18, Graphics.VCENTER | Graphics.HCENTER);
		word.paint(g);
		// play(false) freezes the fire on its current frame, which is still drawn; while playing,
		// the frame changes every third paint.
		if (isPlay) {
			if (frameDelay < 2)
				frameDelay++;
			else {
				frameDelay = 0;
				if (frame < fire.length - 1)
					frame++;
				else
					frame = 0;
			}
		}
	}
}
