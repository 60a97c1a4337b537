/*
 * Holds an order string and the tc, sc and en strings. Being Serializable with only String fields,
 * it can go whole into a Bundle or an Intent extra.
 */
package com.zenvizo.model;

import java.io.Serializable;

/**
 * 待支付订单，tc/sc/en为"货币-金额"
 */
public class PaymentStatus implements Serializable {
	private String order;
	private String tc;
	private String sc;
	private String en;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getTc() {
		return tc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}
}
