/*
 * Mutable holder for the active currency code, its exchange rates against three other currencies
 * and a flag for whether two currencies match.
 */
package com.zenvizo.model;

/**
 * 货币
 * @ClassName: Currency
 * 
 */
public class Currency {
	//当前货币
	private String currency;
	//目标货币与人民币汇率
	private float rmbErate=0.00f;
	//目标货币与是否相同
	private boolean isSameCurrency; 
	//目标货币与港元汇率
	private float hkdErate=0.00f;
	//目标货币与美元汇率
	private float usdErate=0.00f;
	public boolean isSameCurrency() {
		return isSameCurrency;
	}
	public void setSameCurrency(boolean isSameCurrency) {
		this.isSameCurrency = isSameCurrency;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	/**
	 * Returns 0.0 until setRmbErate runs, because the field starts at 0.00f; dividing by it before
	 * then yields Infinity or NaN.
	 */
	public float getRmbErate() {
		return rmbErate;
	}
	public void setRmbErate(float rmbErate) {
		this.rmbErate = rmbErate;
	}
	public float getHkdErate() {
		return hkdErate;
	}
	public void setHkdErate(float hkdErate) {
		this.hkdErate = hkdErate;
	}
	public float getUsdErate() {
		return usdErate;
	}
	public void setUsdErate(float usdErate) {
		this.usdErate = usdErate;
	}
}
