/*
 * Shows a character's stats as a two-page panel of forty labelled rows with icons, and opens an
 * explanation screen when a row is tapped. The constructor loads the explanation text and builds
 * the rows. Rows 0–19 go on the first page of a PreciseList and rows 20–39 on the second. loadData
 * fills the rows from a Leader, and only Mercenary data gets the growth-versus-base cells. Pointer
 * presses mark a row, and the matching release opens its explanation.
 */
package HD.screen.figure.area.comprehensive;

import HD.Leader;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.screen.figure.area.comprehensive.component.StatusComponent;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.DoubleContext;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;
import HD.ui.ExplainInfoScreen;
import HD.ui.object.arrow.Arrow;

import JObject.JObject;
import JObject.PreciseList;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class StatusPanel extends JObject {
  /**
   * Fixed 40-slot array indexed by stat; loadData writes by these indices, so the order set in
   * init decides which value lands in which row.
   */
  private StatusComponent[] components;
  /**
   * Stays null when reading the resource throws IOException; it is read only in pointerReleased to
   * look up a row's explanation.
   */
  private TxtConfigReader txt;
  private PreciseList list;
  private Arrow arrowUp, arrowDown;

  public StatusPanel() {
    // Panel is 320 by 290, using the inherited x, y and anchor.
    super.initialization(x, y, 320, 290, anchor);
    try {
      txt = new TxtConfigReader(GameManage.getLocalResourceAsStream("statusinfo.dat"));
      txt.replaceWrap("\n", "$");
    } catch (IOException e) {
      e.printStackTrace();
    }
    // The list has the panel's own size, so each page it holds fills the whole panel.
    list = new PreciseList(getWidth(), getHeight());
    // Both arrows use the same image and differ only in their second argument; paint shows just
    // one of them at a time.
    arrowUp = new Arrow(getImage("arrow3.png", ImageReader.UI), 8);
    arrowDown = new Arrow(getImage("arrow3.png", ImageReader.UI), 2);
    init();
  }

  private void init() {
    // Filled as a local array and assigned to the field only once every slot is set.
    StatusComponent[] components = new StatusComponent[40];
    components[0] = new StatusComponent(getImage("icon_state_str.png", ImageReader.ICON), "力量");
    components[1] = new StatusComponent(getImage("icon_state_con.png", ImageReader.ICON), "体质");
    components[2] = new StatusComponent(getImage("icon_state_spi.png", ImageReader.ICON), "精神");
    components[3] = new StatusComponent(getImage("icon_state_wis.png", ImageReader.ICON), "睿智");
    components[4] = new StatusComponent(getImage("icon_state_agi.png", ImageReader.ICON), "敏捷");
    components[5] = new StatusComponent(getImage("icon_state_luk.png", ImageReader.ICON), "幸运");

    components[6] = new StatusComponent(getImage("icon_state_wind.png", ImageReader.ICON), "风");
    components[7] = new StatusComponent(getImage("icon_state_fire.png", ImageReader.ICON), "火");
    components[8] = new StatusComponent(getImage("icon_state_water.png", ImageReader.ICON), "水");
    components[9] = new StatusComponent(getImage("icon_state_soil.png", ImageReader.ICON), "土");

    // Rows 10–15 reuse the attribute icons with a ▲ title; loadData gives them growth values only
    // for a Mercenary and resets them otherwise.
    components[10] = new StatusComponent(getImage("icon_state_str.png", ImageReader.ICON), "力量▲");
    components[11] = new StatusComponent(getImage("icon_state_con.png", ImageReader.ICON), "体质▲");
    components[12] = new StatusComponent(getImage("icon_state_spi.png", ImageReader.ICON), "精神▲");
    components[13] = new StatusComponent(getImage("icon_state_wis.png", ImageReader.ICON), "睿智▲");
    components[14] = new StatusComponent(getImage("icon_state_agi.png", ImageReader.ICON), "敏捷▲");
    components[15] = new StatusComponent(getImage("icon_state_luk.png", ImageReader.ICON), "幸运▲");

    components[16] = new StatusComponent(getImage("icon_state_cts.png", ImageReader.ICON), "星座");
    components[17] = new StatusComponent(getImage("icon_state_pluralism.png", ImageReader.ICON), "职业");
    components[18] = new StatusComponent(getImage("icon_honor.png", ImageReader.ICON), "爵位");
    components[19] = new StatusComponent(getImage("rune_7.png", ImageReader.ICON), "忠诚");

    components[20] = new StatusComponent(getImage("icon_state_atk.png", ImageReader.ICON), "攻击");
    components[21] = new StatusComponent(getImage("icon_state_def.png", ImageReader.ICON), "防御");
    components[22] = new StatusComponent(getImage("icon_state_mag.png", ImageReader.ICON), "魔攻");
    components[23] = new StatusComponent(getImage("icon_state_inv.png", ImageReader.ICON), "魔防");

    components[24] = new StatusComponent(getImage("icon_state_hit.png", ImageReader.ICON), "命中");
    components[25] = new StatusComponent(getImage("icon_state_avo.png", ImageReader.ICON), "回避");
    components[26] = new StatusComponent(getImage("icon_state_load.png", ImageReader.ICON), "负重");
    components[27] = new StatusComponent(getImage("icon_state_rat.png", ImageReader.ICON), "行动");

    components[28] = new StatusComponent(getImage("icon_star.png", ImageReader.ICON), "暴击");
    components[29] = new StatusComponent(getImage("rune_5.png", ImageReader.ICON), "绝闪");
    components[30] = new StatusComponent(getImage("icon_state_par.png", ImageReader.ICON), "格挡");
    components[31] = new StatusComponent(getImage("icon_state_ctk.png", ImageReader.ICON), "反击");

    components[32] = new StatusComponent(getImage("icon_state_swi.png", ImageReader.ICON), "迅捷");
    components[33] = new StatusComponent(getImage("icon_state_foc.png", ImageReader.ICON), "专注");
    components[34] = new StatusComponent(getImage("icon_state_med.png", ImageReader.ICON), "冥想");
    components[35] = new StatusComponent(getImage("icon_state_sna.png", ImageReader.ICON), "强运");

    components[36] = new StatusComponent(getImage("icon_state_com.png", ImageReader.ICON), "统率");
    components[37] = new StatusComponent(getImage("icon_state_eve.png", ImageReader.ICON), "连携");
    components[38] = new StatusComponent(getImage("rune_2.png", ImageReader.ICON), "物伤减免");
    components[39] = new StatusComponent(getImage("rune_gray_2.png", ImageReader.ICON), "法伤减免");

    this.components = components;
    StatusPage first = new StatusPage(10);
    for (int i = 0; i < 20; i++) first.add(this.components[i]);
    list.addOption(first);
    StatusPage last = new StatusPage(10);
    // Runs to components.length (40), so the second page also gets twenty rows.
    for (int i = 20; i < components.length; i++) last.add(this.components[i]);
    list.addOption(last);
  }

  /**
   * 获取人物的数据
   */
  public void loadData(Leader target) {
    // Every index below assumes the layout built in init; target.info is read without a null
    // check.
    components[0].set(String.valueOf(target.info.getStr()));
    components[1].set(String.valueOf(target.info.getCon()));
    components[2].set(String.valueOf(target.info.getSpi()));
    components[3].set(String.valueOf(target.info.getWis()));
    components[4].set(String.valueOf(target.info.getAgi()));
    components[5].set(String.valueOf(target.info.getLuk()));

    components[6].set(String.valueOf(target.info.getWind()));
    components[7].set(String.valueOf(target.info.getFire()));
    components[8].set(String.valueOf(target.info.getWater()));
    components[9].set(String.valueOf(target.info.getSoil()));

    // Only mercenaries have growth and loyalty data, so rows 10–15 and 18–19 depend on this
    // branch.
    if (target.info instanceof Mercenary) {

      Mercenary idata = (Mercenary) target.info;
      // Offset is growth minus the evolution base growth for attribute index 0; e.g. growth 12
      // with base 10 gives +2 in green, 8 with base 10 gives -2 in red, equal values give "-" in
      // white.
      int offset = idata.getGrowthStr() - idata.getEvolutionBaseGrowthValue((byte) 0);
      CString c1 = new CString(Config.FONT_16, String.valueOf(idata.getGrowthStr()));
      c1.setInsideColor(0xffffff);
      // A negative offset already carries its own minus sign from the string conversion, so only
      // positive values get a "+" prefix.
      CString c2 = new CString(Config.FONT_ITALIC_14, offset > 0 ? "+" + offset : offset == 0 ? "-" : "" + offset);
      c2.setInsideColor(getGrowingDiscrepancyColor(offset));
      // Pairs the white growth value on the left with the coloured offset on the right in a fixed
      // 64 by 29 cell.
      DoubleContext act = new DoubleContext(64, 29);
      act.addLeft(c1);
      act.addRight(c2);
      components[10].set(act);

      offset = idata.getGrowthCon() - idata.getEvolutionBaseGrowthValue((byte) 1);
      c1 = new CString(Config.FONT_16, String.valueOf(idata.getGrowthCon()));
      c1.setInsideColor(0xffffff);
      c2 = new CString(Config.FONT_ITALIC_14, offset > 0 ? "+" + offset : offset == 0 ? "-" : "" + offset);
      c2.setInsideColor(getGrowingDiscrepancyColor(offset));
      act = new DoubleContext(64, 29);
      act.addLeft(c1);
      act.addRight(c2);
      components[11].set(act);

      offset = idata.getGrowthSpi() - idata.getEvolutionBaseGrowthValue((byte) 2);
      c1 = new CString(Config.FONT_16, String.valueOf(idata.getGrowthSpi()));
      c1.setInsideColor(0xffffff);
      c2 = new CString(Config.FONT_ITALIC_14, offset > 0 ? "+" + offset : offset == 0 ? "-" : "" + offset);
      c2.setInsideColor(getGrowingDiscrepancyColor(offset));
      act = new DoubleContext(64, 29);
      act.addLeft(c1);
      act.addRight(c2);
      components[12].set(act);

      offset = idata.getGrowthWis() - idata.getEvolutionBaseGrowthValue((byte) 3);
      c1 = new CString(Config.FONT_16, String.valueOf(idata.getGrowthWis()));
      c1.setInsideColor(0xffffff);
      c2 = new CString(Config.FONT_ITALIC_14, offset > 0 ? "+" + offset : offset == 0 ? "-" : "" + offset);
      c2.setInsideColor(getGrowingDiscrepancyColor(offset));
      act = new DoubleContext(64, 29);
      act.addLeft(c1);
      act.addRight(c2);
      components[13].set(act);

      offset = idata.getGrowthAgi() - idata.getEvolutionBaseGrowthValue((byte) 4);
      c1 = new CString(Config.FONT_16, String.valueOf(idata.getGrowthAgi()));
      c1.setInsideColor(0xffffff);
      c2 = new CString(Config.FONT_ITALIC_14, offset > 0 ? "+" + offset : offset == 0 ? "-" : "" + offset);
      c2.setInsideColor(getGrowingDiscrepancyColor(offset));
      act = new DoubleContext(64, 29);
      act.addLeft(c1);
      act.addRight(c2);
      components[14].set(act);

      offset = idata.getGrowthLuk() - idata.getEvolutionBaseGrowthValue((byte) 5);
      c1 = new CString(Config.FONT_16, String.valueOf(idata.getGrowthLuk()));
      c1.setInsideColor(0xffffff);
      c2 = new CString(Config.FONT_ITALIC_14, offset > 0 ? "+" + offset : offset == 0 ? "-" : "" + offset);
      c2.setInsideColor(getGrowingDiscrepancyColor(offset));
      act = new DoubleContext(64, 29);
      act.addLeft(c1);
      act.addRight(c2);
      components[15].set(act);

      // Mercenaries show loyalty and a blank title; the else branch does the reverse.
      components[18].set("");
      components[19].set(String.valueOf(idata.getLoyalty()));
    } else {
      components[18].set(target.title);
      components[19].set("");

      // These rows get no value on this path, so they are reset instead of keeping whatever an
      // earlier Mercenary load put in them.
      components[10].reset();
      components[11].reset();
      components[12].reset();
      components[13].reset();
      components[14].reset();
      components[15].reset();
    }
    components[16].set(target.info.getConstellation());
    // Prefixes "¤" and the job's colour value ahead of the job name.
    components[17].set("¤" + JobData.getJobColor(target.info.getJob()) + JobData.getName(target.info.getJob()));

    components[20].set(String.valueOf(target.info.getAtk()));
    components[21].set(String.valueOf(target.info.getDef()));
    components[22].set(String.valueOf(target.info.getMag()));
    components[23].set(String.valueOf(target.info.getInv()));

    components[24].set(String.valueOf(target.info.getHit()));
    components[25].set(String.valueOf(target.info.getAvo()));
    components[26].set(String.valueOf(target.info.getLoa()));
    components[27].set(String.valueOf(target.info.getRat()));

    // The cast drops any fractional part before "%" is appended, so a value of 12.7 would show as
    // "12%".
    components[28].set((int) target.info.getCri() + "%");
    components[29].set((int) target.info.getAbs() + "%");
    components[30].set(String.valueOf(target.info.getPar()));
    components[31].set(String.valueOf(target.info.getCtk()));

    components[32].set(String.valueOf(target.info.getSwi()));
    components[33].set(String.valueOf(target.info.getFoc()));
    components[34].set(String.valueOf(target.info.getMed()));
    components[35].set(String.valueOf(target.info.getSna()));

    components[36].set(String.valueOf(target.info.getCom()));
    components[37].set(String.valueOf(target.info.getEve()));
    // Unlike rows 28 and 29, these rates are not cast and are printed as the getters return them.
    components[38].set(target.info.getDefRate() + "%");
    components[39].set(target.info.getInvRate() + "%");
  }

  @Override
  public void paint(Graphics g) {
    // Repositioned on every paint, so the list follows the panel if the panel moves.
    list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
    list.paint(g);
    // An arrow is drawn only when there is more than one page.
    if (!list.isEmpty() && list.size() > 1) {
      JObject first = list.firstElement();
      list.lastElement();
      // If the first page's centre is inside the panel, the first page is showing and the down
      // arrow is drawn; otherwise the up arrow.
      if (collideWish(first.getMiddleX(), first.getMiddleY())) {
        arrowDown.position(getMiddleX(), list.getBottom(), Graphics.TOP | Graphics.HCENTER);
        arrowDown.paint(g);
      } else {
        arrowUp.position(getMiddleX(), list.getBottom(), Graphics.TOP | Graphics.HCENTER);
        arrowUp.paint(g);
      }
    }
  }

  /**
   * Green for growth above base, red for below, white when equal.
   */
  private int getGrowingDiscrepancyColor(int value) {
    return value > 0 ? 0x00FF00 : value < 0 ? 0xFF0000 : 0xffffff;
  }

  @Override
  public void pointerPressed(int x, int y) {
    // Presses outside the list reach neither the list nor any row.
    if (list.collideWish(x, y)) {
      list.pointerPressed(x, y);
      // Only the first row under the point is marked as pressed.
      for (int i = 0; i < components.length; i++) {
        StatusComponent c = components[i];
        if (c != null) {
          if (c.collideWish(x, y)) {
            c.push(true);
            break;
          }
        }
      }
    }
  }

  @Override
  public void pointerReleased(int x, int y) {
    // Releases are forwarded without a bounds check, so a row pressed and then released elsewhere
    // still gets its flag cleared below.
    list.pointerReleased(x, y);
    for (int i = 0; i < components.length; i++) {
      StatusComponent c = components[i];
      if (c != null) {
        // The explanation opens only when the row was pressed and the release also lands on it;
        // sliding off the row before release opens nothing.
        if (c.ispush()) if (c.collideWish(x, y)) {
          String title = c.getTitle();
          // The row's title is the key used to look up its text in txt.
          if (title != null) GameManage.loadModule(new ExplainInfoScreen(title, txt.getSkillInfo(title)));
        }
        // Every row's pressed flag is cleared on each release, whether or not a screen was opened.
        c.push(false);
      }
    }
  }

  @Override
  public void pointerDragged(int x, int y) {
    // Drags go only to the list; the rows keep their pressed flags until the next release.
    list.pointerDragged(x, y);
  }

  /**
   * One page of the list, laying its rows out in columns of limit rows each, every column half the
   * page wide.
   */
  private class StatusPage extends JObject {
    private int limit;
    private int delay;
    private Vector<StatusComponent> list;

    public StatusPage(int limit) {
      super.initialization(x, y, StatusPanel.this.getWidth(), StatusPanel.this.getHeight(), anchor);
      this.limit = limit;
      // Half the page width, used both as the row width and as the column stride; a 320-wide page
      // gives 160.
      this.delay = getWidth() >> 1;
      list = new Vector<StatusComponent>();
    }

    public void add(StatusComponent sc) {
      // Rows are 28 high but painted 29 apart, leaving a one-pixel gap between them.
      sc.setSize(delay, 28);
      list.add(sc);
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public StatusComponent get(int index) {
      try {
        return list.elementAt(index);
      } catch (Exception e) {
      }
      return null;
    }

    @Override
    public void paint(Graphics g) {
      StatusComponent c = null;
      for (int i = 0, l = list.size(); i < l; i++) {
        c = list.elementAt(i);
        // Column is i / limit and line is i % limit; e.g. with limit 10 and delay 160, i = 13 sits
        // at left + 160, top + 87.
        c.position(getLeft() + i / limit * delay, getTop() + i % limit * 29, Graphics.TOP | Graphics.LEFT);
        c.paint(g);
      }
    }

  }

}
