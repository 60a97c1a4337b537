/*
 * Pairs a time string with an address string; both stay null until their setters run.
 */
package com.zenvizo.model;

public class Express {
	private String time;
	private String address;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
