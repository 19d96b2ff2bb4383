/*
 * Holds the appearance and status fields of a figure, filled either one by one through the setters
 * or copied from a Mercenary. The appearance getters read fixed indexes of the action array.
 */
package HD.screen.figure;

import HD.data.instance.Mercenary;

public class FigureData {
	
	private int[] actionData;
	private int code;
	private byte loyalty,battle,starLevel;
	
	public FigureData(){
		
	}
	
	/**
	 * Stores the battle flag as a byte: 1 when the mercenary is in battle and 0 otherwise.
	 */
	public FigureData(Mercenary m){
		setActionData(m.getActionData());
		setCode(m.getCode());
		setLoyalty(m.getLoyalty());
		setBattle((byte)(m.isBattle()?1:0));
		setStarLevel(m.getEvolutionLevel());
	}
	
	public void setActionData(int[] actionData){
		this.actionData=actionData;
	}
	
	public void setCode(int code){
		this.code=code;
	}
	
	public void setLoyalty(byte loyalty){
		this.loyalty=loyalty;
	}
	
	public void setBattle(byte battle){
		this.battle=battle;
	}
	
	public void setStarLevel(byte starLevel){
		this.starLevel=starLevel;
	}
	
	
	/**
	 * actionData must be set before any appearance getter is called and must hold at least three
	 * entries: index 0 is the body, 1 the cloth and 2 the hair.
	 */
	public int getBody(){
		return actionData[0];
	}
	
	public int getHair(){
		return actionData[2];
	}
	
	public int getCloth(){
		return actionData[1];
	}
	
	public int getCode(){
		return code;
	}
	
	public byte getBattle(){
		return battle;
	}
	
	public byte getLoyalty(){
		return loyalty;
	}
	
	public byte getStarLevel(){
		return starLevel;
	}
	
	
}
