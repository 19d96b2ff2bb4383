/*
 * Builds a cross-server contest team from the player's mercenaries by drag and drop, then submits
 * it. On construction the screen locks, registers MercenaryListReply and requests the roster; the
 * reply fills the shared `list` and hands it to MemberArea, which wraps each mercenary in a Member
 * card. Pointer events pass from the screen to Plate, then Context, then the two areas. The shared
 * `selected` field holds the card being dragged from either area, and Context.pointerReleased
 * resolves the drop into TeamArea's ten Guard slots. JoinBtn serialises the occupied slots with
 * the team name, and JoinReply returns to the team list when the server accepts.
 */
package HD.crossservice;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.DetailedInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.player.FlagFrame;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class EditTeamScreen extends engineModule.Module
{
    /**
     * Cap on how many of the ten slots may be filled at once; TeamArea.add checks it,
     * TeamArea.change does not, because a move or swap keeps the count the same.
     */
    private final byte TEAM_MEMBER_LIMIT = 5;

    /**
     * `list` keeps the raw Mercenary objects from the roster reply. `selected` is the card under
     * the pointer during a drag, or null when nothing is being dragged; every pointer handler
     * below branches on it.
     */
    private Plate plate;
    private Vector list;
    private Member selected;

    /**
     * Registers the reply handler before sending the request, so a fast response already finds its
     * handler; the screen stays locked until MercenaryListReply unlocks it.
     */
    public EditTeamScreen()
    {
        list = new Vector();
        plate = new Plate();

        try
        {
            Config.lockScreen();
            GameManage.net.addReply(new MercenaryListReply());
            GameManage.net.sendData((byte) -105);
        }
        catch (IOException error)
        {
            error.printStackTrace();
        }
    }
    /**
     * Shared exit path for the close button and for a successful join: this module is removed
     * before the team list screen is loaded.
     */
    private void back()
    {
        GameManage.remove(this);
        GameManage.loadModule(new TeamListScreen());
    }
    public void paint(Graphics g)
    {
        // 绘制面板
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        // The plate is placed at half the canvas width and height (`>> 1`) before each paint, so
        // it stays centred if the canvas size changes.
        plate.paint(g);
    }
    public void pointerPressed(int x, int y)
    {
        plate.pointerPressed(x, y);
    }
    public void pointerReleased(int x, int y)
    {
        plate.pointerReleased(x, y);
    }
    public void pointerDragged(int x, int y)
    {
        plate.pointerDragged(x, y);
    }

    /**
     * Framed panel holding the editing content, the confirm and rename buttons, and the team name
     * that is sent on join.
     */
    private class Plate extends InfoPlate
    {
        private Context context;
        /**
         * Holds the bare team name as entered. The title shown on screen adds a " · " prefix, but
         * only this plain value is written into the join request.
         */
        private String teamName;

        /**
         * The close listener calls back() in the outer screen. The default title is the role's
         * name with a fixed suffix, and EditBtn restores that same default when the player enters
         * a blank name.
         */
        public Plate()
        {
            super(480);

            super.setOnCloseListener(new EventConnect()
            {
                public void action()
                {
                    back();
                }
            });

            addFunctionBtn(new JoinBtn());
            addFunctionBtn(new EditBtn());

            context = new Context();
            setContext(context);

            editTitle(MapManage.role.getName() + "的队伍");
        }
        public void editTitle(String title)
        {
            teamName = title;

            // This local CString shadows the `teamName` field; the field was already set above, so
            // only the displayed copy carries the prefix and the white colour.
            CString teamName = new CString(Config.FONT_BLOD_ITALIC_28, " · " + title);
            teamName.setInsideColor(0xffffff);
            setTitle(teamName);
        }

        /**
         * Content area inset 32 pixels in width and 88 in height from the plate. It arranges
         * TeamArea above MemberArea and decides where a dragged card ends up.
         */
        private class Context extends JObject
        {
            private TeamArea teamArea;
            private MemberArea memberArea;

            public Context()
            {
                initialization(x, y, Plate.this.getWidth() - 32, Plate.this.getHeight() - 88, anchor);

                teamArea = new TeamArea();
                memberArea = new MemberArea();
            }
            public void paint(Graphics g)
            {
                // 绘制阵容区
                teamArea.position(getMiddleX(), getTop(), 17);
                teamArea.paint(g);

                // 绘制成员区
                memberArea.position(getMiddleX(), getBottom(), 33);
                memberArea.paint(g);

                // 拖拽
                if (EditTeamScreen.this.selected != null)
                {
                    EditTeamScreen.this.selected.paint(g);
                }
            }

            /**
             * Presses reach the areas only while no drag is active. Either area may set `selected`
             * here when the press lands on a card, which starts a drag.
             */
            public void pointerPressed(int x, int y)
            {
                if (EditTeamScreen.this.selected == null)
                {
                    teamArea.pointerPressed(x, y);
                    memberArea.pointerPressed(x, y);
                }
            }
            /**
             * Without a drag, the release goes to the areas' buttons. With a drag, the source
             * decides the outcome: a card from a slot is moved or swapped, and a card from the
             * roster is added. It leaves the roster only if `add` placed it, so a full team or a
             * drop off any empty slot leaves it in the list.
             */
            public void pointerReleased(int x, int y)
            {
                if (EditTeamScreen.this.selected == null)
                {
                    teamArea.pointerReleased(x, y);
                    memberArea.pointerReleased(x, y);
                }
                else
                {
                    if (teamArea.have(EditTeamScreen.this.selected))
                    {
                        teamArea.change(EditTeamScreen.this.selected);
                    }
                    else if (memberArea.have(EditTeamScreen.this.selected))
                    {
                        boolean success = teamArea.add(EditTeamScreen.this.selected);

                        if (success)
                        {
                            memberArea.all.remove(EditTeamScreen.this.selected);
                        }
                    }

                    // Cleared in every case so the next press can start a new drag; a drop that
                    // matched nothing just returns the card to its old spot.
                    EditTeamScreen.this.selected = null;
                }
            }
            /**
             * While dragging, the card's centre follows the pointer. The drop tests use the card's
             * centre, so the slot under the finger is the one that takes it.
             */
            public void pointerDragged(int x, int y)
            {
                if (EditTeamScreen.this.selected == null)
                {
                    teamArea.pointerDragged(x, y);
                    memberArea.pointerDragged(x, y);
                }
                else
                {
                    EditTeamScreen.this.selected.position(x, y, 3);
                }
            }
        }

        private class JoinBtn extends GlassButton
        {
            public Image getWordImage()
            {
                return getImage("word_confirm.png", ImageReader.WORD);
            }
            /**
             * Sends nothing when no slot is filled. Otherwise it locks the screen and registers
             * JoinReply before building the request.
             */
            public void action()
            {
                Vector members = plate.context.teamArea.memberPosition();

                if (members.isEmpty())
                {
                    MessageBox.getInstance().sendMessage("尚未配置参赛队员");
                    return;
                }

                // JoinReply unlocks the screen once the answer arrives.
                Config.lockScreen();
                GameManage.net.addReply(new JoinReply());

                try
                {
                    SendStream stream = new SendStream();
                    GameDataOutputStream gdos = stream.getGdos();
                    // Request layout: a leading byte 2, the team name as UTF, a byte count of
                    // members, then for each member its mercenary code as an int followed by its
                    // slot number as a byte. memberPosition stores each entry as {slot, code}, so
                    // the write order is the reverse of the array order.
                    gdos.writeByte(2);
                    gdos.writeUTF(teamName);

                    gdos.writeByte(members.size());

                    for (short index = 0; index < members.size(); index++)
                    {
                        int[] member = (int[])members.elementAt(index);

                        gdos.writeInt(member[1]);
                        gdos.writeByte(member[0]);
                    }

                    stream.send((byte) -70);
                }
                catch (Exception error)
                {
                    error.printStackTrace();
                }
            }
        }
        private class EditBtn extends GlassButton
        {
            public Image getWordImage()
            {
                return getImage("word_changename.png", ImageReader.WORD);
            }
            /**
             * The input result is trimmed. Blank resets the default title; 1 to 10 characters are
             * checked by Shield.hasWord and refused with a message if it returns true; anything
             * longer shows a length message. In every refused case the current title is kept.
             */
            public void action()
            {
                new AndroidInput("请输入您的战队名称", 6, new InputAction()
                {
                    public void action(EditText editText)
                    {
                        String name = editText.getText().toString().trim();

                        if (name.equals(""))
                        {
                            plate.editTitle(MapManage.role.getName() + "的队伍");
                        }
                        else if (name.length() <= 10)
                        {
                            if (Shield.hasWord(name))
                            {
                                GameActivity.handlerMessage(0, "message", "内容非法，请重新输入");
                            }
                            else
                            {
                                plate.editTitle(name);
                            }
                        }
                        else
                        {
                            MessageBox.getInstance().sendMessage("队伍名称过长");
                        }
                    }
                });
            }
        }
    }
    /**
     * Ten Guard slots laid out in two rows of five. A member's position in the team is the slot it
     * sits in, numbered 1 to 10.
     */
    private class TeamArea extends JObject
    {
        private Guard[] guard;
        private final int DELAY_ROW = 104;
        private final int DELAY_COL = 136;

        public TeamArea()
        {
            initialization(x, y, 511, 255, anchor);

            // Slot labels start at 1, so guard[0] shows "1" and memberPosition reports it as
            // position 1.
            guard = new Guard[10];

            for (short index = 0; index < guard.length; index++)
            {
                guard[index] = new Guard(index + 1);
            }
        }
        public void paint(Graphics g)
        {
            for (short index = 0; index < guard.length; index++)
            {
                // The column comes from index % 5 and the row from index / 5; for index 7 that is
                // column 2, so left + 2*104 = left + 208, and row 1, so top + 136.
                guard[index].position(getLeft() + ((index % 5) * DELAY_ROW), getTop() + ((index / 5) * DELAY_COL), 20);
                guard[index].paint(g);
            }
        }
        /**
         * Compares by identity, so it is true only for the very Member object sitting in a slot.
         */
        public boolean have(Member member)
        {
            for (short index = 0; index < guard.length; index++)
            {
                if (guard[index].member == member)
                {
                    return true;
                }
            }

            return false;
        }
        /**
         * Fails when five slots are already filled or when the card's centre is not over an empty
         * slot. On success Guard.add gives the slot fresh detail and cancel buttons.
         */
        public boolean add(Member member)
        {
            byte size = 0;

            for (short index = 0; index < guard.length; index++)
            {
                if (guard[index].member != null)
                {
                    size++;
                }
            }

            if (size >= TEAM_MEMBER_LIMIT)
            {
                return false;
            }

            for (short index = 0; index < guard.length; index++)
            {
                if (guard[index].collideWish(member.getMiddleX(), member.getMiddleY()))
                {
                    if (guard[index].member == null)
                    {
                        guard[index].add(member);
                        return true;
                    }
                }
            }

            return false;
        }
        /**
         * Resolves a drag that started in the team. Dropping on an empty slot clears the old slot
         * and fills the new one. Dropping on a slot held by another card swaps the two by
         * assigning fields directly, so each slot keeps its existing buttons. Dropping on the
         * card's own slot, or off every slot, changes nothing.
         */
        public void change(Member member)
        {
            for (short index = 0; index < guard.length; index++)
            {
                if (guard[index].collideWish(member.getMiddleX(), member.getMiddleY()))
                {
                    if (guard[index].member == null)
                    {
                        for (short second = 0; second < guard.length; second++)
                        {
                            if (guard[second].member == member)
                            {
                                guard[second].member = null;
                                break;
                            }
                        }

                        guard[index].add(member);
                    }
                    else if (guard[index].member != member)
                    {
                        Member temp = guard[index].member;

                        for (short second = 0; second < guard.length; second++)
                        {
                            if (guard[second].member == member)
                            {
                                guard[second].member = temp;
                                break;
                            }
                        }

                        guard[index].member = member;
                    }
                }
            }
        }
        /**
         * Returns one int[] {slot number 1-10, mercenary code} per filled slot, in slot order.
         * JoinBtn uses an empty result to block submission.
         */
        public Vector memberPosition()
        {
            Vector result = new Vector();

            for (short index = 0; index < guard.length; index++)
            {
                if (guard[index].member != null)
                {
                    result.addElement(new int[]{index + 1, guard[index].member.m.getCode()});
                }
            }

            return result;
        }
        public void pointerPressed(int x, int y)
        {
            for (short index = 0; index < guard.length; index++)
            {
                guard[index].pointerPressed(x, y);
            }
        }
        public void pointerReleased(int x, int y)
        {
            for (short index = 0; index < guard.length; index++)
            {
                guard[index].pointerReleased(x, y);
            }
        }
    }
    /**
     * Paged roster of mercenaries not yet placed, five per page, with arrows that wrap at both
     * ends.
     */
    private class MemberArea extends JObject
    {
        private int page;

        private final byte PAGE_SIZE = 5;

        /**
         * Holds Member cards. Context removes a card when it joins the team, and LevelBtn appends
         * a card when it leaves a slot, so a returned member goes to the end of the list.
         */
        private Vector all;
        private ImageObject title;
        private ImageObject line;
        private LeftArrow leftArrow;
        private RightArrow rightArrow;

        public MemberArea()
        {
            all = new Vector();

            title = new ImageObject(getImage("word_title_enhancedlevel.png", ImageReader.WORD));
            line = new ImageObject(getImage("line9.png", ImageReader.UI));
            leftArrow = new LeftArrow();
            rightArrow = new RightArrow();

            initialization(x, y, 640, 120, anchor);
        }
        public boolean have(Member member)
        {
            for (short index = 0; index < all.size(); index++)
            {
                if ((Member)all.elementAt(index) == member)
                {
                    return true;
                }
            }

            return false;
        }
        /**
         * Appends a card for each Mercenary, keeping the roster's order.
         */
        public void init(Vector mercenaryList)
        {
            for (short index = 0; index < mercenaryList.size(); index++)
            {
                Mercenary mercenary = (Mercenary)mercenaryList.elementAt(index);
                all.add(new Member(mercenary));
            }
        }
        public void paint(Graphics g)
        {
            // 绘制标题
            title.position(getLeft() + 24, getTop(), 20);
            title.paint(g);

            // 绘制线条
            line.position(getLeft(), title.getBottom() + 4, 20);
            line.paint(g);

            // 绘制成员
            int size = (page * PAGE_SIZE) + Math.min(PAGE_SIZE, all.size() - (page * PAGE_SIZE));

            // The visible range runs from page*5 to the smaller of page*5+5 and the list size;
            // with 7 cards on page 1 that is indices 5 and 6. When cards leave and the current
            // page is left empty, the page steps back by one.
            if (page * PAGE_SIZE >= all.size() && page > 0)
            {
                page--;
            }

            for (short index = (short)(page * PAGE_SIZE); index < size; index++)
            {
                Member member = (Member)all.elementAt(index);

                if (EditTeamScreen.this.selected == null || member != EditTeamScreen.this.selected)
                {
                    // Cards are spaced 100 pixels apart from 242 left of centre, so the five slots
                    // on a page begin at offsets -242, -142, -42, 58 and 158.
                    member.position(getMiddleX() - 242 + ((index - (page * PAGE_SIZE)) * 100), getBottom(), 36);
                    member.paint(g);
                }
            }

            // 绘制翻页按钮
            leftArrow.position(getLeft() + 16, getMiddleY() + 12, 6);
            leftArrow.paint(g);

            rightArrow.position(getRight() - 16, getMiddleY() + 12, 10);
            rightArrow.paint(g);
        }
        /**
         * Wraps to the first page after the last; with 7 cards, page 0 goes to 1 because 5 < 7,
         * and page 1 goes back to 0 because 10 is not < 7.
         */
        public void pageDown()
        {
            if ((page + 1) * PAGE_SIZE < all.size())
            {
                page++;
            }
            else
            {
                page = 0;
            }
        }
        /**
         * From the first page it wraps to the last: (7-1)/5 = 1 for 7 cards. With no cards,
         * (0-1)/5 is 0 under Java's truncating division, so the page stays 0.
         */
        public void pageUp()
        {
            if (page > 0)
            {
                page--;
            }
            else
            {
                page = (all.size() - 1) / PAGE_SIZE;
            }
        }
        /**
         * The arrows take priority. Otherwise a press on a visible card selects it and starts a
         * drag; only the current page's range is searched.
         */
        public void pointerPressed(int x, int y)
        {
            if (leftArrow.collideWish(x, y))
            {
                leftArrow.push(true);
            }
            else if (rightArrow.collideWish(x, y))
            {
                rightArrow.push(true);
            }
            else
            {
                int size = (page * PAGE_SIZE) + Math.min(PAGE_SIZE, all.size() - (page * PAGE_SIZE));

                for (short index = (short)(page * PAGE_SIZE); index < size; index++)
                {
                    Member member = (Member)all.elementAt(index);

                    if (member.collideWish(x, y))
                    {
                        EditTeamScreen.this.selected = member;
                        break;
                    }
                }
            }
        }
        /**
         * An arrow acts only when it was pressed and the release is still over it. Both push flags
         * are always reset, so a press that slides off cancels cleanly.
         */
        public void pointerReleased(int x, int y)
        {
            if (leftArrow.ispush() && leftArrow.collideWish(x, y))
            {
                leftArrow.action();
            }
            else if (rightArrow.ispush() && rightArrow.collideWish(x, y))
            {
                rightArrow.action();
            }

            leftArrow.push(false);
            rightArrow.push(false);
        }

        /**
         * Left arrow that pages back. Its hit box is 16 pixels wider than the scaled image.
         */
        private class LeftArrow extends JButton
        {
            private Image img;

            public LeftArrow()
            {
                Image temp = ImageReader.getImage("big_arrow_left.png", ImageReader.WORLDBOSS);
                // Scales the source image to 75% with integer arithmetic; an 80x60 image becomes
                // 60x45.
                img = Image.createImage(temp, temp.getWidth() * 75 / 100, temp.getHeight() * 75 / 100);

                initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
            }
            public void paint(Graphics g)
            {
                // Anchor 3 is HCENTER|VCENTER in MIDP Graphics. While pressed, the image shifts 2
                // pixels left as press feedback.
                if (ispush())
                {
                    g.drawImage(img, getMiddleX() - 2, getMiddleY(), 3);
                }
                else
                {
                    g.drawImage(img, getMiddleX(), getMiddleY(), 3);
                }
            }
            public void action()
            {
                pageUp();
            }
        }
        /**
         * Right arrow that pages forward, built the same way as the left arrow; while pressed, its
         * image shifts 2 pixels right.
         */
        private class RightArrow extends JButton
        {
            private Image img;

            public RightArrow()
            {
                Image temp = ImageReader.getImage("big_arrow_right.png", ImageReader.WORLDBOSS);
                img = Image.createImage(temp, temp.getWidth() * 75 / 100, temp.getHeight() * 75 / 100);

                initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
            }
            public void paint(Graphics g)
            {
                if (ispush())
                {
                    g.drawImage(img, getMiddleX() + 2, getMiddleY(), 3);
                }
                else
                {
                    g.drawImage(img, getMiddleX(), getMiddleY(), 3);
                }
            }
            public void action()
            {
                pageDown();
            }
        }
    }
    /**
     * One team slot: a background tile with a slot number, and optionally a placed Member with
     * detail and cancel buttons. The buttons exist only after the first `add`, so every handler
     * returns early while `member` is null.
     */
    private class Guard extends Component
    {
        private JButton checkBtn;
        private JButton levelBtn;
        private ImageObject bg;
        private NumberQ num;
        private Member member;

        public Guard(int num)
        {
            bg = new ImageObject(getImage("prop_block.png", ImageReader.UI));
            this.num = new NumberQ(String.valueOf(num));

            initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
        }
        /**
         * Creates new buttons on each placement. TeamArea.change, by contrast, swaps `member`
         * directly and leaves the existing buttons in place.
         */
        public void add(Member member)
        {
            this.member = member;
            this.checkBtn = new CheckBtn();
            this.levelBtn = new LevelBtn();
        }
        public void paint(Graphics g)
        {
            bg.position(getMiddleX(), getMiddleY(), 3);
            bg.paint(g);

            // The slot number shows when the slot is empty or its card is being dragged, so a card
            // in flight leaves its slot looking empty.
            if (member == null || (EditTeamScreen.this.selected != null && member == EditTeamScreen.this.selected))
            {
                num.position(bg.getMiddleX(), bg.getMiddleY(), 3);
                num.paint(g);
            }
            else
            {
                member.position(bg.getMiddleX(), bg.getMiddleY(), 3);
                member.paint(g);

                checkBtn.position(getMiddleX(), getBottom() - 8, 40);
                checkBtn.paint(g);

                levelBtn.position(getMiddleX(), getBottom() - 8, 36);
                levelBtn.paint(g);
            }
        }
        public void pointerPressed(int x, int y)
        {
            if (member == null)
            {
                return;
            }

            // The buttons are tested before the slot body, so pressing one does not also start a
            // drag of the member.
            if (checkBtn.collideWish(x, y))
            {
                checkBtn.push(true);
            }
            else if (levelBtn.collideWish(x, y))
            {
                levelBtn.push(true);
            }
            else if (collideWish(x, y))
            {
                EditTeamScreen.this.selected = member;
            }
        }
        public void pointerReleased(int x, int y)
        {
            if (member == null)
            {
                return;
            }

            if (checkBtn.ispush() && checkBtn.collideWish(x, y))
            {
                checkBtn.action();
            }
            else if (levelBtn.ispush() && levelBtn.collideWish(x, y))
            {
                levelBtn.action();
            }

            checkBtn.push(false);
            levelBtn.push(false);
        }

        /**
         * Opens the detailed info screen for the placed mercenary's code. That module is loaded on
         * top of this one without removing it.
         */
        private class CheckBtn extends BtnMatrix
        {
            public CheckBtn()
            {
                super(46, 24, 0.5f);
            }
            protected Image getBgLight()
            {
                return getImage("frame_button1_light.png", ImageReader.UI);
            }
            protected Image getBg()
            {
                return getImage("frame_button1.png", ImageReader.UI);
            }
            protected Image getContext()
            {
                return getImage("word_detailed.png", ImageReader.WORD);
            }
            public void action()
            {
                if (member != null)
                {
                    GameManage.loadModule(new DetailedInfoScreen(member.m.getCode()));
                }
            }
        }
        private class LevelBtn extends BtnMatrix
        {
            public LevelBtn()
            {
                super(46, 24, 0.5f);
            }
            protected Image getBgLight()
            {
                return getImage("frame_button1_light.png", ImageReader.UI);
            }
            protected Image getBg()
            {
                return getImage("frame_button1.png", ImageReader.UI);
            }
            protected Image getContext()
            {
                return getImage("word_cancel.png", ImageReader.WORD);
            }
            /**
             * Puts the member back at the end of the roster and empties the slot.
             */
            public void action()
            {
                if (member != null)
                {
                    plate.context.memberArea.all.add(member);
                    member = null;
                }
            }
        }
    }
    /**
     * Draggable card for one mercenary, drawn with a FlagFrame; its size is the frame's size. `m`
     * is read by memberPosition and CheckBtn.
     */
    private class Member extends Component
    {
        public Mercenary m;
        private FlagFrame frame;

        public Member(Mercenary mercenary)
        {
            this.m = mercenary;

            // Adapts the Mercenary to the RoleConnect interface FlagFrame reads. Job icon, buffs
            // and the mercenary flag are constants here; everything else is forwarded.
            RoleConnect connect = new RoleConnect(){
                public int getReincarnationLevel()
                {
                    return mercenary.getReincarnation();
                }
                public String getName()
                {
                    return mercenary.getName();
                }
                public int getMpMax()
                {
                    return mercenary.getMaxmp();
                }
                public int getMp()
                {
                    return mercenary.getMp();
                }
                public byte getLevel()
                {
                    return (byte)mercenary.getLevel();
                }
                public int jobicon()
                {
                    return 0;
                }
                public int getHpMax()
                {
                    return mercenary.getMaxhp();
                }
                public int getHp()
                {
                    return mercenary.getHp();
                }
                public int getHair()
                {
                    return mercenary.getHair();
                }
                public byte getEvolutionLevel()
                {
                    return mercenary.getEvolutionLevel();
                }
                public int getCode()
                {
                    return mercenary.getCode();
                }
                public Vector getBuffVec()
                {
                    return null;
                }
                public boolean isMer()
                {
                    return false;
                }
            };

            frame = new FlagFrame(connect);
            initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
        }
        public void paint(Graphics g)
        {
            frame.position(getMiddleX(), getMiddleY(), 3);
            frame.paint(g);
        }
    }

    /**
     * Handles the roster response registered in the constructor. The key string must match the one
     * the network layer dispatches on.
     */
    private class MercenaryListReply implements NetReply
    {
        public String getKey()
        {
            return String.valueOf(151);
        }
        public void readData(ByteArrayInputStream stream)
        {
            // Unregisters first, so this handler runs once per request.
            GameManage.net.removeReply(getKey());

            try
            {
                GameDataInputStream gdis = new GameDataInputStream(stream);
                // The first byte is read and ignored. The next byte is the number of mercenary
                // records, each in the fixed field order below, which must match the sender
                // exactly or every later field is read from the wrong position.
                gdis.readByte();
                byte length = gdis.readByte();

                for (short index = 0; index < length; index++)
                {
                    Mercenary mercenary = new Mercenary();
                    mercenary.battle((gdis.readByte() == 1 ? true : false));
                    mercenary.setCode(gdis.readInt());//佣兵码
                    mercenary.setId(gdis.readInt());//佣兵ID
                    mercenary.setName(gdis.readUTF());//名字
                    mercenary.setLevel(gdis.readByte());//等级
                    mercenary.setEvolutionLevel(gdis.readByte());//进阶级
                    mercenary.setJob(JobData.getJobType(gdis.readUTF()));//职业

                    // 动作数据
                    int[] actionData = new int[gdis.readByte()];
                    
                    // The action data is a byte count followed by that many ints; with a count of
                    // 3, twelve bytes follow before the hp fields.
                    for (short action = 0; action < actionData.length; action++)
                    {
                        actionData[action] = gdis.readInt();
                    }

                    mercenary.setActionData(actionData);
                    mercenary.setHp(gdis.readShort());
                    mercenary.setMaxhp(gdis.readShort());
                    mercenary.setMp(gdis.readShort());
                    mercenary.setMaxmp(gdis.readShort());

                    // Records go into the outer `list`, and MemberArea.init turns the whole list
                    // into cards after parsing finishes.
                    list.add(mercenary);
                }

                gdis.close();

                plate.context.memberArea.init(list);
            }
            catch (IOException error)
            {
                error.printStackTrace();
            }

            // Sits outside the try block, so the screen unlocks even when reading fails partway
            // through.
            Config.UnlockScreen();
        }
    }

    /**
     * Handles the answer to JoinBtn's request; it runs once, then unlocks the screen whether or
     * not parsing succeeds.
     */
    private class JoinReply implements NetReply
    {
        public String getKey()
        {
            return String.valueOf(186);
        }
        public void readData(ByteArrayInputStream stream)
        {
            GameManage.net.removeReply(getKey());

            try
            {
                GameDataInputStream gdis = new GameDataInputStream(stream);

                // Only a reply starting with byte 2, which matches the leading byte JoinBtn
                // writes, is interpreted; any other reply is closed without a message.
                if (gdis.readByte() == 2)
                {
                    byte key = gdis.readByte();

                    switch (key)
                    {
                        // 0 means accepted and returns to the team list. 1 and 2 show specific
                        // failure messages, and any other value shows a generic failure message.
                        case 0:
                        {
                            back();
                        }
                        break;
                        case 1:
                        {
                            MessageBox.getInstance().sendMessage("参赛失败");
                        }
                        break;
                        case 2:
                        {
                            MessageBox.getInstance().sendMessage("您已经有队伍参赛了");
                        }
                        break;
                        default:
                        {
                            MessageBox.getInstance().sendMessage("操作失败");
                        }
                    }
                }

                gdis.close();
            }
            catch (Exception error)
            {
                error.printStackTrace();
            }

            Config.UnlockScreen();
        }
    }
}
