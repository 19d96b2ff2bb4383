/*
 * Builds and drives the map screen's overlay: a bottom menu holding a shortcut bar, a chat window,
 * a head area, top buttons, a map function panel, a right side area and a CpvManage, plus an
 * on-screen rocker that is added or dropped as Config.rocker changes. Widgets kept in static
 * fields are created once and later instances only reposition them, so they outlive a rebuilt
 * screen. Each frame, paint lays out and draws the fixed components in list order, then the
 * temporary dynamic ones, then the rocker. movement ticks all of them and drops dynamic ones that
 * report finished. Pointer presses go only to components under the point, while releases and drags
 * reach every fixed component.
 */
package HD.ui.map;

import HD.battle.connect.RoleConnect;
import HD.connect.HeadAreaEventConnect;
import HD.screen.BuffListScreen;
import HD.tool.Config;
import HD.ui.borad.Rocker;
import HD.ui.chat.ChatWindow;
import HD.ui.map.basemenubar.BaseMenuBar;
import HD.ui.map.mapfunction.MapFunction;
import HD.ui.map.player.HeadFrameInterface;
import HD.ui.map.rightsidearea.RightSideArea;
import HD.ui.map.shortcutbar.ShortcutBar;
import HD.ui.map.topbutton.TopButton;
import HD.ui.map.uiinterface.DynamicUIConnect;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import competitive.CpvManage;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.Role;
import npc.RoleManage;

import ysj.main.GameView;

/**
 *和服务器无关的UI
 */
public class MapScreenUI extends JObject {
	/**
	 * Static, so one chat window is shared by every instance; the constructor repositions and
	 * rebuilds it when it already exists.
	 */
	public static ChatWindow chatWindow;
	public static MapFunction mapFunction;
	public static TopButton topBtns;
	public static RightSideArea rightSideArea;
	
	private static ShortcutBar shortcutBar;
   public HeadArea headArea ;
	private Vector ui;
	/**
	 * Temporary DynamicUIConnect overlays, removed by movement once their finish() returns true.
	 */
	private Vector dynamic;
	public BaseMenuBar menu;
	public static CpvManage cp;

	private Rocker rocker;
	private Role r;
	private RoleManage role;
	
	/**构造
	 * @param r
	 * @param role
	 */
	public MapScreenUI(Role r,RoleManage role) {
		initialization(0, 0, GameCanvas.width, GameCanvas.height, Graphics.TOP | Graphics.LEFT);
		this.r = r;
		this.role = role;
		//底部菜单，快捷栏放在其中
		menu = new BaseMenuBar(GameCanvas.width - 4,
				GameCanvas.height - 12, Graphics.RIGHT | Graphics.BOTTOM);
		shortcutBar = new ShortcutBar();
		menu.addShortcutBar(shortcutBar);
		
		// topBtns and rightSideArea are only built once; later instances keep the existing
		// objects.
		if (topBtns == null) {
			topBtns = new TopButton(MapManage.smp.getLeft() - 32, 16, Graphics.RIGHT|Graphics.TOP);
		}
		
		if(chatWindow == null){
			chatWindow = new ChatWindow(getLeft()+8,GameCanvas.height-44,Graphics.LEFT|Graphics.BOTTOM);
		}else{
			chatWindow.position(getLeft()+8,GameCanvas.height-44,Graphics.LEFT|Graphics.BOTTOM);
			chatWindow.rebuild();
		}
		
		if(headArea==null){
			 headArea = new HeadArea(r,getLeft()+20, getTop()+4, Graphics.LEFT|Graphics.TOP);
			 headArea.setEvent(new PlayerSelect());
		}
		else headArea.position(getLeft()+20, getTop()+12, Graphics.LEFT|Graphics.TOP);
		if (rightSideArea == null) {
			rightSideArea = new RightSideArea(MapManage.smp.getMiddleX(), MapManage.smp.getBottom()+8, Graphics.HCENTER | Graphics.TOP);
		}
		mapFunction =  new MapFunction();
		// Any earlier CpvManage is cleared and dropped, with a garbage collection request, before
		// a new one is made at y = top + 98.
		if(cp!=null)
		{
			cp.clear();
			cp = null;
			System.gc();
		}
		cp = new CpvManage(1,getTop()+98,Graphics.LEFT|Graphics.TOP);
		// Must run after every component above exists, since createUI adds them to the paint list.
		createUI();
		createDynamic();
	}

	/**
	 * 创建摇杆
	 */
	public void createRocker() {
		// The y offset scales 18 pixels from a 640-high layout to GameView.HEIGHT: if that is 320,
		// the rocker's bottom sits 9 pixels above the canvas bottom.
		rocker = new Rocker(role, 18, (int) (GameCanvas.height - GameView.HEIGHT * 18.0F / 640.0F), Graphics.LEFT | Graphics.BOTTOM);
		role.setRocker(rocker);
		// With the rocker on the left, the chat window is centered 64 pixels left of the canvas
		// middle; closeRocker puts it back.
		chatWindow.position((GameCanvas.width>>1)-64, GameCanvas.height-44, Graphics.HCENTER|Graphics.BOTTOM);
		menu.change();
	}

	/**
	 * 关闭摇杆
	 */
	public void closeRocker() {
		// Undoes createRocker: detaches the rocker from the RoleManage, reverts the menu change
		// and restores the chat window's left-aligned spot.
		rocker = null;
		role.setRocker(null);
		menu.resetChange();
		chatWindow.position(getLeft()+8,GameCanvas.height-44,Graphics.LEFT|Graphics.BOTTOM);
	}
	
	/**
	 * Shared by all instances; when false, paint returns at once, so nothing is drawn and the
	 * rocker is not synced to the setting.
	 */
	private static boolean isDraw = true;
	public static void draw(boolean d) {
		isDraw = d;
	}

	/**
	 * 需要添加UI的类
	 */
	private void createUI() {

		ui = new Vector();
		
		addUIComponent(menu);
		addUIComponent(chatWindow);
		addUIComponent(headArea);
		addUIComponent(topBtns);
		addUIComponent(mapFunction);
		addUIComponent(rightSideArea);
	
	}

	/**
	 * 动态UI的容器
	 */
	private void createDynamic() {
		dynamic = new Vector();
	}

	/**
	 * True when any fixed component reports a hit; dynamic overlays and the rocker are not
	 * checked.
	 */
	public boolean collideWish(int _x, int _y) {
		Enumeration e = ui.elements();
		while (e.hasMoreElements()) {
			if (((UIConnect) e.nextElement()).collideWish(_x, _y))
				return true;
		}
		return false;
	}

	public int indexOf(UIConnect c) {
		return ui.indexOf(c);
	}

	private void addUIComponent(UIConnect c) {
		ui.addElement(c);
	}

	private void removeUIComponent(UIConnect c) {
		ui.removeElement(c);
	}

	/**
	 * 添加动态UI
	 * @param c
	 */
	public void addDynamic(DynamicUIConnect c) {
		dynamic.addElement(c);
	}

	public void paint(Graphics g) {
		if(!isDraw) return;

		//切换摇杆状态
		if (Config.rocker && rocker == null) {
			createRocker();
		} else if (!Config.rocker && rocker != null) {
			closeRocker();
		}
		// mapFunction is pinned 24 pixels below rightSideArea's bottom, with their right edges
		// aligned.
		if(mapFunction!=null)
		{
			mapFunction.position(rightSideArea.getRight(),rightSideArea.getBottom()+24,Graphics.RIGHT|Graphics.TOP);
		}
		Enumeration e = ui.elements();
		while (e.hasMoreElements()) {
			UIConnect con = (UIConnect) e.nextElement();
			// rightSideArea is moved each frame so that its right edge sits half its limit width
			// right of MapManage.smp's middle, which centers a box of that width; this overrides
			// the constructor's HCENTER placement.
			if(con instanceof   RightSideArea){
				((RightSideArea) con).position(MapManage.smp.getMiddleX()+rightSideArea.getLimitWight()/2, MapManage.smp.getBottom()+8, Graphics.TOP|Graphics.RIGHT);
			}
			con.paint(g);
		}
		Enumeration e1 = dynamic.elements();
		while (e1.hasMoreElements()) {
			((DynamicUIConnect) e1.nextElement()).paint(g);
		}
		
		if (rocker != null)
			rocker.paint(g);

		adjustRocker();
	}
	
	public void movement()
	{
		Enumeration e = ui.elements();
		while (e.hasMoreElements()) {
			((UIConnect) e.nextElement()).movement();
		}
		Enumeration ee = dynamic.elements();
		while (ee.hasMoreElements()) {
			DynamicUIConnect c = (DynamicUIConnect) ee.nextElement();
			// Finished overlays are cleared and removed instead of being ticked.
			if(c.finish())
			{
				c.clear();
				dynamic.removeElement(c);
				continue;
			}
			c.movement();
		}
	}
	public void addHead(RoleConnect r)
	{
		// Head operations do nothing, and getHeadSize returns 0, while there is no head area.
		if(headArea!=null)
		{
			headArea.addElement(r);
		}
	}
	
	public void removeHead(int code)
	{
		if(headArea!=null)
		{
			headArea.removeElement(code);
		}
	}
	public int getHeadSize()
	{
		if(headArea!=null)
		{
			return headArea.getsize();
		}
		return 0;
	}
   public void removeAllHead()
    {
		if(headArea!=null)
		{
			headArea.removeAllElement();
		}
	}

	public boolean RockerCollide(int x, int y){
		if(rocker != null){
			return rocker.collideWish(x, y);
		}
		return false;
	}
	
	/**
	 * Presses reach the rocker only inside its area, but the release and drag methods below
	 * forward events wherever they land.
	 */
	public void RockerPressed(int x, int y){
		if(rocker != null){
			if(rocker.collideWish(x, y))
				rocker.pointerPressed(x, y);
		}
	}
	
	public void RockerReleased(int x, int y){
		if(rocker != null){
			rocker.pointerReleased(x, y);
		}
	}
	
	public void RockerDragged(int x, int y){
		if(rocker != null){
			rocker.pointerDragged(x, y);
		}
	}
	
	public boolean RockerPush(){
		if(rocker != null){
			return rocker.ispush();
		}
		return false;
	}
	
	public void RockerPressedTV(int keyCode){
		if(rocker != null){
			rocker.KeyPressedTV(keyCode);
		}
	}
	
	public void RockerReleasedTV(int keyCode){
		if(rocker != null){
			rocker.KeyReleasedTV(keyCode);
		}
	}
	public Rocker getRocker(){
		return rocker;
	}
	public HeadArea getHeadArea(){
		return headArea;
	}
	/**
	 * Every component under the point gets the press, not just the first one.
	 */
	public void pointerPressed(int x, int y) {
		Enumeration e = ui.elements();
		while (e.hasMoreElements()) {
			UIConnect c = (UIConnect) e.nextElement();
			if (c.collideWish(x, y))
				c.pointerPressed(x, y);
		}
	}

	public void windowPressed(int x, int y) {
	}
	
	public void pointerReleased(int x, int y) {
		Enumeration e = ui.elements();
		while (e.hasMoreElements()) {
			((UIConnect) e.nextElement()).pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		Enumeration e = ui.elements();
		while (e.hasMoreElements()) {
			((UIConnect) e.nextElement()).pointerDragged(x, y);
		}
	}
	
	/**
	 * Caps the rocker's upward adjustment at 30: a top of 45 gives 30, and a top of 12 gives 12.
	 */
	public void adjustRocker(){
		if(rocker == null)
			return;
		int rky = rocker.getTop();
		if(rky >= 30){
			rocker.setAdjUpH(30);
		}else{
			rocker.setAdjUpH(rky);
		}
	}

	public boolean isLeftDown(int x, int y){
		return getRocker().isLeftDown(x, y);
	}
	/**
	 * Opens the buff list only when the tapped head frame's role code matches that of the role
	 * passed to the constructor.
	 */
	private class PlayerSelect  implements HeadAreaEventConnect
	{
		 public void action(HeadFrameInterface pf)
		 {
		    if(pf.getRole().getCode()==r.getCode())
		    {
		       GameManage.loadModule(new BuffListScreen());
			 }
		 }
	}

	
}
