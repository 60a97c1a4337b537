/*
 * Pairs a list of goods comments with their count summary; both references start null and are
 * stored and returned as given, without copying.
 */
package com.zenvizo.model;

import java.util.ArrayList;

public class Comment {
	private ArrayList<GoodsComment> clist;
	private CommentCount count;
	public ArrayList<GoodsComment> getClist() {
		return clist;
	}
	public void setClist(ArrayList<GoodsComment> clist) {
		this.clist = clist;
	}
	public CommentCount getCount() {
		return count;
	}
	public void setCount(CommentCount count) {
		this.count = count;
	}
	
}
