/*
 * Reads and writes the cart and search-history tables that CartDbHelper defines. Each method
 * obtains the writable database, runs its query or update, and closes the handle before returning,
 * so no call leaves a connection open for the next. Cart rows are keyed by product id plus
 * attribute string. addToCart asks findBuyCount whether that pair exists, then either raises the
 * quantity through updateBuyCount or inserts a new row.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvizo.model.ShoppingGoods;

import java.util.ArrayList;

public class ShoppingDao {

	private CartDbHelper dbHelper;
	/**
	 * Only addSearchKeyword and addToCart assign this field; the other methods use a local handle
	 * of their own.
	 */
	private SQLiteDatabase db;

	public ShoppingDao(Context context) {
		dbHelper = new CartDbHelper(context);
	}

	public void addSearchKeyword(String keywords) {
		// Null, empty and already-stored keywords are ignored. The duplicate check loads the whole
		// history, which opens and closes its own connection before this method opens another for
		// the insert.
		if (keywords == null || keywords.length() <= 0 || getSearchHistory().contains(keywords)) {
			return;
		}
		
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("search_name", keywords);
			db.insert("search_table", null, values);
			db.close();
		}
	}
	
	public void addToCart(String productId, String imagePath, String productName, String productAttrs, String productAttrsValues,
			int buyCount, String productPrice, String productFeight, String storeNum, String currentCurrency) {
		String lastBuyCount = findBuyCount(productId, productAttrs);
		// An empty string from findBuyCount means no row matches the pair. Example: a row holding
		// 2 plus a new buyCount of 3 is updated to 5, not stored as a second row.
		if (lastBuyCount.length() > 0) {
			updateBuyCount(productId, productAttrs, lastBuyCount, buyCount);
		} else {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("product_id", productId);
				values.put("image_path", imagePath);
				values.put("product_name", productName);
				values.put("product_attrs", productAttrs);
				values.put("product_attrs_values", productAttrsValues);
				// The int goes into a text column, so it reads back as a string such as "3".
				values.put("buy_count", buyCount);
				values.put("product_price", productPrice);
				values.put("product_feight", productFeight);
				values.put("store_num", storeNum);
				values.put("current_currency", currentCurrency);
				db.insert("shopping_cart_table", null, values);
				db.close();
			}
		}
	}

	public void clearSearchHistory() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from search_table");
			db.close();
		}
	}

	/**
	 * There is no ORDER BY, so entries come back in whatever order SQLite returns them.
	 */
	public ArrayList<String> getSearchHistory() {
		ArrayList<String> searchHistory = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select * from search_table ", null);
			while (cursor.moveToNext()) {
				searchHistory.add(cursor.getString(cursor.getColumnIndex("search_name")));
			}
			cursor.close();
			db.close();
		}
		return searchHistory;
	}
	
	public ArrayList<ShoppingGoods> getCartGoods() {
		ArrayList<ShoppingGoods> carts = new ArrayList<ShoppingGoods>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from shopping_cart_table ", null);
			while (cursor.moveToNext()) {
				ShoppingGoods dto = new ShoppingGoods();
				dto.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
				dto.setBuyCount(cursor.getString(cursor.getColumnIndex("buy_count")));
				dto.setFeight(cursor.getString(cursor.getColumnIndex("product_feight")));
				dto.setProductAttrs(cursor.getString(cursor.getColumnIndex("product_attrs")));
				dto.setProductAttrsValues(cursor.getString(cursor.getColumnIndex("product_attrs_values")));
				dto.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
				dto.setProductPrice(cursor.getString(cursor.getColumnIndex("product_price")));
				dto.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
				dto.setCurrency(cursor.getString(cursor.getColumnIndex("current_currency")));
				
				String storeNum = cursor.getString(cursor.getColumnIndex("store_num"));
				// store_num is the only cart field parsed here. A null or non-integer value throws
				// NumberFormatException and ends the whole read.
				dto.setStoreNum(Integer.valueOf(storeNum));
				carts.add(dto);
			}
			cursor.close();
			db.close();
		}
		return carts;
	}
	
	public String findBuyCount(String productId, String productAttrs) {
		String buyCount = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from shopping_cart_table where product_id=? and product_attrs=?",
					new String[] { productId, productAttrs });
			// Only the first matching row is read, and the method returns an empty string when
			// none matches.
			if (cursor.moveToNext()) {
				buyCount = cursor.getString(cursor.getColumnIndex("buy_count"));
			}
			cursor.close();
			db.close();
		}
		return buyCount;
	}

	public void updateBuyCount(String productId, String productAttrs, String lastBuyCount, int currentBuyCount) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The sum is computed in Java from the caller's lastBuyCount, which must parse as an
			// int. It is written back as text to every row with the same id and attribute pair.
			db.execSQL("update shopping_cart_table set buy_count = ? where product_id=? and product_attrs = ?",
					new Object[] { String.valueOf(Integer.valueOf(lastBuyCount) + currentBuyCount), productId, productAttrs });
		}
		db.close();
	}
	
	public void removeCartGoods(ArrayList<ShoppingGoods> carts) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Each item deletes all rows that match its id and attribute pair, and an empty list
			// deletes nothing.
			for(int i = 0; i < carts.size(); i++) {
				db.delete("shopping_cart_table", "product_id=? and product_attrs = ?",
						new String[] { carts.get(i).getProductId(), carts.get(i).getProductAttrs() });
			}
		}
		db.close();
	}

}
