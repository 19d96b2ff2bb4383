/*
 * Shows a first-recharge image centred on the canvas with a button near its bottom edge. A press
 * on the button marks it pushed, and a release on it closes this screen and opens the recharge
 * screen. A tap in a 32 by 32 area near the image's top-right corner, or a release outside the
 * image, plays a sound and closes the screen.
 */
package HD.screen;

import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class FirstRechargeScreen extends engineModule.Module {

    private ImageObject bg;
    private Btn btn;

    public FirstRechargeScreen() {
        try {
            bg = new ImageObject(ImageReader.getImage("firstrecharge.png", 21));
            btn = new Btn();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void end() {
        bg.released();
        btn.released();
    }

    @Override
    public void paint(Graphics g) {
        // Layout is recomputed on every paint, so the image and button follow the current canvas
        // size.
        bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        bg.paint(g);
        btn.position(bg.getMiddleX(), bg.getBottom() - 16, Graphics.BOTTOM | Graphics.HCENTER);
        btn.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (btn.collideWish(x, y)) {
            btn.push(true);
        } else if ((x > bg.getRight() - 48 && x < bg.getRight() - 16) && (y > bg.getTop() + 28 && y < bg.getTop() + 60)) {
            OutMedia.playVoice((byte) 3, 1);
            GameManage.remove(this);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // The action fires only when the release lands on a button that this same gesture pushed.
        // A release that starts elsewhere and lands outside the image closes the screen instead.
        if (btn.ispush()) {
            if (btn.collideWish(x, y)) {
                btn.action();
            }
        } else if (!bg.collideWish(x, y)) {
            OutMedia.playVoice((byte) 3, 1);
            GameManage.remove(this);
        }
        // The pushed flag is cleared on every release, so a press never carries over to the next
        // gesture.
        btn.push(false);
    }

    private class Btn extends JButton {

        private ImageObject on;
        private ImageObject off;

        public Btn() throws IOException {
            this.on = new ImageObject(getImage("firstrecharge_btn_on.png", 21));
            this.off = new ImageObject(getImage("firstrecharge_btn_off.png", 21));
            // The size comes from the "on" image. The position is only provisional, because paint
            // repositions the button every frame.
            initialization(x, y, on.getWidth(), on.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {
            // The "off" image is drawn while the button is held down.
            if (ispush()) {
                off.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                off.paint(g);
            } else {
                on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                on.paint(g);
            }
        }

        @Override
        public void action() {
            OutMedia.playVoice((byte) 4, 1);
            GameManage.remove(FirstRechargeScreen.this);
            GameManage.loadModule(new RechargeBaseScreen());
        }

        @Override
        public void released() {
            on.released();
            off.released();
        }
    }
}
