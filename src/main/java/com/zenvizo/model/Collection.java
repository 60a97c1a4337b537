/*
 * Mutable holder for one collected product entry: six string fields for ids, add time, price, name
 * and thumbnail, and two boolean flags for selection and editing state that start false.
 */
package com.zenvizo.model;

public class Collection {
	/**
	 * All six fields, the price included, are Strings that start null; nothing here parses or
	 * validates them.
	 */
	private String id,collId,addtime,shop_price,gname,gthumb;
	private boolean isEditting,isChecked ;
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public boolean isEditting() {
		return isEditting;
	}
	public void setEditting(boolean isEditting) {
		this.isEditting = isEditting;
	}
	public String getCollId() {
		return collId;
	}
	public void setCollId(String collId) {
		this.collId = collId;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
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
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public String getGthumb() {
		return gthumb;
	}
	public void setGthumb(String gthumb) {
		this.gthumb = gthumb;
	}
	
}
