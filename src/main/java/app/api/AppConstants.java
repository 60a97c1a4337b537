/*
 * Holds shared integer codes for tabs and sort orders, plus fixed site addresses and storage
 * paths.
 */
package app.api;

import android.os.Environment;

public class AppConstants {
	
	public static final int TAB_HOME = 1;
	public static final int TAB_CATEGORY = 2;
    public static final int TAB_CART = 3;
    
    public static final int SORT_DEFAULT = 1;
	public static final int SORT_PRICE = 2;
	public static final int SORT_SALES = 3;
	public static final int SORT_NEW = 4;
	public static final int SORT_RATING = 5;
    
	public static final String SITE_URL = "http://www.shop.example";
	public static final String APP_DETAIL_URL = "http://android.myapp.com/myapp/detail.htm?apkName=com.zenvizo";
	/* SD卡上的应用目录 */
	public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/zenvizo";
	public static final String DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zenvizo/data/";
	public static final String MAIN_DATA_DIR = DATA_DIR + "main";
	
}
