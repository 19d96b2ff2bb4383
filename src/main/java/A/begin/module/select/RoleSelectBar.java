/*
 * Draws one selectable role row: a background bar that fixes the row's size, an animated model
 * from ActionBrowse, and eight icon-and-value cells. The cells hold the profession name, the
 * constellation and six stats. Pressing shifts the row 2 pixels and tints the text. event, called
 * by the list on release, builds a level-1 CardData from the role and opens ModuleCreate. setValue
 * refreshes the model and every cell for new data.
 */
package A.begin.module.select;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.inputName.ModuleCreate;
import A.others.ActionBrowse;
import A.others.Mapping;

import HD.data.JobData;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 职业选择框
public class RoleSelectBar extends JObject{
	private Image bar;
	private RoleSelectData roleSelectData;
	private ActionBrowse actionBrowse;

	private PartDataShow[] dataShow;

	private Begin begin;
	private boolean isPressed;

	public RoleSelectBar(Begin begin, RoleSelectData roleSelectData) {
		this.begin = begin;
		this.roleSelectData = roleSelectData;

		bar = getImage("sel_role_bar.png", ImageReader.A_BEGIN);

		// Width and height come from the bar image, so the list's layout follows that image.
		w = bar.getWidth();
		h = bar.getHeight();

		actionBrowse = new ActionBrowse(this.roleSelectData);

		// Index order is fixed: 0 is the profession, 1 the constellation, and 2 to 7 the stats in
		// the order shown. paint and setValue rely on it.
		dataShow = new PartDataShow[8];
		dataShow[0] = new PartDataShow(getImage("profess.png", ImageReader.A_BEGIN),//职业
				JobData.getName(roleSelectData.getProfess()));

		dataShow[1] = new PartDataShow(getImage("constellation.png", ImageReader.A_BEGIN),//星座
				Mapping.getConstellation(roleSelectData.getConstellation()));

		dataShow[2] = new PartDataShow(getImage("strength.png", ImageReader.A_BEGIN),//力量
				String.valueOf(roleSelectData.getStrength()));

		dataShow[3] = new PartDataShow(getImage("physique.png", ImageReader.A_BEGIN),//体质
				String.valueOf(roleSelectData.getPhysique()));

		dataShow[4] = new PartDataShow(getImage("intellect.png", ImageReader.A_BEGIN),//智力
				String.valueOf(roleSelectData.getIntellect()));

		dataShow[5] = new PartDataShow(getImage("wisdom.png", ImageReader.A_BEGIN),//悟性
				String.valueOf(roleSelectData.getWisdom()));

		dataShow[6] = new PartDataShow(getImage("agility.png", ImageReader.A_BEGIN),//敏捷
				String.valueOf(roleSelectData.getAgility()));

		dataShow[7] = new PartDataShow(getImage("luck.png", ImageReader.A_BEGIN),//幸运
				String.valueOf(roleSelectData.getLuck()));
                
	}

	@Override
	public  void paint(Graphics g) {
		int plus;
		int color;
		int add1;
		
		// The pressed look moves the whole row 2 pixels right and down and turns the text from
		// white to 0xffcc33.
		if(isPressed){
			plus=2;
			color=0xffcc33;
			add1=2;
		}else{
			plus=0;
			color=0xffffff;
			add1=0;
		}

		g.drawImage(bar, getLeft()+plus, getTop()+add1, 20);

		// 模型
		if (actionBrowse != null) {
			actionBrowse.paint(g, getLeft() + 70+plus, getTop() + 36 +add1);
		}
		
		dataShow[0].paint(g, getLeft() + 119+plus, getTop() + 11+add1,color);

		for (int i = 1; i < dataShow.length; i++) {
			// The seven cells after the profession step 90 pixels from x offset 239: cell 1 is at
			// 239 and cell 7 at 779.
			dataShow[i].paint(g, getLeft() + 239 + (i - 1) * 90+plus, getTop() + 11+add1,color);
		}

	}

	@Override
	public  void pointerPressed(int x, int y) {
		if(collideWish(x, y)){
			isPressed=true;
		}
	}

	@Override
	public  void pointerReleased(int x, int y) {
		// The highlight clears on any release, even outside the row.
		isPressed=false;
	}

	public  void event(int x1, int y1) {
		// Acts only when the release point lies inside this row.
		if (collideWish(x1, y1)) {
			CardData tempCardData = new CardData();
			tempCardData.setActionData(roleSelectData.getActionData());
			tempCardData.setLevel((byte) 1);// 1级
			// The card's experience is set from the role's next-level experience value.
			tempCardData.setExp((roleSelectData.getNextExp()));
			tempCardData.setProfess(roleSelectData.getProfess());
			tempCardData.setConstellation(roleSelectData.getConstellation());
			tempCardData.setKnighthood("平民");

			ModuleCreate nextModule = new ModuleCreate(begin, tempCardData);
			nextModule.enter(begin.getPrevious());
		}

	}

	public void setValue(RoleSelectData roleSelectData) {
		this.roleSelectData = roleSelectData;
		// A fresh ActionBrowse keeps the model in step with the new data. The labels are updated
		// in the same index order as the constructor.
		actionBrowse = new ActionBrowse(roleSelectData);
		dataShow[0].setValue(JobData.getName(roleSelectData.getProfess()));

		dataShow[1].setValue(Mapping.getConstellation(roleSelectData.getConstellation()));
		dataShow[2].setValue(String.valueOf(roleSelectData.getStrength()));
		dataShow[3].setValue(String.valueOf(roleSelectData.getPhysique()));
		dataShow[4].setValue(String.valueOf(roleSelectData.getIntellect()));
		dataShow[5].setValue(String.valueOf(roleSelectData.getWisdom()));
		dataShow[6].setValue(String.valueOf(roleSelectData.getAgility()));
		dataShow[7].setValue(String.valueOf(roleSelectData.getLuck()));
	}
}
