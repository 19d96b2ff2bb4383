package HD.ui;

import HD.data.instance.Player;
import HD.screen.figure.StatusComponent;
import HD.ui.object.viewframe.ViewFrame;

import JObject.JObject;
import JObject.PreciseList;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable frame listing the player's stats as ten two-column rows, with values read once when
 * it is built.
 */
public class PlayerStatusPlate extends JObject{
	private PreciseList list;
	private ViewFrame f;
	
	public PlayerStatusPlate(Player player){
		initialization(x, y, 300, 288, anchor);
		f = new ViewFrame(getImage("rect4.png", 5), getWidth(), getHeight());
		// The list is 32 px narrower and 16 px shorter than the frame, leaving an inner margin.
		list = new PreciseList(f.getWidth()-32, getHeight()-16);
		
		StatusComponent maxhp = new StatusComponent(null, getImage("word_state_maxhp.png", 7));
		maxhp.set(String.valueOf(player.getMaxhp()));
		// Max HP and max MP have no icon, so their text is shifted 12 px to line up with the other
		// rows.
		maxhp.setSite(-12);
		StatusComponent maxmp = new StatusComponent(null, getImage("word_state_maxmp.png", 7));
		maxmp.set(String.valueOf(player.getMaxmp()));
		maxmp.setSite(-12);
		StatusComponent str = new StatusComponent(getImage("icon_state_str.png", 6), getImage("word_state_str.png", 7));
		str.set(String.valueOf(player.getStr()));
		StatusComponent con = new StatusComponent(getImage("icon_state_con.png", 6), getImage("word_state_con.png", 7));
		con.set(String.valueOf(player.getCon()));
		StatusComponent spi = new StatusComponent(getImage("icon_state_spi.png", 6), getImage("word_state_spi.png", 7));
		spi.set(String.valueOf(player.getSpi()));
		StatusComponent wis = new StatusComponent(getImage("icon_state_wis.png", 6), getImage("word_state_wis.png", 7));
		wis.set(String.valueOf(player.getWis()));
		StatusComponent agi = new StatusComponent(getImage("icon_state_agi.png", 6), getImage("word_state_agi.png", 7));
		agi.set(String.valueOf(player.getAgi()));
		StatusComponent luk = new StatusComponent(getImage("icon_state_luk.png", 6), getImage("word_state_luk.png", 7));
		luk.set(String.valueOf(player.getLuk()));
		StatusComponent atk = new StatusComponent(getImage("icon_state_atk.png", 6), getImage("word_state_atk.png", 7));
		atk.set(String.valueOf(player.getAtk()));
		StatusComponent mag = new StatusComponent(getImage("icon_state_mag.png", 6), getImage("word_state_mag.png", 7));
		mag.set(String.valueOf(player.getMag()));
		StatusComponent def = new StatusComponent(getImage("icon_state_def.png", 6), getImage("word_state_def.png", 7));
		def.set(String.valueOf(player.getDef()));
		StatusComponent inv = new StatusComponent(getImage("icon_state_inv.png", 6), getImage("word_state_inv.png", 7));
		inv.set(String.valueOf(player.getInv()));
		StatusComponent hit = new StatusComponent(getImage("icon_state_hit.png", 6), getImage("word_state_hit.png", 7));
		hit.set(String.valueOf(player.getHit()));
		StatusComponent avo = new StatusComponent(getImage("icon_state_avo.png", 6), getImage("word_state_avo.png", 7));
		avo.set(String.valueOf(player.getAvo()));
		StatusComponent load = new StatusComponent(getImage("icon_state_load.png", 6), getImage("word_state_load.png", 7));
		load.set(String.valueOf(player.getLoa()));
		StatusComponent rat = new StatusComponent(getImage("icon_state_rat.png", 6), getImage("word_state_rat.png", 7));
		rat.set(String.valueOf(player.getRat()));
		StatusComponent wind = new StatusComponent(getImage("icon_state_wind.png", 6), getImage("word_state_wind.png", 7));
		wind.set(String.valueOf(player.getWind()));
		StatusComponent fire = new StatusComponent(getImage("icon_state_fire.png", 6), getImage("word_state_fire.png", 7));
		fire.set(String.valueOf(player.getFire()));
		StatusComponent water = new StatusComponent(getImage("icon_state_water.png", 6), getImage("word_state_water.png", 7));
		water.set(String.valueOf(player.getWater()));
		StatusComponent soil = new StatusComponent(getImage("icon_state_soil.png", 6), getImage("word_state_soil.png", 7));
		soil.set(String.valueOf(player.getSoil()));
		// Each line pairs a base stat on the left with a derived or element stat on the right; the
		// add order gives the row order.
		list.addOption(new MercenaryStatusLine(maxhp, atk));
		list.addOption(new MercenaryStatusLine(maxmp, mag));
		list.addOption(new MercenaryStatusLine(str, def));
		list.addOption(new MercenaryStatusLine(con, inv));
		list.addOption(new MercenaryStatusLine(spi, hit));
		list.addOption(new MercenaryStatusLine(wis, avo));
		list.addOption(new MercenaryStatusLine(agi, load));
		list.addOption(new MercenaryStatusLine(luk, rat));
		list.addOption(new MercenaryStatusLine(wind, fire));
		list.addOption(new MercenaryStatusLine(water, soil));
	}
	
	@Override
	public void paint(Graphics g) {
		f.position(getLeft(), getTop(), 20);
		f.paint(g);
		// The list is centred in the frame, raised 4 px.
		list.position(f.getMiddleX(), f.getMiddleY()-4, 3);
		list.paint(g);
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Only presses inside the list reach it, but releases and drags always do, so a scroll
		// that leaves the list still finishes.
		if(list.collideWish(x, y)) list.pointerPressed(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}
	
	@Override
	protected void released() {
		if(f!= null) f.clear();
		if(list!= null) list.clear();
	}
}
