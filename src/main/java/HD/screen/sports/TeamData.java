/*
 * Mutable holder for one arena team, filled through setters and read back through getters.
 * TeamComponent reads its name, members, state, prestige, gold, point and solo flag when it is
 * built.
 */
package HD.screen.sports;

import HD.data.instance.Player;

/**
 * 参赛队伍的数据
 */
public class TeamData {
    private int    code;
    private String name;
    /**
     * TeamComponent iterates this array in its constructor, so it must be set before that
     * component is created.
     */
    private Player[] members;
    /**
     * TeamComponent shows the ready icon only for 0.
     */
    private byte    state; // 0 - 可战斗  其他 - 正在战斗
    private byte    winning;
    private int     prestige;
    private int     point;
    /**
     * Shown beside the money icon in the team entry's bonus block.
     */
    private int gold;
    /**
     * When true, TeamComponent adds the solo label.
     */
    private boolean issolo;
    private boolean isplunder;

    public void setCode(int code){
        this.code = code;
    }
    public void setName(String name){
        this.name = name;
    }
    public void setMembers(Player[] members){
        this.members = members;
    }
    public void setState(byte state){
        this.state = state;
    }
    public void setWinning(byte winning){
        this.winning = winning;
    }
    public void setPrestige(int prestige){
        this.prestige = prestige;
    }
    public void setPoint(int point){
        this.point = point;
    }
    public void setGold(int gold){
        this.gold = gold;
    }
    public void setIssolo(boolean issolo){
        this.issolo = issolo;
    }
    public void setIsplunder(boolean isplunder) {
        this.isplunder = isplunder;
    }

    public int getCode(){
        return code;
    }
    public String getName(){
        return name;
    }
    public Player[] getMembers(){
        return members;
    }
    public byte getState(){
        return state;
    }
    public byte getWinning(){
        return winning;
    }
    public int getPrestige(){
        return prestige;
    }
    public int getPoint(){
        return point;
    }
    public int getGold(){
        return gold;
    }
    public boolean isIssolo(){
        return issolo;
    }

    public boolean isplunder() {
        return isplunder;
    }
}
