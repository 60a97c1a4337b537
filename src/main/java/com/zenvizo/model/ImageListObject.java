/*
 * Groups a category id and name with the list of images in that category.
 */
package com.zenvizo.model;

import java.util.List;

/**
 * 图片集合对象
 * 
 * @ClassName: ImageListObject
 * 
 */
public class ImageListObject {
	private String cid;
	private String catename;
	private List<ImageObject> imglist;

	public ImageListObject() {
		super();
	}

	/**
	 * Stores the given list reference as is, without copying it.
	 */
	public ImageListObject(String cid, String catename,
			List<ImageObject> imglist) {
		super();
		this.cid = cid;
		this.catename = catename;
		this.imglist = imglist;
	}
	
	/**
	 * Leaves imglist null, so setImglist has to run before the list is iterated.
	 */
	public ImageListObject(String cid, String catename) {
		super();
		this.cid = cid;
		this.catename = catename;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public List<ImageObject> getImglist() {
		return imglist;
	}

	public void setImglist(List<ImageObject> imglist) {
		this.imglist = imglist;
	}
}
