/*
 * Result of a stock lookup by attributes: an int count defaulting to 0 and the matching price as a
 * String.
 */
package com.zenvizo.model;

//根据属性查询库存信息返回实体
public class StoreModel {
	private int storeNum;
	private String attrPrice ;
	public int getStoreNum() {
		return storeNum;
	}
	public void setStoreNum(int storeNum) {
		this.storeNum = storeNum;
	}
	public String getAttrPrice() {
		return attrPrice;
	}
	public void setAttrPrice(String attrPrice) {
		this.attrPrice = attrPrice;
	}
	
}
