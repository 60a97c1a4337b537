/*
 * Serializable holder for one order: ids, amount, quantity, shipping and unit as Strings, three
 * int codes for status and payment type, a payment-status object and the list of goods in the
 * order. Fields are declared between accessors, and each accessor only stores or returns its
 * value.
 */
package com.zenvizo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the computed one changes with the class shape; the
 * PaymentStatus and OrderGoods objects held here must also be serializable, or serializing an
 * Order throws NotSerializableException.
 */
public class Order implements Serializable {
	private String oid, ordernb, amount, num, shipp, unit;
	private PaymentStatus orderAmount;
	public PaymentStatus getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(PaymentStatus orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	/**
	 * All three codes default to 0 until set; this class defines no meaning for their values.
	 */
	private int ostatus, current_status,paytype;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public int getCurrent_status() {
		return current_status;
	}

	public void setCurrent_status(int current_status) {
		this.current_status = current_status;
	}

	public ArrayList<OrderGoods> getGoodsArray() {
		return goodsArray;
	}

	public void setGoodsArray(ArrayList<OrderGoods> goodsArray) {
		this.goodsArray = goodsArray;
	}

	private ArrayList<OrderGoods> goodsArray;

	public String getOrdernb() {
		return ordernb;
	}

	public void setOrdernb(String ordernb) {
		this.ordernb = ordernb;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getShipp() {
		return shipp;
	}

	public void setShipp(String shipp) {
		this.shipp = shipp;
	}

	public int getOstatus() {
		return ostatus;
	}

	public void setOstatus(int ostatus) {
		this.ostatus = ostatus;
	}
}
