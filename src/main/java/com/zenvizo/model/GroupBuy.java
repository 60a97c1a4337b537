/*
 * Mutable holder for one group-buy listing: string id, name, thumbnail and two prices, an end
 * timestamp and a current time as longs, and int counts for required size, buyers and teams. No
 * method computes anything; each getter returns what its setter stored, and the numbers default to
 * 0.
 */
package com.zenvizo.model;

/**
 * 团购实体
 * @ClassName: GroupBuy
 * 
 */
public class GroupBuy {
	/**
	 * 团购id
	 */
	private String id;
	/**
	 * 商品名称
	 */
	private String gname;
	/**
	 * 市场价
	 */
	private String shop_price;
	/**
	 * 团购价
	 */
	private String group_price;
	/**
	 * 团购结束时间戳
	 */
	private long group_end;
	/**
	 * 社区要求的人数
	 */
	private int gnumber;
	/**
	 * 社区效果图
	 */
	private String gthumb;
	
	/**
	 * 已拼时购买人数
	 */
	private int sales;
	
	/**
	 * 已拼时购买的团队数
	 */
	private int groups;
	
	/**
	 * 当前时间
	 */
	private long now;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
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
	
	public String getGroup_price() {
		return group_price;
	}
	
	public void setGroup_price(String group_price) {
		this.group_price = group_price;
	}
	
	/**
	 * Keeping now beside group_end lets remaining time be taken as group_end - now, e.g. 5000 -
	 * 2000 = 3000, provided both use the same unit; neither value is checked here.
	 */
	public long getGroup_end() {
		return group_end;
	}
	
	public void setGroup_end(long group_end) {
		this.group_end = group_end;
	}
	
	public int getGnumber() {
		return gnumber;
	}
	
	public void setGnumber(int gnumber) {
		this.gnumber = gnumber;
	}
	
	public String getGthumb() {
		return gthumb;
	}
	
	public void setGthumb(String gthumb) {
		this.gthumb = gthumb;
	}

	/**
	 * sales, groups and gnumber are separate counts; nothing here compares sales against the
	 * required gnumber.
	 */
	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public int getGroups() {
		return groups;
	}

	public void setGroups(int groups) {
		this.groups = groups;
	}

	public long getNow() {
		return now;
	}

	public void setNow(long now) {
		this.now = now;
	}

}
