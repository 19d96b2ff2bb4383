/*
 * Builds a 300 by 288 framed list of a player's twenty stats, two per MercenaryStatusLine row, in
 * the same pairing the mercenary stat sheet uses. Each value is turned into text once in the
 * constructor, so later changes to the Player appear only if a new plate is built. Painting places
 * the frame by its top left and centres the list inside it, and touches are forwarded to the list.
 */
package HD.ui;

import HD.data.instance.Player;
import HD.screen.figure.StatusComponent;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.JObject;
import JObject.PreciseList;

import javax.microedition.lcdui.Graphics;

public class PlayerStatusPlate extends JObject{
	private PreciseList list;
	private ViewFrame f;
	
	public PlayerStatusPlate(Player player){
		initialization(x, y, 300, 288, anchor);
		f = new ViewFrame(getImage("rect4.png", ImageReader.UI), getWidth(), getHeight());
		// The list is 32 pixels narrower than the frame and 16 pixels shorter than the plate,
		// giving 272 pixels of height for ten 34-pixel rows that together need 340.
		list = new PreciseList(f.getWidth()-32, getHeight()-16);
		
		StatusComponent maxhp = new StatusComponent(null, getImage("word_state_maxhp.png", ImageReader.WORD));
		maxhp.set(String.valueOf(player.getMaxhp()));
		// Only the two max entries lack an icon and get setSite(-12), as in the mercenary stat
		// sheet.
		maxhp.setSite(-12);
		StatusComponent maxmp = new StatusComponent(null, getImage("word_state_maxmp.png", ImageReader.WORD));
		maxmp.set(String.valueOf(player.getMaxmp()));
		maxmp.setSite(-12);
		StatusComponent str = new StatusComponent(getImage("icon_state_str.png", ImageReader.ICON), getImage("word_state_str.png", ImageReader.WORD));
		str.set(String.valueOf(player.getStr()));
		StatusComponent con = new StatusComponent(getImage("icon_state_con.png", ImageReader.ICON), getImage("word_state_con.png", ImageReader.WORD));
		con.set(String.valueOf(player.getCon()));
		StatusComponent spi = new StatusComponent(getImage("icon_state_spi.png", ImageReader.ICON), getImage("word_state_spi.png", ImageReader.WORD));
		spi.set(String.valueOf(player.getSpi()));
		StatusComponent wis = new StatusComponent(getImage("icon_state_wis.png", ImageReader.ICON), getImage("word_state_wis.png", ImageReader.WORD));
		wis.set(String.valueOf(player.getWis()));
		StatusComponent agi = new StatusComponent(getImage("icon_state_agi.png", ImageReader.ICON), getImage("word_state_agi.png", ImageReader.WORD));
		agi.set(String.valueOf(player.getAgi()));
		StatusComponent luk = new StatusComponent(getImage("icon_state_luk.png", ImageReader.ICON), getImage("word_state_luk.png", ImageReader.WORD));
		luk.set(String.valueOf(player.getLuk()));
		StatusComponent atk = new StatusComponent(getImage("icon_state_atk.png", ImageReader.ICON), getImage("word_state_atk.png", ImageReader.WORD));
		atk.set(String.valueOf(player.getAtk()));
		StatusComponent mag = new StatusComponent(getImage("icon_state_mag.png", ImageReader.ICON), getImage("word_state_mag.png", ImageReader.WORD));
		mag.set(String.valueOf(player.getMag()));
		StatusComponent def = new StatusComponent(getImage("icon_state_def.png", ImageReader.ICON), getImage("word_state_def.png", ImageReader.WORD));
		def.set(String.valueOf(player.getDef()));
		StatusComponent inv = new StatusComponent(getImage("icon_state_inv.png", ImageReader.ICON), getImage("word_state_inv.png", ImageReader.WORD));
		inv.set(String.valueOf(player.getInv()));
		StatusComponent hit = new StatusComponent(getImage("icon_state_hit.png", ImageReader.ICON), getImage("word_state_hit.png", ImageReader.WORD));
		hit.set(String.valueOf(player.getHit()));
		StatusComponent avo = new StatusComponent(getImage("icon_state_avo.png", ImageReader.ICON), getImage("word_state_avo.png", ImageReader.WORD));
		avo.set(String.valueOf(player.getAvo()));
		StatusComponent load = new StatusComponent(getImage("icon_state_load.png", ImageReader.ICON), getImage("word_state_load.png", ImageReader.WORD));
		load.set(String.valueOf(player.getLoa()));
		StatusComponent rat = new StatusComponent(getImage("icon_state_rat.png", ImageReader.ICON), getImage("word_state_rat.png", ImageReader.WORD));
		rat.set(String.valueOf(player.getRat()));
		StatusComponent wind = new StatusComponent(getImage("icon_state_wind.png", ImageReader.ICON), getImage("word_state_wind.png", ImageReader.WORD));
		wind.set(String.valueOf(player.getWind()));
		StatusComponent fire = new StatusComponent(getImage("icon_state_fire.png", ImageReader.ICON), getImage("word_state_fire.png", ImageReader.WORD));
		fire.set(String.valueOf(player.getFire()));
		StatusComponent water = new StatusComponent(getImage("icon_state_water.png", ImageReader.ICON), getImage("word_state_water.png", ImageReader.WORD));
		water.set(String.valueOf(player.getWater()));
		StatusComponent soil = new StatusComponent(getImage("icon_state_soil.png", ImageReader.ICON), getImage("word_state_soil.png", ImageReader.WORD));
		soil.set(String.valueOf(player.getSoil()));
		// Rows are added top to bottom, each pairing a left-column stat with the right-column stat
		// beside it, ending with water and soil.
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
		// Anchor 3 is HCENTER|VCENTER, so the list is centred on the frame but lifted 4 pixels,
		// while the frame itself uses 20, TOP|LEFT.
		list.position(f.getMiddleX(), f.getMiddleY()-4, 3);
		list.paint(g);
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Only a press inside the list is passed on; releases and drags below are always
		// forwarded, so a gesture begun in the list still ends there if the finger leaves it.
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
