/*
 * Draws a tutorial overlay that darkens the screen except for a padded hole around a target
 * rectangle, frames the hole with four corner images, and shows a text plate with a bobbing arrow
 * between the plate and the hole, plus an exit button. The constructor cuts the hole by writing
 * zeroes into the pixel array from NewHandManage.getRGB(), which paint then draws with alpha
 * enabled. getPostion decides which side of the hole the plate goes on, and that choice drives the
 * arrow's placement in paint. Pointer presses and releases are forwarded only to the exit button.
 */
package HD.newhand;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class Shadow extends JObject {

    /**
     * Bob offset of the arrow in pixels, cycling 0, 1, 2, 3 once per paint call.
     */
    private int move;
    private int renderWidth, renderHeight;
    /**
     * Bounds of the hole, padded by 8 pixels on every side of the target rectangle.
     */
    private int left, top, width, height;
    private Image angle;
    private JButton exitBtn;
    private int[] rgb;
    private CString context;
    private ViewClipObject plate;
    private Arrow arrow;
    /**
     * 1 when the plate sits above the hole and 2 when it sits below, as returned by getPostion.
     */
    private int arrowDir;

    public Shadow(String text, int noneRectx, int noneRecty, int noneRectw, int noneRecth, int renderWidth, int renderHeight) {
        // x, y and anchor are inherited fields, so the overlay's size is the full render area.
        initialization(x, y, renderWidth, renderHeight, anchor);
        this.renderWidth = renderWidth;
        this.renderHeight = renderHeight;
        // Only left and top are clamped at 0; width and height always add 16 to the target size.
        left = Math.max(0, noneRectx - 8);
        top = Math.max(0, noneRecty - 8);
        width = noneRectw + 16;
        height = noneRecth + 16;
        angle = getImage("angle.png", ImageReader.UI);
        exitBtn = new ExitBtn();
        rgb = NewHandManage.getRGB();
        // A zero ARGB value has alpha 0, so these pixels come out fully transparent when drawRGB
        // blends with alpha.
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                try {
                    rgb[left + col + (top + row) * renderWidth] = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    // An index outside the array is only printed with the loop state, and the fill
                    // continues.
                    System.out.println(left + col + (top + row) * renderWidth + "left:" + left + "top:" + top + "," + row + "," + col + "," + renderWidth);
                }
            }
        }
        context = new CString(Config.FONT_24, text, 320, 8);
        context.setInsideColor(0xffffff);
        plate = new ViewClipObject(ImageReader.getImage("rect5.png", ImageReader.UI), context.getWidth() + 48, context.getHeight() + 48);
        arrow = new Arrow();
        // Holds x, y, the anchor flags for the plate, and the arrow direction, in that order.
        int[] postion = getPostion(plate, left, top, width, height);
        plate.position(postion[0], postion[1], postion[2]);
        //1:上;2:下
        arrowDir = postion[3];
    }

    public void paint(Graphics g) {
        //draw_background;
        if (rgb != null) {
            // GameCanvas.width is used as the row length of the array, and the drawn region is the
            // overlay's own size.
            g.drawRGB(rgb, 0, GameCanvas.width, 0, 0, getWidth(), getHeight(), true);
        }
        g.drawImage(angle, left, top, Graphics.TOP | Graphics.LEFT);
        // The same corner image is mirrored for the top right and rotated 270 and 180 degrees for
        // the bottom corners.
        GameCanvas.flipConnect.drawImage(g, angle, left + width - angle.getWidth(), top, FlipConnect.MIRROR);
        GameCanvas.flipConnect.drawImage(g, angle, left, top + height - angle.getHeight(), FlipConnect.ROT_270);
        GameCanvas.flipConnect.drawImage(g, angle, left + width - angle.getWidth(), top + height
                - angle.getHeight(), FlipConnect.ROT_180);
        //draw_bag
        plate.paint(g);
        // The text is re-centred on the plate on every frame.
        context.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        context.paint(g);
        if (arrowDir == 1) {//上
            // The x position uses half the arrow's height so that the arrow is centred on the
            // hole's middle.
            arrow.position(left + (width >> 1) - (arrow.getHeight() >> 1), plate.getBottom() + 6 + move, Graphics.TOP
                    | Graphics.LEFT);
            arrow.setTran(2);
            arrow.paint(g);
        } else if (arrowDir == 2) {//下
            arrow.position(left + (width >> 1) - (arrow.getHeight() >> 1), plate.getTop() - 6 - arrow.getWidth() - move,
                    Graphics.TOP | Graphics.LEFT);
            arrow.setTran(8);
            arrow.paint(g);
        }
        // Example: move goes 0, 1, 2, 3, then back to 0, so the arrow drifts up to 3 pixels away
        // from the plate.
        if (move < 3) {
            move++;
        } else {
            move = 0;
        }

        //建ui-推出按钮
        exitBtn.position(GameCanvas.width - 8, 8, Graphics.TOP | Graphics.RIGHT);
        exitBtn.paint(g);
    }

    public void pointerPressed(int px, int py) {
        if (exitBtn.collideWish(px, py)) {
            exitBtn.push(true);
        }
    }

    public void pointerReleased(int px, int py) {
        // The action fires only when the press started on the button and the release also lands on
        // it; the pushed state is cleared after every release.
        if (exitBtn.ispush() && exitBtn.collideWish(px, py)) {
            exitBtn.action();
        }
        exitBtn.push(false);
    }

    private class ExitBtn extends JButton {

        private Image img = getImage("word_newhand_exit.png", ImageReader.WORD);

        public ExitBtn() {
            initialization(x, y, img.getWidth(), img.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        }

        /**
         * Plays a sound, unloads the current module, then tells NewHandManage the tutorial was
         * given up.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(null);
            NewHandManage.giveup();
        }
    }

    /**
     * The return values of 4, 8, 16 and 32 match Graphics.LEFT, RIGHT, TOP and BOTTOM, so the
     * third value can be passed straight to position as an anchor.
     */
    public int[] getPostion(JObject plate, int left, int top, int width, int height) {
        //1:上;2:下
        int angle = arrow.getWidth() + 12;
        int middle = (width >> 1) + left;
        int bottom = height + top;
        int direct = 0;
        int px = 8;
        int py = 0;
        int arrow = 0;

        // Example: a hole at left 100 with width 60 has its middle at 130; a 200-wide plate gives
        // 130 - 200 = -70, which is below 8, and 208 > 116, so the plate is right-anchored at
        // renderWidth - 8.
        if (middle - plate.getWidth() < 8) {//左
            if (plate.getWidth() + 8 > left + 16) {
                px = renderWidth - 8;
                arrow = 8;
            } else {
                arrow = 4;
            }
        } else {//中
            px = middle - plate.getWidth();
            arrow = 4;
        }

        // The plate goes below the hole unless its height plus the gap would pass renderHeight. In
        // that case it is bottom-anchored above the hole.
        if (plate.getHeight() + bottom + angle > renderHeight) {
            py = top - angle;
            direct = 1;
            arrow |= 32;
        } else {
            py = bottom + angle;
            direct = 2;
            arrow |= 16;
        }

        return new int[]{px, py, arrow, direct};
    }

    public boolean collideWish(int px, int py) {
        // The edges are excluded: a point at exactly left or top does not count as inside.
        if (px > left && px < left + width && py > top && py < top + height) {
            return true;
        }
        return false;
    }

    protected void released() {
        plate.clear();
        // Once rgb is null, paint skips the dark background.
        rgb = null;
    }
}
