/*
 * Shows a collapsible panel that lists, for each role in a Vector of BattleRoleData, its fetters
 * and the bonuses of the last one. While closed, only the open button is hit-tested and painted.
 * While open, the panel paints a background, a title bar with a close button, and either the
 * scrolling list of MemberFetter rows or an Explain detail view for one row. A press marks the
 * item under the pointer as pushed, and a release acts only if that item is still under the
 * pointer. This is how rows open the detail view and buttons flip isOpen. The shared explain field
 * decides which view receives input, and Explain closes itself by setting it back to null.
 */
package HD.ui.map;

import HD.battle.data.BattleRoleData;
import HD.battle.data.Fetter;
import HD.data.JobData;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.JSlipC;

public class FetterListUI extends JObject implements UIConnect {
    /**
     * The panel is 216 wide and its height follows the canvas height minus 264; the list, the
     * title bar and the detail view all take their sizes from this object.
     */
    private RgbObject bg = new RgbObject(216, GameCanvas.height - 264, 0x4c000000);
    private RgbObject titleBg = new RgbObject(bg.getWidth(), 32, 0xd8000000);

    private CString title = new CString(Config.FONT_BLOD_ITALIC_20, "羁绊一览表");
    private JList list;
    private FetterOpenBtn openBtn;
    private FetterCloseBtn closeBtn;

    private Vector members;
    /**
     * Starts false; only the open and close button actions change it.
     */
    private boolean isOpen;

    /**
     * When non-null, this view replaces the list in both painting and pointer handling.
     */
    private Explain explain;


    public FetterListUI() {
        title.setInsideColor(0xffffff);
        // The list is 48 shorter than the panel because it is placed 40 below the panel top (the
        // 32-high title bar plus an 8 gap), which leaves 8 at the bottom.
        list = new JList(bg.getWidth(), bg.getHeight() - 48);
        list.setDelay(8);
        openBtn = new FetterOpenBtn();
        closeBtn = new FetterCloseBtn();
        // Sizing to the background means the inherited hit test covers the whole panel once it is
        // open.
        initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
    }


    @Override
    public boolean collideWish(int x, int y) {
        // A closed panel reports a hit only over the open button, not over the area the open panel
        // would cover.
        if (!isOpen) {
            return openBtn.collideWish(x, y);
        } else
            return super.collideWish(x, y);
    }


    public void reset() {
        // Does nothing until create has stored a member Vector. Each row is rebuilt as a new
        // MemberFetter, so its texts are recomputed and its lit state is lost.
        if (members == null) return;
        list.removeAllElements();
        for (int i = 0; i < members.size(); i++) {
            BattleRoleData data = (BattleRoleData) members.elementAt(i);
            list.addOption(new MemberFetter(data));
        }
    }

    /**
     * Keeps the Vector reference for later reset calls. A null argument throws at members.size()
     * after the field has already been set to null.
     */
    public void create(Vector members) {
        //  BattleRoleData
        this.members = members;
        list.removeAllElements();
        for (int i = 0; i < members.size(); i++) {
            BattleRoleData data = (BattleRoleData) members.elementAt(i);
            list.addOption(new MemberFetter(data));
        }
    }

    @Override
    public void paint(Graphics g) {
        if (isOpen) {
            // Every child is positioned relative to the previous one on each frame. The anchor
            // values match the Graphics constants: 3 is centre, 17 is top-centre, 6 is left-middle
            // and 20 is top-left.
            bg.position(getMiddleX(), getMiddleY(), 3);
            bg.paint(g);
            titleBg.position(bg.getMiddleX(), bg.getTop(), 17);
            titleBg.paint(g);
            title.position(titleBg.getMiddleX(), titleBg.getMiddleY(), 3);
            title.paint(g);
            closeBtn.position(titleBg.getLeft(), titleBg.getMiddleY(), 6);
            closeBtn.paint(g);
            // The detail view takes the list's place, at the same anchor point.
            if (explain == null) {
                list.position(bg.getMiddleX(), bg.getTop() + 40, 17);
                list.paint(g);
            } else {
                explain.position(bg.getMiddleX(), bg.getTop() + 40, 17);
                explain.paint(g);
            }
        } else {
            // When closed, only the button is drawn, pinned to this object's top-left corner.
            openBtn.position(getLeft(), getTop(), 20);
            openBtn.paint(g);
        }
    }


    @Override
    public void pointerPressed(int x, int y) {
        if (isOpen) {
            if (explain == null) {
                // Only the first row under the pointer is marked pushed; the break stops later
                // rows from also matching.
                if (list.collideWish(x, y)) {
                    list.pointerPressed(x, y);
                    for (int i = 0; i < list.size(); i++) {
                        Component component = (Component) list.elementAt(i);
                        if (component.collideWish(x, y)) {
                            component.push(true);
                            break;
                        }
                    }
                }
            } else {
                if (explain.collideWish(x, y)) explain.pointerPressed(x, y);
            }
            // The close button is checked on its own, whether the list or the detail view received
            // the press.
            if (closeBtn.collideWish(x, y)) closeBtn.push(true);
        } else {
            if (openBtn.collideWish(x, y)) {
                openBtn.push(true);
            }
        }

    }

    @Override
    public void pointerReleased(int x, int y) {
        if (isOpen) {
            if (explain == null) {
                // Every row is unpushed on release. A row that was pressed and is still under the
                // pointer opens a detail view built from its title text, its content text and the
                // role's job. This loop casts to MemberFetter because create and reset add only
                // that type.
                list.pointerReleased(x, y);
                for (int i = 0; i < list.size(); i++) {
                    MemberFetter fetter = (MemberFetter) list.elementAt(i);
                    if (fetter.ispush() && fetter.collideWish(x, y)) {
                        explain = new Explain(fetter.title.getString(), fetter.context.getString(), fetter.brd.getJob());

                    }
                    fetter.push(false);
                }
            } else {
                explain.pointerReleased(x, y);
            }
            // The action fires only when the pointer was pressed and then released on the button.
            // The push state is always cleared, so dragging off the button cancels it.
            if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
                closeBtn.action();
            }
            closeBtn.push(false);
        } else {
            // Same press-then-release rule as the close button, here opening the panel.
            if (openBtn.ispush()) {
                if (openBtn.collideWish(x, y)) openBtn.action();
            }
            openBtn.push(false);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        // Drags are routed by the explain field alone, without checking isOpen.
        if (explain == null) list.pointerDragged(x, y);
        else explain.pointerDragged(x, y);
    }


    /**
     * One list row per role. The title and content texts are built once in the constructor. The
     * row is 24 high when collapsed and grows to show the content text while lit.
     */
    private class MemberFetter extends Component {
        private BattleRoleData brd;
        private RgbObject bg;
        private CString title, context;

        public MemberFetter(BattleRoleData brd) {
            this.brd = brd;
            bg = new RgbObject(216, 24, 0x4ccccccc);
            // The level is cast to int, so a level of 12.7 shows as lv.12.
            title = new CString(Config.FONT_BLOD_18, brd.getName() + "\u00a4FFFFFF    lv." + (int) brd.getLevel());
            title.setInsideColor(JobData.getJobColorInt(brd.getJob()));
            Vector<Fetter> fetters = brd.getFetters();
            // A role with no fetters gets a grey placeholder line instead of the content built
            // below.
            if (!fetters.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                // Every fetter except the last is listed only by number and name, each entry
                // ending in '$'. For example, fetters A, B and C produce "1. A$2. B$" here, and C
                // is expanded below.
                for (int j = 0; j < fetters.size() - 1; j++) {
                    Fetter fetter = fetters.elementAt(j);
                    sb.append("\u00a4F5F5F5").append(j + 1).append(". ");
                    sb.append("\u00a487CEEB").append(fetter.getName()).append('$');
                }
                // Only the last fetter in the Vector has its bonuses written out.
                Fetter fetter = fetters.lastElement();
                sb.append(" $");
                sb.append("\u00a4F5F5F5");
                sb.append(fetter.getName() + "：");
                // Each flat bonus is added as label, '+', value and '、', and any bonus equal to
                // zero is left out.
                if (fetter.getStr() != 0) {
                    sb.append("力量+" + fetter.getStr() + "、");
                }
                if (fetter.getCon() != 0) {
                    sb.append("体质+" + fetter.getCon() + "、");
                }
                if (fetter.getSpi() != 0) {
                    sb.append("精神+" + fetter.getSpi() + "、");
                }
                if (fetter.getWis() != 0) {
                    sb.append("睿智+" + fetter.getWis() + "、");
                }
                if (fetter.getAgi() != 0) {
                    sb.append("敏捷+" + fetter.getAgi() + "、");
                }
                if (fetter.getLuk() != 0) {
                    sb.append("幸运+" + fetter.getLuk() + "、");
                }
                if (fetter.getMaxHp() != 0) {
                    sb.append("最大体力+" + fetter.getMaxHp() + "、");
                }
                if (fetter.getMaxMp() != 0) {
                    sb.append("最大魔力+" + fetter.getMaxMp() + "、");
                }
                if (fetter.getAct() != 0) {
                    sb.append("攻击+" + fetter.getAct() + "、");
                }
                if (fetter.getDef() != 0) {
                    sb.append("防御+" + fetter.getDef() + "、");
                }
                if (fetter.getMag() != 0) {
                    sb.append("魔攻+" + fetter.getMag() + "、");
                }
                if (fetter.getInv() != 0) {
                    sb.append("魔防+" + fetter.getInv() + "、");
                }
                if (fetter.getAvo() != 0) {
                    sb.append("闪避+" + fetter.getAvo() + "、");
                }
                if (fetter.getHit() != 0) {
                    sb.append("命中+" + fetter.getHit() + "、");
                }
                if (fetter.getFat() != 0) {
                    sb.append("暴击+" + fetter.getFat() + "、");
                }
                if (fetter.getAbs() != 0) {
                    sb.append("绝闪+" + fetter.getAbs() + "、");
                }
                if (fetter.getRat() != 0) {
                    sb.append("行动+" + fetter.getRat() + "、");
                }
                if (fetter.getSoil() != 0) {
                    sb.append("土+" + fetter.getSoil() + "、");
                }
                if (fetter.getWater() != 0) {
                    sb.append("水+" + fetter.getWater() + "、");
                }
                if (fetter.getFire() != 0) {
                    sb.append("火+" + fetter.getFire() + "、");
                }
                if (fetter.getWind() != 0) {
                    sb.append("风+" + fetter.getWind() + "、");
                }
                if (fetter.getBlock() != 0) {
                    sb.append("格挡+" + fetter.getBlock() + "、");
                }
                if (fetter.getRetort() != 0) {
                    sb.append("反击+" + fetter.getRetort() + "、");
                }
                if (fetter.getSwif() != 0) {
                    sb.append("迅捷+" + fetter.getSwif() + "、");
                }
                if (fetter.getFocus() != 0) {
                    sb.append("专注+" + fetter.getFocus() + "、");
                }
                if (fetter.getMeditation() != 0) {
                    sb.append("冥想+" + fetter.getMeditation() + "、");
                }
                if (fetter.getPlunder() != 0) {
                    sb.append("强运+" + fetter.getPlunder() + "、");
                }
                if (fetter.getCommanded() != 0) {
                    sb.append("统率+" + fetter.getCommanded() + "、");
                }
                if (fetter.getJoint() != 0) {
                    sb.append("连携+" + fetter.getJoint() + "、");
                }
                // Percentage bonuses are stored as fractions, so 0.155 becomes Math.round(15.5) =
                // 16 and shows as "16%".
                if (fetter.getPercentMaxHp() != 0) {
                    sb.append("最大体力+" + Math.round(fetter.getPercentMaxHp() * 100) + "%、");
                }
                if (fetter.getPercentMaxMp() != 0) {
                    sb.append("最大魔力+" + Math.round(fetter.getPercentMaxMp() * 100) + "%、");
                }
                if (fetter.getPercentAct() != 0) {
                    sb.append("攻击+" + Math.round(fetter.getPercentAct() * 100) + "%、");
                }
                if (fetter.getPercentDef() != 0) {
                    sb.append("防御+" + Math.round(fetter.getPercentDef() * 100) + "%、");
                }
                if (fetter.getPercentMag() != 0) {
                    sb.append("魔攻+" + Math.round(fetter.getPercentMag() * 100) + "%、");
                }
                if (fetter.getPercentInv() != 0) {
                    // Unlike the entries above it, this one adds no trailing 、, so the bonus text
                    // ends with 、 whenever this value is zero and any earlier bonus was set.
                    sb.append("魔防+" + Math.round(fetter.getPercentInv() * 100) + "%");
                }
                // Rules are skills, listed by name, with a separator between entries but
                // none after the last one.
                if (!fetter.getRules().isEmpty()) {
                    // The traits block is separated from the bonus text by "$ $" and starts with
                    // its own colour code and heading.
                    sb.append("$ $");
                    sb.append("\u00a4FFFF00");
                    sb.append("特质：");
                    for (int j = 0; j < fetter.getRules().size(); j++) {
                        Skill skill = fetter.getRules().elementAt(j);
                        sb.append("\u00a4FF6103").append(skill.getName());
                        if (j < fetter.getRules().size() - 1) {
                            sb.append("\u00a4F5F5F5").append("、");
                        }
                    }
                }
                // The content text wraps to 160, which is the row width 216 minus 56.
                context = new CString(Config.FONT_14, sb.toString(), bg.getWidth() - 56, 3);
                context.setInsideColor(0x87ceeb);
            } else {
                context = new CString(Config.FONT_14, "未激活羁绊", bg.getWidth() - 56);
                context.setInsideColor(0xcccccc);
            }

            // The row starts with its collapsed size; light changes it.
            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {
            if (title != null) {
                bg.position(getMiddleX(), getTop(), 17);
                // The row background serves as a highlight and is drawn only while the row is
                // pushed or lit.
                if (ispush() || islight()) {
                    bg.paint(g);
                }
                title.position(bg.getLeft() + 24, bg.getMiddleY(), 6);
                title.paint(g);
                // The content text is drawn under the row, 8 to the right of the title's left edge
                // and 6 below the row's bottom edge.
                if (context != null && islight()) {
                    context.position(title.getLeft() + 8, bg.getBottom() + 6, 20);
                    context.paint(g);
                }
            }
        }

        @Override
        public void light(boolean b) {
            super.light(b);
            // Both constructor branches set context, so it is never null here. The enlarged bounds
            // are row height plus text height plus the 6 gap; for example, 24 + 60 + 6 = 90.
            if (b)
                initialization(x, y, bg.getWidth(), bg.getHeight() + context.getHeight() + 6, anchor);
            else
                initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        @Override
        public boolean collideWish(int x, int y) {
            // Only the 24-high row strip counts as a hit, not the expanded text below it. The
            // strip's position is the one set by the last paint call.
            return bg.collideWish(x, y);
        }
    }

    /**
     * The detail view for one row. It has a header strip with the role name in its job colour, and
     * under it a scrolling list holding a single wrapped text block with a scroll indicator.
     */
    private class Explain extends JObject {
        private RgbObject bg;
        private CString title;
        private JList list;
        private JSlipC slip;

        public Explain(String name, String ex, int job) {
            // The view is as wide as the outer panel and 48 shorter, the same as the outer list.
            initialization(x, y, FetterListUI.this.getWidth(), FetterListUI.this.getHeight() - 48, anchor);
            bg = new RgbObject(216, 24, 0x4ccccccc);
            title = new CString(Config.FONT_BLOD_18, name);
            title.setInsideColor(JobData.getJobColorInt(job));
            // The list is 200 wide (the strip width 216 minus 16) and 32 shorter than this view,
            // which leaves room for the header strip.
            list = new JList(bg.getWidth() - 16, getHeight() - 32);
            // The indicator gets six sevenths of the list height, using integer division; for
            // example, a list 300 high gives 257.
            slip = new JSlipC(list.getHeight() * 6 / 7);
            CString c = new CString(Config.FONT_14, ex, list.getWidth(), 3);
            c.setInsideColor(0xf5f5f5);
            list.addOption(c);
        }

        @Override
        public void paint(Graphics g) {
            bg.position(getMiddleX(), getTop(), 17);
            bg.paint(g);
            title.position(bg.getMiddleX(), bg.getMiddleY(), 3);
            title.paint(g);
            list.position(bg.getLeft() + 8, bg.getBottom() + 6, 20);
            list.paint(g);
            // The constructor adds one option, so this check always passes; it guards the call to
            // firstElement.
            if (!list.isEmpty()) {
                slip.position(list.getRight() - 6, list.getMiddleY(), 3);
                slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                slip.paint(g);
            }
        }

        @Override
        public void pointerPressed(int x, int y) {
            // A press on the header strip outside the list closes the view by clearing the outer
            // explain field, and the list shows again on the next paint. Presses anywhere else are
            // ignored.
            if (list.collideWish(x, y)) list.pointerPressed(x, y);
            else if (bg.collideWish(x, y)) {
                explain = null;
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            list.pointerReleased(x, y);
        }


        @Override
        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);
            // The scroll indicator's timer restarts only when the list reports that it is being
            // dragged.
            if (list.isDragged()) slip.startTime();
        }
    }

    private class FetterOpenBtn extends JButton {
        private RgbObject bg = new RgbObject(80, 48, 0x7f000000);
        private CString text = new CString(Config.FONT_BLOD_18, "羁绊一览");

        public FetterOpenBtn() {
            text.setInsideColor(0xffffff);
            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        @Override
        public void action() {
            // Called only from pointerReleased when the press-then-release rule is met.
            isOpen = true;
        }

        @Override
        public void paint(Graphics g) {
            // While pressed, the button face moves one pixel down and to the right, which gives a
            // sunken look.
            if (ispush()) bg.position(getLeft() + 1, getTop() + 1, 20);
            else bg.position(getLeft(), getTop(), 20);
            bg.paint(g);
            text.position(bg.getMiddleX(), bg.getMiddleY(), 3);
            text.paint(g);
            drawRect(g, 0xcccccc);
        }
    }

    private class FetterCloseBtn extends JButton {
        private RgbObject bg = new RgbObject(48, 32, 0x33ffffff);
        private CString text = new CString(Config.FONT_16, "关闭");

        public FetterCloseBtn() {
            text.setColor(0xffffff, 0xcccccc);
            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }

        @Override
        public void action() {
            // explain is not cleared here, so reopening the panel shows the last detail view
            // again.
            isOpen = false;
        }

        @Override
        public void paint(Graphics g) {
            bg.position(getLeft(), getTop(), 20);
            bg.paint(g);
            text.position(bg.getMiddleX(), bg.getMiddleY(), 3);
            text.paint(g);
        }


        /**
         * The label switches to style 1 while the button is pushed and back to style 0 when
         * released.
         */
        @Override
        public void push(boolean push) {
            super.push(push);
            if (push) {
                text.setStyle(1);
            } else {
                text.setStyle(0);
            }
        }
    }
}
