/*
 * Player panel that shows role info at the top left, a status plate at the bottom left and a
 * switchable right area. The constructor fills the job panel from the player. addEquipInfo builds
 * an equipment list, and after that change toggles the right area between the two panels. Presses
 * go to whichever of job or status is hit.
 */
package HD.ui.fitting;

import HD.data.instance.Job;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.screen.figure.EquipmentList;
import HD.screen.figure.playerstatus.JobInfoManage;
import HD.ui.PlayerStatusPlate;
import HD.ui.RoleInfo;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class PlayerInfo extends JObject {
	
	private RoleInfo roleinfo;
	private PlayerStatusPlate status;
	private JobInfoManage jobInfo;
	private EquipmentList equipmentList;
	private JObject rightArea;
	
	public PlayerInfo(Player m, int w, int h) {
		this.initialization(x, y, w, h, anchor);
		this.roleinfo = new RoleInfo();
		this.roleinfo.init(m);

		this.status = new PlayerStatusPlate(m);
		this.jobInfo = new JobInfoManage();

		// A Job object is built from the player's job id, level, exp and next-level exp, because
		// the job panel takes a Job rather than a Player.
		Job job = new Job();
		job.setId(m.getJob());
		job.setLevel(m.getJoblevel());
		job.setExp(m.getExp());
		job.setNextexp(m.getJobnextexp());
		
		this.jobInfo.create(job);
		
		// Only mercenaries get growth rows: six labelled values, one for each stat getter.
		if(m instanceof Mercenary) {
			Mercenary mercenary = (Mercenary)m;
			this.jobInfo.growth("力量", mercenary.getGrowthStr());
			this.jobInfo.growth("体质", mercenary.getGrowthCon());
			this.jobInfo.growth("精神", mercenary.getGrowthSpi());
			this.jobInfo.growth("睿智", mercenary.getGrowthWis());
			this.jobInfo.growth("敏捷", mercenary.getGrowthAgi());
			this.jobInfo.growth("幸运", mercenary.getGrowthLuk());
		}
		
		// The job panel is shown first; change can only switch away from it once equipmentList
		// exists.
		this.rightArea = this.jobInfo;
	}
	
	public void addEquipInfo(Equipment e[]) {
		this.equipmentList = new EquipmentList();
		// The array index is passed as the slot, so the order of e decides where each item goes;
		// calling this again replaces the earlier list.
		for(int i = 0;i<e.length;i++) {
			this.equipmentList.addEquipment(e[i], i);
		}
	}
	
	public void change() {
		if(equipmentList != null) {
			this.rightArea = (this.rightArea == jobInfo) ? equipmentList : jobInfo;
		}
	}

	public void paint(Graphics g) {
		this.roleinfo.position(this.getLeft(), this.getTop() + 16, TOP | LEFT);
		this.roleinfo.paint(g);
		
		this.status.position(this.getLeft() + 24, this.getBottom(), BOTTOM | LEFT);
		this.status.paint(g);
		
		// The right area is centred 170 pixels in from the right edge and sits on the bottom edge.
		this.rightArea.position(this.getRight() - 170, this.getBottom(), BOTTOM | HCENTER);
		this.rightArea.paint(g);
	}

	public void pointerPressed(int _x, int _y) {
		// When both panels are hit, jobInfo is checked first and takes the press.
		if(this.jobInfo.collideWish(_x, _y)) {
			this.jobInfo.pointerPressed(_x, _y);
		} else if(this.status.collideWish(_x, _y)) {
			this.status.pointerPressed(_x, _y);
		} 
	}

	public void pointerReleased(int _x, int _y) {
		// Release and drag reach both panels without a hit test, so a panel that took the press
		// still sees the end of the gesture.
		this.jobInfo.pointerReleased(_x, _y);
		this.status.pointerReleased(_x, _y);
	}

	public void pointerDragged(int _x, int _y) {
		this.jobInfo.pointerDragged(_x, _y);
		this.status.pointerDragged(_x, _y);
	}

	protected void released() {
		if(this.roleinfo != null) {
			this.roleinfo.clear();
		}
		if(this.status != null) {
			this.status.clear();
		}
		if(this.jobInfo != null) {
			this.jobInfo.clear();
		}
	}


}
