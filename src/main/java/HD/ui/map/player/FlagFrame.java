/*
 * Draws a role's portrait badge: a frame image holding a bust built from the role's hair, a name
 * bar, the level, and optional star, VIP and mercenary marks. The constructor loads the fixed
 * parts and takes its size from the frame image. On each call, paint places every other part
 * relative to the frame and re-reads the level and name from the role, so changes show without
 * rebuilding the badge.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

public class FlagFrame extends JObject {

	private ImageObject imgmer;
	private RoleConnect r;
	private ImageObject flag;
	private Bust bust;
	private ImageObject name_strip;
	private CString name;
	private String tmpName;
	private LevelF level;
	private ImageObject vip;
	private StarLevel starLevel;

	public FlagFrame(RoleConnect r) {
		this.r = r;
		flag = new ImageObject(getImage("headframe.png", ImageReader.BATTLE));
		bust = new  Bust( r.getHair());
		name_strip = new ImageObject(getImage("name_bar.png", ImageReader.UI));
		name = new CString(Config.FONT_14, r.getName());
		name.setStyle(1);
		name.setColor(0xffffff, 0);
		tmpName = r.getName();
		level = new LevelF();
		level.set(String.valueOf(r.getLevel()));
		// The VIP icon is loaded only when r is the very same object as the map's current player,
		// compared by reference, so other roles never get one here.
		if (r == MapManage.role) {
			vip = new ImageObject(getImage("icon_vip.png", ImageReader.ICON));
		}
		// 升阶星级
		if(r.getEvolutionLevel() > 0){
			starLevel = new StarLevel(r.getEvolutionLevel());
		}
		
		// Size comes from the frame image, while x, y and anchor are the inherited current values,
		// so placement is left to later position calls.
		initialization(x, y, flag.getWidth(), flag.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		if (flag == null) {
			flag = new ImageObject(getImage("headframe.png", ImageReader.BATTLE));
		}
		flag.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		flag.paint(g);

		if (bust == null) {
			bust = new Bust(r.getHair());
		}

		// The bust sits 14 px above the frame centre, and the name bar's bottom sits 18 px above
		// the frame bottom.
		bust.position(flag.getMiddleX(), flag.getMiddleY()-14, HCENTER | VCENTER);
		bust.paint(g);

		name_strip.position(flag.getMiddleX(), flag.getBottom() - 18,
				BOTTOM | HCENTER);
		name_strip.paint(g);


		name.position(name_strip.getMiddleX(), name_strip.getMiddleY(), HCENTER
				| VCENTER);
		name.paint(g);
		
		// 升阶星级
		if(starLevel != null){
			starLevel.position(bust.getLeft(), name_strip.getTop(), BOTTOM|LEFT);
			starLevel.paint(g);
		}

		// The level text is reset every frame so a level change shows on the next paint.
		level.set(String.valueOf(r.getLevel()));
		level.position(flag.getLeft() - 6, flag.getTop(), TOP | LEFT);
		level.paint(g);
		// 我
		if (r == MapManage.role && MapManage.role.isVip()) {
			// The icon is rebuilt when it was never made or when its image or bitmap has been
			// dropped.
			if(vip == null || vip.getImage() == null || vip.getImage().getBitmap() == null){
				vip = new ImageObject(getImage("icon_vip.png", ImageReader.ICON));
			}
			vip.position(flag.getRight() - 24, level.getBottom(), BOTTOM | LEFT);
			vip.paint(g);
		}

		// 傭兵
		if (r.isMer()) {
			if (imgmer == null) {
				imgmer = new ImageObject(getImage("word_mercenary.png", ImageReader.WORD));
			}
			imgmer.position(flag.getRight() - 3, level.getBottom() + 3, BOTTOM | LEFT);
			imgmer.paint(g);
		}
		// This compares String references, not contents, so any new name object from the role
		// replaces the drawn text, even if it reads the same.
		if (tmpName != r.getName()) {
			tmpName = r.getName();
			name.setString(tmpName);
		}
	}

	/**
	 * Returns true only when the VIP icon exists and the map's player is VIP. The check reads
	 * MapManage.role rather than r, and the two match because the icon is only made for that role.
	 */
	public boolean vipCollide(int x, int y) {
		if(vip != null){
			if(MapManage.role.isVip()){
				return vip.collideWish(x, y);
			}
		}
		return false;
	}
}
