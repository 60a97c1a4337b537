/*
 * Serializable holder for one goods line within an order: string ids, price, name, attribute text,
 * quantity, amount, thumbnail, comment flag, order id and express text, an int status and two long
 * timestamps. Each accessor pair only stores or returns its value.
 */
package com.zenvizo.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields alters the computed one and breaks
 * reading data serialized before.
 */
public class OrderGoods implements Serializable {
	/**
	 * Quantity, amount and iscomm are Strings, so callers parse or compare them themselves; a null
	 * means the setter never ran.
	 */
	private String id, shop_price, gname, gsattr, buynumber, gid, gamount,
			gthumb, iscomm, oid, express;
	private int ostatus;
	/**
	 * Both longs default to 0; nothing here checks that returngs_end comes after receive_time or
	 * fixes their unit.
	 */
	private long receive_time,returngs_end;

	public long getReceive_time() {
		return receive_time;
	}

	public void setReceive_time(long receive_time) {
		this.receive_time = receive_time;
	}

	public long getReturngs_end() {
		return returngs_end;
	}

	public void setReturngs_end(long returngs_end) {
		this.returngs_end = returngs_end;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getIscomm() {
		return iscomm;
	}

	public void setIscomm(String iscomm) {
		this.iscomm = iscomm;
	}

	public int getOstatus() {
		return ostatus;
	}

	public void setOstatus(int ostatus) {
		this.ostatus = ostatus;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGamount() {
		return gamount;
	}

	public void setGamount(String gamount) {
		this.gamount = gamount;
	}

	public String getBuynumber() {
		return buynumber;
	}

	public void setBuynumber(String buynumber) {
		this.buynumber = buynumber;
	}

	public String getGsattr() {
		return gsattr;
	}

	public void setGsattr(String gsattr) {
		this.gsattr = gsattr;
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

	public String getGthumb() {
		return gthumb;
	}

	public void setGthumb(String gthumb) {
		this.gthumb = gthumb;
	}
}
