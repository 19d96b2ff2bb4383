/*
 * Loads a NormalEffect (through either constructor; the second also passes isSub on) and registers
 * the up.wav sound, which it plays on the first call to sound.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

public class ZhuanZhu extends NormalEffect {
    
    private boolean isStart;
    
    public ZhuanZhu(ImageManage im, String path, int frame, int fdelay) {
        super(im, path, frame, fdelay);
        Voice.addVoice("/res/music/up.wav", "up");
    }
    
    public ZhuanZhu(ImageManage im, String path, int frame, int fdelay, boolean isSub) {
        super(im, path, frame, fdelay, isSub);
        Voice.addVoice("/res/music/up.wav", "up");
    }
    
    /**
     * isStart latches after the first call, so the sound plays once per instance.
     */
    public void sound() {
        if (!isStart) {
            isStart = true;
            Voice.play("up", 1);
        }
    }
}
