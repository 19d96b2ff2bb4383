package HD.battle.screen.npcbar;

//所需要进行选择的玩家
public interface BarSelectCon {
    //玩家被选择的需要进行的动作
    public void SelectAction(int code);
}
