/*
 * Creates and versions the local SQLite database, which holds two tables: typed search keywords
 * and shopping cart rows. The tables are created by onCreate the first time the database is
 * opened. A version change drops both tables and recreates them empty.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CartDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "zenvizo.db";

	/**
	 * Raising this makes the next open call onUpgrade, which discards all saved cart and search
	 * rows.
	 */
	private static final int DB_VERSION = 1;

	private static final String TABLE_SEARCH = "search_table";
	private static final String COLUMN_SEARCH_NAME = "search_name";
	
	private static final String TABLE_CART = "shopping_cart_table";
	private static final String COLUMN_PRODUCT_ID = "product_id";
	private static final String COLUMN_IMAGE_PATH = "image_path";
	private static final String COLUMN_PRODUCT_NAME = "product_name";
	private static final String COLUMN_PRODUCT_ATTRS = "product_attrs";
	private static final String COLUMN_PRODUCT_ATTRS_VALUES = "product_attrs_values";
	private static final String COLUMN_PRODUCT_PRICE = "product_price";
	private static final String COLUMN_PRODUCT_FEIGHT = "product_feight";
	private static final String COLUMN_BUY_COUNT = "buy_count";
	private static final String COLUMN_STORE_NUM = "store_num";
	private static final String COLUMN_CURRENT_CURRENCY = "current_currency";

	public CartDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	private static final String CREATE_SEARCH_TAB = "CREATE TABLE "
			+ TABLE_SEARCH + " (" + COLUMN_SEARCH_NAME + " text);";
	
	/**
	 * Every column, buy_count and store_num included, is text, and there is no key or unique
	 * constraint. Rows are told apart by product_id plus product_attrs, and callers parse numbers
	 * back from text.
	 */
	private static final String CREATE_CART_TAB = "CREATE TABLE "
			+ TABLE_CART + " (" 
			+ COLUMN_PRODUCT_ID + " text, " 
			+ COLUMN_IMAGE_PATH + " text, " 
			+ COLUMN_PRODUCT_NAME + " text, " 
			+ COLUMN_PRODUCT_ATTRS + " text, " 
			+ COLUMN_PRODUCT_ATTRS_VALUES + " text, " 
			+ COLUMN_PRODUCT_PRICE + " text, " 
			+ COLUMN_PRODUCT_FEIGHT + " text, " 
			+ COLUMN_BUY_COUNT + " text, " 
			+ COLUMN_STORE_NUM + " text," 
			+ COLUMN_CURRENT_CURRENCY + " text);";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SEARCH_TAB);
		db.execSQL(CREATE_CART_TAB);
	}
	
	/**
	 * Dropping first lets onCreate's CREATE TABLE statements run without clashing with existing
	 * tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
		onCreate(db);
	}
}
