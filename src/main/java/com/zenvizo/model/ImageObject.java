/*
 * Exposes id, gname, shop_price and image_url through getters only; no method of the class assigns
 * them.
 */
package com.zenvizo.model;

public class ImageObject {
	private String id;
	private String gname;
	private String shop_price;
	private String image_url;

	public String getId() {
		return id;
	}

	public String getGname() {
		return gname;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getImage_url() {
		return image_url;
	}
}
