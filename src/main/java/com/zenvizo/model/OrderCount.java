/*
 * Holds four order counters, nocomm, nopay, nosend and norece, as Strings; each starts null and
 * has to be parsed before use as a number.
 */
package com.zenvizo.model;

public class OrderCount {
	private String nocomm,nopay,nosend,norece;
	public String getNopay() {
		return nopay;
	}

	public void setNopay(String nopay) {
		this.nopay = nopay;
	}

	public String getNosend() {
		return nosend;
	}

	public void setNosend(String nosend) {
		this.nosend = nosend;
	}

	public String getNorece() {
		return norece;
	}

	public void setNorece(String norece) {
		this.norece = norece;
	}

	

	public String getNocomm() {
		return nocomm;
	}

	public void setNocomm(String nocomm) {
		this.nocomm = nocomm;
	}

}
