/*
 * Category node forming a tree: each Type has an id, a name, a parent id, an icon URL, keyword and
 * description text, and an optional list of child Types. addChild creates the child list on first
 * use, and setId, setChildrenType and addChild return this so a tree can be built by chaining
 * calls.
 */
package com.zenvizo.model;

import java.util.ArrayList;
import java.util.List;

public class Type {
	/**
	 * id
	 */
	private int id;
	/**
	 * 分类名称
	 */
	private String catname;
	/**
	 * 父分类id
	 */
	private int parid;
	private String typeiconurl;
	/**
	 * 子分类信息
	 */
	private List<Type> childrenType;
	/**
	 * 搜索关键字
	 */
	private String keywords;
	/**
	 * 描述
	 */
	private String cat_desc;
	
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getCat_desc() {
		return cat_desc;
	}
	public void setCat_desc(String cat_desc) {
		this.cat_desc = cat_desc;
	}
	/**
	 * Sets the icon URL but leaves parid at 0, whereas the other two-field constructor sets parid
	 * and leaves the icon URL null.
	 */
	public Type(int id, String catname, String typeiconurl) {
		super();
		this.id = id;
		this.catname = catname;
		this.typeiconurl = typeiconurl;
	}
	
	public int getId() {
		return id;
	}
	public Type setId(int id) {
		this.id = id;
		return this;
	}
	public Type(int id, String catname, int parid) {
		super();
		this.id = id;
		this.catname = catname;
		this.parid = parid;
	}
	public Type() {
		super();
	}
	
	@Override
	public String toString() {
		// Prints an empty size when there is no child list, e.g. id 3, catname A, parid 1 and no
		// children give "id:3 | catname:A | parid:1 | childrenSize:".
		return "id:" + id+" | catname:"+catname+" | parid:"+parid+" | childrenSize:"+(null!=childrenType?childrenType.size():"");
	}
	public int getParid() {
		return parid;
	}
	public void setParid(int parid) {
		this.parid = parid;
	}
	public List<Type> getChildrenType() {
		return childrenType;
	}
	public Type setChildrenType(List<Type> childrenType) {
		this.childrenType = childrenType;
		return this;
	}
	public Type addChild(Type type){
		// Lazy creation keeps childrenType null for leaf nodes until the first child arrives;
		// after setChildrenType(null) the next addChild makes a fresh list. addChild leaves the
		// child's parid unchanged.
		if (childrenType==null) {
			childrenType=new ArrayList<Type>();
		}
		childrenType.add(type);
		return this;
	}
	public String getTypeiconurl() {
		return typeiconurl;
	}
	public void setTypeiconurl(String typeiconurl) {
		this.typeiconurl = typeiconurl;
	}
	
	
}
