package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提示、调试输出、单位换算、格式校验等常用方法
 */
public class ToastUtil {

	private static final String TAG = "ToastUtil";
	/**
	 * Matches an optional minus, digits, an optional fraction and an optional exponent, e.g.
	 * "-1.5E-3". ".5" only matches its "5".
	 */
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?(E-?\\d+)?");

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 调试输出（服务器原始返回等），只写日志
	 */
	public static void show(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds to the nearest pixel before truncating: 3 dp at density 1.5 is 4.5 + 0.5
		// = 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 价格保留2位小数；字符串中的数字部分被格式化，其余（如 "RMB "）原样保留，所以可重复调用
	 */
	public static String formatPrice(String price) {
		Matcher m = NUMBER.matcher(price);
		// Only the first number is formatted, and a string with no number comes back unchanged.
		// price must not be null.
		if (!m.find()) {
			return price;
		}
		// HALF_UP with 2 places: "RMB 12.345" becomes "RMB 12.35", "12" becomes "12.00" and "1E3"
		// becomes "1000.00".
		String value = new BigDecimal(m.group()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		return price.substring(0, m.start()) + value + price.substring(m.end());
	}

	/**
	 * 区号 "86"：1开头的11位；"852"：8位；其他（如收货地址传入的 ""）两者之一即可
	 */
	public static boolean isValidPhone(String phone, String areaCode) {
		if (phone == null) {
			return false;
		}
		boolean mainland = phone.matches("1\\d{10}");
		boolean hongKong = phone.matches("\\d{8}");
		if ("86".equals(areaCode)) {
			return mainland;
		} else if ("852".equals(areaCode)) {
			return hongKong;
		}
		// A null areaCode also falls through to accepting either form.
		return mainland || hongKong;
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 密码6-16位，不含空白字符
	 */
	public static boolean isValidPassword(String password) {
		// password must not be null, unlike the phone and email checks.
		return password.matches("\\S{6,16}");
	}

	/**
	 * 短信验证码为4-6位数字
	 */
	public static boolean isValidCode(String code) {
		// code must not be null.
		return code.matches("\\d{4,6}");
	}

	/**
	 * 含有字母、数字、下划线、空格以外的字符（符号、表情等）即为非法
	 */
	public static boolean isIllegalText(String text) {
		// Letters and digits of any script pass, but only a plain space does; tabs and newlines
		// are illegal. An empty string is not illegal.
		return !text.matches("[\\p{L}\\p{N}_ ]*");
	}

	/**
	 * 手机号中间4位显示为*
	 */
	public static String formatMobile(String mobile) {
		if (mobile == null || mobile.length() <= 4) {
			return mobile;
		}
		// The four stars sit in the middle: "13812345678" has head 3 and gives "138****5678"; 8
		// digits give "12****78".
		int head = (mobile.length() - 4) / 2;
		return mobile.substring(0, head) + "****" + mobile.substring(head + 4);
	}

	/**
	 * 邮箱@前只显示前1-2位
	 */
	public static String formatEmail(String email) {
		if (email == null || email.indexOf('@') <= 0) {
			return email;
		}
		int at = email.indexOf('@');
		return email.substring(0, at > 2 ? 2 : 1) + "****" + email.substring(at);
	}

	public static String getVersionName(Context context) {
		try {
			// Returns "" if the package is not found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 在通讯录中查找号码，返回联系人名称；不在通讯录中返回null
	 */
	public static String findContact(String phone, Context context) {
		// The number is encoded so characters such as + and # stay in the path segment. Only the
		// first match's name is returned.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor == null) {
			return null;
		}
		String name = null;
		if (cursor.moveToFirst()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}
}
