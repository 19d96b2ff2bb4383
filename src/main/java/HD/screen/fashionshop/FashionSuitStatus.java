/*
 * Pairs a byte amount with a growing list of description entries. getDescribe returns the live
 * vector, so entries added through it or through addDescribe end up in the same list.
 */
package HD.screen.fashionshop;

import HD.ui.describe.propdata.PropDescribeConnect;

import java.util.Vector;

public class FashionSuitStatus {
	
	protected byte amount;
	protected Vector<PropDescribeConnect> describe=new Vector<PropDescribeConnect>();

	
	public void setAmount(byte amount){
		this.amount=amount;
	}
	
	public byte getAmount(){
		return amount;
	}
	
	public Vector<PropDescribeConnect> getDescribe(){
		return describe;
	}
	
	public void addDescribe(PropDescribeConnect pd){
		describe.add(pd);
	}
}
