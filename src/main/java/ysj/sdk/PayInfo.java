/*
 * Holds one purchase order as passed to SDK.onPay: server code, role, order number, item name,
 * quantity, unit price in cents, type, id, icon and description.
 */
package ysj.sdk;

import android.util.Log;

public class PayInfo {
	public int serviceCode;// 区服
	public String roleName;// 角色名称
	public int roleLevel;// 角色等级
	public String payOrder;// 充值订单号
	public String cargoName;// 商品名称
	public int amount;//购买数量
	public int price;// 商品单价(单位分)
	public String explain = "";// 商品说明
	public byte type;// 商品类型
	public byte id;// 商品编号
	public int icon;// 商品图标编号
	public String[] info;

	/**
	 * Logs each field except info on its own line under the "gamestudio" tag, for example price
	 * 600 for an item costing 6.00.
	 */
	public void print() {
		Log.i("gamestudio", "服务器编号:" + serviceCode);
		Log.i("gamestudio", "玩家名称:" + roleName);
		Log.i("gamestudio", "玩家等级:" + roleLevel);
		Log.i("gamestudio", "订单号:" + payOrder);
		Log.i("gamestudio", "商品名称:" + cargoName);
		Log.i("gamestudio", "商品数量:" + amount);
		Log.i("gamestudio", "商品单价（单位：分）:" + price);
		Log.i("gamestudio", "商品类型:" + type);
		Log.i("gamestudio", "商品编号:" + id);
		Log.i("gamestudio", "商品图标编号:" + icon);
		Log.i("gamestudio", "商品说明:" + explain);
	}
}
