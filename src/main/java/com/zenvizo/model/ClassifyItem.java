/*
 * Holds one category entry (id, parid, catname, icon, cat_desc) plus a checked flag, all through
 * plain getters and setters with no validation.
 */
package com.zenvizo.model;

public class ClassifyItem {
	private String id;
	private String parid;
	private String catname;
	private String icon;
	private String cat_desc;
	/**
	 * Starts false for every new instance, and only setChecked changes it.
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCat_desc() {
		return cat_desc;
	}

	public void setCat_desc(String cat_desc) {
		this.cat_desc = cat_desc;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
