/*
 * Holds one brand group: a catename label, an eachrow int and the list of BrandItem entries, all
 * set and read through plain accessors with no checks.
 */
package com.zenvizo.model;

import java.util.ArrayList;

public class Brand {
	private String id;
	private String catename;
	private int eachrow;
	/**
	 * Stored and returned by reference, and null until setItemArray runs.
	 */
	private ArrayList<BrandItem> itemArray;

	public void setId(String id) {
		this.id = id;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public int getEachrow() {
		return eachrow;
	}

	public void setEachrow(int eachrow) {
		this.eachrow = eachrow;
	}

	public ArrayList<BrandItem> getItemArray() {
		return itemArray;
	}

	public void setItemArray(ArrayList<BrandItem> itemArray) {
		this.itemArray = itemArray;
	}
}
