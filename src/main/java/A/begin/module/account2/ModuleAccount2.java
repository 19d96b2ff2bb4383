/*
 * Presents the account-info card as a screen of the start flow. The constructor resets the top
 * button bar, centers a CardAccount2 on the chosen row and creates a PushModule for leaving.
 * enter() puts the card to the right of the previous module, locks input and adds itself to begin.
 * Each run() frame then moves the previous module left while easing the card toward initX, and
 * deletes the previous module on arrival. exit() relocks input and lets pushModule carry the exit,
 * which run() advances while state is EXIT.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.account1.AccountData;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class ModuleAccount2 implements BeginModule {
    // 热键锁
    private boolean keyLocked;
    // 状态
    private byte state;
    // 速度
    private int speed = 80;
    // 初始指针X,Y
    private int initX, initY;
    // 指针X,Y
    private int x, y;
    // 宽
    private int width;
    // 容纳模块
    private Begin begin;
    // 卡片帐号
    private CardAccount2 cardAccount2;
    // 前一个模块
    private BeginModule previous;
    // 推出模块
    private PushModule pushModule;

    public ModuleAccount2(Begin begin, AccountData accountData) {
        // 判断是否显示全面屏
        int bottomHeight = Begin.isShowBottom ? 45 : 0;
        // 初始位置,如果为正数,显示在正中央位置,否则固定88的位置
        // 正中间的坐标为:
        // (GameCanvas.height-88(顶部高度)-45(底部高度)-449(内容高度))/2
        int initY = (GameCanvas.height - 88 - bottomHeight - 449) / 2;
        // Centers 449-pixel content below the 88-pixel top bar, leaving 45 pixels when the bottom
        // bar shows. For example, height 600 with the bottom bar gives (600-88-45-449)/2 = 9, so
        // initY = 97. Zero or negative results use 88.
        if (initY > 0) {
            this.initY = initY + 88;
            y = this.initY;
        } else {
            this.initY = 88;
            y = 88;
        }
        // 保存模块
        this.begin = begin;
        // 刷新顶部Button
        begin.getButtonBar().delButtonAll();
        // 返回
        Back buttonBack = new Back();
        buttonBack.setEvent(new Event2(begin));
        // An SDK login with a nonzero channel shows only Back and Help, with Back moved right by
        // one slot. Otherwise Back, Account and Help are spaced 133 pixels apart.
        if (GameActivity.getSDK().isSDKLogin()
                && GameActivity.getSDK().getChannelID() != 0) {
            // SDK登陆
            begin.getButtonBar().addButton(buttonBack,
                    GameCanvas.width - 322, 3);
            // 添加Buton
            this.begin.getButtonBar().addButton(new Help(),
                    GameCanvas.width - 189, 3);
        } else {
            // 返回
            begin.getButtonBar().addButton(buttonBack,
                    GameCanvas.width - 455, 3);
            // 添加Buton
            this.begin.getButtonBar().addButton(new Account(),
                    GameCanvas.width - 322, 3);
            // 添加Buton
            this.begin.getButtonBar().addButton(new Help(),
                    GameCanvas.width - 189, 3);
        }

        // 设置位置
        this.begin.getButtonBar().resetSite();
        // 卡片帐号
        cardAccount2 = new CardAccount2(0, 0, accountData, begin);
        // Horizontal center of the card, for example (1280-420)>>1 = 430. It is saved in initX as
        // the point where the slide-in stops.
        x = (GameCanvas.width - cardAccount2.getWidth()) >> 1;
        initX = x;
        cardAccount2.setSite(x, this.y);
        // 宽
        width = cardAccount2.getWidth();
        // ----------推出模块
        pushModule = new PushModule(begin, this);

    }

    public void run() {
        switch (state) {
            case ENTER:
                // enter
                runEnter();
                break;
            case EXIT:
                // exit
                runExit();
                break;
        }
    }

    public void paint(Graphics g) {
        // 卡片
        cardAccount2.paint(g);
    }

    public void pointerPressed(int x, int y) {
        if (keyLocked)
            return;
        // 卡片
        if (cardAccount2.collideWish(x, y)) {
            cardAccount2.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (keyLocked)
            return;
        // 卡片
        if (cardAccount2.collideWish(x, y)) {
            cardAccount2.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void enter(BeginModule previous) {
        // 找寻上个模块
        this.previous = previous;
        // Begins a third of the screen width past the previous module's right edge, or at the
        // screen's right edge when there is none.
        if (previous != null) {
            setSite(
                    previous.getX() + previous.getWidth()
                            + GameCanvas.width / 3, this.initY);
        } else
            setSite(GameCanvas.width, this.initY);
        // 状态
        state = ENTER;
        // 锁定
        keyLocked = true;
        // 锁定
        Begin.setPointerLocked(true);
        // 添加到应用组
        begin.addModule(this);
        // 设置前一帧
        begin.setPrevious(this);

    }

    public int getX() {
        return x;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Shifts by a delta rather than to a position, so a following module can push this one off
     * while it slides in.
     */
    public void moveX(int speed) {
        x += speed;
        cardAccount2.moveX(speed);

    }

    public void setSite(int x, int y) {
        this.x = x;
        this.y = y;
        cardAccount2.setSite(x, y);
    }

    /**
     * Locks input; the exit motion runs through pushModule while state is EXIT.
     */
    public void exit() {
        keyLocked = true;
        pushModule.setX(GameCanvas.width);
        state = EXIT;
    }

    // ----------Run (ENTER / EXIT)

    private void runEnter() {
        if (previous != null) {
            previous.moveX(-speed);
        }
        // Completion needs x to equal initX exactly. Each frame before that, the previous module
        // moves speed (80) pixels left.
        x = Tool.wave(initX, x, 2);
        cardAccount2.setSite(x, this.y);
        if (x == initX) {
            // 删除前一个模块
            begin.delModule(previous);
            state = NORMAL;
            keyLocked = false;
            Begin.setPointerLocked(false);
        }
    }

    private void runExit() {
        if (pushModule != null)
            pushModule.run();

    }
}
