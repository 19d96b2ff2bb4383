/*
 * Holds the battle command menu of six entries: AttackLab, Defenselab, MagicLab, StunkLab, ItemLab
 * and EscapeLab, with images battle_menu_0 to 5 and indices 0 to 5. The magic, stunk and item
 * entries are kept in fields so their gray state can be set. The menu is painted, ticked and given
 * presses only while show is true. A release first checks the battle's auto lab. Otherwise, a
 * non-drag function release either replays a tap on the remembered operation or un-pushes the
 * remembered entry when a different icon is selected.
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AttackLab;
import HD.battle.ui.menulistbar.functionMenu.Defenselab;
import HD.battle.ui.menulistbar.functionMenu.EscapeLab;
import HD.battle.ui.menulistbar.functionMenu.ItemLab;
import HD.battle.ui.menulistbar.functionMenu.MagicLab;
import HD.battle.ui.menulistbar.functionMenu.StunkLab;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 菜单列表控件管理
 */
public class Pedestal extends JObject {
    private MenuListManage menulist;
    private boolean show;
    private MagicLab magiclab;
    private StunkLab stunklab;
    private ItemLab itemlab;
    private JBattle battle;

    public Pedestal(JBattle b, int x, int y, int anchor) {
        menulist = new MenuListManage(90, x, y, anchor);
        // Each entry starts at x = GameCanvas.width with anchor 6 (LEFT | VCENTER), so it begins
        // at the right screen edge at the menu's vertical middle. The last argument is its index,
        // in the same order that getTitle names.
        menulist.add(new AttackLab(b, "battle_menu_0.png",
                GameCanvas.width, menulist.getMiddleY(), 6, 0));
        menulist.add(new Defenselab(b, "battle_menu_1.png",
                GameCanvas.width, menulist.getMiddleY(), 6, 1));
        magiclab = new MagicLab(b, "battle_menu_2.png",
                GameCanvas.width, menulist.getMiddleY(), 6, 2);
        stunklab = new StunkLab(b, "battle_menu_3.png",
                GameCanvas.width, menulist.getMiddleY(), 6, 3);
        itemlab = new ItemLab(b, "battle_menu_4.png",
                GameCanvas.width, menulist.getMiddleY(), 6, 4);
        menulist.add(magiclab);
        menulist.add(stunklab);
        menulist.add(itemlab);
        menulist.add(new EscapeLab(b, "battle_menu_5.png",
                GameCanvas.width, menulist.getMiddleY(), 6, 5));
        // initcaidan runs after all six adds. The synthetic press at the menu's own anchor point
        // follows while show is still false and before battle is assigned.
        menulist.initcaidan();
        menulist.pointerPressed(x, y);
        battle = b;
    }

    public void paint(Graphics g) {
        if (show) {
            menulist.paint(g);
        }
    }

    public void movement() {
        if (show) {
            menulist.run();
        }
    }

    public void reset() {
        // Sets the way to 1, then resets both the menu state and its position.
        menulist.setway(1);
        menulist.reset();
        menulist.resetSit();
    }

    public void setshow(boolean bool) {
        this.show = bool;
    }

    public void pointerPressed(int x, int y) {
        if (!show) {
            return;
        }
        // Presses reach the menu only while its group's way is -1.
        if (this.menulist.getMenuGroup().getWay() == -1) {
            this.menulist.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        // The auto lab is checked before show, so it responds even while the menu is hidden.
        if (battle.getAutoLab().ispush()
                && battle.getAutoLab().collide(x, y)) {
            battle.getAutoLab().action();
        } else {
            if (!show) {
                return;
            }

            if (battle.getAutoLab().ispush()
                    && battle.getAutoLab().collide(x, y)) {
                battle.getAutoLab().action();
                if (JBattle.auto == 1) {
                    setshow(false);
                    battle.lock();
                }
            } else {
                if (this.menulist.getMenuGroup().getWay() == -1) {
                    menulist.pointerReleased(x, y);
                    // Acts only on a function release that was not part of a drag.
                    if (menulist.getfunction() && !menulist.isdragged()) {
                        // With no icon selected, the remembered operation is repeated by replaying
                        // a press and release at its stored coordinates. If nothing is stored
                        // under that title, the replay goes to the first entry. For example, a
                        // stored index of 2 gives "MagicLab", and getx/gety("MagicLab") are
                        // tapped.
                        if (menulist.getselectIcon() == null) {
                            String title = getTitle(battle.getoperationdata()
                                    .getIndex());
                            if (battle.getoperationdata().getCon(title) != null) {
                                int getx = battle.getoperationdata().getx(title);
                                int gety = battle.getoperationdata().gety(title);
                                menulist.pointerPressed(getx, gety);
                                menulist.pointerReleased(getx, gety);
                            } else {
                                int x2 = menulist.getMenuGroup().getfirst().getX();
                                int y2 = menulist.getMenuGroup().getfirst().getY();
                                menulist.pointerPressed(x2, y2);
                                menulist.pointerReleased(x2, y2);
                            }
                        } else {
                            String title = getTitle(battle.getoperationdata()
                                    .getIndex());
                            // With an icon selected, the remembered entry is un-pushed if it is a
                            // different object, so it no longer shows pushed.
                            if (battle.getoperationdata().getCon(title) != null
                                    && menulist.getselectIcon() != battle
                                            .getoperationdata().getCon(title)) {
                                battle.getoperationdata().getCon(title)
                                        .push(false);
                            }
                        }
                    }
                }
            }
        }
        // Reached on every release except the hidden-menu return above. It clears the auto lab's
        // push and the menu's push states.
        battle.getAutoLab().push(false);
        if (menulist != null) {
            menulist.pushreset();
        }
    }

    public void pointerDragged(int x, int y) {
        menulist.pointerDragged(x, y);
    }

    /**
     * 关闭菜单列表
     */
    public void close() {
        // Resets first, then hides, so the menu is in its reset state when shown again.
        reset();
        setshow(false);
    }

    public void setMagicLab(boolean bool) {
        magiclab.setGray(bool);
    }

    public void setStunklab(boolean bool) {
        stunklab.setGray(bool);
    }

    public void setItemlab(boolean bool) {
        itemlab.setGray(bool);
    }

    /**
     * Indices 0 to 5 map to the entry names; any other index leaves the result as the initial
     * empty string.
     */
    public String getTitle(int i) {
        String str = "";
        switch (i) {
            case 0:
                str = "AttackLab";
                break;
            case 1:
                str = "Defenselab";
                break;
            case 2:
                str = "MagicLab";
                break;
            case 3:
                str = "StunkLab";
                break;
            case 4:
                str = "ItemLab";
                break;
            case 5:
                str = "Escapelab";
                break;
        }
        return str;
    }
}
