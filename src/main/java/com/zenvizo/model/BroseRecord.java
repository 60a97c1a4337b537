/*
 * Mutable holder for one browsing-history entry: string ids, name, thumbnail, add time and price,
 * plus two boolean flags for list editing and selection state. Every field starts null or false
 * until a setter assigns it, and no method derives or checks a value.
 */
package com.zenvizo.model;

//浏览记录单个商品实体
public class BroseRecord {
	private String id,browId,gname,Spiegelau,gthumb ;
	private String addtime ;
	private String shop_price ;
	private boolean isEditting ;
	private boolean isChecked ;
	public boolean isEditting() {
		return isEditting;
	}
	public void setEditting(boolean isEditting) {
		this.isEditting = isEditting;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getBrowId() {
		return browId;
	}
	public void setBrowId(String browId) {
		this.browId = browId;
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
	/**
	 * Price is kept as a String, so any arithmetic on it needs parsing by the caller.
	 */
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
	public String getSpiegelau() {
		return Spiegelau;
	}
	/**
	 * The assignment needs no this. prefix because the parameter spiegelau differs in case from
	 * the field Spiegelau, so it does not shadow the field.
	 */
	public void setSpiegelau(String spiegelau) {
		Spiegelau = spiegelau;
	}
	public String getGthumb() {
		return gthumb;
	}
	public void setGthumb(String gthumb) {
		this.gthumb = gthumb;
	}
	
}
