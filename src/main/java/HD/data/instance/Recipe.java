/*
 * Holds one recipe: its id, its name, its materials and the product it makes, plus two byte
 * values, a learned flag and a study level. Everything except the product is filled in from
 * outside through setters.
 */
package HD.data.instance;

import HD.data.prop.Prop;

/**
 * 制造配方(读自 formula.dat)：编号、名称、材料和制造出的道具；
 * value1、value2 和 active 由服务器回应设置。
 */
public class Recipe {
	private short id;
	private String name;
	/** 制造材料 */
	private Material[] materials;
	/** 制造出的道具 */
	private Prop product = new Prop();
	private byte value1;
	private byte value2;
	/** 已学会 */
	private boolean active;
	/** 学习等级 */
	private int studyLevel;

	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Material[] getMaterials() {
		return materials;
	}

	/**
	 * Stores the array reference as given. materials stays null until this is called.
	 */
	public void setMaterials(Material[] materials) {
		this.materials = materials;
	}

	/**
	 * There is no setter, so every caller gets back the same Prop created along with the Recipe,
	 * and it is never null.
	 */
	public Prop getProduct() {
		return product;
	}

	public byte getValue1() {
		return value1;
	}

	public void setValue1(byte value1) {
		this.value1 = value1;
	}

	public byte getValue2() {
		return value2;
	}

	public void setValue2(byte value2) {
		this.value2 = value2;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getStudyLevel() {
		return studyLevel;
	}

	public void setStudyLevel(int studyLevel) {
		this.studyLevel = studyLevel;
	}
}
