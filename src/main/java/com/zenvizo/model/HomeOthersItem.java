/*
 * Holds one goods entry as id, shop_price, gthumb and gname strings with plain accessors. The
 * price stays text, and nothing checks any field for null or format.
 */
package com.zenvizo.model;

public class HomeOthersItem {
	private String id;
	private String shop_price;
	private String gthumb;
	private String gname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getGthumb() {
		return gthumb;
	}

	public void setGthumb(String gthumb) {
		this.gthumb = gthumb;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}
}
