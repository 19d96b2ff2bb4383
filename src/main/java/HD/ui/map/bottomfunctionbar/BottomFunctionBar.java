/*
 * Holds the bottom map buttons in a row, plus an optional leave-team button kept in a static
 * field, and passes drawing and pointer events to them. A press marks at most one button as
 * pushed. A release fires a button only if it was pushed and is still under the pointer, then
 * clears the pushed state of every button.
 */
package HD.ui.map.bottomfunctionbar;

import HD.ui.map.topfunctionbar.TopFunctionAuto;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BottomFunctionBar extends JObject implements UIConnect{

	private Vector buttons;

	public TopFunctionAuto autoBtn;
	
	private BottomFunctionMail mailFunction;

	private BottomFunctionRandomReel randomReel;

	/**
	 * Static, so adding or removing the team button affects every bar instance.
	 */
	private static JButton team;
	
	public BottomFunctionBar(int x,int y,int anchor){
		initialization(x, y, 378, 36, anchor);
		mailFunction=new BottomFunctionMail();
		randomReel=new BottomFunctionRandomReel();
		buttons=new Vector();
		//  添加按钮
		addElement(new BottomFunctionChat());
		addElement(randomReel);
		// Kept in a public field so that other code can reach the auto button directly.
		addElement(autoBtn=new TopFunctionAuto());
		addElement(new BottomFunctionPK());
		addElement(mailFunction);
		addElement(new BottomFunctionTown());
	}

	@Override
	public boolean collideWish(int px, int py) {
		// The team button is placed at fixed screen coordinates, not inside the bar's bounds, so
		// it is tested before the bar's own area.
		if(team != null && team.collideWish(px, py)){
			return true;
		}
		return super.collideWish(px, py);
	}
	
	 @Override
	 public void paint(Graphics g) {
		 Enumeration elements = buttons.elements();
		 int index=0;
		 while(elements.hasMoreElements()){
			 JButton button=(JButton) elements.nextElement();
			 // Buttons are laid left to right, 63 pixels apart, along the bar's bottom edge, and
			 // the six added in the constructor take 6 × 63 = 378, the width given to
			 // initialization.
			 button.position(getLeft()+index*63, getBottom(),Graphics.BOTTOM|Graphics.LEFT);
			 button.paint(g);
			 index++;
		 }
		 if(team != null){
			 team.position(196, 88, Graphics.LEFT|Graphics.TOP);
			 team.paint(g);
		 }
	} 

	@Override
	public void pointerPressed(int px, int py) {
		// The team button comes first, and a press on it pushes no other button.
		if(team != null && team.collideWish(px, py)){
			team.push(true);
			return ;
		}
		int size=buttons.size();
		for(int i=0;i<size;i++){
			 JButton button=(JButton) buttons.elementAt(i);
			if(button.collideWish(px, py)){
				button.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int px, int py) {
		if(team != null){
			if(team.ispush() && team.collideWish(px, py)){
				team.action();
			}
			team.push(false);
		}
		int size=buttons.size();
		for(int i=0;i<size;i++){
			 JButton button=(JButton) buttons.elementAt(i);
			if(button.ispush()&&button.collideWish(px, py)){
				button.action();
			}
			button.push(false);
		}
	}
	
	public void addElement(JButton button ){
		buttons.addElement(button);
	}
	
	public void removeElement(JButton button ){
		// Shrinks the bar's width by the removed button's width before dropping it from the list.
		w -= button.getWidth();
		buttons.remove(button);
	}
	
	public void addTeamBtn(){
		if(team == null){
			team = new BottomFunctionTeam();
		}
	}
	
	public void removeTeamBtn(){
		if(team != null){
			team = null;
		}
	}

}
