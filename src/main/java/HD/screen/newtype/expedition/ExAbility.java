/*
 * Holds one ability record as parsed from a server reply, plus the icon, caption image and
 * explanation that create() derives from its serial and state. Callers set the fields first and
 * call create() before the images are used.
 */
package HD.screen.newtype.expedition;

import HD.tool.ExpeditionAbilityExplain;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class ExAbility {
	
	private long code;
	private long teamCode;
	private int serical;
	private String name;
	private String explain;
	private byte state;
	
	/**
	 * Starts locked until the reply's lock flag is applied.
	 */
	private boolean isLock = true;
	
	private Image icon;
	private Image word;
	
	public void setCode(long code) {
		this.code = code;
	}
	public void setTeamCode(long teamCode) {
		this.teamCode = teamCode;
	}
	public void setSerical(int serical) {
		this.serical = serical;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public void setState(byte state) {
		this.state = state;
	}
	public void lock(boolean _lock){
		isLock = _lock;
	}
	
	public long getCode() {
		return code;
	}
	public long getTeamCode() {
		return teamCode;
	}
	public int getSerical() {
		return serical;
	}
	public String getName() {
		return name;
	}
	public String getExplain() {
		return explain;
	}
	public byte getState() {
		return state;
	}
	public boolean isLock(){
		return isLock;
	}
	
	public Image getIcon(){
		return icon;
	}
	
	public Image getWord(){
		return word;
	}
	
	public void create(){
		// The icon number is the serial divided by ten, except 80, which is kept whole; for
		// example, 35 gives icon_3.png and word_35.png, while 80 gives icon_80.png.
		int i = getSerical() != 80 ? getSerical() / 10 : getSerical();
		// Any nonzero state uses the default images regardless of serial; the explanation is still
		// looked up by serial.
		if(getState() != 0){
			icon = ImageReader.getImage("icon_default.png", ImageReader.EXPEDITION_SKILL);
			word = ImageReader.getImage("word_default.png", ImageReader.EXPEDITION_SKILL);
		} else {
			icon = ImageReader.getImage("icon_"+ i +".png", ImageReader.EXPEDITION_SKILL);
			word = ImageReader.getImage("word_"+ getSerical() +".png", ImageReader.EXPEDITION_SKILL);
		}
		setExplain(ExpeditionAbilityExplain.getExplain(getSerical()));
	}
	
}
