/*
 * Shows the account card as one screen of the start flow. The constructor rebuilds the top button
 * bar, centers a CardAccount1 and prepares a PushModule. enter() places the card beyond the
 * previous module's right edge, locks input and registers with begin. Each run() call then slides
 * the previous module left and eases this card toward initX; when it arrives, the previous module
 * is removed and input is unlocked. exit() locks input again and hands the motion to pushModule,
 * which run() keeps driving while state is EXIT.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.select.Event2;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class ModuleAccount1 implements BeginModule {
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
    private CardAccount1 cardAccount1;
    // 前一个模块
    private BeginModule previous;
    // 推出模块
    private PushModule pushModule;

    public ModuleAccount1(Begin begin, AccountData accountData) {
        // 判断是否显示全面屏
        int bottomHeight = Begin.isShowBottom ? 45 : 0;
        // 初始位置,如果为正数,显示在正中央位置,否则固定88的位置
        // 正中间的坐标为:
        // (GameCanvas.height-88(顶部高度)-45(底部高度)-449(内容高度))/2
        int initY = (GameCanvas.height - 88 - bottomHeight - 449) / 2;
        // Centers 449-pixel content between the 88-pixel top bar and the optional 45-pixel bottom
        // bar. For example, height 720 with no bottom bar gives (720-88-449)/2 = 91, so initY =
        // 179. Any height with no spare room falls back to 88.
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
        // With an SDK login on a nonzero channel, the Account button is left out and Back takes
        // its slot. Otherwise three buttons sit 133 pixels apart, the last at width-189.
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
        cardAccount1 = new CardAccount1(0, 0, accountData, begin);
        // Centers the card horizontally; for example, screen 1280 and card 420 give x = 430. initX
        // keeps this value as the slide-in target.
        x = (GameCanvas.width - cardAccount1.getWidth()) >> 1;
        initX = x;
        cardAccount1.setSite(x, this.y);
        // 宽
        width = cardAccount1.getWidth();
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
        cardAccount1.paint(g);
    }

    public void pointerPressed(int x, int y) {
        if (keyLocked)
            return;
        // 卡片
        if (cardAccount1.collideWish(x, y)) {
            cardAccount1.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (keyLocked)
            return;
        // 卡片
        if (cardAccount1.collideWish(x, y)) {
            cardAccount1.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void enter(BeginModule previous) {
        // 找寻上个模块
        this.previous = previous;
        if (previous != null) {
            // Starts one third of the screen width beyond the previous module's right edge, so
            // both move together during the slide. With no previous module, the card starts at the
            // screen's right edge.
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
     * Relative shift used when a following module slides in; x and the card move by the same
     * delta.
     */
    public void moveX(int speed) {
        x += speed;
        cardAccount1.moveX(speed);

    }

    public void setSite(int x, int y) {
        this.x = x;
        this.y = y;
        cardAccount1.setSite(x, y);

    }

    /**
     * Locks input for the exit; the rest is driven by pushModule in runExit while state is EXIT.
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
        // The slide ends only when Tool.wave returns exactly initX. Until then the previous module
        // keeps moving left by speed (80 pixels) per frame.
        x = Tool.wave(initX, x, 2);
        cardAccount1.setSite(x, this.y);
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
