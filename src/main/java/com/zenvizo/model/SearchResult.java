/*
 * Pairs a key string with an int len, which defaults to 0.
 */
package com.zenvizo.model;

public class SearchResult {
	private String key;
	private int len;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}
}
