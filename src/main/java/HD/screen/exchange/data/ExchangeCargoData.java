/*
 * Parses one line of the exchange data file into public fields that describe a tradeable item's
 * identity, currency and price limits. The line is a run of label, '=', tab, value, tab groups.
 * The constructor reads them strictly in field order, and each search starts after the previous
 * value, so the labels must appear in that order.
 */
package HD.screen.exchange.data;

public class ExchangeCargoData {
	
	/** 物品的类型 */
	public int type;
		
	/** 物品的编号 */
	public int id;
	/** 特殊参数 */
	public int special;
	/** 物品名称 */
	public String name;
	
	/** 货物类型 */
	public int auctionType;
	/** 物品的货币 */
	public int currency;
	/** 物品允许浮动比例 */
	public int ratio;
	/** 基础售价 */
	public int basePrice;
	/** 最低售价 */
	public int lowestPrice;
	/** 最高售价 */
	public int highestPrice;
	/** 上架最大时长 */
	public int pendingTime;

	public ExchangeCargoData(String data){

		// Any missing label, missing tab or non-numeric value ends parsing: the exception is
		// printed and swallowed, fields parsed so far keep their values, and the rest stay 0 or
		// null.
		try{
		
			String format = "道具类型=	";
			// Skipping past the label and its tab leaves the value at the start; the value runs up
			// to the next tab, e.g. label, tab, "7", tab gives 7.
			String _data = data.substring(data.indexOf(format)+format.length());
			// Every value, the last one included, must be followed by a tab, or substring throws.
			this.type = Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "道具编号=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.id = Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "道具特殊参数=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.special = Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "道具名称=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			// The name is kept as text; every other field must parse as an integer.
			this.name = _data.substring(0,_data.indexOf('	'));
		
			format = "货物类型=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.auctionType = Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "交易货币类型=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.currency = Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "允许浮动值比例=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.ratio = Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "基础售价=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.basePrice= Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "最低售价=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.lowestPrice= Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "最高售价=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.highestPrice= Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
			format = "上架最大时长=	";
			_data = _data.substring(_data.indexOf(format)+format.length());
			this.pendingTime= Integer.parseInt(_data.substring(0,_data.indexOf('	')));
			
		}catch(Exception e){e.printStackTrace();}
		
	}
	
}
