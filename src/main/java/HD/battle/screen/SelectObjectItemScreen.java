/*
 * Lets the player choose a battle target for a chosen item and sends that choice to the server.
 * createRes places each battle role into friend and enemy grids by seat number and the player's
 * side, then builds the candidate list from the item's type and rule. Candidates are marked with a
 * shadow, and the cast happens at once when the choice is forced. After that, touch input is
 * routed to the name list, close button, chat window, auto label, head area or role sprites; a
 * chosen candidate reaches cast, which sends the command packet, locks the battle and closes the
 * module. The havesend flag ignores all touch input once a command has gone out.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.effect.connect.ArrowEffect;
import HD.battle.effect.connect.RoleEffectConnect;
import HD.battle.effect.connect.ShadowEffect;
import HD.battle.screen.npcbar.BarSelectCon;
import HD.battle.screen.npcbar.BatNpcListScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.connect.HeadAreaEventConnect;
import HD.data.ItemData;
import HD.tool.ItemLibrary;
import HD.ui.map.MapScreenUI;
import HD.ui.map.player.HeadFrameInterface;

import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameView;

/**
 * 道具选择
 */
public class SelectObjectItemScreen extends engineModule.Module implements
		AutoCloseConnect, BarSelectCon {
	/**
	 * Own-side shells indexed [row][column]; row is 0 or 1, and initializeForceArray only fills
	 * columns 0 to 4, so the other columns stay null.
	 */
	private RoleShell[][] friend;
	/**
	 * Opposing-side shells, laid out the same way as friend.
	 */
	private RoleShell[][] enemy;
	/**
	 * Every non-null shell of both grids, friends first, rebuilt in createRes.
	 */
	private Vector intact;
	private JBattle battle;
	private CloseBtn closeBtn;
	private RoleShell last;
	/**
	 * Candidate shells from ruleitem; only these can be cast on by sprite tap, head-area tap or
	 * SelectAction.
	 */
	private Vector selective;
	private Role player;
	private boolean myself;
	private ItemSelectScreen itemscreen;
	/**
	 * Item being used; its code goes into the packet, while its type, id and scope decide the
	 * candidates and whether to cast at once.
	 */
	private ItemSelectScreen.PropShell shell;
	/**
	 * Set just before sending so later presses and releases are dropped.
	 */
	private boolean havesend;
	public SelectObjectItemScreen(JBattle battle, ItemSelectScreen.PropShell shell,ItemSelectScreen itemscreen) {
		this.itemscreen=itemscreen;
		this.shell=shell;
		this.battle=battle;
		// Registers for auto-close; end unregisters.
		battle.addautoclose(this);
	}

	/**
	 * Steps run in order: player is needed by initializeForceArray, the grids by
	 * initializeSelective and initializeIntact, and selective by checkselective.
	 */
	public void createRes() {
		selective = new Vector();
		// Player is looked up by the map role's key; initializeForceArray reads its side before
		// any grid is filled.
		player=(Role)battle.htRole.get(MapManage.role.getKey());
		closeBtn = new CloseBtn(GameCanvas.width - 10,
				GameCanvas.height - 195,
				Graphics.RIGHT | Graphics.VCENTER);
		enemy = new RoleShell[2][10];
		friend = new RoleShell[2][10];
		initializeForceArray();
		initializeSelective();
		initializeIntact();
		// May cast and unload this module right away when the choice is forced.
		checkselective();
		// Head-area portrait taps now cast through PlayerSelect.
		battle.getHeadArea().setEvent(new PlayerSelect());

	}

	public void paint(Graphics g) {
		closeBtn.paint(g);
		
	}
	/**
	 * Checks screen regions in order and only the first match takes the press.
	 */
	public void pointerPressed(int x, int y) {
		if(havesend){
			return;
		}
		// The name-list arrow takes the press and stops every later check.
		if(battle.getBattlenameList().ListArrowCollide(x, y)){
			battle.getBattlenameList().arrowpush(true);
			return;
		}
		if (battle.getBattlenameList().listcollideWish(x, y)) {
			battle.getBattlenameList().pointerPressed(x, y);
		}else
		if(closeBtn.collideWish(x, y)){
			closeBtn.push(true);
		}else
		if(MapScreenUI.chatWindow.collideWish(x, y)){
			MapScreenUI.chatWindow.pointerPressed(x, y);
		}else
		if(battle.getAutoLab().collide(x, y)){
		}else
		if (battle.getBattlenameList().ListArrowCollide(x, y)) {
		}else
		if (battle.getBattlenameList().listcollideWish(x, y)
				&& shell.getType() == ItemData.PROPTYPE_REEL&& ItemLibrary.getRule(shell.getId()) == 5) {
			// Reel items with rule 5 mark the name list as pressed so the release can go to it.
			battle.getBattlenameList().Namepush(true);
			battle.getBattlenameList().pointerPressed(x, y);
		} else
		if(battle.getHeadArea().collideWish(x, y)){
			battle.getHeadArea().pointerPressed(x, y);
		}
		

	}
	public void pointerReleased(int x, int y) {
		if(havesend){
			return;
		}
		// A pending arrow press is released first and ends handling.
		if(battle.getBattlenameList().Arrowispush()){
			battle.getBattlenameList().arrowpush(false);
			return;
		}
		// Releases over the name list are not acted on here.
		if (battle.getBattlenameList().listcollideWish(x, y)) {
			return;
		}
		// The head area always gets the release so its pressed state is cleared.
		battle.getHeadArea().pointerReleased(x, y);
		if(closeBtn.ispush()&&closeBtn.collideWish(x, y)){
			closeBtn.action();
		}else
		if(battle.getAutoLab().ispush()&&battle.getAutoLab().collide(x, y)){
			battle.getAutoLab().action();
			// Turning auto mode on locks the battle and leaves this screen.
			if (JBattle.auto == 1) {
				battle.lock();
				GameManage.loadModule(null);
			}
		}else
		if(MapScreenUI.chatWindow.collideWish(x, y)){
			MapScreenUI.chatWindow.pointerReleased(x, y);
		}else
		if(BatSelectbar(x, y)){
			if(battle.getBattlenameList().Nameispush()){
				battle.getBattlenameList().pointerReleased(x, y);
			}
		}else
		if(battle.getBattlenameList().Nameispush()
				&& shell.getType() == ItemData.PROPTYPE_REEL&& ItemLibrary.getRule(shell.getId()) == 5) {
			battle.getBattlenameList().pointerReleased(x, y);
		} else {
			// Reached only when BatSelectbar found at most one candidate under the point, so
			// SelectPress runs once or not at all.
			for (int i = 0; i < selective.size(); i++) {
				RoleShell shell = (RoleShell) selective.elementAt(i);
				if (shell.getRole().collideWish(x, y, battle.battle.standx,
						battle.battle.standy, GameView.battlecofX,
						GameView.battlecofY)) {
					SelectPress(shell);
				}
			}
		} 
		// Pressed states are reset whichever branch ran.
		closeBtn.push(false);
		battle.getAutoLab().push(false);
		battle.getBattlenameList().Namepush(false);
		MapScreenUI.chatWindow.pointerReleased(x, y);
	}
	
	/**
	 * Collects the roles of candidates whose sprite covers the point; two or more open
	 * BatNpcListScreen with this screen as callback and return true, while zero or one return
	 * false so the caller handles the tap itself.
	 */
	private boolean BatSelectbar(int x, int y) {
		Vector select = null;
		for (int ix = 0; ix < selective.size(); ix++) {
			RoleShell rs = (RoleShell) selective.elementAt(ix);
			if (rs.getRole().collideWish(x, y, battle.battle.standx,
					battle.battle.standy, GameView.battlecofX,GameView.battlecofY)) {
				if (select == null) {
					select = new Vector();
				}
				select.addElement(rs.getRole());
			}
		}
		if (select != null && select.size() > 1) {
			GameManage.loadModule(new BatNpcListScreen(select,battle, this));
			return true;
		}
		return false;
	}
	
	/**
	 * Remembers the shell, clears the arrow on every shell in both grids, records the choice and
	 * casts.
	 */
	public void SelectPress(RoleShell shell) {
		last = shell;
		for (int ix = 0; ix < friend.length; ix++) {
			for (int iy = 0; iy < friend[ix].length; iy++) {
				if (friend[ix][iy] != null) {
					friend[ix][iy].select(false);
				}
			}
		}
		for (int ix = 0; ix < enemy.length; ix++) {
			for (int iy = 0; iy < enemy[ix].length; iy++) {
				if (enemy[ix][iy] != null) {
					enemy[ix][iy].select(false);
				}
			}
		}
		operationcheck(shell);
		cast(shell);
	}

	/**
	 * Callback from the list screen; picks the first candidate whose role code equals the given
	 * value.
	 */
	public void SelectAction(int type) {
		for (int i = 0; i < selective.size(); i++) {
			RoleShell shell=(RoleShell)selective.elementAt(i);
			if(shell.getRole().getCode()==type){
				SelectPress(shell);
				break;
			}
		}
	}

	/**
	 * Covers every shell in both grids, not only candidates, clearing both arrow and shadow.
	 */
	private void RemoveShadow() {
		for (int ix = 0; ix < friend.length; ix++) {
			for (int iy = 0; iy < friend[ix].length; iy++) {
				if (friend[ix][iy] != null) {
					friend[ix][iy].select(false);
					friend[ix][iy].removeShadow();
				}
			}
		}
		for (int ix = 0; ix < enemy.length; ix++) {
			for (int iy = 0; iy < enemy[ix].length; iy++) {
				if (enemy[ix][iy] != null) {
					enemy[ix][iy].select(false);
					enemy[ix][iy].removeShadow();
				}
			}
		}
	}

	public void end() {
		// Effects are cleared before unregistering so no marker stays on the roles.
		RemoveShadow();
		this.battle.removeautoclose(this);
	}

	/**
	 * Stores the shell in the battle's operation data under this screen's key, unless a shell with
	 * the same role key is already stored.
	 */
	private void operationcheck(RoleShell shell) {
		if (battle.getoperationdata().getCon(
				"SelectObjectItemScreen") == null) {
			battle.getoperationdata().setData(
					"SelectObjectItemScreen", shell);
		} else {
			if (battle.getoperationdata().getCon(
					"SelectObjectItemScreen").getId()!= shell.getId()) {
				battle.getoperationdata().setData("SelectObjectItemScreen",shell);
			} 
		}
	}
	
	private void checkselective(){
		// With no candidates nothing is cast; the player can still close the screen.
		if(selective.isEmpty()){
			return;
		}
		// Casts on the first candidate when there is only one, when the item id is 73, or when the
		// item scope is 2; otherwise the player must tap.
		if(selective.size()==1){
			cast((RoleShell)selective.firstElement());
		}else
		if(shell.getId()==73){
			cast((RoleShell)selective.firstElement());
		}else
		if(shell.getScope()==2){
			cast((RoleShell)selective.firstElement());
		}
	}

	/**
	 * Packet is one byte -10, then the item code, then the target role key as ints; it is sent
	 * with message type 111.
	 */
	private void cast(RoleShell shell) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GameDataOutputStream dataout = new GameDataOutputStream(out);
			dataout.writeByte(-10);//id
			dataout.writeInt(this.shell.getCode());//指令编号
			dataout.writeInt(shell.getRole().getKey());//目标编号
			byte[] data = out.toByteArray();
			out.close();
			dataout.close();
			if (data != null) {
				// The battle is locked and havesend set before sending, so no second command can
				// follow.
				battle.lock();
				havesend=true;
				GameManage.net.sendData((byte) 111, data);
				// Shadows and arrows come off as soon as the command is sent.
				RemoveShadow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so this screen always closes.
		GameManage.loadModule(null);
	}

	private void select(RoleShell shell) {
		shell.select(true);

	}

	// 全军数据
	private void initializeIntact() {
		// Friends are added before enemies, each grid row by row.
		intact = new Vector();
		for (int ix = 0; ix < friend.length; ix++) {
			for (int iy = 0; iy < friend[ix].length; iy++) {
				if (friend[ix][iy] != null) {
					intact.addElement(friend[ix][iy]);
				}
			}
		}
		for (int ix = 0; ix < enemy.length; ix++) {
			for (int iy = 0; iy < enemy[ix].length; iy++) {
				if (enemy[ix][iy] != null) {
					intact.addElement(enemy[ix][iy]);
				}
			}
		}

	}
	// 施法对象
	private void initializeSelective() {
		// Each candidate gets a shadow so it stands out on the field.
		selective = ruleitem(shell.getType(), ItemLibrary.getRule(shell.getId()));
		for (int i = 0; i < selective.size(); i++) {
			((RoleShell)selective.elementAt(i)).addShadow();
		}
	}
	// 初始化人物数据
	private void initializeForceArray() {
		// Seats 1 to 10 belong to one side and 11 to 20 to the other; seats outside 1 to 20 are
		// skipped, and a repeated seat overwrites the earlier shell.
		Enumeration e_role=battle.htRole.elements();
		// With side direction 0, seats 1 to 10 go to friend; otherwise the mapping is mirrored so
		// seats 1 to 10 go to enemy.
		if(player.getSiteDirect()==0){
			while(e_role.hasMoreElements()){
				Role role=(Role)e_role.nextElement();
				// For seats 1 to 10, row is (seat-1)%2 and column is (seat-1)/2; for example seat
				// 7 goes to [0][3].
				switch (role.getSiteNumber()) {
					case 1:
						friend[0][0] = new RoleShell(role);
						continue;
					case 2:
						friend[1][0] = new RoleShell(role);
						continue;
					case 3:
						friend[0][1] = new RoleShell(role);
						continue;
					case 4:
						friend[1][1] = new RoleShell(role);
						continue;
					case 5:
						friend[0][2] = new RoleShell(role);
						continue;
					case 6:
						friend[1][2] = new RoleShell(role);
						continue;
					case 7:
						friend[0][3] = new RoleShell(role);
						continue;
					case 8:
						friend[1][3] = new RoleShell(role);
						continue;
					case 9:
						friend[0][4] = new RoleShell(role);
						continue;
					case 10:
						friend[1][4] = new RoleShell(role);
						continue;
					// For seats 11 to 20 the rows are swapped: even seats go to row 0 and odd
					// seats to row 1, with column (seat-11)/2; for example seat 14 goes to [0][1].
					case 11:
						enemy[1][0] = new RoleShell(role);
						continue;
					case 12:
						enemy[0][0] = new RoleShell(role);
						continue;
					case 13:
						enemy[1][1] = new RoleShell(role);
						continue;
					case 14:
						enemy[0][1] = new RoleShell(role);
						continue;
					case 15:
						enemy[1][2] = new RoleShell(role);
						continue;
					case 16:
						enemy[0][2] = new RoleShell(role);
						continue;
					case 17:
						enemy[1][3] = new RoleShell(role);
						continue;
					case 18:
						enemy[0][3] = new RoleShell(role);
						continue;
					case 19:
						enemy[1][4] = new RoleShell(role);
						continue;
					case 20:
						enemy[0][4] = new RoleShell(role);
						continue;
				}
			}
		}else{
			while(e_role.hasMoreElements()){
				Role role=(Role)e_role.nextElement();
				switch (role.getSiteNumber()) {
					case 1:
						enemy[0][0] = new RoleShell(role);
						continue;
					case 2:
						enemy[1][0] = new RoleShell(role);
						continue;
					case 3:
						enemy[0][1] = new RoleShell(role);
						continue;
					case 4:
						enemy[1][1] = new RoleShell(role);
						continue;
					case 5:
						enemy[0][2] = new RoleShell(role);
						continue;
					case 6:
						enemy[1][2] = new RoleShell(role);
						continue;
					case 7:
						enemy[0][3] = new RoleShell(role);
						continue;
					case 8:
						enemy[1][3] = new RoleShell(role);
						continue;
					case 9:
						enemy[0][4] = new RoleShell(role);
						continue;
					case 10:
						enemy[1][4] = new RoleShell(role);
						continue;
					case 11:
						friend[1][0] = new RoleShell(role);
						continue;
					case 12:
						friend[0][0] = new RoleShell(role);
						continue;
					case 13:
						friend[1][1] = new RoleShell(role);
						continue;
					case 14:
						friend[0][1] = new RoleShell(role);
						continue;
					case 15:
						friend[1][2] = new RoleShell(role);
						continue;
					case 16:
						friend[0][2] = new RoleShell(role);
						continue;
					case 17:
						friend[1][3] = new RoleShell(role);
						continue;
					case 18:
						friend[0][3] = new RoleShell(role);
						continue;
					case 19:
						friend[1][4] = new RoleShell(role);
						continue;
					case 20:
						friend[0][4] = new RoleShell(role);
						continue;
				}
			}
		}
	}
	//根据范围算法划分 施法对象
	private Vector rule(int type) {
		Vector rule = new Vector();
		switch (type) {
			case 0:
				return rule;
			case 1:
				byte obj = player.getWeapon();
				if (obj == 4 || obj == 5 || obj == 6) {
					for (int ix = 0; ix < enemy.length; ix++) {
						for (int iy = 0; iy < enemy[ix].length; iy++) {
							if (enemy[ix][iy] != null&& !enemy[ix][iy].getRole().dead()) {
								rule.addElement(enemy[ix][iy]);
							}
						}
					}
				} else {
					for (int i = 0; i < enemy[1].length; i++) {
						if (enemy[1][i] != null && !enemy[1][i].getRole().dead()) {
							rule.addElement(enemy[1][i]);
						} else if (enemy[0][i] != null && !enemy[0][i].getRole().dead()) {
							rule.addElement(enemy[0][i]);
						}
					} 
				}
				break;
			case 2:
				for (int i = 0; i < enemy[1].length; i++) {
					if (enemy[1][i] != null && !enemy[1][i].getRole().dead()) {
						rule.addElement(enemy[1][i]);
					} else if (enemy[0][i] != null && !enemy[0][i].getRole().dead()) {
						rule.addElement(enemy[0][i]);
					}
				}
				break;
			case 3:
				myself = true;
								break;
			case 4:
				for (int ix = 0; ix < friend.length; ix++) {
					for (int iy = 0; iy < friend[ix].length; iy++) {
						if (friend[ix][iy] != null && !friend[ix][iy].getRole().dead()) {
							rule.addElement(friend[ix][iy]);
						}
					}
				}
				break;
			case 5:
				for (int ix = 0; ix < enemy.length; ix++) {
					for (int iy = 0; iy < enemy[ix].length; iy++) {
						if (enemy[ix][iy] != null && !enemy[ix][iy].getRole().dead()) {
							rule.addElement(enemy[ix][iy]);
						}
					}
				}
				break;
			case 6:
				for (int ix = 0; ix < friend.length; ix++) {
					for (int iy = 0; iy < friend[ix].length; iy++) {
						if (friend[ix][iy] != null && friend[ix][iy].getRole().dead()) {
							rule.addElement(friend[ix][iy]);
						}
					}
				}
				break;
			case 7:
				for (int ix = 0; ix < friend.length; ix++) {
					for (int iy = 0; iy < friend[ix].length; iy++) {
						if (friend[ix][iy]!=null&&!friend[ix][iy].getRole().dead()&&friend[ix][iy].getRole().getCode() != player.getKey()) {
							rule.addElement(friend[ix][iy]);
						}
					}
				}
				break;
		}
		return rule;
	}
	
	/**
	 * 道具范围使用算法
	 */
	public Vector ruleitem(int type, int item) {
		// Type 41 picks a set by the item's rule (4, 5, 7 or 8), and type 1 takes living friends;
		// any other type or rule gives an empty list.
		Vector rule = new Vector();
		switch (type) {
			case 41:
				switch(item){
					case 4:
						//我方全体
						for (int ix = 0; ix < friend.length; ix++) {
							for (int iy = 0; iy < friend[ix].length; iy++) {
								if (friend[ix][iy] != null&& !friend[ix][iy].getRole().dead()) {
									rule.addElement(friend[ix][iy]);
								}
							}
						}
						break;
					case 5:
						//敌人全体
						for (int ix = 0; ix < enemy.length; ix++) {
							for (int iy = 0; iy < enemy[ix].length; iy++) {
								if (enemy[ix][iy] != null&& !enemy[ix][iy].getRole().dead()) {
									rule.addElement(enemy[ix][iy]);
								}
							}
						}
						break;
					case 7:
						//我方全体，死角色及自身除外
						for (int ix = 0; ix < friend.length; ix++) {
							for (int iy = 0; iy < friend[ix].length; iy++) {
								// Compares each friend's role code with the player's key to leave
								// the player out.
								if (friend[ix][iy]!=null&&!friend[ix][iy].getRole().dead()&&friend[ix][iy].getRole().getCode() != player.getKey()) {
									rule.addElement(friend[ix][iy]);
								}
							}
						}
						break;
					case 8:
						//我方全体，排除自身
						for (int ix = 0; ix < friend.length; ix++) {
							for (int iy = 0; iy < friend[ix].length; iy++) {
								// Unlike rule 7, dead friends are kept here.
								if (friend[ix][iy]!=null&&friend[ix][iy].getRole().getCode() != player.getKey()) {
									rule.addElement(friend[ix][iy]);
								}
							}
						}
						break;
				}
				break;
			case 1:
				 //我方存活角色
				for (int ix = 0; ix < friend.length; ix++) {
					for (int iy = 0; iy < friend[ix].length; iy++) {
						if (friend[ix][iy] != null && !friend[ix][iy].getRole().dead()) {
							rule.addElement(friend[ix][iy]);
						}
					}
				}
				break;
		}
		return rule;
	}

	/**
	 * Wraps a role with the two markers used by this screen and exposes it to the selection
	 * interfaces.
	 */
	private class RoleShell implements BattleSelectConnect {
		
		/**
		 * The shadow is a bottom effect marking a candidate; the arrow is a top effect marking a
		 * selected role.
		 */
		private RoleEffectConnect shadow;
		private RoleEffectConnect arrow;
		private Role role;
		private boolean selected;

		public RoleShell(Role role) {
			this.role = role;
			shadow = new ShadowEffect();
			arrow = new ArrowEffect();
		}
		public Role getRole() {
			return role;
		}

		public void addShadow() {
			role.roleEffect.addBottomEffect(shadow);
		}
		
		public void removeShadow(){
			role.roleEffect.removeBottomEffect(shadow);
		}
		
		public void select(boolean on) {
			selected=on;
			if(on){
				role.roleEffect.addTopEffect(arrow);
			}else{
				role.roleEffect.removeTopEffect(arrow);
			}
		}
		
		public boolean isSelected(){
			return selected;
		}
		/**
		 * Site is always reported as 0, and push has no effect.
		 */
		public int getSite() {
			return 0;
		}
		public int getX() {
			return role.getSJX();
		}
		public int getY() {
			return role.getSJY();
		}
		/**
		 * The id is the role key, which PlayerSelect compares with the head frame's role code.
		 */
		public int getId() {
			return role.getKey();
		}
		
		public void push(boolean on) {
			
		}
	}
	
	private class CloseBtn extends BackLab{
		public CloseBtn(int x, int y, int anchor) {
			super(x, y,anchor);
		}
		/**
		 * Shows the item list again and resets the battle menu before playing the back sound and
		 * leaving.
		 */
		public void action(){
			push(true);
			itemscreen.setshow(true);
			battle.battlemenureset();
			OutMedia.playVoice(OutMedia.VOICE_BACK,1);
			GameManage.loadModule(null);
		}
	}

	/**
	 * A portrait tap casts straight away on the matching candidate, skipping operationcheck;
	 * tapping a non-candidate does nothing.
	 */
	private class PlayerSelect implements HeadAreaEventConnect{

		public void action(HeadFrameInterface pf) {
			int code=pf.getRole().getCode();
			for(int i=0;i<selective.size();i++){
				if(((RoleShell)selective.elementAt(i)).getId()==code){
					cast((RoleShell)selective.elementAt(i));
					break;
				}
			}
		}

	}
	
	/**
	 * Closing on auto-close sends nothing.
	 */
	public void autoclose() {
		GameManage.loadModule(null);
	}

	/**
	 * Always false for this screen.
	 */
	public boolean canselect() {
		return false;
	}

}
