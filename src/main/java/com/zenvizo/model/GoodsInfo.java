/*
 * Serializable holder for one product's full info: ids, names, several prices, attribute strings,
 * freight, sales volume, a count, packing list and after-sales text, all kept as Strings. Every
 * field starts null, and each accessor pair only stores or returns the reference, so an instance
 * can be written and read with Java object serialization as is.
 */
package com.zenvizo.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a member changes it and makes previously serialized instances fail to deserialize.
 */
public class GoodsInfo implements Serializable{
	/**
	 * Prices and counts are Strings, so numeric comparison or arithmetic needs parsing; a null or
	 * non-numeric value fails at that point, not when it is set here.
	 */
	private String id,cid,gname,shop_price,attr_size,freight;
	private String sales_volume,gnumber,packlist,salesservice,market_price,group_price;
	public String getGroup_price() {
		return group_price;
	}
	public void setGroup_price(String group_price) {
		this.group_price = group_price;
	}
	public String getGnumber() {
		return gnumber;
	}
	public void setGnumber(String gnumber) {
		this.gnumber = gnumber;
	}
	public String getPacklist() {
		return packlist;
	}
	public void setPacklist(String packlist) {
		this.packlist = packlist;
	}
	public String getSalesservice() {
		return salesservice;
	}
	public void setSalesservice(String salesservice) {
		this.salesservice = salesservice;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	private String gimg;
	/**
	 * name is a separate field from gname; each has its own accessors and neither is derived from
	 * the other.
	 */
	private String attr_color,attr_weight,attr_other,name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public String getShop_price() {
		return shop_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public String getSales_volume() {
		return sales_volume;
	}
	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
	}
	public String getGimg() {
		return gimg;
	}
	public void setGimg(String gimg) {
		this.gimg = gimg;
	}
	public String getAttr_size() {
		return attr_size;
	}
	public void setAttr_size(String attr_size) {
		this.attr_size = attr_size;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getAttr_color() {
		return attr_color;
	}
	public void setAttr_color(String attr_color) {
		this.attr_color = attr_color;
	}
	public String getAttr_weight() {
		return attr_weight;
	}
	public void setAttr_weight(String attr_weight) {
		this.attr_weight = attr_weight;
	}
	public String getAttr_other() {
		return attr_other;
	}
	public void setAttr_other(String attr_other) {
		this.attr_other = attr_other;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
