/*
 * Holds one reason as an id, its text and a checked flag; CancelPayDialog hands a list of these to
 * its adapter.
 */
package com.zenvizo.model;

public class Reason {
	private String id;
	private String reason;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
