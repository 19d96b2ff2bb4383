/*
 * Adapts PictureEffect to the effect interfaces. Each constructor forwards unchanged to the
 * PictureEffect constructor with the same parameters. The hooks for added effects, angle, speed
 * and role direction do nothing, so reset is the only method here with behaviour of its own.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

/**
 * 普通效果类，无需加特效回调，无需旋转，无需改变速度
 */
public class NormalEffect extends PictureEffect implements EffectConnect, ShowConnect, RunConnect {
    public NormalEffect(ImageManage im, String name, int length) {
	super(im, name, length);
    }

    public NormalEffect(ImageManage im, String name, int length, int delayMax) {
	super(im, name, length, delayMax);
    }

    public NormalEffect(ImageManage im, String name, int length, int delayMax, byte[][] excursion) {
	super(im, name, length, delayMax, excursion);
    }

    public NormalEffect(ImageManage im, String name, byte[] nameList, int delayMax, byte[][] excursion) {
	super(im, name, nameList, delayMax, excursion);
    }

    public NormalEffect(ImageManage im, String name) {
	super(im, name);
    }

    public NormalEffect(ImageManage im, String name, byte[] nameList, int delayMax) {
	super(im, name, nameList, delayMax);
    }

    public NormalEffect(ImageManage im, String name, int length, byte[] nameList) {
	super(im, name, length, nameList);
    }

    public NormalEffect(ImageManage im, String name, int length, int delayMax, int color1, int color2, int color3) {
	super(im, name, length, delayMax, color1, color2, color3);
    }

    public NormalEffect(ImageManage im, String name, int length, int delayMax, boolean last) {
	super(im, name, length, delayMax, last);
    }

    /**
     * Rewinds to the first frame and clears the frame delay counter so the animation can play
     * again. No other inherited field is touched here.
     */
    public void reset() {
	frame = 0;
	delay = 0;
    }

    public void addEffect(byte type) {
    }

    public void setAddEffect(byte type) {
    }

    /**
     * Type is always 0 for these effects.
     */
    public byte getType() {
	return 0;
    }

    public void setAngle(int angle) {
    }

    public void setSpeed(int speed) {
    }

    public void setRoleDirect(byte roleDirect) {
    }
}
