/*
 * Manages the scrollable list of server bars shown beside the notice panel. It starts with seven
 * bars stacked 85 pixels apart, and setServerData fills bar i from the i-th gateway entry,
 * appending a new bar at the bottom when i is past the end. Presses reach the list only when they
 * hit it; releases go to the list and then to each bar's event check, and position changes move
 * the whole list through position().
 */
package A.begin.module.server.list;

import A.begin.Begin;
import A.begin.module.server.ModuleServer;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import gateway.ServerData;

import javax.microedition.lcdui.Graphics;

/**
 * 区服列表控制类
 */
public class ServerBarControl extends JObject {
	private int speed;
	private byte state;

	public final byte NORMAL = 0x00;
	public final byte REMOVE = 0x01;
	private final byte ENTER = 0x02;

	private boolean isShow = true; // 显示

	private int initX; // 初始X轴坐标
	private int initY; // 初始Y轴坐标

	private JList serverBarList; // 服务器列表
	private int width;

	public ServerBarControl(int x, int y, Begin begin, ModuleServer moduleServer) {
		super();
		initX = x;
		initY = y;

		serverBarList = new JList(x, y, 490, 449, 20);
		serverBarList.setDelay(10);
		for (int i = 0; i < 7; i++) {
			// Each bar takes 74 pixels plus an 11-pixel gap, so bar i sits at y + 85 * i; e.g. the
			// seventh bar, i = 6, starts 510 below y.
			ServerBar serverBar = new ServerBar(x, y + (i * (74 + 11)), begin, moduleServer);
			serverBarList.addOption(serverBar);
		}
		initialization(x, y, 490, 449, 20); // 初始化通用对象
		// The control's width comes from the first bar rather than the list's 490; index 0 exists
		// because the loop above adds seven bars.
		width = ((ServerBar) serverBarList.elementAt(0)).getWidth();
	}

	public void run() {
	}

	public void paint(Graphics g) {
		if (!isShow) {
			return;
		}
		serverBarList.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (serverBarList.collideWish(x, y)) {
			serverBarList.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		serverBarList.pointerReleased(x, y);
		for (int i = 0; i < serverBarList.size(); i++) {
			ServerBar op = (ServerBar) serverBarList.elementAt(i);
			// The check depends only on y, so either every bar gets the event or none does.
			if (!serverBarList.overDraggedHeight(y)) {
				op.event(x, y);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		serverBarList.pointerDragged(x, y);
	}

	public void setServerData(int id, ServerData data, Begin begin, ModuleServer moduleServer) {
		// Existing bars are updated in place, so when there are fewer servers than bars the extra
		// bars keep their earlier contents.
		if (id < serverBarList.size()) {// 更新
			ServerBar bar = (ServerBar) serverBarList.elementAt(id);
			bar.setName(data.getServerName());
			bar.setState(data.getServerState());
			bar.setAmount(data.getAmount());
			bar.setIsOpen(data.getIsOpen());
			bar.setIP(data.getServerIP());
			bar.setPort(data.getPort());
			bar.setServerState(data.getServerState());
		}else{// 增加 
			// The new bar is appended at the end whatever id is, at the control's current x and y
			// plus 85 times the current count; e.g. with seven bars, the new one lands 595 below
			// y.
			ServerBar bar = new ServerBar(x, y + (11 + 74) * serverBarList.size(), begin, moduleServer);
			bar.setName(data.getServerName());
			bar.setState(data.getServerState());
			bar.setAmount(data.getAmount());
			bar.setIsOpen(data.getIsOpen());
			bar.setIP(data.getServerIP());
			bar.setPort(data.getPort());
			bar.setServerState(data.getServerState());
			serverBarList.addOption(bar);
		}
	}

	public void remove(int speed) {
		this.speed = speed;
		state = REMOVE;
	}

	public void enter(int speed, int x) {
		this.speed = speed;
		this.x = x + GameCanvas.width / 3;
		this.y = initY;
		serverBarList.position(this.x, this.y, 20);
		state = ENTER;
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		serverBarList.position(this.x, this.y, 20);
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return this.state;
	}

	public int getInitX() {
		return initX;
	}

	public int getInitY() {
		return initY;
	}

	public int getWidth() {
		return width;
	}

	public void moveX(int count) {
		x += count;
		serverBarList.position(this.x, this.y, 20);
	}

	public void moveY(int count) {
		y += count;
		serverBarList.position(this.x, this.y, 20);
	}
}
