/*
 * Represents one combatant on the battle field. It turns seven appearance codes into front- and
 * back-facing part tables, builds each animation the first time its number is asked for, and keeps
 * them in a table keyed by that number. It also tracks position, hit and mana points, death and
 * one attached effect. run advances the current animation, the role effects, the boss effect, the
 * attached effect and the team marker once per tick, and paint draws either straight to the screen
 * or, when enlarged, into an offscreen buffer that a matrix scales onto the screen. setAct must
 * have set an action before run or paint, since both read it.
 */
package battle;

import HD.battle.connect.RoleConnect;
import HD.battle.effect.RoleEffect;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.battle.effect.connect.SpecialRingEffect;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.Config;
import HD.tool.Tool;

import action.Action;

import pritaTra.StatusShow;

import android.graphics.Matrix;

import battle.effect.EffectConnect;
import battle.effect2.StarLevel;
import battle.superaction.BattleRoleConnect;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.log.TeamC;

public class Role implements ShowConnect, RunConnect, BattleRoleConnect, RoleConnect {
   /**
    * Race value whose body is drawn at npcalpha opacity in both paint paths.
    */
   protected static final byte RACEYOU = 3;
   public Action action;
   protected boolean alphaChange;
   protected Matrix matrix;
   protected int identity;
   protected int fontdicolor;
   protected byte siteNumber;
   protected int x;
   protected int y;
   protected int xSite;
   protected int ySite;
   protected int sortModulus;
   protected DrawMpHp2 drawHpMp2;
   protected byte type;
   protected Image shadow;
   protected float scalex;
   protected float scaley;
   protected BossEffect bosseffect;
   private byte evolev;
   protected byte level;
   protected int hp;
   protected int mp;
   protected int hpMax;
   protected int mpMax;
   protected byte colornum;
   protected String name;
   protected byte typeEngage;
   protected TeamC teamC;
   protected boolean isplayer;
   protected int alpha;
   protected byte alphanum;
   protected boolean addalpha;
   /**
    * Role ids looked up in htRole as decimal strings. For a mercenary the first entry is the host;
    * checkzhan spreads damage across all entries.
    */
   protected int[] partner;
   protected int key;
   protected byte job;
   /**
    * Keys are action numbers as decimal strings. addAct fills it and createAction replaces it.
    */
   protected Hashtable htAction;
   /**
    * Front-facing part ids in the order body, cloth, hair, weapon, coat, hat, cap; used for the
    * first group of action numbers in addAct.
    */
   protected int[] actionData1;
   /**
    * Back-facing part ids in the same order as actionData1; used for the second group of action
    * numbers in addAct.
    */
   protected int[] actionData2;
   /**
    * 0 selects the first number of each pose pair (stand 9, run 13, injure 25, recede 21); any
    * other value selects the second.
    */
   protected byte siteDirect;
   protected EffectConnect effect;
   /**
    * 0 means no effect; 1 runs the effect every tick; 2 runs it until isEnd and then drops it; 3
    * runs it and re-pins it to the role each tick.
    */
   protected byte effectState;
   protected int effectCorrectX;
   protected int effectCorrectY;
   protected byte reincarnationLevel;
   private ReincarnationRingEffect reincarnationRingEffect;
   private ReincarnationLightEffect reincarnationLightEffect;
   /**
    * Colours cycled by getRoleNameColor; masterColorIndex points into this array.
    */
   int[] masterColor;
   int masterColorIndex;
   byte framecount;
   /**
    * setalpha changes alpha only on every third call; this counts the skipped calls.
    */
   protected byte alphacount;
   protected int fontcolor;
   /**
    * Plays the same every-third-call role for setFontColor.
    */
   protected byte count;
   protected String shenname;
   public StatusShow statusshow;
   protected Vector vecbuff;
   protected boolean isDied;
   protected int serical;
   /**
    * bw and bh give the size of the offscreen buffer used for enlarged drawing, set by bigRole.
    */
   protected int bw;
   protected int bh;
   /**
    * Extra upward offset of the team marker. It is reset to 15 while there is no marker and drops
    * by 2 per frame once one appears: 15, 13, … 1, then -1, where it stops.
    */
   protected byte downmove;
   protected boolean addcolor;
   protected int width;
   protected int npcalpha;
   protected boolean isaddeffect;
   /**
    * vx and vy hold the screen position from the last paint; the hit tests and getSJ* read them.
    */
   protected int vx;
   protected boolean fangda;
   protected int height;
   protected int vy;
   private SpecialMercenaryEffect specialMercenaryEffect;
   private SpecialRingEffect specialRingEffect;
   protected int tmpHP;
   protected int tmpMP;
   protected boolean runAway;
   protected Graphics scaleG;
   protected Image bufferscale;
   /**
    * Selects boss and special-mercenary behaviour through Config and MercenaryTitleData.
    */
   protected int npcNo;
   /**
    * Non-zero makes the name use getRoleNameColor, whatever the identity.
    */
   protected int mapnamecolor;
   protected byte state;

   private String hostname;
   private int hostjob;
   protected boolean friend;
   protected byte weapon;
   protected short[] skillno;
   protected int nameColor;
   protected byte race;
   /**
    * Action size captured the first time setAct runs in enlarged mode; paint1 uses it to centre
    * the figure in the buffer.
    */
   protected short roleach;
   protected short roleacw;

   /**
    * Applies only to typeEngage 2, which isMer also treats as a mercenary. It copies the name and
    * job of the role whose id is partner[0], and returns without change if there is no partner
    * array or that id is not in htRole.
    */
   public void createPlayerName() {
      if (this.typeEngage == 2) {
         int[] partner = this.partner;
         if (partner == null) {
            return;
         }

         Role role = (Role)this.htRole.get(String.valueOf(this.partner[0]));
         if (role == null) {
            return;
         }

         this.hostname = role.getName();
         this.hostjob = role.jobicon();
      }

   }

   public void setStatus( StatusShow s) {
      this.statusshow = s;
   }

   /**
    * actionData needs at least seven entries, since createAction reads indexes 0 to 6. The given
    * point is taken as the bottom centre of the default 16 by 39 box, so x=100 and y=200 store
    * x=92 and y=161. These also become the home spot xSite and ySite.
    */
   public Role(int[] actionData, int identity, byte i, int x, int y, byte type, Image shadow, String name, String sm, Hashtable ht, short[] skillno, byte reincarnationLevel
   , int ser) {
      this.job = 0;
      this.htAction = null;
      this.siteDirect = 0;
      this.effect = null;
      this.effectState = 0;
      this.effectCorrectX = 0;
      this.effectCorrectY = 0;
      this.masterColor = new int[]{16711680, 16744448, 16776960, 65280, 65535, 255, 8388863};
      this.count = 0;
      this.vecbuff = null;
      this.isDied = false;
      this.width = 16;
      this.height = 39;
      this.alpha = 255;
      this.npcalpha = 100;
      this.isaddeffect = false;
      this.tmpHP = 0;
      this.tmpMP = 0;
      this.runAway = false;
      this.hostname = "";
      this.fangda = false;
      this.name = "";
      this.typeEngage = 0;
      // Builds the part tables before the fields that follow. The weapon byte below is taken from
      // the raw code, not the converted id.
      this.createAction(actionData);
      this.identity = identity;
      this.weapon = (byte)(actionData[3] & 255);
      this.siteNumber = i;
      this.x = this.xSite = x - (this.width >> 1);
      this.y = this.ySite = y - this.height;
      this.type = type;
      this.shadow = shadow;
      this.name = name;
      this.shenname = sm;
      this.htRole = ht;
      this.skillno = skillno;
      this.roleEffect = new RoleEffect(this);
      this.reincarnationLevel = reincarnationLevel;
      this.serical = ser;
   }

   protected Hashtable htRole;
   public RoleEffect roleEffect;

   /**
    * Replaces htAction with an empty table, so every action built earlier is discarded and rebuilt
    * on demand from the new part ids.
    */
   public void createAction(int[] actionData) {
      this.htAction = new Hashtable();
      int body = actionData[0];
      int dress = actionData[1];
      int hair = actionData[2];
      int weapon = actionData[3];
      int coat = actionData[4];
      int hat = actionData[5];
      int cap = actionData[6];
      // Each part code goes through a Config lookup that gives a separate front and back id.
      int frontBody_90to45 = Config.getFrontBody_90to45(body);
      int backBody_90to45 = Config.getBackBody_90to45(body);
      int frontCloth_90to45 = Config.getFrontCloth_90to45(dress);
      int backCloth_90to45 = Config.getBackCloth_90to45(dress);
      int frontHair_90to45 = Config.getFrontHair_90to45(hair);
      int backHair_90to45 = Config.getBackHair_90to45(hair);
      int frontWeapon_90to45 = Config.getFrontWeapon_90to45(weapon);
      int backWeapon_90to45 = Config.getBackWeapon_90to45(weapon);
      int frontHat_90to45 = Config.getFrontHat_90to45(hat);
      int backHat_90to45 = Config.getBackHat_90to45(hat);
      int frontCoat_90to45 = Config.getFrontWings_90to45(coat);
      int backCoat_90to45 = Config.getBackWings_90to45(coat);
      int frontCap_90to45 = Config.getFrontCap_90to45(cap);
      int backCap_90to45 = Config.getBackCap_90to45(cap);
      this.actionData1 = new int[7];
      this.actionData1[0] = frontBody_90to45;
      this.actionData1[1] = frontCloth_90to45;
      this.actionData1[2] = frontHair_90to45;
      this.actionData1[3] = frontWeapon_90to45;
      this.actionData1[4] = frontCoat_90to45;
      this.actionData1[5] = frontHat_90to45;
      this.actionData1[6] = frontCap_90to45;
      this.actionData2 = new int[7];
      this.actionData2[0] = backBody_90to45;
      this.actionData2[1] = backCloth_90to45;
      this.actionData2[2] = backHair_90to45;
      this.actionData2[3] = backWeapon_90to45;
      this.actionData2[4] = backCoat_90to45;
      this.actionData2[5] = backHat_90to45;
      this.actionData2[6] = backCap_90to45;
   }

   /**
    * Builds an Action once per number and caches it. Numbers outside both groups add nothing, so a
    * later lookup for them still finds nothing.
    */
   public void addAct(int i) {
      switch(i) {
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
         if (!this.htAction.containsKey(String.valueOf(i))) {
            this.htAction.put(String.valueOf(i), new Action(this.actionData1, i));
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
         if (!this.htAction.containsKey(String.valueOf(i))) {
            this.htAction.put(String.valueOf(i), new Action(this.actionData2, i));
         }
         break;
      default:
      }
   }

   /**
    * Does nothing once the role is dead, so a death pose cannot be replaced by a later pose.
    */
   public void setAct(int i) {
      if (!this.isDied) {
         // An active effect of type 23 is dropped when the new pose is the injury or recede pose
         // for the current direction.
         if (this.effectState > 0 && this.effect.getType() == 23 && (i == this.getInjure() || i == this.getInjureRecede())) {
            this.setEffectState((byte)0);
         }

         // Looks in the cache first and builds the action only when it is missing.
         this.action = (Action)this.htAction.get(String.valueOf(i));
         if (this.action == null) {
            this.addAct(i);
            this.action = (Action)this.htAction.get(String.valueOf(i));
         }

         if (this.action != null) {
            this.width = this.action.getWidth();
            this.height = this.action.getHeight();
            // Every switch restarts the animation and places it at the role's world position; the
            // role's size follows the new action's size.
            this.action.reset();
            this.action.setX(this.x);
            this.action.setY(this.y);
            // Numbers 28 to 31 are the death poses from getDied. They mark the role dead, drop its
            // effect and lower its sort key by 20.
            if (i >= 28 && i <= 31) {
               this.effectState = 0;
               this.effect = null;
               this.isDied = true;
               this.sortModulus = -20;
            }

            // The action size is recorded only once, so later poses of other sizes keep the first
            // size for centring.
            if (this.fangda) {
               if (this.roleacw == 0 && this.roleach == 0) {
                  this.roleacw = (short)this.width;
                  this.roleach = (short)this.height;
               }

               this.bigRole();
            }

         }
      }
   }

   public Action getAction(int i) {
      return (Action)this.htAction.get(String.valueOf(i));
   }

   public void setX(int i) {
      this.x = i;
   }

   public void setY(int i) {
      this.y = i;
   }

   public void setIsDied(boolean isDied) {
      this.isDied = isDied;
   }

   public boolean getisDied() {
      return this.isDied;
   }

   /**
    * Counts as dead either after a death pose or when the server state is 1.
    */
   public boolean dead() {
      return this.isDied || this.state == 1;
   }

   public void run() {
      this.action.run();
      this.roleEffect.run();
      // The boss effect advances only while npcNo is a boss.
      if (this.bosseffect != null && Config.isBoss(this.npcNo)) {
         this.bosseffect.run();
      }

      switch(this.effectState) {
      case 0:
      default:
         break;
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
         // State 3 follows the role: world position plus the correction offsets plus the current
         // picture offset.
         this.effect.setX(this.x + this.effectCorrectX + this.action.getPicSitX());
         this.effect.setY(this.y + this.effectCorrectY + this.action.getPicSitY());
      }

      if (this.teamC != null) {
         this.teamC.run();
      }

   }

   /**
    * Also records the screen position in vx and vy for the hit tests. rx and ry mark the shadow
    * point: the picture's horizontal centre, 3 px above its bottom. Draw order sets the layering:
    * shadow, ring, bottom effects, body, team marker, head, status, effect, light, top effects,
    * star.
    */
   public void paint2(Graphics g, int cx, int cy) {
      this.action.setX(this.x - cx);
      this.action.setY(this.y - cy);
      this.vx = this.x - cx;
      this.vy = this.y - cy;
      int rx = this.x + (this.action.getWidth() >> 1) + this.action.getPicSitX() - cx;
      int ry = this.y + this.action.getPicSitY() + this.action.getHeight() - 3 - cy;
      if (!this.isDied) {
          g.drawImage(this.shadow, rx, ry, 3);
      }

      // The ring is created lazily on the first paint where a reincarnation or special-mercenary
      // level exists. It is drawn at 0.65 scale beneath the body.
      if (this.reincarnationRingEffect == null && this.isDrawLightRing()) {
         int i = this.getReincarnationIndex();
         if (i > 0) {
            this.reincarnationRingEffect = new ReincarnationRingEffect(i);
             Matrix m = new Matrix();
            m.setScale(0.65F, 0.65F);
            this.reincarnationRingEffect.setMatrix(m);
         }
      }

      if (this.reincarnationRingEffect != null) {
         this.reincarnationRingEffect.position(rx + 12, ry + 4, 3);
         this.reincarnationRingEffect.paint(g);
      }

      this.roleEffect.renderBottom(g, rx, ry);
      // RACEYOU (race 3) bodies are drawn at npcalpha opacity, and full opacity is restored
      // afterwards so later draws are not faded.
      if (this.race == RACEYOU) {
         g.setAlphaValue(this.npcalpha);
         this.action.paint(g);
         g.setAlphaValue(255);
      } else {
         this.action.paint(g);
      }

      if (this.teamC != null) {
         // The marker sits 25 px above the top of the figure plus the sliding downmove offset.
         this.teamC.paint(g, rx - (this.action.getWidth() >> 1), ry - this.action.getHeight() - 25 - this.downmove);
         if (this.downmove > 0) {
            this.downmove = (byte)(this.downmove - 2);
         }
      } else {
         this.downmove = 15;
      }

      // The head text is centred over the figure, 4 px above its top.
      this.renderHead(g, this.x + (this.action.getWidth() >> 1) - cx, this.y - cy - 4);
      if (this.statusshow != null) {
         this.statusshow.setXY(this.x - cx + 12, this.y - cy - 30);
         this.statusshow.paint(g);
      }

      if (this.effectState > 0) {
         this.effect.paint(g, cx, cy);
      }

      // The light is built the same way as the ring but drawn after the body and effect, so it
      // appears on top.
      if (this.reincarnationLightEffect == null && this.isDrawLightRing()) {
         int i = this.getReincarnationIndex();
         if (i > 0) {
            this.reincarnationLightEffect = new ReincarnationLightEffect(i);
            Matrix m = new Matrix();
            m.setScale(0.65F, 0.65F);
            this.reincarnationLightEffect.setMatrix(m);
         }
      }

      if (this.reincarnationLightEffect != null) {
         this.reincarnationLightEffect.position(rx + 20, ry + 52, 33);
         this.reincarnationLightEffect.paint(g);
      }

      this.roleEffect.renderTop(g, rx, ry);
      this.renderBossEffect();
      this.renderStar(g, rx, ry);
   }

   /**
    * Every third call moves alpha one step. It falls by i while above 100, flips, then rises by i
    * until it reaches 255. With i=35 from 255 it runs 220, 185, 150, 115, 80, then 115 back up to
    * 255. num has no effect.
    */
   public void setalpha(int i, int num) {
      if (this.alphacount < 2) {
         ++this.alphacount;
      } else {
         this.alphacount = 0;
         if (this.alphaChange) {
            if (this.alpha > 100) {
               this.alpha -= i;
            } else {
               this.alphaChange = false;
            }
         } else if (this.alpha < 255) {
            this.alpha += i;
         } else {
            this.alphaChange = true;
         }
      }

   }

   /**
    * Living roles get name and level, both raised 12 px for mercenaries to make room for the host
    * line. The hp/mp bar is drawn first when one is set. Dead roles show only their name, and only
    * when friendly.
    */
   protected void renderHead(Graphics g, int cx, int cy) {
      if (!this.isDied) {
         if (this.drawHpMp2 != null) {
            this.drawHpMp2.position(cx + 8, cy + 30 + 5, 33);
            this.drawHpMp2.paint(g);
            this.renderName(g, cx, cy + (this.typeEngage == 2 ? -12 : 0));
            this.renderLev(g, cx, cy + (this.typeEngage == 2 ? -12 : 0));
         } else {
            this.renderName(g, cx, cy + (this.typeEngage == 2 ? -12 : 0));
            this.renderLev(g, cx, cy + (this.typeEngage == 2 ? -12 : 0));
         }
      } else if (this.isfriend()) {
         this.renderDied(g, cx, cy + 2);
      }

   }

   /**
    * A boss name gets a pulsing colour and its title through renderboss. Other names are drawn
    * twice, with the first pass offset 1 px as an outline.
    */
   protected void renderName(Graphics g, int cx, int cy) {
      if (Config.isBoss(this.npcNo)) {
         this.setFontColor(67108864, 12);
         String title = MercenaryTitleData.getInstance().getTitle(npcNo);
         this.renderboss(g, Config.FONT_12, title + " \u00b7 " + this.name, cx, cy, 33);
      } else {
         g.setColor(12632256);
         Tool.drawString(g, Config.FONT_12, this.name, cx + 1, cy - 2, 33);
          // When config option 0 is on, the serial number is shown 24 px above the name.
          if(GameManage.getConfigState(0))
              Tool.drawString(g, Config.FONT_12, serical+"", cx + 1, cy - 26, 33);
         // A non-zero map colour or identity 0 selects getRoleNameColor, which advances the Master
         // colour cycle as a side effect. Otherwise the level-based nameColor is used.
         if (this.mapnamecolor != 0) {
            g.setColor(this.getRoleNameColor());
         } else if (this.identity == 0) {
            g.setColor(this.getRoleNameColor());
         } else {
            g.setColor(this.nameColor);
         }

         Tool.drawString(g, Config.FONT_12, this.name, cx, cy - 3, 33);
      }

      // The mercenary's host name goes on its own line just below, in angle brackets.
      if (this.typeEngage == 2) {
         g.setColor(16766720);
         Tool.drawString(g, Config.FONT_10, "< " + this.hostname + " >", cx, cy + 2, 17);
      }

   }

   /**
    * Bosses are skipped here because renderboss already draws their level.
    */
   protected void renderLev(Graphics g, int cx, int cy) {
      if (!Config.isBoss(this.npcNo)) {
         g.setColor(16777215);
         Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, cx + 1, cy - 1 - Config.FONT_12.getHeight(), 33);
         g.setColor(this.nameColor);
         Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, cx, cy - 2 - Config.FONT_12.getHeight(), 33);
      }

   }

   /**
    * Puts the name lower, by half the action height plus one font height, with a 1 px offset first
    * pass.
    */
   protected void renderDied(Graphics g, int cx, int cy) {
      g.setColor(16777215);
      Tool.drawString(g, Config.FONT_12, this.name, cx + 1, cy - 2 + (this.action.getHeight() >> 1) + Config.FONT_12.getHeight(), 33);
      g.setColor(986895);
      Tool.drawString(g, Config.FONT_12, this.name, cx, cy - 3 + (this.action.getHeight() >> 1) + Config.FONT_12.getHeight(), 33);
   }

   /**
    * The level gap times 5 is capped at 255 either way. A positive gap goes into bits 8 to 15 and
    * a negative gap's size into bits 16 to 23. For example lev 10 against level 4 gives
    * 30<<8=7680, and lev 4 against 10 gives 30<<16=1966080. Equal levels leave nameColor
    * unchanged.
    */
   public void adjustColor(int lev) {
      int color = (lev - this.level) * 5;
      if (color > 255) {
         color = 255;
      } else if (color < 0 && color < -255) {
         color = -255;
      }

      if (color > 0) {
         this.nameColor = (color << 8) + 0;
      } else if (color < 0) {
         this.nameColor = ((color *= -1) << 16) + 0;
      }

   }

   /**
    * Draws both name and level twice, a shadow pass 1 px off in fontdicolor and then the main pass
    * in fontcolor. The pulsing alpha from setalpha goes in the top byte and replaces any alpha
    * already in the colours.
    */
   protected void renderboss(Graphics g, Font fn, String name, int cx, int cy, int pointStr) {
      if (Config.isBoss(this.npcNo)) {
         this.setalpha(35, 5);
         g.setAlphaColor((this.alpha << 24) + (this.fontdicolor & 16777215));
         Tool.drawString(g, fn, name, cx + 1, cy + 1, pointStr);
         Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, cx + 1, cy - fn.getHeight() - 1, pointStr);
         g.setAlphaColor((this.alpha << 24) + (this.fontcolor & 16777215));
         Tool.drawString(g, fn, name, cx, cy, pointStr);
         Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, cx, cy - fn.getHeight() - 2, pointStr);
         g.setAlphaValue(255);
         g.setAlphaValue(255);
      }

   }

   /**
    * Called each frame from paint2. It keeps the always-on effects registered with roleEffect in
    * step with death. Special mercenaries get a top and a bottom effect while alive, and both are
    * removed on death. Other bosses register bosseffect once, tracked by isaddeffect, and
    * unregister it on death.
    */
   protected void renderBossEffect() {
      if (Config.isBoss(this.npcNo)) {
         if (MercenaryTitleData.getInstance().isSpecialMercenary(npcNo)) {
            if (this.isDied) {
               if (this.specialMercenaryEffect != null) {
                  this.roleEffect.removeAlwaysTopEffect(this.specialMercenaryEffect);
                  this.specialMercenaryEffect = null;
               }

               if (this.specialRingEffect != null) {
                  this.roleEffect.removeAlwaysBottomEffect(this.specialRingEffect);
                  this.specialRingEffect = null;
               }
            } else {
               if (this.specialMercenaryEffect == null) {
                  this.specialMercenaryEffect = new SpecialMercenaryEffect();
                  this.roleEffect.addAlwaysTopEffect(this.specialMercenaryEffect);
               }

               if (this.specialRingEffect == null) {
                  this.specialRingEffect = new SpecialRingEffect();
                  this.roleEffect.addAlwaysBottomEffect(this.specialRingEffect);
               }
            }
         } else if (!this.isDied) {
            if (this.bosseffect != null && !this.isaddeffect) {
               this.isaddeffect = true;
               this.roleEffect.addAlwaysBottomEffect(this.bosseffect);
            }
         } else if (this.bosseffect != null && this.isaddeffect) {
            this.isaddeffect = false;
            this.roleEffect.removeAlwaysBottomEffect(this.bosseffect);
         }
      }

   }

   /**
    * Used only by the enlarged path, which draws the boss effect straight into the buffer.
    */
   protected void renderBossEffectBig(Graphics g, int cx, int cy) {
      if (Config.isBoss(this.npcNo) && !this.isDied && this.bosseffect != null) {
         this.bosseffect.paint(g, cx, cy);
      }
   }

   /**
    * Every third call shifts both font colours by i, downward first because addcolor starts false.
    * The direction flips after cycme steps, so with cycme 12 it makes 12 steps one way and then 12
    * back.
    */
   public void setFontColor(int i, int cycme) {
      if (this.count < 2) {
         ++this.count;
      } else {
         this.count = 0;
         if (this.addcolor) {
            this.fontcolor += i;
            this.fontdicolor += i;
         } else {
            this.fontcolor -= i;
            this.fontdicolor -= i;
         }

         ++this.colornum;
         if (this.colornum == cycme) {
            this.colornum = 0;
            this.addcolor = this.addcolor ? false : true;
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
    * The bottom edge plus sortModulus; death sets the modulus to -20.
    */
   public int getSortY() {
      return this.y + this.height + this.sortModulus;
   }

   public byte getSiteDirect() {
      return this.siteDirect;
   }

   public int getIdentity() {
      return this.identity;
   }

   public void setSiteDirect(byte b) {
      this.siteDirect = b;
   }

   public void setEffect(EffectConnect effect) {
      this.effect = effect;
   }

   /**
    * State 0 also drops the effect. State 3 needs an effect and an action already set and pins the
    * effect at once, so the first frame is placed correctly.
    */
   public void setEffectState(byte b) {
      this.effectState = b;
      if (b == 0) {
         this.effect = null;
      }

      if (b == 3) {
         this.effect.setX(this.x + this.effectCorrectX + this.action.getPicSitX());
         this.effect.setY(this.y + this.effectCorrectY + this.action.getPicSitY());
      }

   }

   /**
    * Same as the single-argument version, but installs the effect first; state 0 here keeps the
    * effect reference.
    */
   public void setEffectState(EffectConnect effect, byte b) {
      this.effect = effect;
      this.effectState = b;
      if (b == 3) {
         this.effect.setX(this.x + this.effectCorrectX + this.action.getPicSitX());
         this.effect.setY(this.y + this.effectCorrectY + this.action.getPicSitY());
      }

   }

   /**
    * Sets the effect's start, angle and speed but leaves effectState alone, so the effect is
    * neither run nor drawn until a state is set.
    */
   public void setEffect(EffectConnect effect, int x, int y, int angle, int speed) {
      effect.setX(x);
      effect.setY(y);
      effect.setAngle(angle);
      effect.setSpeed(speed);
      this.effect = effect;
   }

   public EffectConnect getEffect() {
      return this.effect;
   }

   public byte getEffectState() {
      return this.effectState;
   }

   public int getXSite() {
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

   public int getStand() {
      return this.siteDirect == 0 ? 9 : 14;
   }

   public int getInjure() {
      return this.siteDirect == 0 ? 25 : 26;
   }

   public int getInjureRecede() {
      return this.siteDirect == 0 ? 21 : 22;
   }

   public int getDied() {
      // setAct treats every number from 28 to 31 as a death pose.
      return Tools.getRandom(28, 31);
   }

   public int getRun() {
      return this.siteDirect == 0 ? 13 : 18;
   }

   public byte getType() {
      return this.type;
   }

   public byte getWeapon() {
      return this.weapon;
   }

   public int getReincarnationLevel() {
      return this.reincarnationLevel;
   }

   public void setActionFrame(byte frame) {
      this.action.setFrame(frame);
   }

   public byte getPicSitX() {
      return this.action.getPicSitX();
   }

   public byte getPicSitY() {
      return this.action.getPicSitY();
   }

   public int getAct() {
      return this.action.getAct();
   }

   public void setSortModulus(int modulus) {
      this.sortModulus = modulus;
   }

   public int getSortModulus() {
      return this.sortModulus;
   }

   public void setEffectCorrectX(int x) {
      this.effectCorrectX = x;
   }

   public void setEffectCorrectY(int y) {
      this.effectCorrectY = y;
   }

   public byte getSiteNumber() {
      return this.siteNumber;
   }

   public void setSiteNumber(byte siteNumber) {
      this.siteNumber = siteNumber;
   }

   public void setXSite(int xsite) {
      this.xSite = xsite;
   }

   public void setYSite(int ySite) {
      this.ySite = ySite;
   }

   public void setHp(int hp) {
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

   public void setLevel(byte lev) {
      this.level = lev;
   }

   public void setKey(int i) {
      this.key = i;
   }

   public void setJob(int job) {
      this.job = (byte)job;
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

   public byte getLevel() {
      return this.level;
   }

   public String getName() {
      return this.name;
   }

   public String getShenName() {
      return this.shenname;
   }

   public void setTypeEngage(byte i) {
      this.typeEngage = i;
   }

   public void setPartner(int[] k) {
      this.partner = k;
   }

   public void setplayer(boolean _bool) {
      this.isplayer = _bool;
   }

   public boolean getplayer() {
      return this.isplayer;
   }

   public byte getTypeEngage() {
      return this.typeEngage;
   }

   public int[] getPartner() {
      return this.partner;
   }

   public void setTeamC(TeamC _teamc) {
      this.teamC = _teamc;
   }

   public void setDrawHpMp2(DrawMpHp2 _hp) {
      if (_hp == null && this.drawHpMp2 != null) {
         this.drawHpMp2.clear();
      }

      this.drawHpMp2 = _hp;
   }

   public DrawMpHp2 getDrawHpMp2() {
      return this.drawHpMp2;
   }

   /**
    * World position minus the battle camera view gives screen position.
    */
   public int getRenderX() {
      return this.getX() - BattleCam.viewX;
   }

   public int getRenderY() {
      return this.getY() - BattleCam.viewY;
   }

   public int getRenderCenterX() {
      return this.getCenterX() - BattleCam.viewX;
   }

   public int getRenderCenterY() {
      return this.getCenterY() - BattleCam.viewY;
   }

   /**
    * Tests against the screen position from the last paint. The box is widened 5 px on the left
    * and 10 px on the right; top and bottom are exact. With vx 50 and width 16, x from 45 to 76
    * hits.
    */
   public boolean collideWish(int _x, int _y) {
      return _x < this.getSJX() - 5 || _x > this.getSJX() + this.getWidth() + 10 || _y < this.getSJY() || _y > this.getSJY() + this.getHeight()
      ? false
      : true;
   }

   /**
    * The same box, scaled by the zoom factors and then shifted by the view offset.
    */
   public boolean collideWish(int _x, int _y, int _wx, int _wy, float _zoomx, float _zoomy) {
      return _x < (this.getSJX() - 5) * _zoomx + _wx
      || _x > (this.getSJX() + this.getWidth() + 10) * _zoomx + _wx
      || _y < this.getSJY() * _zoomy + _wy
      || _y > (this.getSJY() + this.getHeight()) * _zoomy + _wy ? false : true;
   }

   public int getSJX() {
      return this.vx;
   }

   public int getSJY() {
      return this.vy;
   }

   public int getSJCenterX() {
      return this.vx + (this.width >> 1);
   }

   public int getSJCenterY() {
      return this.vy + (this.height >> 1);
   }

   /**
    * Keeps hp within 0 to hpMax. For example hp 30 with upHp(-50) gives 0, and with upHp(90)
    * against max 100 gives 100.
    */
   public void upHp(int val) {
      this.hp += val;
      if (this.hp < 0) {
         this.hp = 0;
      }

      if (this.hp > this.hpMax) {
         this.hp = this.hpMax;
      }

   }

   public void upMp(int val) {
      this.mp += val;
      if (this.mp < 0) {
         this.mp = 0;
      }

      if (this.mp > this.mpMax) {
         this.mp = this.mpMax;
      }

   }

   public void setTmpHP(int nowHP) {
      this.tmpHP = nowHP;
   }

   public void setTmpMP(int nowMP) {
      this.tmpMP = nowMP;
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

   public int getCode() {
      return this.key;
   }

   public void setMapName(int _bool) {
      this.mapnamecolor = _bool;
   }

   public boolean isMer() {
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
    * Created on first request, so callers never receive null.
    */
   public Vector getBuffVec() {
      if (this.vecbuff == null) {
         this.vecbuff = new Vector();
      }

      return this.vecbuff;
   }

   public void runAway(boolean b) {
      this.runAway = b;
   }

   public boolean isRunAwary() {
      return this.runAway;
   }

   public void setNpcNo(int ii) {
      this.npcNo = ii;
   }

   public int getNpcNo() {
      return this.npcNo;
   }

   public void setFriend(boolean bool) {
      this.friend = bool;
   }

   public boolean isfriend() {
      return this.friend;
   }

   public void setRace(int i) {
      this.race = (byte)i;
   }

   public int getRace() {
      return this.race;
   }

   /**
    * Appends a fixed suffix on every call, so two calls append it twice.
    */
   public void OffLineName() {
      this.name = this.name + "(离线)";
   }

   /**
    * Takes effect only when npcNo is a boss, so setNpcNo must come first. A fontdicolor of -1 sets
    * every bit; renderboss keeps only the low 24.
    */
   public void initBossEffect() {
      if (Config.isBoss(this.npcNo)) {
         if (this.bosseffect == null) {
            this.bosseffect = new BossEffect();
         }

         this.fontcolor = MercenaryTitleData.getInstance().getTitleColor(npcNo);
         this.fontdicolor = -1;
      }

   }

   /**
    * Without the sharing skill the whole damage goes to this role. With it, the damage is split
    * equally among the living partners and this role. A partner whose hp is not above its share
    * takes hp-1 instead, and the part it did not take is added to this role's share.
    */
   public void checkzhan(DamageShow damageShow, int n, int typehit) {
      if (!this.is1002(n)) {
         damageShow.addDamage(n, this.getX() + (this.getWidth() >> 1), this.getY() + (this.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typehit);
         this.upHp(-n);
      } else {
         Vector vec = new Vector();
         int[] parta = this.getPartner();

         for(int i = 0; i < parta.length; ++i) {
            Role r = (Role)this.htRole.get(String.valueOf(parta[i]));
            if (r != null && !r.dead()) {
               vec.addElement(r);
            }
         }

         if (!vec.isEmpty()) {
            // Integer division drops any remainder: 100 across three roles gives 33 each. For 90
            // with partners at 100 and 20 hp, the share is 30, the partners take 30 and 19, and
            // this role takes 30+11=41.
            n /= vec.size() + 1;
            int hp = n;

            for(int i = 0; i < vec.size(); ++i) {
               BattleRoleConnect battleRole = (BattleRoleConnect)vec.elementAt(i);
               int ss;
               if (battleRole.getHp() > hp) {
                  ss = hp;
                  damageShow.addDamage(ss, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typehit);
                  battleRole.upHp(-ss);
               } else {
                  ss = battleRole.getHp() - 1;
                  damageShow.addDamage(ss, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typehit);
                  battleRole.upHp(-ss);
                  n += hp - ss;
               }
            }
         }

         // With no living partners this role takes the whole undivided damage.
         damageShow.addDamage(n, this.getX() + (this.getWidth() >> 1), this.getY() + (this.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typehit);
         this.upHp(-n);
      }

   }

   /**
    * True only for typeEngage 1 roles that hold skill 1002, and only when the damage is at least
    * 10.
    */
   protected boolean is1002(int n) {
      if (this.typeEngage == 1) {
         for(int i = 0; i < this.skillno.length; ++i) {
            if (this.skillno[i] == 1002 && n >= 10) {
               return true;
            }
         }
      }

      return false;
   }

   public void setFang(boolean b) {
      this.fangda = b;
   }

   /**
    * Allocates once: an 80 by 80 buffer, its graphics context and a matrix for 1.5 scaling.
    */
   protected void bigRole() {
      if (this.matrix == null) {
         this.scalex = 1.5F;
         this.scaley = 1.5F;
         this.bw = 80;
         this.bh = 80;
         this.matrix = new Matrix();
         this.bufferscale =GameManage.shadeImage(this.bw, this.bh);
         this.scaleG = this.bufferscale.getGraphics();
      }

   }

   /**
    * paint1 needs the buffer and matrix that bigRole creates from setAct, so setFang(true) must be
    * followed by a setAct before painting.
    */
   public void paint(Graphics g, int cx, int cy) {
      if (this.fangda) {
         this.paint1(g, cx, cy);
      } else {
         this.paint2(g, cx, cy);
      }

   }

   /**
    * Draws the figure into the buffer, centred by its first recorded size, and maps the buffer to
    * the screen with the matrix. Afterwards the action is moved back to screen coordinates so
    * later effect and head drawing line up.
    */
   public void paint1(Graphics g, int cx, int cy) {
      this.vx = this.x - cx;
      this.vy = this.y - cy;
      int xx = (this.bw - this.roleacw) / 2;
      int yy = (this.bh + 0 - this.roleach) / 2;
      this.action.setX(xx);
      this.action.setY(yy);
      // The scale grows the buffer about its centre, so the translate subtracts that growth plus
      // the centring offset. With bw 80 and roleacw 16, xx is 32 and the x translate is
      // vx-(40*1.5-40+32), which is vx-52.
      this.matrix.setTranslate(this.vx - ((this.bw / 2) * this.scalex - (this.bw / 2) + xx), this.vy - ((this.bh / 2 + 0) * this.scaley - (this.bh / 2 + 0) + yy));
      this.matrix.preScale(this.scalex, this.scaley);
      int rx = this.x + (this.action.getWidth() >> 1) + this.action.getPicSitX() - cx;
      int ry = this.y + this.action.getPicSitY() + this.action.getHeight() - 3 - cy;
      if (!this.isDied) {
          this.scaleG.drawImage(this.shadow, xx + (this.action.getWidth() >> 1) + this.action.getPicSitX(), yy + this.action.getPicSitY() + this.action.getHeight(), 3);
      }

      this.roleEffect.renderBottom(g, rx, ry);
      if (this.race == RACEYOU) {
         this.scaleG.setAlphaValue(this.npcalpha);
         this.action.paint(this.scaleG);
         this.scaleG.setAlphaValue(255);
      } else {
         this.action.paint(this.scaleG);
      }

      // The boss effect goes into the buffer beneath the figure's feet so it scales with the
      // figure.
      this.renderBossEffectBig(this.scaleG, xx + (this.roleacw >> 1), yy + this.roleach + 8);
      // The filled buffer goes on screen before the marker, status and top effects, which are
      // drawn over the figure.
      g.drawImage(this.bufferscale, this.matrix);
      if (this.teamC != null) {
         this.teamC.paint(g, rx - (this.action.getWidth() >> 1), ry - this.action.getHeight() - 25 - this.downmove);
         if (this.downmove > 0) {
            this.downmove = (byte)(this.downmove - 2);
         }
      } else {
         this.downmove = 15;
      }

      if (this.statusshow != null) {
         this.statusshow.setXY(this.x - cx + 20, this.y - cy - 30);
         this.statusshow.paint(g);
      }

      this.roleEffect.renderTop(g, rx, ry);
      this.scaleG.createBitmap();
      this.action.setX(this.vx);
      this.action.setY(this.vy);
      // The translate is set to the negated offset after the buffer has been drawn.
      this.matrix.setTranslate(-(this.vx - (xx + (this.bw / 2) * this.scalex - (this.bw / 2))), -(this.vy - (yy + (this.bh / 2 + 0) * this.scaley - (this.bh / 2 + 0))));
      if (this.effectState > 0) {
         this.effect.paint(g, cx, cy);
      }

      // The head text sits 7 px higher than in paint2 to clear the larger figure.
      this.renderHead(g, this.x + (this.action.getWidth() >> 1) - cx, this.y - cy - 4 - 7);
      this.renderStar(g, rx, ry);
   }

   public boolean isDrawLightRing() {
      if (this.getReincarnationLevel() > 0) {
         return true;
      } else {
         return Config.getSpecialMercenaryLevel(this.npcNo) > 0;
      }
   }

   /**
    * The role's own reincarnation level takes precedence, then the special-mercenary level,
    * otherwise 0.
    */
   public int getReincarnationIndex() {
      if (this.getReincarnationLevel() > 0) {
         return this.getReincarnationLevel();
      } else {
         return Config.getSpecialMercenaryLevel(this.npcNo) > 0 ? Config.getSpecialMercenaryLevel(this.npcNo) : 0;
      }
   }

   /**
    * Only the exact name Master cycles through masterColor, moving one entry every fourth call and
    * wrapping from the last entry to the first. Every other name uses its job colour.
    */
   public int getRoleNameColor() {
      if (this.name.equals("Master")) {
         if (this.framecount < 3) {
            ++this.framecount;
         } else {
            this.framecount = 0;
            if (this.masterColorIndex < this.masterColor.length - 1) {
               ++this.masterColorIndex;
            } else {
               this.masterColorIndex = 0;
            }
         }

         return this.masterColor[this.masterColorIndex];
      }

      return JobData.getJobColorInt(this.job);
   }

   private StarLevel starlev;

   /**
    * Keeps the first positive value only; later calls are ignored once a star level exists.
    */
   public void setStarlev(int v) {
      if (v > 0 && this.starlev == null) {
         this.starlev = new StarLevel((byte)v);
      }

   }

   /**
    * Seats 1 to 10 get the stars left of the figure, seats 11 to 20 on the right; any other seat
    * number shows no stars.
    */
   private void renderStar(Graphics g, int cx, int cy) {
      if (this.starlev != null) {
         if (this.siteNumber > 0 && this.siteNumber <= 10) {
            this.starlev.position(cx - (this.action.getWidth() >> 1) - 13, cy, 20);
            this.starlev.paint(g);
         } else if (this.siteNumber > 10 && this.siteNumber <= 20) {
            this.starlev.position(cx + (this.action.getWidth() >> 1) + 4, cy + 1, 20);
            this.starlev.paint(g);
         }
      }

   }

   public byte getEvolutionLevel() {
      return this.evolev;
   }

   public void setEvolutionLevel(byte i) {
      this.evolev = i;
   }

   public int getBody() {
      return 0;
   }

   public void resetAction() {
   }

   public int getReel() {
      return 27;
   }
}
