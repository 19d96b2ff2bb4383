/*
 * Holds one suit piece as a name paired with a short serial, both set and read through plain
 * accessors.
 */
package HD.screen.fashionshop;

public class FashionSuitItem {

	protected String name;
	protected short serial;
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setSerial(short serial){
		this.serial=serial;
	}
	
	public String getName(){
		return name;
	}
	
	public short getSerial(){
		return serial;
	}
}
