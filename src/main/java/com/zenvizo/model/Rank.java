/*
 * Holds one rank entry: id, rank_name and two discount strings. The discounts stay text, so a
 * caller must parse them before any price arithmetic. User holds one Rank as its rank.
 */
package com.zenvizo.model;

public class Rank {
	private String id;
	private String rank_name;
	private String discount;
	private String discount_gs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRank_name() {
		return rank_name;
	}

	public void setRank_name(String rank_name) {
		this.rank_name = rank_name;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscount_gs() {
		return discount_gs;
	}

	public void setDiscount_gs(String discount_gs) {
		this.discount_gs = discount_gs;
	}
}
