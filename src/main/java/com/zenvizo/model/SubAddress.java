/*
 * Pairs child and name strings. It is Serializable with only String fields, so lists of it can
 * travel whole in a Bundle.
 */
package com.zenvizo.model;

import java.io.Serializable;

/**
 * 省市区，child为该地区的id
 */
public class SubAddress implements Serializable {
	private String child;
	private String name;

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
