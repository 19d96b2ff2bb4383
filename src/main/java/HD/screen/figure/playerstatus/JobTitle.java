/*
 * Lays out one row with a job's level on the left and two skill counters on the right. The passive
 * counter sits against the right edge, and the active one sits 16 pixels to its left. The
 * constructor only sizes the row; create builds the three parts from a Job, and paint draws
 * nothing until then. Each counter shows amount/limit, or --/-- when the limit is zero.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JobTitle extends JObject {
    private TitleLv level;
    private SkillAmountComponent initiative;
    private SkillAmountComponent passive;

    public JobTitle(int width, int height) {
        initialization(x, y, width, height, anchor);
    }

    /**
     * Each call builds fresh components, replacing those made for an earlier job.
     */
    public void create(Job data) {
        level = new TitleLv(data.getLevel());
        initiative = new SkillAmountComponent(ImageReader.getImage("j_word_specialskill_small.png", ImageReader.WORD)
                , data.getInitiativeSkillAmount(), data.getInitiativeSkillLimit());
        passive = new SkillAmountComponent(ImageReader.getImage("j_word_intensify.png", ImageReader.WORD)
                , data.getPassiveSkillAmount(), data.getPassiveSkillLimit());
    }

    public void reset() {
        clear();
    }

    public void paint(Graphics g) {
        if (level != null) {
            level.position(getLeft() + 16, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
            level.paint(g);
            if (passive != null) {
                // Both counters are raised 4 pixels above the level's centre line.
                passive.position(getRight() - 16, level.getMiddleY() - 4, Graphics.VCENTER | Graphics.RIGHT);
                passive.paint(g);
            }
            if (initiative != null) {
                // This is placed from passive's left edge, so passive must already be positioned.
                // It reads passive with no null check and relies on create setting all three parts
                // together.
                initiative.position(passive.getLeft() - 16, level.getMiddleY() - 4, Graphics.VCENTER | Graphics.RIGHT);
                initiative.paint(g);
            }
        }
    }

    private class SkillAmountComponent extends JObject {
        private Image img;
        private CString cs;

        /**
         * The box is a fixed 64x40, with the label image at its top-left and the count at its
         * bottom-right. For example, amount 3 and limit 5 give "3/5", while limit 0 gives "--/--"
         * whatever the amount.
         */
        public SkillAmountComponent(Image img, int amount, int limit) {
            initialization(x, y, 64, 40, anchor);
            this.img = img;
            String text = amount + "/" + limit;
            if (limit == 0) {
                text = "--/--";
            }
            cs = new CString(Config.FONT_16, text);
            cs.setInsideColor(0xffffff);
        }

        /**
         * Dims only the count text, from white to light grey; the label image is unchanged.
         */
        public void gray() {
            cs.setInsideColor(0xcccccc);
        }

        public void paint(Graphics g) {
            g.drawImage(img, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
            cs.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
            cs.paint(g);
        }

        protected void released() {
            if (cs != null) {
                cs.clear();
            }
        }
    }
}
