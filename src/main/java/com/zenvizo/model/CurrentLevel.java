/*
 * Holds the current level and points, both as strings, next to the list of VIP level
 * configurations; nothing here checks that the current level appears in that list.
 */
package com.zenvizo.model;

import java.util.ArrayList;

/**
 * @ClassName: CurrentLevel
 * @Description: 当前等级及等级数据
 * 
 */
public class CurrentLevel {
	private String current;
	private String points;
	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	private ArrayList<VipLevel> rConf;
	
	public String getCurrent() {
		return current;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public ArrayList<VipLevel> getrConf() {
		return rConf;
	}
	public void setrConf(ArrayList<VipLevel> rConf) {
		this.rConf = rConf;
	}

}
