/*
 * Collects the home screen's content in four lists: brands, featured categories, slideshow banners
 * and ungrouped sections, each null until its setter runs.
 */
package com.zenvizo.model;

import java.util.ArrayList;
import java.util.List;

public class HomeData {
	private ArrayList<Brand> brandArray; //品牌list
	/**
	 * Declared as List rather than ArrayList, unlike the other three, so any List implementation
	 * can be stored here.
	 */
	private List<HomeCategory>  homeCategoryArray; //首页主打展示栏目内容
	private ArrayList<Banner> bannerArray; //首页幻灯片
	private ArrayList<HomeOthers> homeOthersArray; //首页不分栏信息
	public ArrayList<HomeOthers> getHomeOthersArray() {
		return homeOthersArray;
	}
	public void setHomeOthersArray(ArrayList<HomeOthers> homeOthersArray) {
		this.homeOthersArray = homeOthersArray;
	}
	
	/**
	 * Getters return the stored list itself, so a caller that modifies it changes this object's
	 * content.
	 */
	public ArrayList<Brand> getBrandArray() {
		return brandArray;
	}
	public void setBrandArray(ArrayList<Brand> brandArray) {
		this.brandArray = brandArray;
	}
	public List<HomeCategory> getHomeCategoryArray() {
		return homeCategoryArray;
	}
	public void setHomeCategoryArray(List<HomeCategory> homeCategoryArray) {
		this.homeCategoryArray = homeCategoryArray;
	}
	public ArrayList<Banner> getBannerArray() {
		return bannerArray;
	}
	public void setBannerArray(ArrayList<Banner> bannerArray) {
		this.bannerArray = bannerArray;
	}
	
}
