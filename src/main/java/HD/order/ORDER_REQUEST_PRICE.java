/*
 * Decodes the price reply (key "250") into gold and gem prices plus their current values. readData
 * unregisters itself first, then reads a type byte. Type 1 always reads four ints and calls event.
 * Type 2 does so only when the next status byte is 0, and other types read nothing further. finish
 * is set after the try block, so it becomes true even after an exception or when event never ran.
 */
package HD.order;

import java.io.ByteArrayInputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**请求 receiver购买价格或 receiver 出售价格*/
public abstract class ORDER_REQUEST_PRICE implements NetReply{
	
	private int type;//1# receiver购买 2# receiver出售
	private boolean finish;
	
	private int goldPrice;
	private int gemPrice;
	private int currentGoldPrice;
	private int currentGemPrice;

	@Override
	public final String getKey() {
		return String.valueOf(250);
	}
	
	@Override
	public final void readData(ByteArrayInputStream b) {
		GameManage.net.removeReply(getKey());
		
		try{
			GameDataInputStream gdis = new GameDataInputStream(b);
			type = gdis.readByte();//类型
			switch(type){
				case 1://显示receiver购买价格
					goldPrice = gdis.readInt();
					gemPrice = gdis.readInt();
					currentGoldPrice = gdis.readInt();
					currentGemPrice = gdis.readInt();
					event();
					break;
				case 2://receiver出售价格
					// With a nonzero status, the price fields keep their earlier values, which are
					// zero on a fresh instance.
					if(gdis.readByte()==0){
						goldPrice = gdis.readInt();
						gemPrice = gdis.readInt();
						currentGoldPrice = gdis.readInt();
						currentGemPrice = gdis.readInt();
						event();
					}
					break;
			}
			gdis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		finish = true;
	}
	
	public int getType(){
		return type;
	}
	
	public int getGoldPrice(){
		return goldPrice;
	}
	public int getGemPrice(){
		return gemPrice;
	}
	public int getCurrentGoldPrice(){
		return currentGoldPrice;
	}
	public int getCurrentGemPrice(){
		return currentGemPrice;
	}
	
	public boolean finish(){
		return finish;
	}

	protected abstract void event();
}
