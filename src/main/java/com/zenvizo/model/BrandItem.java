/*
 * Holds one brand entry as id, cid and gthumb strings, set and read only through plain accessors.
 */
package com.zenvizo.model;

public class BrandItem {
	private String id;
	private String cid;
	private String gthumb;

	public void setId(String id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getGthumb() {
		return gthumb;
	}

	public void setGthumb(String gthumb) {
		this.gthumb = gthumb;
	}
}
