/*
 * Holds one exchange listing's item and its trade values, filled in by setters and read back by
 * getters without checks; every field stays zero or null until it is set.
 */
package HD.screen.exchange.data;

import HD.data.prop.Prop;

public class ExchangeCargo {
	
	private Prop prop;
	
	/**
	 * The price array is stored and returned as the same reference.
	 */
	private int[] cargoPrices;
	
	private int contractNo;
	
	private int auctionType;
	
	private long lasttime;
	
	private int total;
	
	private byte tax;
	
	private int commission;
	
	private byte state;
	
	/**
	 * RecordComponent reads this prop's prices, amount, currency and name, so it must be set
	 * before a row is built from the cargo.
	 */
	public void setProp(Prop prop){
		this.prop = prop;
	}

	public void setCargoPrices(int[] cargoPrices) {
		this.cargoPrices = cargoPrices;
	}

	/**
	 * The parameter named auctionId fills the contract number.
	 */
	public void setContractNo(int auctionId) {
		this.contractNo = auctionId;
	}

	public void setAuctionType(int auctionType){
		this.auctionType = auctionType;
	}
	
	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setTax(byte tax) {
		this.tax = tax;
	}

	public void setCommission(int commission) {
		this.commission = commission;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public Prop getProp(){	
		return prop;
	}

	public int[] getCargoPrices() {
		return cargoPrices;
	}

	public int getContractNo() {
		return contractNo;
	}

	public int getAuctionType() {
		return auctionType;
	}
	
	public byte getTax() {
		return tax;
	}

	public int getCommission() {
		return commission;
	}

	public long getLasttime() {
		return lasttime;
	}

	public int getTotal() {
		return total;
	}

	public byte getState() {
		return state;
	}

}
