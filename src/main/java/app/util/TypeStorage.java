package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvizo.model.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类的本地缓存（独立的数据库文件）
 */
public class TypeStorage {

	/**
	 * The one table name used by create, query, replace and drop.
	 */
	private static final String TABLE_TYPE = "type_table";

	private TypeDbHelper dbHelper;

	public TypeStorage(Context context) {
		dbHelper = new TypeDbHelper(context);
	}

	/**
	 * 没有缓存时返回null
	 */
	public List<Type> getAll() {
		List<Type> types = new ArrayList<Type>();
		// Each call opens and closes the database itself.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select id, catname, parid, typeiconurl, keywords, cat_desc from "
				+ TABLE_TYPE, null);
		while (cursor.moveToNext()) {
			Type type = new Type(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
			type.setTypeiconurl(cursor.getString(3));
			type.setKeywords(cursor.getString(4));
			type.setCat_desc(cursor.getString(5));
			types.add(type);
		}
		cursor.close();
		db.close();
		// An empty table gives null, not an empty list, so callers must check for null.
		return types.isEmpty() ? null : types;
	}

	public void save(Type type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", type.getId());
		values.put("catname", type.getCatname());
		values.put("parid", type.getParid());
		values.put("typeiconurl", type.getTypeiconurl());
		values.put("keywords", type.getKeywords());
		values.put("cat_desc", type.getCat_desc());
		// replace inserts or overwrites by the id primary key, so saving the same id twice keeps
		// one row.
		db.replace(TABLE_TYPE, null, values);
		db.close();
	}

	private static class TypeDbHelper extends SQLiteOpenHelper {

		TypeDbHelper(Context context) {
			// Raising the version runs onUpgrade, which drops all cached types.
			super(context, "type.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_TYPE + " (id integer primary key, catname text, parid integer, "
					+ "typeiconurl text, keywords text, cat_desc text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Cached rows are lost, and getAll returns null until types are saved again.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TYPE);
			onCreate(db);
		}
	}
}
