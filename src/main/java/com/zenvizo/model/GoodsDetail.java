/*
 * Bundles the data for one product page: the product info, its attribute list, a history string, a
 * favorite value stored as int and a list of recommended goods.
 */
package com.zenvizo.model;

import java.util.List;

public class GoodsDetail {
	private GoodsInfo ginfo;
	private List<Attribute> gattr;
	
	public List<Attribute> getGattr() {
		return gattr;
	}
	public void setGattr(List<Attribute> gattr) {
		this.gattr = gattr;
	}
	private String history ;
	public String getHistory() {
		return history;
	}
	public void setHistory(String history) {
		this.history = history;
	}
	public int getFavorite() {
		return favorite;
	}
	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
	/**
	 * Defaults to 0 until setFavorite runs; this class gives no meaning to other values.
	 */
	private int favorite;
	public GoodsInfo getGinfo() {
		return ginfo;
	}
	public void setGinfo(GoodsInfo ginfo) {
		this.ginfo = ginfo;
	}
	public List<GoodsRecommend> getGuess() {
		return guess;
	}
	public void setGuess(List<GoodsRecommend> guess) {
		this.guess = guess;
	}
	private List<GoodsRecommend> guess;
	
}
