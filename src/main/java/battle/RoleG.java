/*
 * Represents one fighter on the battle screen. It turns four packed appearance codes into two
 * action-id tables, one per facing side, builds a DalteTec animation for each act on demand, and
 * draws the figure with its shadow, name, level, status and effects. addAct must have been called
 * for an act before setAct uses it. setAct reads the animation from htAction and sets width and
 * height, which run, paint and the centre and hit-test getters rely on. Each frame, run advances
 * the animation and attached effects, and paint draws either directly or, when fangda is set,
 * through a scaled offscreen buffer.
 */
package battle;

import HD.data.JobData;
import HD.tool.Config;
import HD.tool.Tool;

import dalteTec.DalteTec;
import dalteTec.actionf.YingziG;

import pritaTra.StatusShow;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.log.TeamC;

public class RoleG extends Role
{
  /**
   * The animation for the current act, replaced on every setAct. It is null until the first
   * setAct, so run and paint need that call first.
   */
  public DalteTec action;
  /**
   * Foot line fixed at construction (y plus height). For body codes 27 to 34, getSortY returns it
   * instead of the live position.
   */
  private int chushiY;
  /**
   * The last act passed to setAct. While it is 11, the shadows for body codes 27 to 34 are not
   * drawn.
   */
  private int Gact;
  /**
   * Separate shadow sprite for body codes 27 to 34, switched between frame 0 and frame 1 by the
   * animation's YinSmall.
   */
  private YingziG yingzi;

  /**
   * super runs first, then createAction fills actionData1 and actionData2. y is derived from the
   * height present after super, so the figure's bottom sits at _y, lowered by 20 when actions[0]
   * is 15 to 18. Example: _y 200, height 60 and actions[0] 16 give y 160 and chushiY 220.
   */
  public RoleG(int[] actions, int roleId, byte roleSiteNumber, int _x, int _y, byte weapon_, Image shadow_, String roleName, String sm, Hashtable ht, short[] skillno_, byte reincarnation, int serical_)
  {
    super(actions, roleId, roleSiteNumber, _x, _y, weapon_, shadow_, roleName, sm, ht, skillno_, reincarnation, serical_);

    createAction(actions);
    short yOffset = 0;
    if ((actions[0] >= 15) && (actions[0] <= 18)) {
      yOffset = 20;
    }
    this.ySite = (this.y = (_y - this.height + yOffset));
    this.chushiY = (this.y + this.height);
    this.yingzi = new YingziG();
  }

  public void setStatus(StatusShow _statusshow)
  {
    this.statusshow = _statusshow;
  }

  /**
   * Starts htAction empty, so any DalteTec added before is dropped and must be added again with
   * addAct.
   */
  public void createAction(int[] actions)
  {
    this.htAction = new Hashtable();
    int b1 = actions[0];
    int b2 = actions[1];
    int b3 = actions[2];
    int b4 = actions[3];

    // the low byte of each part selects the action ids; actionData1 serves siteDirect 0, actionData2 the other side
    int ba1;
    int ba2;
    // b1 << 24 >> 24 sign-extends the low byte, so only low bytes 0 to 127 can reach the positive
    // cases. b1 & ~0xFF | n keeps the upper 24 bits and puts n in the low byte. Example: b1 0x0301
    // has low byte 1 and gives ba1 0x0302 and ba2 0x0303, while b1 0x0307 falls to the default and
    // both become 7, with the upper bits dropped.
    switch (b1 << 24 >> 24)
    {
    case 1:
      ba1 = b1 & ~0xFF | 0x2;
      ba2 = b1 & ~0xFF | 0x3;
      break;
    case 4:
      ba1 = b1 & ~0xFF | 0x4;
      ba2 = b1 & ~0xFF | 0x5;
      break;
    default:
      ba1 = ba2 = b1 & 0xFF;
    }

    int aa1;
    int aa2;
    // Codes 1 and 2 map to one id for both sides, the other listed codes give a separate id per
    // side, and unknown codes give 0 for both.
    switch (b2 << 24 >> 24)
    {
    case 1:
      aa1 = b2 & ~0xFF | 0x1;
      aa2 = aa1;
      break;
    case 2:
      aa1 = b2 & ~0xFF | 0x2;
      aa2 = aa1;
      break;
    case 3:
      aa1 = b2 & ~0xFF | 0x11;
      aa2 = b2 & ~0xFF | 0x12;
      break;
    case 4:
      aa1 = b2 & ~0xFF | 0xF;
      aa2 = b2 & ~0xFF | 0x10;
      break;
    case 5:
      aa1 = b2 & ~0xFF | 0x9;
      aa2 = b2 & ~0xFF | 0xA;
      break;
    case 6:
      aa1 = b2 & ~0xFF | 0x13;
      aa2 = b2 & ~0xFF | 0x14;
      break;
    case 7:
      aa1 = b2 & ~0xFF | 0x15;
      aa2 = b2 & ~0xFF | 0x16;
      break;
    case 8:
      aa1 = b2 & ~0xFF | 0x17;
      aa2 = b2 & ~0xFF | 0x18;
      break;
    default:
      aa1 = aa2 = 0;
    }

    int ma1;
    int ma2;
    // Same packing as above. Codes 9 to 24, 26 and 28 share the default with unknown codes and
    // yield 0.
    switch (b3 << 24 >> 24)
    {
    case 1:
      ma1 = b3 & ~0xFF | 0x1;
      ma2 = ma1;
      break;
    case 2:
      ma1 = b3 & ~0xFF | 0x2;
      ma2 = ma1;
      break;
    case 3:
      ma1 = b3 & ~0xFF | 0xF;
      ma2 = b3 & ~0xFF | 0x10;
      break;
    case 4:
      ma1 = b3 & ~0xFF | 0x11;
      ma2 = b3 & ~0xFF | 0x12;
      break;
    case 5:
      ma1 = b3 & ~0xFF | 0x9;
      ma2 = b3 & ~0xFF | 0xA;
      break;
    case 6:
      ma1 = b3 & ~0xFF | 0x13;
      ma2 = b3 & ~0xFF | 0x14;
      break;
    case 7:
      ma1 = b3 & ~0xFF | 0x15;
      ma2 = b3 & ~0xFF | 0x16;
      break;
    case 8:
      ma1 = b3 & ~0xFF | 0x17;
      ma2 = b3 & ~0xFF | 0x18;
      break;
    case 25:
      ma1 = b3 & ~0xFF | 0x19;
      ma2 = b3 & ~0xFF | 0x1A;
      break;
    case 27:
      ma1 = b3 & ~0xFF | 0x1B;
      ma2 = b3 & ~0xFF | 0x1C;
      break;
    case 29:
      ma1 = b3 & ~0xFF | 0x1D;
      ma2 = b3 & ~0xFF | 0x1E;
      break;
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    case 21:
    case 22:
    case 23:
    case 24:
    case 26:
    case 28:
    default:
      ma1 = ma2 = 0;
    }

    int ea1;
    int ea2;
    // Here the side order is reversed. ea2, holding n, goes to actionData1, and ea1, holding n
    // plus 9, goes to actionData2. Example: low byte 3 puts 0x3 in the low byte of actionData1[3]
    // and 0xC in the low byte of actionData2[3].
    switch (b4 << 24 >> 24)
    {
    case 1:
      ea2 = b4 & ~0xFF | 0x1;
      ea1 = b4 & ~0xFF | 0xA;
      break;
    case 2:
      ea2 = b4 & ~0xFF | 0x2;
      ea1 = b4 & ~0xFF | 0xB;
      break;
    case 3:
      ea2 = b4 & ~0xFF | 0x3;
      ea1 = b4 & ~0xFF | 0xC;
      break;
    case 4:
      ea2 = b4 & ~0xFF | 0x4;
      ea1 = b4 & ~0xFF | 0xD;
      break;
    case 5:
      ea2 = b4 & ~0xFF | 0x5;
      ea1 = b4 & ~0xFF | 0xE;
      break;
    case 6:
      ea2 = b4 & ~0xFF | 0x6;
      ea1 = b4 & ~0xFF | 0xF;
      break;
    case 7:
      ea2 = b4 & ~0xFF | 0x7;
      ea1 = b4 & ~0xFF | 0x10;
      break;
    case 8:
      ea2 = b4 & ~0xFF | 0x8;
      ea1 = b4 & ~0xFF | 0x11;
      break;
    case 9:
      ea2 = b4 & ~0xFF | 0x9;
      ea1 = b4 & ~0xFF | 0x12;
      break;
    default:
      ea2 = ea1 = 0;
    }

    // Index order is body, then the second, third and fourth parts. paint2, paint1 and getSortY
    // read the low byte of index 0.
    this.actionData1 = new int[4];
    this.actionData1[0] = ba1;
    this.actionData1[1] = aa1;
    this.actionData1[2] = ma1;
    this.actionData1[3] = ea2;

    this.actionData2 = new int[4];
    this.actionData2[0] = ba2;
    this.actionData2[1] = aa2;
    this.actionData2[2] = ma2;
    this.actionData2[3] = ea1;
  }

  /**
   * Creates the DalteTec for an act the first time it is asked for. Later calls for the same act
   * change nothing, and acts outside both lists are ignored.
   */
  public void addAct(int act)
  {
    // The key is String.valueOf(act), the form setAct looks up. The acts that getStand, getInjure,
    // getInjureRecede and getRun return for siteDirect 0 (9, 25, 21, 13) and the death acts 28 to
    // 31 are in this first list. Their counterparts for other sides (14, 26, 22, 18) are in the
    // second list.
    switch (act)
    {
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
    case 19:
    case 21:
    case 23:
    case 25:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 34:
    case 36:
      if (!this.htAction.containsKey(String.valueOf(act))) {
        this.htAction.put(String.valueOf(act), new DalteTec(this.actionData1, act));
      }
      break;
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 20:
    case 22:
    case 24:
    case 26:
    case 33:
    case 35:
    case 37:
      if (this.htAction.containsKey(String.valueOf(act))) return; this.htAction.put(String.valueOf(act), new DalteTec(this.actionData2, act));
    }
  }

  /**
   * Ignored once isDied is set. The act must already have been added through addAct, because the
   * animation is taken from htAction and its size becomes the role's width and height. The
   * animation restarts through reset and is placed at the current x and y.
   */
  public void setAct(int act)
  {
    if (this.isDied) return;
    this.Gact = act;
    // An active effect of type 23 ends as soon as the role is hit, that is, when the act is the
    // injure or injure-recede act for the current side.
    if ((this.effectState > 0) && 
      (this.effect.getType() == 23) && 
      ((act == getInjure()) || (act == getInjureRecede()))) {
      setEffectState((byte)0);
    }

    this.action = ((DalteTec)this.htAction.get(String.valueOf(act)));
    this.width = this.action.getWidth();
    this.height = this.action.getHeight();
    this.action.reset();
    this.action.setX(this.x);
    this.action.setY(this.y);

    // Acts 28 to 31 are the ones getDied picks. The check comes after the animation is set, so the
    // death animation is still installed. Effects are then dropped, and sortModulus -20 lowers
    // getSortY by 20 for bodies outside 27 to 34.
    if ((act >= 28) && (act <= 31)) {
      this.effectState = 0;
      this.effect = null;
      this.isDied = true;
      this.sortModulus = -20;
    }

    // With fangda set, the first animation's size is stored in roleacw and roleach, but only while
    // both are 0. paint1 uses them to centre the figure in its buffer.
    if (this.fangda) {
      if ((this.roleacw == 0) && (this.roleach == 0)) {
        this.roleacw = (short)this.width;
        this.roleach = (short)this.height;
      }
      bigRole();
    }
  }

  public void setX(int x)
  {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }

  public void setIsDied(boolean isDied) {
    this.isDied = isDied;
  }

  public boolean getisDied()
  {
    return this.isDied;
  }

  /**
   * Counts the role as dead if isDied is set or state is 1, whereas getisDied reads only isDied.
   */
  public boolean dead() {
    return (this.isDied) || (this.state == 1);
  }

  /**
   * Called once per frame. effectState 1 keeps running the effect, 2 runs it until isEnd and then
   * drops it, and 3 runs it and moves it each frame to follow the role. Any other state leaves the
   * effect alone.
   */
  public void run()
  {
    this.action.run();
    this.roleEffect.run();

    if ((this.bosseffect != null) && (Config.isBoss(this.npcNo))) {
      this.bosseffect.run();
    }
    switch (this.effectState) {
    case 1:
      this.effect.run();
      break;
    case 2:
      this.effect.run();
      if (this.effect.isEnd()) {
        this.effectState = 0;
        this.effect = null;
      }
      break;
    case 3:
      this.effect.run();
      this.effect.setX(this.x + this.effectCorrectX + this.action.getPicSitX());
      this.effect.setY(this.y + this.effectCorrectY + this.action.getPicSitY());
    }

    if (this.teamC != null) this.teamC.run(); }

  /**
   * Draws without scaling. rolex and roley are a camera offset subtracted from world coordinates.
   * vx and vy keep the resulting screen position, which getSJX, getSJY and collideWish read, so
   * hit tests match the last paint. The local x and y are the horizontal centre and 3 px above the
   * bottom of the drawn frame, used for the shadow and roleEffect layers.
   */
  public void paint2(Graphics g, int rolex, int roley) {
    this.action.setX(this.x - rolex);
    this.action.setY(this.y - roley);
    this.vx = (this.x - rolex);
    this.vy = (this.y - roley);
    int x = this.x + (this.action.getWidth() >> 1) + this.action.getPicSitX() - rolex;
    int y = this.y + this.action.getPicSitY() + this.action.getHeight() - 3 - roley;

    // The shadow depends on the low byte of actionData1[0]. 7 to 14 draw none; 15 to 18 and 35 to
    // 58 draw the shadow image (anchor 3 is HCENTER|VCENTER); 27 to 34 draw the yingzi sprite
    // unless Gact is 11; every other value draws none.
    if ((!this.isDied) && 
      ((this.actionData1[0] << 24 >> 24 < 7) || (this.actionData1[0] << 24 >> 24 > 14)))
    {
      if ((this.actionData1[0] << 24 >> 24 >= 15) && (this.actionData1[0] << 24 >> 24 <= 18))
      {
        g.drawImage(this.shadow, x, y, 3);
      }
      else if ((this.actionData1[0] << 24 >> 24 >= 27) && (this.actionData1[0] << 24 >> 24 <= 30))
      {
        if (this.Gact != 11)
        {
          if (this.action.YinSmall())
            this.yingzi.setframe(1);
          else {
            this.yingzi.setframe(0);
          }
          // The 27 to 30 and 31 to 34 ranges differ only in the sprite offset: minus 2 and plus 38
          // here, against minus 3 and plus 40 below.
          this.yingzi.paint(g, this.x + (getWidth() >> 1) - 2 - rolex, this.y + 38 - roley);
        }

      }
      else if ((this.actionData1[0] << 24 >> 24 >= 31) && (this.actionData1[0] << 24 >> 24 <= 34))
      {
        if (this.Gact != 11)
        {
          if (this.action.YinSmall())
            this.yingzi.setframe(1);
          else {
            this.yingzi.setframe(0);
          }
          this.yingzi.paint(g, this.x + (getWidth() >> 1) - 3 - rolex, this.y + 40 - roley);
        }

      }
      else if ((this.actionData1[0] << 24 >> 24 >= 35) && (this.actionData1[0] << 24 >> 24 <= 58))
      {
        // This range moves the shadow 3 px left and 2 px down from where the 15 to 18 case puts
        // it.
        g.drawImage(this.shadow, x - 3, y + 2, 3);
      }
    }
    this.roleEffect.renderBottom(g, x, y);

    // Roles of race RACEYOU are drawn with npcalpha, and the alpha is set back to 255 right after.
    // setalpha advances its pulse counter on each such paint.
    if (this.race == RACEYOU) {
      setalpha(1, 5);
      g.setAlphaValue(this.npcalpha);
      this.action.paint(g);
      g.setAlphaValue(255);
    }
    else {
      this.action.paint(g);
    }

    // downmove makes the team marker slide down. It is reset to 15 whenever teamC is null and
    // drops by 2 per paint while a marker is shown, running 15, 13 and so on down to 1, then
    // stopping at minus 1.
    if (this.teamC != null) {
      this.teamC.paint(g, x - (this.action.getWidth() >> 1), y - this.action.getHeight() - 25 - this.downmove);
      if (this.downmove > 0) this.downmove -= 2; 
    }
    else
    {
      this.downmove = 15;
    }

    renderHead(g, this.x + (this.action.getWidth() >> 1) - rolex, this.y - roley - 4);

    if (this.statusshow != null) {
      this.statusshow.setXY(this.x - rolex + 20, this.y - roley - 30);
      this.statusshow.paint(g);
    }

    if (this.effectState > 0) {
      this.effect.paint(g, rolex, roley);
    }

    this.roleEffect.renderTop(g, x, y);
    renderBossEffect();

    // renderYuanS is empty in this class, so this call draws nothing unless a subclass overrides
    // it.
    renderYuanS(g, this.x - rolex + 10, this.y - roley + 8);
  }

  public void renderYuanS(Graphics g, int x, int y)
  {
  }

  /**
   * Steps alpha by ii on every third call, with alphacount counting 0, 1, 2, and reverses
   * direction after num steps. With (1, 5), as paint uses it, alpha moves by 5 over 15 calls and
   * then back again, a 30-call cycle.
   */
  public void setalpha(int ii, int num)
  {
    if (this.alphacount < 2) {
      this.alphacount += 1;
    } else {
      this.alphacount = 0;
      if (this.addalpha) this.alpha += ii; else this.alpha -= ii;

      this.alphanum += 1;

      if (this.alphanum == num) {
        this.alphanum = 0;
        this.addalpha = (!this.addalpha);
      }
    }
  }

  /**
   * A living role gets the optional hp/mp bar 8 px right and 35 px below the given point, then its
   * name, level and boss title. A dead role shows only its name through renderDied, and only when
   * isfriend is true.
   */
  protected void renderHead(Graphics g, int x, int y)
  {
    if (!this.isDied)
    {
      if (this.drawHpMp2 != null) {
        this.drawHpMp2.position(x + 8, 5 + (y + 30), 33);
        this.drawHpMp2.paint(g);

        renderName(g, x, y);
        renderLev(g, x, y + 8);
        renderBossNL(g, x, y);
      } else {
        renderName(g, x, y);
        renderLev(g, x, y + 8);
        renderBossNL(g, x, y);
      }
    }else if (isfriend())
      renderDied(g, x, y + 2);
  }

  /**
   * Bosses skip this method because renderBossNL draws their name. The name is drawn twice: first
   * 1 px right and 1 px down in a fixed colour as a shadow, then in the real colour. Config state
   * 0 adds the serical number 24 px above.
   */
  protected void renderName(Graphics g, int x, int y)
  {
    if (!Config.isBoss(this.npcNo))
    {
      g.setColor(12632256);
      Tool.drawString(g, Config.FONT_12, this.name, x + 1, y - 2, 33);
      if (GameManage.getConfigState(0)) {
        Tool.drawString(g, Config.FONT_12, "" + this.serical, x + 1, y - 26, 33);
      }
      // The job colour is used when mapnamecolor is nonzero or identity is 0. Only otherwise is
      // nameColor from adjustColor used.
      if (this.mapnamecolor != 0)
      {
        g.setColor(JobData.getJobColorInt(this.job));
      }
      else if (this.identity == 0) {
        g.setColor(JobData.getJobColorInt(this.job));
      }
      else
        g.setColor(this.nameColor);
      Tool.drawString(g, Config.FONT_12, this.name, x, y - 3, 33);
    }
  }

  /**
   * Uses the same two-pass shadowed text as renderName, placed one font height above the given y.
   * The front text uses nameColor.
   */
  protected void renderLev(Graphics g, int x, int y)
  {
    if (!Config.isBoss(this.npcNo))
    {
      g.setColor(16777215);

      Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, x + 1, y - 4 - GameCanvas.fontHeight, 33);
      g.setColor(this.nameColor);
      Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, x, y - 5 - GameCanvas.fontHeight, 33);
    }
  }

  /**
   * Only for bosses, with the prefix chosen by Config.isGod. setFontColor is called on every
   * paint, so the title's colours keep stepping over time.
   */
  protected void renderBossNL(Graphics g, int x, int y)
  {
    if (Config.isBoss(this.npcNo))
    {
      String fx = Config.isGod(this.npcNo) ? "神" : "首领";

      setFontColor(150994944, 6);
      renderboss(g, Config.FONT_12, fx + " ·" + this.name, x, y, 33);
    }
  }

  /**
   * Places the name near the middle of the current animation's height, plus one font height, with
   * the same 1 px offset shadow as renderName.
   */
  protected void renderDied(Graphics g, int x, int y)
  {
    g.setColor(16777215);
    Tool.drawString(g, Config.FONT_12, this.name, x + 1, y - 2 + (this.action.getHeight() >> 1) + Config.FONT_12.getHeight(), 33);
    g.setColor(986895);
    Tool.drawString(g, Config.FONT_12, this.name, x, y - 3 + (this.action.getHeight() >> 1) + Config.FONT_12.getHeight(), 33);
  }

  /**
   * Multiplies the level gap by 5, clamps it to plus or minus 255, and stores it in one colour
   * channel. A positive gap (_lev above level) goes in the green byte, a negative one in the red
   * byte, and a zero gap leaves nameColor unchanged. Example: _lev 30 and level 20 give aa 50 and
   * nameColor 0x003200; _lev 10 and level 20 give nameColor 0x320000.
   */
  public void adjustColor(int _lev)
  {
    int aa = (_lev - this.level) * 5;

    if (aa > 255) {
      aa = 255;
    } else if ((aa < 0) && (aa < -255)) {
      aa = -255;
    }

    if (aa > 0) {
      this.nameColor = (aa << 8 | 0x0);
    } else if (aa < 0)
      this.nameColor = (aa * -1 << 16 | 0x0);
  }

  /**
   * Only for bosses. It sets the graphics alpha, draws the name and level 1 px offset in
   * fontdicolor as a shadow, then draws them again in fontcolor, and finally sets the alpha colour
   * to -1.
   */
  protected void renderboss(Graphics g, Font fn, String _name, int x, int y, int anchor)
  {
    if (Config.isBoss(this.npcNo))
    {
      g.setAlpha(this.alpha);
      g.setAlphaColor(this.fontdicolor);

      Tool.drawString(g, fn, _name, x + 1, y - 2, anchor);
      Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, x + 1, y - 4 - GameCanvas.fontHeight + 8 - 2, anchor);

      g.setAlphaColor(this.fontcolor);
      Tool.drawString(g, fn, _name, x, y - 3, anchor);

      Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, x, y - 4 - GameCanvas.fontHeight + 8 - 3, anchor);

      g.setAlphaColor(-1);
    }
  }

  /**
   * For bosses, adds bosseffect to roleEffect's always-bottom effects once while the boss is alive
   * and removes it once after death. isaddeffect records which was done last, so each change
   * happens once rather than on every frame.
   */
  protected void renderBossEffect() {
    if (Config.isBoss(this.npcNo)) {
      if (this.isDied) {
        if ((this.bosseffect != null) && (this.isaddeffect)) {
          this.isaddeffect = false;

          this.roleEffect.removeAlwaysBottomEffect(this.bosseffect);
        }
      }
      else if ((this.bosseffect != null) && (!this.isaddeffect)) {
        this.isaddeffect = true;

        this.roleEffect.addAlwaysBottomEffect(this.bosseffect);
      }
    }
  }

  /**
   * Uses the same every-third-call stepping as setalpha, but adds the same step to both fontcolor
   * and fontdicolor. Direction reverses after num steps, so renderBossNL's count of 6 gives an
   * 18-call half cycle.
   */
  public void setFontColor(int ii, int num)
  {
    if (this.count < 2) {
      this.count += 1;
    } else {
      this.count = 0;
      if (this.addcolor) {
        this.fontcolor += ii;
        this.fontdicolor += ii;
      } else {
        this.fontcolor -= ii;
        this.fontdicolor -= ii;
      }
      this.colornum += 1;

      if (this.colornum == num) {
        this.colornum = 0;
        this.addcolor = (!this.addcolor);
      }
    }
  }

  public int getX() {
    return this.x;
  }

  public int getY() {
    return this.y;
  }

  /**
   * Sort key for draw order. For body codes outside 27 to 34 it is the live bottom edge plus
   * sortModulus. For 27 to 34 it stays at chushiY from construction and ignores movement and
   * sortModulus.
   */
  public int getSortY()
  {
    if ((this.actionData1[0] << 24 >> 24 < 27) || (this.actionData1[0] << 24 >> 24 > 34))
      return this.y + this.height + this.sortModulus;
    return this.chushiY;
  }

  public byte getSiteDirect()
  {
    return this.siteDirect;
  }

  public int getIdentity() {
    return this.identity;
  }

  public void setSiteDirect(byte siteDirect)
  {
    this.siteDirect = siteDirect;
  }

  public void setEffect(EffectConnect effect)
  {
    this.effect = effect;
  }

  /**
   * State 0 also drops the stored effect. State 3 places the effect at once, which needs an effect
   * already set and a current action.
   */
  public void setEffectState(byte effectState)
  {
    this.effectState = effectState;
    if (effectState == 0) {
      this.effect = null;
    }
    if (effectState == 3) {
      this.effect.setX(this.x + this.effectCorrectX + this.action.getPicSitX());
      this.effect.setY(this.y + this.effectCorrectY + this.action.getPicSitY());
    }
  }

  /**
   * Unlike the one-argument form, state 0 here keeps the given effect stored.
   */
  public void setEffectState(EffectConnect effect, byte effectState)
  {
    this.effect = effect;
    this.effectState = effectState;
    if (effectState == 3) {
      this.effect.setX(this.x + this.effectCorrectX + this.action.getPicSitX());
      this.effect.setY(this.y + this.effectCorrectY + this.action.getPicSitY());
    }
  }

  /**
   * Positions the effect but leaves effectState unchanged, so run and paint only handle it once
   * some state above 0 is set.
   */
  public void setEffect(EffectConnect effect, int defaultX, int defaultY, int direct, int angle) {
    effect.setX(defaultX);
    effect.setY(defaultY);
    effect.setAngle(direct);
    effect.setSpeed(angle);
    this.effect = effect;
  }

  public EffectConnect getEffect()
  {
    return this.effect;
  }

  public byte getEffectState()
  {
    return this.effectState;
  }

  public int getXSite()
  {
    return this.xSite;
  }

  public int getYSite() {
    return this.ySite;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  /**
   * Uses the width of the animation last set by setAct.
   */
  public int getCenterX() {
    return this.x + (this.width >> 1);
  }

  public int getCenterY() {
    return this.y + (this.height >> 1);
  }

  public void removeEffect() {
    this.effectState = 0;
    this.effect = null;
  }

  /**
   * Ids for siteDirect 0 come from the first addAct list and ids for other sides from the second,
   * so each resolves to an animation built from the matching actionData array.
   */
  public int getStand() {
    if (this.siteDirect == 0) return 9;
    return 14;
  }

  public int getInjure() {
    if (this.siteDirect == 0) return 25;
    return 26;
  }

  public int getInjureRecede() {
    if (this.siteDirect == 0) return 21;
    return 22;
  }

  /**
   * getRandom(28, 31) picks a death act. All of 28 to 31 are in addAct's first list, so every side
   * uses actionData1 for death, and setAct marks the role dead for any of them.
   */
  public int getDied() {
    return Tools.getRandom(28, 31);
  }

  public int getRun() {
    if (this.siteDirect == 0) return 13;
    return 18;
  }

  public byte getWeapon()
  {
    return this.weapon;
  }

  public byte getPicSitX() {
    return this.action.getPicSitX();
  }

  public byte getPicSitY() {
    return this.action.getPicSitY();
  }

  public int getAct()
  {
    return this.action.getAct();
  }

  public void setSortModulus(int sortModulus)
  {
    this.sortModulus = sortModulus;
  }

  public int getSortModulus() {
    return this.sortModulus;
  }

  public void setEffectCorrectX(int effectCorrectX) {
    this.effectCorrectX = effectCorrectX;
  }

  public void setEffectCorrectY(int effectCorrectY) {
    this.effectCorrectY = effectCorrectY;
  }

  public byte getSiteNumber() {
    return this.siteNumber;
  }

  public void setSiteNumber(byte siteNumber)
  {
    this.siteNumber = siteNumber;
  }

  public void setXSite(int xSite) {
    this.xSite = xSite;
  }

  public void setYSite(int ySite) {
    this.ySite = ySite;
  }

  public void setHp(int hp)
  {
    this.hp = hp;
  }

  public void setMp(int mp) {
    this.mp = mp;
  }

  public void setHpMax(int hpMax) {
    this.hpMax = hpMax;
  }

  public void setMpMax(int mpMax) {
    this.mpMax = mpMax;
  }

  public void setLevel(byte lev)
  {
    this.level = lev;
  }

  public void setKey(int k) {
    this.key = k;
  }

  public void setJob(int j) {
    this.job = ((byte)j);
  }

  public int getKey() {
    return this.key;
  }

  public int getHp() {
    return this.hp;
  }

  public int getMp() {
    return this.mp;
  }

  public int getHpMax() {
    return this.hpMax;
  }

  public int getMpMax() {
    return this.mpMax;
  }

  public int jobicon() {
    return this.job;
  }

  public byte getLevel()
  {
    return this.level;
  }

  public String getName()
  {
    return this.name;
  }

  public String getShenName()
  {
    return this.shenname;
  }

  public void setTypeEngage(byte i)
  {
    this.typeEngage = i;
  }

  public void setPartner(int[] k) {
    this.partner = k;
  }

  public void setplayer(boolean _bool)
  {
    this.isplayer = _bool;
  }

  public boolean getplayer() {
    return this.isplayer;
  }

  public byte getTypeEngage() {
    return this.typeEngage;
  }

  public int[] getPartner()
  {
    return this.partner;
  }

  public void setTeamC(TeamC _teamc) {
    this.teamC = _teamc;
  }

  /**
   * Passing null clears the previous bar before dropping it. Replacing one bar with another does
   * not call clear.
   */
  public void setDrawHpMp2(DrawMpHp2 _hp)
  {
    if ((_hp == null) && (this.drawHpMp2 != null)) {
      this.drawHpMp2.clear();
    }
    this.drawHpMp2 = _hp;
  }

  public DrawMpHp2 getDrawHpMp2()
  {
    return this.drawHpMp2;
  }

  /**
   * Computed from BattleCam's view offset at call time, unlike getSJX, which keeps the position
   * from the last paint.
   */
  public int getRenderX()
  {
    return getX() - BattleCam.viewX;
  }

  public int getRenderY()
  {
    return getY() - BattleCam.viewY;
  }

  public int getRenderCenterX() {
    return getCenterX() - BattleCam.viewX;
  }

  public int getRenderCenterY() {
    return getCenterY() - BattleCam.viewY;
  }

  /**
   * Hit test against the screen box from the last paint, widened 5 px to the left and 10 px to the
   * right. Width and height come from the current animation.
   */
  public boolean collideWish(int wx, int wy)
  {
    return (wx >= getSJX() - 5) && (wx <= getSJX() + getWidth() + 10) && (wy >= getSJY()) && (wy <= getSJY() + getHeight());
  }

  /**
   * Same box, mapped into a window at winx, winy and scaled by bl across and bl2 down. Example: bl
   * 2, winx 10, getSJX 50 and width 40 give x from 100 to 210.
   */
  public boolean collideWish(int wx, int wy, int winx, int winy, float bl, float bl2) {
    return (wx >= winx + bl * (getSJX() - 5)) && (wx <= winx + bl * (getSJX() + getWidth() + 10)) && (wy >= winy + bl2 * getSJY()) && (wy <= winy + bl2 * (getSJY() + getHeight()));
  }

  public int getSJX()
  {
    return this.vx;
  }

  public int getSJY()
  {
    return this.vy;
  }

  public int getSJCenterX()
  {
    return this.vx + (this.width >> 1);
  }

  public int getSJCenterY()
  {
    return this.vy + (this.height >> 1);
  }

  /**
   * Adds val and clamps the result to 0 to hpMax. Example: with hp 30 and hpMax 100, upHp(-50)
   * gives 0 and upHp(90) gives 100.
   */
  public void upHp(int val)
  {
    this.hp += val;
    if (this.hp < 0)
      this.hp = 0;
    if (this.hp > this.hpMax)
      this.hp = this.hpMax;
  }

  public void upMp(int val)
  {
    this.mp += val;
    if (this.mp < 0)
      this.mp = 0;
    if (this.mp > this.mpMax)
      this.mp = this.mpMax;
  }

  public void setTmpHP(int tmpHP)
  {
    this.tmpHP = tmpHP;
  }

  public void setTmpMP(int tmpMP) {
    this.tmpMP = tmpMP;
  }

  public int getTmpHP() {
    return this.tmpHP;
  }

  public int getTmpMP() {
    return this.tmpMP;
  }

  public int getHair() {
    return this.action.getHair();
  }

  public int getCode()
  {
    return this.key;
  }

  public void setMapName(int i)
  {
    this.mapnamecolor = i;
  }

  public boolean isMer()
  {
    return this.typeEngage == 2;
  }

  public void setState(byte state) {
    this.state = state;
  }

  public byte getState() {
    return this.state;
  }

  public void setBuffVec(Vector v) {
    this.vecbuff = v;
  }

  /**
   * Creates an empty Vector on first use if none was set, so this getter never returns null.
   */
  public Vector getBuffVec() {
    if (this.vecbuff == null)
      this.vecbuff = new Vector();
    return this.vecbuff;
  }

  public void runAway(boolean b) {
    this.runAway = b;
  }

  public boolean isRunAwary()
  {
    return this.runAway;
  }

  public void setNpcNo(int ii)
  {
    this.npcNo = ii;
  }

  public int getNpcNo() {
    return this.npcNo;
  }

  /**
   * Only for bosses. It creates bosseffect once and sets the starting title colours that
   * setFontColor later steps, with a different fontcolor when Config.isGod is true.
   */
  public void initBossEffect()
  {
    if (Config.isBoss(this.npcNo)) {
      if (this.bosseffect == null) {
        this.bosseffect = new BossEffect();
      }

      this.fontcolor = (Config.isGod(this.npcNo) ? -6736902 : -26350); this.fontdicolor = -1;
    }
  }

  public void setFriend(boolean bool)
  {
    this.friend = bool;
  }

  public boolean isfriend() {
    return this.friend;
  }

  public void setRace(int i) {
    this.race = ((byte)i);
  }

  public int getRace()
  {
    return this.race;
  }

  public void OffLineName() {
    this.name = this.name + "(离线)";
  }

  /**
   * A normal hit shows the number at the role's centre and subtracts it through upHp. In the
   * shared case with damage 90 and two living partners, the share is 30. A partner with 50 hp
   * takes 30; one with 20 hp takes 19; the 11 it could not take returns to this role, which takes
   * 41. With no living partner, this role takes the whole amount.
   */
  public void checkzhan(DamageShow damageShow, int damage, int typeDamage)
  {
    if (!is1002(damage)) {
      damageShow.addDamage(damage, getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typeDamage);
      upHp(-damage);
    } else {
      // the damage is shared between this role and its living partners, a partner is never brought below 1 hp
      Vector partners = new Vector();
      int[] partner = getPartner();
      for (int i = 0; i < partner.length; i++) {
        // Partners are looked up by id in htRole. Ids missing from htRole and roles whose dead()
        // is true are skipped.
        RoleG role = (RoleG)this.htRole.get(String.valueOf(partner[i]));
        if ((role != null) && (!role.dead())) {
          partners.addElement(role);
        }
      }
      if (!partners.isEmpty()) {
        int share = damage / (partners.size() + 1);
        damage = share;
        for (int i = 0; i < partners.size(); i++) {
          BattleRoleConnect connect = (BattleRoleConnect)partners.elementAt(i);
          // A partner whose hp equals the share also falls to the capped branch and takes hp minus
          // 1.
          if (connect.getHp() > share) {
            damageShow.addDamage(share, connect.getX() + (connect.getWidth() >> 1), connect.getY() + (connect.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typeDamage);
            connect.upHp(-share);
          } else {
            int taken = connect.getHp() - 1;
            damageShow.addDamage(taken, connect.getX() + (connect.getWidth() >> 1), connect.getY() + (connect.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typeDamage);
            connect.upHp(-taken);
            damage += share - taken;
          }
        }
      }
      damageShow.addDamage(damage, getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typeDamage);
      upHp(-damage);
    }
  }

  /**
   * True only for typeEngage 1, a skill list containing 1002, and damage of at least 10, so
   * smaller hits are never shared.
   */
  protected boolean is1002(int damage)
  {
    if (this.typeEngage == 1) {
      for (int i = 0; i < this.skillno.length; i++) {
        if ((this.skillno[i] == 1002) && (damage >= 10)) {
          return true;
        }
      }
    }
    return false;
  }

  public byte getType() {
    return 1;
  }

  public void resetAction()
  {
  }

  public void setActionFrame(byte frame)
  {
  }

  /**
   * Uses the scaled buffer path while fangda is set and direct drawing otherwise. Both paths
   * update vx and vy.
   */
  public void paint(Graphics g, int rolex, int roley)
  {
    if (this.fangda)
      paint1(g, rolex, roley);
    else
      paint2(g, rolex, roley);
  }

  /**
   * Scaled drawing. The figure is drawn into scaleG at (aax, aay), centring roleacw by roleach in
   * a bw by bh area, and the buffer is then drawn through matrix, which translates and then scales
   * by scalex and scaley about the buffer centre. Example: bw 200, roleacw 80 and scalex 1.5 give
   * aax 60 and a growth term of 100*1.5-100 = 50, so the x translation is vx minus 110.
   */
  public void paint1(Graphics g, int rolex, int roley)
  {
    this.vx = (this.x - rolex);
    this.vy = (this.y - roley);
    int x = this.x + (this.action.getWidth() >> 1) + this.action.getPicSitX() - rolex;
    int y = this.y + this.action.getPicSitY() + this.action.getHeight() - 3 - roley;
    int aax = (bw - this.roleacw) / 2;
    int aay = (bh - 0 - this.roleach) / 2;

    this.action.setX(aax);
    this.action.setY(aay);

    this.matrix.setTranslate(this.vx - (aax + (bw / 2 * this.scalex - bw / 2)), this.vy - (aay + ((bh / 2 - 0) * this.scaley - (bh / 2 - 0))));

    this.matrix.preScale(this.scalex, this.scaley);

    if (!this.isDied)
    {
      if ((this.actionData1[0] << 24 >> 24 < 7) || (this.actionData1[0] << 24 >> 24 > 14))
      {
        if ((this.actionData1[0] << 24 >> 24 >= 15) && (this.actionData1[0] << 24 >> 24 <= 18))
        {
          this.scaleG.drawImage(this.shadow, aax + (this.action.getWidth() >> 1) + this.action.getPicSitX(), aay + this.action.getPicSitY() + this.action.getHeight(), 3);
        }
        else if ((this.actionData1[0] << 24 >> 24 >= 27) && (this.actionData1[0] << 24 >> 24 <= 30))
        {
          if (this.Gact != 11)
          {
            if (this.action.YinSmall())
              this.yingzi.setframe(1);
            else {
              this.yingzi.setframe(0);
            }
            this.yingzi.paint(this.scaleG, aax + (getWidth() >> 1) - 2, aay + 38);
          }

        }
        else if ((this.actionData1[0] << 24 >> 24 >= 31) && (this.actionData1[0] << 24 >> 24 <= 34))
        {
          if (this.Gact != 11)
          {
            if (this.action.YinSmall())
              this.yingzi.setframe(1);
            else {
              this.yingzi.setframe(0);
            }
            this.yingzi.paint(this.scaleG, aax + (getWidth() >> 1) - 3, aay + 40);
          }

        }
        else if ((this.actionData1[0] << 24 >> 24 >= 35) && (this.actionData1[0] << 24 >> 24 <= 58))
          this.scaleG.drawImage(this.shadow, aax + (this.action.getWidth() >> 1) + this.action.getPicSitX(), aay + this.action.getPicSitY() + this.action.getHeight(), 3);
      }

      // Draws renderYuanS into the buffer only for living roles whose body is 23 to 26, whereas
      // paint2 calls it on every paint.
      if ((getBody() >= 23) && (getBody() <= 26))
        renderYuanS(this.scaleG, this.x - rolex + 10, this.y - roley + 8);
    }
    // The roleEffect bottom layer goes straight to g, not to the buffer, so it is drawn without
    // scaling.
    this.roleEffect.renderBottom(g, x, y);

    if (this.race == RACEYOU) {
      setalpha(1, 5);
      this.scaleG.setAlphaValue(this.npcalpha);
      this.action.paint(this.scaleG);
      this.scaleG.setAlphaValue(255);
    }
    else {
      this.action.paint(this.scaleG);
    }

    // The buffer is drawn to the screen with the matrix, and only after the buffer has been
    // filled, so the marker, status and effects below are drawn over the figure.
    g.drawImage(this.bufferscale, this.matrix);

    if (this.teamC != null) {
      this.teamC.paint(g, x - (this.action.getWidth() >> 1), y - this.action.getHeight() - 25 - this.downmove);
      if (this.downmove > 0) this.downmove -= 2; 
    }
    else
    {
      this.downmove = 15;
    }

    if (this.statusshow != null) {
      this.statusshow.setXY(this.x - rolex + 20, this.y - roley - 30);
      this.statusshow.paint(g);
    }

    if (this.effectState > 0) {
      this.effect.paint(g, rolex, roley);
    }

    this.roleEffect.renderTop(g, x, y);
    renderBossEffect();

    // After drawing, the buffer is refreshed with createBitmap, the animation is moved back to the
    // screen position vx, vy, and the matrix translation is set to the negated value.
    this.scaleG.createBitmap();
    this.action.setX(this.vx);
    this.action.setY(this.vy);
    this.matrix.setTranslate(-(this.vx - (aax + (bw / 2 * this.scalex - bw / 2))), -(this.vy - (aay + ((bh / 2 - 0) * this.scaley - (bh / 2 - 0)))));

    // The head's y subtracts the vertical growth of the scaled figure, so the name stays above its
    // enlarged top edge.
    renderHead(g, this.x + (this.action.getWidth() >> 1) - rolex, (int)(this.vy - ((bh / 2 - 0) * this.scaley - (bh / 2 - 0))));
  }

  public int getBody()
  {
    return this.action.getBody();
  }

  public int getReel()
  {
    return 27;
  }
}
