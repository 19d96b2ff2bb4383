/*
 * A NormalEffect that registers the up sound and plays it once, on the first sound call.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

public class Lamp extends NormalEffect {

	private boolean isStart;

	public Lamp(ImageManage im, String effectName, int frameWidth, int frameSpeed) {
		super(im, effectName, frameWidth, frameSpeed);
		Voice.addVoice("/res/music/up.wav", "up");
	}

	@Override
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("up", 1);
		}
	}

}
