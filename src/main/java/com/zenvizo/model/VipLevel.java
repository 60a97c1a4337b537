/*
 * Holds a rank_name with min_points and max_points as strings. Nothing checks that either is
 * numeric or that min_points is at most max_points.
 */
package com.zenvizo.model;

public class VipLevel {
	private String rank_name;
	private String min_points;
	private String max_points;

	public String getRank_name() {
		return rank_name;
	}

	public void setRank_name(String rank_name) {
		this.rank_name = rank_name;
	}

	public String getMin_points() {
		return min_points;
	}

	public void setMin_points(String min_points) {
		this.min_points = min_points;
	}

	public String getMax_points() {
		return max_points;
	}

	public void setMax_points(String max_points) {
		this.max_points = max_points;
	}
}
