package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 所有设置与登录信息都存在应用默认的SharedPreferences中
 */
public class PreferenceUtils {

	private static SharedPreferences getPreferences(Context context) {
		// Every key shares the default file, so keys must be unique across the app.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 不存在时返回null
	 */
	public static String getString(Context context, String key) {
		// A missing key gives null, not a default value.
		return getPreferences(context).getString(key, null);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void put(Context context, String key, String value) {
		// commit() writes synchronously on the calling thread, so each put is a separate disk
		// write.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
