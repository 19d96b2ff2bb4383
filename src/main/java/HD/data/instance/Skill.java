/*
 * Stores one skill's values, from id, name and level through experience, type, cost and
 * description to range bounds and rule bytes, with a setter and getter per field and no
 * validation. The copy constructor reads each getter of a source skill and assigns the field
 * directly. Every field is a primitive or a String, so a copy starts equal to the source and then
 * changes independently of it.
 */
package HD.data.instance;

public class Skill {
	private short id;
	private String name;
	private byte level;
	private int exp;
	private int nextexp;
	private byte type;
	private byte kind;
	private short icon;
	private short studyLevel;
	private short expend;
	/**
	 * Defaults to an empty string, so getExplain returns non-null unless setExplain is given null;
	 * name has no default and reads null until set.
	 */
	private String explain="";
	
	private boolean superior;
	private short min;
	private short max;
	private byte scope;
	private byte rule;
	private byte condition;
	private byte functionType;
	private boolean only;
	
	public Skill(){}
	 
	/**
	 * Assigns the fields directly instead of calling the setters, copying all nineteen fields in
	 * one pass. A null source throws NullPointerException at the first getter.
	 */
	public Skill(Skill s){
		id     = s.getId();
		name   = s.getName();
		level  = s.getLevel();
		exp    = s.getExp();
		nextexp= s.getNextexp();
		type   = s.getType();
		kind   = s.getKind();
		icon   = s.getIcon();
		studyLevel= s.getStudyLevel();
		expend    = s.getExpend();
		explain   = s.getExplain();
		superior  = s.getSuperior();	
		min    = s.getMin();
		max    = s.getMax();	
		scope  = s.getScope();
		rule   = s.getRule();
		condition     = s.getCondition();
		functionType  = s.getFunctionType();
		this.only     = s.isOnly();
	}
	
	public void setId(short id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setNextexp(int nextexp) {
		this.nextexp = nextexp;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setFunctionType(byte functionType) {
		this.functionType = functionType;
	}

	public void setIcon(short icon) {
		this.icon = icon;
	}

	public void setStudyLevel(short studyLevel) {
		this.studyLevel = studyLevel;
	}

	public void setExpend(short expend) {
		this.expend = expend;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setSuperior(boolean superior) {
		this.superior = superior;
	}

	public void setMin(short min) {
		this.min = min;
	}

	public void setMax(short max) {
		this.max = max;
	}

	public void setScope(byte scope) {
		this.scope = scope;
	}

	public void setRule(byte rule) {
		this.rule = rule;
	}

	public void setCondition(byte condition) {
		this.condition = condition;
	}

	/**
	 * Setter for the flag read by isOnly, named without the set prefix used by the other setters.
	 */
	public void only(boolean b){
		this.only = b;
	}

	public short getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public byte getLevel() {
		return level;
	}

	public int getExp() {
		return exp;
	}

	public int getNextexp() {
		return nextexp;
	}

	public byte getType() {
		return type;
	}

	public byte getKind() {
		return kind;
	}

	public byte getFunctionType() {
		return functionType;
	}

	public short getIcon() {
		return icon;
	}

	public short getStudyLevel() {
		return studyLevel;
	}

	public short getExpend() {
		return expend;
	}

	public String getExplain() {
		return explain;
	}

	/**
	 * Returns the boolean through a get prefix, while the only flag uses isOnly; both forms return
	 * their field unchanged.
	 */
	public boolean getSuperior() {
		return superior;
	}

	public short getMin() {
		return min;
	}

	public short getMax() {
		return max;
	}

	public byte getScope() {
		return scope;
	}

	public byte getRule() {
		return rule;
	}

	public byte getCondition() {
		return condition;
	}
	public boolean isOnly(){
		return only;
	}
	
}
