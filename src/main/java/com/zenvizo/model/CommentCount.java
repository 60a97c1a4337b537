/*
 * Holds five int counters: all, good, med, bad and img. Each starts at 0 and the setters store
 * values as given, so nothing keeps all equal to the sum of the others.
 */
package com.zenvizo.model;

public class CommentCount {
	private int all;
	private int good;
	private int med;
	private int bad;
	private int img;

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public int getMed() {
		return med;
	}

	public void setMed(int med) {
		this.med = med;
	}

	public int getBad() {
		return bad;
	}

	public void setBad(int bad) {
		this.bad = bad;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}
}
