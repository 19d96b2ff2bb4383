/*
 * Shows a named board effect: start adds the Board built in the constructor to the unsorted
 * display list, then at once hands it to the inherited removeEffect with the script list and the
 * value 30.
 */
package battle.superaction;

import battle.effect.Board;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 放布告类
 */
public class SuperAction71 extends SuperAction {

    private Vector vecScriptRun; // 剧本列表
    private Vector vecUnSortShow; // 不排序显示对象列表
    private Board board; // 布告物件

    public SuperAction71(Vector vecSuperAction, ImageManage effImgManage,
                         String boardName, Vector vecScriptRun,
                         Vector vecUnSortShow) {
        super(vecSuperAction);
        this.vecScriptRun = vecScriptRun;
        this.vecUnSortShow = vecUnSortShow;
        board = new Board(effImgManage, boardName);
    }

    void start() {
        vecUnSortShow.addElement(board);
        removeEffect(vecScriptRun, vecUnSortShow, board,30);
    }
}
