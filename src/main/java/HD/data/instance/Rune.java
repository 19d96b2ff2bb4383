/*
 * Groups a named rune with its id, label, text, an active flag and a list of RuneDebris pieces
 * that callers append one at a time.
 */
package HD.data.instance;

import java.util.Vector;

public class Rune {
	public Rune(){}
	private String name;
	private short id;
	private short label;
	private String explain;
	private boolean activity;
	/**
	 * Created with the object, so getDebris never returns null, even before any addDebris call.
	 */
	private Vector debris = new Vector();
	
	
	public void setName(String name) {
		this.name = name;
	}
	public void setId(short id) {
		this.id = id;
	}
	public void setLabel(short label) {
		this.label = label;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public void activity(boolean activity) {
		this.activity = activity;
	}
	
	
	public void addDebris(RuneDebris d){
		debris.addElement(d);
	}
	
	public String getName() {
		return name;
	}
	public short getId() {
		return id;
	}
	public short getLabel() {
		return label;
	}
	public String getExplain() {
		return explain;
	}
	public boolean isActivity() {
		return activity;
	}
	
	/**
	 * Returns the live Vector rather than a copy, so callers that add or remove elements change
	 * this rune's list directly.
	 */
	public Vector getDebris() {
		return debris;
	}
	
}
