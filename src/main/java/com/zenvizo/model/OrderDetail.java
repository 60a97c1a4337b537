/*
 * Holds one order's data: ordernb and tradenb; amount, shipp, num, addtime and returnd strings; an
 * int paytype; the delivery address split into province, city, district and address; mname and
 * mobile; and the goods list. Accessors only store and return values, and nothing checks
 * consistency between fields.
 */
package com.zenvizo.model;

import java.util.ArrayList;

public class OrderDetail {
	private String ordernb;
	private String tradenb;
	private String amount;
	private String shipp;
	private String num;
	private String addtime;
	/**
	 * Kept as an int, unlike the other values. It defaults to 0 until setPaytype runs, so a 0
	 * cannot be told apart from unset.
	 */
	private int paytype;
	private String returnd;
	/**
	 * address, city, province and district are independent strings; no method joins them.
	 */
	private String address;
	private String city;
	private String province;
	private String mname;
	private String mobile;
	private String district;
	/**
	 * Stored by reference: setGoodsArray keeps the caller's list and getGoodsArray hands the same
	 * list back, so changes made through either side are shared.
	 */
	private ArrayList<OrderGoods> goodsArray;

	public String getOrdernb() {
		return ordernb;
	}

	public void setOrdernb(String ordernb) {
		this.ordernb = ordernb;
	}

	public String getTradenb() {
		return tradenb;
	}

	public void setTradenb(String tradenb) {
		this.tradenb = tradenb;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setShipp(String shipp) {
		this.shipp = shipp;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public void setReturnd(String returnd) {
		this.returnd = returnd;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public ArrayList<OrderGoods> getGoodsArray() {
		return goodsArray;
	}

	public void setGoodsArray(ArrayList<OrderGoods> goodsArray) {
		this.goodsArray = goodsArray;
	}
}
