/*
 * Extends NormalEffect with a sword sound: both constructors register it under the key "sword",
 * and sound plays it only on its first call, with isStart as the latch.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

public class DaoFeng extends NormalEffect {

    private boolean isStart;

    public DaoFeng(ImageManage effImgManage, String effectName, int length) {
        super(effImgManage, effectName, length);
        Voice.addVoice("/res/music/sword.wav", "sword");
    }

    public DaoFeng(ImageManage effImgManage, String effectName, int length,
                   int delayMax, byte[][] correct) {
        super(effImgManage, effectName, length, delayMax, correct);
        Voice.addVoice("/res/music/sword.wav", "sword");
    }

    @Override
    public void sound() {
        if (!isStart) {
            isStart = true;
            Voice.play("sword", 1);
        }
    }
}
