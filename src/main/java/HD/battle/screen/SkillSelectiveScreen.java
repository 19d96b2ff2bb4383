/*
 * Shows a battle menu of the local player's skills, in magic mode or stunt mode depending on which
 * lab built it. On createRes it sends command 42 to the server. The reply handler parses the
 * skills, merges repeated ids, reads the weight and meditation values, then calls create. create
 * filters the skills through checkData and fills a MenuListManage with usable entries and greyed
 * entries. While the reply is pending, later is non-null and paint and every pointer handler do
 * nothing; end unregisters the module from the battle's auto-close list and removes the pending
 * reply.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.MagicLab;
import HD.battle.ui.menulistbar.functionMenu.StunkLab;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.SkillLibrary;
import HD.ui.map.MapScreenUI;

import android.util.Log;

import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class SkillSelectiveScreen extends engineModule.Module implements AutoCloseConnect {
    /**
     * Exactly one of magiclab and stunklab is set, by whichever constructor ran; the non-null one
     * selects magic or stunt filtering throughout.
     */
    private MagicLab magiclab;
    private CloseBtn closeBtn;
    private JBattle battle;
    private MenuListManage menulist;
    private StunkLab stunklab;
    /**
     * Result of battle.CheckESCORT(); skill 14 is usable only when this is at least 1, otherwise
     * it is greyed.
     */
    private int playernum;
    /**
     * Non-null from createRes until the skill reply has been handled; every paint and pointer
     * handler checks it and does nothing while it is set.
     */
    private Later later;
    /**
     * Read from the reply; only negative values affect cost, adding a third of their magnitude to
     * a skill's MP cost.
     */
    private int bearWeight;
    /**
     * Read from the reply; a fifth of it is subtracted from a skill's MP cost.
     */
    private int meditation;
    private boolean isshow;

    /**
     * Registers with the battle's auto-close list so the battle can unload this module; end
     * removes the registration.
     */
    public SkillSelectiveScreen(MagicLab magiclab, JBattle battle) {
        this.magiclab = magiclab;
        magiclab.getJBattle().addautoclose(this);
        this.battle = battle;
    }

    public SkillSelectiveScreen(StunkLab stunklab, JBattle battle) {
        this.stunklab = stunklab;
        stunklab.getJBattle().addautoclose(this);
        this.battle = battle;
    }

    @Override
    public void createRes() {

        playernum = battle.CheckESCORT();
        later = new Later();
        closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 195, 10);
        new Data();

    }

    /**
     * Called from the reply handler once all skills are parsed; the role is looked up in the
     * battle's role table by the map role's key, as a string.
     */
    private void create(Data data) {

        Role role;
        if (magiclab != null) {
            role = (Role) magiclab.getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
        } else if (stunklab != null) {
            role = (Role) stunklab.getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
        } else {
            role = null;
        }
        Vector<Skill> tempgray = new Vector<>();
        Vector<Skill> temp = new Vector<>();
        for (int i = 0; i < data.skills.size(); i++) {
            Skill skill = (Skill) data.skills.elementAt(i);
            Log.i("telderen", "battle>>>>>>>>>>>>>" + role.getWeapon());
            // Weapons 4 to 6 accept skill conditions 1 and 3, and all other weapons accept 1 and
            // 2. A skill whose condition is not accepted is dropped, not greyed; for example
            // condition 2 with weapon 5 never appears.
            switch (role.getWeapon()) {
                case 4:
                case 5:
                case 6:
                    switch (skill.getCondition()) {
                        case 1:
                        case 3:
                            checkData(skill, role, tempgray, temp);
                            break;
                    }
                    break;
                default:
                    switch (skill.getCondition()) {
                        case 1:
                        case 2:
                            checkData(skill, role, tempgray, temp);
                            break;
                    }
                    break;

            }
        }
        // With no usable skill the module is unloaded and the battle menu shown again, even when
        // greyed skills exist.
        if (temp.size() == 0) {
            GameManage.loadModule(null);
            battle.setshow(true);
            MessageBox.getInstance().sendMessage("当前技能不能使用！");
            return;
        }
        // Id of the icon the battle last stored under "MagicList"; the matching new icon replaces
        // it so the earlier selection carries over into this list.
        int id = -1;
        if (battle.getoperationdata().getCon("MagicList") != null) {
            id = battle.getoperationdata().getCon("MagicList").getId();
        }
        if (temp.size() > 0 || tempgray.size() > 0) {
            if (menulist == null) {
                // Built only once per module instance and reused if create runs again.
                menulist = new MenuListManage(95, GameCanvas.width >> 1, GameCanvas.height - 195, 3);
            }
            for (int i = 0; i < temp.size(); i++) {
                menulist.addskill(temp.elementAt(i), this, false);
                if (id == temp.elementAt(i).getId()) {
                    battle.getoperationdata().setData("MagicList", menulist.getlast());
                }
            }
            // Greyed skills are appended after all usable ones, so they always sit at the end of
            // the list.
            for (int i = 0; i < tempgray.size(); i++) {
                menulist.addskill(tempgray.elementAt(i), this, true);
            }
            // The battle menu is hidden while this list is shown; CloseBtn.action shows it again.
            battle.setshow(false);
            menulist.init();
            setshow(true);

        } else {
            GameManage.loadModule(null);

            battle.setshow(true);
            MessageBox.getInstance().sendMessage("魔力值不足！");
        }

    }

    /**
     * Sorts a skill into temp (usable) or tempgray (greyed) by comparing MP with getExpendMP at
     * multiplier 1. Magic mode keeps only skills SkillLibrary.getMagic accepts, and stunt mode
     * only the others; rejected skills go into neither list. Skill 45 applies only when checkYuan
     * is false and skill 46 only when it is true, and both are usable only at full MP.
     */
    private void checkData(Skill s, Role player, Vector tempgray, Vector temp) {
        if (player.getMp() < getExpendMP(s, 1)) {
            if (magiclab != null) {
                // Too little MP in magic mode: every magic skill is shown greyed.
                if (SkillLibrary.getMagic(s.getId())) {
                    tempgray.addElement(s);
                }
            } else if (stunklab != null) {
                if (!SkillLibrary.getMagic(s.getId())) {
                    if (s.getId() == 45) {
                        if (!checkYuan(player)) tempgray.addElement(s);
                    } else if (s.getId() == 46) {
                        if (checkYuan(player)) tempgray.addElement(s);
                    } else {
                        tempgray.addElement(s);
                    }

                }
            }
        } else {
            if (magiclab != null) {
                if (SkillLibrary.getMagic(s.getId())) {
                    temp.addElement(s);
                }
            } else if (stunklab != null) {
                if (!SkillLibrary.getMagic(s.getId())) {
                    // Skill 14 depends on playernum, not on MP.
                    if (s.getId() == 14) {
                        if (playernum >= 1) {
                            temp.addElement(s);
                        } else {
                            tempgray.addElement(s);
                        }
                    } else if (s.getId() == 45) {
                        if (!checkYuan(player)) {
                            // For example, 80 of 100 MP greys skill 45 even when its cost is
                            // lower.
                            if (player.getMp() == player.getMpMax()) {
                                temp.addElement(s);
                            } else {
                                tempgray.addElement(s);
                            }

                        }
                    } else if (s.getId() == 46) {
                        if (checkYuan(player)) {
                            if (player.getMp() == player.getMpMax()) {
                                temp.addElement(s);
                            } else {
                                tempgray.addElement(s);
                            }

                        }
                    } else {
                        temp.addElement(s);
                    }

                }
            }
        }

    }

    /**
     * True only for weapon types 4, 5 and 6; selects between skills 45 and 46 and mirrors the
     * weapon split in create.
     */
    private boolean checkYuan(Role player) {
        switch (player.getWeapon()) {
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }


    }

    /**
     * Integer division truncates toward zero: bearWeight -7 gives -7 / 3 = -2, then 2; -2 gives 0;
     * zero or positive gives 0.
     */
    public int getBearWeightMp() {
        if (bearWeight < 0) {
            return Math.abs(bearWeight / 3);
        }
        return 0;
    }

    /**
     * Integer division: meditation 12 gives 2 and 4 gives 0.
     */
    public int getMeditationMp() {
        return meditation / 5;
    }


    /**
     * Skills 45 and 46 return their raw expend, skipping both modifiers and the floor of 1. For
     * others, expend 10, sp 1, bearWeight -7 and meditation 12 give 10 + 2 - 2 = 10; expend 1 with
     * meditation 20 gives 1 + 0 - 4 = -3, clamped to 1.
     */
    public int getExpendMP(Skill s, int sp) {
        if (s.getId() == 45 || s.getId() == 46) {
            return s.getExpend();
        }
        int i = s.getExpend() * sp + getBearWeightMp() - getMeditationMp();
        return i < 1 ? 1 : i;
    }

    public void setshow(boolean bool) {
        this.isshow = bool;

    }

    public MagicLab getmagiclab() {
        return magiclab;
    }

    public StunkLab getstunklab() {
        return stunklab;
    }

    @Override
    public void paint(Graphics g) {
        // menulist.run() is driven from paint, so the list only advances on frames where it is
        // drawn.
        if (later == null && isshow) {
            menulist.paint(g);
            menulist.run();
            closeBtn.paint(g);

        }

    }

    @Override
    public void pointerPressed(int x, int y) {
        if (later == null) {

            if (!isshow) return;
            if (battle.getBattlenameList().ListArrowCollide(x, y)) {
                battle.getBattlenameList().arrowpush(true);
                return;
            }
            if (battle.getBattlenameList().listcollideWish(x, y)) {
                battle.getBattlenameList().pointerPressed(x, y);
            } else if (closeBtn.collideWish(x, y)) {
                closeBtn.push(true);
            } else if (battle.getHeadArea().collideWish(x, y)) {
                battle.getHeadArea().pointerPressed(x, y);
            } else if (battle.getAutoLab().collide(x, y)) {
                battle.getAutoLab().push(true);
            } else if (MapScreenUI.chatWindow.collideWish(x, y)) {
                MapScreenUI.chatWindow.pointerPressed(x, y);
            } else {
                // The menu receives input only while its group's getWay returns -1.
                if (menulist.getMenuGroup().getWay() == -1) {
                    menulist.pointerPressed(x, y);
                }
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later == null) {
            if (!isshow) return;
            // A press that started on the name-list arrow is consumed by its release and nothing
            // else runs.
            if (battle.getBattlenameList().Arrowispush()) {
                battle.getBattlenameList().arrowpush(false);
                return;
            }
            // The head area receives every release, whatever else handles it.
            battle.getHeadArea().pointerReleased(x, y);
            // Acts only when the press and the release both landed on the button.
            if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
                closeBtn.action();
            } else if (battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y)) {
                battle.getAutoLab().action();
                // If the auto toggle leaves JBattle.auto at 1, the list is hidden and the battle
                // locked.
                if (JBattle.auto == 1) {
                    setshow(false);
                    battle.lock();
                }
            } else if (MapScreenUI.chatWindow.collideWish(x, y)) {
                MapScreenUI.chatWindow.pointerReleased(x, y);
            } else if (battle.getBattlenameList().Nameispush()) {
                battle.getBattlenameList().pointerReleased(x, y);
            } else {
                if (menulist.getMenuGroup().getWay() == -1) {
                    menulist.pointerReleased(x, y);
                    // A release that ends a drag only clears the dragged flag, so scrolling never
                    // selects. A tap with no selected icon closes the screen. When another icon
                    // was stored under "MagicList", that icon is released from its pushed state.
                    if (menulist.getfunction()) {
                        if (!menulist.isdragged()) {
                            if (menulist.getselectIcon() == null) {
                                closeBtn.action();
                            } else {
                                if (battle.getoperationdata().getCon("MagicList") != null) {
                                    if (battle.getoperationdata().getCon("MagicList") != menulist.getselectIcon()) {
                                        battle.getoperationdata().getCon("MagicList").push(false);
                                    }

                                }
                            }
                        } else {
                            menulist.setDragged(false);
                        }
                    }
                }
            }
            // Push states are cleared after every release so a later release cannot trigger an
            // earlier press.
            closeBtn.push(false);
            battle.getAutoLab().push(false);
            battle.getBattlenameList().Namepush(false);
            MapScreenUI.chatWindow.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (later == null) {
            if (!isshow) return;
            if (battle.getBattlenameList().Arrowispush()) {
                return;
            }
            if (menulist.getMenuGroup().getWay() == -1) {
                menulist.pointerDragged(x, y);
            }
        }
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
        if (magiclab != null) {
            magiclab.getJBattle().removeautoclose(this);
        } else if (stunklab != null) {
            stunklab.getJBattle().removeautoclose(this);
        }
        if (later != null) GameManage.net.removeReply(String.valueOf(42));
        if (menulist != null) {
            menulist.released();
        }

    }

    @Override
    public boolean canselect() {
        return false;
    }

    /**
     * Returns to the battle menu: shows and resets it, plays the back sound and unloads this
     * module. Both close and an empty tap on the list use it.
     */
    private class CloseBtn extends BackLab {
        public CloseBtn(int x, int y, int anchor) {
            super(x, y, anchor);

        }

        @Override
        public void action() {
            if (magiclab != null) {

                magiclab.getJBattle().setshow(true);
                magiclab.getJBattle().battlemenureset();
            } else if (stunklab != null) {
                stunklab.getJBattle().setshow(true);
                stunklab.getJBattle().battlemenureset();
            }
            push(true);
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            GameManage.loadModule(null);
        }
    }

    /**
     * Holds the skills parsed from the server reply; constructing it sends the request.
     */
    private class Data {

        public Vector skills = new Vector();

        public Data() {
            sendOrder();
        }

        public void sendOrder() {
            try {
                // The reply is registered before the command is sent so the response cannot arrive
                // unhandled; failures are only printed.
                GameManage.net.addReply(new BattleSkillListReply());
                GameManage.net.sendData((byte) 42);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class BattleSkillListReply implements NetReply {
            @Override
            public String getKey() {
                return String.valueOf(42);
            }

            @Override
            public void readData(ByteArrayInputStream bais) {
                try {

                    GameDataInputStream dis = new GameDataInputStream(bais);
                    int num = 0;
                    byte cona = 0;
                    byte conb = 0;
                    int id = -1;
                    if (battle.getoperationdata().getCon("MagicList") != null) {
                        id = battle.getoperationdata().getCon("MagicList").getId();
                    }
                    Skill skillT = null;
                    cona = dis.readByte();
                    for (int i = 0; i < cona; i++) {
                        num = dis.readShort();
                        Skill skill = SkillLibrary.create(num);
                        skill.setName(dis.readUTF());
                        skill.setIcon(dis.readShort());
                        skill.setLevel(dis.readByte());
                        skill.setExpend(dis.readShort());
                        skill.setScope(dis.readByte());
                        skill.setMin(dis.readShort());
                        skill.setMax(dis.readShort());
                        skills.addElement(skill);
                        // skillT keeps the first parsed skill whose id matches the remembered
                        // "MagicList" id.
                        if (id == num && skillT == null) {
                            skillT = skill;
                        }
                    }
                    conb = dis.readByte();
                    for (int i = 0; i < conb; i++) {
                        num = dis.readShort();//id
                        // An id already present from the first block is removed and re-appended,
                        // and its levels are summed: level 3 and then level 2 give one entry with
                        // level 5, placed at the end.
                        Skill skill = hasSkill(num);
                        int lv = 0;
                        if (skill == null) {
                            skill = SkillLibrary.create(num);
                        } else {
                            lv = skill.getLevel();
                            skills.remove(skill);
                        }
                        skill.setName(dis.readUTF());
                        skill.setIcon(dis.readShort());
                        // The sum is cast to byte, so totals above 127 wrap.
                        skill.setLevel((byte) (dis.readByte() + lv));
                        skill.setExpend(dis.readShort());
                        // The second expend value overwrites the first.
                        skill.setExpend(dis.readShort());
                        skill.setScope(dis.readByte());
                        skill.setMin(dis.readShort());
                        skill.setMax(dis.readShort());
                        skills.addElement(skill);
                        if (id == num && skillT == null) {
                            skillT = skill;
                        }
                    }

                    bearWeight = dis.readInt();
                    meditation = dis.readInt();
                    // Moving the remembered skill to index 0 puts it ahead of the other usable
                    // skills that create adds.
                    if (skillT != null) {
                        skills.removeElement(skillT);
                        skills.insertElementAt(skillT, 0);
                    }
                    dis.close();
                    // Clearing later afterwards enables paint and input. If parsing throws, create
                    // never runs and later stays set, so the screen draws nothing.
                    create(Data.this);
                    later.clear();
                    later = null;

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The handler removes itself after every reply, whether or not parsing succeeded.
                GameManage.net.removeReply(getKey());
            }

            /**
             * Linear search of the skills parsed so far, returning the first with the id, or null.
             */
            private Skill hasSkill(int id) {
                int len = skills.size();
                for (int i = 0; i < len; i++) {
                    Skill skill = (Skill) skills.elementAt(i);
                    if (skill.getId() == id) {
                        return skill;
                    }
                }
                return null;

            }
        }
    }
}
