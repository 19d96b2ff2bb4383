/*
 * Draws a ranking table 560 wide: a title bar with five column headings, then a scrolling JList of
 * RankFighting rows with a JSlipC slider beside it. The constructor loads every image and sizes
 * the list and slider from the given height. add filters rows by type, and paint lays everything
 * out from the title bar each frame. Pointer events go to the list, and dragging also restarts the
 * slider timer.
 */
package HD.ui.rankarea;

import HD.tool.ImageReader;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.rankarea.component.RankComponent;
import HD.ui.rankarea.component.RankFighting;

import JObject.ImageObject;
import JObject.JList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

public class FightingRank extends RankConnect {
    private final String[] SOURCE = {
            "word_rank_1.png",
            "word_rank_2.png",
            "word_rank_3.png",
            "word_rank_6.png",
            "word_rank_4.png",
    };

    /**
     * X offset of each heading's centre from the title bar's left edge, one per SOURCE entry in
     * the same order; getSide returns this array itself.
     */
    private final int[] SIDE = {
            48,
            136,
            256,
            384,
            504,
    };

    private LinearFrame titleBg;

    private ImageObject line;

    private ImageObject[] titleWord;

    private JList list;

    private JSlipC slip;

    public FightingRank(int height) {
        // Width is fixed at 560; x, y and anchor are passed as the inherited fields stand here.
        initialization(x, y, 560, height, anchor);
        titleBg = new LinearFrame(getImage("rect9.png", ImageReader.UI), getWidth());
        line = new ImageObject(getImage("line9.png", ImageReader.UI));
        titleWord = new ImageObject[SOURCE.length];
        for (int i = 0; i < titleWord.length; i++) {
            titleWord[i] = new ImageObject(getImage(SOURCE[i], ImageReader.WORD));
        }

        // The list takes the height less 40 for the title area, and the slider is 6/7 of the list
        // height, e.g. height 400 gives 360 and 308.
        list = new JList(getWidth(), getHeight() - 40);
        list.setDelay(4);
        slip = new JSlipC(list.getHeight() * 6 / 7);
    }

    @Override
    public void add(RankComponent opt) {
        // Rows of any other RankComponent kind are dropped without notice.
        if (opt instanceof RankFighting) list.addOption(opt);
    }

    @Override
    public int[] getSide() {
        return SIDE;
    }

    @Override
    public void paint(Graphics g) {
        // 显示标题
        titleBg.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
        titleBg.paint(g);
        line.position(titleBg.getMiddleX(), titleBg.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
        line.paint(g);

        // 显示文字
        for (int i = 0; i < titleWord.length; i++) {
            titleWord[i].position(titleBg.getLeft() + SIDE[i], titleBg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
            titleWord[i].paint(g);
        }

        list.position(getMiddleX(), titleBg.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
        list.paint(g);

        // Skipped on an empty list, since the scroll position is read from firstElement.
        if (!list.isEmpty()) {
            // 滑块随拖动上下移动
            slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
            slip.paint(g);
        }

    }

    @Override
    public Image getRankName() {
        return getImage("word_rank_battlevalue.png", ImageReader.WORD);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Only a press inside the list is passed on; release and drag are always forwarded so a
        // gesture begun inside still reaches the list after leaving it.
        if (list.collideWish(x, y)) list.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        list.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        list.pointerDragged(x, y);
        if (list.isDragged()) slip.startTime();
    }
}
