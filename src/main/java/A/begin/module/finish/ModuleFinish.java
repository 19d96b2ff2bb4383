package A.begin.module.finish;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.BeginModule;
import A.begin.module.inputName.Event5;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 制作完成模块
 *
 */
public class ModuleFinish implements BeginModule {
	
	private byte state;// 当前状态
	
	private BeginModule bm;
	
	private int initY;
	private int y;
	private Begin begin;
	private CardFinish cardFinish;
	
	private int initX;
	private int x;
	
	private int width;// 模块宽度

	private PushModule pushModule; // 平移模块
	
	private int speed = 80;
	private boolean keyLocked; // 键盘、指针事件锁定
	
	public ModuleFinish(Begin begin, CardData cardData) {
		int pixel = Begin.isShowBottom?45:0;
		// Centres the 449-pixel card in the space below the 88-pixel top bar, minus 45 more when
		// the bottom bar shows; e.g. height 720 without bottom gives (720-88-449)/2 = 91, so y =
		// 179.
		int space = ((GameCanvas.height-88-pixel)-449)/2;
		// A screen too short to centre the card pins it just under the top bar instead of
		// overlapping it.
		if(space > 0){
			y = initY = 88+space;
		}else{
			y = initY = 88;
		}
		
		this.begin = begin;
		// Replaces the top bar buttons so Back here also leads to the enter module.
		begin.getButtonBar().delButtonAll();
		Event5 e5 = new Event5(begin);
		Back b = new Back();
		b.setEvent(e5);
		begin.getButtonBar().addButton(b, GameCanvas.width - 322, 3);
		begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		begin.getButtonBar().resetSite();
		
		cardFinish = new CardFinish(0, 0, cardData, begin); 
		// The resting x is the horizontally centred position that runEnter slides back to.
		initX = (GameCanvas.width-cardFinish.getWidth())>>1;
		x = initX;
		cardFinish.setSite(initX,y);
		width = cardFinish.getWidth();
		
		pushModule = new PushModule(begin, this);
	}
	
	/**
	 * 返回模块的X坐标值  （非渲染X坐标） 
	 * 
	 * @return		模块的X坐标值
	 */
	public int getX() {
		return x;
	}

	/**
	 * 获取模块的宽度
	 * 
	 * @return		模块的宽度
	 */
	public int getWidth() {
	
		return width;
	}

	/**
	 * 移动模块点实际坐标  （非渲染时x坐标）
	 * 
	 * @param amount		移动的量   （可为负值）
	 */
	public void moveX(int amount) {
		x += amount;
		cardFinish.moveX(amount);
	}

	/**
	 * 设置模块点实际坐标  （非渲染时x坐标）
	 * 
	 * @param x				x坐标值
	 * @param y				y坐标值
	 */
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		cardFinish.setSite(x,y);
	}

	/**
	 * 模块运行（每帧执行一次）
	 */
	public void run() {
		// ENTER slides in, EXIT slides out; NORMAL is idle and does nothing per frame.
		switch(state) {
		case ENTER:
			runEnter();
			break;
			
		case EXIT:
			runExit();
			break;			
		}
	}

	/**
	 * 模块渲染（每帧执行一次）
	 * 
	 * @param g				画笔对象
	 */
	public void paint(Graphics g) {
		cardFinish.paint(g);
	}

	/**
	 * 模块触屏按下事件
	 * 
	 * @param x				x坐标值
	 * @param y				y坐标值
	 */
	public void pointerPressed(int x, int y) {
		// Input is ignored while sliding in or out, so a press cannot fire on a moving card.
		if(keyLocked)
			return;
		if(cardFinish.collideWish(x, y)){
			cardFinish.pointerPressed(x, y);
		}
	}

	/**
	 * 模块触屏释放事件
	 * 
	 * @param x				x坐标值
	 * @param y				y坐标值
	 */
	public void pointerReleased(int x, int y) {
		if(keyLocked)
			return;
		if(cardFinish.collideWish(x, y)){
			cardFinish.pointerReleased(x, y);
		}
	}

	/**
	 * 模块触屏拖动事件
	 * 
	 * @param x				x坐标值
	 * @param y				y坐标值
	 */
	public void pointerDragged(int x, int y) {
		
	}

	/**
	 * 进入模块
	 * 
	 * @param bm			 - 上一个模块对象
	 */
	public void enter(BeginModule bm) {
		// Starts to the right of the previous module's right edge plus a third of the screen, or
		// fully off-screen when there is none.
		this.bm = bm;
		if(bm != null){
			int space = (bm.getX() + bm.getWidth()) + (GameCanvas.width / 3);
			setSite(bm.getX() + bm.getWidth()+ (GameCanvas.width / 3), initY);
		}else{
			setSite(GameCanvas.width, initY);
		}
		
		// Locks both this module and global pointer input until the slide-in finishes.
		state = ENTER;
		keyLocked = true;
		Begin.setPointerLocked(true);
		begin.addModule(this);
		begin.setPrevious(this);
	}

	/**
	 * 进入模块的左移效果
	 */
	private void runEnter() {
		// 将左侧模块平移消失
		if(bm != null){
			// Pushes the previous module left by a fixed 80 pixels each frame while this one eases
			// in.
			bm.moveX(-speed);
		}
		
		// 卡片平移停止判断
		x = Tool.wave(initX, x, 2);
		cardFinish.setModuleSite(x,y);
		if(x == initX){
			// 通知上一个模块切除自身
            begin.delModule(bm);
            state = NORMAL;
            keyLocked = false;
            Begin.setPointerLocked(false);
		}

	}
	
	/**
	 * 离开模块的右移效果 
	 */
	private void runExit() {
		if(pushModule != null)
		pushModule.run();
	}

	/**
	 * 退出模块
	 */
	public void exit() {
		// Locks input for the slide-out; the push module drives movement from the right screen
		// edge.
		keyLocked = true;
		pushModule.setX(GameCanvas.width);
		state = EXIT;
	}

}
