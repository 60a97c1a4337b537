/*
 * Plain data holder for one banner entry: three string fields for a category key, a name and a
 * description, each read and written through its own getter and setter.
 */
package com.zenvizo.model;

/**
 * Banner model
 * @ClassName: Banner
 * 
 */
public class Banner {
	private String gs_cate;
	private String ad_name;
	private String ad_desc;
	public String getGs_cate() {
		return gs_cate;
	}
	public void setGs_cate(String gs_cate) {
		this.gs_cate = gs_cate;
	}
	public String getAd_name() {
		return ad_name;
	}
	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}
	public String getAd_desc() {
		return ad_desc;
	}
	public void setAd_desc(String ad_desc) {
		this.ad_desc = ad_desc;
	}
}
