/*
 * Loads the exchange item table from exchange.dat once, at construction, and looks entries up by
 * prop type and id.
 */
package HD.screen.exchange.data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import main.GameManage;

/** 交易所货物数据管理 */
public class ExchangeDataManage {
	
	/** 交易货物列表 */
	private Hashtable<String,ExchangeCargoData> list;
	
	public ExchangeDataManage(){
		
		list = new Hashtable<String, ExchangeCargoData>();
		
		// If reading fails, the error is printed and the table keeps the lines loaded so far.
		try{
			
			InputStream is = GameManage.getLocalResourceAsStream("exchange.dat");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			
			String s = br.readLine();
			while(s != null){
				
				ExchangeCargoData data = new ExchangeCargoData(s);
				// Keys take the form "type|id"; a later line with the same key replaces the
				// earlier one, and a line that failed to parse is still stored under its default
				// fields.
				list.put(sign(data),data);
				
				s = br.readLine();
				
			}
			
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	public ExchangeCargoData get(int propType,int propId){
		
		// Must match the key format built by sign; the lookup returns null when the key is absent.
		String sign = propType+"|"+propId;
		
		return list.get(sign);
		
	}
	
	public String sign(ExchangeCargoData data){
		return data.type+"|"+data.id;
	}
	
	public boolean hasCargo(int propType,int propId){
		
		String sign = propType+"|"+propId;
		
		return list.containsKey(sign);
		
	}
	
}
