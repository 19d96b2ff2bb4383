/*
 * Presents a battle menu for choosing the target range of a selected skill, then hands off to
 * SelectObjectScreen for choosing the target. On its first run() tick it builds the options once.
 * A skill whose scope is 0 skips the menu and opens target selection directly. Otherwise range 0
 * is listed first and ranges 1 and 2 are added per bit of the skill's scope. Each SkillA option
 * records itself under the key "SkillA" in the battle's operation data. Touches go first to shared
 * battle widgets, then to the option list.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.SkillIcon;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.battle.ui.menulistbar.menulist.MagicName;
import HD.data.instance.Skill;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.MapScreenUI;

import battle.Role;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class MagicTypeScreen extends engineModule.Module implements AutoCloseConnect {
	/**
	 * Parent skill screen: re-shown when this screen closes, and the source of the MP costs and
	 * the battle holding the player's role.
	 */
	private SkillSelectiveScreen skillselect;
	/**
	 * 技能作用范围选项列表
	 */
	private MenuListManage skilltypelist;
	/**
	 * 关闭按钮
	 */
	private CloseBtn closeBtn;
	private boolean isshow=true;
	/**
	 * Set on the first visible run() so that MagicSelect builds the list once; until then touch
	 * input is ignored.
	 */
	private boolean bool_into;
	private Skill skill;
	/**
	 * Range picked by a SkillA option; read back through getScope(). It stays at its default of 0
	 * when the skill's scope is 0 and the menu is skipped.
	 */
	private byte scope;
	private JBattle battle;
	/**
	 * Registers with the battle's auto-close list; end() unregisters it.
	 */
	public MagicTypeScreen(JBattle battle,SkillSelectiveScreen skillselect,Skill skill) {
		this.skillselect=skillselect;
		this.skill=skill;
		this.battle=battle;
		battle.addautoclose(this);
	}
	@Override
	public void createRes() {
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 195, Graphics.RIGHT|Graphics.VCENTER);		
	}
	/**
	 * 获得技能作用范围
	 * @return 技能范围
	 */
	public byte getScope(){
		return this.scope;
	}
	/**
	 * 判断技能后重新规划界面
	 */
	public void MagicSelect(){
		// Vertical position shared with the close button made in createRes.
		int top = GameCanvas.height - 195;
		byte sc=skill.getScope();
		// Scope 0 means the skill has a single range, so this module is unloaded and target
		// selection opens with the parent skill screen as its owner.
		if(sc==0){
			GameManage.loadModule(null);
			skillselect.setshow(false);
			GameManage.loadModule(new SelectObjectScreen(battle,skillselect, new Event(skill)));
		}else{
			int id;
			// Id of the last range option recorded in the battle's operation data, or -1 if none,
			// used to re-point that record at the matching new option.
			if(battle.getoperationdata().getCon("SkillA")!=null){
				id=battle.getoperationdata().getCon("SkillA").getId();
			}else{
				id=-1;
			}
			// Option list holding at most three entries: range 0 always, then range 1 if bit 1 of
			// the scope is set, range 2 if bit 2 is set; e.g. scope 2 gives ranges 0 and 2.
			skilltypelist=new MenuListManage(95,GameCanvas.width>>1,top,3);			
			Vector vector=new Vector();
			// checkMP returns true when MP is short, which makes the option disabled and grey.
			boolean check=checkMP(skill,0);
			vector.addElement(new SkillA(skill, 0, skilltypelist.getMiddleY(), Graphics.VCENTER|Graphics.LEFT, 0,check));
			if(id==0){
				battle.getoperationdata().setData("SkillA", (SkillA) vector.lastElement());
			}
			if((sc&1)>0){
				check=checkMP(skill,1);
				vector.addElement(new SkillA(skill, 0, skilltypelist.getMiddleY(), Graphics.VCENTER|Graphics.LEFT, 1,check));
				if(id==1){
					battle.getoperationdata().setData("SkillA", (SkillA) vector.lastElement());
				}
			}
			if((sc&2)>0){
				check=checkMP(skill,2);
				vector.addElement(new SkillA(skill, 0, skilltypelist.getMiddleY(), Graphics.VCENTER|Graphics.LEFT, 2,check));
				if(id==2){
					battle.getoperationdata().setData("SkillA", (SkillA) vector.lastElement());
				}
			}			
			
			// Options are added only after all are built, then init() lays out the list.
			for (int k = 0; k < vector.size(); k++) {
				skilltypelist.addSkillType((IconManage) vector.elementAt(k));
			}
			skilltypelist.init();
			battle.getoperationdata().getCon("SkillA");
		}
	}
	/**
	 * 判断自身是否有足够的mp使用该范围的攻击
	 * @param magic 武功
	 * @param scope 范围
	 * @return mp不足时返回true
	 */
	private boolean checkMP(Skill magic,int scope){
		// The player's role is looked up by its map key as a string, in the skill lab's battle if
		// present, else in the stunt lab's.
		Role role;
		if(skillselect.getmagiclab()!=null){
			role=(Role)skillselect.getmagiclab().getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
		}else if(skillselect.getstunklab()!=null){
			role=(Role)skillselect.getstunklab().getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
		}else{
			role=null;
		}		
		// Skill ids 45 and 46 are priced by their flat getExpend(); others by the parent's
		// getExpendMP, with level scope+1, so range 0 checks level 1 and range 2 checks level 3.
		if(magic.getId()==45||magic.getId()==46){
			if(role.getMp()<magic.getExpend()){
				return true;
			}
		}else{
			skillselect.getBearWeightMp();
            skillselect.getMeditationMp();
            if(scope==0){
            	if (role.getMp() < skillselect.getExpendMP(magic, 1)) {
                    return true;
                }
            }else if(scope==1){
            	if (role.getMp() < skillselect.getExpendMP(magic, 2)) {
                    return true;
                }
            }else if(scope==2){
            	if (role.getMp() < skillselect.getExpendMP(magic, 3)) {
                    return true;
                }
            }
		}
		return false;
	}
	/**
	 * 是否显示此界面
	 * @param b b
	 */
	public void setshow(boolean b){
		isshow=b;
	}
	public SkillSelectiveScreen getskillselect(){
		return skillselect;
	}
	public void paint(Graphics g) {
		if(!isshow){
			return;
		}
		if (skilltypelist != null) {
			skilltypelist.paint(g);
		}
		closeBtn.paint(g);
	}
	public void run() {
		if(!isshow){
			return;
		}
		if (skilltypelist != null) {
			skilltypelist.run();
		}
		// MagicSelect runs on the first visible tick rather than in createRes, so a hidden screen
		// builds nothing.
		if(!bool_into){
			bool_into=true;
			MagicSelect();
		}
		
	}
	/**
	 * 关闭行为
	 */
	private class CloseBtn extends BackLab {

		public CloseBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		/**
		 * Re-shows the parent skill screen before unloading this module, returning the player to
		 * skill choice.
		 */
		@Override
		public void action() {
			push(true);
			skillselect.setshow(true);
			OutMedia.playVoice(OutMedia.VOICE_BACK,1);
			GameManage.loadModule(null);
		}
	}

	
	public void pointerDragged(int x, int y) {

	}

	/**
	 * Only the first matching area in this chain gets the press; the option list gets it last, and
	 * only when its menu group's getWay() is -1.
	 */
	public void pointerPressed(int x, int y) {
		if(!isshow){
			return;
		}
		if(!bool_into){
			return;
		}
		if (battle.getBattlenameList().ListArrowCollide(x, y)) {
			battle.getBattlenameList().arrowpush(true);
			return;
		}else if(battle.getBattlenameList().listcollideWish(x, y)){ 
			battle.getBattlenameList().pointerPressed(x, y);
		}else if (closeBtn.collideWish(x, y)) {
			closeBtn.push(true);
		}else if(battle.getHeadArea().collideWish(x, y)){
			battle.getHeadArea().pointerPressed(x, y);
		}else if(battle.getAutoLab().collide(x, y)){ 
			battle.getAutoLab().push(true);
		} else if (MapScreenUI.chatWindow.collideWish(x, y)) {
			// 消息区域操作
			MapScreenUI.chatWindow.pointerPressed(x, y);
		}else if (skilltypelist != null
				&& skilltypelist.getMenuGroup().getWay() == -1) {
			skilltypelist.pointerPressed(x, y);
		} 
		
	}

	/**
	 * Release mirrors the press chain, but the head area always gets the release, and every pushed
	 * state is reset at the end whatever branch ran.
	 */
	public void pointerReleased(int x, int y) {
		if(!isshow){
			return;
		}
		if(!bool_into){
			return;
		}
		// Releasing after a press on the name-list arrow only clears the arrow and ends handling.
		if (battle.getBattlenameList().Arrowispush()) {
			battle.getBattlenameList().arrowpush(false);
			return;
		}
		battle.getHeadArea().pointerReleased(x, y);
		if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
			closeBtn.action();
		}else if(battle.getAutoLab().ispush()&&battle.getAutoLab().collide(x, y)){
			// When auto battle turns on (JBattle.auto is 1) this screen is hidden and the battle
			// locked instead of waiting for a range.
			battle.getAutoLab().action();
			//释放战斗自动是否关闭
			if(JBattle.auto==1){
				setshow(false);
				battle.lock();
			}
		} else if (MapScreenUI.chatWindow.collideWish(x, y)) {
			// 消息区域操作
			MapScreenUI.chatWindow.pointerReleased(x, y);

		} else if (battle.getBattlenameList().Nameispush()) {
			battle.getBattlenameList().pointerReleased(x, y);
		} else if (skilltypelist.getMenuGroup().getWay() == -1) {
			skilltypelist.pointerReleased(x, y);
			if(skilltypelist.getfunction()){
				if(skilltypelist.getselectIcon()==null){
					closeBtn.action();
				}else if(battle.getoperationdata().getCon("SkillA")!=null&&battle.getoperationdata().getCon("SkillA")!=skilltypelist.getselectIcon()){
					battle.getoperationdata().getCon("SkillA").push(false);
				}
			}
		} 
		
		closeBtn.push(false);
		battle.getAutoLab().push(false);
		battle.getBattlenameList().Namepush(false);
		MapScreenUI.chatWindow.pointerReleased(x, y);
	}

	public boolean canselect() {
		return false;
	}
	public void close() {
		GameManage.loadModule(null);
	}
	@Override
	public void autoclose() {
		GameManage.loadModule(null);
	}
	@Override
	public void end() {
		closeBtn.clear();
		battle.removeautoclose(this);
		if(skilltypelist!=null){
			skilltypelist.clear();
		}
	}
	/**
	 * Target-selection callback carrying the skill; action() locks the battle and getHtRole()
	 * returns its role table, both preferring the skill lab over the stunt lab, or null if neither
	 * exists.
	 */
	private class Event implements SelectObjectEventConnect{
		private Skill skill;
		public Event(Skill skill){
			this.skill=skill;
		}
		@Override
		public Skill getSkill() {
			return skill;
		}
		@Override
		public void action() {
			//给所在战斗加锁
			if(skillselect.getmagiclab()!=null){
				skillselect.getmagiclab().getJBattle().lock();
			}else if(skillselect.getstunklab()!=null){
				skillselect.getstunklab().getJBattle().lock();
			}
		}
		@Override
		public Hashtable getHtRole() {
			//优先取武功栏所在战斗的角色表，其次取绝招栏的
			if(skillselect.getmagiclab()!=null){
				return skillselect.getmagiclab().getJBattle().htRole;
			}else if(skillselect.getstunklab()!=null){
				return skillselect.getstunklab().getJBattle().htRole;
			}
			return null;
		}
		@Override
		public void end() {
			
		}		
	}
	/**
	 * 攻击范围选项
	 */
	public class SkillA extends IconManage implements BattleSelectConnect{
		/**
		 * One range option; getId() returns its range so MagicSelect can match the recorded
		 * selection by id.
		 */
		private Skill skill;
		private Image gray;
		private byte way;
		/**
		 * Label text is MagicName's name for this range in white; an option short of MP is
		 * disabled and given a grey image.
		 */
		public SkillA(Skill skill ,int x, int y, int anchor,int way,boolean check) {
			super(x, y, anchor, "");
			this.skill=skill;
			MagicName name=new MagicName(skill);
			icon=new SkillIcon(skill.getIcon()+".png", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
			cs_word=new CString(Config.FONT_16, name.getWay(way));
			cs_word.setInsideColor(0x00FFFFFF);
			this.way=(byte) way;
			if(check){
				setfunction(false);
				gray();
			}
		}

		/**
		 * Draws the option onto a shaded image sized to the option with colour 0xcccccc, then
		 * converts that image to greyscale.
		 */
		public void gray(){
			gray=GameManage.shadeImage(getWidth(), getHeight());
			super.paint(gray.getGraphics(), 0, 0,Graphics.TOP|Graphics.LEFT, 0xcccccc);
			gray=Brush.grayImage(gray, 255);
		}
		@Override
		public void action() {
			// Recorded before the enabled check, so even a disabled option becomes the current
			// "SkillA" entry while only playing the back sound.
			MagicTypeScreen.this.battle.getoperationdata().setData("SkillA", this);
			if(!getfunction()){
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				return;
			}
			// All three ranges do the same thing: hide this screen, store the range in scope, and
			// open target selection owned by this screen so getScope() can be read there.
			switch (way) {
			case 0:		
				MagicTypeScreen.this.setshow(false);
				MagicTypeScreen.this.scope=way;
				GameManage.loadModule(new SelectObjectScreen(MagicTypeScreen.this.battle,MagicTypeScreen.this, new Event(skill)));
				break;
			case 1:
				MagicTypeScreen.this.setshow(false);
				MagicTypeScreen.this.scope=way;
				GameManage.loadModule(new SelectObjectScreen(MagicTypeScreen.this.battle,MagicTypeScreen.this, new Event(skill)));
				break;
			case 2:
				MagicTypeScreen.this.setshow(false);
				MagicTypeScreen.this.scope=way;
				GameManage.loadModule(new SelectObjectScreen(MagicTypeScreen.this.battle,MagicTypeScreen.this, new Event(skill)));
				break;	
			}
			
		}

		@Override
		public int getId() {		
			return way;
		}

		@Override
		public int getX() {
			
			return getMiddleX();
		}

		@Override
		public int getY() {
			
			return getMiddleY();
		}

		@Override
		public void close() {
			
			
		}

		@Override
		public int getSite() {
			return 0;
		}
		/**
		 * Frees this option's icon image when the option is released.
		 */
		@Override
		public void released() {
			icon.clear();
			
		}
		@Override
		protected void render(Graphics g) {
			
			
		}
		
	}
}
