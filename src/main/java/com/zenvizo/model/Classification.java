/*
 * Holds a three-level classification tree as lists: a flat list of first-level items, and for the
 * second and third levels a list of item lists. Nothing in this class links the levels by index or
 * checks that the outer lists line up with a parent level.
 */
package com.zenvizo.model;

import java.util.ArrayList;

/**
 * @ClassName: Classification
 * @Description: the classification tree
 * 
 */
public class Classification {
	private ArrayList<ClassifyItem> classificaiontOne;
	private ArrayList<ArrayList<ClassifyItem>> classificaiontTwo;
	private ArrayList<ArrayList<ClassifyItem>> classificaiontThree;
	
	/**
	 * Creating all three lists empty lets callers add to them at once; getters return null only if
	 * a setter is later given null.
	 */
	public Classification(){
		classificaiontOne=new ArrayList<ClassifyItem>();
		classificaiontTwo=new ArrayList<ArrayList<ClassifyItem>>();
		classificaiontThree=new ArrayList<ArrayList<ClassifyItem>>();
	}
	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object.
	 */
	public ArrayList<ArrayList<ClassifyItem>> getClassificaiontThree() {
		return classificaiontThree;
	}

	public void setClassificaiontThree(
			ArrayList<ArrayList<ClassifyItem>> classificaiontThree) {
		this.classificaiontThree = classificaiontThree;
	}

	public ArrayList<ClassifyItem> getClassificaiontOne() {
		return classificaiontOne;
	}

	public void setClassificaiontOne(ArrayList<ClassifyItem> classificaiontOne) {
		this.classificaiontOne = classificaiontOne;
	}

	public ArrayList<ArrayList<ClassifyItem>> getClassificaiontTwo() {
		return classificaiontTwo;
	}

	public void setClassificaiontTwo(
			ArrayList<ArrayList<ClassifyItem>> classificaiontTwo) {
		this.classificaiontTwo = classificaiontTwo;
	}
}
