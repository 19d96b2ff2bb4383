/*
 * Shows the plunder-arena screen. On construction it asks the server whether the arena is open.
 * The reply either builds the team list and buttons through init(), or shows a countdown Notice
 * that calls init() itself once the time runs out. TeamListData fills the list in pages: it sends
 * a request, and its reply refreshes, appends or prepends rows in TeamList, moving the shared
 * offset start. Joining, leaving and challenging go through dialog modules loaded with
 * GameManage.loadModule, and each command is sent after its NetReply is registered. finish()
 * reports allfinish, which refresh() clears and which is set again once a page reply has been
 * applied or the countdown is shown.
 */
package HD.screen.sports.screen;

import HD.AskScreen;
import HD.data.instance.Player;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.sports.SportsRequestPlate;
import HD.screen.sports.TeamComponent;
import HD.screen.sports.TeamData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class PlunderScreen extends JObject implements Screen {
    /**
     * Parent screen; its reload() is called before every list request.
     */
    private SportsBaseScreen sbs;
    private Image title;
    /**
     * Latest page request; logic() watches its finish flag to set allfinish.
     */
    private TeamListData teamListData;
    private ButtonArea btnArea;
    /**
     * allfinish is what finish() returns; first makes logic() open the rules dialog at most once.
     */
    private boolean allfinish, first;
    private TeamList list;
    /**
     * Row offset sent with bottom-page and full-refresh requests. It is set to the page length on
     * refresh, raised by each appended page, and lowered, but not below 0, by each prepended page.
     */
    private int start;
    private BlackButton sportsBtn;
    /**
     * While set, paint draws only this overlay and every pointer handler ignores input.
     */
    private HD.restrict.Request jRequest;
    private Notice notice;
    /**
     * Set from the open-state reply, or when the countdown reaches zero. The list, buttons and
     * input are active only while this is true.
     */
    private boolean isopen;
    /**
     * Non-leader banner of type PlunderScreen.Request, created in init(). While non-null it is
     * drawn over the list, and pointer input to the list and buttons is dropped.
     */
    private Request request;
    /**
     * Page length that TeamList.upStart uses to step back one page.
     */
    private final byte LENGTH = 10;

    /**
     * Only sets up the frame and title. The list, buttons and banner are built later by init(), so
     * paint reaches them only once isopen is true.
     */
    public PlunderScreen(SportsBaseScreen sbs, int x, int y, int w, int h, int anchor) {
        this.initialization(x, y, w, h, anchor);
        this.sbs = sbs;
        this.title = this.getImage("screen_title_plunder_larger.png", ImageReader.UI);
        this.sendIsOpen();
    }

    /**
     * Builds the list 98 px below the top and the three buttons. It also creates the banner when
     * the role's team exists and that team's first key differs from the role's own key. It then
     * starts the first full page request through refresh().
     */
    private void init() {
        this.list = new TeamList(this.getMiddleX(), this.getTop() + 98, 876, 356, 17);
        this.sportsBtn = new SportsBtn();
        this.btnArea = new ButtonArea();
        this.btnArea.addButton(new GotoMapBtn());
        this.btnArea.addButton(this.sportsBtn);
        this.btnArea.addButton(new RefreshBtn());
        if (MapManage.role.team != null && !MapManage.role.team.getKey(0).equals(MapManage.role.getKey())) {
            this.request = new Request();
        }
        MapScreenUI.cp.refresh();
        this.refresh();
    }

    private void sendIsOpen() {
        try {
            // Registered before the request is sent, so the handler is in place when the reply
            // comes.
            GameManage.net.addReply(new NetReply() {
                @Override
                public String getKey() {
                    return String.valueOf(238);
                }

                @Override
                public void readData(ByteArrayInputStream bais) {
                    // Removed before init() runs, because init() registers the list reply under
                    // the same key 238.
                    GameManage.net.removeReply(this.getKey());
                    try {
                        GameDataInputStream in = new GameDataInputStream(bais);
                        // Two leading bytes are read and skipped. The long after them is the
                        // remaining time, which Notice counts down in milliseconds.
                        in.readByte();
                        in.readByte();
                        long lastTime = in.readLong();
                        // Zero or negative means open now. For example, 5000 creates a five-second
                        // Notice and sets allfinish, so finish() reports true while the countdown
                        // is shown.
                        PlunderScreen.this.isopen = lastTime <= 0L;
                        if (PlunderScreen.this.isopen) {
                            PlunderScreen.this.init();
                        } else {
                            PlunderScreen.this.notice = PlunderScreen.this.new Notice(lastTime);
                            PlunderScreen.this.allfinish = true;
                        }

                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(bytes);
            // Request body is the bytes 1, 1 under command -18; the list request uses the same
            // command with a leading 0.
            out.writeByte(1);
            out.writeByte(1);
            byte[] datas = bytes.toByteArray();
            out.close();
            bytes.close();
            GameManage.net.sendData((byte) -18, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(this.title, this.getLeft() + 128, this.getTop() + 54, 3);
        // Three exclusive states: the jRequest overlay, the open list view, or the countdown
        // Notice. When the arena is closed and no Notice exists yet, because the reply is pending,
        // only the title is drawn.
        if (this.jRequest == null) {
            if (this.isopen) {
                this.list.paint(g);
                // Anchor 40 (RIGHT|TOP) pins the button area 16 px inside the right edge.
                this.btnArea.position(this.getRight() - 16, this.getTop() + 96, 40);
                this.btnArea.paint(g);
                if (this.request != null) {
                    this.request.position(this.getMiddleX(), this.getMiddleY(), 3);
                    this.request.paint(g);
                }

                // logic() runs from paint, so it advances only while the open view is drawn.
                this.logic();
            } else if (this.notice != null) {
                this.notice.position(this.getMiddleX(), this.getMiddleY(), 3);
                this.notice.paint(g);
            }
        } else {
            this.jRequest.position(this.getMiddleX(), this.getMiddleY(), 3);
            this.jRequest.paint(g);
        }

    }

    /**
     * Sets allfinish once the current page reply has been applied. Then, on the first open frame
     * only, it opens the rules-and-join dialog unless cp.type is 1 or the non-leader banner is up.
     */
    private void logic() {
        if (!this.allfinish && this.teamListData != null && this.teamListData.finish) {
            this.allfinish = true;
        }

        if (!this.first) {
            this.first = true;
            if (MapScreenUI.cp.type != 1 && this.request == null) {
                GameManage.loadModule(new RequestModule(false));
            }
        }

    }

    @Override
    public void pointerPressed(int x, int y) {
        // Presses go to the list when inside it, otherwise to the button area. Nothing is routed
        // while jRequest is set, the arena is closed, or the banner is up.
        if (this.jRequest == null) {
            if (this.isopen) {
                if (this.request == null) {
                    if (this.list.collideWish(x, y)) {
                        this.list.pointerPressed(x, y);
                    } else if (this.btnArea.collideWish(x, y)) {
                        this.btnArea.pointerPressed(x, y);
                    }
                }
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (this.jRequest == null) {
            if (this.isopen) {
                if (this.request == null) {
                    // Releases reach both the list and the buttons without a hit test, so each
                    // sees the release even after the pointer has left it.
                    this.list.pointerReleased(x, y);
                    this.btnArea.pointerReleased(x, y);
                }
            }
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (this.jRequest == null) {
            if (this.isopen) {
                if (this.request == null) {
                    this.list.pointerDragged(x, y);
                }
            }
        }
    }

    @Override
    public boolean finish() {
        return this.allfinish;
    }

    /**
     * Full reload: clears allfinish so finish() is false again, resets start to 0 and sends a
     * type-0 request, whose reply replaces every row.
     */
    private void refresh() {
        this.allfinish = false;
        this.sbs.reload();
        this.start = 0;
        this.teamListData = new TeamListData(0);
    }

    /**
     * Countdown shown while the arena is closed. It keeps its own clock and opens the screen when
     * the remaining time reaches zero.
     */
    private class Notice extends JObject {
        private Font font;
        private long time;
        private long lasttime;

        public Notice(long lasttime) {
            // Fixed at 640x128; the outer paint positions it on each frame.
            this.initialization(this.x, this.y, 640, 128, this.anchor);
            this.lasttime = lasttime;
            this.font = Font.getFont(0, 0, 40);
            // Moment when lasttime was last reduced.
            this.time = System.currentTimeMillis();
        }

        @Override
        public void paint(Graphics g) {
            g.setFont(this.font);
            g.setColor(16776960);
            g.drawString("距离下次开启时间剩余", this.getMiddleX(), this.getTop(), 17);
            g.setFont(Config.FONT_30);
            g.setColor(16777215);
            // Anchor 33 (HCENTER|BOTTOM) puts the countdown at the bottom edge, under the heading
            // drawn at the top with anchor 17.
            g.drawString(this.getLastTime(this.lasttime), this.getMiddleX(), this.getBottom(), 33);
            // Restores the canvas default font so later drawing keeps its usual font.
            g.setFont(GameCanvas.font);
            this.logic();
        }

        /**
         * Subtracts elapsed time only after more than 500 ms have passed since the last step, so
         * the display ticks about twice a second. For example, lasttime 3000 with 620 ms elapsed
         * gives 2380. At zero it sets isopen and calls init(); this happens once, because the next
         * outer paint takes the open branch.
         */
        private void logic() {
            long nowtime = System.currentTimeMillis();
            long difftime = nowtime - this.time;
            if (this.lasttime > 0L) {
                if (difftime > 500L) {
                    // Clamped at 0 so a later frame reaches the open branch instead of showing a
                    // negative time.
                    this.lasttime = Math.max(0L, this.lasttime - difftime);
                    this.time = System.currentTimeMillis();
                }
            } else {
                PlunderScreen.this.isopen = true;
                PlunderScreen.this.init();
            }

        }

        /**
         * Formats milliseconds as DD:HH:MM:SS with two-digit padding. For example, 90061000 gives
         * 90061 s: day 1, hour 25%24=1, min 1501%60=1, sec 1, so "01:01:01:01". Anything under one
         * second yields all zeros, and 100 days or more prints three day digits.
         */
        private String getLastTime(long time) {
            long total = time / 1000L;
            if (total > 0L) {
                int day = (int) (total / 86400L);
                int hour = (int) (total / 3600L) % 24;
                int min = (int) (total / 60L) % 60;
                int time_ = (int) (total % 60L);
                return (day < 10 ? "0" + day : day) + ":" + (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (time_ < 10 ? "0" + time_ : time_);
            } else {
                return "00:00:00:00";
            }
        }
    }

    /**
     * Modal dialog module. With exit true it asks to leave the arena; otherwise it shows the rules
     * and offers to join. Either button first closes the module with loadModule(null).
     */
    private class RequestModule extends engineModule.Module {
        private JObject ask;

        public RequestModule(boolean exit) {
            if (exit) {
                this.ask = new AskScreen("确定退出赛场吗？", GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
                    @Override
                    public void confirm() {
                        GameManage.loadModule(null);

                        try {
                            GameManage.net.addReply(RequestModule.this.new ExitSportsReply());
                            // Leave command -16 carries no body; ExitSportsReply handles the
                            // result under key 240.
                            GameManage.net.sendData((byte) -16);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void cancel() {
                        GameManage.loadModule(null);
                    }
                };
            } else {
                StringBuffer buffer = (new StringBuffer()).append("1、每次战斗胜利竞技等级+1，并获得退出赛场后清零。$").append("2、进入赛场后，即允许其他参赛者随时挑战。$").append("3、在“Ready”状态下，系统每5秒会给参赛者\u00a40000ff竞技点\u00a4ffffff和声望奖励，退出挑战赛后结算奖励。$").append("4、\u00a4c70000死亡后装备可能会被对手掠夺，且战后体力和魔力不会自动恢复。请一定谨慎参加。$").append("\u00a4ffffff5、\u00a4ffff00掠夺场对战队伍之间没有任何等级限制。");
                this.ask = new SportsRequestPlate(buffer.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
                    @Override
                    public void confirm() {
                        GameManage.loadModule(null);

                        // When cp.type is 0, a leave command is sent before the join command, each
                        // with its own reply.
                        if (MapScreenUI.cp.type == 0) {
                            try {
                                GameManage.net.addReply(RequestModule.this.new ExitSportsReply());
                                GameManage.net.sendData((byte) -16);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            GameManage.net.addReply(RequestModule.this.new EnjoySportsReply());
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            GameDataOutputStream out = new GameDataOutputStream(bytes);
                            // Join body is the bytes 1, 1 under command -19; EnjoySportsReply
                            // handles it under key 237.
                            out.writeByte(1);
                            out.writeByte(1);
                            byte[] datas = bytes.toByteArray();
                            out.close();
                            bytes.close();
                            GameManage.net.sendData((byte) -19, datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void cancel() {
                        GameManage.loadModule(null);
                    }

                    @Override
                    protected JObject getTitle() {
                        return new ImageObject(getImage("word_plunder_explain_title.png", ImageReader.WORD));
                    }
                };
            }

        }

        @Override
        public void paint(Graphics g) {
            this.ask.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Presses are hit-tested against the dialog, while releases are always passed on.
            if (this.ask.collideWish(x, y)) {
                this.ask.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            this.ask.pointerReleased(x, y);
        }

        /**
         * Result of a join. Code 0 means joined: the button gets its leave label, the list
         * reloads, and cp is started and refreshed. Codes 1 and 2 only show a message, and other
         * codes do nothing. The reply is removed even when parsing throws.
         */
        private class EnjoySportsReply implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(237);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    switch (in.readByte()) {
                        case 0:
                            PlunderScreen.this.sportsBtn.setContext("退出赛场");
                            MessageBox.getInstance().sendMessage("您现在已加入死亡掠夺赛，该模式战斗后不会自动恢复！请一定要注意HP和MP恢复！");
                            PlunderScreen.this.refresh();
                            MapScreenUI.cp.start();
                            MapScreenUI.cp.refresh();
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("您已经在掠夺场中");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("您不是队长");
                    }

                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GameManage.net.removeReply(this.getKey());
            }
        }

        /**
         * Result of a leave. Code 0 gives the button its join label, reloads the list and stops
         * cp; any other code only shows a message. The reply is removed even when parsing throws.
         */
        private class ExitSportsReply implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(240);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    if (in.readByte() == 0) {
                        PlunderScreen.this.sportsBtn.setContext("加入掠夺赛");
                        MessageBox.getInstance().sendMessage("您已退出比赛，比赛奖励已结算，请注意查收！");
                        PlunderScreen.this.refresh();
                        MapScreenUI.cp.stop();
                    } else {
                        MessageBox.getInstance().sendMessage("您没有在掠夺赛队列中");
                    }

                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GameManage.net.removeReply(this.getKey());
            }
        }
    }

    /**
     * Scrollable team list with pull-to-load at both ends. ht maps team name to data so duplicate
     * names are dropped, and it is kept in step with the rows. After each insert the row count is
     * trimmed back toward 30.
     */
    private class TeamList extends PreciseList {
        private TeamComponent selected;
        private final byte MAX_SIZE = 30;
        /**
         * Scroll indicator sized to the list height minus 24.
         */
        private JSlipC slip = new JSlipC(this.getHeight() - 24);
        private Image componentBg;
        private Hashtable ht;
        private ImageObject bg;
        private CString upRefreshContext;
        private CString downRefreshContext;

        public TeamList(int x, int y, int w, int h, int anchor) {
            super(x, y, w, h, anchor);
            // One 860 px wide row background image, shared by every TeamComponent.
            this.componentBg = (new LinearFrame(getImage("rect7.png", ImageReader.UI), 860)).getImage();
            this.ht = new Hashtable();
            this.bg = new ImageObject(ImageReader.getImage("strip11.png", ImageReader.UI));
            this.upRefreshContext = new CString(Config.FONT_16, "松开手指即更新");
            this.upRefreshContext.setInsideColor(16777215);
            this.downRefreshContext = new CString(Config.FONT_16, "松开手指即更新");
            this.downRefreshContext.setInsideColor(16777215);
        }

        /**
         * Appends a page below. start grows by the full page length, duplicates included, so the
         * next bottom request continues after this page. Past 30 rows the top row is dropped; for
         * example, 28 rows plus 5 new ones end at 30 after three removals.
         */
        public void BottomAdd(TeamData[] datas) {
            PlunderScreen.this.start += datas.length;

            for (int i = 0; i < datas.length; ++i) {
                if (!this.ht.containsKey(datas[i].getName())) {
                    this.ht.put(datas[i].getName(), datas[i]);
                    super.addOption(new TeamComponent(this.componentBg, datas[i]));
                }

                if (this.size() > 30) {
                    TeamComponent firstRc = (TeamComponent) this.firstElement();
                    if (firstRc != null && firstRc.getData() != null) {
                        super.removeOption(firstRc);
                        this.ht.remove(firstRc.getData().getName());
                    }
                }
            }

        }

        /**
         * Prepends a page above, inserting each new row at index i so the page keeps its order.
         * start drops by the page length, but not below 0.
         */
        public void UpAdd(TeamData[] datas) {
            PlunderScreen.this.start = Math.max(0, PlunderScreen.this.start - datas.length);

            for (int i = 0; i < datas.length; ++i) {
                if (!this.ht.containsKey(datas[i].getName())) {
                    this.ht.put(datas[i].getName(), datas[i]);
                    super.insterOption(new TeamComponent(this.componentBg, datas[i]), i);
                }

                // Trimming always removes the current last element. A row with no data is left in
                // place, and the list can then stay above 30 rows.
                if (this.size() > 30) {
                    TeamComponent firstRc = (TeamComponent) this.lastElement();
                    if (firstRc != null && firstRc.getData() != null) {
                        super.removeOption(firstRc);
                        this.ht.remove(firstRc.getData().getName());
                    }
                }
            }

        }

        /**
         * Offset of the page above the rows held: start minus the row count minus one page. For
         * example, start 60 with 30 rows gives 20, and start 35 with 30 rows gives -5, clamped to
         * 0.
         */
        public int upStart() {
            return Math.max(0, PlunderScreen.this.start - this.size() - LENGTH);
        }

        /**
         * Replaces everything and sets the offset to the page length. Duplicate names inside one
         * page keep only their first entry.
         */
        public void refresh(TeamData[] datas) {
            PlunderScreen.this.start = datas.length;
            super.clear();
            this.ht.clear();

            for (int i = 0; i < datas.length; ++i) {
                if (!this.ht.containsKey(datas[i].getName())) {
                    this.ht.put(datas[i].getName(), datas[i]);
                    super.addOption(new TeamComponent(this.componentBg, datas[i]));
                }

                if (this.size() > 30) {
                    TeamComponent firstRc = (TeamComponent) this.firstElement();
                    if (firstRc != null && firstRc.getData() != null) {
                        super.removeOption(firstRc);
                        this.ht.remove(firstRc.getData().getName());
                    }
                }
            }

        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            if (!this.isEmpty()) {
                this.slip.position(this.getRight(), this.getMiddleY(), 3);
                // Fed the first row's top, so the indicator follows the current scroll offset.
                this.slip.updataradio(this.getTop(), this.firstElement().getTop(), this.getTotalHeight(), this.getHeight(), this.getMoveHeight());
                this.slip.paint(g);
            }

            // While content is pulled past an end, release hints are drawn 64 px beyond the first
            // and last rows, clipped to the list area.
            if (this.haveSurplus()) {
                g.setClip(this.getLeft(), this.getTop(), this.getWidth(), this.getHeight());
                JObject jobject = this.firstElement();
                this.bg.position(this.getMiddleX(), jobject.getTop() - 64, 3);
                this.bg.paint(g);
                this.upRefreshContext.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
                this.upRefreshContext.paint(g);
                jobject = this.lastElement();
                this.bg.position(this.getMiddleX(), jobject.getBottom() + 64, 3);
                this.bg.paint(g);
                this.downRefreshContext.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
                this.downRefreshContext.paint(g);
                Config.resetClip(g);
            }

        }

        /**
         * Opens the challenge confirmation for the tapped team.
         */
        private void action(TeamComponent tc) {
            GameManage.loadModule(new Request(tc));
        }

        @Override
        public void pointerPressed(int x, int y) {
            // A row is armed only when isDragged() reports true after the base handler runs; the
            // row under the pointer is then pushed.
            super.pointerPressed(x, y);
            if (this.isDragged()) {
                this.selected = (TeamComponent) this.getObject(x, y);
                if (this.selected != null) {
                    this.selected.push(true);
                }
            }

        }

        @Override
        public void pointerReleased(int x, int y) {
            super.pointerReleased(x, y);
            if (this.haveSurplus()) {
                // A pull of more than 64 px at the top requests the page above (type 2); at the
                // bottom it requests the next page (type 1). The return skips row selection, so a
                // pull never also starts a challenge.
                if (PlunderScreen.this.list.firstElement().getTop() > PlunderScreen.this.list.getTop() + 64) {
                    PlunderScreen.this.sbs.reload();
                    PlunderScreen.this.teamListData = PlunderScreen.this.new TeamListData(2);
                    return;
                }

                if (PlunderScreen.this.list.lastElement().getBottom() < PlunderScreen.this.list.getBottom() - 64) {
                    PlunderScreen.this.sbs.reload();
                    PlunderScreen.this.teamListData = PlunderScreen.this.new TeamListData(1);
                    return;
                }
            }

            // A tap completes only if the armed row is still pushed and the release lands on it.
            if (this.selected != null && this.selected.ispush() && this.selected.collideWish(x, y)) {
                this.selected.push(false);
                this.action(this.selected);
                this.selected = null;
            }

        }

        @Override
        public void pointerDragged(int x, int y) {
            super.pointerDragged(x, y);
            // Dragging past the base class's threshold cancels the pending tap.
            if (this.overDraggedHeight(y) && this.selected != null) {
                this.selected.push(false);
                this.selected = null;
            }

            // Restarts the indicator's timer while a drag is in progress.
            if (this.isDragged()) {
                this.slip.startTime();
            }

        }

        /**
         * Result of a challenge. The screen is unlocked before parsing, so it is released even if
         * reading throws. Codes 1 to 8 show a reason, and any other code shows nothing.
         */
        private class SportsBattleReply implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(239);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                Config.UnlockScreen();

                try {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    switch (in.readByte()) {
                        case 1:
                            MessageBox.getInstance().sendMessage("发生未知错误");
                            break;
                        case 2:
                            MessageBox.getInstance().sendMessage("该队伍正忙，暂时不能接受挑战");
                            break;
                        case 3:
                            MessageBox.getInstance().sendMessage("该队伍已经不存在");
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("该队伍正在战斗中");
                            break;
                        case 5:
                            MessageBox.getInstance().sendMessage("竞技房间不接受挑战");
                            break;
                        case 6:
                            MessageBox.getInstance().sendMessage("不能跟自己战斗");
                            break;
                        case 7:
                            MessageBox.getInstance().sendMessage("您还没有加入比赛");
                            break;
                        case 8:
                            MessageBox.getInstance().sendMessage("不能挑战不同赛场的玩家");
                    }

                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GameManage.net.removeReply(this.getKey());
            }
        }

        /**
         * Confirmation dialog for challenging one team; it is a different type from the outer
         * Request banner.
         */
        private class Request extends RequestScreen {
            private TeamComponent tc;

            public Request(TeamComponent tc) {
                this.tc = tc;
                this.init(PlunderScreen.this.getMiddleX(), PlunderScreen.this.getMiddleY(), 3);
            }

            @Override
            protected String getContext() {
                return "是否挑战\u00a4ffff00" + this.tc.getData().getName() + "\u00a4ffffff小队？";
            }

            @Override
            protected void confirm() {
                // Removes itself first. The challenge is sent only while the row still has data,
                // and the screen stays locked until SportsBattleReply arrives.
                GameManage.remove(this);
                if (this.tc.getData() != null) {
                    Config.lockScreen();

                    try {
                        GameManage.net.addReply(new SportsBattleReply());
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        GameDataOutputStream out = new GameDataOutputStream(bytes);
                        // Body is the team code as an int followed by byte 1, under command -17.
                        out.writeInt(this.tc.getData().getCode());
                        out.writeByte(1);
                        byte[] datas = bytes.toByteArray();
                        out.close();
                        bytes.close();
                        GameManage.net.sendData((byte) -17, datas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            protected void cancel() {
                GameManage.remove(this);
            }
        }
    }

    /**
     * One page request: type 0 replaces the list, 1 appends and 2 prepends. It is sent from the
     * constructor, and finish becomes true only after the reply has been parsed and applied.
     */
    private class TeamListData {
        public boolean finish;
        private byte type;

        public TeamListData(int type) {
            this.type = (byte) type;

            try {
                GameManage.net.addReply(new TeamListReply());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                GameDataOutputStream out = new GameDataOutputStream(bytes);
                out.writeByte(0);
                // Prepend requests start from upStart(), all others from start. The count 10
                // written next matches LENGTH, which upStart uses to step back one page.
                out.writeInt(this.type == 2 ? PlunderScreen.this.list.upStart() : PlunderScreen.this.start);
                out.writeByte(10);
                out.writeByte(1);
                byte[] datas = bytes.toByteArray();
                out.close();
                bytes.close();
                GameManage.net.sendData((byte) -18, datas);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private class TeamListReply implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(238);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    // Per team: code, name, three ints, a byte, the members, then three bytes of
                    // which only the middle one is kept as state. Each member carries a
                    // length-prefixed int array, job, level and one skipped int.
                    in.readByte();
                    byte teamSize = in.readByte();
                    TeamData[] datas = new TeamData[teamSize];

                    for (int i = 0; i < teamSize; ++i) {
                        TeamData data = new TeamData();
                        data.setIsplunder(true);
                        data.setCode(in.readInt());
                        data.setName(in.readUTF());
                        data.setPrestige(in.readInt());
                        data.setPoint(in.readInt());
                        data.setGold(in.readInt());
                        data.setWinning(in.readByte());
                        byte memberSize = in.readByte();
                        Player[] players = new Player[memberSize];
                        for (int j = 0; j < memberSize; ++j) {
                            Player player = new Player();
                            byte perSize = in.readByte();
                            int[] actionData = new int[perSize];
                            for (int n = 0; n < perSize; ++n) {
                                actionData[n] = in.readInt();
                            }
                            player.setActionData(actionData);
                            player.setJob(in.readByte());
                            player.setLevel(in.readShort());
                            in.readInt();
                            players[j] = player;
                        }
                        in.readByte();
                        data.setState(in.readByte());
                        in.readByte();
                        data.setMembers(players);
                        datas[i] = data;
                    }
                    // The type stored at send time picks how the parsed page is merged.
                    switch (TeamListData.this.type) {
                        case 1:
                            PlunderScreen.this.list.BottomAdd(datas);
                            break;
                        case 2:
                            PlunderScreen.this.list.UpAdd(datas);
                            break;
                        default:
                            PlunderScreen.this.list.refresh(datas);
                    }

                    in.close();
                    // Set only after the list is updated. If parsing throws, finish stays false,
                    // and so does allfinish until another refresh, but the reply is still removed
                    // below.
                    TeamListData.this.finish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GameManage.net.removeReply(this.getKey());
            }
        }
    }

    /**
     * Reloads from offset 0 through the outer refresh().
     */
    private class RefreshBtn extends BlackButton {
        public RefreshBtn() {
            this.setContext("刷新列表");
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            PlunderScreen.this.refresh();
        }
    }

    /**
     * Shows the join label when cp is null or cp.type is 3, and the leave label otherwise. The
     * join and leave replies relabel it after they succeed.
     */
    private class SportsBtn extends BlackButton {
        public SportsBtn() {
            if (MapScreenUI.cp != null) {
                this.setContext(MapScreenUI.cp.type == 3 ? "加入掠夺赛" : "退出赛场");
            } else {
                this.setContext("加入掠夺赛");
            }

        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // cp.type 3 opens the rules-and-join dialog; any other type opens the leave
            // confirmation.
            GameManage.loadModule(PlunderScreen.this.new RequestModule(MapScreenUI.cp.type != 3));
        }
    }

    /**
     * Closes the screen with loadModule(null), as the dialogs' cancel buttons do.
     */
    private class GotoMapBtn extends BlackButton {
        public GotoMapBtn() {
            this.setContext("返回地图");
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            GameManage.loadModule(null);
        }
    }

    /**
     * Banner for a team member whose key is not the team's first key. Its text blinks, shown for
     * 20 paint calls and hidden for 20.
     */
    private class Request extends JObject {
        private Background bg;
        private RgbObject strip;
        private int frame;

        public Request() {
            this.bg = new Background(180);
            // Strip 40 px tall and as wide as the background, centred on it in paint.
            this.strip = new RgbObject(this.bg.getWidth(), 40, -452984832);
        }

        @Override
        public void paint(Graphics g) {
            this.bg.position(this.getMiddleX(), this.getMiddleY(), 3);
            this.bg.paint(g);
            this.strip.position(this.bg.getMiddleX(), this.bg.getMiddleY(), 3);
            this.strip.paint(g);
            if (this.frame % 40 < 20) {
                g.setFont(Config.FONT_24);
                g.setColor(16777215);
                g.drawString("您不是队长无法加入比赛！", this.strip.getMiddleX(), this.strip.getMiddleY() - (Config.FONT_24.getHeight() >> 1), 17);
                g.setFont(GameCanvas.font);
            }

            ++this.frame;
        }
    }
}
