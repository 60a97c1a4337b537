/*
 * Describes one home section: a label, how many items each row holds, a promotion flag that starts
 * false, and the list of items.
 */
package com.zenvizo.model;

import java.util.ArrayList;

public class HomeOthers {
	private String lable;// 标签
	private int eachrow; //每行个数
	public String getLable() {
		return lable;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	/**
	 * Defaults to 0 when never set, so a layout that divides by it would hit integer division by
	 * zero.
	 */
	public int getEachrow() {
		return eachrow;
	}
	public void setEachrow(int eachrow) {
		this.eachrow = eachrow;
	}
	public ArrayList<HomeOthersItem> getHomeOhtersArray() {
		return homeOhtersArray;
	}
	public void setHomeOhtersArray(ArrayList<HomeOthersItem> homeOhtersArray) {
		this.homeOhtersArray = homeOhtersArray;
	}
	private boolean isPromot=false;
	public boolean isPromot() {
		return isPromot;
	}
	public void setPromot(boolean isPromot) {
		this.isPromot = isPromot;
	}
	private ArrayList<HomeOthersItem> homeOhtersArray; //每行的list


}
