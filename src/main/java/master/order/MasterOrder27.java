/*
 * Command 27 carries no payload; parse ignores its input.
 */
package master.order;

public class MasterOrder27 extends MasterOrder{
	public byte[] parse(String strData){
		return new byte[]{};
	}
	@Override
	public byte getID() {
		return 27;
	}
}
