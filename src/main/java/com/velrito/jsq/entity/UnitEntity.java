/*
 * Holds one unit row that is set only through the five-argument constructor, since no field has a
 * setter, and read through accessors without get prefixes; the empty constructor leaves every
 * String null and id 0.
 */
package com.velrito.jsq.entity;

public class UnitEntity {
	private int id;
	private String category;
	private String cn;
	private String en;
	private String base;
	
	public String category() {
		return category;
	}
	public String cn() {
		return cn;
	}
	public String en() {
		return en;
	}
	public String base() {
		return base;
	}
	
	public UnitEntity(){}
	public UnitEntity(int id, String c, String cn, String en, String b) {
		this.id = id;
		this.category = c;
		this.cn = cn;
		this.en = en;
		this.base = b;
	}
}
