/*
 * Builds and animates the loading screen shown before a battle: the roles in BattleInitData are
 * split into two sides, and each side's share of the summed levels becomes its displayed
 * percentage. createRes must run before paint, because it fills members and pervalueTeamA, which
 * the LoadPaint constructor then reads. Each paint call recentres the scene and advances two
 * MembersLine rows that slide in from opposite screen edges. isfinish turns true once both rows
 * reach their stopping points, and end clears the drawing tree.
 */
package HD.battle.battleloading;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.data.instance.Player;
import HD.screen.sports.Member;
import HD.screen.sports.Members;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CpvLoad extends engineModule.Module{
	private LoadPaint loadPaint;
	/**
	 * Index 0 gathers roles whose direct is 0 and is drawn as the top row; index 1 gathers direct
	 * 1 roles and is drawn as the bottom row.
	 */
	private Members []members;//攻方和守方
	/**
	 * Team A's percentage of the combined level total, from 0 to 100; team B is shown as 100 minus
	 * this value.
	 */
	private int pervalueTeamA;
	
	private BattleInitData data;
	
	
	public CpvLoad(BattleInitData data){
		this.data = data;
	}
	
	public void createRes(){
		initdata();
		loadPaint = new LoadPaint(data.getBattleType());
	}
	private void initdata(){
		members = new Members[2];
		members[0] = new Members();
		members[1] = new Members();
		
		BattleRoleData []battledatas = data.getBattleRoleDataArray();
		int teamA = 0;
		int teamB = 0;
		// Only roles with identity 0 get a visible Member, but every role on a side adds its level
		// to that side's total, so roles that are not shown still shift the percentage. Roles with
		// any other direct value are skipped entirely.
		for(byte i=0;i<battledatas.length;i++){
			if(battledatas[i].getDirect() == 0){
				if(battledatas[i].getIdentity() == 0)
					members[0].addMember(new Member(getPlayer(battledatas[i])));
				teamA+=battledatas[i].getLevel();
			}else if(battledatas[i].getDirect() == 1){
				if(battledatas[i].getIdentity() == 0)
					members[1].addMember(new Member(getPlayer(battledatas[i])));
				teamB+=battledatas[i].getLevel();
			}
		}
		pervalueTeamA = getperTeamA(teamA,teamB);
	}
	
	/**
	 * Integer percentage, truncated: with A=30 and B=10 the result is 3000/40 = 75, and team B
	 * then shows 25.
	 */
	private int getperTeamA(int A,int B){
		return (100*A/(A+B));
	}

	/**
	 * The Player carries only the appearance data and the level; its other fields keep the Player
	 * defaults.
	 */
	public Player getPlayer(BattleRoleData roledata){
		Player player = new Player();
		player.setActionData(roledata.getActionData());
		player.setLevel(roledata.getLevel());
		return player;
	} 
	
	public void paint(Graphics g) {
		// Re-anchors to the screen centre on every frame before drawing, so the layout follows the
		// current GameCanvas size.
		loadPaint.position(GameCanvas.width>>1, GameCanvas.height>>1, 
				Graphics.HCENTER | Graphics.VCENTER);
		loadPaint.paint(g);
	}
	public boolean isfinish(){
		// Stays false until createRes has created loadPaint.
		if(loadPaint != null && loadPaint.isfinish())
			return true;
		return false;
	}
	public void end() {
		if(loadPaint != null)
			loadPaint.clear();
	}
	
	/**
	 * 加载界面：背景、vs图标及双方成员
	 */
	private class  LoadPaint extends JObject{
		
		
		private MembersLine lines[];
		private Bg bg;
		private ImageObject imgvs;
		private Image lineara,linearb;
		public LoadPaint(int battleType){
			bg = new Bg(GameCanvas.width>>1, GameCanvas.height>>1,
					Graphics.HCENTER | Graphics.VCENTER);
			System.out.println("typetypetypetypetypetypetypetypetype "+battleType);
			// Battle types 7 and 3 use one vs image, types 13 and 4 use another, and every other
			// type uses the default image.
			if(battleType == 7 || battleType == 3)
				imgvs = new ImageObject(getImage("vs2.png",ImageReader.CPV));
			else if(battleType == 13 || battleType == 4)
				imgvs = new ImageObject(getImage("vs3.png",ImageReader.CPV));
			else
				imgvs = new ImageObject(getImage("vs.png",ImageReader.CPV));
			lines = new MembersLine[2];
			// The top row is anchored by its right edge at x 0, so it starts left of the screen,
			// 62 px below the band's top. The bottom row is anchored by its left edge at the
			// screen width, 62 px above the band's bottom, so it enters from the right.
			lines[0] = new MembersLine(members[0],0,0, bg.getTop()+62,
					Graphics.RIGHT | Graphics.VCENTER,pervalueTeamA);
			lines[1] = new MembersLine(members[1],1, GameCanvas.width,
					bg.getBottom()-62,Graphics.LEFT | Graphics.VCENTER,100-pervalueTeamA);
			lineara = getImage("line10.png",ImageReader.UI);
			linearb = getImage("jinshu.png",ImageReader.CPV);
			
			initialization(x, y, bg.getWidth(), bg.getHeight(),anchor);
		}
		
		public void paint(Graphics g){
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1,
					Graphics.HCENTER | Graphics.VCENTER);
			imgvs.position(bg.getMiddleX(), bg.getMiddleY()+1, Graphics.HCENTER | Graphics.VCENTER);
			
			
			// Draw order sets the stacking: first the band, the divider lines and the metal
			// strips, then the vs image, and the two member rows on top.
			bg.paint(g);
			g.drawImage(lineara, bg.getMiddleX(), bg.getTop(),Graphics.TOP | Graphics.HCENTER);
			g.drawImage(lineara, bg.getMiddleX(), bg.getBottom(),Graphics.BOTTOM | Graphics.HCENTER);
			
			// The two strips sit 125 px inside the band's top and bottom edges, one aligned left
			// and one aligned right.
			g.drawImage(linearb, 0, bg.getTop()+125,Graphics.LEFT | Graphics.TOP);
			g.drawImage(linearb, bg.getRight(), bg.getBottom()-125,Graphics.RIGHT | Graphics.TOP);
			
			imgvs.paint(g);
			lines[0].paint(g);
			lines[1].paint(g);
		}

		@Override
		public void released() {
			bg.clear();
			lines[0].clear();
			lines[1].clear();
		}
		public boolean isfinish(){
			// Loading counts as done only after both rows have stopped.
			return lines[0].isfinish() && lines[1].isfinish();
		}
	}
	private class Bg extends JObject{
		private Image linear;
		private byte num;
		public Bg(int x,int y,int position){
			linear = getImage("slinear.png",ImageReader.CPV);
			// Number of tiles needed to cover the screen width, rounded up: a 240 px screen with
			// 50 px tiles gives 4 with remainder 40, so 5 tiles.
			num = (byte) (GameCanvas.width/linear.getWidth());
			if(GameCanvas.width%linear.getWidth() != 0)
				num+=1;
			initialization(x, y, GameCanvas.width, linear.getHeight(),position);
		}
		public void paint(Graphics g){
			for(int i=0;i<num;i++)
				g.drawImage(linear,getLeft()+linear.getWidth()*i,getTop(),
						Graphics.LEFT | Graphics.TOP);
		}
	}
	private class MembersLine extends JObject{//双方成员行
		private Members members;
		private byte dir;
		/**
		 * Pixels moved on each paint call.
		 */
		private byte speed = 80;
		/**
		 * Stop positions: the top row's left edge halts at 50, and the bottom row's right edge
		 * halts 70 px from the right side of the screen.
		 */
		private int limitleft = 50;
		private int limitright = GameCanvas.width -70;
		private boolean finish;
		private WinValue winvalue;
		/**
		 * Counts the paint calls the bottom row waits before it starts moving.
		 */
		private byte count;
		
		public MembersLine(Members members,int d,int x,int y,int position,int winPer){
			this.members = members;
			dir = (byte)d;
			winvalue = new WinValue(winPer);
			// The row width adds a 30 px gap to the widths of the members and the win value.
			initialization(x, y, members.getWidth()+winvalue.getWidth()+30, members.getHeight(),position);
		}
		public void paint(Graphics g){
			if(dir == 0){
				// Steps right by speed, or snaps to limitleft once the next step would reach it.
				// The snap makes the left edge land exactly on limitleft, which the equality test
				// below needs to set finish.
				if(getLeft()+speed < limitleft)
					position(getLeft()+speed, getTop(),Graphics.LEFT | Graphics.TOP);
				else
					position(limitleft, getTop(),Graphics.LEFT | Graphics.TOP);
				members.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				winvalue.position(getRight(), members.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				if(getLeft() == limitleft)
					finish = true;
			}else if(dir == 1){
				// The first two calls only count, and the row keeps its start position. After that
				// the row steps left by speed on each call and clamps at limitright, so the
				// equality test can succeed.
				if(count<2){
					count++;
				}else{
					if(getRight()-speed > limitright)
						position(getRight()-speed, getTop(),Graphics.RIGHT | Graphics.TOP);
					else
						position(limitright, getTop(),Graphics.RIGHT | Graphics.TOP);
					members.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
					winvalue.position(getLeft(), members.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				}
				if(limitright == getRight())
					finish = true;
			}
			
			members.paint(g);
			winvalue.paint(g);
		}
		public boolean isfinish(){
			return finish;
		}
		@Override
		public void released() {
			members.clear();
			winvalue.clear();
		}
	}
	private class WinValue extends JObject{
		private NumberO valueNumber;
		private ImageObject zhan;
		public WinValue(int value){
			//x,y用于定位对象
			valueNumber = new NumberO(String.valueOf(value+"%"));
			zhan = new ImageObject(getImage("zhan.png",ImageReader.CPV));
			// The height is the taller of the number and the icon.
			int height = valueNumber.getHeight() > zhan.getHeight() ? valueNumber.getHeight() : zhan.getHeight();
			initialization(x, y,zhan.getWidth()+valueNumber.getWidth()+5,height , value);
			
		}
		public void paint(Graphics g){
			// The icon sits on the left, raised 5 px. The number starts 3 px before the icon's
			// right edge, so the two overlap slightly.
			zhan.position(getLeft(), getMiddleY()-5, Graphics.LEFT | Graphics.VCENTER);
			valueNumber.position(zhan.getRight()-3, this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			valueNumber.paint(g);
			zhan.paint(g);
		}
		@Override
		public void released() {
			zhan.clear();
			valueNumber.clear();
		}
		
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		
	}
}
