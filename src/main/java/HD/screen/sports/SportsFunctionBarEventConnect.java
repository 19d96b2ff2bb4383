/*
 * Callback set for the bottom function bar, with one method for each button, from sports through
 * exit.
 */
package HD.screen.sports;

/**
 * 底部按钮功能栏触发的事件链接
 */
public interface SportsFunctionBarEventConnect {
    public void sportsEvent();
    public void shopEvent();
    public void rankEvent();
    public void plunderEvent();
    public void tournamentEvent();
    public void exitEvent();
}
