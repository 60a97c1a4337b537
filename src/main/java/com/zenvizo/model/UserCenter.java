/*
 * Holds profile strings: id, head, alias, user_points, sex, mobile and email. Every value is kept
 * as text exactly as set, and nothing validates the mobile or email format.
 */
package com.zenvizo.model;

public class UserCenter {
	private String id;
	private String head;
	private String alias;
	/**
	 * A string, so comparing two point values needs parsing first: as text, "9" sorts after "10".
	 */
	private String user_points;
	private String sex;
	private String mobile;
	private String email;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getUser_points() {
		return user_points;
	}

	public void setUser_points(String user_points) {
		this.user_points = user_points;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
