/*
 * Loads a NormalEffect and registers the baoji.wav sound, which it plays once, on the first call
 * to sound.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

public class ZhangJi extends NormalEffect {
    
    private boolean isStart;

    public ZhangJi(ImageManage im, String path, int frame, int fdelay) {
        super(im, path, frame, fdelay);
        Voice.addVoice("/res/music/baoji.wav", "baoji");
    }

    /**
     * isStart latches after the first call, so later calls stay silent for this instance.
     */
    public void sound() {
        if (!isStart) {
            isStart = true;
            Voice.play("baoji", 1);
        }
    }
}
