/*
 * A tutorial step that highlights the player's head portrait on the map screen with a Shadow
 * overlay and waits for a tap on it. A valid tap removes the step from its screen and opens
 * FigureScreen. Until init has run, head and shadow are null, so every handler checks them first.
 */
package HD.newhand.connect.equipment_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.screen.figure.screen.FigureScreen;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class TouchHead implements NewHandConnect {

    private boolean ininfinish;

    private JObject head;
    private Shadow shadow;
    private EquipmentTeachScreen0 manage;

    public TouchHead(EquipmentTeachScreen0 manage) {
        this.manage = manage;
    }

    public void init() {
        // The highlighted area is read from the map UI when the step first paints, not when it is
        // constructed.
        head = manage.manage.mapScreenUI.headArea.getLocal();
        int left = head.getLeft();
        int top = head.getTop();
        int width = head.getWidth();
        int height = head.getHeight();
        shadow = new Shadow("点击左上方人物头像，进入人物属性界面。", left, top, width, height, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
        ininfinish = true;
    }

    public boolean initFinish() {
        return ininfinish;
    }

    public void paint(Graphics g) {
        if (shadow != null) {
            shadow.paint(g);
        }
    }

    public void pointerPressed(int px, int py) {
        if (head != null) {
            // A tap counts only when it falls inside both the head area and the shadow's padded
            // hole.
            if (head.collideWish(px, py)) {
                if (shadow != null) {
                    if (shadow.collideWish(px, py)) {
                        // The step is removed first. That can end the screen through exit, which
                        // may call GameManage.loadModule(null), so the FigureScreen load comes
                        // afterwards.
                        manage.remove(this);
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                        GameManage.loadModule(new FigureScreen());
                    }
                }
            }
        }
        // This still runs after a valid tap, so the exit button gets every press.
        if (shadow != null) {
            shadow.pointerPressed(px, py);
        }
    }

    public void pointerReleased(int px, int py) {
        if (shadow != null) {
            shadow.pointerReleased(px, py);
        }
    }

    public void pointerDragged(int px, int py) {
    }

    public void clear() {
        if (shadow != null) {
            shadow.clear();
        }
    }
}
