/*
 * Plays the 14-frame du_c splash centred on a battle role, with the "fire" sound on the first
 * update. The position is worked out once from the role's bounds when the effect is built, so
 * later movement of the role is not followed. run plays the sound and advances the picture, paint
 * draws it with the camera offset removed, and isEnd passes through to the picture. Only the sort
 * key can be set from outside; most other interface members do nothing or return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Du2 implements EffectConnect, ShowConnect, RunConnect {

    private SimplePicture du;
    private boolean isStart;
    private BattleRoleConnect br;
    private int x, y, sortY, anchor;

    public Du2(ImageManage im, BattleRoleConnect br) {
        du = new SimplePicture(im, "du_c", 14, 2);
        this.br = br;
        // Both site directions give the same point: the role's horizontal centre and 16 pixels
        // above its vertical centre. For example, a role at (40, 60) sized 32 by 48 gives (56,
        // 68).
        if (br.getSiteDirect() == 0) {
            x = br.getX() + (br.getWidth() >> 1);
            y = br.getY() + (br.getHeight() >> 1) - 16;
        } else {
            x = br.getX() + (br.getWidth() >> 1);
            y = br.getY() + (br.getHeight() >> 1) - 16;
        }
        // The point above is the centre of the frame.
        anchor = Graphics.VCENTER | Graphics.HCENTER;
        Voice.addVoice("/res/music/fire.wav", "fire");
    }

    public boolean isEnd() {
        return du.isEnd;
    }

    public void paint(Graphics g, int tempX, int tempY) {
        du.paint(g, x - tempX, y - tempY, anchor);
    }

    public void run() {
        // sound goes through the isStart latch, so calling it on every tick plays the sound only
        // once.
        sound();
        du.run();
    }

    public void reset() {
    }

    public void addEffect(byte typeIndex) {
    }

    public void setAddEffect(byte typeIndex) {
    }

    public void setFrame(byte index) {
    }

    public void setRoleDirect(byte direct) {
    }

    public byte getFrame() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public void setX(int x) {
    }

    public void setY(int y) {
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
    }

    public void setAngle(int angle) {
    }

    public void setSpeed(int moveSpeed) {
    }

    public void setAnchor(int anchor) {
    }

    public void setSortY(int sortY) {
        this.sortY = sortY;
    }

    public int getSortY() {
        return sortY;
    }

    public byte getType() {
        return 0;
    }

    public void sound() {
        if (!isStart) {
            isStart = true;
            Voice.play("fire", 1);
        }
    }

    public void setTurn(byte turnIndex) {
    }
}
