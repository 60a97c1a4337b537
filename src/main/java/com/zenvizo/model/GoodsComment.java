/*
 * Holds one comment entry as seven strings: uname, head, addtime, gsattr, content, comimg and
 * reply. Each has a plain getter and setter. No field is parsed or checked, so addtime stays plain
 * text.
 */
package com.zenvizo.model;

public class GoodsComment {
	private String uname;
	private String head;
	private String addtime;
	private String gsattr;
	private String content;
	private String comimg;
	/**
	 * Null until setReply is called.
	 */
	private String reply;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getGsattr() {
		return gsattr;
	}

	public void setGsattr(String gsattr) {
		this.gsattr = gsattr;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComimg() {
		return comimg;
	}

	public void setComimg(String comimg) {
		this.comimg = comimg;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}
}
