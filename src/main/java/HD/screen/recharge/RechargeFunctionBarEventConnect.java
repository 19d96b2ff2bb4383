package HD.screen.recharge;

//充值功能欄事件通知
public interface RechargeFunctionBarEventConnect {

	//充值
	public void rechargeEvent ();
	
	//商城
	public void mallEvent ();
	
	//RMB
	public void rmbEvent ();
	
	//離開
	public void exitEvent ();
	
}
