/*
 * Pairs cn and en strings with a checked flag, which LogisticsDialog clears and sets to keep a
 * single choice.
 */
package com.zenvizo.model;

public class Logistics {
	private String cn;
	private String en;
	private boolean checked;

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
