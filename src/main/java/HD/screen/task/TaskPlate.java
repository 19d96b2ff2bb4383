/*
 * Builds the detail panel for one task on top of InfoPlate: a title with the task name, a center
 * area, a bottom strip with the gem, money, experience and prestige amounts, and a close button.
 * The center stacks three parts from top to bottom: the starting NPC text, the introduction with
 * target progress, and the reward lists. Pointer input is routed to the last two of these. Callers
 * construct the plate, optionally set the exit event and add buttons, then call init with a Task,
 * which fills every part. beReward switches the reward area into a choosing mode, and
 * getRewardIndex reports the chosen index.
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.PropBaseInfo;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.screen.iteminfo.connect.TaskItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TaskPlate extends InfoPlate
{

    /**
     * Each part is created before it is handed to InfoPlate, so no slot receives null. The close
     * button is added here, before any addBtn call can run.
     */
    public TaskPlate()
    {
        super(480);
        title = new Title();
        center = new Center();
        rightBottom = new RightBottom();
        setTitle(title);
        setContext(center);
        setBottomContext(rightBottom);
        addFunctionBtn(new ExitBtn());
    }

    /**
     * The event is optional; without it the close button only plays its sound.
     */
    public void setEvent(EventConnect event)
    {
        this.event = event;
    }

    public void addBtn(JButton button)
    {
        addFunctionBtn(button);
    }

    /**
     * Must run before the center receives pointer input, because Context creates the target text
     * it forwards events to only inside its set.
     */
    public void init(Task task)
    {
        title.set(task);
        center.set(task);
        rightBottom.set(task);
    }

    private void exit()
    {
        if(event != null)
            event.action();
    }

    /**
     * Turning this on before init lets Reward.set preselect the first selectable reward. Turning
     * it on later leaves no choice until the user taps one.
     */
    public void beReward(boolean flag)
    {
        center.beReward(flag);
    }

    /**
     * Index of the chosen selectable reward, or -1 when none is chosen.
     */
    public int getRewardIndex()
    {
        return center.getRewardIndex();
    }

    private EventConnect event;
    private Title title;
    private Center center;
    private RightBottom rightBottom;

    private class ExitBtn extends GlassButton
    {

        public Image getWordImage()
        {
            return getImage("word_close.png", ImageReader.WORD);
        }

        /**
         * Plays the back sound, then hands off to the plate's exit event.
         */
        public void action()
        {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            TaskPlate.this.exit();
        }

        private ExitBtn()
        {
        }

    }

    /**
     * Horizontal strip, 304 by 24, with a label image at its left and one icon-plus-number entry
     * for each positive amount.
     */
    private class RightBottom extends JObject
    {

        /**
         * Only amounts above zero get an entry, checked in the order gem, money, experience,
         * prestige. A task whose only positive amount is experience shows a single entry.
         */
        public void set(Task task)
        {
            if(task.getGem() > 0)
                v.addElement(new Comp(getImage("icon_gem.png", ImageReader.ICON), task.getGem()));
            if(task.getMoney() > 0)
                v.addElement(new Comp(getImage("icon_money.png", ImageReader.ICON), task.getMoney()));
            if(task.getExp() > 0)
                v.addElement(new Comp(getImage("icon_exp.png", ImageReader.ICON), task.getExp()));
            if(task.getPrestige() > 0)
                v.addElement(new Comp(getImage("prestige.png", ImageReader.COMPETITIVE), task.getPrestige()));
        }

        /**
         * Anchor 6 for drawImage is LEFT|VCENTER in MIDP Graphics. Entries are laid out leftward:
         * the first is positioned from the strip's right edge and each later one from 8 pixels
         * left of the previous entry's left edge, so gem ends up rightmost when present.
         */
        public void paint(Graphics g)
        {
            g.drawImage(title, getLeft(), getMiddleY(), 6);
            for(int i = 0; i < v.size(); i++)
            {
                Comp comp = (Comp)v.elementAt(i);
                // Positions are recomputed on every paint from the previous entry, so the chain
                // follows any move of the strip.
                if(i > 0)
                {
                    Comp previous = (Comp)v.elementAt(i - 1);
                    comp.position(previous.getLeft() - 8, previous.getMiddleY(), 10);
                } else
                {
                    comp.position(getRight(), getMiddleY(), 10);
                }
                comp.paint(g);
            }

        }

        private Image title;
        private Vector v;

        public RightBottom()
        {
            initialization(x, y, 304, 24, anchor);
            title = getImage("word_taskreward.png", ImageReader.WORD);
            v = new Vector();
        }

        private class Comp extends JObject
        {

            public void paint(Graphics g)
            {
                g.drawImage(icon, getLeft(), getMiddleY(), 6);
                number.position(getRight(), getMiddleY(), 10);
                number.paint(g);
            }

            protected void released()
            {
                if(number != null)
                    number.clear();
            }

            private Image icon;
            private NumberC number;

            public Comp(Image image, int i)
            {
                icon = image;
                number = new NumberC(String.valueOf(i));
                // Width is icon width + 4 + number width; a 20-pixel icon and a 30-pixel number
                // give 54, and paint puts the number at the right edge, leaving the 4-pixel gap
                // after the icon.
                initialization(x, y, icon.getWidth() + 4 + number.getWidth(), 24, anchor);
            }
        }

    }

    private class Center extends JObject
    {

        public int getRewardIndex()
        {
            return reward.getRewardIndex();
        }

        public void beReward(boolean flag)
        {
            reward.beReward(flag);
        }

        public void set(Task task)
        {
            entrust.set(task);
            context.set(task);
            reward.set(task);
        }

        /**
         * Children are chained vertically on every paint, all sharing one left edge. The context
         * starts 8 pixels below the entrust row and the reward starts 8 below the context.
         */
        public void paint(Graphics g)
        {	
            entrust.position(getLeft(), getTop(), 20);
            entrust.paint(g);
            context.position(entrust.getLeft(), entrust.getBottom() + 8, 20);
            context.paint(g);
            reward.position(context.getLeft(), context.getBottom() + 8, 20);
            reward.paint(g);
        }

        /**
         * Reward only gets the press when it lies inside Reward's bounds. Context always gets it
         * and relies on its target text for hit testing. Release and drag go to both without a
         * bounds check.
         */
        public void pointerPressed(int i, int j)
        {
            if(reward.collideWish(i, j))
                reward.pointerPressed(i, j);
            context.pointerPressed(i, j);
        }

        public void pointerReleased(int i, int j)
        {
            reward.pointerReleased(i, j);
            context.pointerReleased(i, j);
        }

        public void pointerDragged(int i, int j)
        {
            reward.pointerDragged(i, j);
            context.pointerDragged(i, j);
        }

        private Entrust entrust;
        private Context context;
        private Reward reward;

        public Center()
        {
            // Center is 64 pixels narrower than the plate and 312 tall. Its three children read
            // Center's width in their constructors, so they must be created after this call.
            initialization(x, y, TaskPlate.this.getWidth() - 64, 312, anchor);
            entrust = new Entrust();
            context = new Context();
            reward = new Reward();
        }

        private class Entrust extends JObject
        {

            public void set(Task task)
            {
                // The text is created only here, so paint skips it until set runs.
                context = new CString(Config.FONT_20, task.getStartnpc());
                context.setInsideColor(0xffffff);
            }

            public void paint(Graphics g)
            {
                // The label is centered 24 pixels in, and the line starts 16 pixels after it at
                // the row's bottom. The text sits 16 pixels into the line, at the label's vertical
                // middle.
                word.position(getLeft() + 24, getMiddleY(), 3);
                word.paint(g);
                line.position(word.getRight() + 16, getBottom(), 36);
                line.paint(g);
                if(context != null)
                {
                    context.position(line.getLeft() + 16, word.getMiddleY(), 6);
                    context.paint(g);
                }
            }

            private CString context;
            private ImageObject word;
            private ImageObject line;

            public Entrust()
            {
                initialization(x, y, Center.this.getWidth(), 28, anchor);
                word = new ImageObject(getImage("word_consign.png", ImageReader.WORD));
                line = new ImageObject(getImage("line5.png", ImageReader.UI));
            }
        }

        private class Context extends JObject
        {

            public void set(Task task)
            {
                // The introduction wraps to the first line image's width minus 32, matching a
                // 16-pixel inset on each side of the line.
                context = new CString(Config.FONT_20, task.getIntroduction(), line1.getWidth() - 32, 19);
                context.setInsideColor(0xffffff);
                StringBuffer stringbuffer = new StringBuffer();
                // Type 4 tasks get no progress list, leaving the target text empty. Other types
                // list each target as name, current amount and limit, with the separator character
                // between entries; two targets give "Wolf 1/3", the separator, then "Bear 0/2".
                if(task.getType() != 4)
                {
                    for(int i = 0; i < task.target.size(); i++)
                    {
                        TaskTarget taskTarget = (TaskTarget)task.target.elementAt(i);
                        // Mission type 4 adds a leading mark and a "#" after each name. That type
                        // is also the only one that gets tap events further down.
                        if(task.getMissontype() == 4)
                        {
                            stringbuffer.append("\u221A" + taskTarget.getName() + "# " + taskTarget.getAmount() + "/" + taskTarget.getLimit());
                        } else
                        {
                            stringbuffer.append(taskTarget.getName() + " " + taskTarget.getAmount() + "/" + taskTarget.getLimit());
                        }
                        if(i < task.target.size() - 1)
                            stringbuffer.append("\u3001");
                    }

                }
                // The target text wraps at the same width as the introduction and is yellow,
                // unlike the white introduction.
                target = new CString(Config.FONT_20, stringbuffer.toString(), line1.getWidth() - 32, 19);
                target.setInsideColor(0xffff00);
                if(task.getMissontype() == 4)
                {
                    // Target names that are known props open their item info when tapped
                    for(int i = 0; i < task.target.size(); i++)
                    {
                        TaskTarget taskTarget = (TaskTarget)task.target.elementAt(i);
                        // p is final so the anonymous event can read it; names with no matching
                        // Prop get no event.
                        final Prop p = PropBaseInfo.getInstance().getProp(taskTarget.getName());
                        if(p != null)
                        {
                            target.addEvent(taskTarget.getName(), new EventConnect() {

                                public void action()
                                {
                                    GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(p.getType(), p.getId())));
                                }

                            });
                        }
                    }

                }
            }

            public void paint(Graphics g)
            {
                word.position(getLeft() + 24, getTop() + 8, 17);
                word.paint(g);
                // With the fixed height of 120, the three line images are 40 pixels apart, and the
                // first sits 4 pixels under the label.
                int i = getHeight() / 3;
                line1.position(word.getRight() + 16, word.getBottom() + 4, 36);
                line1.paint(g);
                line2.position(line1.getLeft(), line1.getTop() + i, 36);
                line2.paint(g);
                line3.position(line2.getLeft(), line2.getTop() + i, 36);
                line3.paint(g);
                if(context != null)
                {
                    // The introduction starts 10 pixels above the label's middle, and the target
                    // text follows directly beneath it. Target is drawn only together with
                    // context, since both are created in set.
                    context.position(line1.getLeft() + 16, word.getMiddleY() - 10, 20);
                    context.paint(g);
                    target.position(context.getLeft(), context.getBottom(), 20);
                    target.paint(g);
                }
            }

            /**
             * These handlers use target without a null check, so set must have run before any
             * pointer event reaches this part.
             */
            public void pointerPressed(int i, int j)
            {
                target.pointerPressed(i, j);
            }

            public void pointerReleased(int i, int j)
            {
                target.pointerReleased(i, j);
            }

            public void pointerDragged(int i, int j)
            {
                target.pointerDragged(i, j);
            }

            private CString context;
            private CString target;
            private ImageObject word;
            private ImageObject line1;
            private ImageObject line2;
            private ImageObject line3;

            public Context()
            {
                initialization(x, y, Center.this.getWidth(), 120, anchor);
                word = new ImageObject(getImage("word_context.png", ImageReader.WORD));
                line1 = new ImageObject(getImage("line9.png", ImageReader.UI));
                line2 = new ImageObject(getImage("line9.png", ImageReader.UI));
                line3 = new ImageObject(getImage("line9.png", ImageReader.UI));
            }
        }

        private class Reward extends JObject
        {
        	/**
        	 * Wraps one PropBlock in a slot and adds a lit flag for the choosing mode. Push state
        	 * is passed straight through to the block.
        	 */
        	private class PropShell extends Component
            {

                public void paint(Graphics g)
                {
                    pb.position(getMiddleX(), getMiddleY(), 3);
                    pb.paint(g);
                }

                protected void released()
                {
                    if(pb != null)
                        pb.clear();
                }

                public void light(boolean flag)
                {
                    light = flag;
                }

                public boolean islight()
                {
                    return light;
                }

                public void push(boolean flag)
                {
                    pb.push(flag);
                }

                public boolean ispush()
                {
                    return pb.ispush();
                }

                public PropBlock pb;
                private boolean light;

                public PropShell(PropBlock propblock)
                {
                    pb = propblock;
                    // The slot takes Reward.DES as its width and the block's height. The Reward
                    // constructor sets DES to 96 before any set call, so every slot is 96 wide.
                    initialization(x, y, Reward.this.DES, propblock.getHeight(), anchor);
                }
            }


            /**
             * Walks selectiveRewards comparing by reference to find the chosen shell. reward is
             * only ever taken from that list, so a non-null reward means the list exists. Returns
             * -1 when nothing is chosen.
             */
            public int getRewardIndex()
            {
                if(reward != null && !selectiveRewards.isEmpty())
                {
                    int i = selectiveRewards.size();
                    for(int j = 0; j < i; j++)
                        if((PropShell)selectiveRewards.elementAt(j) == reward)
                            return j;

                }
                return -1;
            }

            /**
             * Enabling replaces any existing flash effect with a fresh one. Disabling only clears
             * the flag and keeps the effect, which paint still draws while reward is set.
             */
            public void beReward(boolean flag)
            {
                light = flag;
                if(flag)
                {
                    if(effect != null)
                    {
                        effect.clear();
                        effect = null;
                    }
                    effect = new FlashRectEffect(90, 120);
                }
            }

            /**
             * The two list widths are coupled. With both lists present, each is 96 per item capped
             * at half the width minus 8; with one list, it is 96 per item capped at the full width
             * minus 8. At width 416 with three fixed and two selectable rewards, fixed gets
             * min(288, 200) = 200 and selectable gets min(192, 200) = 192. With no selectable
             * rewards, fixed gets min(288, 408) = 288.
             */
            public void set(Task task)
            {
                this.task = task;
                if(task.fixedReward != null && task.fixedReward.length > 0)
                {
                    int i = getWidth() - 8;
                    if(task.selectiveReward != null && task.selectiveReward.length > 0)
                    {
                        selectiveWord = new ImageObject(getImage("word_choosereward.png", ImageReader.WORD));
                        i = DES * task.fixedReward.length;
                        if(i > (getWidth() >> 1) - 8)
                            i = (getWidth() >> 1) - 8;
                    } else
                    {
                        int fullWidth = DES * task.fixedReward.length;
                        if(i > fullWidth)
                            i = fullWidth;
                    }
                    fixedRewards = new PreciseLinearList(i, 112);
                    for(int k = 0; k < task.fixedReward.length; k++)
                    {
                        PropBlock block = new PropBlock();
                        PropShell shell = new PropShell(block);
                        block.add(task.fixedReward[k]);
                        fixedRewards.addOption(shell);
                    }
                }
                if(task.selectiveReward != null && task.selectiveReward.length > 0)
                {
                    selectiveWord = new ImageObject(getImage("word_choosereward.png", ImageReader.WORD));
                    int j = getWidth() - 8;
                    if(task.fixedReward != null && task.fixedReward.length > 0)
                    {
                        j = DES * task.selectiveReward.length;
                        if(j > (getWidth() >> 1) - 8)
                            j = (getWidth() >> 1) - 8;
                    } else
                    {
                        int fullWidth = DES * task.selectiveReward.length;
                        if(j > fullWidth)
                            j = fullWidth;
                    }
                    selectiveRewards = new PreciseLinearList(j, 112);
                    for(int l = 0; l < task.selectiveReward.length; l++)
                    {
                        PropBlock block = new PropBlock();
                        PropShell shell = new PropShell(block);
                        block.add(task.selectiveReward[l]);
                        selectiveRewards.addOption(shell);
                    }

                    // In choosing mode the first selectable reward becomes the preselected choice.
                    // This only happens if beReward(true) ran before set.
                    if(light)
                    {
                        reward = (PropShell)selectiveRewards.firstElement();
                        selected = reward;
                    }
                }
            }

            /**
             * Selectable rewards take the left side, and fixed ones start at the middle. Without
             * selectable rewards, the fixed strip and its label sit at the left and are drawn even
             * when the task has no fixed rewards.
             */
            public void paint(Graphics g)
            {
                if(selectiveRewards != null)
                {
                    selectiveStrip.position(getLeft(), getTop(), 20);
                    selectiveStrip.paint(g);
                    selectiveWord.position(selectiveStrip.getLeft() + 16, selectiveStrip.getMiddleY(), 6);
                    selectiveWord.paint(g);
                    selectiveRewards.position(selectiveStrip.getLeft(), selectiveStrip.getBottom() + 8, 20);
                    selectiveRewards.paint(g);
                    if(fixedRewards != null)
                    {
                        fixedStrip.position(getMiddleX(), getTop(), 20);
                        fixedStrip.paint(g);
                        fixedWord.position(fixedStrip.getLeft() + 16, fixedStrip.getMiddleY(), 6);
                        fixedWord.paint(g);
                        fixedRewards.position(fixedStrip.getLeft(), fixedStrip.getBottom() + 8, 20);
                        fixedRewards.paint(g);
                    }
                } else
                {
                    fixedStrip.position(getLeft(), getTop(), 20);
                    fixedStrip.paint(g);
                    fixedWord.position(fixedStrip.getLeft() + 16, fixedStrip.getMiddleY(), 6);
                    fixedWord.paint(g);
                    if(fixedRewards != null)
                    {
                        fixedRewards.position(fixedStrip.getLeft(), fixedStrip.getBottom() + 8, 20);
                        fixedRewards.paint(g);
                    }
                }
                // The flash follows the chosen shell and moves one extra pixel right and down
                // while that shell is pushed.
                if(effect != null && reward != null)
                {
                    if(reward.ispush())
                    {
                        effect.position(reward.getMiddleX() + 2, reward.getMiddleY() + 1, 3);
                    } else
                    {
                        effect.position(reward.getMiddleX() + 1, reward.getMiddleY(), 3);
                    }
                    effect.paint(g);
                }
            }

            /**
             * A press pushes the shell under the pointer and records it in selected. type becomes
             * 2 for fixed and 1 for selectable rewards, and that value is later passed to
             * TaskItemInfo. In choosing mode a selectable press also moves the choice, unlighting
             * the previous choice when it differs.
             */
            public void pointerPressed(int i, int j)
            {
                if(fixedRewards != null && fixedRewards.collideWish(i, j))
                {
                    fixedRewards.pointerPressed(i, j);
                    PropShell shell = (PropShell)fixedRewards.getObject(i, j);
                    if(shell != null)
                    {
                        shell.push(true);
                        selected = shell;
                        type = 2;
                    }
                }
                if(selectiveRewards != null && selectiveRewards.collideWish(i, j))
                {
                    selectiveRewards.pointerPressed(i, j);
                    PropShell shell = (PropShell)selectiveRewards.getObject(i, j);
                    if(shell != null)
                    {
                        shell.push(true);
                        selected = shell;
                        if(light)
                        {
                            if(reward != null && shell != reward)
                                reward.light(false);
                            reward = shell;
                        }
                        type = 1;
                    }
                }
            }

            /**
             * Info opens only when the recorded shell is still pushed and the release lands on it.
             * With a choice present, info opens only if that choice is already lit, and the choice
             * is lit afterwards: the first qualifying release lights it and the next opens the
             * info. Without a choice, info opens at once. The push is cleared whether or not the
             * release hit.
             */
            public void pointerReleased(int i, int j)
            {
                if(fixedRewards != null)
                    fixedRewards.pointerReleased(i, j);
                if(selectiveRewards != null)
                    selectiveRewards.pointerReleased(i, j);
                if(selected != null)
                {
                    if(selected.ispush() && selected.collideWish(i, j))
                    {
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                        if(task != null)
                        {
                            if(reward != null)
                            {
                                if(reward.islight())
                                {
                                    ItemInfoScreenData data = new ItemInfoScreenData(new TaskItemInfo(task.getId(), type, selected.pb.getProp().getCode()));
                                    // The info screen is placed 48 pixels left of the block's
                                    // right edge and 48 below its top.
                                    data.position(selected.pb.getRight() - 48, selected.pb.getTop() + 48, 36);
                                    GameManage.loadModule(data);
                                }
                                reward.light(true);
                            } else
                            {
                                ItemInfoScreenData data = new ItemInfoScreenData(new TaskItemInfo(task.getId(), type, selected.pb.getProp().getCode()));
                                data.position(selected.pb.getRight() - 48, selected.pb.getTop() + 48, 36);
                                GameManage.loadModule(data);
                            }
                        }
                    }
                    selected.push(false);
                }
            }

            public void pointerDragged(int i, int j)
            {
                if(fixedRewards != null)
                    fixedRewards.pointerDragged(i, j);
                if(selectiveRewards != null)
                    selectiveRewards.pointerDragged(i, j);
            }

            /**
             * Slot width per reward in pixels, set in the constructor.
             */
            private int DES;
            /**
             * Last shell pressed; it is never cleared, only unpushed on release.
             */
            private PropShell selected;
            /**
             * 1 after a press on a selectable reward, 2 after one on a fixed reward; stays 0 until
             * a press lands on a shell.
             */
            private byte type;
            private ImageObject fixedStrip;
            private ImageObject selectiveStrip;
            /**
             * The chosen selectable reward, assigned only while choosing mode is on.
             */
            private PropShell reward;
            private PreciseLinearList fixedRewards;
            private PreciseLinearList selectiveRewards;
            private ImageObject fixedWord;
            private ImageObject selectiveWord;
            private FlashRectEffect effect;
            /**
             * Choosing mode flag, written by beReward and read in set, press, release and paint.
             */
            private boolean light;
            private Task task;

            
            public Reward()
            {
                DES = 96;
                // Height is 144 and the width comes from Center, which must already be
                // initialized. The selectable label is loaded in set only when such rewards exist.
                initialization(x, y, Center.this.getWidth(), 144, anchor);
                fixedStrip = new ImageObject(getImage("name_strip.png", ImageReader.UI));
                selectiveStrip = new ImageObject(getImage("name_strip.png", ImageReader.UI));
                fixedWord = new ImageObject(getImage("word_propreward.png", ImageReader.WORD));
            }

        }

    }

    private class Title extends JObject
    {

        public void set(Task task)
        {
            // Font.getFont with face 0 and style 3 asks MIDP for the system face in bold italic.
            context = new CString(Font.getFont(0, 3, 28), task.getName());
            context.setInsideColor(0xffffff);
        }

        public void paint(Graphics g)
        {
            icon.position(getLeft(), getMiddleY(), 6);
            icon.paint(g);
            if(context != null)
            {
                context.position(icon.getRight() + 16, getMiddleY(), 6);
                context.paint(g);
            }
        }

        private CString context;
        private ImageObject icon;

        public Title()
        {
            icon = new ImageObject(getImage("title_quest.png", ImageReader.UI));
            // Size follows the icon alone; the name is drawn 16 pixels to its right.
            initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
        }
    }


}
