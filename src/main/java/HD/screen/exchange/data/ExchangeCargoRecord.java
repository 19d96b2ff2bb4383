/*
 * Holds one trade history entry: the cargo, an order number, a timestamp that RecordComponent
 * reads as epoch milliseconds, a type code and a finished flag.
 */
package HD.screen.exchange.data;

public class ExchangeCargoRecord {
	
	private ExchangeCargo cargo;
	
	private int order;
	
	private long date;
	
	private byte type;
	
	/**
	 * False until finish(true) is called; when it is true, the row shows the finish mark in place
	 * of the button.
	 */
	private boolean finish;
	
	public void setCargo(ExchangeCargo cargo) {
		this.cargo = cargo;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public boolean isFinish(){
		return finish;
	}
	
	public ExchangeCargo getCargo() {
		return cargo;
	}

	public int getOrder() {
		return order;
	}

	public long getDate() {
		return date;
	}

	public byte getType() {
		return type;
	}
	
	public void finish(boolean b){
		finish = b;
	}

}
