/*
 * Serializable product summary with string identity and display fields, float prices and int sales
 * counters. The setters for name, market price, price, picture, sale count and hot return this so
 * calls can be chained, e.g. new GoodsItem().setName(n).setPrice(9.9f); the remaining setters
 * return void and end such a chain.
 */
package com.zenvizo.model;

import java.io.Serializable;

public class GoodsItem implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible class
	 * changes; changing this value breaks reading data written with the old one.
	 */
	private static final long serialVersionUID = 8067101550180439725L;
	
	private String name,id,gname,shop_price,scomm,gthumb;
	/**
	 * Both prices are floats defaulting to 0.0f, while shop_price is an unrelated String field.
	 */
	private float market_price,price;
	private String pic;
	
	/**
	 * saleNum and sales_volume are independent ints that each default to 0; neither is computed
	 * from the other.
	 */
	private int saleNum;
    private int hot;
    private int sales_volume;
	private String none;//公用属性
    public GoodsItem(){};
	public String getNone() {
		return none;
	}
	public void setNone(String none) {
		this.none = none;
	}
	public String getScomm() {
		return scomm;
	}
	public void setScomm(String scomm) {
		this.scomm = scomm;
	}
	public String getGthumb() {
		return gthumb;
	}
	public void setGthumb(String gthumb) {
		this.gthumb = gthumb;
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
	public int getSales_volume() {
		return sales_volume;
	}
	public void setSales_volume(int sales_volume) {
		this.sales_volume = sales_volume;
	}
	
	public String getName() {
		return name;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public GoodsItem setName(String name) {
		this.name = name;
		return this;
	}
	public float getMarket_price() {
		return market_price;
	}

	public GoodsItem setMarket_price(float market_price) {
		this.market_price = market_price;
		return this;
	}

	public float getPrice() {
		return price;
	}

	public GoodsItem setPrice(float price) {
		this.price = price;
		return this;
	}

	public String getPic() {
		return pic;
	}

	public GoodsItem setPic(String pic) {
		this.pic = pic;
		return this;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public GoodsItem setSaleNum(int saleNum) {
		this.saleNum = saleNum;
		return this;
	}

	public int getHot() {
		return hot;
	}

	public GoodsItem setHot(int hot) {
		this.hot = hot;
		return this;
	}

	
}
