/*
 * Animates a hero preview. It builds one Action for each action id of the profession from the same
 * appearance data. Each paint then draws a shadow and the current action at the target point, and
 * now and then switches to another random action.
 */
package A.others;

import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.JObject;

import action.Action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionBrowse extends JObject{

	private Action[] action;
	private int indexAct;
	private Image shadow;
	
	public ActionBrowse(ActionBrowseData data){
		// 角色的动作
		int[] act = getAct(data.getProfess());
		// 动作的数据
		int[] heroData = {Mapping.bodyMapping(data.getBody()), Mapping.clothMapping(data.getClothing()),
				Mapping.hairMapping(data.getHair()), getWeapon(data.getProfess()), 0, 0, 0};
		
		// One Action per id; every Action gets the same heroData array: mapped body, clothing and
		// hair, the profession's weapon, and three zeros.
		action = new Action[act.length];
		for(int i = 0; i < act.length; i++){
			action[i] = new Action(heroData, act[i]);
		}
		
		// The starting action is a random index in 0..length-1.
		indexAct = HD.tool.Tool.getRandom(0, action.length - 1);
		
		shadow = getImage("shadow.png", ImageReader.A_BEGIN);
	}
	
	/**
	 * Only this overload draws; the one-argument paint below is empty.
	 */
	public void paint(Graphics g, int targetX, int targetY){
		// Only when getRandom(0, 100) returns below 2 is a new random action picked, and it can be
		// the same one.
		if(HD.tool.Tool.getRandom(0, 100) < 2){
			indexAct = HD.tool.Tool.getRandom(0, action.length - 1);
		}
		
		action[indexAct].setX(targetX);
		action[indexAct].setY(targetY);
		
		// The shadow is drawn first at (x-16, y+36) so the figure covers it; run is called only
		// after the action is painted.
		g.drawImage(shadow, targetX - 16, targetY + 36, Graphics.TOP | Graphics.LEFT);
		action[indexAct].paint(g);
		action[indexAct].run();
	}
	
	@Override
	public void paint(Graphics g) {
	}

	/**获取职业动作的数组值*/
	private int[] getAct(byte profess){
		// Professions 2 and 3 share a list, as do 5 to 7; 8, 9 and any unknown value get {9, 13,
		// 23}. Every list holds 9 and 13.
		switch(profess){
		case 1:
			return new int[]{9, 11, 13};
		case 2:
			return new int[]{9, 10, 13, 34};
		case 3:
			return new int[]{9, 10, 13, 34};
		case 4:
			return new int[]{9, 12, 13};
		case 5:
		case 6:
		case 7:
			return new int[]{9, 10, 11, 13};
		case 8:
		case 9:
		default:
			return new int[]{9, 13, 23};
		}
	}
	
	/**获取武器的值*/
	private int getWeapon(byte profess){
		// Professions 1, 8, 9 and any unknown value all get weapon 1.
		switch(profess){
		case 2:
				return 3;
		case 3:
				return 2;
		case 4:
				return 4;
		case 5:
		case 6:
		case 7:
			return 9;
		default:
			return 1;
		}
	}

}
