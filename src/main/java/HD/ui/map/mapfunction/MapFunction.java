/*
 * Button panel for the map. Buttons live in a Vector, and each add or remove recomputes the panel
 * height as rows of two, 64 pixels per row, with a fixed width of 128. A pointer press marks only
 * the first button hit. A release fires the action of any button that is marked and still under
 * the pointer, then clears every mark. The boss-transport button is held as a single instance and
 * is created or updated through its own methods.
 */
package HD.ui.map.mapfunction;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 地图功能按钮区域
 */
public class MapFunction extends JObject implements UIConnect{
	private final byte LINE_LIMIT=2;
	private final byte DELAY_WIDTH=64;
	private final byte DELAY_HEIGHT=64;
	private MapFunctionBossTransportBtn mapFunctionBossTransportBtn;
	
	public MapFunction() {
		initialization(x, y, LINE_LIMIT*DELAY_WIDTH, 0, anchor);
	}
	
	private Vector<JButton> list=new Vector<JButton>();
	
	/**
	 * The row count is the button count divided by two, rounded up. Example: 3 buttons give 2
	 * rows, so the height is 2*64 = 128; an empty list gives height 0.
	 */
	private void resetRect(){
		int line;
		if(list.size()%LINE_LIMIT==0){
			line=list.size()/LINE_LIMIT;
		}else{
			line=list.size()/LINE_LIMIT+1;
		}
		initialization(x, y, getWidth(), line*DELAY_HEIGHT, anchor);
	}
	
	public void add(JButton btn){
		list.add(btn);
		resetRect();
	}
	
	public void remove(JButton btn){
		list.remove(btn);
		resetRect();
	}
	
	/**
	 * Only the first call creates and adds the button. Later calls just update its remaining
	 * count, which avoids duplicate entries.
	 */
	public void addBossTransport(int times){
		if(mapFunctionBossTransportBtn==null){
			mapFunctionBossTransportBtn=new MapFunctionBossTransportBtn(times);
			add(mapFunctionBossTransportBtn);
		}else{
			mapFunctionBossTransportBtn.setTimes(times);
		}
	}
	
	public void removeBossTransport(){
		if(mapFunctionBossTransportBtn!=null){
			remove(mapFunctionBossTransportBtn);
			mapFunctionBossTransportBtn=null;
		}
	}
	
	@Override
	public void paint(Graphics g) {
		JButton btn;
		for (int i = 0; i < list.size(); i++) {
			btn=list.elementAt(i);
			if(btn.ispush()){
				btn.position(getRight()+1, getTop()+1, Graphics.RIGHT|Graphics.TOP);
			}else{
				btn.position(getRight(), getTop(), Graphics.RIGHT|Graphics.TOP);
			}
			btn.paint(g);
		}
	}
	
	
	@Override
	public void pointerPressed(int x, int y) {
		for (JButton btn : list) {
			if(btn.collideWish(x, y)){
				btn.push(true);
				break;
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// The mark is cleared on every button whether or not it was hit, so a press that slides
		// off the button never fires.
		for (JButton btn : list) {
			if(btn.ispush()&&btn.collideWish(x, y)){
				btn.action();
			}
			btn.push(false);
		}
	}
}
