/*
 * Fakes an afterimage trail by repainting the battle role itself four times at shifted positions.
 * run drives a state machine: after springTime1 ticks it starts stepping each CanYing. Each one
 * walks out along the correct table, holds for springTime2 ticks, walks back and then bumps the
 * shared targetAmount. The effect ends once all four have come back. paint reads the role's base
 * position on its first call and moves the role to each afterimage's offset before drawing it.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import javax.microedition.lcdui.Graphics;

/**
 * 轮回动
 */
public class LingDong implements EffectConnect, ShowConnect, RunConnect {

  /** 停顿时间1，停顿时间2 */
    private int springTime1, springTime2;
    /** 角色 */
    private BattleRoleConnect battleRole;
    /** 是否已结束 */
    private boolean isEnd;
    /** 停顿标识，是否出现拖影符 */
    private byte delay, state;
    /** 标准坐标 */
    private int xYuan, yYuan;
    /** 修正值 */
    private byte[][] correct = {{0, 0}, {7, 4}, {14, 8}, {21, 12}};
    /** 是否已初始化过坐标 */
    private boolean isFirst = false;
    /** 总共有多少个，当前已有多少个目标 */
    private byte amount, targetAmount;
    /** 拖影符 */
    private CanYing[] canying;

    /**
     * @param bt 角色
     * @param time1 停顿时间1
     * @param time2 停顿时间2
     */
    public LingDong(BattleRoleConnect bt, int time1, int time2) {
	battleRole = bt;
	springTime1 = time1;
	springTime2 = time2;
	// 倒向调整
	if (bt.getSiteDirect() == 0) {
	    for (int i = 0; i < correct.length; i++) {
		correct[i][0] *= -1;
		correct[i][1] *= -1;
	    }
	}
	// Provisional base position; the first paint call replaces it with the role's coordinates at
	// that moment.
	xYuan = bt.getX();
	yYuan = bt.getY();
	// 共有4个拖影
	amount = 4;
	canying = new CanYing[amount];
	for (byte i = 0; i < amount; i++)
	    canying[i] = new CanYing(i);
    }

    /**
     * Position setters and getters are inert; placement comes from the role's own coordinates plus
     * the offset table.
     */
    public void setX(int x) {
    }

    public void setY(int y) {
    }

    public int getX() {
	return 0;
    }

    public int getY() {
	return 0;
    }

    public int getCenterX() {
	return 0;
    }

    public int getCenterY() {
	return 0;
    }

    public void run() {
	switch (state) {
	case 0:
	    // Until springTime1 ticks pass, no afterimage moves, so paint draws all four on the base
	    // position. On the tick the wait ends, the afterimages also take their first step.
	    if (++delay >= springTime1) {
		state = 1;
		for (int i = 0; i < amount; i++)
		    canying[i].run();
		if (targetAmount >= amount)
		    isEnd = true;
		return;
	    } else
		break;
	case 1:
	    for (int i = 0; i < amount; i++)
		canying[i].run();
	    if (targetAmount >= amount)
		isEnd = true;
	    return;
	}
    }

    public void paint(Graphics g, int xWindow, int yWindow) {
	if (!isFirst) {
	    xYuan = battleRole.getX();
	    yYuan = battleRole.getY();
	    isFirst = true;
	}
	// 越后出现的越在底层位置
	for (int i = amount - 1; i >= 0; i--)
	    canying[i].paint(g, xWindow, yWindow);
    }

    public boolean isEnd() {
	return isEnd;
    }

    /**
     * 拖影
     */
    private class CanYing {

	/**
	 * state and delay here belong to each afterimage and shadow the outer fields of the same
	 * names. index picks the row of correct this afterimage is drawn at.
	 */
	private byte index, state, delayMax;

	/** 停顿 */
	private byte delay;

	/**
	 * 按次序延时出现
	 * @param sequence 拖影的出现次序
	 */
	private CanYing(byte sequence) {
	    delayMax = sequence;
	}

	private void run() {
	    switch (state) {
	    case 0:
		// delay is incremented before the test. So sequences 0 and 1 both start on the first call,
		// 2 on the second and 3 on the third.
		if (++delay >= delayMax) {
		    delay = 0;
		    state = 1;
		    runState1();
		}
		return;
	    case 1:
		runState1();
		return;
	    case 2:
		if (++delay >= springTime2)
		    state = 3;
		return;
	    case 3:
		// Walks back 3, 2, 1, 0; the step past 0 clamps it and counts this afterimage as returned,
		// which the outer run compares with amount.
		if (--index < 0) {
		    index = 0;
		    ++targetAmount;
		    state = 4;
		}
		return;
	    }
	}

	private void runState1() {
	    // Index climbs to amount - 1 (3); the next call clamps it there and enters the hold state.
	    // The hold counter starts at 0 because delay was reset on leaving state 0.
	    if (++index >= amount) {
		index = (byte) (amount - 1);
		state = 2;
	    }
	}

	private void paint(Graphics g, int xWindow, int yWindow) {
	    // Afterimages that have returned (state 4) are no longer drawn.
	    if (state < 4) {
		battleRole.setX(xYuan + correct[index][0]);
		battleRole.setY(yYuan + correct[index][1]);
		battleRole.paint(g, xWindow, yWindow);
	    }
	}
    }

    public byte getFrame() {
	return 0;
    }

    public void setFrame(byte frameID) {
    }

    public byte getType() {
	return 0;
    }

    public void addEffect(byte type) {
    }

    public void setAnchor(int anchor) {
    }

    public int getWidth() {
	return 0;
    }

    public int getHeight() {
	return 0;
    }

    public void reset() {
    }

    /**
     * The depth key is the role's bottom edge, read live from the role.
     */
    public int getSortY() {
	return battleRole.getY() + battleRole.getHeight();
    }

    public void setSortY(int sortY) {
    }

    public void setAngle(int angle) {
    }

    public void setTurn(byte turn) {
    }

    public void setSpeed(int speed) {
    }

    public void setAddEffect(byte type) {
    }

    public void setRoleDirect(byte roleDirect) {
    }
}
