/*
 * Holds one category entry as id, catname and icon strings, each stored and returned as given by
 * plain accessors.
 */
package com.zenvizo.model;

public class HomeCategory {
	private String id;
	private String catname;
	private String icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
