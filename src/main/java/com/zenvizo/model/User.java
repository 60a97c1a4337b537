/*
 * Groups a user's data: a UserCenter profile, a Rank, an OrderCount, favorite and browse strings,
 * and a pushMsg flag. The nested objects are held by reference, so a setter replaces one wholesale
 * and a getter returns that same instance.
 */
package com.zenvizo.model;

/**
 * 登录用户，由登录返回的uInfo绑定
 */
public class User {
	private UserCenter center;
	private Rank rank;
	private OrderCount order;
	private String favorite;
	private String browse;
	/**
	 * False until setPushMsg runs.
	 */
	private boolean pushMsg;

	public UserCenter getCenter() {
		return center;
	}

	public void setCenter(UserCenter center) {
		this.center = center;
	}

	public Rank getRank() {
		return rank;
	}

	public void setRank(Rank rank) {
		this.rank = rank;
	}

	public OrderCount getOrder() {
		return order;
	}

	public void setOrder(OrderCount order) {
		this.order = order;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getBrowse() {
		return browse;
	}

	public void setBrowse(String browse) {
		this.browse = browse;
	}

	public boolean isPushMsg() {
		return pushMsg;
	}

	public void setPushMsg(boolean pushMsg) {
		this.pushMsg = pushMsg;
	}
}
