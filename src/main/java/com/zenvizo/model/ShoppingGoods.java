/*
 * Holds one cart line: ids, name, price, attribute strings, buyCount, feight, image path,
 * currency, a storeNum int and two boolean flags. writeToParcel writes the eleven data fields in a
 * fixed order. The private Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.zenvizo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车商品，经Bundle传给确认订单页
 */
public class ShoppingGoods implements Parcelable {
	private String productId;
	private String cid;
	private String productName;
	private String productPrice;
	private String productAttrs;
	private String productAttrsValues;
	/**
	 * buyCount is text, unlike storeNum, so any arithmetic on it needs parsing first.
	 */
	private String buyCount;
	private String feight;
	private String imagePath;
	private String currency;
	private int storeNum;
	/**
	 * Not parcelled: writeToParcel skips checked and editting, so a copy rebuilt from a parcel
	 * starts with both false.
	 */
	private boolean checked;
	private boolean editting;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductAttrs() {
		return productAttrs;
	}

	public void setProductAttrs(String productAttrs) {
		this.productAttrs = productAttrs;
	}

	public String getProductAttrsValues() {
		return productAttrsValues;
	}

	public void setProductAttrsValues(String productAttrsValues) {
		this.productAttrsValues = productAttrsValues;
	}

	public String getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public String getFeight() {
		return feight;
	}

	public void setFeight(String feight) {
		this.feight = feight;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(int storeNum) {
		this.storeNum = storeNum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEditting() {
		return editting;
	}

	public void setEditting(boolean editting) {
		this.editting = editting;
	}

	/**
	 * Needed besides the Parcel constructor, so callers can build an empty instance and fill it
	 * through setters.
	 */
	public ShoppingGoods() {
	}

	/**
	 * Reads must match writeToParcel field for field: ten strings, then one int. Swapping two
	 * lines shifts every later value, e.g. cid would be read into productId.
	 */
	private ShoppingGoods(Parcel in) {
		productId = in.readString();
		cid = in.readString();
		productName = in.readString();
		productPrice = in.readString();
		productAttrs = in.readString();
		productAttrsValues = in.readString();
		buyCount = in.readString();
		feight = in.readString();
		imagePath = in.readString();
		currency = in.readString();
		storeNum = in.readInt();
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeString(cid);
		dest.writeString(productName);
		dest.writeString(productPrice);
		dest.writeString(productAttrs);
		dest.writeString(productAttrsValues);
		dest.writeString(buyCount);
		dest.writeString(feight);
		dest.writeString(imagePath);
		dest.writeString(currency);
		dest.writeInt(storeNum);
	}

	/**
	 * Android looks up this static field by the name CREATOR when unparceling; newArray lets it
	 * build typed arrays of the requested size.
	 */
	public static final Parcelable.Creator<ShoppingGoods> CREATOR = new Parcelable.Creator<ShoppingGoods>() {
		public ShoppingGoods createFromParcel(Parcel in) {
			return new ShoppingGoods(in);
		}

		public ShoppingGoods[] newArray(int size) {
			return new ShoppingGoods[size];
		}
	};
}
