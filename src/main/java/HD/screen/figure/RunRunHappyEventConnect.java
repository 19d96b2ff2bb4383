/*
 * Listener that receives a new dynameter value and a lottery ticket count.
 */
package HD.screen.figure;

public interface RunRunHappyEventConnect {
	/**更新动态*/
	public void setDynameter(int dynameter);
	
	/**设置彩票数量 */
	public void setLotteryTicketAmount(int lotteryTicket);
}
