/*
 * Lists a leader's skills in a scrolling list and opens an ExplainInfoScreen with a skill's name
 * and explanation when it is tapped. loadData adds all initiative skills, then the passive skills
 * whose ids fall in the allowed ranges. A press records the tapped component, and a drag past the
 * list's threshold cancels it. A release within the threshold opens the screen only if the same
 * component is still pushed and under the pointer.
 */
package HD.screen.figure.area.comprehensive;

import HD.Leader;
import HD.data.instance.Skill;
import HD.screen.figure.area.comprehensive.component.SkillComponent;
import HD.ui.ExplainInfoScreen;

import JObject.JList;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class SkillPanel extends JObject{
	private JList list;
	private SkillComponent selected;
	public SkillPanel() {
		this.initialization(x, y, 320, 290, anchor);
		list=new JList(getWidth(), getHeight());
	}
	public void paint(Graphics g) {
		list.position(getMiddleX(), getTop(), 17);
		list.paint(g);
	}
	public void pointerPressed(int x, int y) {
		list.pointerPressed(x, y);
		// A component is recorded only when the list reports isDragged after taking the press.
		if(list.isDragged()){
			SkillComponent skill=(SkillComponent)list.getObject(x, y);
			if(skill != null){
				skill.push(true);
				selected=skill;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
		// Treated as a tap only while the drag stays within the list's threshold. selected is not
		// reset to null afterwards.
		if(list.overDraggedHeight(y) == false){
			if(selected != null){
				if(selected.ispush() == true
					&& selected.collideWish(x, y) == true
					&& selected.getData() != null){
					Skill skill=selected.getData();
					ExplainInfoScreen screen=new ExplainInfoScreen(skill.getName(), skill.getExplain());
					GameManage.loadModule(screen);
				}
				selected.push(false);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		// Once the drag passes the threshold, the pushed look is cleared, so the release opens
		// nothing.
		if(list.overDraggedHeight(y) == true){
			if(selected != null){
				selected.push(false);
			}
		}
	}
	public void loadData(Leader leader){
		// The list is cleared first, so reloading does not duplicate entries.
		list.removeAllElements();
		int size=leader.initiative.size();
		for(int i=0;i<size;i++){
			Skill skill = leader.initiative.elementAt(i);
			SkillComponent component=new SkillComponent();
			component.loadData(skill);
			list.addOption(component);
		}
		size=leader.passive.size();
		for(int i=0;i<size;i++){
			Skill skill = leader.passive.elementAt(i);
			// Passive ids pass when below 700, from 1000 to 1499, or 3500 and up. For example, 650
			// and 1200 are shown, while 800 and 2000 are not.
			if(skill.getId() < 700
				|| (skill.getId() >= 1000 && skill.getId() < 1500)
				|| skill.getId() >= 3500){
				SkillComponent component=new SkillComponent();
				component.loadData(skill);
				list.addOption(component);
			}
		}
	}
}
